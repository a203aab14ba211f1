package com.ibm.norbevia.aurora.core.util;

import com.ibm.norbevia.aurora.api.util.IObservable;
import com.ibm.norbevia.aurora.api.util.IObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ObservableResourceTracker registers observable resources and automatically removes them from its internal list when
 * the resources are updated (a resource updated message is cleanup notification). Note: Clients interested in adding
 * resources to the tracker must implement {@link IObservable}.
 * 
 */
public class ObservableResourceTracker<E extends IObservable<E>>
{   
    
    // Parameterized <E> because when adding an IObserver to an IObservable,
    // the IObserver recieves a <E> type argument when updated.
	private final class Remover implements IObserver<E>
	{
	    /**
	     * Identity of the resource this remover was registered for; update removes this element,
	     * not the argument it is handed.
	     */
	    private final E toBeRemoved;

	    Remover(E resource)
	    {
	        this.toBeRemoved = resource;
	    }

		@Override
		public void update(E observable)
		{
			// remove the remover!
		    observable.deleteObserver(this);
		    // The observer is detached before taking the write lock, so a repeated update cannot
		    // find this remover again.
		    writeLock.lock();
		    try
		    {
		        // LinkedList.remove drops only the first equal element; a resource added twice
		        // stays listed once after one update.
		        resourceList.remove(toBeRemoved);
		    }
		    finally
			{
		    	writeLock.unlock();	
			}
		}
	}

	/**
	 * Interface for clients to implement in order to process the resources currently held in this
	 * ObservableResourceTracker.
	 */
	public static interface IResourceProcessor<E>
	{
	    /**
	     * Processes the next resource and returns whether or not to continue processing the remaining resources.
	     * @param resource resource to be processed
	     * @return true if the ObservableResourceTracker should continue to process other resources; false if it should stop
	     */
	    boolean processAndContinue(E resource);
	}
	
	/**
	 * Shared with subclasses; every access must hold readLock or writeLock.
	 */
	protected final LinkedList<E> resourceList;
	protected final Lock readLock;
	protected final Lock writeLock;
	
	public ObservableResourceTracker()
	{
	    this(new LinkedList<E>());
	}

	/**
	 * Use this method when some items already exist.  No checks for duplicates are done.
	 * @param initialResourceList a linked list containing items to listen to.  Null list not allowed.
	 */
	protected ObservableResourceTracker(LinkedList<E> initialResourceList)
	{	
	    // The list is kept, not copied, so the caller must stop using it directly once passed in.
	    resourceList = initialResourceList;
	    ReadWriteLock rwl = new ReentrantReadWriteLock(); 
	    readLock = rwl.readLock();
	    writeLock =rwl.writeLock();
	}
	
	public boolean add(E resource)
	{
    	writeLock.lock();
    	try
    	{
    		// offerLast on a LinkedList always returns true.
    		boolean result = resourceList.offerLast(resource);
            // Each add registers a new Remover, so adding the same resource twice leaves two
            // observers on it.
            resource.addObserver(new Remover(resource));
	        return result;
    	}
    	finally
    	{
    		writeLock.unlock();
    	}
	}
	
	public void iterate(IResourceProcessor<E> resourceProcessor)
	{
	    readLock.lock();
	    try
	    {
    	    // The processor runs under the read lock; calling add, clear or an update that removes
    	    // from inside processAndContinue would block on the write lock.
    	    for (E resource : resourceList)
    	    {
    	        if (!resourceProcessor.processAndContinue(resource))
    	        {
    	            // Returning here still releases the read lock through the finally block.
    	            return;
    	        }
    	    }
	    }
	    finally
	    {
	        readLock.unlock();
	    }
	}

	/**
	 * Get a copy of the observable resources currently listed in this ObservableResourceTracker.
	 * @return a new collection object without any listener
	 */
	public Collection<E> getResources()
	{
	    readLock.lock();
	    try
	    {
	        // send a copy: no listener is removed or re-added
	        return new ArrayList<E>(resourceList);
	    }
	    finally
	    {
	        readLock.unlock();
	    }
	}
	
	public void clear()
	{
	    writeLock.lock();
	    try
	    {
	        // Clears only the list; Removers stay attached and later updates simply find nothing
	        // to remove.
	        resourceList.clear();
	    }
        finally
        {
            writeLock.unlock();
        }
	}
}
