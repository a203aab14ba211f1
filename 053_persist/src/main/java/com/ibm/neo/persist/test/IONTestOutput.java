package com.ibm.neo.persist.test;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Test helper that turns documents into JSON strings with ObjectIds and chosen keys removed, so
 * output can be compared across runs.
 */
public class IONTestOutput {
	
	
	/**
	 * Removes all ObjectIds and the extra keys passed in
	 * @param nobj nobject to serialize
	 * @param extraKeys extra keys to remove
	 * @return json string of nobject
	 */
	public static String serialize(Nobject nobj, String...extraKeys){
		IONObject obj = new IONObject();
		// The encoded document is new, so it can be cleaned in place.
		nobj.encodeION(obj);
		removeKeys(obj, extraKeys);
		return obj.toString();
	}
	
	/**
	 * Serialize IONObject in json
	 * Duplicates IONObject to prevent accidentally messing with it
	 * @param obj the object to serialize
	 * @param extraKeys keys to remove before serializing
	 * @return json string of the object
	 */
	public static String serialize(IONObject obj, String...extraKeys){
		// The removal is done on the duplicate, so the caller's object keeps its ObjectIds and
		// keys.
		IONObject obj2 = obj.duplicate();
		removeKeys(obj2, extraKeys);
		return obj2.toString();
	}
	
	public static String serialize(Collection<? extends Nobject> nobjCollection, String... extraKeys) {
		List<String> out = new ArrayList<String>( nobjCollection.size() );
		for ( Nobject nobj : nobjCollection ) {
			out.add( serialize( nobj, extraKeys ) );
		}
		// The output uses List.toString, for example "[{...}, {...}]", in the collection's
		// iteration order.
		return out.toString();
	}

	/**
	 * remove all ObjectIDs & Optional for removal
	 * @param obj the object to clean up
	 * @param extraKeys which will be removed
	 */
	public static void removeKeys(IONObject obj, String...extraKeys){
		Iterator<Map.Entry<String,Object>> iter = obj.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry<String,Object> e = iter.next();
			Object v = e.getValue();
			boolean removed = false;
			for(String k : extraKeys){
				// The removed flag stops a second iter.remove() on the same entry when extraKeys
				// lists the key twice, which would throw IllegalStateException.
				if(!removed && e.getKey().equals(k)){
					iter.remove();
					removed = true;
				}
			}
			if(v instanceof IONObjectId){
				// The same guard applies here: an entry already removed by key must not be removed
				// again.
				if(!removed){
					iter.remove();
				}
			}else if(v instanceof IONObject){
				// The value was read before any removal, so an entry that was just removed is
				// still cleaned recursively, with no effect on the result.
				removeKeys((IONObject)v, extraKeys);
			}else if(v instanceof IONArray){
				removeKeys((IONArray)v, extraKeys);
			}
		}
	}
	
	/**
	 * remove all ObjectIDs & optional for removal
	 * @param arr the array to clean up; ObjectIds are replaced by null
	 * @param extraKeys which will be removed
	 */
	public static void removeKeys(IONArray arr, String... extraKeys){
		ListIterator<Object> iter = arr.listIterator();
		while (iter.hasNext()){
			Object e = iter.next();
			if(e instanceof IONObjectId){
				// Array elements are set to null rather than removed, so the array keeps its
				// length and positions.
				iter.set(null);
			}else if(e instanceof IONObject){
				removeKeys((IONObject)e, extraKeys);
			}else if(e instanceof IONArray){
				removeKeys((IONArray)e, extraKeys);
			}
		}
	}


	private IONTestOutput(){}

}
