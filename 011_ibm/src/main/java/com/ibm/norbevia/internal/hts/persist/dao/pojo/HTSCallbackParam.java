/*
 * Maps one row of HTS_CALLBACKPARAM: a string id, a qualified-name string, a large text value and
 * a lazily fetched many-to-one link to an HTSCallback. It implements OpenJPA's PersistenceCapable
 * contract by hand. Each public getter and setter goes through a private static pcGet/pcSet
 * helper. That helper works on the field directly while no StateManager is attached, and otherwise
 * reports the read or write to the attached StateManager by a fixed field index. Those indices (0
 * htsCallback, 1 id, 2 qname, 3 value, offset by pcInheritedFieldCount, which is 0) are shared by
 * the copy, replace, provide and object-id methods and by the arrays registered with PCRegistry
 * when the class loads.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.util.GuidUtils;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.persistence.jdbc.Index;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name = "HTS_CALLBACKPARAM")
public class HTSCallbackParam
/** @openjpa.Enhancement */
      implements PersistenceCapable {

    /**
     * Primary key, at most 50 characters and required. The same value backs the StringId object id
     * built by pcNewObjectIdInstance and read back by pcCopyKeyFieldsFromObjectId.
     */
    @Basic(optional = false)
    @Id
    @Column(name = "callbackParamId", length = 50, nullable = false)    
    private String id;

    @Basic
    @Column(name = "qname", length = 250)
    private String qname;

    /**
     * Stored as a large object column, with no length limit declared, unlike qname's 250.
     */
    @Lob
    @Column(name = "value")
    private String value;

    /**
     * Lazy fetch means the referenced row may not be loaded yet. Reads must go through
     * getHtsCallback, so the state manager hears of the access before the raw field is returned.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @Index
    @JoinColumn(name = "callbackId")
    @Column(length = 50)
    private HTSCallback htsCallback = null;

    /**
     * Leaves every field null and assigns no id, unlike the two-argument constructor.
     * pcNewInstance and the static registration both build instances through it.
     */
    public HTSCallbackParam() {
    }

    public HTSCallbackParam(String qname, String value) {
        // A fresh object has no state manager yet, so each setter here falls through to a plain
        // field write.
        setId(GuidUtils.create());
        setQname(qname);
        setValue(value);
    }

    /**
     * Like every getter, delegates to a pcGet helper so an attached state manager can load the
     * field before it is read.
     */
    public String getId() {
        return this.pcGetid(this);
    }

    /**
     * On a managed instance the new key goes to settingStringField rather than straight into the
     * field.
     */
    public void setId(String callbackParamId) {
        this.pcSetid(this, callbackParamId);
    }

    public String getQname() {
        return this.pcGetqname(this);
    }

    public void setQname(String qname) {
        this.pcSetqname(this, qname);
    }

    public HTSCallback getHtsCallback() {
        return this.pcGethtsCallback(this);
    }

    public void setHtsCallback(HTSCallback htsCallback) {
        this.pcSethtsCallback(this, htsCallback);
    }

    public String getValue() {
        return this.pcGetvalue(this);
    }

    public void setValue(String value) {
        this.pcSetvalue(this, value);
    }

// <editor-fold defaultstate="collapsed" desc="Generated Code">
//  Generated Code Below

    /** @openjpa.Enhancement */
    protected static int pcGetManagedFieldCount() {
        // Must equal the length of pcFieldNames, pcFieldTypes and pcFieldFlags and the number of
        // switch cases below.
        return 4;
    }
 
    /** @openjpa.Enhancement */
    protected void pcCopyField(HTSCallbackParam fromObject, int field) {
        // Turns the absolute index into a local one. With pcInheritedFieldCount 0, field 3 gives
        // case 3 (value), while -1 or 4 throw IllegalArgumentException.
        int i = field - pcInheritedFieldCount;
        if (i < 0) throw new IllegalArgumentException();
        switch (i) {
            case 0:
                // Copies the reference, so both instances then point at the same HTSCallback
                // object.
                this.htsCallback = fromObject.htsCallback;
                break;
            case 1:
                this.id = fromObject.id;
                break;
            case 2:
                this.qname = fromObject.qname;
                break;
            case 3:
                this.value = fromObject.value;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** @openjpa.Enhancement */
    protected void pcClearFields () {
        // Called by pcNewInstance when clear is true; afterwards all four fields are null.
        this.htsCallback = null;
        this.id = null;
        this.qname = null;
        this.value = null;
    }

    /** @openjpa.Enhancement */
    public Boolean pcIsDetached() {
        // Gives three answers. With a state manager attached, it returns what that manager
        // reports. Without one, any detached state other than DESERIALIZED gives TRUE.
        if(this.pcStateManager != null) {
            if(this.pcStateManager.isDetached())
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        } 
        else if(this.pcGetDetachedState() != null && this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        else if(!pcisDetachedStateDefinitive()) {
            return null;
        }
        else return Boolean.FALSE;
    }

    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    /** @openjpa.Enhancement */
    public int pcGetEnhancementContractVersion() {
        return 1674154;
    }

    
    /** @openjpa.Enhancement */
    public void pcReplaceField(int field) {
        // Pulls the current value for one field out of the state manager into the raw field. The
        // htsCallback case needs a cast because replaceObjectField returns Object. With no state
        // manager attached, the dereference throws NullPointerException.
        int i = field - pcInheritedFieldCount;
        if (i < 0) throw new IllegalArgumentException();
        switch (i) {
            case 0:
                this.htsCallback = (com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback) this.pcStateManager.replaceObjectField(
                        this, field);
                break;
            case 1:
                this.id = pcStateManager.replaceStringField(this, field);
                break;
            case 2:
                this.qname = pcStateManager.replaceStringField(this, field);
                break;
            case 3:
                this.value = pcStateManager.replaceStringField(this, field);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** @openjpa.Enhancement */
    public void pcReplaceFields(int[] fields) {
        // Processes indices in array order, so an invalid index partway through throws after the
        // earlier fields are already replaced.
        for (int i = 0; i < fields.length; i++) this.pcReplaceField(fields[i]);
    }

    /** @openjpa.Enhancement */
    public void pcProvideField(int field) {
        // Pushes the raw field value to the state manager directly, bypassing the pcGet helpers,
        // so no accessingField callback fires.
        int i = field - pcInheritedFieldCount;
        if (i < 0) throw new IllegalArgumentException();
        switch (i) {
            case 0:
                this.pcStateManager.providedObjectField(this, field, this.htsCallback);
                break;
            case 1:
                this.pcStateManager.providedStringField(this, field, this.id);
                break;
            case 2:
                this.pcStateManager.providedStringField(this, field, this.qname);
                break;
            case 3:
                this.pcStateManager.providedStringField(this, field, this.value);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** @openjpa.Enhancement */
    public void pcProvideFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) this.pcProvideField(fields[i]);
    }

    private static final com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback pcGethtsCallback(
            HTSCallbackParam instance) {
        // An unmanaged instance returns the raw field. A managed one first reports access to local
        // index 0, letting the manager load the lazy reference into htsCallback before it is
        // returned.
        if (instance.pcStateManager == null) return instance.htsCallback;
        instance.pcStateManager.accessingField(instance.pcInheritedFieldCount + 0);
        return instance.htsCallback;
    }

    private static final void pcSethtsCallback(HTSCallbackParam instance,
            com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback val) {
        if (instance.pcStateManager == null) {
            instance.htsCallback = val;
            return;
        }
        // This branch never assigns htsCallback itself. The state manager receives the old and new
        // values and decides how the field changes.
        instance.pcStateManager.settingObjectField(instance,
                instance.pcInheritedFieldCount + 0,
                instance.htsCallback,
                val,
                0);
    }

    private static final String pcGetid(HTSCallbackParam instance) {
        if (instance.pcStateManager == null) return instance.id;
        // Same pattern as pcGethtsCallback, with local index 1 for id.
        instance.pcStateManager.accessingField(instance.pcInheritedFieldCount + 1);
        return instance.id;
    }

    private static final void pcSetid(HTSCallbackParam instance, String val) {
        if (instance.pcStateManager == null) {
            instance.id = val;
            return;
        }
        // Same as pcSethtsCallback; the key field is left for the state manager to update.
        instance.pcStateManager.settingStringField(instance,
                instance.pcInheritedFieldCount + 1,
                instance.id,
                val,
                0);
    }

    private static final String pcGetqname(HTSCallbackParam instance) {
        if (instance.pcStateManager == null) return instance.qname;
        // Local index 2 identifies qname.
        instance.pcStateManager.accessingField(instance.pcInheritedFieldCount + 2);
        return instance.qname;
    }

    private static final void pcSetqname(HTSCallbackParam instance, String val) {
        if (instance.pcStateManager == null) {
            instance.qname = val;
            return;
        }
        // As with the other setters, a managed instance changes qname only through the state
        // manager.
        instance.pcStateManager.settingStringField(instance,
                instance.pcInheritedFieldCount + 2,
                instance.qname,
                val,
                0);
    }

    private static final String pcGetvalue(HTSCallbackParam instance) {
        if (instance.pcStateManager == null) return instance.value;
        // Local index 3 identifies value, the LOB column.
        instance.pcStateManager.accessingField(instance.pcInheritedFieldCount + 3);
        return instance.value;
    }

    private static final void pcSetvalue(HTSCallbackParam instance, String val) {
        if (instance.pcStateManager == null) {
            instance.value = val;
            return;
        }
        // A managed instance changes value only through the state manager.
        instance.pcStateManager.settingStringField(instance,
                instance.pcInheritedFieldCount + 3,
                instance.value,
                val,
                0);
    }

    /** @openjpa.Enhancement */
    public Object pcFetchObjectId() {
        // An unmanaged instance has no object id and gets null.
        return (this.pcStateManager == null) ? null : this.pcStateManager.fetchObjectId();
    }

    /** @openjpa.Enhancement */
    public void pcDirty(String fieldName) {
        if (this.pcStateManager == null) return;
        this.pcStateManager.dirty(fieldName);
    }

    /** @openjpa.Enhancement */
    public boolean pcIsDirty() {
        if (this.pcStateManager == null) return false;
        else {
            // Runs the helper's dirty check on the state manager before reading the flag, so the
            // result reflects that check.
            RedefinitionHelper.dirtyCheck(this.pcStateManager);
            return this.pcStateManager.isDirty();
        }
    }

    /** @openjpa.Enhancement */
    public boolean pcIsPersistent() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isPersistent();
    }

    /** @openjpa.Enhancement */
    public boolean pcIsTransactional() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isTransactional();
    }

    /** @openjpa.Enhancement */
    public boolean pcIsNew() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isNew();
    }

    /** @openjpa.Enhancement */
    public boolean pcIsDeleted() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isDeleted();
    }

    /** @openjpa.Enhancement */
    public boolean pcSerializing() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.serializing();
    }

    /** @openjpa.Enhancement */
    public PersistenceCapable pcNewInstance(StateManager sm, Object o, boolean clear) {
        // Builds a fresh instance, optionally clears it, and attaches sm. It then copies the key
        // out of o, which must be a StringId or the cast in pcCopyKeyFieldsFromObjectId fails.
        HTSCallbackParam result = new HTSCallbackParam();
        if (clear) result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(o);
        return result;
    }

    /**
     * Class caches filled on first use by the pcFieldTypes initializer.
     */
    static Class stringClass;

    static Class htsCallbackClass;

    /** @openjpa.Enhancement */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        HTSCallbackParam result = new HTSCallbackParam();
        if (clear) result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /** @openjpa.Enhancement */
    public Object pcNewObjectIdInstance(Object o) {
        // Wraps a raw string key in a StringId bound to this class. A non-String argument throws
        // ClassCastException.
        return new StringId(HTSCallbackParam.class, (String)o);
    }

    /** @openjpa.Enhancement */
    public Object pcNewObjectIdInstance() {
        // Reads the raw id field, not getId, so no access is reported to the state manager.
        return new StringId(HTSCallbackParam.class, this.id);
    }

    /** @openjpa.Enhancement */
    public void pcCopyKeyFieldsToObjectId(Object o) {
        // Both overloads throw InternalException on every call. Key values only flow from an
        // object id into this class, never the reverse.
        throw new InternalException();
    }

    /** @openjpa.Enhancement */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object o) {
        throw new InternalException();
    }

    /** @openjpa.Enhancement */
    public void pcCopyKeyFieldsFromObjectId(Object o) {
        // Writes the raw field, skipping pcSetid, so the state manager is not notified.
        this.id = ((StringId)o).getId();
    }

    /** @openjpa.Enhancement */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object o) {
        StringId objectId = (StringId) o;
        // Hands the key to the consumer under absolute index 1 (id) instead of writing it into
        // this object.
        fc.storeStringField(pcInheritedFieldCount + 1,
                objectId.getId());
    }

    /** @openjpa.Enhancement */
    public Object pcGetGenericContext() {
        return (this.pcStateManager == null) ? null : this.pcStateManager.getGenericContext();
    }

    /** @openjpa.Enhancement */
    public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    /** @openjpa.Enhancement */
    public void pcReplaceStateManager(StateManager sm)
            throws SecurityException {
        // An existing manager decides, through replaceStateManager, which manager replaces it.
        // Only an unmanaged instance takes sm as is.
        if (this.pcStateManager != null) 
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
        else this.pcStateManager = sm;
    }

    /** @openjpa.Enhancement */
    public Object pcGetVersion() {
        return (this.pcStateManager == null) ? null : this.pcStateManager.getVersion();
    }

    /**
     * A null value marks the instance as unmanaged, and each pc helper branches on that. Being
     * transient, it is never serialized.
     */
    protected transient StateManager pcStateManager;
    /** @openjpa.Enhancement */
    public void pcCopyFields(Object o, int[] fields) {
        HTSCallbackParam other = (HTSCallbackParam) o;
        // The other object must share this exact state manager, and that manager must be non-null.
        // The mismatch check runs first.
        if (other.pcStateManager != this.pcStateManager)
            throw new IllegalArgumentException();
        if (this.pcStateManager == null) throw new IllegalStateException();
        for (int i = 0; i < fields.length; i++)
            this.pcCopyField(other, fields[i]);
    }

    /**
     * Transient like pcStateManager. Any non-null value other than DESERIALIZED makes pcIsDetached
     * return TRUE.
     */
    private transient Object pcDetachedState;
    /** @openjpa.Enhancement */
    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    /** @openjpa.Enhancement */
    public void pcSetDetachedState(Object state) {
        this.pcDetachedState = state;
    }

    /**
     * Array position is the local field index used by every switch above, so the order here must
     * match them.
     */
    private static String[] pcFieldNames = new String[]{"htsCallback", "id", "qname", "value"};

    /**
     * Evaluated in textual order. The first String slot loads java.lang.String into stringClass,
     * and the next two reuse the cached value.
     */
    private static Class[] pcFieldTypes = new Class[]{(HTSCallbackParam.htsCallbackClass != null)?HTSCallbackParam.htsCallbackClass :
                                                                                                    (HTSCallbackParam.htsCallbackClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback")),
        (HTSCallbackParam.stringClass != null)?HTSCallbackParam.stringClass :
        (HTSCallbackParam.stringClass = loadClass("java.lang.String")),
        (HTSCallbackParam.stringClass != null)?HTSCallbackParam.stringClass :
        (HTSCallbackParam.stringClass = loadClass("java.lang.String")),
        (HTSCallbackParam.stringClass != null)?HTSCallbackParam.stringClass :
        (HTSCallbackParam.stringClass = loadClass("java.lang.String"))};

    /**
     * One flag byte per field, in the same order as pcFieldNames.
     */
    private static byte[] pcFieldFlags = new byte[]{5, 26, 26, 26};

    /**
     * No persistent superclass, which matches pcInheritedFieldCount being 0.
     */
    private static Class pcPCSuperclass = null;

    private static int pcInheritedFieldCount = 0;

    // Registration must run after the metadata fields above are initialized.
    static {
        // The template instance comes from the no-arg constructor, so it carries no id. New
        // managed instances are made from it through pcNewInstance.
        PCRegistry.register(
                HTSCallbackParam.class,
                HTSCallbackParam.pcFieldNames,
                HTSCallbackParam.pcFieldTypes,
                HTSCallbackParam.pcFieldFlags,
                HTSCallbackParam.pcPCSuperclass,
                "HTSCallbackParam",
                new HTSCallbackParam());
    }

    static Class loadClass(String className) {
        try {
            // The one-argument Class.forName also initializes the named class. A failure is
            // rethrown as NoClassDefFoundError, which, being an Error, escapes static
            // initialization unwrapped.
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
 
//  Generated Code Ends Here
// </editor-fold>

}
