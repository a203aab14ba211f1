/*
 * Identifies a logging source by string ID and build number.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface Component
{
    public String getID();
    
    public int getBuildNumber();
}
