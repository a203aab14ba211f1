/*
 * Maps a named text property belonging to an Annotation to a row of ANN_ANNOTATION_PROPS, and
 * implements OpenJPA's PersistenceCapable contract so a StateManager can track it. Public getters
 * and setters go through static pc accessors. When a StateManager is attached, these accessors
 * report each read or write to it by field index; with none attached, they touch the fields
 * directly. The four managed fields share one index order (annotation 0, id 1, name 2, value 3).
 * The registration arrays, the replace, provide and copy switches, and the key-copy methods all
 * depend on that order. When the class loads, the static initializer registers its field metadata
 * with PCRegistry.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

@Entity
@Table(name = "ANN_ANNOTATION_PROPS")
public class AnnotationProperty implements PersistenceCapable {
    
    /**
     * Each new id is allocated from the ANN_IDTABLE row whose PK is 'AnnotationProps', with IdMax
     * as the counter, starting at 1. The default 0 therefore never appears as a stored id, and
     * pcIsDetached relies on that.
     */
    @Id
    @TableGenerator(name = "AnnotationPropsGenerator",
            table = "ANN_IDTABLE",
            pkColumnName = "PK",
            valueColumnName = "IdMax",
            pkColumnValue = "AnnotationProps",
            initialValue=1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "AnnotationPropsGenerator")

    private long id=0L;    
    @Basic
    @Column(length = 255)
    String name;
    @Basic
    @Lob
    String value;
    /**
     * Every property must have an owning Annotation, since the join column is non-null and
     * optional is false. Persisting a property cascades the persist to an unsaved owner, and the
     * owner is fetched lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST }, optional = false)
    @JoinColumn(name = "annotationId", nullable = false)
    private Annotation annotation;

    /**
     * @return the id
     */
    public long getId() {
        // Reads through pcGetid so that an attached StateManager is told about the access before
        // the value is returned.
        return pcGetid(this);
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(long id) {
        // Writes through pcSetid so that an attached StateManager sees the old and new id instead
        // of the field changing silently.
        pcSetid(this, id);
    }

    /**
     * @return the name
     */
    public String getName() {
        return pcGetname(this);
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        pcSetname(this, name);
    }

    /**
     * @return the value
     */
    public String getValue() {
        return pcGetvalue(this);
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        pcSetvalue(this, value);
    }

    /**
     * @return the annotation
     */
    public Annotation getAnnotation() {
        return pcGetannotation(this);
    }

    /**
     * @param annotation
     *            the annotation to set
     */
    public void setAnnotation(Annotation annotation) {
        pcSetannotation(this, annotation);
    }

    @Override
    public int pcGetEnhancementContractVersion() {
        // Reports the contract version constant to the OpenJPA runtime; keep it unchanged.
        return 1674154;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so this can
     * be called inside static field initializers, which cannot throw checked exceptions.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Resets every managed field to its Java default. pcNewInstance calls it only when clearFields
     * is true.
     */
    protected void pcClearFields() {
        annotation = null;
        id = 0L;
        name = null;
        value = null;
    }

    /**
     * objectId must be a LongId, or the key copy throws ClassCastException. The new instance is
     * bound to the given StateManager before its id is filled in.
     */
    @Override
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object objectId,
            boolean clearFields) {
        final AnnotationProperty annotationProperty = new AnnotationProperty();
        if (clearFields)
            annotationProperty.pcClearFields();
        annotationProperty.pcStateManager = pcStateManager;
        annotationProperty.pcCopyKeyFieldsFromObjectId(objectId);
        return annotationProperty;
    }

    /**
     * Creates an instance without copying a key, so id stays at its default 0 unless the
     * StateManager later replaces it.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager,
            boolean clearFields) {
        final AnnotationProperty annotationProperty = new AnnotationProperty();
        if (clearFields)
            annotationProperty.pcClearFields();
        annotationProperty.pcStateManager = pcStateManager;
        return annotationProperty;
    }

    /**
     * Stays 0 because pcPCSuperclass is null, so field indexes are absolute positions 0 to 3.
     */
    private static int pcInheritedFieldCount = 0;

    /**
     * Must match the length of pcFieldNames and the case count of each switch below.
     */
    protected static int pcGetManagedFieldCount() {
        return 4;
    }

    /**
     * Pulls a new value for one field from the StateManager and stores it directly, without any
     * accessor callback. For example, index 2 minus 0 inherited selects name. Negative indexes or
     * indexes above 3 throw IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        final int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            annotation = (Annotation) pcStateManager.replaceObjectField(this, index);
            break;
        case 1:
            id = pcStateManager.replaceLongField(this, index);
            break;
        case 2:
            name = pcStateManager.replaceStringField(this, index);
            break;
        case 3:
            value = pcStateManager.replaceStringField(this, index);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Stops at the first invalid index, so fields earlier in the array are already replaced when
     * the exception propagates.
     */
    public void pcReplaceFields(int[] ai) {
        for (int i = 0; i < ai.length; i++)
            pcReplaceField(ai[i]);
    }

    /**
     * Works in the opposite direction to pcReplaceField: it hands the current raw field value to
     * the StateManager, bypassing the accessors, so no accessingField call is triggered.
     */
    public void pcProvideField(int index) {
        final int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedObjectField(this, index, annotation);
            break;
        case 1:
            pcStateManager.providedLongField(this, index, id);
            break;
        case 2:
            pcStateManager.providedStringField(this, index, name);
            break;
        case 3:
            pcStateManager.providedStringField(this, index, value);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] ai) {
        for (int i = 0; i < ai.length; i++)
            pcProvideField(ai[i]);
    }

    /**
     * Copies the raw field from another instance with no StateManager notification. pcCopyFields
     * guards the calls to it.
     */
    protected void pcCopyField(AnnotationProperty obj, int index) {
        final int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            annotation = obj.annotation;
            break;
        case 1:
            id = obj.id;
            break;
        case 2:
            name = obj.name;
            break;
        case 3:
            value = obj.value;
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share one StateManager. The mismatch check runs first, so two unmanaged
     * instances (both null) pass it and then fail with IllegalStateException.
     */
    public void pcCopyFields(Object obj, int[] ai) {
        final AnnotationProperty obj1 = (AnnotationProperty) obj;
        if (obj1.pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < ai.length; i++)
            pcCopyField(obj1, ai[i]);
    }

    /**
     * This method and the status queries that follow delegate to the StateManager, and return null
     * or false when the instance is unmanaged.
     */
    public Object pcGetGenericContext() {
        if (pcStateManager == null)
            return null;
        return pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        if (pcStateManager == null)
            return null;
        return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        if (pcStateManager == null)
            return false;
        return pcStateManager.isDeleted();
    }

    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        RedefinitionHelper.dirtyCheck(pcStateManager);
        return pcStateManager.isDirty();
    }

    public boolean pcIsNew() {
        if (pcStateManager == null)
            return false;
        return pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        if (pcStateManager == null)
            return false;
        return pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        if (pcStateManager == null)
            return false;
        return pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        if (pcStateManager == null)
            return false;
        return pcStateManager.serializing();
    }

    public void pcDirty(String s) {
        if (pcStateManager == null)
            return;
        pcStateManager.dirty(s);
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        if (pcStateManager == null)
            return null;
        return pcStateManager.getVersion();
    }

    /**
     * Once managed, the current StateManager decides what replaces it and may return itself. Only
     * an unmanaged instance takes the argument directly.
     */
    public void pcReplaceStateManager(StateManager statemanager) throws SecurityException {
        if (pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(statemanager);
            return;
        } else {
            pcStateManager = statemanager;
            return;
        }
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier,
            Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    /**
     * Slot 1 plus the inherited count is id, so the consumer receives the LongId's value instead
     * of this instance's field being set.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer,
            Object oid) {
        final LongId o = (LongId) oid;
        fieldconsumer.storeLongField(1 + pcInheritedFieldCount, o.getId());
    }

    /**
     * Assigns id straight from the LongId; any other key type throws ClassCastException.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        final LongId o = (LongId) oid;
        id = o.getId();
    }

    /**
     * Builds a LongId from the key's string form, so o must be a String. The Class object is
     * loaded once and cached in annotationPropertyClass.
     */
    public Object pcNewObjectIdInstance(Object o) {
        return new LongId(annotationPropertyClass != null ? annotationPropertyClass : (annotationPropertyClass = AnnotationProperty.loadClass("com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty")), (String) o);
    }

    /**
     * Reads id directly rather than through pcGetid, so an unassigned instance yields a LongId
     * holding 0.
     */
    public Object pcNewObjectIdInstance() {
        return new LongId(annotationPropertyClass != null ? annotationPropertyClass : (annotationPropertyClass = AnnotationProperty.loadClass("com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty")), id);
    }

    /**
     * Calls accessingField before returning, giving the StateManager the chance to load the lazily
     * fetched owner first.
     */
    private static final Annotation pcGetannotation(
            AnnotationProperty annotationproperty) {
        if (annotationproperty.pcStateManager == null)
            return annotationproperty.annotation;
        annotationproperty.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return annotationproperty.annotation;
    }

    /**
     * When managed, this method does not assign the field itself. It passes the old and new values
     * to the StateManager, which applies the change.
     */
    private static final void pcSetannotation(
            AnnotationProperty annotationproperty,
            Annotation annotation1) {
        if (annotationproperty.pcStateManager == null) {
            annotationproperty.annotation = annotation1;
            return;
        }
        annotationproperty.pcStateManager.settingObjectField(annotationproperty,
                pcInheritedFieldCount + 0, annotationproperty.annotation, annotation1, 0);
    }

    private static final long pcGetid(AnnotationProperty annotationproperty) {
        if (annotationproperty.pcStateManager == null)
            return annotationproperty.id;
        annotationproperty.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return annotationproperty.id;
    }

    private static final void pcSetid(AnnotationProperty annotationproperty, long l) {
        if (annotationproperty.pcStateManager == null) {
            annotationproperty.id = l;
            return;
        }
        annotationproperty.pcStateManager.settingLongField(annotationproperty,
                pcInheritedFieldCount + 1, annotationproperty.id, l, 0);
    }

    /**
     * The name and value accessors are package-visible, unlike the private annotation and id ones.
     */
    static final String pcGetname(AnnotationProperty annotationproperty) {
        if (annotationproperty.pcStateManager == null)
            return annotationproperty.name;
        annotationproperty.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return annotationproperty.name;
    }

    static final void pcSetname(AnnotationProperty annotationproperty, String s) {
        if (annotationproperty.pcStateManager == null) {
            annotationproperty.name = s;
            return;
        }
        annotationproperty.pcStateManager.settingStringField(annotationproperty,
                pcInheritedFieldCount + 2, annotationproperty.name, s, 0);
    }

    static final String pcGetvalue(AnnotationProperty annotationproperty) {
        if (annotationproperty.pcStateManager == null)
            return annotationproperty.value;
        annotationproperty.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return annotationproperty.value;
    }

    static final void pcSetvalue(AnnotationProperty annotationproperty, String s) {
        if (annotationproperty.pcStateManager == null) {
            annotationproperty.value = s;
            return;
        }
        annotationproperty.pcStateManager.settingStringField(annotationproperty,
                pcInheritedFieldCount + 3, annotationproperty.value, s, 0);
    }

    /**
     * Returns a three-way answer. A managed instance asks its StateManager. An unmanaged one is
     * TRUE if it carries detached state other than DESERIALIZED, or, failing that, a non-zero id.
     * For example, new AnnotationProperty() followed by setId(5) gives TRUE, while a fresh
     * instance with id 0 gives null, meaning undetermined.
     */
    public Boolean pcIsDetached() {
        if (pcStateManager != null) {
            if (pcStateManager.isDetached())
                return Boolean.TRUE;
            return Boolean.FALSE;
        }
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        // a non-default id means the instance was already persisted
        if (id != 0L)
            return Boolean.TRUE;
        if (!pcisDetachedStateDefinitive())
            return null;
        return Boolean.FALSE;
    }

    /**
     * Returns false, so pcIsDetached answers null instead of FALSE for an unmanaged instance with
     * no id.
     */
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object pcDetachedState) {
        this.pcDetachedState = pcDetachedState;
    }

    /**
     * The three Class caches are filled lazily by the ternaries. They are declared above
     * pcFieldTypes, so they are still null when that array is built and loadClass fills them.
     */
    static Class annotationClass;
    static Class stringClass;
    static Class annotationPropertyClass;
    private transient Object pcDetachedState;
    /**
     * The position of each name here is its field index, and it must match every switch above.
     */
    private static String pcFieldNames[] = { "annotation", "id", "name", "value" };
    /**
     * Long.TYPE is the primitive long for id. Both String entries share the single cached
     * stringClass.
     */
    private static Class pcFieldTypes[] = {
            annotationClass != null ? annotationClass : (annotationClass = AnnotationProperty.loadClass("com.ibm.norbevia.internal.annotations.pojos.Annotation")),
            Long.TYPE,
            stringClass != null ? stringClass : (stringClass = AnnotationProperty.loadClass("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = AnnotationProperty.loadClass("java.lang.String")) };
    /**
     * Holds one flag byte per field, in the same index order, for the runtime to read.
     */
    private static byte pcFieldFlags[] = { 5, 26, 26, 26 };
    /**
     * Stays null because the class has no persistent superclass, which is consistent with
     * pcInheritedFieldCount being 0.
     */
    private static Class pcPCSuperclass;
    /**
     * Transient, so it is not serialized; it is null while unmanaged, and every accessor checks
     * it.
     */
    protected transient StateManager pcStateManager;

    /**
     * pcNewInstance and the static registration rely on this no-argument constructor.
     */
    public AnnotationProperty() {
    }

    static {
        // Runs after the static arrays above, which textual order guarantees, so registration sees
        // filled names, types and flags. The blank instance lets the registry create further
        // instances through pcNewInstance.
        PCRegistry.register(annotationPropertyClass != null ? annotationPropertyClass : (annotationPropertyClass = AnnotationProperty.loadClass("com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "AnnotationProperty", new AnnotationProperty());
    }
}
