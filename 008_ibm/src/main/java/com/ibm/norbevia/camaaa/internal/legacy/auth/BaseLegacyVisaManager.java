package com.ibm.norbevia.camaaa.internal.legacy.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an internal class that is Not Supported for external use
 *
 * This class keeps reference counts for registered legacy visas.
 *
 */
final public class BaseLegacyVisaManager
{
	/**
	 * Created once in the static block and shared by every legacy visa.
	 */
	private static BaseLegacyVisaManager instance;
	private final Map<Integer, VisaReference> visas;

	static {
		// Create the single global visa manager object.
		instance = new BaseLegacyVisaManager();
	}

	private BaseLegacyVisaManager()
	{
		visas = new HashMap<Integer, VisaReference>( );
	}

	static BaseLegacyVisaManager getInstance() {
		return instance;
	}

	/*
	 * Registers a visa with the manager. If the visa is already registered its reference is returned,
	 * otherwise the visa's hashcode, or the next unused value after it, is used as the ID for the visa in the map.
	 */
	synchronized int addVisa( BaseLegacyVisa visa ) {
		// A visa that is still NOT_CLONED looks up key -1; this finds nothing unless some visa's
		// hash code is itself -1.
		VisaReference ref = visas.get( visa.getRef() );
		if( ref != null ) return visa.getRef();

		// The key starts at the visa's hash code; if that key is taken the next unused key is used.
		int refKey = visa.hashCode();
		while( visas.containsKey( refKey ) ) refKey++;
		visas.put( refKey, new VisaReference( visa ) );
		return refKey;
	}

	/**
	 * Increments the reference count of a registered visa.
	 * @param theRef
	 */
	synchronized void addVisaRef( int theRef ) {
		// Throws NullPointerException if theRef is not registered; callers must pass a key
		// returned by addVisa.
		VisaReference ref = visas.get( theRef );
		ref.incReferenceCount();
	}

	/**
	 * Returns the registered visa for a reference and increments its reference count.
	 * @param theRef
	 * @return The visa
	 */
	synchronized BaseLegacyVisa getVisa( int theRef ) {
		VisaReference ref = visas.get( theRef );
		ref.incReferenceCount();
		return ref.getVisa();
	}

	/**
	 * Decrements the count and drops the entry once it reaches zero. An unknown key returns true,
	 * so calling it again after removal still allows logoff.
	 */
	synchronized boolean removeVisa( int theRef ) {
		VisaReference ref = visas.get( theRef );

		if( ref != null ) {
			int refCount = ref.decReferenceCount();
			if( refCount != 0 ) return false;
			visas.remove( theRef );
		}

		return true;
	}

	private class VisaReference {
		private final BaseLegacyVisa visa;
		private int count;

		VisaReference( BaseLegacyVisa theVisa ) {
			this.visa = theVisa;
			// A new entry starts at 1; addRefs then adds one more for the clone.
			this.count = 1; /* The registering visa holds the first reference */
		}

		synchronized int decReferenceCount() {
			return --count;
		}

		synchronized BaseLegacyVisa getVisa() {
			return visa;
		}

		synchronized void incReferenceCount() {
			++count;
		}
	}
}
