package com.ibm.neo.dataimport.nodel.artifacts;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents an {@link ImportArtifact} to extract content from when creating an
 * import set.
 */
public class ImportArtifact extends Nobject {

    /** The artifact identifier */
    public static final String KEY_ARTIFACT_ID = "artifact-id";

    /** The artifact type */
    private static final String KEY_TYPE = "type";

    /** The artifact state */
    private static final String KEY_STATE = "state";

    /** The artifact link */
    private static final String KEY_LINK = "link";

    /** The access key to the artifact */
    public static final String KEY_ACCESS_KEY = "access-key";

    /**
     * If this is set to true, the artifact is no longer referenced by its
     * originating set.
     */
    public static final String KEY_ORPHANED = "orphaned";

    /** The tenant id */
    public static final String KEY_TENANT_ID = "tenant-id";

    /** The blob id */
    private static final String KEY_BLOB_ID = "blob-id";

    /** The expiration date */
    public static final String KEY_EXPIRES = "expires";

    /** Supported artifact states. */
    public static enum State {
        /** The artifact is being created. */
        creating,
        /** The artifact was successfully imported. */
        done,
        /** We tried importing the artifact but it failed. */
        failed
    }

    /** The artifact identifier */
    private String artifactId;

    /** The type */
    private String type;

    /** The state */
    private State state;

    /** The link */
    private String link;

    /** The corresponding blob in the blobstore */
    private String blobId;

    /** The access key to this import artifact. */
    private String accessKey;

    /** The tenant id */
    private IONObjectId tenantId;

    /** {@link Date} when this object should be considered stale */
    private Date expires;

    /** Whether or not this artifact has been detached from its parent set. */
    private boolean orphaned;

    /** Returns the artifact id for the current artifact */
    public String getArtifactId() {
        return artifactId;
    }

    /** Sets the artifact id on the artifact. */
    public void setArtifactId(final String artifactId) {
        this.artifactId = artifactId;
    }

    /** Returns the type of artifact this is. */
    public String getType() {
        return type;
    }

    /** Sets the type of artifact we've created. */
    public void setType(final String type) {
        this.type = type;
    }

    /** Returns the state */
    public State getState() {
        return state;
    }

    /** Sets the state */
    public void setState(final State state) {
        this.state = state;
    }

    /** Returns the link associated with this artifact. */
    public String getLink() {
        return link;
    }

    /** Sets the link associated with this artifact. */
    public void setLink(final String link) {
        this.link = link;
    }

    /** Returns the id of the blob associated with this artifact. */
    public String getBlobId() {
        return blobId;
    }

    /** Sets the id of the blob associated with this artifact. */
    public void setBlobId(final String id) {
        this.blobId = id;
    }

    /** Returns the access key */
    public String getAccessKey() {
        return accessKey;
    }

    /** Sets the access key */
    public void setAccessKey(final String key) {
        this.accessKey = key;
    }

    /** Returns the tenant ID */
    public IONObjectId getTenantId() {
        return tenantId;
    }

    /** Sets the tenant ID */
    public void setTenantId(final IONObjectId tenantId) {
        this.tenantId = tenantId;
    }

    /** Returns a copy of the date after which the artifact is stale, or null. */
    public Date getExpires() {
        // Callers get a copy, so changing the returned Date does not change this artifact.
        if (expires == null) {
            return null;
        }
        return (Date) expires.clone();
    }

    /** Sets the date after which the artifact is stale; stores a copy. */
    public void setExpires(final Date expires) {
        // Stores a copy, so later changes to the caller's Date do not reach this artifact. Null
        // clears the expiry.
        if (expires == null) {
            this.expires = null;
        } else {
            this.expires = (Date) expires.clone();
        }
    }

    /** Returns whether the artifact has been detached from its originating set. */
    public boolean isOrphaned() {
        return orphaned;
    }

    /** Sets whether the artifact has been detached from its originating set. */
    public void setOrphaned(final boolean orphaned) {
        this.orphaned = orphaned;
    }

    /**
     * Writes every field under its key. blobId, tenantId and expires are left out when null. The
     * other fields are written even when null.
     */
    @Override
    public void encodeION(final IONObject obj) {
        super.encodeION(obj);
        obj.put(KEY_ARTIFACT_ID, artifactId);
        obj.put(KEY_TYPE, type);
        // The state is stored by enum name, such as "done", and must be set before encoding.
        // decodeION reads it back with State.valueOf, so renaming a constant breaks reading stored
        // artifacts.
        obj.put(KEY_STATE, state.name());
        obj.put(KEY_LINK, link);
        obj.putIfNotNull(KEY_BLOB_ID, blobId);
        obj.put(KEY_ACCESS_KEY, accessKey);
        obj.putIfNotNull(KEY_TENANT_ID, tenantId);
        obj.putIfNotNull(KEY_EXPIRES, expires);
        obj.put(KEY_ORPHANED, orphaned);
    }

    /**
     * Reverses encodeION. Keys left out because they were null decode back as null.
     */
    @Override
    public void decodeION(final IONObject obj) {
        super.decodeION(obj);
        artifactId = obj.getString(KEY_ARTIFACT_ID);
        type = obj.getString(KEY_TYPE);
        state = State.valueOf(obj.getString(KEY_STATE));
        link = obj.getString(KEY_LINK);
        blobId = obj.getString(KEY_BLOB_ID);
        accessKey = obj.getString(KEY_ACCESS_KEY);
        tenantId = obj.getIONObjectId(KEY_TENANT_ID);
        expires = obj.getDate(KEY_EXPIRES);
        // Artifacts stored without this key decode as not orphaned.
        orphaned = obj.getBoolean(KEY_ORPHANED, false);
    }

    /**
     * Two artifacts are equal only when the superclass state and every field match, including
     * expires and orphaned.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImportArtifact)) {
            return false;
        }
        ImportArtifact other = (ImportArtifact) o;
        return new EqualsBuilder().appendSuper(super.equals(o))
                .append(artifactId, other.artifactId).append(type, other.type)
                .append(state, other.state).append(link, other.link)
                .append(blobId, other.blobId)
                .append(accessKey, other.accessKey)
                .append(tenantId, other.tenantId).append(expires, other.expires)
                .append(orphaned, other.orphaned).isEquals();
    }

    /**
     * Uses the same fields as equals so that equal artifacts hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode())
                .append(artifactId).append(type).append(state).append(link)
                .append(blobId).append(accessKey).append(tenantId)
                .append(expires).append(orphaned).toHashCode();
    }
}
