/*
 * Stores mappings from object keys to primitive int values in a chained hash table whose bucket
 * count is a power of two, with -1 returned for absent keys. put, get and remove pick a bucket by
 * masking the key's hashCode and walk its chain, matching Integer keys by stored hash alone and
 * other keys by stored hash plus equals. Each Entry's stored hash keeps a key-type flag in its
 * lowest bit, and rehash recovers the real low bit from the bucket index. Once a rehash finds more
 * than 8192 entries, mostly Integer keys from 0 to 32767, a 32768-slot int array mirrors their
 * values so get can skip the table; put, remove, setValue and iterator removal keep it in step.
 * The key and entry views read the table directly, and their iterators detect outside changes
 * through modCount.
 */
package com.ibm.norbevia.fpm.common.primitives;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * <p>
 * ObjectIntPrimitiveHashMap is an implementation of the ObjectIntPrimitiveMap
 * interface.
 */

public class ObjectIntPrimitiveHashMap<K> extends
        AbstractObjectIntPrimitiveMap<K> implements ObjectIntPrimitiveMap<K> {

    /**
     * Number of mappings; put raises it before the threshold test, so rehash already sees the new
     * count.
     */
    int elementCount;

    /**
     * Bucket heads; the length is a power of two of at least 2, so the lowest bit of a bucket
     * index equals the lowest bit of every hash chained there.
     */
    Entry<K>[] elementData;

    final float loadFactor;

    /**
     * Entry count above which put rehashes, e.g. 16 buckets times 0.75 gives 12.
     */
    int threshold;

    /**
     * Hands out the map's own Entry objects, so setValue on them writes straight into the map.
     */
    private static class EntryIterator<K> extends AbstractMapIterator<K>
            implements Iterator<ObjectIntPrimitiveMap.Entry<K>> {
        EntryIterator(ObjectIntPrimitiveHashMap<K> map) {
            super(map);
        }

        public ObjectIntPrimitiveMap.Entry<K> next() {
            makeNext();
            return currentEntry;
        }
    }

    // Counts the number of structural changes to the receiver
    int modCount = 0;

    /**
     * Null until analyzeMap builds it; slot i holds the value of Integer key i for i from 0 to
     * 32767, or -1 when that key is absent.
     */
    private int[] cache;

    // bit size of a cache
    private static final int CACHE_BIT_SIZE = 15;

    private static final int DEFAULT_SIZE = 16;

    /**
     * Chain node; new nodes are pushed at the head of their bucket.
     */
    static class Entry<K> extends ObjectIntPrimitiveMapEntry<K> {
        /**
         * Key hash with its lowest bit replaced by a type flag, 1 for Integer keys and 0
         * otherwise; the real bit is rebuilt from the bucket index.
         */
        final int storedKeyHash;

        Entry<K> next;

        /**
         * Set by createEntry and createHashedEntry so setValue can reach the map's cache.
         */
        ObjectIntPrimitiveHashMap<K> owner;

        /**
         * Used by put with the hash it already computed; value keeps the parent's default of -1,
         * which put then returns for a new key.
         */
        Entry(int hash, K theKey) {
            super(theKey);
            if (theKey instanceof Integer) {
                // set lowest bit to 1
                this.storedKeyHash = hash | 1;
            }
            else {
                // set lowest bit to 0
                this.storedKeyHash = hash & ~1;
            }
        }

        /**
         * Computes the hash itself; a null key stores 0, matching bucket 0 where null keys live.
         */
        Entry(K theKey, int theValue) {
            super(theKey, theValue);
            if (theKey == null) {
                this.storedKeyHash = 0;
            }
            else {
                if (theKey instanceof Integer) {
                    // set lowest bit to 1
                    this.storedKeyHash = theKey.hashCode() | 1;
                }
                else {
                    // set lowest bit to 0
                    this.storedKeyHash = theKey.hashCode() & ~1;
                }
            }
        }

        public int hashCode() {
            return ((key == null ? 0 : key.hashCode()) ^ value);
        }

        public String toString() {
            return key + "=" + Integer.toString(value); //$NON-NLS-1$
        }

        public int getValue() {
            return value;
        }

        /**
         * Keeps the cache in step with the entry: for Integer key 5 it writes cache[5], but only
         * while getEntry still returns this node, so an entry already removed from the map cannot
         * overwrite the slot.
         */
        public int setValue(int theValue) {
            int oldValue = value;
            value = theValue;
            if (owner != null && owner.cache != null && key instanceof Integer) {
                int index = ((Integer) key).intValue();
                if (index >> CACHE_BIT_SIZE == 0 && owner.getEntry(key) == this) {
                    owner.cache[index] = theValue;
                }
            }
            return oldValue;
        }
    }

    /**
     * Walks the buckets from index 0 upward and each chain from head to tail; position is the next
     * bucket to inspect, and futureEntry is the node after currentEntry in its chain.
     */
    private static class AbstractMapIterator<K> {
        private int position = 0;

        int expectedModCount;

        Entry<K> futureEntry;

        Entry<K> currentEntry;

        Entry<K> prevEntry;

        final ObjectIntPrimitiveHashMap<K> associatedMap;

        AbstractMapIterator(ObjectIntPrimitiveHashMap<K> hm) {
            associatedMap = hm;
            expectedModCount = hm.modCount;
            futureEntry = null;
        }

        /**
         * Skips empty buckets by advancing position without consuming an entry; unlike makeNext it
         * does not check modCount.
         */
        public boolean hasNext() {
            if (futureEntry != null) {
                return true;
            }
            while (position < associatedMap.elementData.length) {
                if (associatedMap.elementData[position] != null) {
                    return true;
                }
                position++;
            }
            return false;
        }

        final void checkConcurrentMod() throws ConcurrentModificationException {
            if (expectedModCount != associatedMap.modCount) {
                throw new ConcurrentModificationException();
            }
        }

        final void makeNext() {
            checkConcurrentMod();
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // Starting a new bucket: take its head and leave position past it; a head has no
            // predecessor, so prevEntry is cleared.
            if (futureEntry == null) {
                currentEntry = associatedMap.elementData[position++];
                futureEntry = currentEntry.next;
                prevEntry = null;
            }
            else {
                // After remove, currentEntry is null, so prevEntry keeps the node before the
                // removed one, which is still the predecessor of the next node.
                if (currentEntry != null) {
                    prevEntry = currentEntry;
                }
                currentEntry = futureEntry;
                futureEntry = futureEntry.next;
            }
        }

        public final void remove() {
            checkConcurrentMod();
            if (currentEntry == null) {
                throw new IllegalStateException();
            }
            // Clears the cache slot first so get cannot return a value for a key that is no longer
            // in the table.
            if (associatedMap.cache != null) {
                if (currentEntry.key instanceof Integer) {
                    int index = ((Integer) currentEntry.key).intValue();
                    if (index >> CACHE_BIT_SIZE == 0) {
                        associatedMap.cache[index] = -1;
                    }
                }
            }
            // The stored hash carries the type flag instead of the real low bit, so masking only
            // narrows the bucket to an even index and its odd neighbour. Example: Integer key 6 in
            // 16 buckets stores 7; 7 & 15 is 7, clearing the low bit gives 6, and bucket 6 holds
            // the node.
            if (prevEntry == null) {
                int index = currentEntry.storedKeyHash
                        & (associatedMap.elementData.length - 1);
                // lowest bit represents the type of the key
                index &= ~1;
                if (associatedMap.elementData[index] == currentEntry) {
                    associatedMap.elementData[index] = associatedMap.elementData[index].next;
                }
                else {
                    index |= 1;
                    associatedMap.elementData[index] = associatedMap.elementData[index].next;
                }
            }
            else {
                prevEntry.next = currentEntry.next;
            }
            currentEntry = null;
            // Raising both counters keeps this iterator usable while any other open iterator fails
            // on its next step.
            expectedModCount++;
            associatedMap.modCount++;
            associatedMap.elementCount--;

        }
    }

    private static class KeyIterator<K> extends AbstractMapIterator<K> implements
            Iterator<K> {

        KeyIterator(ObjectIntPrimitiveHashMap<K> map) {
            super(map);
        }

        public K next() {
            makeNext();
            return currentEntry.key;
        }

    }
    /**
     * Live view over the entries; size reads elementCount directly and clear empties the whole
     * map.
     */
    static class ObjectIntHashMapEntrySet<KT> extends
            AbstractSet<ObjectIntPrimitiveMap.Entry<KT>> {
        private final ObjectIntPrimitiveHashMap<KT> associatedMap;

        public ObjectIntHashMapEntrySet(ObjectIntPrimitiveHashMap<KT> hm) {
            associatedMap = hm;
        }

        @SuppressWarnings("unchecked")
        ObjectIntPrimitiveHashMap<KT> hashMap() {
            return associatedMap;
        }

        public int size() {
            return associatedMap.elementCount;
        }

        public void clear() {
            associatedMap.clear();
        }

        @SuppressWarnings("unchecked")
        public boolean remove(Object object) {
            if (object instanceof ObjectIntPrimitiveHashMap.Entry) {
                ObjectIntPrimitiveHashMap.Entry<?> oEntry = (Entry<?>) object;
                ObjectIntPrimitiveHashMap.Entry<KT> entry = associatedMap
                        .getEntry(oEntry.getKey());
                if (valuesEq(entry, oEntry)) {
                    associatedMap.removeEntry(entry.key);
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        public boolean contains(Object object) {
            if (object instanceof ObjectIntPrimitiveHashMap.Entry) {
                ObjectIntPrimitiveHashMap.Entry<?> oEntry = (Entry<?>) object;
                ObjectIntPrimitiveHashMap.Entry<KT> entry = associatedMap
                        .getEntry(oEntry.getKey());
                if (valuesEq(entry, oEntry)) {
                    return true;
                }
            }
            return false;
        }

        private static boolean valuesEq(
                ObjectIntPrimitiveHashMap.Entry<?> entry,
                ObjectIntPrimitiveHashMap.Entry<?> oEntry) {
            // A null entry means the key is absent, giving false; keys already match through the
            // lookup, so only values are compared.
            return (entry != null && entry.value == oEntry.value);
        }

        public Iterator<ObjectIntPrimitiveMap.Entry<KT>> iterator() {
            return new EntryIterator<KT>(associatedMap);
        }
    }

    /**
     * Gives 16 buckets with a threshold of 12.
     */
    public ObjectIntPrimitiveHashMap() {
        this(DEFAULT_SIZE);
    }

    @SuppressWarnings("unchecked")
    Entry<K>[] newElementArray(int s) {
        return new Entry[s];
    }

    public ObjectIntPrimitiveHashMap(int capacity) {
        // A negative capacity throws IllegalArgumentException; others are rounded up by
        // calculateCapacity.
        if (capacity >= 0) {
            capacity = calculateCapacity(capacity);
            elementCount = 0;
            elementData = newElementArray(capacity);
            loadFactor = 0.75f;
            computeMaxSize();
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Computes the capacity in lowest power of 2 greater than or equals to x.
     * 
     * @param x
     * @return int
     */

    private static final int calculateCapacity(int x) {
        // Caps at 1 << 30, maps 0 to 16 and 1 to 2 so the table never drops below 2 buckets;
        // otherwise the bits below the top bit of x - 1 are all set and 1 is added. Example: 20
        // becomes 19 (10011), then 11111 (31), then 32; 16 becomes 15, then stays 15, then 16.
        if (x >= 1 << 30) {
            return 1 << 30;
        }
        if (x == 0) {
            return DEFAULT_SIZE;
        }
        if (x == 1) {
            return 2;
        }
        x--;
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;

        return x + 1;
    }

    public ObjectIntPrimitiveHashMap(int capacity, float loadFactor) {
        // The load factor must be positive; a zero or negative one throws
        // IllegalArgumentException.
        if (capacity >= 0 && loadFactor > 0) {
            capacity = calculateCapacity(capacity);
            elementCount = 0;
            elementData = newElementArray(capacity == 0 ? 1 : capacity);
            this.loadFactor = loadFactor;
            computeMaxSize();
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    public ObjectIntPrimitiveHashMap(ObjectIntPrimitiveHashMap<? extends K> map) {
        // Sizes the table at twice the source size, with a floor of 11: a source of 4 entries
        // gives 11 and so 16 buckets, and one of 10 gives 20 and so 32.
        this(map.size() < 6 ? 11 : map.size() * 2);
        putAll(map);
    }

    public void clear() {
        // Clearing an empty map leaves modCount alone, so open iterators stay valid; dropping the
        // cache lets a later rehash decide afresh whether to rebuild it.
        if (elementCount > 0) {
            elementCount = 0;
            Arrays.fill(elementData, null);
            modCount++;
            cache = null;
        }
    }

    private void computeMaxSize() {
        threshold = (int) (elementData.length * loadFactor);
    }

    public boolean containsKey(Object key) {
        Entry<K> m = getEntry(key);
        if (m != null) {
            return true;
        }
        return false;
    }

    /**
     * Scans every chain from the last bucket down, so the cost grows with both entries and
     * buckets.
     */
    public boolean containsValue(int value) {
        Entry<K>[] internalElementData = elementData;
        int i = internalElementData.length;
        while (--i >= 0) {
            Entry<K> entry = internalElementData[i];
            while (entry != null) {
                if (value == entry.value) {
                    return true;
                }
                entry = entry.next;
            }
        }
        return false;
    }

    public boolean equals(Object o) {
        
        return false;
    }

    public int get(Object key) {

        // Fast path once the cache exists: an Integer key from 0 to 32767 is answered from the
        // array, where -1 means absent; negative keys fail the shift test and use the table.
        if (key != null && cache != null && key instanceof Integer) {
            int index = ((Integer) key).intValue();
            if (index >> CACHE_BIT_SIZE == 0) {
                return cache[index];
            }
        }
        Entry<K> m = getEntry(key);
        if (m != null) {
            return m.value;
        }
        // Absent keys read as -1, so a stored -1 cannot be told apart from a missing key here.
        return -1;
    }

    public int hashCode() {
        return -1;
    }

    public boolean isEmpty() {
        if (elementCount == 0) {
            return true;
        }
        return false;
    }

    public Set<K> keySet() {
        // The view is built on the first call and reused afterwards; its remove goes through
        // removeEntry.
        if (keySet == null) {
            keySet = new AbstractSet<K>() {
                public boolean contains(Object object) {
                    return containsKey(object);
                }

                public int size() {
                    return ObjectIntPrimitiveHashMap.this.size();
                }

                public void clear() {
                    ObjectIntPrimitiveHashMap.this.clear();
                }

                public boolean remove(Object key) {
                    Entry<K> entry = removeEntry(key);
                    if (entry != null) {
                        return true;
                    }
                    return false;
                }

                public Iterator<K> iterator() {
                    return new KeyIterator<K>(ObjectIntPrimitiveHashMap.this);
                }
            };
        }
        return keySet;
    }

    public int put(K key, int value) {
        Entry<K> entry;

        int hash;
        // Null keys always go to bucket 0, whatever the table length.
        if (key == null) {
            hash = 0;
            entry = findNullKeyEntry();
            if (entry == null) {
                modCount++;
                // New keys count before the threshold test: in a 16-bucket map the 13th key makes
                // the count 13, which is over 12, and the table grows to 32.
                if (++elementCount > threshold) {
                    rehash();
                }
                entry = createHashedEntry(null, 0, hash);
            }
        }
        else {
            hash = key.hashCode();
            int index = hash & (elementData.length - 1);
            entry = findNonNullKeyEntry(key, index, hash);
            if (entry == null) {
                modCount++;
                if (++elementCount > threshold) {
                    rehash();
                    // The mask changed with the table length, so the bucket index must be
                    // recomputed before linking the entry.
                    index = hash & (elementData.length - 1);
                }
                entry = createHashedEntry(key, index, hash);
            }

            // An Integer's hashCode equals its int value, so the hash serves directly as the cache
            // index for keys 0 to 32767.
            if (cache != null && (hash >> CACHE_BIT_SIZE) == 0
                    && key instanceof Integer) {
                cache[hash] = value;
            }
        }
        // Overwriting an existing key leaves modCount unchanged; a new entry still holds -1 here,
        // so that is returned.
        int result = entry.value;
        entry.value = value;
        return result;
    }

    /**
     * Pushes a new node carrying its value onto the head of the bucket's chain.
     */
    Entry<K> createEntry(K key, int index, int value) {
        Entry<K> entry = new Entry<K>(key, value);
        entry.owner = this;
        entry.next = elementData[index];
        elementData[index] = entry;
        return entry;
    }

    /**
     * Like createEntry but reuses the caller's hash, and the value stays -1 until put sets it.
     */
    Entry<K> createHashedEntry(K key, int index, int hash) {
        Entry<K> entry = new Entry<K>(hash, key);
        entry.owner = this;
        entry.next = elementData[index];
        elementData[index] = entry;
        return entry;
    }

    void rehash() {
        rehash(elementData.length);
    }

    void rehash(int capacity) {
        // Doubles the given capacity and rounds it to a power of two; nodes are relinked rather
        // than copied, and each chain's order is reversed in its new bucket.
        int length = calculateCapacity((capacity == 0 ? 1 : capacity << 1));
        Entry[] newData = newElementArray(length);
        for (int i = 0; i < elementData.length; i++) {
            Entry<K> entry = elementData[i];
            while (entry != null) {

                // the stored hash holds the key type in its lowest bit, so
                // the original lowest bit of the hash is taken from the
                // bucket index

                int actualHash = (i & 1);
                // Example: Integer key 17 in bucket 1 of 16 stores 17; (1 & 1) | (17 & ~1) gives
                // 17, so it moves to bucket 17 of 32, while key 6 in bucket 6 stores 7 and
                // rebuilds 6.
                actualHash = actualHash | (entry.storedKeyHash & ~1);

                int index = actualHash & (length - 1);
                Entry<K> next = entry.next;
                entry.next = newData[index];
                newData[index] = entry;
                entry = next;
            }
        }
        elementData = newData;
        computeMaxSize();
        // The cache is only tried after a rehash leaves more than 8192 entries and no cache exists
        // yet.
        if (cache == null && elementCount > 8192) {
            analyzeMap();
        }
    }

    /**
     * Tries to analyze this map in order to create an integer cache for it,
     * if enough of its keys are integers between 0 and 32767.
     * Therefore we only allocate a cache of size 32768 if this is worth it.
     * 
     */
    private synchronized void analyzeMap() {
        int count = 0;
        // Example: with 9000 entries, critical is 9000 - 1125 = 7875, so at least 7875 keys must
        // be Integers from 0 to 32767 before the 32768-slot array is allocated.
        int critical = elementCount - (elementCount >> 3); //7/8, i.e. 87,5%
        for (Iterator<K> iter = keySet().iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (element instanceof Integer
                  && ((Integer) element).intValue() >> CACHE_BIT_SIZE == 0) {
                count = count + 1;
            }
        }
        if (count >= critical) {
            cache = new int[1<<CACHE_BIT_SIZE];
            // absent keys read as -1, like in get
            Arrays.fill(cache, -1);
            // Copies every small Integer key's value into its slot; other keys are found only
            // through the table.
            for (Iterator<ObjectIntPrimitiveMap.Entry<K>> iter = entrySet().iterator(); iter
                  .hasNext();) {
                Entry<K> element = (Entry<K>) iter.next();
                if (element.getKey() instanceof Integer
                      && ((Integer) element.getKey()).intValue() >> CACHE_BIT_SIZE == 0) {
                    cache[((Integer) element.getKey()).intValue()] = element
                          .getValue();
                }
            }
        }
    }

    public int remove(Object key) {
        // Returns the removed value, or -1 when the key was absent.
        Entry<K> entry = removeEntry(key);
        if (entry != null) {
            return entry.value;
        }
        return -1;
    }

    final Entry<K> removeEntry(Object key) {
        int index = 0, keyHash = 0;
        Entry<K> last = null;
        Entry<K> entry;
        if (key != null) {
            keyHash = key.hashCode();
            index = keyHash & (elementData.length - 1);
            entry = elementData[index];
            if (key instanceof Integer) {
                // The cache slot is cleared before the search, even when the key turns out to be
                // absent.
                if (cache != null && (keyHash >> CACHE_BIT_SIZE) == 0) {
                    cache[keyHash] = -1;
                }

                //get the type of the key (possibly a hashed integer)
                int storedKeyHash = keyHash | 1; //set lowest bit to 1
                // Hash comparison alone is exact for Integer keys: chain members share the
                // bucket's low bit, so equal stored hashes mean equal int values.
                while (true) {
                    if (entry == null) {
                        break;
                    }
                    if (entry.storedKeyHash == storedKeyHash) {
                        break;
                    }
                    last = entry;
                    entry = entry.next;
                }
            }
            else {
                int storedKeyHash = keyHash & ~1; //set lowest bit to 0
                while (true) {
                    if (entry == null) {
                        break;
                    }
                    if ((entry.storedKeyHash == storedKeyHash)
                          && areEqualKeys(key, entry.key)) {
                        break;
                    }
                    last = entry;
                    entry = entry.next;
                }
            }
        }
        else {
            // The null key can only sit in bucket 0, and index stays 0 so a head removal below
            // unlinks from bucket 0.
            entry = elementData[0];
            while (true) {
                if (entry == null || entry.key == null) {
                    break;
                }
                last = entry;
                entry = entry.next;
            }
        }

        if (entry == null) {
            return null;
        }
        // A match at the head of the chain is unlinked from the bucket array, any other match from
        // its predecessor.
        if (last == null) {
            elementData[index] = entry.next;
        }
        else {
            last.next = entry.next;
        }
        modCount++;
        elementCount--;
        return entry;
    }

    /**
     * Returns the number of (key, value) pairs in the receiver
     * 
     * @return int
     */
    public int size() {
        return elementCount;
    }

    public int[] values() {

        return null;
    }

    @SuppressWarnings("unchecked")
    public Set<ObjectIntPrimitiveMap.Entry<K>> entrySet() {
        // A new view object is returned on each call; every one reads the same table.
        return new ObjectIntHashMapEntrySet<K>(
              this);
    }

    final Entry<K> getEntry(Object key) {
        Entry<K> m;
        if (key == null) {
            m = findNullKeyEntry();
        }
        else {
            int hash = key.hashCode();
            int index = hash & (elementData.length - 1);
            m = findNonNullKeyEntry(key, index, hash);
        }
        return m;
    }

    /**
     * Callers pass the index of the key's bucket; Integer keys match on stored hash alone, other
     * keys need the same stored hash and equal keys.
     */
    final Entry<K> findNonNullKeyEntry(Object key, int index, int keyHash) {
        Entry<K> m = elementData[index];
        if (key instanceof Integer) {
            //get type of key from stored key hash
            int storedKeyHash = keyHash | 1; // the 1st bit is the type of the key
            while (true) {
                if (m == null) {
                    break;
                }
                if (m.storedKeyHash == storedKeyHash) {
                    break;
                }
                m = m.next;
            }
        }
        else {
            int storedKeyHash = keyHash & ~1; // the 1st bit is the type of the key
            while (true) {
                if (m == null) {
                    break;
                }
                if (m.storedKeyHash == storedKeyHash
                      && areEqualKeys(key, m.key)) {
                    break;
                }
                m = m.next;
            }
        }

        return m;
    }

    final Entry<K> findNullKeyEntry() {
        // Bucket 0 also chains non-null keys whose hash masks to 0, so the walk looks for a node
        // whose key is null.
        Entry<K> m = elementData[0];
        while (true) {
            if (m == null) {
                break;
            }
            if (m.key == null) {
                break;
            }
            m = m.next;
        }
        return m;
    }

    static boolean areEqualKeys(Object key1, Object key2) {
        // key1 must not be null; identical references short-cut the equals call.
        return (key1 == key2 || key1.equals(key2));
    }

}
