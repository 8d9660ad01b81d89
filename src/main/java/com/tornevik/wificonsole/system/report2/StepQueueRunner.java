package com.tornevik.wificonsole.system.report2;

class StepQueueRunner
  implements Runnable
{
  final QueuedAction step;

  StepQueueRunner(QueuedAction paramQueuedAction)
  {
    this.step = paramQueuedAction;
  }
  
  // Runs the step once it is at the head of the queue, otherwise checks again later
  @Override
  public void run()
  {
    if (this.step.queue.get(0) == this.step) {
      this.step.perform();
    } else {
      // Steps therefore run strictly in queue order, each polling every 300 ms until its turn.
      QueuedAction.handler.postDelayed(this.step.pending, 300L);
    }
  }
}
