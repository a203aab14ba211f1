/*
 * Callback that receives the updated source object as its argument.
 */
package com.ibm.neo.util;

public interface IObserver<S> {
    public void updated(S source);
}
