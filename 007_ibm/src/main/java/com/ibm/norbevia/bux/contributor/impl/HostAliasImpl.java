/*
 * Immutable pair of a host alias and a host name, returned unchanged through the HostAlias
 * interface; the constructor stores both arguments as given, nulls included.
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.service.atom.ext.intf.HostAlias;

/**
 * Toolbox implementation of the HostAlias Interface
 */

public class HostAliasImpl implements HostAlias
{
    private final String alias;
    private final String name;

    public HostAliasImpl(String alias, String name)
    {
        this.alias = alias;
        this.name = name;
    }

    @Override
    public String getHostAlias()
    {
        return alias;
    }

    @Override
    public String getHostName()
    {
        return name;
    }
}
