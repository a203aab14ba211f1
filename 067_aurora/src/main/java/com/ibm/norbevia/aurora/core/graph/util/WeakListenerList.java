package com.ibm.norbevia.aurora.core.graph.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A thread safe weak listener list, implementation.
 * 
 * A central feature of this implementation is that listeners won't be prevented from being
 * garbage collected when they are part of this list.
 * 
 * @param <L>
 *        The type of listener stored in this list.
 */
public class WeakListenerList<L>
{
    /**
     * Only weak references are held, so a listener that nothing else references can be collected
     * at any time and then is never called. The concurrent queue lets add, remove and dispatch run
     * on different threads without ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<WeakReference<L>> mListenerRefs = new ConcurrentLinkedQueue<WeakReference<L>>();

    /**
     * Drops entries whose listener was collected. This walks the whole queue on every add.
     */
    private void cleanupClearedRefs()
    {
        Iterator<WeakReference<L>> refIter = mListenerRefs.iterator();
        while ( refIter.hasNext() )
        {
            L elem = refIter.next().get();
            if ( elem == null )
                refIter.remove();
        }
    }

    public void add( L listener )
    {
        // as objects are garbage collected we want to proactively remove the
        // queue entries that are referencing them so that we don't consume unbounded memory
        // during runtime - the alternative would be to add some sort of timer to periodically
        // remove the GC'd references.
        cleanupClearedRefs();

        mListenerRefs.add( new WeakReference<L>( listener ) );
    }

    /**
     * Matches by identity, not equals, and removes only the first matching entry. A listener added
     * twice needs two removes.
     */
    public void remove( L listener )
    {
        Iterator<WeakReference<L>> refIter = mListenerRefs.iterator();
        while ( refIter.hasNext() )
        {
            L elem = refIter.next().get();
            if ( elem == null )
            {
                // clean up the cleared references as we find them
                refIter.remove();
                continue;
            }

            if ( elem == listener )
            {
                refIter.remove();
                return;
            }
        }
    }

    public void clear()
    {
        mListenerRefs.clear();
    }

    /**
     * The queue iterator is weakly consistent, so a listener added or removed during a dispatch
     * may or may not be called in that pass.
     */
    public void dispatch( IListenerDispatcher<L> dispatcher )
    {
        Iterator<WeakReference<L>> refIter = mListenerRefs.iterator();
        while ( refIter.hasNext() )
        {
            L elem = refIter.next().get();
            if ( elem == null )
            {
                // clean up the cleared references as we find them
                refIter.remove();
                continue;
            }

            // elem is a strong reference here, so the listener cannot be collected during dispatch
            dispatcher.dispatch( elem );
        }
    }

    public interface IListenerDispatcher<L>
    {
        void dispatch( L listener );
    }
}
