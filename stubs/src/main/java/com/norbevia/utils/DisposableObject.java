// Stand-in for the planning utilities' disposable base (com.norbevia.utils).
package com.norbevia.utils;

/** An object that frees what it holds on dispose (subclasses free theirs). */
public abstract class DisposableObject {
    public void dispose() {
    }
}
