package com.ibm.norbevia.jdbc.twc.jackson.core;

/**
 * Interface that components may implement to expose their version.
 */
public interface Versioned
{
    /**
     * Accessor for finding out version of the bundle that provided this
     * class.
     *
     * @return Version of this object
     */
    public Version version();

}
