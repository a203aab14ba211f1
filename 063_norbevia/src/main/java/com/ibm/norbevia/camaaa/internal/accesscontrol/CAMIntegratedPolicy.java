package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlModule;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Combines an optional label-based (LB) policy and an optional DAC policy; an absent policy grants
 * access.
 */
public class CAMIntegratedPolicy implements IntegratedPolicy {
    private static final long serialVersionUID = 847362549601L; // serial for V1.0
    private static final int MAJOR_VERSION = 1;
    private static final int MINOR_VERSION = 0;
    private final AccessControlModule acm;
    private Policy dacPolicy;
    private Policy lbPolicy;

    /**
     * Used to create a new CAM integrated policy
     */
    public CAMIntegratedPolicy() {
        acm = AccessControlModuleImpl.getInstance();

    }

    /**
     * Clones a integrated policy (clones both the DAC and LBPolicy contained by this instance)
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow clone shares the contained policies until each is cloned below.
        CAMIntegratedPolicy clonedPolicy = (CAMIntegratedPolicy) super.clone();
        if (dacPolicy != null) {
            clonedPolicy.dacPolicy = (Policy) dacPolicy.clone();
        }
        if (lbPolicy != null) {
            clonedPolicy.lbPolicy = (Policy) lbPolicy.clone();
        }

        return clonedPolicy;
    }

    @Override
    public void destroy() {
        if (dacPolicy != null) {
            dacPolicy.destroy();
            dacPolicy = null;
        }
        if (lbPolicy != null) {
            lbPolicy.destroy();
            lbPolicy = null;
        }
    }

    /**
     * @returns the DAC policy contained with this integrated policy
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#getDACPolicy()
     */
    @Override
    public Policy getDACPolicy() {
        return dacPolicy;
    }

    /**
     * @returns the LB policy contained with this integrated policy
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#getLBPolicy()
     */
    @Override
    public Policy getLBPolicy() {
        return lbPolicy;
    }

    /**
     * returns true if access for permission is allowed. Permission is allowed if and only if (LBPolicy doesn't exist or allows access) and (DACPolicy doesn't exist or allows access)
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#isAccessGranted(com.ibm.norbevia.internal.camaaa.accesscontrol.Identity, java.lang.String)
     */
    @Override
    public boolean isAccessGranted(Identity identity, String permission) {
        boolean lbPolicyAccess = true;
        if (lbPolicy != null) {
            lbPolicyAccess = lbPolicy.isAccessGranted(identity, permission);
        }

        boolean dacPolicyAccess = true;
        // DAC is only evaluated when the LB policy grants access, so a denial skips it.
        if (lbPolicyAccess && dacPolicy != null) {
            dacPolicyAccess = dacPolicy.isAccessGranted(identity, permission);
        }

        return lbPolicyAccess && dacPolicyAccess;
    }

    /**
     * Reads a integrated policy from the given byte stream
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#readFrom(java.io.ByteArrayInputStream)
     */
    @Override
    public void readFrom(ByteArrayInputStream input) throws IOException {
        // Existing policies are released first; if reading fails part way, this instance may hold
        // only some policies.
        destroy();

        ObjectInputStream in = new ObjectInputStream(input);

        // The serial guards the stream format; any other value is rejected before reading further.
        long serial = in.readLong();
        if (serial != serialVersionUID) {
            throw new IOException("Unkown version: " + Long.toString(serial));
        }

        int theMajorVersion = in.readInt();
        // Minor version is read to stay aligned with the stream even though it is ignored.
        int theMinorVersion = in.readInt(); // minor isn't used

        // Reject major version above the known major version
        if (theMajorVersion > MAJOR_VERSION) {
            throw new IOException("Unsupported version: " + Integer.toString(theMajorVersion));
        }

        // This is the current version
        boolean containsLbPolicy = in.readBoolean();

        boolean containsDacPolicy = in.readBoolean();

        // Order must match writeTo: LB policy first, then DAC.
        if (containsLbPolicy) {
            lbPolicy = acm.getLBPolicy();
            // Reads from the raw input, after the header written by the flushed
            // ObjectOutputStream.
            lbPolicy.readFrom(input);
        }

        if (containsDacPolicy) {
            dacPolicy = acm.getPolicy();
            dacPolicy.readFrom(input);
        }
    }

    /**
     * Sets the DAC policy
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#setDACPolicy(Policy)
     */
    @Override
    public void setDACPolicy(Policy aDacPolicy) {
        if (dacPolicy != null) {
            // The old policy is destroyed even if the same instance is passed in again.
            dacPolicy.destroy();
        }

        dacPolicy = aDacPolicy;
    }

    /**
     * Sets the LB policy
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#setLBPolicy(Policy)
     */
    @Override
    public void setLBPolicy(Policy anLbPolicy) {
        if (lbPolicy != null) {
            lbPolicy.destroy();
        }

        lbPolicy = anLbPolicy;
    }

    /**
     * Writes a integrated policy to the given stream
     * @see com.ibm.norbevia.internal.camaaa.accesscontrol.IntegratedPolicy#writeTo(java.io.ByteArrayOutputStream)
     */
    @Override
    public void writeTo(ByteArrayOutputStream output) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(output);

        // Version number
        out.writeLong(serialVersionUID);
        out.writeInt(MAJOR_VERSION);
        out.writeInt(MINOR_VERSION);

        // Note written policies are in correspondence with the content of this integrated policy
        out.writeBoolean(lbPolicy != null);
        out.writeBoolean(dacPolicy != null);

        // Flush before nested policies write to the raw stream, otherwise their bytes would
        // precede the buffered header.
        out.flush();

        if (lbPolicy != null) {
            lbPolicy.writeTo(output);
        }

        if (dacPolicy != null) {
            dacPolicy.writeTo(output);
        }
    }
}
