package com.ibm.norbevia.camaaa.internal.legacy.auth;

import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.handler.UniqueHashCode;

import java.io.IOException;

/**
 * Abstract base class for legacy visas. It handles the registration of visas
 * with the legacy visa manager.
 **/
public abstract class BaseLegacyVisa extends UniqueHashCode implements Visa
{
	/**
	 * Marks a visa that has never been registered with BaseLegacyVisaManager.
	 */
	public static final int NOT_CLONED = -1;
	
	private int visaRef;
	
	public BaseLegacyVisa( ) {
		this.visaRef = NOT_CLONED;
	}
	
	/**
	 * addRefs
	 * 
	 * Registers this visa with the visa manager and gives the cloned visa the same reference,
	 * adding a reference count for it.
	 * 
	 * @param clonedVisa
	 */
	protected void addRefs( BaseLegacyVisa clonedVisa ) {
		BaseLegacyVisaManager blvm = BaseLegacyVisaManager.getInstance();
		this.visaRef = blvm.addVisa(this);
		clonedVisa.setRef(this.visaRef);
		blvm.addVisaRef( this.visaRef );		
	}
	
	/**
	 * Releases one reference to this visa in the visa manager.
	 * @return true if the visa was never registered or no references remain.
	 */
	final public boolean canLogoff() {
		// An unregistered visa holds no count, so nothing needs releasing before logoff.
		if( this.visaRef == NOT_CLONED ) return true;
		// True only once the count reaches zero and the entry is removed, or when the key is
		// already gone.
		return BaseLegacyVisaManager.getInstance().removeVisa(this.visaRef);
	}
	
	/**
	 * Each legacy visa must be responsible for doing its own deep copy or specifically copying itself. As we don't
	 * know the implementation then we have to delegate this to the actual implementation.
	 * @return The cloned Visa
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	abstract public BaseLegacyVisa cloneVisa( ) throws IOException, ClassNotFoundException;

	/**
	 * This method returns the visa reference.
	 * @return Visa Reference.
	 */
	int getRef( ) {
		return this.visaRef;
	}
	
	/**
	 * This method is responsible for setting the ref that is created by the visa manager.
	 * @param theVisaRef
	 */
	void setRef( final int theVisaRef ) {
		this.visaRef = theVisaRef;
	}
}
