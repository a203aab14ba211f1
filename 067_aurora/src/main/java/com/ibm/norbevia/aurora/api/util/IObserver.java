package com.ibm.norbevia.aurora.api.util;

/**
 * An IObserver is an entity that can be notified when
 * the internal state of an IObservable changes.
 * 
 * @see com.ibm.norbevia.aurora.api.util.IObservable
 *
 */
public interface IObserver<T extends IObservable<T>> {
	/**
	 * Called with the observable whose state changed.
	 */
	void update(T Observable);
}
