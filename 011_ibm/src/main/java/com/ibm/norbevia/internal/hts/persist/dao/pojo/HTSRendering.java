/*
 * Maps one row of HTS_RENDERING to an OpenJPA PersistenceCapable object. The row holds an id, a
 * URI, a large text value, and a type QName split into local part, namespace and prefix. Each
 * public getter and setter goes through a private static pcGet/pcSet helper: with no StateManager
 * attached the field is read or written directly, otherwise the manager is told of the access or
 * change. The manager reaches the six fields by absolute index through pcReplaceField,
 * pcProvideField and pcCopyField, whose switch order must match pcFieldNames, registered with
 * PCRegistry in the static initializer. The primary key is the string id, wrapped in an OpenJPA
 * StringId.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.xml.namespace.QName;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * A class representing a rendering specified for a task in the database.
 * 
 */
@Entity
@Table(name = "HTS_RENDERING")
public class HTSRendering implements PersistenceCapable {
	private static final long serialVersionUID = 70009003L;

	/**
	 * Optional column capped at 250 characters; it becomes managed field index 1.
	 */
	@Basic
	@Column(name = "renderUri", length = 250)
	private String renderUri;

	/**
	 * Mapped as a large object, so the annotation puts no length cap on the stored value.
	 */
	@Basic
	@Lob
	@Column(name = "renderValue")
	private String renderValue;

	@Basic
	@Column(name = "typePrefix", length = 50)
	private String typePrefix;

	@Basic
	@Column(name = "typeNamespace", length = 250)
	private String typeNamespace;

	/**
	 * Local part of the type QName; the column is non-null, unlike the namespace and prefix
	 * columns filled with it by setTypeQName.
	 */
	@Basic(optional = false)
	@Column(name = "type", length = 50, nullable = false)
	private String type;

	/**
	 * Primary key, at most 50 characters, managed field index 0; pcNewObjectIdInstance and
	 * pcCopyKeyFieldsFromObjectId move it in and out of a StringId.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "renderingId", length = 50, nullable = false)
	private String id;    

	/**
	 * Default constructor.
	 */
	public HTSRendering() {
	}

	/**
	 * Returns the URI of the data associated with this rendering.
	 * 
	 * @return the URI of the data associated with this rendering.
	 */
	public String getRenderUri() {
		// Reading through pcGetrenderUri rather than the field lets a managed instance notify its
		// StateManager first; a direct field read would skip that step.
		return pcGetrenderUri(this);
	}

	/**
	 * Sets the URI of the data associated with this rendering.
	 * 
	 * @param renderUri
	 */
	public void setRenderUri(String renderUri) {
		// Writing through pcSetrenderUri hands the old and new value to the StateManager when one
		// is attached, so the change is tracked.
		pcSetrenderUri(this, renderUri);
	}

	/**
	 * Returns the local part of the type QName of this rendering.
	 * 
	 * @return the local part of the type QName of this rendering.
	 */
	public String getType() {
		return pcGettype(this);
	}

	/**
	 * Sets the local part of the type QName of this rendering.
	 * 
	 * @param type
	 */
	public void setType(String type) {
		pcSettype(this, type);
	}

	/**
	 * Sets the local part, namespace URI and prefix of this rendering from the given QName.
	 * 
	 * @param type
	 */
	public void setTypeQName(QName type) {
		// The three parts are set one at a time, each reported separately; a null QName throws
		// NullPointerException here, before any field changes.
		pcSettype(this, type.getLocalPart());
		pcSettypeNamespace(this, type.getNamespaceURI());
		pcSettypePrefix(this, type.getPrefix());
	}

	/**
	 * Returns the rendering id.
	 * 
	 * @return the rendering id.
	 */
	public String getId() {
		return pcGetid(this);
	}

	/**
	 * Sets the rendering id.
	 * 
	 * @param renderingId
	 */
	public void setId(String renderingId) {
		pcSetid(this, renderingId);
	}

	/**
	 * Returns the string representation of the namespace prefix associated with this QName.
	 * 
	 * @return the string representation of the namespace prefix associated with this QName.
	 */
	public String getTypePrefix() {
		return pcGettypePrefix(this);
	}

	/**
	 * Sets the string representation of the namespace prefix associated with this QName.
	 * 
	 * @param typePrefix
	 */
	public void setTypePrefix(String typePrefix) {
		pcSettypePrefix(this, typePrefix);
	}

	/**
	 * Returns the string representation of the namespace URI associated with this QName.
	 * 
	 * @return the string representation of the namespace URI associated with this QName.
	 */
	public String getTypeNamespace() {
		return pcGettypeNamespace(this);
	}

	/**
	 * Sets the string representation of the namespace URI associated with this QName.
	 * 
	 * @param typeNamespace
	 */
	public void setTypeNamespace(String typeNamespace) {
		pcSettypeNamespace(this, typeNamespace);
	}

	/**
	 * Returns the string representation of the value associated with this rendering.
	 * 
	 * @return the string representation of the value associated with this rendering.
	 */
	public String getRenderValue() {
		return pcGetrenderValue(this);
	}

	/**
	 * Sets the string representation of the value associated with this rendering.
	 * 
	 * @param renderValue
	 */
	public void setRenderValue(String renderValue) {
		pcSetrenderValue(this, renderValue);
	}

	/**
	 * Returns whether this rendering is equal to the rendering passed.
	 * 
	 * @param obj
	 *            the object to compare.
	 * @return whether this rendering is equal to the rendering passed.
	 */
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so a null argument yields false without a cast.
		boolean retVal = obj instanceof HTSRendering;
		if (retVal) {
			HTSRendering otherRendering = (HTSRendering)obj;
			// Equality rests on the id alone, and the argument's id must be non-null; the other
			// columns are never compared.
			retVal = otherRendering.getId() != null && otherRendering.getId().equals(getId());
		} 
		return retVal;
	}

	public int hashCode()
	{
		// Uses only the id, matching equals, so two renderings with the same id hash alike.
		return getId().hashCode();
	}                                    

	public int pcGetEnhancementContractVersion() {
		return 1674154;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error so the lookup can run inside field
	 * initializers and the static block, which cannot throw checked exceptions.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Resets all six managed fields to null; pcNewInstance calls it only when clearFields is true.
	 */
	protected void pcClearFields()
	{
		this.id = null;
		this.renderUri = null;
		this.renderValue = null;
		this.type = null;
		this.typeNamespace = null;
		this.typePrefix = null;
	}

	/**
	 * Builds a fresh instance, optionally clears it, attaches the given manager, then fills the id
	 * from oid, which must be a StringId or the cast in pcCopyKeyFieldsFromObjectId fails.
	 */
	public PersistenceCapable pcNewInstance(StateManager stateManager, Object oid, boolean clearFields)
	{
		HTSRendering rendering = new HTSRendering();
		if (clearFields)
			rendering.pcClearFields();
		// Assigned directly rather than through pcReplaceStateManager, since the new object has no
		// manager yet to consult.
		rendering.pcStateManager = stateManager;
		rendering.pcCopyKeyFieldsFromObjectId(oid);
		return rendering;
	}

	public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields)
	{
		HTSRendering rendering = new HTSRendering();
		if (clearFields)
			rendering.pcClearFields();
		rendering.pcStateManager = stateManager;
		return rendering;
	}


	/**
	 * Must equal the number of entries in pcFieldNames, pcFieldTypes and pcFieldFlags and the
	 * number of cases in each switch below.
	 */
	protected static int pcGetManagedFieldCount()
	{
		return 6;
	}

	public void pcReplaceField(int fieldIndex)
	{
		// Absolute index minus inherited count gives the local index; with pcInheritedFieldCount
		// at 0, fieldIndex 4 gives i = 4 and selects typeNamespace, while a negative index or one
		// of 6 or more throws IllegalArgumentException.
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i)
		{
		case 0:
			// The manager supplies the value, which is stored straight into the field, bypassing
			// the pcSet helpers so no change is reported back.
			this.id = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		case 1:
			this.renderUri = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		case 2:
			this.renderValue = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		case 3:
			this.type = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		case 4:
			this.typeNamespace = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		case 5:
			this.typePrefix = this.pcStateManager.replaceStringField(this, fieldIndex); return;
		}
		throw new IllegalArgumentException();
	}


	/**
	 * Indices are handled in array order; an invalid index throws partway, leaving earlier fields
	 * already replaced.
	 */
	public void pcReplaceFields(int[] fieldIndices)
	{
		int i = 0;
		while (i < fieldIndices.length)
		{
			pcReplaceField(fieldIndices[i]);
			i++;
		}
	}

	/**
	 * Hands the raw field value to the manager without calling accessingField, so no load is
	 * triggered.
	 */
	public void pcProvideField(int fieldIndex)
	{
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i)
		{
		case 0:
			this.pcStateManager.providedStringField(this, fieldIndex, this.id); return;
		case 1:
			this.pcStateManager.providedStringField(this, fieldIndex, this.renderUri); return;
		case 2:
			this.pcStateManager.providedStringField(this, fieldIndex, this.renderValue); return;
		case 3:
			this.pcStateManager.providedStringField(this, fieldIndex, this.type); return;
		case 4:
			this.pcStateManager.providedStringField(this, fieldIndex, this.typeNamespace); return;
		case 5:
			this.pcStateManager.providedStringField(this, fieldIndex, this.typePrefix); return;
		}
		throw new IllegalArgumentException();
	}


	public void pcProvideFields(int[] fieldIndices)
	{
		int i = 0;
		while (i < fieldIndices.length)
		{
			pcProvideField(fieldIndices[i]);
			i++;
		}
	}

	/**
	 * Copies the raw field from another instance with the same index mapping as pcReplaceField.
	 */
	protected void pcCopyField(HTSRendering rendering, int fieldIndex)
	{
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i)
		{
		case 0:
			this.id = rendering.id;
			return;
		case 1:
			this.renderUri = rendering.renderUri;
			return;
		case 2:
			this.renderValue = rendering.renderValue;
			return;
		case 3:
			this.type = rendering.type;
			return;
		case 4:
			this.typeNamespace = rendering.typeNamespace;
			return;
		case 5:
			this.typePrefix = rendering.typePrefix;
			return;
		}
		throw new IllegalArgumentException();
	}


	public void pcCopyFields(Object source, int[] fieldIndices)
	{
		HTSRendering rendering = (HTSRendering)source;
		// Both instances must share one manager, and it must be non-null; a mismatch gives
		// IllegalArgumentException, two unmanaged instances give IllegalStateException.
		if (rendering.pcStateManager != this.pcStateManager) throw new IllegalArgumentException();
		if (this.pcStateManager == null) throw new IllegalStateException();
		int i = 0;
		while (i < fieldIndices.length)
		{
			pcCopyField(rendering, fieldIndices[i]);
			i++;
		}
	}


	/**
	 * This and the status queries below answer null or false for an unmanaged instance instead of
	 * failing.
	 */
	public Object pcGetGenericContext() { return this.pcStateManager == null ? null : this.pcStateManager.getGenericContext();  }


	public Object pcFetchObjectId() { return this.pcStateManager == null ? null : this.pcStateManager.fetchObjectId(); }


	public boolean pcIsDeleted() { return this.pcStateManager == null ? false : this.pcStateManager.isDeleted();  }


	public boolean pcIsDirty() { if (this.pcStateManager == null)
		return false;
	StateManager stateManager = this.pcStateManager;
	RedefinitionHelper.dirtyCheck(stateManager);
	return stateManager.isDirty();
	}


	public boolean pcIsNew() { return this.pcStateManager == null ? false : this.pcStateManager.isNew(); }


	public boolean pcIsPersistent() { return this.pcStateManager == null ? false : this.pcStateManager.isPersistent(); }


	public boolean pcIsTransactional() { return this.pcStateManager == null ? false : this.pcStateManager.isTransactional();  }


	public boolean pcSerializing() { return this.pcStateManager == null ? false : this.pcStateManager.serializing(); }


	/**
	 * Does nothing when unmanaged; otherwise the field is marked dirty by name, which must be one
	 * of pcFieldNames.
	 */
	public void pcDirty(String fieldName) {
		if (this.pcStateManager != null) {
			this.pcStateManager.dirty(fieldName);
		}
	}


	public StateManager pcGetStateManager() { return this.pcStateManager; }


	public Object pcGetVersion() { return this.pcStateManager == null ? null : this.pcStateManager.getVersion(); }


	public void pcReplaceStateManager(StateManager stateManager)
			throws SecurityException
	{
		// A managed instance lets its current manager choose the replacement, storing whatever
		// replaceStateManager returns; only an unmanaged instance takes the argument as is.
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager.replaceStateManager(stateManager);
		}
		else this.pcStateManager = stateManager;
	}


	/**
	 * Throws InternalException for any input; the id only flows out of an object id, through the
	 * two methods below.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {
		throw new InternalException();
	}


	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}


	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {
		// oid must be a StringId; its value goes to the consumer at absolute index 0 plus the
		// inherited count, the id slot.
		StringId stringId = (StringId)oid;
		consumer.storeStringField(0 + pcInheritedFieldCount, stringId.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		StringId stringId = (StringId)oid;
		// Plain assignment, with no manager notification.
		this.id = stringId.getId();
	}

	public Object pcNewObjectIdInstance(Object key) {
		// The Class is looked up once and cached in the static field; key must be a String or the
		// cast throws ClassCastException.
		return new StringId(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering")), (String)key);
	}


	public Object pcNewObjectIdInstance() {
		// Reads the raw id field, not pcGetid, so building the object id never triggers
		// accessingField.
		return new StringId(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering")), this.id);
	}


	/**
	 * Every pcGet helper follows this shape: unmanaged instances return the field at once, managed
	 * ones first report the absolute index (here 0) so the manager can load the field before it is
	 * returned.
	 */
	private static final String pcGetid(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.id;
		int i = pcInheritedFieldCount + 0;
		rendering.pcStateManager.accessingField(i);
		return rendering.id;
	}


	/**
	 * When managed, this method never writes the field itself; old and new value go to
	 * settingStringField, which is left to store the result.
	 */
	private static final void pcSetid(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.id = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 0, rendering.id, value, 0);
	}


	private static final String pcGetrenderUri(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.renderUri;
		// Index 1 must match the renderUri case in pcReplaceField and pcProvideField.
		int i = pcInheritedFieldCount + 1;
		rendering.pcStateManager.accessingField(i);
		return rendering.renderUri;
	}


	private static final void pcSetrenderUri(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.renderUri = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 1, rendering.renderUri, value, 0);
	}


	private static final String pcGetrenderValue(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.renderValue;
		// Index 2, the large renderValue column.
		int i = pcInheritedFieldCount + 2;
		rendering.pcStateManager.accessingField(i);
		return rendering.renderValue;
	}


	private static final void pcSetrenderValue(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.renderValue = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 2, rendering.renderValue, value, 0);
	}


	private static final String pcGettype(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.type;
		// Index 3, the non-null type column.
		int i = pcInheritedFieldCount + 3;
		rendering.pcStateManager.accessingField(i);
		return rendering.type;
	}


	private static final void pcSettype(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.type = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 3, rendering.type, value, 0);
	}


	private static final String pcGettypeNamespace(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.typeNamespace;
		// Index 4, typeNamespace.
		int i = pcInheritedFieldCount + 4;
		rendering.pcStateManager.accessingField(i);
		return rendering.typeNamespace;
	}


	private static final void pcSettypeNamespace(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.typeNamespace = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 4, rendering.typeNamespace, value, 0);
	}


	private static final String pcGettypePrefix(HTSRendering rendering)
	{
		if (rendering.pcStateManager == null)
			return rendering.typePrefix;
		// Index 5, the last managed field.
		int i = pcInheritedFieldCount + 5;
		rendering.pcStateManager.accessingField(i);
		return rendering.typePrefix;
	}


	private static final void pcSettypePrefix(HTSRendering rendering, String value)
	{
		if (rendering.pcStateManager == null)
		{
			rendering.typePrefix = value;
			return;
		}
		rendering.pcStateManager.settingStringField(rendering, pcInheritedFieldCount + 5, rendering.typePrefix, value, 0);
	}

	/**
	 * A manager's answer wins; an unmanaged instance counts as detached only when it holds
	 * detached state other than the DESERIALIZED marker.
	 */
	public Boolean pcIsDetached()
	{
		if (this.pcStateManager != null) {
			if (this.pcStateManager.isDetached()) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		if ((pcGetDetachedState() != null) && (pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
			return Boolean.TRUE;
		}
		// Because pcisDetachedStateDefinitive returns false, an unmanaged instance with no usable
		// detached state yields null, meaning unknown.
		if (!pcisDetachedStateDefinitive()) {
			return null;
		}
		return Boolean.FALSE;
	}


	/**
	 * Returning false tells pcIsDetached that a missing detached state proves nothing.
	 */
	private boolean pcisDetachedStateDefinitive()
	{
		return false;
	}


	public Object pcGetDetachedState() { return this.pcDetachedState; }


	public void pcSetDetachedState(Object detachedState) { this.pcDetachedState = detachedState; }


	/**
	 * Zero because pcPCSuperclass is null, so every absolute field index equals its local index.
	 */
	private static int pcInheritedFieldCount = 0;

	/**
	 * Position in this array is the field index used by every switch and helper; reordering it
	 * would misroute all of them.
	 */
	private static String[] pcFieldNames = { "id", "renderUri", "renderValue", "type", "typeNamespace", "typePrefix" };


	// Qualified with the class name since the cache field is declared further below
	private static Class[] pcFieldTypes = { HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")), HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")), HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")), HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")), HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")), HTSRendering.class$java$lang$String != null ? HTSRendering.class$java$lang$String : (HTSRendering.class$java$lang$String = loadClass("java.lang.String")) };


	/**
	 * One flag per field, in pcFieldNames order.
	 */
	private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 26 };

	private static Class pcPCSuperclass = null;

	/**
	 * Not serialized; null means the instance is unmanaged, the case every pc helper checks first.
	 */
	protected transient StateManager pcStateManager;

	/**
	 * Has no initializer, so the value stored while pcFieldTypes is built earlier in static
	 * initialization is not reset afterwards.
	 */
	static Class class$java$lang$String;

	/**
	 * Lazily filled cache for this class's Class object, set on first use through loadClass.
	 */
	static Class class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering;

	/**
	 * Not serialized; read by pcIsDetached to judge an unmanaged instance.
	 */
	private transient Object pcDetachedState;

	static
	{
		// Runs after the field arrays above are initialized, registering their metadata with a
		// prototype instance that pcNewInstance can build from.
		PCRegistry.register(class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering != null ? class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering : (class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSRendering = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSRendering", new HTSRendering());
	}
}
