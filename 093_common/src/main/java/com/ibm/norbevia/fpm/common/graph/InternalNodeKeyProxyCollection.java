/*
 * A read-only Collection view of node keys, read live from the tuple elements at position 0 of a
 * TupleStore. Those elements are signed internal node ids. The view keeps only one sign, negating
 * negative ids, and turns each id into a key by taking the element at that index in the graph's
 * getNodeIds(). The negative half relies on all negative ids coming before the positive ones: its
 * iterator stops at the first positive id, and size() counts only the leading negatives. Nothing
 * is cached, so each iterator, contains or size call reads the store's current contents.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.collections.CollectionUtils;

/**
 * This is a dynamic collection of node keys sourced from a TupleStore.
 *
 */
final class InternalNodeKeyProxyCollection<K> implements Collection<K> {

    /**
     * Selects which half of the signed ids this view exposes.
     */
    public enum NODE_KEY_SIGN { POSITIVE, NEGATIVE };

    /**
     * Supplies the node info for contains and the id-to-key list for the iterator.
     */
    private final IPropertyGraph<K> propertyGraph;
    /**
     * Source of the signed internal ids; this class only reads it.
     */
    private final TupleStore tupleStore;
    private final InternalNodeKeyProxyCollection.NODE_KEY_SIGN nodeKeySign;

    InternalNodeKeyProxyCollection(IPropertyGraph<K> propertyGraph, TupleStore tupleStore, InternalNodeKeyProxyCollection.NODE_KEY_SIGN nodeKeySign) {
        this.propertyGraph = propertyGraph;
        this.tupleStore = tupleStore;
        this.nodeKeySign = nodeKeySign;
    }

    @Override
    public boolean add(K o) {
        // Every mutator throws UnsupportedOperationException, so this view changes only when the
        // tuple store does.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(java.util.Collection<? extends K> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object o) {
        // A null key is never a member, and returning early keeps it away from getNodeInfo.
        if (o == null) {
            return false;
        }
        // Called with create set to false; a null result means the key is not in the graph, so it
        // is not in this view either.
        NodeInfo oNodeInfo = this.propertyGraph.getNodeInfo((K)o, false);
        if (oNodeInfo == null) {
            return false;
        }
        int internalNodeId = oNodeInfo.getInternalNodeId();
        // The negative half holds ids negated, so a node with internal id 7 is looked up as -7.
        if (this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.NEGATIVE) {
            internalNodeId = (-1 * oNodeInfo.getInternalNodeId());
        }
        return this.tupleStore.containsTuple(internalNodeId);
    }

    @Override
    public boolean containsAll(java.util.Collection<?> c) {
        // Stops at the first element that is not contained; an empty argument yields true.
        Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (!this.contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Builds a fresh iterator, whose priming scan shows whether any id maps to a non-null key.
        return !this.iterator().hasNext();
    }

    @Override
    public Iterator<K> iterator() {

        // Holds one key of lookahead. The initializer and each next() scan forward to the next id
        // that passes the sign check and maps to a non-null key.
        return new Iterator<K>() {

            private final TupleElementIterator m_wrappedIterator;
            private K nextNodeKey;

            {
                // Primes the lookahead, so hasNext gives the right answer before the first next().
                m_wrappedIterator = InternalNodeKeyProxyCollection.this.tupleStore.getTupleElementIterator(0);
                nextNodeKey = null;
                //Set the next node key
                while(m_wrappedIterator.hasNext()) {
                    int nextInternalNodeKey = m_wrappedIterator.next();
                    // The positive half skips negative ids and keeps scanning.
                    if (InternalNodeKeyProxyCollection.this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE) {
                        if (nextInternalNodeKey < 0) {
                            continue;
                        }
                    } else {
                        assert (InternalNodeKeyProxyCollection.this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.NEGATIVE);
                        // The negative half ends the scan at the first positive id. For stored ids
                        // -3, -1, 2, 5 it yields ids 3 and 1, then stops at 2.
                        if (nextInternalNodeKey > 0) {
                            break;
                        }
                        nextInternalNodeKey = (-1 * nextInternalNodeKey);
                    }
                    // The id is used as an index into getNodeIds(). For the positive half with
                    // stored ids -3, -1, 2, 5, this fetches the keys at indexes 2 and 5.
                    nextNodeKey = (K)CollectionUtils.get(InternalNodeKeyProxyCollection.this.propertyGraph.getNodeIds(), nextInternalNodeKey);
                    // A null key at that index is skipped, and the scan goes on to the next id.
                    if (nextNodeKey != null) {
                        break;
                    }
                }
            }

            @Override
            public boolean hasNext() {
                // Depends only on the lookahead, so repeated calls never advance the store
                // iterator.
                if (nextNodeKey != null) {
                    return true;
                }
                return false;
            }

            @Override
            public K next() {
                // Past the end this throws NoSuchElementException, as Iterator requires.
                if (!this.hasNext()) {
                    throw new NoSuchElementException();
                }
                // Saves the key to return, then clears the lookahead so that it stays null if the
                // scan below finds nothing.
                K nodeKey = nextNodeKey;
                nextNodeKey = null;
                //find the next node key
                while(m_wrappedIterator.hasNext()) {
                    int nextInternalNodeKey = m_wrappedIterator.next();
                    if (InternalNodeKeyProxyCollection.this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE) {
                        if (nextInternalNodeKey < 0) {
                            continue;
                        }
                    } else {
                        assert (InternalNodeKeyProxyCollection.this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.NEGATIVE);
                        if (nextInternalNodeKey > 0) {
                            break;
                        }
                        nextInternalNodeKey = (-1 * nextInternalNodeKey);
                    }
                    nextNodeKey = (K)CollectionUtils.get(InternalNodeKeyProxyCollection.this.propertyGraph.getNodeIds(), nextInternalNodeKey);
                    if (nextNodeKey != null) {
                        break;
                    }
                }
                return nodeKey;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(java.util.Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(java.util.Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /**
     * This is potentially very expensive: the negative keys at the start
     * of the tuple store have to be counted.
     */
    @Override
    public int size() {
        // Counts ids, not resolved keys, so an id whose key lookup is null still adds to the size.
        int negativeKeyCount = 0;
        TupleElementIterator it = this.tupleStore.getTupleElementIterator(0);
        // Scans until the first non-negative id. The it.next() call in the loop condition consumes
        // that element without counting it.
        while (it.hasNext() && it.next() < 0)
            negativeKeyCount++;
        // For stored ids -3, -1, 2, 5 in a store of size 4, the negative count is 2, so the
        // positive half reports 4 - 2 = 2 and the negative half reports 2.
        return (this.nodeKeySign == InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE ? this.tupleStore.size() - negativeKeyCount : negativeKeyCount);
    }

    @Override
    public Object[] toArray() {
        // Sized by size(), which makes its own pass over the store before the iterator fills the
        // array.
        Object[] asArray = new Object[this.size()];
        int i = 0;
        Iterator<K> nodeKeys = this.iterator();
        while (nodeKeys.hasNext()) {
            asArray[i++] = nodeKeys.next();
        }
        return asArray;
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // Make a new array of a's runtime type, but my contents:
        int size = this.size();
        // Reuses the caller's array when it is big enough; otherwise it makes a new array of the
        // same component type through reflection.
        Object[] asArray = (a.length >= size ? a :
                           (Object[])Array.newInstance(a.getClass().getComponentType(), size));
        int i = 0;
        Iterator<K> nodeKeys = this.iterator();
        while (nodeKeys.hasNext()) {
            asArray[i++] = nodeKeys.next();
        }
        // When the given array is longer than the content, the slot after the last element is set
        // to null, following the Collection.toArray contract.
        if (a.length > size) {
            a[size] = null; // null-terminate
        }
        return (T[])asArray;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<K> it = this.iterator();
        while (it.hasNext()) {
            // The iterator never yields a null key, so toString is only called on real keys.
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
