package com.ibm.norbevia.bux.osgibridge.delegate;

// This class is used to create a new instance of the validator
public abstract class BiBusRequestValidatorFactory
{
    /**
     * Access is synchronized, so a set made on one thread is seen by later gets on others; null
     * until set.
     */
    private static BiBusRequestValidatorFactory theValidatorFactory = null;
    
    public static synchronized void setInstance(BiBusRequestValidatorFactory instance)
    {
        theValidatorFactory = instance;
    }
    
    public static synchronized BiBusRequestValidatorFactory getInstance()
    {
        return theValidatorFactory;
    }
    /**
     * Create an instance of the request validator
     * 
     * @return request validator
     */
    public abstract BiBusRequestValidator create();
}
