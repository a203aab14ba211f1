/*
 * Holds one namespace's authentication result: the CAM ID, display name and user name given at
 * construction, plus a Visa set later. It serializes itself by hand, writing a version long, the
 * three strings and then the Visa object. readExternal must read them in the same order and
 * rejects any other version.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.Visa;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class InternalVisa implements Externalizable {
    /**
     * Written in place of a null string because writeUTF cannot take null; readExternal maps any
     * string equal to it back to null.
     */
    private static final String NULL_STRING = "null";

    private static final long serialVersionUID = -6816533782745589488L;

    // CAM Identity
    private String camid;

    // Display Argument
    private String displayName;

    // Authentication Argument
    private String username;

    // Result of Authentication
    private Visa visa;

    public InternalVisa() {
        super();
    }

    public InternalVisa(String theCamid, String theDisplayName, String theUsername) {
        super();
        this.camid = theCamid;
        this.displayName = theDisplayName;
        this.username = theUsername;
    }

    public String getCAMID() {
        return camid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUsername() {
        return username;
    }

    public Visa getVisa() {
        return visa;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long version = in.readLong();
        if (version != serialVersionUID) {
            throw new IOException("Unknown version: " + Long.toString(version));
        }

        camid = in.readUTF();
        if (camid.equals(NULL_STRING)) {
            camid = null;
        }

        displayName = in.readUTF();
        if (displayName.equals(NULL_STRING)) {
            displayName = null;
        }

        username = in.readUTF();
        if (username.equals(NULL_STRING)) {
            username = null;
        }

        // The Visa goes through standard object serialization, so it may be null but must itself
        // be serializable.
        visa = (Visa) in.readObject();
    }

    public void setVisa(Visa theVisa) {
        this.visa = theVisa;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(serialVersionUID);
        writeString(out, camid);
        writeString(out, displayName);
        writeString(out, username);
        out.writeObject(visa);
        out.flush();
    }

    private void writeString(ObjectOutput theOutput, String theString) throws IOException {
        if (theString == null) {
            theOutput.writeUTF(NULL_STRING);
        } else {
            theOutput.writeUTF(theString);
        }
    }
}
