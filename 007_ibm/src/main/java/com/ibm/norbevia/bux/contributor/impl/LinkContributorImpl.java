package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClass;
import com.ibm.norbevia.bux.service.atom.ext.intf.LinkContributor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Toolbox reference implementation for the Link-contributing baux extension
 */

public class LinkContributorImpl implements LinkContributor
{
    /**
     * Collects links added for one entry class; the list grows as addLink is called.
     */
    private final EntryClass entryClass;
    private final List<LinkDetails> listLinkDetails = new ArrayList<LinkDetails>();

    public LinkContributorImpl(EntryClass entryClass)
    {
        this.entryClass = entryClass;
    }

    @Override
    public List<LinkDetails> getLinkDetailsList()
    {
        // Read-only view; callers see later additions but cannot change the list.
        return Collections.unmodifiableList(listLinkDetails);
    }

    @Override
    public EntryClass getEntryClass()
    {
        return entryClass;
    }

    /**
     * Adds a link for this contribution.
     * 
     * This impl doesn't filter incoming links, so the implementation of this method cannot throw.
     */
    @Override
    public void addLink(LinkType linkType)
    {
        listLinkDetails.add(new LinkDetails(linkType));
    }

    @Override
    public String getPermissionPattern()
    {
        // Empty pattern and no capabilities: these links carry no permission or capability
        // requirement.
        return "";
    }

    @Override
    public List<String> getRequiredCapabilities()
    {
        return Collections.<String> emptyList();
    }
}
