package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.DimensionQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.persistence.jdbc.ElementIndex;
import org.apache.openjpa.persistence.jdbc.Index;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

@Entity
@Table(name="ANN_DIMENSION")
public class Dimension implements PersistedEquivalentLocator, PersistenceCapable  {
	
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="DimensionGenerator")
	@TableGenerator(name="DimensionGenerator", table="ANN_IDTABLE", pkColumnName="PK",
                	valueColumnName="IdMax", pkColumnValue="Dimension", initialValue=1)
	private long id = 0L;
	
	/*
	 * List of <code>MetadataItems</code> that describe this dimension.  For example the
	 * following <code>Dimension</code>: dimension region has 2 levels associated with it,
	 * country has 1 level associated with it, continent has 1 level associated with it.
	 * 
	 * The metadataItems for this would be <code>Region, Country, Continent</code>
	 * 
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ANN_DIMENSION_METADATAITEM"
		, joinColumns = { @JoinColumn(name = "dimId") }
		, inverseJoinColumns = { @JoinColumn(name = "metadataId")  }
	)
	@ElementIndex(enabled = true)
	@OrderBy()
	private List<MetadataItem> metadataItems = new ArrayList<MetadataItem>();
	
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.PERSIST, mappedBy="dimension")
	private List <DimensionMember> dimensionMembers = new ArrayList<DimensionMember>();
	
	@Basic
	@Column(length = 255)
	@Index(unique=true)
	private String compID;

	public Dimension(){
	}
	
    /** Returns the value of the <code>id</code> property.
     */
    public long getId() {
        return pcGetid(this);
    }

    /** Sets the value of the <code>id</code> property.
     */
    public void setId(long id) {
        pcSetid(this, id);
    }
    

	/**
	 * Returns the value of the <code>metadataItems</code> property.
	 * 
	 */
    public List<MetadataItem> getMetadataItems() {
        return pcGetmetadataItems(this);
    }

	/**
	 * Sets the value of the <code>metadataItems</code> property.
	 * 
	 */
    public void setMetadataItems(List<MetadataItem> metadataItems) {
        pcSetmetadataItems(this, metadataItems);
    }
    
    /**
	 * Returns the value of the <code>dimensionMembers</code> property.
	 * 
	 */
    public List<DimensionMember> getDimensionMembers() {
        return pcGetdimensionMembers(this);
    }

	/**
	 * Sets the value of the <code>dimensionMembers</code> property.
	 * 
	 */
    public void setDimensionMembers(List<DimensionMember> dimensionMembers) {
        pcSetdimensionMembers(this, dimensionMembers);
    }
    
    /**
	 * Returns the value of the <code>compositeID</code> property.  This
	 * ID is a composite of all the metadata items that are associated with
	 * this <code>Dimension</code>.
	 * 
	 */
    public String getCompID() {
        return pcGetcompID(this);
    }

	/**
	 * Sets the value of the <code>compositeID</code> property.
	 * 
	 */
    public void setCompID(String compositeID) {
        pcSetcompID(this, compositeID);
    }
    
	/**
	 * Prior to persisting the object the <code>compositeID</code> property
	 * needs to be set.  This is what this method is used for.  It gets all
	 * the ids of all the metadata items associated with this dimension
	 * and sets the compositeID. 
	 */
	@PrePersist
	public void setUpCompositeKey(){
		setCompID("");
		long[] idArray = new long[getMetadataItems().size()];
		for(int i = 0; i < getMetadataItems().size(); i++){
			idArray[i] = getMetadataItems().get(i).getId();
		}
		setCompID(CompositeIdUtil.composeCompositeKey(idArray));
	}
  
    @Override
    public List<?> findPersistedEquivalents(DeploymentResources dr) {
    	
    	//Have to do this to refresh the composite key
    	this.setUpCompositeKey();
		DimensionQuery dq = new DimensionQuery(this,true);
		return  dq.getResults(dr.getPersistenceUtil().getEntityManager());
	}

	/**
     * Enhanced methods. Do not edit or remove
     */
    public int pcGetEnhancementContractVersion() {
        return 1674154;
    }


	private static int pcInheritedFieldCount;
	static Class stringClass;
	static Class listClass;
	static Class dimensionClass;
	private static final String[] pcFieldNames = {"compID", "dimensionMembers", "id", "metadataItems"};
	private static final Class[] pcFieldTypes = {(stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (listClass != null) ? listClass : (listClass = classForName("java.util.List")), long.class, (listClass != null) ? listClass : (listClass = classForName("java.util.List"))};
	private static final byte[] pcFieldFlags = {26, 5, 26, 5};
	private static Class pcPCSuperclass;

	static {
		PCRegistry.register((dimensionClass != null) ? dimensionClass : (dimensionClass = classForName("com.ibm.norbevia.internal.annotations.pojos.Dimension")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Dimension", new Dimension());
	}

	protected transient StateManager pcStateManager;

	static Class classForName(String classname) {
		try {
		return Class.forName(classname);
		} catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	protected void pcClearFields() {
		this.compID = null;
		this.dimensionMembers = null;
		this.id = 0L;
		this.metadataItems = null;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Dimension result = new Dimension();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		Dimension result = new Dimension();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 4;
	}

	public void pcReplaceField(int fieldIndex) {
		int i = fieldIndex-pcInheritedFieldCount;
		if (i<0) throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.compID = pcStateManager.replaceStringField(this, fieldIndex);
			return;
		case 1:
			this.dimensionMembers = (List)pcStateManager.replaceObjectField(this, fieldIndex);
			return;
		case 2:
			this.id = pcStateManager.replaceLongField(this, fieldIndex);
			return;
		case 3:
			this.metadataItems = (List)pcStateManager.replaceObjectField(this, fieldIndex);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcReplaceFields(int[] indices) {
		for (int i=0; i<indices.length; i++) {
			pcReplaceField(indices[i]);
		}
	}

	public void pcProvideField(int fieldIndex) {
		int i = fieldIndex-pcInheritedFieldCount;
		if (i<0) throw new IllegalArgumentException();
		switch (i) {
		case 0:
			pcStateManager.providedStringField(this, fieldIndex, this.compID);
			return;
		case 1:
			pcStateManager.providedObjectField(this, fieldIndex, this.dimensionMembers);
			return;
		case 2:
			pcStateManager.providedLongField(this, fieldIndex, this.id);
			return;
		case 3:
			pcStateManager.providedObjectField(this, fieldIndex, this.metadataItems);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcProvideFields(int[] indices) {
		for (int i=0; i<indices.length; i++) {
			pcProvideField(indices[i]);
		}
	}

	protected void pcCopyField(Dimension o, int field) {
		int i = field-pcInheritedFieldCount;
		if (i<0) throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.compID = o.compID; break;
		case 1:
			this.dimensionMembers = o.dimensionMembers; break;
		case 2:
			this.id = o.id; break;
		case 3:
			this.metadataItems = o.metadataItems; break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcCopyFields(Object other, int[] indices) {
		Dimension o = (Dimension) other;
		if (o.pcStateManager != this.pcStateManager) throw new IllegalArgumentException();
		if (this.pcStateManager == null) throw new IllegalStateException();
		for (int i=0; i<indices.length; i++) {
			pcCopyField(o, indices[i]);
		}
	}

	public Object pcGetGenericContext() {
		return (pcStateManager == null) ? null : pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		return (pcStateManager == null) ? null : pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		return (pcStateManager == null) ? false : pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		return (pcStateManager == null) ? false : syncAndCheckIsDity(pcStateManager);
	}

	private static boolean syncAndCheckIsDity(StateManager sm) {
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}

	public boolean pcIsNew() {
		return (pcStateManager == null) ? false : pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
		return (pcStateManager == null) ? false : pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
		return (pcStateManager == null) ? false : pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
		return (pcStateManager == null) ? false : pcStateManager.serializing();
	}

	public void pcDirty(String fieldName) {
		if (pcStateManager == null) {
			return;
		}
		pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return pcStateManager;
	}

	public Object pcGetVersion() {
		return (pcStateManager == null) ? null : pcStateManager.getVersion();
	}

	public void pcReplaceStateManager(StateManager sm) throws SecurityException {
		if (pcStateManager != null) {
			pcStateManager = pcStateManager.replaceStateManager(sm);
		} else {
			pcStateManager = sm;
	   }
	}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier sm, Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsFromObjectId(FieldConsumer sm, Object oid) {
		LongId id = (LongId) oid;
		sm.storeLongField(2 + pcInheritedFieldCount, id.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		LongId id = (LongId) oid;
		this.id = id.getId();
	}

	public Object pcNewObjectIdInstance(Object oid) {
		return new LongId((dimensionClass != null) ? dimensionClass : (dimensionClass = classForName("com.ibm.norbevia.internal.annotations.pojos.Dimension")), (String)oid);
	}

	public Object pcNewObjectIdInstance() {
		return new LongId((dimensionClass != null) ? dimensionClass : (dimensionClass = classForName("com.ibm.norbevia.internal.annotations.pojos.Dimension")), this.id);
	}

	private static final String pcGetcompID(Dimension o) {
		if (o.pcStateManager == null) {
			return o.compID;
		}
		int i = pcInheritedFieldCount+0;
		o.pcStateManager.accessingField(i);
		return o.compID;
	}

	private static final void pcSetcompID(Dimension o, String x) {
		if (o.pcStateManager == null) {
			o.compID = x;
		} else {
			o.pcStateManager.settingStringField(o, pcInheritedFieldCount+0, o.compID, x, 0);
		}
	}

	private static final List pcGetdimensionMembers(Dimension o) {
		if (o.pcStateManager == null) {
			return o.dimensionMembers;
		}
		int i = pcInheritedFieldCount+1;
		o.pcStateManager.accessingField(i);
		return o.dimensionMembers;
	}

	private static final long pcGetid(Dimension o) {
		if (o.pcStateManager == null) {
			return o.id;
		}
		int i = pcInheritedFieldCount+2;
		o.pcStateManager.accessingField(i);
		return o.id;
	}

	private static final List pcGetmetadataItems(Dimension o) {
		if (o.pcStateManager == null) {
			return o.metadataItems;
		}
		int i = pcInheritedFieldCount+3;
		o.pcStateManager.accessingField(i);
		return o.metadataItems;
	}

	private static final void pcSetdimensionMembers(Dimension o, List x) {
		if (o.pcStateManager == null) {
			o.dimensionMembers = x;
		} else {
			o.pcStateManager.settingObjectField(o, pcInheritedFieldCount+1, o.dimensionMembers, x, 0);
		}
	}

	private static final void pcSetid(Dimension o, long x) {
		if (o.pcStateManager == null) {
			o.id = x;
		} else {
			o.pcStateManager.settingLongField(o, pcInheritedFieldCount+2, o.id, x, 0);
		}
	}

	private static final void pcSetmetadataItems(Dimension o, List x) {
		if (o.pcStateManager == null) {
			o.metadataItems = x;
		} else {
			o.pcStateManager.settingObjectField(o, pcInheritedFieldCount+3, o.metadataItems, x, 0);
		}
	}

	public java.lang.Boolean pcIsDetached() {
		if (pcStateManager != null) {
			return (pcStateManager.isDetached()) ? Boolean.TRUE : Boolean.FALSE;
		}
		if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
			return Boolean.TRUE;
		}
		if (this.id != 0L) {
			return Boolean.TRUE;
		}

		if (! this.pcisDetachedStateDefinitive()) {
			return null;
		}
		return Boolean.FALSE;
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	private transient Object pcDetachedState;

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		pcDetachedState = state;
	}

}
