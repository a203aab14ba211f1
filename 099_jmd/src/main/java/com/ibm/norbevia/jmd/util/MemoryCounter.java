package com.ibm.norbevia.jmd.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Estimates the number of bytes used by a given object, including
 * every object it references. Each distinct object (by identity)
 * is counted once.
 * <p>
 * The estimate assumes:
 * <pre>
 * reference (pointer): 4 bytes
 * Base object size: 8 bytes
 * Base array size: 12 bytes
 * Object size rounded up to: 8 bytes
 * </pre>
 */
public final class MemoryCounter
{
    /** Reference size. */
    private static final int REFERENCE_SIZE = 4;
    /** Array overhead. */
    private static final int ARRAY_OVERHEAD = 4;
    /** Default instance overhead. */
    private static final int OBJECT_OVERHEAD = 8;
    /** Object boundary size. */
    private static final int OBJECT_BOUNDARY = 8;
    
    /** Identity hash set. */
    private final class IdentitySet
        extends IdentityHashMap<Object,Object>
    {
        private static final long serialVersionUID = 1L;

        public IdentitySet()
            { }

        /** Adds the object to the set. */
        public void add( Object o )
            { put( o, null ); }
    }
    /** Summary of class. */
    private final class ClassSummary
    {
        /** Base overhead of the fields and overhead of the class instance. */
        private final long overhead;
        /** List of reference fields of the class. */
        private final ArrayList<Field> referenceFields;
        
        /**
         * Constructor.
         * @param o overhead
         * @param rf reference fields
         */
        public ClassSummary( long o, ArrayList<Field> rf ) {
            overhead = o;
            referenceFields = rf;
        }
        
        /** @return overhead */
        public long getOverhead() {
            return overhead;
        }
        /** @return reference fields */
        public ArrayList<Field> getReferenceFields() {
            return referenceFields;
        }
    }

    /** Current byte count. */
    private long memoryUsed = 0;

    /** Elapsed computation time. */
    private long elapsedTimeMillis = 0;
    
    /** Object visited counter. */
    private int numberOfObjects = 0;
    
    /** Map of Class to IdentityHashSet of visited objects of the class. */
    IdentityHashMap<Class<?>,IdentitySet> visited = new IdentityHashMap<Class<?>,IdentitySet>();
    
    /** Summary of each class seen, including its instance cost in bytes. */
    HashMap<Class<?>, ClassSummary> classSummaryCache = new HashMap<Class<?>, ClassSummary>();

    /** Referenced objects still waiting to be measured, each under its runtime class. */
    private final ArrayDeque<Object> pending = new ArrayDeque<Object>();

    /**
     * Determine memory used for this object.
     *  
     * @param o Object to measure.
     */
    public MemoryCounter( Object o )
    {
    	if( o == null )
    		return;
    	elapsedTimeMillis = System.currentTimeMillis();
    	// The root object's runtime class is the key under which it is recorded as visited.
    	memoryUsed = computeMemoryUsed( o, o.getClass() );
    	while( ! pending.isEmpty() ) {
    		Object next = pending.pop();
    		memoryUsed += computeMemoryUsed( next, next.getClass() );
    	}
    	elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;
    }

    /**
     * Get total memory used and returned in bytes.
     * 
     * @return bytes of memory used
     */
    public long getMemoryUsed()
    {
    	return memoryUsed;
    }

    /**
     * Get total memory used and returned in human-readable form.
     * 
     * @return memory used with a unit suffix
     */
    public String getMemoryUsedHR()
    {
    	long mu = getMemoryUsed();
    	String unit = "B";
    	// Each step divides by 1024 only above 5120 of the current unit, so 6000 bytes reports
    	// "5KB" and 5000 bytes stays "5000B".
    	if( mu > 5*1024 ) {
    		unit = "KB";
    		mu = mu >> 10;
    	}
       	if( mu > 5*1024 ) {
    		unit = "MB";
    		mu = mu >> 10;
    	}
       	if( mu > 5*1024 ) {
    		unit = "GB";
    		mu = mu >> 10;
    	}
    	return String.valueOf(mu) + unit;
    }
    
    /** @return time used for measurement. */
    public long getElapsedTimeMillis()
    {
        return elapsedTimeMillis;
    }

    /** @return number of objects in graph. */
    public int getNumberOfObjects()
    {
    	return numberOfObjects;
    }

    /** @return number of unique objects in graph. */
    public int getNumberOfUniqueObjects()
    {
    	int count = 0;
    	// Objects are grouped by class, so summing the per-class sets gives the count of distinct
    	// objects seen.
    	for( Class<?> c : visited.keySet() )
    		count += visited.get(c).size();
    	return count;
    }

    /** @return number of classes referenced by graph. */
    public int getNumberOfClasses()
    {
    	return classSummaryCache.size();
    }

    /** @return counter of unique objects by class */
    public Counters getClassCounters()
    {
    	Counters cc = new Counters();
    	for( Class<?> c : visited.keySet() )
    		cc.setCounter(c.getName(), visited.get(c).size() );
    	return cc;
    }

    /**
     * Return an estimate of the number of bytes required to represent the
     * specified object.
     */
    private long computeMemoryUsed( Object o, Class<?> c )
    {
    	// Counts every visit, including repeats (null fields are counted where they are read), so
    	// the count can exceed the unique object count.
    	numberOfObjects++;
    	long bytes = 0;
        
    	// Already-visited and null objects add nothing, so shared references and cycles are
    	// counted once and the walk ends.
    	if( ! isRepeat( c, o ) ) {
    		if( c.isArray() ) {                    
    			bytes = OBJECT_OVERHEAD + ARRAY_OVERHEAD;
    			int length = Array.getLength( o );
    			if( length > 0 ) {
    				Object ao = Array.get( o, 0 );
    				Class<?> ac = c.getComponentType();
    				// Primitive arrays cost length times element size, for example an int[10] adds
    				// 12 + 40 = 52 bytes, with no rounding to the object boundary.
    				if( ao != null && ac.isPrimitive() ) {
    					// object of primitive types
    					bytes += length * getPrimitiveSize( ac );
    				} else {
    					// object of reference types
    					bytes += length * REFERENCE_SIZE;
    					// Each slot costs one reference; non-null elements are then measured by
    					// their own runtime class.
    					for( int i = 0; i < length; i++ ) {
    						ao = Array.get( o, i );
    						if( ao != null )
    							pending.push( ao );
    					}
    				}
    			}
    		}
    		else {
    			ClassSummary summary = getClassSummary( c );
    			bytes += summary.getOverhead();
    			for( Field field : summary.getReferenceFields() ) {
    				Object fo = null;
    				try {
    					// Fields that cannot be read are treated as null and add only their
    					// reference slot already in the overhead.
    					field.setAccessible( true );
    					fo = field.get( o );
    				} catch( Throwable t ) {
    				}
    				// A null field counts as a visited object but adds nothing and records nothing.
    				if( fo == null )
    					numberOfObjects++;
    				else
    					pending.push( fo );
    			}
    		}
    	}
        return bytes;
    }

    /**
     * Get size of primitive class in bytes.
     * @param c Class
     * @return size of a value of the class
     */
    private int getPrimitiveSize( Class<?> c )
    {
    	if( c == long.class || c == double.class )
    		return 8;
    	else if( c == int.class || c == float.class )
    		return 4;
    	else if( c == char.class || c == short.class )
    		return 2;
    	else 
    		return 1;
    }

    /**
     * Summarize details of class into references, fields, and measurements.
     *  
     * @param c Class to summarize.
     * @return class summary
     */
    private ClassSummary getClassSummary( Class<?> c )
    {
    	ClassSummary summary = classSummaryCache.get( c );
    	if( summary == null ) {
    		long overhead = OBJECT_OVERHEAD;
    		ArrayList<Field> fields = new ArrayList<Field>();
    		// Run up superclasses adding fields and costs...
    		Class<?> k = c;
    		do {
    			for( Field field : k.getDeclaredFields() ) {
    				if( ! field.isEnumConstant() ) {
    					// Ignore static fields...
    					int mods = field.getModifiers();
    					// Static fields belong to the class, not the instance, so they are neither
    					// costed nor followed.
    					if( (mods & Modifier.STATIC) == 0 ) {
    						Class<?> fclass = field.getType();
    						if( fclass.isPrimitive() ) {
    							overhead += getPrimitiveSize( fclass );
    						} else {
    							overhead += REFERENCE_SIZE;
    							fields.add( field );
    						}
    					}
    				}
    			}
                // Inherited fields count toward the instance; Object itself contributes only the
                // base overhead.
                k = k.getSuperclass();
    		} while( k != null && k != Object.class );
    		// Rounds up to the 8-byte boundary, for example 8 + 4 + 1 = 13 becomes 16, and 16
    		// stays 16.
    		final long remainder = overhead % (long)OBJECT_BOUNDARY;
    		if( remainder != 0 )
    			overhead = overhead - remainder + OBJECT_BOUNDARY;
    		summary = new ClassSummary( overhead, fields );
    		classSummaryCache.put( c, summary );
    		return summary;
    	}
    	return summary;
    }

    /**
     * Returns true for null or an object already recorded under this class; otherwise records it
     * and returns false, so each object is measured at most once.
     */
    private boolean isRepeat( Class<?> c, Object o )
    {
        // null counts as a repeat, so it adds nothing
        if( o == null )
            return true;

        // See if we have already seen this object
        IdentitySet set = visited.get( c );
        if( set == null ) {
            // First time we have ever seen an object of this type.
            set = new IdentitySet();
            visited.put( c, set );
        }
        // Test if we have seen this object yet...
        if( set.containsKey(o) )
        	return true;
        else {
        	set.add( o );
        	return false;
        }
    }
}
