package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

import org.apache.commons.lang.NullArgumentException;

/**
 * Like the OIDs from mongo - quasi-structured and used as identifiers for the
 * document instances.
 */
public class IONObjectId implements IONArtifact {
    private final String mIdentifier;

    /**
     * Construct a String-based object identifier.
     * 
     * @param identifier
     *            - the string identifier.
     * 
     * @throws NullArgumentException
     *             if the 'identifier' is null
     */
    public IONObjectId(String identifier) {
        if (null == identifier) {
            throw new NullArgumentException("identifier");
        }
        // Non-null is guaranteed from here on, which equals, hashCode and compareTo rely on.
        mIdentifier = identifier;
    }

    /**
     * Get the identifier for this object.
     * 
     * @return the identifier String.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public JSONArtifact toJSONArtifact() {
        JSONObject jsonObj = new JSONObject();
        // Produces {"$oid": id}, the form IONHelper.toION decodes back into this type.
        jsonObj.put("$oid", mIdentifier);
        return jsonObj;
    }

    @Override
    public IONObjectId duplicate() {
        return new IONObjectId(getIdentifier());
    }

    @Override
    public String toString() {
        try {
            return toJSONArtifact().serialize(true);
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IONObjectId)) {
            return false;
        }
        return mIdentifier.equals(((IONObjectId) o).mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    @Override
    public int compareTo(IONArtifact other) {
        // A non-ObjectId argument throws ClassCastException; ordering is plain String order on the
        // identifiers.
        IONObjectId o = (IONObjectId)other;
        if(o==null){
            return 1;
        }
        return mIdentifier.compareTo(o.mIdentifier);
    }
}
