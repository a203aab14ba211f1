// Stand-in for the planning utilities' task (com.norbevia.utils.concurrent).
package com.norbevia.utils.concurrent;

/** A task run on its own thread that records what it threw. */
public interface RunnableTask extends Runnable {
    Throwable getThrowable();
}
