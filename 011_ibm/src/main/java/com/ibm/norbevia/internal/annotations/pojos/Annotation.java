/*
 * Maps one row of ANN_ANNOTATION, with its optional context, required text, child properties,
 * parent ids, locale, owner and timestamps, and implements OpenJPA's PersistenceCapable so that a
 * StateManager can track the entity. Every public getter and setter goes through a static
 * pcGet/pcSet helper. That helper reads or writes the field directly when no state manager is
 * attached; otherwise it first reports the access or change to the manager. The ten managed fields
 * are addressed by index in the order of pcFieldNames (context is 0, id is 2, text is 9), and
 * every switch and helper below relies on that same numbering. A static initializer registers
 * names, types and flags with PCRegistry when the class loads, and findPersistedEquivalents looks
 * up stored annotations that match this one.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.AnnotationQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.HTSImportDuplicate;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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

/**
 * The Class Annotation.
 */
@Entity
@Table(name = "ANN_ANNOTATION")
public class Annotation implements PersistedEquivalentLocator, PersistenceCapable {

	public final static int DESCRIPTION_SIZE = 3100;
	
	
	/** The id. */
	@Id @GeneratedValue(strategy=GenerationType.TABLE,generator="AnnotationGenerator")
    @TableGenerator(name="AnnotationGenerator", table="ANN_IDTABLE", pkColumnName="PK", valueColumnName="IdMax", pkColumnValue="Annotation", initialValue=1)
	private long id = 0;

	/**
	 * Eager many-to-one link that may be null in the contextId column; persisting the annotation
	 * cascades a persist to the context.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.PERSIST)
	@JoinColumn(name = "contextId", nullable = true)
	@HTSImportDuplicate(allow=true)
	Context context;

	/**
	 * The join column is non-nullable, so a new instance starts with an empty AnnotationText
	 * rather than null; pcClearFields still sets it to null.
	 */
	@OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.PERSIST)
	@JoinColumn(name = "textId", nullable = false)
	AnnotationText text=new AnnotationText();

	/**
	 * The AnnotationProperty side owns this relation through its annotation field; the list stays
	 * null until addProperty or setProperties supplies one.
	 */
	@OneToMany(mappedBy="annotation",cascade=CascadeType.PERSIST)
	private List<AnnotationProperty> properties=null;
	
	// Parent ID
	@Basic @Column( length = 33)
	String parentId;

	/**
	 * Same 33-character limit as parentId; its setter also turns an empty string into null.
	 */
	@Basic @Column( length = 33)
	String secondaryParentId; 
	
	// Locale of creation
	@Basic
	Locale locale;
	
	// Owner
	// owner should be findable
	@Basic
	String owner;

	// CreationTime
	// creationTime should be findable
	@Basic
	Date creationTime;

	// Last Modification Time
	@Basic
	Date lastModificationTime;

	/**
	 * Gets the unique id.
	 * 
	 * @return the id
	 */
	public long getId() {
		// Reads through pcGetid so an attached state manager is told of the access before the
		// value is returned.
		return pcGetid(this);
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(long id) {
		pcSetid(this,id);
	}

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public Context getContext() {
		return pcGetcontext(this);
	}

	/**
	 * Sets the context.
	 *
	 * @param context the new context
	 */
	public void setContext(Context context) {
		pcSetcontext(this,context);
	}

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public AnnotationText getText() {
		return pcGettext(this);
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(AnnotationText text) {
		pcSettext(this,text);
	}
	
	/**
	 * Gets the parent id.
	 *
	 * @return the parent id
	 */
	public String getParentId() {
		return pcGetparentId(this);
	}

	/**
	 * Sets the parent id.
	 *
	 * @param parentId the new parent id
	 */
	public void setParentId(String parentId) {
		// An empty string is stored as null: setParentId("") keeps null, while setParentId("p1")
		// keeps "p1"; null passes through unchanged.
		pcSetparentId(this,parentId != null && parentId.length() == 0 ? null : parentId);
	}

	/**
	 * Gets the secondary parent id.
	 *
	 * @return the secondary parent id
	 */
	public String getSecondaryParentId() {
		return pcGetsecondaryParentId(this);
	}

	/**
	 * Sets the secondary parent id.
	 *
	 * @param secondaryParentId the new secondary parent id
	 */
	public void setSecondaryParentId(String secondaryParentId) {
		// Normalizes empty to null in the same way as setParentId.
		pcSetsecondaryParentId(this,secondaryParentId != null && secondaryParentId.length() == 0 ? null : secondaryParentId);
	}
	
	/**
	 * Gets the locale.
	 *
	 * @return the locale
	 */
	public Locale getLocale() {
		return pcGetlocale(this);
	}

	/**
	 * Sets the locale.
	 *
	 * @param locale the new locale
	 */
	public void setLocale(Locale locale) {
		pcSetlocale(this,locale);
	}
	
	/**
	 * Gets the owner.
	 *
	 * @return the owner
	 */
	public String getOwner() {
		return pcGetowner(this);
	}

	/**
	 * Sets the owner.
	 *
	 * @param owner the new owner
	 */
	public void setOwner(String owner) {
		// Normalizes empty to null in the same way as setParentId.
		pcSetowner(this,owner != null && owner.length() == 0 ? null : owner);
	}
	
	/**
	 * Gets the creation time.
	 *
	 * @return the creation time
	 */
	public Date getCreationTime() {
		return pcGetcreationTime(this);
	}

	/**
	 * Sets the creation time.
	 *
	 * @param creationTime the new creation time
	 */
	public void setCreationTime(Date creationTime) {
		pcSetcreationTime(this,creationTime);
	}
	/**
	 * Gets the last modification time.
	 *
	 * @return the last modification time
	 */
	public Date getLastModificationTime() {
		return pcGetlastModificationTime(this);
	}

	/**
	 * Sets the last modification time.
	 *
	 * @param lastmodificationTime the new last modification time
	 */
	public void setLastModificationTime(Date lastmodificationTime) {
		pcSetlastModificationTime(this,lastmodificationTime);
	}
	
	/**
	 * Returns the live list held by the entity, or null if none was ever set.
	 */
	public List<AnnotationProperty> getProperties() {
		return pcGetproperties(this);
	}

	public void setProperties(List<AnnotationProperty> properties) {		
		pcSetproperties(this,properties);
	}
	/**
	 * Creates the list lazily through pcSetproperties, so an attached manager sees the change. It
	 * then appends to the list read back via pcGetproperties rather than calling the setter again.
	 */
	public void addProperty(AnnotationProperty property) {
		if(pcGetproperties(this)==null) {
			pcSetproperties(this,new ArrayList<AnnotationProperty>());
		}
		pcGetproperties(this).add(property);
	}
	
	
	/**
	 * Build an equivalent Query for the object and runs it. All fields of the object should be searchable.
	 * 
	 * @return the persisted objects equivalent to this one
	 */
	@Override
	public List<?> findPersistedEquivalents(DeploymentResources resources) {
		// Builds the query from this object's own field values, then runs it with the entity
		// manager that the deployment resources supply.
		AnnotationQuery cq = new AnnotationQuery(this, true);
		return cq.getResults(resources.getPersistenceUtil().getEntityManager());
	}
	

	/**
	 * Null while the object is unmanaged. Every pc helper tests it to choose between direct field
	 * access and delegation; being transient, it is not written by Java serialization.
	 */
	protected transient StateManager pcStateManager;
	
	/**
	 * Lazily filled Class caches used by the field-type table and by object-id creation, each
	 * loaded once through loadClass.
	 */
	static Class stringClass;
	static Class annotationClass;
	static Class contextClass;
	static Class dateClass;
	static Class annotationTextClass;
	static Class listClass;
	static Class localeClass;
	
	 /**
	  * Never assigned here, so it keeps Java's default of 0 and the local field index equals the
	  * absolute index.
	  */
	 private static int pcInheritedFieldCount;
	 private static Class pcPCSuperclass;
	 // managed field names, types and flags, in field index order
	 private static String [] pcFieldNames = {"context", "creationTime", "id", "lastModificationTime", "locale", "owner",
	        "parentId", "properties", "secondaryParentId", "text"};
	 /**
	  * Must list types in exactly the order of pcFieldNames; the Date and String entries reuse the
	  * cache loaded by the first occurrence.
	  */
	 private static Class [] pcFieldTypes = {
	        contextClass!=null?contextClass:(contextClass=loadClass("com.ibm.norbevia.internal.annotations.pojos.Context")),
	        dateClass!=null?dateClass:(dateClass=loadClass("java.util.Date")),
	        long.class,
	        dateClass!=null?dateClass:(dateClass=loadClass("java.util.Date")),
	        localeClass!=null?localeClass:(localeClass=loadClass("java.util.Locale")),
	        stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")),
	        stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")),
	        listClass!=null?listClass:(listClass=loadClass("java.util.List")),
	        stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")),
	        annotationTextClass!=null?annotationTextClass:(annotationTextClass=loadClass("com.ibm.norbevia.internal.annotations.pojos.AnnotationText"))};
	 /**
	  * One flag per managed field, in the same index order as pcFieldNames; the array length must
	  * stay equal to the field count.
	  */
	 private static byte [] pcFieldFlags = {10, 26, 26, 26, 26, 26, 26, 5, 26, 10};
	 /**
	  * Runs after the three tables above are initialized, because static initializers execute in
	  * source order. It registers them with PCRegistry together with a prototype instance created
	  * by the no-argument constructor.
	  */
	 static
	            {
	        PCRegistry.register(
	            annotationClass!=null?annotationClass:(annotationClass=loadClass("com.ibm.norbevia.internal.annotations.pojos.Annotation")),
	            pcFieldNames,
	            pcFieldTypes,
	            pcFieldFlags,
	            pcPCSuperclass,
	            "Annotation",
	            new Annotation());
	    }
	    /**
	     * Holds whatever the detach machinery stores through pcSetDetachedState; pcIsDetached
	     * reads it back.
	     */
	    private transient Object pcDetachedState;

	/**
	 * Fixed value returned to the runtime; keep it unchanged.
	 */
	public int pcGetEnhancementContractVersion()
	{
	    return 1674154;
	}
	/**
	 * Resets every managed field to its Java default, including text, which the field initializer
	 * had set to a fresh AnnotationText.
	 */
	protected void pcClearFields()
	            {
	    context=null;
	    creationTime=null;
	    id=0;
	    lastModificationTime=null;
   		locale=null;
        owner=null;
        parentId=null;
        properties=null;
        secondaryParentId=null;
        text=null;
	}
	/**
	 * Creates a blank instance bound to the given manager, optionally clears it, then copies the
	 * primary key out of the object id into id. The oid must be a LongId, or the cast in
	 * pcCopyKeyFieldsFromObjectId throws ClassCastException.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear)
	            {
	    Annotation result = new Annotation();
	    if(clear)
	        result.pcClearFields();
	    result.pcStateManager = sm;
	    result.pcCopyKeyFieldsFromObjectId(oid);   
	    return result;
	}
	/**
	 * Same as the overload above, but leaves id at its initial value of 0.
	 */
	public PersistenceCapable pcNewInstance(
	    StateManager sm, boolean clear)
	            {
	    Annotation result = new Annotation();
	    if(clear)
	        result.pcClearFields();
	    result.pcStateManager = sm; 
	    return result;
	}
	/**
	 * Must equal the length of pcFieldNames, pcFieldTypes and pcFieldFlags, which is 10.
	 */
	protected static int pcGetManagedFieldCount()
	{
	    return 10;
	}
	/**
	 * Pulls a new value for one field from the state manager and assigns it. For example, index 5
	 * sets owner from replaceStringField and index 2 sets id from replaceLongField.
	 */
	public void pcReplaceField(int fieldIndex)
	            {
	//note: fieldIndexLocal starts numbering from zero
	int fieldIndexLocal = fieldIndex - pcInheritedFieldCount;
	// Negative local indexes and any value above 9 both end in IllegalArgumentException.
	if (fieldIndexLocal < 0)
	    throw new IllegalArgumentException();
	    switch (fieldIndexLocal)
	    {
	    case 0:
	        this.context = (Context)pcStateManager.replaceObjectField(this, fieldIndex);
	        return;
	    case 1:
	        this.creationTime = (Date)pcStateManager.replaceObjectField(this, fieldIndex);
	        return;
	    case 2:
	    	this.id = pcStateManager.replaceLongField(this, fieldIndex);
	    	return;
	    case 3:
	        this.lastModificationTime = (Date)pcStateManager.replaceObjectField(this, fieldIndex);
	        return;
	    case 4:
	        this.locale = (Locale)pcStateManager.replaceObjectField(this, fieldIndex);
	        return;
	    case 5:
	        this.owner = pcStateManager.replaceStringField(this, fieldIndex);
	        return;
	    case 6:
		    this.parentId = pcStateManager.replaceStringField(this, fieldIndex);
		    return;
	    case 7:
		    this.properties = (List<AnnotationProperty>)pcStateManager.replaceObjectField(this, fieldIndex);
		    return;
	    case 8:
    		this.secondaryParentId = pcStateManager.replaceStringField(this, fieldIndex);
    		return;
	    case 9: 
	        this.text = (AnnotationText)pcStateManager.replaceObjectField(this, fieldIndex);
	        return;
	    }
	throw new IllegalArgumentException();
	}
	/**
	 * Applies pcReplaceField to each index in array order; the first bad index aborts the loop,
	 * leaving any earlier fields already replaced.
	 */
	public void pcReplaceFields(int[] fieldIndices)
	{
	//call pcReplaceField for each index
	for (int i = 0; i < fieldIndices.length; i++)
	    pcReplaceField(fieldIndices[i]);
	}
	/**
	 * The reverse of pcReplaceField: hands the current field value to the manager, using the typed
	 * provided* call that matches the field's type.
	 */
	public void pcProvideField(int fieldIndex)
	{
	//note: fieldIndexLocal start numbering from 0
	int fieldIndexLocal = fieldIndex - pcInheritedFieldCount;
	if (fieldIndexLocal < 0)
	    throw new IllegalArgumentException();
	switch (fieldIndexLocal)
	{
	case 0:
	    pcStateManager.providedObjectField(this, fieldIndex, this.context);
	    return;
	case 1:
	    pcStateManager.providedObjectField(this, fieldIndex, this.creationTime);
	    return;
	case 2:
	    pcStateManager.providedLongField(this, fieldIndex, this.id);
	    return;
	case 3:
	    pcStateManager.providedObjectField(this, fieldIndex, this.lastModificationTime);
	    return;
	case 4:
	    pcStateManager.providedObjectField(this, fieldIndex, this.locale);
	    return;
	case 5:
	    pcStateManager.providedStringField(this, fieldIndex, this.owner);
	    return;
	case 6:
	    pcStateManager.providedStringField(this, fieldIndex, this.parentId);
	return;
	case 7:
	    pcStateManager.providedObjectField(this, fieldIndex, this.properties);
	    return;
	case 8:
	    pcStateManager.providedStringField(this, fieldIndex, this.secondaryParentId);
	return;
	case 9:
	    pcStateManager.providedObjectField(this, fieldIndex, this.text);
	return;
	}
	throw new IllegalArgumentException();
	}

	/**
	 * Stops at the first invalid index, just as pcReplaceFields does.
	 */
	public void pcProvideFields(int[] fieldIndices)
	{
		   for (int i = 0; i < fieldIndices.length; i++)
		            pcProvideField(fieldIndices[i]);
	}
	/**
	 * Copies a single field by reference from another Annotation, so the lists and Date objects
	 * become shared between the two instances.
	 */
	protected void pcCopyField(Annotation obj, int fieldIndex)
	{
	//note: fieldNumberLocal starts numbering from zero
	int fieldIndexLocal = fieldIndex - pcInheritedFieldCount;
		if (fieldIndexLocal < 0)
			throw new IllegalArgumentException();
		switch (fieldIndexLocal)
		{
		case 0:
			this.context = obj.context;
			return;
		case 1:
		    this.creationTime = obj.creationTime;
		    return;
		case 2:
		    this.id = obj.id;
		    return;
		case 3:
		    this.lastModificationTime = obj.lastModificationTime;
		    return;
		case 4:
		    this.locale = obj.locale;
		    return;
		case 5:
		        this.owner = obj.owner;
		        return;
		case 6:
	        this.parentId = obj.parentId;
		    return;
		case 7:
	        this.properties = obj.properties;
		    return;
		case 8:
	        this.secondaryParentId = obj.secondaryParentId;
		    return;
		case 9:
		    this.text = obj.text;
		    return;
		}
		throw new IllegalArgumentException();
}
	/**
	 * Copies the listed fields from another instance, which must be an Annotation managed by this
	 * same state manager.
	 */
	public void pcCopyFields(Object fromObject, int[] fieldIndices)
{
	//call pcCopyField for each index
	Annotation objT = (Annotation)fromObject;
	// Both objects must share one manager. Two unmanaged objects pass this check, because null
	// equals null, and are then rejected by the null test below.
	if (objT.pcStateManager != this.pcStateManager)
	    throw new IllegalArgumentException();
	//wrong StateManagers
	StateManager sm = this.pcStateManager;
	// Raises IllegalStateException before any copying when no manager is attached.
	if (sm == null)
	    throw new IllegalStateException();
	for (int i = 0; i < fieldIndices.length; i++)
	    pcCopyField(objT, fieldIndices[i]);
}
	    /**
	     * The query methods below answer null or false for an unmanaged object instead of
	     * throwing.
	     */
	    public Object pcGetGenericContext()
	            {
	    return (pcStateManager == null) ? null : pcStateManager.getGenericContext();
	            }
	    public Object pcFetchObjectId()
	            {
	    return (pcStateManager == null) ? null : pcStateManager.fetchObjectId();
	            }
	    public boolean pcIsDeleted()
	            {
	    return pcStateManager == null ? false : pcStateManager.isDeleted();
	            }
	    /**
	     * Returns false when unmanaged; otherwise it calls RedefinitionHelper.dirtyCheck on the
	     * manager before reading isDirty.
	     */
	    public boolean pcIsDirty()
	            {
	    if(pcStateManager==null)
	        return false;
	    else {
	        StateManager sm = pcStateManager;
	        RedefinitionHelper.dirtyCheck(sm);
	        return sm.isDirty();
	     }
	    }
	    
	    public boolean pcIsNew()
	            {
	    return pcStateManager==null?false:pcStateManager.isNew();
	    }
	    public boolean pcIsPersistent()
	            {
	    return pcStateManager == null ? false : pcStateManager.isPersistent();
	            }
	    public boolean pcIsTransactional()
	            {
	    return pcStateManager == null ? false : pcStateManager.isTransactional();
	            }
	    
	    public boolean pcSerializing()
	            {
	    return pcStateManager == null ? false : pcStateManager.serializing();
	            }
	    /**
	     * Marks the named field dirty on the manager; does nothing when unmanaged.
	     */
	    public void pcDirty(String fieldName)
	            {
	    if (pcStateManager == null)
	        return;
	    pcStateManager.dirty(fieldName);
	            }
	    
	    public StateManager pcGetStateManager()
	            {
	        return pcStateManager;
	    }
	    
	    public Object pcGetVersion()
	            {
	    return (pcStateManager == null) ? null : pcStateManager.getVersion();
	            }
	    /**
	     * When a manager is already attached, that manager decides the replacement and its return
	     * value is stored. Otherwise the given manager is taken directly.
	     */
	    public void pcReplaceStateManager(StateManager sm) 
	                throws SecurityException    {
	    if(pcStateManager!=null) {
	        pcStateManager = pcStateManager.replaceStateManager(sm);
	    } else {
	        pcStateManager = sm;
	    }
	}
	/**
	 * Both overloads that copy key fields into an object id throw InternalException
	 * unconditionally.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid)
	{
		throw new InternalException();
	}
	public void pcCopyKeyFieldsToObjectId(Object oid)
	{
		throw new InternalException();
	}

	/**
	 * Feeds the long from the LongId to the consumer at the id slot, which is local index 2 plus
	 * any inherited count.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldConsumer, Object oid)
	{
		//store primary key fields of ApplicationIdentityClass
		LongId o=(LongId)oid;
		fieldConsumer.storeLongField(2 + pcInheritedFieldCount,o.getId());
	}
	/**
	 * Writes the key straight into id without notifying any manager.
	 */
	public void pcCopyKeyFieldsFromObjectId(Object oid)
	{
		//same as above, but assign into field or fields directly
		LongId o=(LongId)oid;
		this.id=o.getId();
	}
	/**
	 * Builds a LongId for this class from the argument, which is cast to String, so passing any
	 * other type throws ClassCastException.
	 */
	public Object pcNewObjectIdInstance(Object o)
	{
		return new LongId(annotationClass!=null?annotationClass:(annotationClass=loadClass("com.ibm.norbevia.internal.annotations.pojos.Annotation")),(String)o);
	}
	/**
	 * Wraps the current raw id value, read without going through the state manager.
	 */
	public Object pcNewObjectIdInstance()
	{
		return new LongId(annotationClass!=null?annotationClass:(annotationClass=loadClass("com.ibm.norbevia.internal.annotations.pojos.Annotation")),this.id);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError carrying the original message, because the
	 * static initializers that call this method cannot throw checked exceptions.
	 */
	static Class loadClass(String name){
		try{
		return Class.forName(name);
		} catch (ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Getter pattern shared by every pcGet helper: return the field directly when unmanaged;
	 * otherwise call accessingField with the field's index first so the manager can load the value
	 * before it is read.
	 */
	static final Context pcGetcontext(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.context;
	int i = 0 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.context;
	}

	/**
	 * Setter pattern shared by every pcSet helper: assign directly when unmanaged.
	 */
	static final void pcSetcontext(Annotation obj, Context newVal)
	{
	if (obj.pcStateManager == null)
	{
	obj.context = newVal;
	return;
	}
	int i = 0 + pcInheritedFieldCount;
	// Passes both the old and the new value to the manager; this method does not assign the field
	// itself in the managed case.
	obj.pcStateManager.settingObjectField(obj, i,obj.context, newVal, 0);
	}

	static final Date pcGetcreationTime(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.creationTime;
	int i = 1 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.creationTime;
	}

	static final void pcSetcreationTime(Annotation obj, Date newVal)
	{
	if (obj.pcStateManager == null)
	{
	obj.creationTime = newVal;
	return;
	}
	int i = 1 + pcInheritedFieldCount;
	obj.pcStateManager.settingObjectField(obj, i,obj.creationTime, newVal, 0);
	}

	/**
	 * Private, like pcSetid, so id is read only through getId or by the code inside this class.
	 */
	private static final long pcGetid(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.id;
	int i = 2 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.id;
	}

	/**
	 * The managed branch uses settingLongField because id is a primitive long.
	 */
	private static final void pcSetid(Annotation obj, long newVal)
	{
		if (obj.pcStateManager == null){
			obj.id = newVal;
			return;
		}
		int i = 2 + pcInheritedFieldCount;
		obj.pcStateManager.settingLongField(obj, i,obj.id, newVal, 0);
	
	}

	static final Date pcGetlastModificationTime(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.lastModificationTime;
	int i = 3 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.lastModificationTime;
	}

	static final void pcSetlastModificationTime(Annotation obj, Date newVal)
	{
	if (obj.pcStateManager == null)
	{
	obj.lastModificationTime = newVal;
	return;
	}
	int i = 3 + pcInheritedFieldCount;
	obj.pcStateManager.settingObjectField(obj, i,obj.lastModificationTime, newVal, 0);
	}

	static final Locale pcGetlocale(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.locale;
	int i = 4 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.locale;
	}

	static final void pcSetlocale(Annotation obj, Locale newVal)
	{
	if (obj.pcStateManager == null)
	{
	obj.locale = newVal;
	return;
	}
	int i = 4 + pcInheritedFieldCount;
	obj.pcStateManager.settingObjectField(obj, i,obj.locale, newVal, 0);
	}

	static final String pcGetowner(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.owner;
	int i = 5 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
return obj.owner;
}

static final void pcSetowner(Annotation obj, String newVal)
{
if (obj.pcStateManager == null)
{
obj.owner = newVal;
return;
}
int i = 5 + pcInheritedFieldCount;
obj.pcStateManager.settingStringField(obj, i,obj.owner, newVal, 0);
}

static final String pcGetparentId(Annotation obj)
{
if (obj.pcStateManager == null)return obj.parentId;
int i = 6 + pcInheritedFieldCount;
obj.pcStateManager.accessingField(i);
return obj.parentId;
}

static final void pcSetparentId(Annotation obj, String newVal)
{
if (obj.pcStateManager == null)
{
obj.parentId = newVal;
return;
}
int i = 6 + pcInheritedFieldCount;
obj.pcStateManager.settingStringField(obj, i,obj.parentId, newVal, 0);
}

/**
 * Works with the raw List type; the typed public accessors cast on the way in and out.
 */
private static final List pcGetproperties(Annotation obj)
{
	if (obj.pcStateManager == null)return obj.properties;
	int i = 7 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.properties;
}

private static final void pcSetproperties(Annotation obj, List newVal)
{
	if (obj.pcStateManager == null)
	{
		obj.properties = newVal;
	return;
	}
	int i = 7 + pcInheritedFieldCount;
	obj.pcStateManager.settingObjectField(obj, i,obj.properties, newVal, 0);
}

static final String pcGetsecondaryParentId(Annotation obj)
	{
	if (obj.pcStateManager == null)return obj.secondaryParentId;
	int i = 8 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
		return obj.secondaryParentId;
	}

	static final void pcSetsecondaryParentId(Annotation obj, String newVal)
{
	if (obj.pcStateManager == null)
	{
	obj.secondaryParentId = newVal;
	return;
	}
	int i = 8 + pcInheritedFieldCount;
	obj.pcStateManager.settingStringField(obj, i,obj.secondaryParentId, newVal, 0);
	}


static final AnnotationText pcGettext(Annotation obj)
{
	if (obj.pcStateManager == null)return obj.text;
	int i = 9 + pcInheritedFieldCount;
	obj.pcStateManager.accessingField(i);
	return obj.text;
}

	static final void pcSettext(Annotation obj, AnnotationText newVal)
{
	if (obj.pcStateManager == null)
	{
	obj.text = newVal;
	return;
	}
	int i = 9 + pcInheritedFieldCount;
	obj.pcStateManager.settingObjectField(obj, i,obj.text, newVal, 0);
	}

	    /**
	     * Three-valued result: TRUE, FALSE, or null when detachment cannot be determined from
	     * local state.
	     */
	    public Boolean pcIsDetached() {
	    // With a manager attached, its own isDetached answer is the result.
	    if(pcStateManager != null) {
	        if(pcStateManager.isDetached()) {
	            return Boolean.TRUE;
	        } else {
	            return Boolean.FALSE;
	        }            
	    } else if((this.pcGetDetachedState() != null  &&
	         this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
	        // A stored detached-state object other than the DESERIALIZED marker counts as
	        // detached.
	        return Boolean.TRUE;
	    } else if(id!=0) {
	        // Without a manager, a non-zero id counts as detached; for example, after setId(42) on
	        // an unmanaged instance this branch returns TRUE.
	        return Boolean.TRUE;
	    } else if(pcisDetachedStateDefinitive()) {
	        return Boolean.FALSE;
	    }
	    // Reached by an unmanaged instance with id 0 and no detached state, such as a freshly
	    // constructed Annotation.
	    return null; 
	}
	private boolean pcisDetachedStateDefinitive()
	{
	    return false;
	}
	    public Object pcGetDetachedState()
	    {
	        return this.pcDetachedState;
	    }
	    
	    public void pcSetDetachedState(Object o) {
	        this.pcDetachedState = o;
	    }

}
