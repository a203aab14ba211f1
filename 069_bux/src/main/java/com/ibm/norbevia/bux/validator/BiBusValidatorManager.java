package com.ibm.norbevia.bux.validator;

/**
 * Holds the factory used to create <code>BiBusValidator</code> instances.
 * 
 * A factory is registered through the <code>setService</code> method and
 * retrieved through the <code>getInstance</code> method.
 */
public class BiBusValidatorManager
{
    // The current Validator factory
    private static BiBusValidatorFactory theValidatorFactory = null;
    
    /**
     * Sets a new factory
     * @param service the BiBusValidatorFactory implementation
     */
    public synchronized static void setService(BiBusValidatorFactory service)
    {
        // Replaces any factory set before; passing null clears it, and later getInstance calls
        // then return null.
        theValidatorFactory = service;
    }
    
    /**
     * Returns the registered factory.
     * @return the current Factory to be used, if any 
     */
    public synchronized static BiBusValidatorFactory getInstance()
    {
        // May be null when no factory has been set, so callers must check before creating
        // validators.
        return theValidatorFactory;
    }
}
