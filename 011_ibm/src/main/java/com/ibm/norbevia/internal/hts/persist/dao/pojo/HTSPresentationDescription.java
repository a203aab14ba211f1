/*
 * Maps a presentation description (an id, a large text body and a content type) to the
 * HTS_PRESENTATIONDESCRIPTION table and implements OpenJPA's PersistenceCapable contract by hand.
 * Public getters and setters go through static pc accessors, which read and write the fields
 * directly while no StateManager is attached and otherwise report each access or change to it.
 * Field indexes are shared by every pc method and by the static registration: 0 is contentType, 1
 * is description and 2 is id, offset by pcInheritedFieldCount, which is 0. The static block
 * registers the class with PCRegistry once the field metadata arrays are initialized.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name = "HTS_PRESENTATIONDESCRIPTION")
public class HTSPresentationDescription implements PersistenceCapable {

    private static final long serialVersionUID = 70009003l;

    /**
     * Primary key of up to 50 characters; OpenJPA wraps it in a StringId, and hashCode reads it.
     */
    @Basic(optional = false)
    @Id
    @Column(name = "presentationDescriptionId", nullable = false, length = 50)
    private String id;

    /**
     * Mapped as a LOB, so the text has no column length limit here, unlike the other two columns.
     */
    @Basic(optional = false)
    @Lob
    @Column(name = "description", nullable = false )
    private String description;

    @Basic(optional = false)
    @Column(name = "contentType", nullable = false, length = 250)
    private String contentType;

    /**
     * Creates a new instance of HTSPresentationDescription
     */
    public HTSPresentationDescription() {        
    }

    /**
     * A null or empty content type becomes "text/plain"; id and description stay null until their
     * setters run.
     */
    public HTSPresentationDescription( String contentType ) {
        if ( contentType == null || "".equals( contentType ) ) {
            contentType = "text/plain";
        }
        this.contentType = contentType;
    }

    /**
     * Through pcGetid, so a managed instance tells its StateManager about the read before the
     * field is returned.
     */
    public String getId() {
        return pcGetid(this);
    }

    /**
     * When a StateManager is attached, this does not assign the field itself; the manager receives
     * the old and new values and writes the field back.
     */
    public void setId( String presentationDescriptionId ) {
        pcSetid(this, presentationDescriptionId);
    }

    public String getDescription() {
        return pcGetdescription(this);
    }

    public void setDescription( String description ) {
        pcSetdescription(this, description);
    }

    public String getContentType() {
        return pcGetcontentType(this);
    }

    public void setContentType( String contentType ) {
        pcSetcontentType(this, contentType);
    }

    /**
     * Equality needs all three fields to match; any null field on the other instance gives false,
     * so two instances with null ids are never equal.
     */
    @Override
        public boolean equals( Object anOther ) {
        
        if ( !(anOther instanceof HTSPresentationDescription) ) {
            return false;
        }
        
        HTSPresentationDescription other = (HTSPresentationDescription) anOther;
        
        if ( other == null ) {
            return false;
        }
        
        if ( other.getId() == null || !other.getId().equals( getId() ) ) {
            return false;
        }
        
        if ( other.getDescription() == null || !other.getDescription().equals( getDescription() ) ) {
            return false;
        }
        
        if ( other.getContentType() == null || !other.getContentType().equals( getContentType() ) ) {
            return false;
        }
        
        return true;
    }

    /**
     * Uses only the id, which stays consistent with equals because equal instances must have
     * equal, non-null ids.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }


    /**
     * The order of this array fixes the field indexes used by every switch below, so reordering it
     * or the fields would misroute values.
     */
    private static String[] pcFieldNames = { "contentType", "description", "id" };
    private static Class[] pcFieldTypes = new Class[] { HTSPresentationDescription.stringClass
            != null ? HTSPresentationDescription.stringClass : (HTSPresentationDescription.stringClass = HTSPresentationDescription.class$("java.lang.String")),
            HTSPresentationDescription.stringClass
            != null ? HTSPresentationDescription.stringClass : (HTSPresentationDescription.stringClass = HTSPresentationDescription.class$("java.lang.String")),
            HTSPresentationDescription.stringClass
            != null ? HTSPresentationDescription.stringClass : (HTSPresentationDescription.stringClass = HTSPresentationDescription.class$("java.lang.String")) };
    private static byte[] pcFieldFlags = new byte[] { 26, 26, 26 };
    private static Class pcPCSuperclass;

    /**
     * Nulls all managed fields so a fresh instance carries no state before the StateManager fills
     * it.
     */
    protected void pcClearFields() {
        this.contentType = null;
        this.description = null;
        this.id = null;
    }

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError;
     * stringClass and descriptionClass cache its results.
     */
    static Class class$( String s ) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Builds a managed copy whose id comes from the given object id, which must be a StringId or
     * the cast in pcCopyKeyFieldsFromObjectId fails.
     */
    public PersistenceCapable pcNewInstance( StateManager stateManager, Object oid, boolean clearFields ) {
        HTSPresentationDescription instance = new HTSPresentationDescription();
        if (clearFields) {
            instance.pcClearFields();
        }
        // Set directly rather than through pcReplaceStateManager, since the new instance has no
        // previous manager to consult.
        instance.pcStateManager = stateManager;
        instance.pcCopyKeyFieldsFromObjectId(oid);
        return instance;
    }

    public PersistenceCapable pcNewInstance( StateManager stateManager, boolean clearFields ) {
        HTSPresentationDescription instance = new HTSPresentationDescription();
        if (clearFields) {
            instance.pcClearFields();
        }
        instance.pcStateManager = stateManager;
        return instance;
    }

    /**
     * Must equal the length of pcFieldNames and the number of cases handled by the switches.
     */
    protected static int pcGetManagedFieldCount() {
        return 3;
    }

    /**
     * Pulls one field's value from the StateManager; for example index 2 gives relative 2, so id
     * is replaced, while a negative index or one above 2 throws IllegalArgumentException.
     */
    public void pcReplaceField( int i ) {
        int relative = i - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                contentType = pcStateManager.replaceStringField(this, i);
                return;

            case 1:
                description = pcStateManager.replaceStringField(this, i);
                return;

            case 2:
                id = pcStateManager.replaceStringField(this, i);
                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Applies pcReplaceField to each index in array order; an invalid index stops the loop with
     * fields before it already replaced.
     */
    public void pcReplaceFields( int indexes[] ) {
        int i = 0;

        for (; i < indexes.length; i++) {
            pcReplaceField(indexes[i]);
        }
    }

    /**
     * The reverse of pcReplaceField: hands the current field value to the StateManager under the
     * same index mapping.
     */
    public void pcProvideField( int i ) {
        int relative = i - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                pcStateManager.providedStringField(this, i, contentType);
                return;

            case 1:
                pcStateManager.providedStringField(this, i, description);
                return;

            case 2:
                pcStateManager.providedStringField(this, i, id);
                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields( int indexes[] ) {
        int i = 0;

        for (; i < indexes.length; i++) {
            pcProvideField(indexes[i]);
        }
    }

    /**
     * Copies one field from another instance by index without notifying any StateManager;
     * pcCopyFields checks that both share one manager first.
     */
    protected void pcCopyField( HTSPresentationDescription source, int i ) {
        int relative = i - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                contentType = source.contentType;
                return;

            case 1:
                description = source.description;
                return;

            case 2:
                id = source.id;
                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields( Object other, int indexes[] ) {
        HTSPresentationDescription source = (HTSPresentationDescription) other;
        // Checked before the null test, so two unmanaged instances pass this check and then fail
        // with IllegalStateException.
        if (source.pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < indexes.length; i++) {
            pcCopyField(source, indexes[i]);
        }
    }

    public Object pcGetGenericContext() {
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }

    /**
     * An unmanaged instance is never dirty; for a managed one the helper gets a chance to detect
     * changes before the manager answers.
     */
    public boolean pcIsDirty() {
        if (pcStateManager == null) {
            return false;
        }
        StateManager stateManager = pcStateManager;
        RedefinitionHelper.dirtyCheck(stateManager);
        return stateManager.isDirty();
    }

    public boolean pcIsNew() {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }

    public void pcDirty( String fieldName ) {
        if (pcStateManager == null) {
            return;
        } else {
            pcStateManager.dirty(fieldName);
            return;
        }
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }

    /**
     * An existing manager decides which manager to keep through replaceStateManager; only an
     * unmanaged instance takes the new one directly.
     */
    public void pcReplaceStateManager( StateManager stateManager )
            throws SecurityException {
        if (pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(stateManager);
            return;
        } else {
            pcStateManager = stateManager;
            return;
        }
    }

    public int pcGetEnhancementContractVersion() {
        return 1674154;
    }

    /**
     * Transient, so serialization never carries the manager; null means the instance is unmanaged
     * and the accessors touch fields directly.
     */
    protected transient StateManager pcStateManager;

    /**
     * Both variants always throw InternalException, so the key can only be read back through the
     * object-id-from-fields direction.
     */
    public void pcCopyKeyFieldsToObjectId( FieldSupplier supplier, Object oid ) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId( Object oid ) {
        throw new InternalException();
    }

    /**
     * Passes the StringId's value to the consumer at absolute index 2, the id slot, instead of
     * writing the field.
     */
    public void pcCopyKeyFieldsFromObjectId( FieldConsumer consumer, Object oid ) {
        StringId stringId = (StringId) oid;
        consumer.storeStringField(2 + pcInheritedFieldCount, stringId.getId());
    }

    /**
     * Writes the id straight into the field without notifying a StateManager; pcNewInstance uses
     * this before handing the instance out.
     */
    public void pcCopyKeyFieldsFromObjectId( Object oid ) {
        StringId stringId = (StringId) oid;
        id = stringId.getId();
    }

    /**
     * The key must be a String, or the cast throws ClassCastException.
     */
    public Object pcNewObjectIdInstance( Object key ) {
        return new StringId(HTSPresentationDescription.descriptionClass != null ? HTSPresentationDescription.descriptionClass : (HTSPresentationDescription.descriptionClass = HTSPresentationDescription.class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription")), (String) key);
    }

    /**
     * Reads the id field directly, bypassing pcGetid, so no access is reported.
     */
    public Object pcNewObjectIdInstance() {
        return new StringId(HTSPresentationDescription.descriptionClass != null ? HTSPresentationDescription.descriptionClass : (HTSPresentationDescription.descriptionClass = HTSPresentationDescription.class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription")), id);
    }

    private static final String pcGetcontentType( HTSPresentationDescription instance ) {
        if (instance.pcStateManager == null) {
            return instance.contentType;
        } else {
            // Reports the read of index 0 before returning, giving the manager the chance to load
            // the value first.
            instance.pcStateManager.accessingField(pcInheritedFieldCount + 0);
            return instance.contentType;
        }
    }

    private static final void pcSetcontentType( HTSPresentationDescription instance, String value ) {
        if (instance.pcStateManager == null) {
            instance.contentType = value;
            return;
        } else {
            // The trailing 0 is the same in all three setters; the field keeps its old value
            // unless the manager writes the new one back.
            instance.pcStateManager.settingStringField(instance, pcInheritedFieldCount + 0, instance.contentType, value, 0);
            return;
        }
    }

    private static final String pcGetdescription( HTSPresentationDescription instance ) {
        if (instance.pcStateManager == null) {
            return instance.description;
        } else {
            instance.pcStateManager.accessingField(pcInheritedFieldCount + 1);
            return instance.description;
        }
    }

    private static final void pcSetdescription( HTSPresentationDescription instance, String value ) {
        if (instance.pcStateManager == null) {
            instance.description = value;
            return;
        } else {
            instance.pcStateManager.settingStringField(instance, pcInheritedFieldCount + 1, instance.description, value, 0);
            return;
        }
    }

    private static final String pcGetid( HTSPresentationDescription instance ) {
        if (instance.pcStateManager == null) {
            return instance.id;
        } else {
            instance.pcStateManager.accessingField(pcInheritedFieldCount + 2);
            return instance.id;
        }
    }

    private static final void pcSetid( HTSPresentationDescription instance, String value ) {
        if (instance.pcStateManager == null) {
            instance.id = value;
            return;
        } else {
            instance.pcStateManager.settingStringField(instance, pcInheritedFieldCount + 2, instance.id, value, 0);
            return;
        }
    }

    /**
     * No persistent superclass, so absolute and relative field indexes are equal.
     */
    private static int pcInheritedFieldCount = 0;
    static Class stringClass;
    static Class descriptionClass;

    static {
        pcPCSuperclass = null;
        // Runs after the static arrays above are initialized because it comes later in the source;
        // the last argument is a template instance built with the no-arg constructor.
        PCRegistry.register(HTSPresentationDescription.descriptionClass != null ? HTSPresentationDescription.descriptionClass : (HTSPresentationDescription.descriptionClass = HTSPresentationDescription.class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSPresentationDescription", new HTSPresentationDescription());
    }

    /**
     * Answers in three ways: the manager's view if one is attached, TRUE if a detached state other
     * than DESERIALIZED is recorded, otherwise null because pcisDetachedStateDefinitive returns
     * false.
     */
    public Boolean pcIsDetached() {
        if (pcStateManager != null) {
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        }
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        if (pcisDetachedStateDefinitive()) {
            return Boolean.FALSE;
        } else {
            return null;
        }
    }

    private boolean pcisDetachedStateDefinitive() {
        boolean definitive = false;
        return definitive;
    }

    /**
     * Transient like pcStateManager; it holds whatever object pcSetDetachedState last received,
     * and pcIsDetached compares it against PersistenceCapable.DESERIALIZED.
     */
    private transient Object pcDetachedState;

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState( Object state ) {
        pcDetachedState = state;
    }

}
