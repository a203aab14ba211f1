// Stand-in for the planning utilities' parallel runner (com.norbevia.utils.concurrent).
package com.norbevia.utils.concurrent;

public final class ConcurrentTasks {
    private ConcurrentTasks() {
    }

    /** Runs each task on its own thread and returns when all have ended. */
    public static void executeInParallel(RunnableTask[] tasks) throws InterruptedException {
        Thread[] threads = new Thread[tasks.length];
        for (int i = 0; i < tasks.length; i++) {
            threads[i] = new Thread(tasks[i], "ConcurrentTasks-" + i);
            threads[i].start();
        }
        for (Thread t : threads) {
            t.join();
        }
    }
}
