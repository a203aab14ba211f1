package com.ibm.norbevia.fpm.common.utility;

import com.ibm.norbevia.fpm.common.primitives.ObjectIntPrimitiveHashMap;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The <code>KeyedHashSet</code> is a collection that cannot contain duplicate
 * elements.
 * <P>
 * This set is backed by a hash map with a second level backing array. Because
 * of the second level backing array the <code>KeyedHashSet</code> can support
 * the <code>getKey</code> and <code>get</code> methods to get the object in
 * the set without the need for iteration. The key remains consistent even when
 * objects are removed. If an object is removed its key is not reused.
 * 
 * @param <E>
 *            The type of elements in this collection.
 */
public final class KeyedHashSet<E> extends AbstractSet<E> implements Set<E> {
    /**
     * Maps each element to its key; a key is the element's slot in backingArray, and size() counts
     * only this map's entries.
     */
    private final ObjectIntPrimitiveHashMap<E> backingMap;
    /**
     * Slot i holds the element whose key is i, or null once it is removed; slots are never reused,
     * so keys stay stable and the list only grows.
     */
    private final List<E> backingArray;

    /**
     * Constructs a new, empty <code>KeyedHashSet</code> instance with the
     * default initial capacity and load factor of the
     * <code>ObjectIntPrimitiveHashMap</code>.
     * 
     */
    public KeyedHashSet() {
        this(new ObjectIntPrimitiveHashMap<E>(), new ArrayList<E>());
    }

    /**
     * Constructs a new, empty <code>KeyedHashSet</code> instance with the
     * specified initial capacity. The load factor uses the
     * <code>ObjectIntPrimitiveHashMap</code> default.
     * 
     * @param capacity
     *            the initial capacity that is used.
     */
    public KeyedHashSet(int capacity) {
        this(new ObjectIntPrimitiveHashMap<E>(capacity),
                new ArrayList<E>(capacity));
    }

    /**
     * Constructs a new, empty <code>KeyedHashSet</code> instance with the
     * specified capacity and load factor for memory-sensitive or
     * performance-sensitive applications.
     * 
     * @param capacity
     *            the initial capacity that is used.
     * @param loadFactor
     *            the load factor for the underlying
     *            <code>ObjectIntPrimitiveHashMap</code>.
     */
    public KeyedHashSet(int capacity, float loadFactor) {
        this(new ObjectIntPrimitiveHashMap<E>(capacity, loadFactor),
                new ArrayList<E>(capacity));
    }

    /**
     * Constructs a new <code>KeyedHashSet</code> instance containing the
     * elements of the specific collection.
     * 
     * @param collection
     *            the collection whose elements are to be included in the new
     *            <code>KeyedHashSet</code> instance.
     */
    public KeyedHashSet(Collection<? extends E> collection) {
        // Small collections start at a map capacity of 11, others at twice their size; for 10
        // elements that gives a capacity of 20.
        this(new ObjectIntPrimitiveHashMap<E>(collection.size() < 6 ? 11
                : collection.size() * 2), new ArrayList<E>(collection.size()));
        for (E e : collection) {
            add(e);
        }
    }

    private KeyedHashSet(ObjectIntPrimitiveHashMap<E> backingMap, List<E> backingArray) {
        this.backingMap = backingMap;
        this.backingArray = backingArray;
    }

    /**
     * Adds the new key to the set if it was not present already.
     * 
     * @param object
     *            The key to be added to the set.
     * 
     * @return If the set was modified then <code>true</code> is returned.
     *         Otherwise <code>false</code> is returned.
     */
    @Override
    public boolean add(E object) {
        if (contains(object)) {
            return false;
        }
        // The key is read before the append, so an element's key is always its index in
        // backingArray.
        backingMap.put(object, backingArray.size());
        backingArray.add(object);
        return true;
    }

    /**
     * Adds the new key to the set if it was not present already. Returns the
     * key assigned to the object added to or previously present in the set.
     * 
     * @param object
     *            The object that will be added to the set if it is not there
     *            already.
     * @return The index of the object in the set.
     */
    public int addAndReturnKey(E object) {
        // A key of -1 means the map holds no entry for the object.
        int key = backingMap.get(object);
        // A key whose slot is null belongs to a removed element, so the object gets a fresh key
        // below.
        if (key != -1 && backingArray.get(key) != null) {
            return key;
        }
        // A new key is taken from the end of the list, so each add uses a higher key than any
        // before it, even after removals.
        key = backingArray.size();
        backingMap.put(object, key);
        backingArray.add(object);
        return key;
    }

    /**
     * Returns a value indicating whether the object is contained in this set.
     * 
     * @param object
     *            the object
     * @return <code>true</code> if the object is in the set, otherwise
     *         <code>false</code>.
     */
    @Override
    public boolean contains(Object object) {
        int index = backingMap.get(object);
        // Both checks are needed: -1 means no map entry, and a null slot means the element was
        // removed.
        if (index == -1 || backingArray.get(index) == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns a value indicating whether an object specific to the key is
     * contained in this set.
     * 
     * @param key
     *            the key of the object
     * @return <code>true</code> if the object is in the set, otherwise
     *         <code>false</code>.
     */
    public boolean contains(int key) {
        // Out-of-range keys return false here, so callers such as remove(int) never reach the list
        // with a bad index.
        if (key < 0 || key >= backingArray.size()) {
            return false;
        }
        if (backingArray.get(key) == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the key used for an object contained in this set.
     * 
     * @param object
     *            the object used to find the key
     * @return the key of the object or -1 if the object is not found.
     */
    public int getKey(E object) {
        // This returns the raw map lookup, so an absent object yields -1 without any check of
        // backingArray.
        return backingMap.get(object);
    }

    /**
     * Returns an object contained in this set using an object with identical
     * properties.
     * 
     * @param object
     *            the object used to get the stored object
     * @return the equivalent object or null if the object is not found.
     */
    public E get(E object) {
        // Unlike contains(Object), only -1 is checked; a removed element's null slot is simply
        // returned as null.
        int index = backingMap.get(object);
        if (index == -1) {
            return null;
        }
        return backingArray.get(index);
    }

    /**
     * Returns an object contained in this set with a specific key.
     * 
     * @param key
     *            the key of the stored object
     * @return the equivalent object or null if the object is not found.
     */
    public E get(int key) {
        if (key < 0 || key >= backingArray.size()) {
            return null;
        }
        return backingArray.get(key);
    }

    /**
     * Removes an object from the set if it is currently present.
     * 
     * @param key
     *            the key of the object to remove
     * @return the object if it was found and removed otherwise <code>null</code>.
     */
    public E remove(int key) {
        if (!contains(key)) {
            return null;
        }
        // The slot is set to null rather than deleted, so the keys of later elements do not shift.
        E removedObj = backingArray.set(key, null);
        // The object taken from the slot is the one used to drop the map entry, so the map and
        // array stay in step.
        backingMap.remove(removedObj);
        return removedObj;
    }

    /**
     * Returns an iterator over the elements of this <code>KeyedHashSet</code>.
     * 
     * @return an <code>Iterator</code> over the elements of this
     *         <code>KeyedHashSet</code>.
     */
    @Override
    public Iterator<E> iterator() {
        // Iteration follows the map's keys, so removed elements (null slots) are never visited,
        // and the order is the map's, not key order.
        final Set<E> backingSet = backingMap.keySet();
        return new Iterator<E>() {
            private final Iterator<E> it = backingSet.iterator();

            private E lastKey = null;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                lastKey = it.next();
                return lastKey;
            }

            @Override
            public void remove() {
                // remove() is only allowed once after each next(); lastKey is cleared below so
                // that a second call throws.
                if (lastKey == null) {
                    throw new IllegalStateException();
                }
                // The slot is found before it.remove() drops the map entry, because that lookup
                // would fail afterward.
                int index = backingMap.get(lastKey);
                backingArray.set(index, null);
                lastKey = null;
                it.remove();
            }
        };
    }

    /**
     * Removes an object from the set if it is currently present.
     * 
     * @param object
     *            the object to remove
     * @return <code>true</code> if the object was found and removed otherwise <code>false</code>.
     */
    @Override
    public boolean remove(Object object) {
        int index = backingMap.get(object);
        // The same -1 and null-slot checks as contains(Object) keep a removed element from being
        // removed twice.
        if (index == -1 || backingArray.get(index) == null) {
            return false;
        }
        backingMap.remove(object);
        backingArray.set(index, null);
        return true;
    }

    /**
     * Returns the number of elements in this <code>KeyedHashSet</code> (its
     * cardinality).
     * 
     * @return the number of elements in this <code>KeyedHashSet</code>.
     */
    @Override
    public int size() {
        // The map holds only live elements, so this equals the count of non-null slots, not
        // backingArray.size().
        return backingMap.size();
    }
}
