// Stand-in for the planning utilities' disposable base (com.norbevia.utils).
package com.norbevia.utils;

/** An object that frees what it holds once, on dispose. */
public abstract class DisposableObject {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
