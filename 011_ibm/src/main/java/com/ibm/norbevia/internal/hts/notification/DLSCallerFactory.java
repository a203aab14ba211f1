package com.ibm.norbevia.internal.hts.notification;

/**
 * Factory class to provide access to the DLSCaller instances.
 */
public class  DLSCallerFactory 
{
	/** singleton for the class that communicates with Delivery-Service */
	private static DLSCaller callerImplementation = new DLSCallerImpl();
	
	/**
	 * Accessor for the caller implementation.
	 * 
	 * @return the active caller implementation
	 */
	public static DLSCaller getCaller()
	{
		// Returns a DLSCallerImpl unless setCaller has replaced it; the field is static, so the
		// choice is shared by every caller in the class loader.
		return callerImplementation;
	}
	
	/**
	 * Overrides the caller implementation returned in future calls to getCaller
	 * @param caller - the desired caller implementation.
	 */
	public static void setCaller(DLSCaller caller) 
	{
		// No null check is made, so passing null makes later getCaller calls return null.
		callerImplementation = caller;
	}
}
