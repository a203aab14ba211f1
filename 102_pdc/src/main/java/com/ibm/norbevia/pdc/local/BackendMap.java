/*
 * Stores one map's entries and keeps its hit, miss, request, eviction and size counters, age
 * statistics and size statistics current on each access. A CompoundKey is stored two levels deep:
 * the primary key maps to a SizedMap holding the secondary keys and values. Each change is also
 * sent to the evictor as a log sequence, but only once initialize() has run; evictor and triggers
 * must be set before that. The evictor gets this map as its handler and drops entries through
 * containsEntry and removeEntry.
 */
package com.ibm.norbevia.pdc.local;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.core.CMPDCLogElement;
import com.ibm.norbevia.pdc.core.CMPDCLogSequence;
import com.ibm.norbevia.pdc.core.CMPDCTTLEvictor;
import com.ibm.norbevia.pdc.core.Counter;
import com.ibm.norbevia.pdc.core.EvictionHandler;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.MemoryUsageNotifier;
import com.ibm.norbevia.pdc.core.OperableCacheMap;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.diagnostics.AgeStatistics;
import com.ibm.norbevia.pdc.core.diagnostics.SizeStatistics;
import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;
import com.ibm.norbevia.pdc.core.eviction.Evictor;
import com.ibm.norbevia.pdc.core.eviction.LogElement;
import com.ibm.norbevia.pdc.core.eviction.LogSequence;
import com.ibm.norbevia.pdc.core.lru.LRUSetAgeStatistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendMap implements OperableCacheMap, BackingMap, EvictionHandler {
	// counters
	protected ICounter hitsCounter;
	protected ICounter missesCounter;
	protected ICounter evictionCounter;
	protected ICounter requestCounter;
	protected ICounter sizeCounter;

	private AgeStatistics ageStatistics;
	protected  SizeStatistics sizeStatistics;
	
	private final String mapId;
	private Map<Object,Object> data;

	private boolean initialized;
	private Evictor evictor;
	private EnumSet<EvictionTriggers> triggers = EnumSet.noneOf(EvictionTriggers.class);
	
	/**
	 * Fraction handed to MemoryUsageNotifier when the memory-usage trigger is set; it is read only
	 * in initialize(), so later changes have no effect.
	 */
	private double thresholdPercentage = .8;
	private MemoryUsageNotifier notifier = null;
	
	private String parentGridId;
	
	/**
	 * The default ConcurrentHashMap rejects null keys and values, so with this store a null from
	 * data.get means the key is absent.
	 */
	public BackendMap(String parentGridId, String mapId) {
		this(parentGridId, mapId, new ConcurrentHashMap());
	}
	
	public BackendMap(String parentGridId, String mapId, Map<Object, Object> data) {
		this(parentGridId, mapId, data, new LRUSetAgeStatistics());
	}
	
	public BackendMap(String parentGridId, String mapId, Map<Object, Object> data, AgeStatistics stats) {
		this.parentGridId = parentGridId;
		this.mapId = mapId;
		this.data = data;
		this.ageStatistics = stats;
		this.sizeStatistics = new SizeStatistics();

		// configure counters
		hitsCounter = new Counter("hits");
		missesCounter = new Counter("misses");
		evictionCounter = new Counter("evictions");
		requestCounter = new Counter("requests");
		// Reports the live number of top-level entries rather than a stored count; a primary key
		// holding many secondary keys counts once.
		sizeCounter = new Counter("size") {
			public long getValue() {
				return BackendMap.this.data.size();
			}
		};
	}

	public String getMapName() {
		return this.mapId;
	}
	
	public List<ICounter> getCounters() {
		return Arrays.asList(this.hitsCounter, this.missesCounter, this.evictionCounter, this.requestCounter, this.sizeCounter);
	}

	public AgeStatistics getAgeStatistics() {
		return this.ageStatistics;
	}

	public SizeStatistics getSizeStatistics() {
		return this.sizeStatistics;
	}
	
	/**
	 * Every call counts a request; a found value counts a hit, touches its age and logs a GET to
	 * the evictor, while a null counts a miss.
	 */
	public Object get(Object key) {
		requestCounter.increment();
		if (key instanceof CompoundKey) {
			return getMappedValue((CompoundKey)key);
		} else {
			Object value = data.get(key);
			if (value != null) {
				ageStatistics.touchKey(key);
				hitsCounter.increment();
				updateEvictor(key, LogElement.Type.GET);
			} else {
				missesCounter.increment();
			}
			return value;
		}
	}
	
	private Object getMappedValue(CompoundKey compoundKey) {
		// Passing false never creates a nested map; an absent primary key returns null without
		// counting a miss.
		Map<Object,Object> secondLevelMap = getSecondLevelMap(compoundKey, false);
		if (secondLevelMap == null) return null;
		Object result = null;
		// Locking the nested map keeps the read and the statistics update together against puts
		// and removes on the same primary key.
		synchronized (secondLevelMap) {
			result = secondLevelMap.get(compoundKey.getSecondaryKey());
			if (result != null) {
				ageStatistics.touchKey(compoundKey);
				hitsCounter.increment();
				updateEvictor(compoundKey, LogElement.Type.GET);
			} else {
				missesCounter.increment();
			}
		}
		return result;
	}

    public Object put(Object key, Object value) {
        return put(key, value, 0, 0);
    }

    /**
     * Sizes of 0 and 0 leave size statistics untouched; the sum goes to the evictor either way.
     * Example: keySize 8 and valueSize 32 record 8 and 32 and log a size of 40.
     */
    public Object put(Object key, Object value, long keySize, long valueSize) {
		requestCounter.increment();
		if (key instanceof CompoundKey) {
			return putMappedValue((CompoundKey)key, value, keySize, valueSize);
		} else {
			Object oldValue = data.put(key, value);
			LogElement.Type type;
			if (oldValue == null) {
				ageStatistics.registerNewKey(key);
				type = LogElement.Type.INSERT;
			} else {
				ageStatistics.modifyKey(key);
				type = LogElement.Type.UPDATE;
			}
			updateEvictorForPut(key, type, keySize + valueSize );
			if ((keySize != 0) || (valueSize != 0)) {
				sizeStatistics.putSizeInfo(key, keySize, valueSize);
			}
			return oldValue;
		}
	}

    private Object putMappedValue(CompoundKey compoundKey, Object value, long keySize, long valueSize) {
		// Passing true creates the nested map if needed, so it is never null here.
		SizedMap secondLevelMap = getSecondLevelMap(compoundKey, true);
		Object oldValue = null;
		synchronized (secondLevelMap) {
			// Read before the put: an empty nested map, including one emptied by earlier removes,
			// makes this compound key new for age statistics.
			boolean mapIsNew = secondLevelMap.isEmpty(); 
			oldValue = secondLevelMap.put(compoundKey.getSecondaryKey(), value, valueSize);
			LogElement.Type type;
			if (oldValue == null) {
				type = LogElement.Type.INSERT;
			} else {
				type = LogElement.Type.UPDATE;
			}
			// Age statistics track the nested map as a whole rather than its inner keys.
			if (mapIsNew) {
				ageStatistics.registerNewKey(compoundKey);
			} else {
				ageStatistics.modifyKey(compoundKey);
			}
			if ((keySize != 0) || (valueSize != 0)) {
				// Records the nested map's whole value total against the primary key, e.g. (P,S1)
				// with 10 then (P,S2) with 5 records a value size of 15 for P.
				sizeStatistics.putSizeInfo(compoundKey.getPrimaryKey(), keySize, secondLevelMap.getMemorySize());
			}
			// Unlike top-level puts, no size is passed to the evictor for compound keys.
			updateEvictor(compoundKey, type);
		}
		return oldValue;
	}

    public Object remove(Object key) {
		requestCounter.increment();
		if (key instanceof CompoundKey) {
			return removeMappedValue((CompoundKey)key);
		} else {
			// Removing an absent key still counts a request but leaves statistics and evictor
			// untouched.
			Object oldValue = data.remove(key);
			if (oldValue != null) {
				ageStatistics.removeKey(key);
				sizeStatistics.removeKey(key);
				updateEvictor(key, LogElement.Type.REMOVE);
			}
			return oldValue;
		}
	}
	
	private Object removeMappedValue(CompoundKey compoundKey) {
		SizedMap secondLevelMap = getSecondLevelMap(compoundKey, false);
		if (secondLevelMap == null) return null;
		Object oldValue = null;
		synchronized (secondLevelMap) {
			oldValue = secondLevelMap.remove(compoundKey.getSecondaryKey());
			if (oldValue != null) {
				// The emptied nested map stays stored under the primary key; only its statistics
				// are dropped.
				if (secondLevelMap.isEmpty()) {
					ageStatistics.removeKey(compoundKey);
					sizeStatistics.removeKey(compoundKey.getPrimaryKey());
				} else {
					ageStatistics.modifyKey(compoundKey);
					// Size info exists only if an earlier put passed a non-zero size, so without
					// it nothing is recorded.
					SizeStatistics.SizeInfo info = sizeStatistics.getSizeInfo(compoundKey.getPrimaryKey()); 
					if (info != null) {
						sizeStatistics.putSizeInfo(compoundKey.getPrimaryKey(), info.getKeySize(), secondLevelMap.getMemorySize());
					}
				}
				updateEvictor(compoundKey, LogElement.Type.REMOVE);
			}
		}
		return oldValue;
	}

    public void clear() {
		requestCounter.increment();
		// Size statistics are cleared too, so getMemorySize() holds no old totals after clear().
		if (!data.isEmpty()) {
			// The keys are copied because they are needed after data.clear() to log one REMOVE per
			// former top-level key.
			Set<Object> keys = new HashSet<Object>(data.keySet());
			data.clear();
			ageStatistics.clear();
			sizeStatistics.clear();
			updateEvictor(keys, LogElement.Type.REMOVE);
		}
	}

    /**
     * Counts a request but never a hit or miss.
     */
    public boolean containsKey(Object key) {
		requestCounter.increment();
		if (key instanceof CompoundKey) {
			return containsMapping((CompoundKey)key);
		} else {
			return data.containsKey(key);
		}
	}
	
	private boolean containsMapping(CompoundKey key) {
		Map<Object, Object> secondLevelMap = getSecondLevelMap(key, false);
		if (secondLevelMap == null) {
			return false;
		} else {
			return secondLevelMap.containsKey(key.getSecondaryKey());
		}
	}
	
	// TODO Use of a Map Factory pattern would be nice here (so that we can use a normal Map as well as a SizedMap).
	// The cast of 'secondLevel' to SizedMap is a problem.
	private synchronized SizedMap getSecondLevelMap(CompoundKey key, boolean createIfAbsent) {
		// Synchronized on the map so two threads putting the same new primary key cannot each
		// create a nested map; a primary key holding a plain value throws IllegalStateException.
		Object secondLevel = data.get(key.getPrimaryKey());
		if (createIfAbsent && secondLevel == null) {
			secondLevel = new SizedMap();
			data.put(key.getPrimaryKey(), secondLevel);
		} else  if (secondLevel != null && !(secondLevel instanceof SizedMap)) {
			throw new IllegalStateException("Key \"" + key.getPrimaryKey() + "\" does not yield a nested map.");
		}
		return (SizedMap)secondLevel;
	}

	/**
	 * A null key list visits every entry, while an empty list visits none.
	 */
	public void accept(BackendGridVisitor visitor) {
		visitor.visitMap(this);
		List<Object> interestedKeys = visitor.getKeysToVisit();
		if (interestedKeys == null) {
			visitAllEntries(visitor);
		} else {
			visitEntriesForKeys(visitor, interestedKeys);
		}
		visitor.leaveMap(this);
	}
	
	private void visitEntriesForKeys(BackendGridVisitor visitor,
			List<Object> interestedKeys) {
		for (Object key : interestedKeys) {
			// Reads data directly, so visits count no requests or hits; under compound storage the
			// visited value is the nested SizedMap.
			Object value = data.get(key);
			if (value != null) {
				visitor.visitMapEntry(key, value);
			}
		}
	}

	private void visitAllEntries(BackendGridVisitor visitor) {
		for (Map.Entry<Object, Object> entry : data.entrySet()) {
			visitor.visitMapEntry(entry.getKey(), entry.getValue());
		}
	}
	
	public String getName() {
		return this.mapId;
	}
	
	public boolean isInitialized() {
		return this.initialized;
	}
	
	protected void setInitialized() {
		this.initialized = true;
	}
	
	public void initialize() {
		// Repeat calls do nothing; without an evictor set, a CMPDCTTLEvictor is used.
		if (this.initialized) return;
		
		PDCLogging.PDC_INFO.info("initialize() called on BackendMap '" + getMapName() + "'");
		
		if (evictor == null) {
			evictor = new CMPDCTTLEvictor();
		}
		
        // With this trigger the evictor must be a CMPDCTTLEvictor, since it is added as the
        // notifier's listener through a cast.
        if (triggers.contains(EvictionTriggers.EVICTIONTRIGGER_MEMORY_USAGE_THRESHOLD)) {
        	PDCLogging.PDC_INFO.info("Memory Usage Notifier created and Threshold set to: "+ thresholdPercentage);
	        notifier = new MemoryUsageNotifier(thresholdPercentage); 
			notifier.addListener((CMPDCTTLEvictor)evictor);
        }

		// The flag is set only after the evictor is ready, so apply() sends nothing to it before
		// this point.
		evictor.initialize(this.parentGridId, this.getMapName(), this);
		this.initialized = true;
	}
	
	private void assertNotInitialized() {
		if (this.initialized) {
			throw new IllegalStateException("This method cannot be called after the map has been initialized.");
		}
	}
	
	private void updateEvictor(Object key, LogElement.Type type) {
		
		// Wraps one key so single changes and clear() share the same log path.
		Set<Object> keySet = new HashSet<Object>();
		keySet.add(key);
		updateEvictor(keySet, type);
	}
	
	private void updateEvictorForPut(Object key, LogElement.Type type, long totalSize) {
		// Only put logs carry the size, stamped with the current time.
		List<LogElement> elements = Arrays.asList((LogElement)new CMPDCLogElement(type, key, System.currentTimeMillis(), totalSize));
		LogSequence sequence = new CMPDCLogSequence(elements, getName());			
		apply(sequence);  
	}
	
	private void updateEvictor(Set<Object> keySet, LogElement.Type type) {
		List<LogElement> elements = new ArrayList<LogElement>();
	
		for (Object key : keySet) {
			LogElement element = new CMPDCLogElement(type, key, System.currentTimeMillis());
			elements.add(element);
		}
		LogSequence sequence = new CMPDCLogSequence(elements, getName());
		apply(sequence);
	}
	
	protected void apply(LogSequence sequence) {
		// Changes made before initialize() are not logged anywhere, so the evictor learns only of
		// later ones.
		if (!this.isInitialized()) return;
		
		evictor.apply(sequence);
	}
	
	public Evictor getEvictor() {
		return evictor;
	}

	/**
	 * Throws IllegalStateException once the map is initialized.
	 */
	public void setEvictor(Evictor e) throws IllegalStateException {
		assertNotInitialized();
		this.evictor = e;
	}
	
	void setMemoryUsageThresholdPercentage(double percentage) {
		this.thresholdPercentage = percentage;
	}

	public EnumSet<EvictionTriggers> getEvictionTriggers() {
		return this.triggers;
	}

	public void setEvictionTriggers(EnumSet<EvictionTriggers> triggers) throws IllegalStateException {
		assertNotInitialized();
		this.triggers = triggers;
	}
	
	void destroy() {
		// The evictor may still be null before initialize(), hence the early return.
		if (!isInitialized()) return;
		evictor.destroy();
	}

	public boolean containsEntry(Object key) {
		return data.containsKey(key);
	}

	/**
	 * Handler method for the evictor this map passes itself to in initialize(): counts an
	 * eviction, not a request, and logs nothing back to the evictor.
	 */
	public void removeEntry(Object key) {
		evictionCounter.increment();
		data.remove(key);
		ageStatistics.removeKey(key);
		sizeStatistics.removeKey(key);
	}
	
	/**
	 * Only entries put with non-zero sizes add to this total.
	 */
	public long getMemorySize() {
		return this.sizeStatistics.getTotalSize();
	}

	public Iterator<Object> getKeys() throws CacheException {
		// Iterates the live top-level keys, so primary keys of compound storage appear, not
		// secondary keys.
		return this.data.keySet().iterator();
	}

}
