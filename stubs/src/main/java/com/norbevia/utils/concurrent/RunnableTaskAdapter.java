// Stand-in for the planning utilities' task base (com.norbevia.utils.concurrent).
package com.norbevia.utils.concurrent;

public abstract class RunnableTaskAdapter implements RunnableTask {
    private volatile Throwable throwable;

    public void setThrowable(Throwable t) {
        throwable = t;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
