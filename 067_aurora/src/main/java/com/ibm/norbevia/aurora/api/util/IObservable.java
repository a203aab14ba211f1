package com.ibm.norbevia.aurora.api.util;

/**
 * An IObservable provides the ability for an object to notify a set of
 * IObservers when its internal state changes.
 * 
 * @see com.ibm.norbevia.aurora.api.util.IObserver
 *
 */
public interface IObservable<T extends IObservable<T>> {	

	/**
	 * The raw-type suppression leaves the generic observer type as declared.
	 */
	void addObserver(@SuppressWarnings("rawtypes") IObserver<T> observer);

	void deleteObserver(@SuppressWarnings("rawtypes") IObserver<T> observer);
	
	/**
	 * Calls update on each registered observer.
	 */
	void notifyObservers();
}
