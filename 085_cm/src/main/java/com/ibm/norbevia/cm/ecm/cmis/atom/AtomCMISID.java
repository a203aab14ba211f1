package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISID;

/**
 * The id of an object that an Atom entry carries (its cmis:objectId value), used as given in the
 * URIs of the AtomPub binding.
 */
class AtomCMISID implements CMISID
{
    private final String value;

    AtomCMISID(String value)
    {
        this.value = value;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // This is the bare id, so it can go straight into the text of a URI.
        return value;
    }
}
