/*
 * Maps a JPA entity in ANN_VERSION whose 32-character String id comes from the uuid-type4-hex
 * generator under the AUTO strategy, plus a basic int column named version. Public accessors
 * delegate to private static pc methods. These touch the field directly when no StateManager is
 * attached, and otherwise report reads and writes to the manager. The manager moves values in and
 * out through pcReplaceField and pcProvideField using absolute indexes, with id at 0 and version
 * at 1. Object ids are StringId instances, and the static block registers field names, types and
 * flags with PCRegistry at class load.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name = "ANN_VERSION")
public class Version implements PersistenceCapable {

    /**
     * When no StateManager or detached state decides first, an id that is neither null nor empty
     * makes pcIsDetached return TRUE.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "uuid-type4-hex")
    @Column(length = 32)
    private String id;

    @Basic
    private int version;

    /**
     * Goes through pcGetid so an attached manager sees the read of field 0 first.
     */
    public String getId() {
        return this.pcGetid(this);
    }

    /**
     * With a manager attached, the change is reported through settingStringField with the old and
     * new ids instead of being written here.
     */
    public void setId(String id) {
        this.pcSetid(this, id);
    }

    /**
     * Reads field 1 through pcGetversion, which notifies an attached manager before returning.
     */
    public int getVersion() {
        return this.pcGetversion(this);
    }

    /**
     * Passes the old and new int to settingIntField when managed; unmanaged instances store the
     * value directly.
     */
    public void setVersion(int version) {
        this.pcSetversion(this, version);
    }
    public int pcGetEnhancementContractVersion() { return 1674154; }

    static Class class$(String className) {try {return Class.forName(className);} catch (ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage());}}
    /**
     * Resets id to null and version to 0, the same values a fresh instance already holds.
     */
    protected void pcClearFields() {
        this.id = null;
        this.version = 0;
    }

    /**
     * oid must be a StringId or pcCopyKeyFieldsFromObjectId throws ClassCastException; clearing
     * happens before sm and the key are installed.
     */
    public PersistenceCapable pcNewInstance (org.apache.openjpa.enhance.StateManager sm, Object oid, boolean clear) {
        Version result = new Version();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }
    public PersistenceCapable pcNewInstance (org.apache.openjpa.enhance.StateManager sm, boolean clear) {
        Version result = new Version();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Must match the number of entries in pcFieldNames and the cases in the switch methods.
     */
    protected static int pcGetManagedFieldCount() {
        return 2;
    }

    /**
     * There is no default case, so any index outside 0 and 1 falls out of the switch to
     * IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        switch (index-pcInheritedFieldCount) {
            case 0:
                this.id = this.pcStateManager.replaceStringField(this, index);
                return;
            case 1:
                this.version = this.pcStateManager.replaceIntField(this, index);
                return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Processes indexes in array order; an invalid one throws after the earlier fields have
     * already been replaced.
     */
    public void pcReplaceFields(int[] arr) {
        int limit = arr.length;
        for (int i = 0; i<limit; i++) {
            pcReplaceField(arr[i]);
        }
    }

    /**
     * Gives the manager the raw field value without the accessingField notification the getters
     * send.
     */
    public void pcProvideField(int index) {
        switch (index-pcInheritedFieldCount) {
            case 0:
                this.pcStateManager.providedStringField(this, index, this.id);
                return;
            case 1:
                this.pcStateManager.providedIntField(this, index, this.version);
                return;
        }
        throw new IllegalArgumentException();
    }

    public void pcProvideFields(int[] arr) {
        int limit = arr.length;
        for (int i = 0; i<limit; i++) {
            pcProvideField(arr[i]);
        }
    }

    /**
     * Copies values straight across: id shares the same String reference and version is copied as
     * a primitive.
     */
    protected void pcCopyField(Version fromValue, int index) {
        switch (index-pcInheritedFieldCount) {
            case 0:
                this.id = fromValue.id;
                return;
            case 1:
                this.version = fromValue.version;
                return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * A manager mismatch is checked before the null test, so two unmanaged instances get
     * IllegalStateException rather than IllegalArgumentException.
     */
    public void pcCopyFields(Object fromObject, int[] arr) {
        Version o = (Version) fromObject;
        if (o.pcStateManager != this.pcStateManager) {
            throw new IllegalArgumentException();
        } else if (this.pcStateManager == null) {
            throw new IllegalStateException();
        }
        int limit = arr.length;
        for (int i = 0; i<limit; i++) {
            pcCopyField(o, arr[i]);
        }
    }

    public Object pcGetGenericContext() {
        return this.pcStateManager==null?null:this.pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        return this.pcStateManager==null?null:this.pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        return this.pcStateManager==null?false:this.pcStateManager.isDeleted();
    }

    /**
     * RedefinitionHelper.dirtyCheck runs before isDirty so the manager can refresh its change
     * tracking before answering.
     */
    public boolean pcIsDirty() {
        if (this.pcStateManager==null) {
            return false;
        }
        StateManager self = this.pcStateManager;
        org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(self);
        if(self.isDirty()) {
            return true;
        }
        return false;
    }

    public boolean pcIsNew() {
        return this.pcStateManager==null?false:this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        return this.pcStateManager==null?false:this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        return this.pcStateManager==null?false:this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        return this.pcStateManager==null?false:this.pcStateManager.serializing();
    }

    public void pcDirty(String fieldName) {
        if(this.pcStateManager==null) {
            return;
        }
        this.pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    /**
     * Returns the manager's version object, not the version field; unmanaged instances get null.
     */
    public Object pcGetVersion() {
        return this.pcStateManager==null?null:this.pcStateManager.getVersion();
    }

    /**
     * An attached manager decides its successor through replaceStateManager; only an unmanaged
     * instance takes sm directly.
     */
    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        if (this.pcStateManager!=null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
            return;
        }
        this.pcStateManager = sm;
    }

    /**
     * Both overloads throw InternalException, so key values are never copied from this class into
     * an object id.
     */
    public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier supplier, Object oid) {
        throw new org.apache.openjpa.util.InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new org.apache.openjpa.util.InternalException();
    }

    /**
     * Stores the StringId value at absolute index 0 (id), adding the inherited count the switch
     * methods subtract.
     */
    public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer consumer, Object oid) {
        org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId) oid;
        consumer.storeStringField(0+this.pcInheritedFieldCount, o.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId)oid;
        this.id = o.getId();
    }

    /**
     * Casts the argument to String and wraps it with versionClass; a non-String argument throws
     * ClassCastException.
     */
    public Object pcNewObjectIdInstance(Object oid)  {
        return new StringId(this.versionClass, (java.lang.String)oid);
    }

    /**
     * Built from the current id, which is still null on an instance that has not been assigned
     * one.
     */
    public Object pcNewObjectIdInstance () {
        return new StringId(this.versionClass, id);
    }

    /**
     * With no manager the field is returned as is; otherwise accessingField(0) runs first so the
     * manager can react before the read.
     */
    private final static java.lang.String pcGetid(Version objectRef) {
        if (objectRef.pcStateManager==null) {
            return objectRef.id;
        }
        objectRef.pcStateManager.accessingField(pcInheritedFieldCount+0);
        return objectRef.id;
    }

    private final static void pcSetid(Version objectRef, java.lang.String valueToSet) {
        if (objectRef.pcStateManager==null) {
            objectRef.id = valueToSet;
            return;
        }
        objectRef.pcStateManager.settingStringField(objectRef, pcInheritedFieldCount+0, objectRef.id, valueToSet, 0);
    }

    /**
     * Same pattern as pcGetid, but for absolute index 1.
     */
    private final static int pcGetversion(Version objectRef) {
        if (objectRef.pcStateManager==null) {
            return objectRef.version;
        }
        objectRef.pcStateManager.accessingField(pcInheritedFieldCount+1);
        return objectRef.version;
    }

    private final static void pcSetversion(Version objectRef, int valueToSet) {
        if (objectRef.pcStateManager==null) {
            objectRef.version = valueToSet;
            return;
        }
        objectRef.pcStateManager.settingIntField(objectRef, pcInheritedFieldCount+1, objectRef.version, valueToSet, 0);
    }

    /**
     * Checks run in order: manager state, then non-DESERIALIZED detached state, then a non-empty
     * id. An id of "" counts like null here, and since pcisDetachedStateDefinitive returns false,
     * the final case returns null rather than FALSE.
     */
    public java.lang.Boolean pcIsDetached() {
        if (pcStateManager!=null) {
            if (pcStateManager.isDetached()) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        if (pcGetDetachedState()!=null&&pcGetDetachedState()!=org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        if (id!=null && !"".equals(id)) {
            return Boolean.TRUE;
        }
        if(!pcisDetachedStateDefinitive()) {
            return null;
        }
        return Boolean.FALSE;
    }

    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        this.pcDetachedState = state;
    }

    /**
     * Transient, so default Java serialization skips both the detached state and the manager.
     */
    private transient Object pcDetachedState;
    protected transient StateManager pcStateManager;
    /**
     * Left unset here and filled in by the static block, in pcFieldNames order.
     */
    private static byte pcFieldFlags[];
    private static Class pcFieldTypes[];
    private static String pcFieldNames[] = { "id", "version" };
    private static int pcInheritedFieldCount = 0;
    private static Class pcPCSuperclass;
    /**
     * Static, but also read through this in pcNewObjectIdInstance; it must be initialised before
     * the static block registers the class.
     */
    private static Class versionClass = class$("com.ibm.norbevia.internal.annotations.pojos.Version");
    static {
            // Types follow pcFieldNames order, with Integer.TYPE standing for the primitive int
            // version.
            Class[] types = pcFieldTypes = new Class[] { class$("java.lang.String"), Integer.TYPE, };
            byte[] flags = pcFieldFlags = new byte[] { 26, 26, };
            // Passes a new Version instance, so the constructor runs during class loading;
            // pcPCSuperclass is never assigned and goes in as null.
            PCRegistry.register(versionClass, pcFieldNames, types, flags, pcPCSuperclass, "Version", new Version());
        }
}
