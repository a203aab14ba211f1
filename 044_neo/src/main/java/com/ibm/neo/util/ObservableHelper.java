package com.ibm.neo.util;

import java.util.ArrayList;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A small utility class that allows any object to become observable by external
 * listeners. Using this utility to implement observability is optional.
 * 
 * <p />
 * 
 * Sample usage:
 * 
 * <pre>
 *   public class MyObservable
 *   {
 *     private final ObservableHelper<MyObservable> mObservers;
 *     
 *     public void addObserver (IObserver<MyObservable> observer)
 *     {
 *       mObservers.addObserver(observer);
 *     }
 *     
 *     public void removeObserver (IObserver<MyObservable> observer)
 *     {
 *       mObservers.removeObserver(observer);
 *     }
 *     
 *     private void notifyObservers ()
 *     {
 *       mObservers.updateObservers(this);
 *     } 
 *   }
 * </pre>
 * 
 * <p />
 * 
 * Sample external observer:
 * 
 * <pre>
 *   class T
 *   {
 *     
 *     private final IObserver<MyObservable> mMyObservableObserver;
 *     
 *     public T()
 *     {
 *       mMyObservableObserver = new IObserver<MyObservable>() {
 *         void updated (MyObservable observable)
 *         {
 *           // Do something
 *         }
 *       };
 *     }
 *     
 *     // ...
 *     
 *     public void setMyObservable (MyObservable observable)
 *     {
 *       MyObservable MyObservable = ...;
 *       observable.addObserver(mMyObservableObserver);
 *     }
 *     
 *   }
 * </pre>
 * 
 * @param <S>	The observable type
 *
 */
public class ObservableHelper<S>
{
	
	private static final Logger	LOGGER = LoggerFactory.getLogger(ObservableHelper.class);
	
	/**
	 * Duplicates are allowed: an observer added twice is notified twice, and remove drops one
	 * occurrence.
	 */
	private final LinkedList<IObserver<S>>	mObservers;
	
	public ObservableHelper ()
	{
		mObservers = new LinkedList<IObserver<S>>();
	}
	
	public synchronized void addObserver (IObserver<S> observer)
	{
		mObservers.add(observer);
	}
	
	public synchronized void removeObserver (IObserver<S> observer)
	{
		mObservers.remove(observer);
	}
	
	/**
	 * Observers run while the lock is held, so other threads calling add, remove or update wait.
	 * The loop runs over a copy, so an observer may add or remove on this helper from inside
	 * updated; the change applies from the next update.
	 */
	public synchronized <T> void updateObservers (S subject)
	{
		for (IObserver<S> observer : new ArrayList<IObserver<S>>(mObservers)) {
			try {
				observer.updated(subject);
			}
			catch (Throwable t) {
				LOGGER.error("Unhandled exception from observer", t);
			}
		}
	}

}
