/*
 * Maps a JPA entity with a table-generated long id and a lazily fetched, persist-cascaded
 * many-to-many list of Dimension rows joined through ANN_MODEL_DIMENSION. Each public getter and
 * setter goes through a private static pc accessor. That accessor reads or writes the field
 * directly when no StateManager is attached, and otherwise reports the access or change to the
 * StateManager. The StateManager moves values in and out through pcReplaceField and pcProvideField
 * using absolute indexes: dimensions is 0 and id is 1, because no persistent fields are inherited.
 * The static block registers the field metadata with PCRegistry when the class loads.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import java.util.ArrayList;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.LongId;

@Entity
@Table(name = "ANN_MODEL")
public class Model implements PersistenceCapable
{
	/**
	 * The next value comes from the IdMax column of the ANN_IDTABLE row whose PK is "Model". When
	 * no StateManager or detached state decides first, a nonzero id makes pcIsDetached return
	 * TRUE.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "ModelGenerator")
	@TableGenerator(name = "ModelGenerator", table = "ANN_IDTABLE", pkColumnName = "PK", valueColumnName = "IdMax", pkColumnValue = "Model", initialValue = 1)
	private long id = 0;

	/**
	 * Starts as an empty ArrayList so an unmanaged new Model returns a list rather than null, but
	 * pcClearFields sets it to null.
	 */
	@OrderBy
	@ManyToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST })
	@JoinTable(name = "ANN_MODEL_DIMENSION", joinColumns = { @JoinColumn(name = "modelId") }, inverseJoinColumns = { @JoinColumn(name = "dimId") })
	private java.util.List<Dimension> dimensions = new ArrayList();

	/**
	 * Routed through pcGetid so a managed instance tells its StateManager about the read before
	 * the value is returned.
	 */
	public long getId()
	{
		return this.pcGetid(this);
	}

	public void setId( long id )
	{
		this.pcSetid(this, id);
	}

	/**
	 * The unchecked cast is needed because the pc accessor works on the raw List type.
	 */
	public java.util.List<Dimension> getDimensions()
	{
		return (java.util.List<Dimension>) this.pcGetdimensions(this);
	}

	/**
	 * With a StateManager attached this does not write the field here; it passes the old and new
	 * lists to the manager as a change to field 0.
	 */
	public void setDimensions(java.util.List<Dimension> list)
	{
		this.pcSetdimensions(this, (list));
	}
	public int pcGetEnhancementContractVersion() { return 1674154; }

	/**
	 * Turns a missing class into NoClassDefFoundError, so a failed lookup in static initialisation
	 * surfaces as an Error instead of a checked exception.
	 */
	static Class class$ (String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
	protected void pcClearFields(){this.dimensions = null;
		id=0;
	}

	/**
	 * oid must be a LongId or the cast in pcCopyKeyFieldsFromObjectId fails. With clear set, the
	 * defaults from the field initialisers are wiped before sm and the key are installed.
	 */
	public PersistenceCapable pcNewInstance (StateManager sm, Object oid, boolean clear){Model result=new Model();
		if (clear)
		{
			result.pcClearFields();
		}
		result.pcStateManager=sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}
	public PersistenceCapable pcNewInstance (StateManager sm, boolean clear)
	{
		Model result = new Model();
		if (clear)
		{
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount()
	{
		return 2;
	}

	public void pcReplaceField (int index)
	{
		// Subtracting the inherited count turns an absolute index into a local slot. With 0
		// inherited, index 1 lands in case 1 and id takes the manager's value; any index other
		// than 0 or 1 throws IllegalArgumentException.
		switch (index-pcInheritedFieldCount)
		{
			case 0:
				this.dimensions = (java.util.List) pcStateManager.replaceObjectField(this, index);
				return;
			case 1:
				this.id = pcStateManager.replaceLongField(this, index);
				return;
			default:
				break;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Applies the indexes in array order, and stops at the first invalid one with the earlier
	 * fields already replaced.
	 */
	public void pcReplaceFields (int[] arr)
	{
		int limit = arr.length;
		for (int i = 0; i<limit; i++)
		{
			pcReplaceField(arr[i]);
		}
	}

	/**
	 * Hands the current raw value to the StateManager without the accessingField notification that
	 * the getters send.
	 */
	public void pcProvideField (int index)
	{
		switch (index-pcInheritedFieldCount)
		{
			case 0:
				pcStateManager.providedObjectField(this, index, this.dimensions);
				return;
			case 1:
				pcStateManager.providedLongField(this, index, this.id);
				return;
			default:
				break;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields (int[] arr)
	{
		int limit = arr.length;
		for (int i = 0; i<limit; i++)
		{
			pcProvideField(arr[i]);
		}
	}

	/**
	 * Copies references, so after copying dimensions both instances share the same List object.
	 */
	protected void pcCopyField(Model fromValue, int index) {
		switch (index-pcInheritedFieldCount)
		{
			case 0:
				this.dimensions = fromValue.dimensions;
				return;
			case 1:
				this.id = fromValue.id;
				return;
			default:
				break;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Both instances must share one non-null StateManager. Because a mismatch is checked first,
	 * two unmanaged instances (both null) pass it and then reach IllegalStateException.
	 */
	public void pcCopyFields (Object fromObject, int[] arr)
	{
		Model o = (Model)fromObject;
		if (o.pcStateManager != pcStateManager)
		{
			throw new IllegalArgumentException();
		}
		else
		{
			if (pcStateManager == null)
			{
				throw new IllegalStateException();
			}
		}
		int limit = arr.length;
		for (int i = 0; i<limit; i++)
		{
			pcCopyField(o, arr[i]);
		}
	}

	public Object pcGetGenericContext ()
	{
		return pcStateManager==null?null:pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId ()
	{
		return pcStateManager==null?null:pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted ()
	{
		return pcStateManager==null?false:pcStateManager.isDeleted();
	}

	/**
	 * dirtyCheck runs before isDirty so the manager can update its view of changes before
	 * answering.
	 */
	public boolean pcIsDirty ()
	{
		if (this.pcStateManager==null)
		{
			return false;
		}
		else
		{
			StateManager sm = this.pcStateManager;
			org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(sm);
			if (sm.isDirty())
			{
				return true;
			}
		}
		return false;
	}

	public boolean pcIsNew ()
	{
		return pcStateManager==null?false:pcStateManager.isNew();
	}

	public boolean pcIsPersistent ()
	{
		return pcStateManager==null?false:pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional ()
	{
		return pcStateManager==null?false:pcStateManager.isTransactional();
	}

	public boolean pcSerializing ()
	{
		return pcStateManager==null?false:pcStateManager.serializing();
	}

	public void pcDirty(String fieldName)
	{
		if(pcStateManager==null)
		{
			return;
		}
		pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager ()
	{
		return pcStateManager;
	}

	public Object pcGetVersion() {
		return pcStateManager==null?null:pcStateManager.getVersion();
	}

	/**
	 * An attached manager picks its successor through replaceStateManager; only an unmanaged
	 * instance takes sm as given.
	 */
	public void pcReplaceStateManager(StateManager sm) throws SecurityException
	{

		if (this.pcStateManager!=null)
		{
			this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
		}
		else
		{
			this.pcStateManager = sm;
		}
	}

	/**
	 * Both overloads throw InternalException, so key values are never copied from this class into
	 * an object id.
	 */
	public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier supplier, Object oid)
	{
		throw new org.apache.openjpa.util.InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid)
	{
		throw new org.apache.openjpa.util.InternalException();
	}

	/**
	 * Stores the LongId value at absolute index 1 (id), adding the inherited count the same way
	 * the switch methods subtract it.
	 */
	public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer consumer, Object oid)
	{
		org.apache.openjpa.util.LongId o = (org.apache.openjpa.util.LongId)oid;
		consumer.storeLongField(1+this.pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid)
	{
		org.apache.openjpa.util.LongId o = (org.apache.openjpa.util.LongId)oid;
		this.id = o.getId();
	}

	/**
	 * Casts the argument to String and wraps it in a LongId for Model; a non-String argument
	 * throws ClassCastException.
	 */
	public Object pcNewObjectIdInstance(Object oid)
	{
		return new LongId(Model.class, (java.lang.String)oid);
	}

	public Object pcNewObjectIdInstance () {
		return new LongId(Model.class, id);
	}

	/**
	 * Each pc accessor notifies or delegates only when a StateManager is present; unmanaged
	 * instances behave like plain fields.
	 */
	private final static java.util.List pcGetdimensions (Model objectRef)
	{
		if (objectRef.pcStateManager==null)
		{
			return objectRef.dimensions;
		}
		objectRef.pcStateManager.accessingField(pcInheritedFieldCount+0);
		return objectRef.dimensions;
	}

	private final static void pcSetdimensions (Model objectRef, java.util.List valueToSet)
	{
		if (objectRef.pcStateManager==null)
		{
			objectRef.dimensions = valueToSet;
		}
		else
		{
			objectRef.pcStateManager.settingObjectField(objectRef, pcInheritedFieldCount+0, objectRef.dimensions, valueToSet, 0);
		}
	}

	private final static long pcGetid (Model objectRef)
	{
		if (objectRef.pcStateManager==null)
		{
			return objectRef.id;
		}
		objectRef.pcStateManager.accessingField(pcInheritedFieldCount+1);
		return objectRef.id;
	}

	private final static void pcSetid (Model objectRef, long valueToSet)
	{
		if (objectRef.pcStateManager==null)
		{
			objectRef.id = valueToSet;
		}
		else
		{
			objectRef.pcStateManager.settingLongField(objectRef, pcInheritedFieldCount+1, objectRef.id, valueToSet, 0);
		}
	}
	/**
	 * An attached manager answers directly. Otherwise, detached state other than DESERIALIZED, or
	 * a nonzero id, gives TRUE. Because pcisDetachedStateDefinitive returns false, every remaining
	 * case returns null rather than FALSE.
	 */
	public java.lang.Boolean pcIsDetached()
	{
		if (pcStateManager!=null)
		{
			if (pcStateManager.isDetached())
			{
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		if (pcGetDetachedState()!=null && pcGetDetachedState()!=org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED)
		{
			return Boolean.TRUE;
		}
		if (id!=0)
		{
			return Boolean.TRUE;
		}
		if(!pcisDetachedStateDefinitive())
		{
			return null;
		}
		return Boolean.FALSE;
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		pcDetachedState = state;
	}

    /**
     * Transient, so neither the detached state nor the manager is written by default Java
     * serialization.
     */
    private transient Object pcDetachedState;
    protected transient StateManager pcStateManager;
    /**
     * Per-field flags, in the same order as pcFieldNames: position 0 is dimensions and position 1
     * is id.
     */
    private static byte pcFieldFlags[] = { 5, 26 };
    private static Class pcFieldTypes[];
    private static String pcFieldNames[] = { "dimensions", "id" };
    /**
     * Zero here makes absolute and local field indexes identical; pcPCSuperclass is never assigned
     * and reaches register as null.
     */
    private static int pcInheritedFieldCount = 0;
    private static Class pcPCSuperclass;
    private static Class modelClass = class$("com.ibm.norbevia.internal.annotations.pojos.Model");
    static {
        // Follows pcFieldNames order, with Long.TYPE standing for the primitive long id.
        pcFieldTypes = new Class[] {class$("java.util.List"),
            Long.TYPE };

        // Registration passes a freshly constructed Model, so the field initialisers run while the
        // class is still loading.
        PCRegistry.register(modelClass, pcFieldNames, pcFieldTypes, pcFieldFlags,
            pcPCSuperclass, "Model", (new Model ()));
    }
}
