package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * This is an abstract class that the ICD Service Manager implements and sets in the OSGI Bridge 
 * in order to allow the Service Manager to call into the Feature Activator in order to start OSGI services
 */

public abstract class ICDStarter {
	
	/**
	 * Guarded by the class lock; both static methods synchronize on it, so a set cannot interleave
	 * with a start call.
	 */
	private static ICDStarter theStarterInstance = null;
	
	/**
	 * This method sets the instance of the Starter that will be later on used by the Service Manager to start services.
	 * @param starterInstance the starter to use, or null to clear it
	 */
	public static synchronized void setStarterInstance(ICDStarter starterInstance)
	{
		theStarterInstance = starterInstance;
	}
	
	/**
	 * Start the ICD Services
	 * @return true if a starter instance was set and asked to start the services, false otherwise
	 */
	public static synchronized boolean startICDServices()
	{
		if(null != theStarterInstance)
		{
			// The return value of startServices is ignored, so true here only means a starter was
			// present and called.
			theStarterInstance.startServices();
			return true;
		}
		return false;
	}
	
	public abstract boolean startServices();
}
