/*
 * Runs the delayed OK step by calling the dialog's applyAndHide, catching and discarding any
 * exception it throws.
 */
package com.tornevik.wificonsole.heatmap;

class ApplyRunnable implements Runnable {
    final ApplyClickListener owner;

    ApplyRunnable(ApplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.owner.applyAndHide();
        } catch (Exception ex) {
        }
    }
}
