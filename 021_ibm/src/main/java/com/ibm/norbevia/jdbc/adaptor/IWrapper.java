package com.ibm.norbevia.jdbc.adaptor;

/**
 * 
 * An object that implements will be used to create adaptor wrappers around
 * non-excluded driver created objects on demand.
 * 
 * 
 */
public interface IWrapper {

    /**
     * 
     * called to generate the adaptor wrapper for the given object
     * 
     * @param wrap
     *            the object to wrap
     * 
     * @return the adaptor wrapper
     * 
     */
    public AbstractAdaptor wrap(final Object wrap,
                                final AdaptorFactory factory);
}
