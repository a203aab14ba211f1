/*
 * Describes a named map that carries a pluggable evictor and a set of eviction triggers. Both
 * setters declare IllegalStateException, so an implementation may refuse changes in some states.
 */
package com.ibm.norbevia.pdc;

import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;
import com.ibm.norbevia.pdc.core.eviction.Evictor;

import java.util.EnumSet;

public interface BackingMap
{
    public String getMapName();
    public Evictor getEvictor();
    public void setEvictor(Evictor evictor) throws IllegalStateException;
    public EnumSet<EvictionTriggers> getEvictionTriggers();
    public void setEvictionTriggers(EnumSet<EvictionTriggers> triggers) throws IllegalStateException;
}
