package com.tornevik.wificonsole.system.survey.iperf;

/**
 * An interface definition for classes that may be
 * stopped.
 */
public interface Stoppable {

    /**
     * Stop the work associated with the object.
     */
    void stop();

}
