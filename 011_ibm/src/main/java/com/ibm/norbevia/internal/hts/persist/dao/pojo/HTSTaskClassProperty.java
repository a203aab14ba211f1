/*
 * Maps one row of HTS_TASKCLASS_PROPERTY: a string key plus a name and a value of up to 250
 * characters each. It implements OpenJPA's PersistenceCapable contract by hand. The public getters
 * and setters go through static pcGet/pcSet helpers. Each helper touches the field directly when
 * no StateManager is attached, or reports the access or change to the attached one. The state
 * manager reads and writes fields by absolute index through pcProvideField and pcReplaceField,
 * where index 0 is id, 1 is name and 2 is value, matching pcFieldNames. The static initializer
 * registers that metadata with PCRegistry when the class loads, and identity is carried as a
 * StringId built from id.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * The class itself implements PersistenceCapable, so its persistent state is only tracked when it
 * changes through the setters or the state manager callbacks below.
 */
@Entity
@Table(name="HTS_TASKCLASS_PROPERTY")
public class HTSTaskClassProperty implements PersistenceCapable {

	private static final long serialVersionUID = 70009003L;
	public static final String FORWARD_COMMENTS_TO_PARENT = "forwardCommentsToParent";
	public static final String ADD_CHILD_TASK_OPERATION = "addChildTaskOperation";
	public static final String ALLOW_REOPEN = "allowReopen";

    /**
     * Primary key of at most 50 characters, stored in column propertyId and wrapped in a StringId
     * as the object id.
     */
    @Id
    @Basic(optional=false)
    @Column(name="propertyId",length=50,nullable=false)
    private String id;
    
    @Basic
    @Column(name="name",length=250)
    private String name;

    @Basic
    @Column(name="value",length=250)
    private String value;

	/**
	 * Reading through pcGetid lets an attached state manager load the field before it is returned.
	 */
	public String getId()
	{
		return pcGetid(this);
	}

	/**
	 * Through pcSetid a managed instance reports the change instead of writing the field directly.
	 */
	public void setId(String id)
	{
		pcSetid(this, id);
	}
	public String getName()
	{
		return pcGetname(this);
	}
	
	public void setName(String name)
	{
		pcSetname(this, name);
	}
	public String getValue()
	{
		return pcGetvalue(this);
	}
	
	public void setValue(String value)
	{
		pcSetvalue(this, value);
	}
	public int pcGetEnhancementContractVersion() {
    return 1674154;
}



/**
 * Resolves a class by name for the lazily cached Class fields, turning a ClassNotFoundException
 * into a NoClassDefFoundError.
 */
static Class class$(String s) {
    try {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}

/**
 * Resets all three managed fields to null; pcNewInstance calls it when its flag asks for a blank
 * instance.
 */
protected void pcClearFields() {
    id = null;
    name = null;
    value = null;

}

/**
 * Builds a fresh instance attached to the given state manager and copies the key from obj, which
 * must be a StringId or the cast fails.
 */
public PersistenceCapable pcNewInstance(StateManager statemanager, Object obj, boolean flag) {
    HTSTaskClassProperty htstaskclassproperty = new HTSTaskClassProperty();
    if(flag)
        htstaskclassproperty.pcClearFields();
    htstaskclassproperty.pcStateManager = statemanager;
    htstaskclassproperty.pcCopyKeyFieldsFromObjectId(obj);
    return htstaskclassproperty;
}

/**
 * Same as above but without an object id, so id stays null until something sets it.
 */
public PersistenceCapable pcNewInstance(StateManager statemanager, boolean flag) {
    HTSTaskClassProperty htstaskclassproperty = new HTSTaskClassProperty();
    if(flag)
        htstaskclassproperty.pcClearFields();
    htstaskclassproperty.pcStateManager = statemanager;
    return htstaskclassproperty;
}

/**
 * Field indices run from pcInheritedFieldCount up to this count minus one, which is 0 to 2 here.
 */
protected static int pcGetManagedFieldCount() {
    return 3;
}

/**
 * Converts the absolute index to a local one, then pulls the new value for that field from the
 * state manager. For example, i = 2 gives j = 2 and replaces value, while a negative j or any j
 * above 2 throws IllegalArgumentException.
 */
public void pcReplaceField(int i) {
    int j = i - pcInheritedFieldCount;
    if(j < 0)
        throw new IllegalArgumentException();
    switch(j) {
    case 0: // '\0'
        id = pcStateManager.replaceStringField(this, i);
        return;

    case 1: // '\001'
        name = pcStateManager.replaceStringField(this, i);
        return;

    case 2: // '\002'
        value = pcStateManager.replaceStringField(this, i);
        return;
    }
    throw new IllegalArgumentException();
}

/**
 * Applies pcReplaceField in array order; an invalid index throws midway and leaves the earlier
 * fields already replaced.
 */
public void pcReplaceFields(int ai[]) {
    for(int i = 0; i < ai.length; i++)
        pcReplaceField(ai[i]);

}

/**
 * The reverse of pcReplaceField: it hands the current raw field value to the state manager under
 * the same index rules.
 */
public void pcProvideField(int i) {
    int j = i - pcInheritedFieldCount;
    if(j < 0)
        throw new IllegalArgumentException();
    switch(j) {
    case 0: // '\0'
        pcStateManager.providedStringField(this, i, id);
        return;

    case 1: // '\001'
        pcStateManager.providedStringField(this, i, name);
        return;

    case 2: // '\002'
        pcStateManager.providedStringField(this, i, value);
        return;
    }
    throw new IllegalArgumentException();
}

public void pcProvideFields(int ai[]) {
    for(int i = 0; i < ai.length; i++)
        pcProvideField(ai[i]);

}

/**
 * Copies one raw field from another instance, bypassing the state manager on both sides.
 */
protected void pcCopyField(HTSTaskClassProperty htstaskclassproperty, int i) {
    int j = i - pcInheritedFieldCount;
    if(j < 0)
        throw new IllegalArgumentException();
    switch(j) {
    case 0: // '\0'
        id = htstaskclassproperty.id;
        return;

    case 1: // '\001'
        name = htstaskclassproperty.name;
        return;

    case 2: // '\002'
        value = htstaskclassproperty.value;
        return;
    }
    throw new IllegalArgumentException();
}

/**
 * Both instances must share one non-null state manager; two unmanaged instances pass the first
 * test and then fail with IllegalStateException.
 */
public void pcCopyFields(Object obj, int ai[]) {
    HTSTaskClassProperty htstaskclassproperty = (HTSTaskClassProperty)obj;
    if(htstaskclassproperty.pcStateManager != pcStateManager)
        throw new IllegalArgumentException();
    if(pcStateManager == null)
        throw new IllegalStateException();
    for(int i = 0; i < ai.length; i++)
        pcCopyField(htstaskclassproperty, ai[i]);

}

/**
 * This and the following status methods delegate to the state manager and fall back to null or
 * false when the instance is unmanaged.
 */
public Object pcGetGenericContext() {
    if(pcStateManager == null)
        return null;
    else
        return pcStateManager.getGenericContext();
}

public Object pcFetchObjectId() {
    if(pcStateManager == null)
        return null;
    else
        return pcStateManager.fetchObjectId();
}

public boolean pcIsDeleted() {
    if(pcStateManager == null)
        return false;
    else
        return pcStateManager.isDeleted();
}

/**
 * dirtyCheck runs before isDirty so the helper can bring the dirty state up to date before it is
 * read.
 */
public boolean pcIsDirty() {
    if(pcStateManager == null)
    {
        return false;
    }
    else
    {
        StateManager statemanager = pcStateManager;
        RedefinitionHelper.dirtyCheck(statemanager);
        return statemanager.isDirty();
    }
}

public boolean pcIsNew() {
    if(pcStateManager == null)
        return false;
    else
        return pcStateManager.isNew();
}

public boolean pcIsPersistent() {
    if(pcStateManager == null)
        return false;
    else
        return pcStateManager.isPersistent();
}

public boolean pcIsTransactional() {
    if(pcStateManager == null)
        return false;
    else
        return pcStateManager.isTransactional();
}

public boolean pcSerializing() {
    if(pcStateManager == null)
        return false;
    else
        return pcStateManager.serializing();
}

/**
 * Marks a field dirty by name; it does nothing when the instance is unmanaged.
 */
public void pcDirty(String s) {
    if(pcStateManager == null)
    {
        return;
    } else
    {
        pcStateManager.dirty(s);
        return;
    }
}

public StateManager pcGetStateManager() {
    return pcStateManager;
}

public Object pcGetVersion() {
    if(pcStateManager == null)
        return null;
    else
        return pcStateManager.getVersion();
}

/**
 * An existing state manager decides what replaces it, and its answer is stored; only an unmanaged
 * instance takes the argument as given.
 */
public void pcReplaceStateManager(StateManager statemanager)
    throws SecurityException {
    if(pcStateManager != null)
    {
        pcStateManager = pcStateManager.replaceStateManager(statemanager);
        return;
    } else
    {
        pcStateManager = statemanager;
        return;
    }
}

/**
 * Any call throws InternalException; object ids are created through pcNewObjectIdInstance instead.
 */
public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier, Object obj) {
    throw new InternalException();
}

public void pcCopyKeyFieldsToObjectId(Object obj) {
    throw new InternalException();
}

/**
 * Passes the key from the StringId to the consumer as field index 0, so the consumer, not this
 * instance, receives the value.
 */
public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer, Object obj) {
    StringId stringid = (StringId)obj;
    fieldconsumer.storeStringField(0 + pcInheritedFieldCount, stringid.getId());
}

/**
 * Writes the key straight into id without notifying any state manager.
 */
public void pcCopyKeyFieldsFromObjectId(Object obj) {
    StringId stringid = (StringId)obj;
    id = stringid.getId();
}

/**
 * obj must be the key as a String; the result is a StringId tied to this class.
 */
public Object pcNewObjectIdInstance(Object obj) {
    return new StringId(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty")), (String)obj);
}

/**
 * Uses the current raw id field, which is null on a fresh instance that has no key yet.
 */
public Object pcNewObjectIdInstance() {
    return new StringId(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty")), id);
}

/**
 * When the instance is managed, accessingField with index 0 is called before the read so the state
 * manager can load the field first.
 */
private static final String pcGetid(HTSTaskClassProperty htstaskclassproperty)
{
    if(htstaskclassproperty.pcStateManager == null)
        return htstaskclassproperty.id;
    htstaskclassproperty.pcStateManager.accessingField(pcInheritedFieldCount + 0);
    return htstaskclassproperty.id;
}

/**
 * When the instance is managed, the field is not assigned here; the state manager receives the old
 * and the new value instead.
 */
private static final void pcSetid(HTSTaskClassProperty htstaskclassproperty, String s)
{
    if(htstaskclassproperty.pcStateManager == null)
        htstaskclassproperty.id = s;
    else
        htstaskclassproperty.pcStateManager.settingStringField(htstaskclassproperty, pcInheritedFieldCount + 0, htstaskclassproperty.id, s, 0);
}

/**
 * Same pattern as pcGetid, using index 1.
 */
private static final String pcGetname(HTSTaskClassProperty htstaskclassproperty)
{
    if(htstaskclassproperty.pcStateManager == null)
        return htstaskclassproperty.name;
    htstaskclassproperty.pcStateManager.accessingField(pcInheritedFieldCount + 1);
    return htstaskclassproperty.name;
}

/**
 * Same pattern as pcSetid, passing the old name and the new one under index 1.
 */
private static final void pcSetname(HTSTaskClassProperty htstaskclassproperty, String s)
{
    if(htstaskclassproperty.pcStateManager == null)
        htstaskclassproperty.name = s;
    else
        htstaskclassproperty.pcStateManager.settingStringField(htstaskclassproperty, pcInheritedFieldCount + 1, htstaskclassproperty.name, s, 0);
}

/**
 * Same pattern as pcGetid, using index 2.
 */
private static final String pcGetvalue(HTSTaskClassProperty htstaskclassproperty)
{
    if(htstaskclassproperty.pcStateManager == null)
        return htstaskclassproperty.value;
    htstaskclassproperty.pcStateManager.accessingField(pcInheritedFieldCount + 2);
    return htstaskclassproperty.value;
}

/**
 * Same pattern as pcSetid, passing the old value and the new one under index 2.
 */
private static final void pcSetvalue(HTSTaskClassProperty htstaskclassproperty, String s)
{
    if(htstaskclassproperty.pcStateManager == null)
        htstaskclassproperty.value = s;
    else
        htstaskclassproperty.pcStateManager.settingStringField(htstaskclassproperty, pcInheritedFieldCount + 2, htstaskclassproperty.value, s, 0);
}




/**
 * A managed instance answers TRUE or FALSE from the state manager. An unmanaged one answers TRUE
 * when a detached state other than the DESERIALIZED marker is stored, and null, meaning unknown,
 * otherwise.
 */
public Boolean pcIsDetached() {
    if(pcStateManager != null)
    {
        if(pcStateManager.isDetached())
        {
            return Boolean.TRUE;
        } else
        {
            return Boolean.FALSE;
        }
    } else
    if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
    {
        return Boolean.TRUE;
    } else
    if(!pcisDetachedStateDefinitive())
    {
        return null;
    } else
    {
        return Boolean.FALSE;
    }
}

/**
 * Returning false makes pcIsDetached answer null rather than FALSE for an unmanaged instance
 * without detached state.
 */
private boolean pcisDetachedStateDefinitive()
{
    return false;
}

public Object pcGetDetachedState() {
    return pcDetachedState;
}

public void pcSetDetachedState(Object obj) {
    pcDetachedState = obj;
}

/**
 * Both fields are transient, so serializing an instance carries neither its detached state nor its
 * state manager.
 */
private transient Object pcDetachedState;
protected transient StateManager pcStateManager;
/**
 * Zero because pcPCSuperclass is never assigned, so local and absolute field indices are equal.
 */
private static int pcInheritedFieldCount = 0;
private static String pcFieldNames[];
private static Class pcFieldTypes[];
private static byte pcFieldFlags[];
private static Class pcPCSuperclass;
static Class class$java$lang$String;
static Class class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty;

static {
    // The order here must match the switch cases and the accessingField indices: id, name, value.
    pcFieldNames = (new String [] {
        "id", "name", "value"
    });
    pcFieldTypes = (new Class [] {
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
    });
    pcFieldFlags = (new byte[] {
        26, 26, 26
    });
    // Registration runs once when the class loads, passing the type's alias and a blank instance
    // along with the field metadata.
    PCRegistry.register(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskClassProperty = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSTaskClassProperty", new HTSTaskClassProperty());
}
}
