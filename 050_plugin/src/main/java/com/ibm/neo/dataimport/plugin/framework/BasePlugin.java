/*
 * Gives concrete plugins a name, a priority and an ordering by priority, so that PluginManager can
 * key plugins by name and sort each chain. The name and priority are fixed only through
 * package-private setters. toString reports the fields by reflection.
 */
package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.plugin.IPlugin;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Default implementation for a plugin base.
 * <p/>
 * The name defaults to the class name, the priority to 0.
 *
 */
public abstract class BasePlugin
    implements IPlugin
{
    /**
     * getClass() runs on the concrete subclass, so by default each plugin is named after its own
     * runtime class.
     */
    private String mName = getClass().getName();
    private int mPriority = 0;

    protected BasePlugin()
    {
        super();
    }

    @Override
    final public String getName()
    {
        return mName;
    }

    /**
     * Package-private, so only code in this package can rename a plugin; a null name is rejected
     * because PluginManager uses the name as a map key.
     */
    final void setName(String name)
    {
        if (null == name) {
            throw new NullArgumentException("name");
        }
        this.mName = name;
    }

    @Override
    final public int getPriority()
    {
        return mPriority;
    }

    final void setPriority(int priority)
    {
        this.mPriority = priority;
    }

    /**
     * Orders by priority alone, so plugins with equal priority compare as 0; for example, 1
     * against 5 gives -1 and 5 against 1 gives 1, and a null argument always gives -1.
     */
    @Override
    final public int compareTo(IPlugin other)
    {
        if (null == other || getPriority() < other.getPriority()) {
            return -1;
        }

        if (getPriority() > other.getPriority()) {
            return 1;
        }

        return 0;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
