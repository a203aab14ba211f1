/*
 * Maps one row of the HTS_IMPORT table to an object with four string columns: id as the primary
 * key, plus location, namespace and import type. It implements OpenJPA's PersistenceCapable
 * contract so the persistence runtime can track the object. The public getters and setters go
 * through static pcGet/pcSet helpers, which act on the fields directly when no StateManager is
 * attached and otherwise report each read and write to it. Every field has a fixed index (id 0,
 * importType 1, location 2, namespace 3). The name table, the switch methods and the helpers all
 * share these indexes, so they must stay in the same order.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.util.InternalException;

/**
 * Persistent entity for HTS_IMPORT table.
 */

@Entity
@Table(name="HTS_IMPORT")
public class HTSImport implements PersistenceCapable {
	private static final long serialVersionUID = 70009003L;

	/**
	 * Persisted import Id.
	 */
	@Basic(optional = false)
	@Id
	@Column(name = "importId", length = 50, nullable = false)
	private String id;

	/**
	 * Location of the import.
	 */
	@Basic(optional = false)
	@Column(name = "location", length = 250, nullable = false)
	private String location;

	/**
	 * Namespace the import is bound to.
	 */
	@Basic
	@Column(name = "namespace", length = 250)
	private String namespace;

	/**
	 * Type of the import.
	 */
	@Basic(optional = false)
	@Column(name = "importType", length = 250, nullable = false)
	private String importType;

	/**
	 * @return import id
	 */
	public String getId() { return pcGetid(this); }

	/**
	 * On a managed instance this is reported to the StateManager as a write to field 0, the
	 * primary key.
	 */
	public void setId(String id) { pcSetid(this, id); }

	public String getLocation() { return pcGetlocation(this); }

	public void setLocation(String location) { pcSetlocation(this, location); }

	public String getNamespace() { return pcGetnamespace(this); }

	public void setNamespace(String namespace) { pcSetnamespace(this, namespace); }

	public String getImportType() { return pcGetimportType(this); }

	public void setImportType(String importType) { pcSetimportType(this, importType); }

	/**
	 * Overriding the equals method comparing contents of two import entities
	 * @param obj	instance to be compared with
	 * @return	comparison result
	 */
	public boolean equals(Object obj) {
		// A null obj fails instanceof, so other stays null and the short-circuit below keeps it
		// from being dereferenced.
		boolean result = obj instanceof HTSImport;

		HTSImport other = result ? (HTSImport)obj : null;

		// Both ids must be non-null and equal; namespace and import type take no part in equality.
		result = result && getId()!=null && getId().equals(other.getId());

		// Reached with result true only when the ids matched, so other is non-null here.
		result = result && getLocation().equals(other.getLocation());

		return result;
	}

	/**
	 * Overriding hashCode method to have correct comparison.
	 * @return hashcode
	 */
	@Override
	public int hashCode() {
		// Uses only the id, which equal objects always share, so this stays consistent with
		// equals.
		return getId().hashCode();
	}

	/**
	 * Returns a fixed constant that the runtime compares against its own contract version.
	 */
	public int pcGetEnhancementContractVersion() {
		return 1674154;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the static
	 * field initializers that call this need no try block.
	 */
	static Class pcClass(String pcClassName) {
		try { return Class.forName(pcClassName); }
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage()); 
		}
	}

	/**
	 * Used by pcNewInstance when forInsert is set, so that a new instance starts with all four
	 * fields null.
	 */
	protected void pcClearFields() {
		this.id = null;
		this.importType = null;
		this.location = null;
		this.namespace = null;
		return;
	}

	/**
	 * The clear runs before the key copy, so the id taken from oid survives. The oid must be a
	 * StringId, because pcCopyKeyFieldsFromObjectId casts it.
	 */
	public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager s, Object oid, boolean forInsert) {
		HTSImport result = new HTSImport();
		if (forInsert) result.pcClearFields();
		result.pcStateManager = s;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	/**
	 * Same as the other overload, but no key is copied, so id keeps whatever the constructor or
	 * the clear left.
	 */
	public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager s, boolean forInsert) {
		HTSImport result = new HTSImport();
		if (forInsert) result.pcClearFields();
		result.pcStateManager = s;
		return result;
	}

	/**
	 * Class caches filled lazily by the conditional expressions on first use, so each class is
	 * looked up by name at most once per successful load.
	 */
	static Class pcClass$java$lang$String;

	static Class pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport;

	/**
	 * Names in index order; position here must match the switch cases and pcFieldTypes.
	 */
	private static String[] pcFieldNames = new String[] { 
		"id", "importType", "location", "namespace" };

	/**
	 * One entry per field, all String. The first entry loads and caches the class, and the rest
	 * reuse the cached value.
	 */
	private static Class pcFieldTypes[] = new Class[] { 
		pcClass$java$lang$String != null ? pcClass$java$lang$String : (pcClass$java$lang$String = pcClass("java.lang.String")),
		pcClass$java$lang$String != null ? pcClass$java$lang$String : (pcClass$java$lang$String = pcClass("java.lang.String")), 
		pcClass$java$lang$String != null ? pcClass$java$lang$String : (pcClass$java$lang$String = pcClass("java.lang.String")), 
		pcClass$java$lang$String != null ? pcClass$java$lang$String : (pcClass$java$lang$String = pcClass("java.lang.String")) };

	/**
	 * One flag byte per field, in the same index order, passed as-is to the registry.
	 */
	private static byte[] pcFieldFlags = new byte[] { 26, 26, 26, 26 };

	/**
	 * Never assigned, so it is still null when handed to the registry.
	 */
	private static Class pcPCSuperclass;

	static {
		// Runs once when the class is loaded, giving PCRegistry the field tables, the alias
		// HTSImport and a prototype instance.
		PCRegistry.register(pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport != null ? pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport : (pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport = pcClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport")),
				pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSImport", new HTSImport());
	}

	/**
	 * Transient, so it is not serialized. While it is null, the accessors act on the fields
	 * directly and the status methods answer false or null.
	 */
	protected transient org.apache.openjpa.enhance.StateManager pcStateManager;

	/**
	 * Offset of this class's fields in the absolute index space. It is zero here, so an absolute
	 * index of 2 maps to case 2, location.
	 */
	private static int pcInheritedFieldCount = 0;
	/**
	 * Pulls one field's value from the state manager. A negative result or any index above 3
	 * throws IllegalArgumentException.
	 */
	public void pcReplaceField(int index) {
		int i = index - pcInheritedFieldCount;
		if (i < 0) throw new IllegalArgumentException();
		switch (i) {
		case 0: this.id = pcStateManager.replaceStringField(this, index);
		return;
		case 1: this.importType = pcStateManager.replaceStringField(this, index);
		return;
		case 2: this.location = pcStateManager.replaceStringField(this, index);
		return;
		case 3: this.namespace = pcStateManager.replaceStringField(this, index);
		return;
		}
		throw new IllegalArgumentException();
	}
	/**
	 * Stops at the first bad index with an exception, leaving the fields before it already
	 * replaced.
	 */
	public void pcReplaceFields(int[] fields) {
		int length = fields.length;
		for (int i = 0; i < length; i++) 
			pcReplaceField(fields[i]);
	}
	/**
	 * The reverse of pcReplaceField: it hands the field's current value to the state manager, for
	 * example index 3 gives namespace.
	 */
	public void pcProvideField(int index) {
		int i = index - pcInheritedFieldCount;
		if (i < 0) throw new IllegalArgumentException();
		switch (i) {
		case 0: pcStateManager.providedStringField(this, index, this.id);
		return;
		case 1: pcStateManager.providedStringField(this, index, this.importType);
		return;
		case 2: pcStateManager.providedStringField(this, index, this.location);
		return;
		case 3: pcStateManager.providedStringField(this, index, this.namespace);
		return;
		}
		throw new IllegalArgumentException();
	}
	public void pcProvideFields(int[] fields) {
		int length = fields.length;
		for (int i = 0; i < length; i++) 
			pcProvideField(fields[i]);
	}

	/**
	 * Plain field copy from pc, with no access or dirty notification.
	 */
	protected void pcCopyField(HTSImport pc, int index) {
		int i = index - pcInheritedFieldCount;
		if (i < 0) throw new IllegalArgumentException();
		switch (i) {
		case 0: this.id = pc.id;
		return;
		case 1: this.importType = pc.importType;
		return;
		case 2: this.location = pc.location;
		return;
		case 3: this.namespace = pc.namespace;
		return;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Checks run in order. A pc with a different manager gets IllegalArgumentException, and two
	 * unmanaged instances pass that check but fail with IllegalStateException. A pc of any other
	 * class throws ClassCastException at the cast.
	 */
	public void pcCopyFields(Object pc, int[] fields) {
		HTSImport o = (HTSImport)pc;
		if (o.pcStateManager != pcStateManager) throw new IllegalArgumentException();
		if (pcStateManager == null) throw new IllegalStateException();
		int length = fields.length;
		for (int i = 0; i < length; i++) 
			pcCopyField(o, fields[i]);
	}

	/**
	 * Must equal the length of pcFieldNames and the number of switch cases.
	 */
	protected static int pcGetManagedFieldCount() {
		return 4;
	}

	public Object pcGetGenericContext() {
		if (pcStateManager == null) return null;
		else return pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		if (pcStateManager == null) return null;
		return this.pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		if (pcStateManager == null) return false;
		return this.pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		if (pcStateManager == null) return false;
		org.apache.openjpa.enhance.StateManager sm = this.pcStateManager;
		// RedefinitionHelper runs its dirty check on the manager before the manager is asked
		// whether the object is dirty.
		org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(sm);
		return this.pcStateManager.isDirty();
	}

	public boolean pcIsNew() {
		if (pcStateManager == null) return false;
		return this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
		if (pcStateManager == null) return false;
		return this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
		if (pcStateManager == null) return false;
		return this.pcStateManager.isTransactional();
	}
	public boolean pcSerializing() {
		if (pcStateManager == null) return false;
		return this.pcStateManager.serializing();
	}

	public void pcDirty(String field) {
		// Silently ignored on an unmanaged instance.
		if (pcStateManager == null) return;
		pcStateManager.dirty(field);
	}
	public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
		return pcStateManager;
	}

	public Object pcGetVersion() {
		if (pcStateManager == null) return null;
		return pcStateManager.getVersion();
	}

	public void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager sm) 
	throws SecurityException {
		// Once an instance is managed, the current manager decides what gets installed; only an
		// unmanaged instance takes sm directly.
		if (pcStateManager != null) {
			this.pcStateManager = pcStateManager.replaceStateManager(sm);
			return;
		}
		this.pcStateManager = sm;
	}

	/**
	 * Both key-to-identity overloads throw InternalException on any call.
	 */
	public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier fs, Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	/**
	 * Reads the key from the StringId and stores it through the consumer at absolute index 0; any
	 * other oid type throws ClassCastException.
	 */
	public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer fc, Object oid) {
		 org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId)oid;
		 fc.storeStringField(0 + pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId)oid;
		// Assigns the field directly, without telling the state manager.
		id = o.getId();
	}
	/**
	 * Wraps the given string as this class's StringId; oid must be a String or the cast throws.
	 */
	public Object pcNewObjectIdInstance(Object oid) {
		return new org.apache.openjpa.util.StringId(pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport != null ? pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport : (pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport = pcClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport")), (String)oid);
	}

	public Object pcNewObjectIdInstance() {
		// Builds the identity from the raw id field, bypassing pcGetid and its access
		// notification.
		return new org.apache.openjpa.util.StringId(pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport != null ? pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport : (pcClass$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSImport = pcClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport")), this.id);
	}

	private static final String pcGetid(HTSImport fc) {
		if (fc.pcStateManager == null) return fc.id;
		// Reports the access before the field is read, so the value returned is the one present
		// after the manager has handled the access.
		fc.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return fc.id;
	}

	private static final void pcSetid(HTSImport fc, String val) {
		if (fc.pcStateManager == null) {
			fc.id = val;
			return;
		}
		// When managed, the field is not assigned here; the manager receives the old and new
		// values and handles the write.
		fc.pcStateManager.settingStringField(fc, pcInheritedFieldCount + 0, fc.id, val, 0);
	}

	private static final String pcGetimportType(HTSImport fc) {
		if (fc.pcStateManager == null) return fc.importType;
		// Same pattern as the id accessors, using field index 1.
		fc.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return fc.importType;
	}

	private static final void pcSetimportType(HTSImport fc, String val) {
		if (fc.pcStateManager == null) {
			fc.importType = val;
			return;
		}
		fc.pcStateManager.settingStringField(fc, pcInheritedFieldCount + 1, fc.importType, val, 0);
	}

	private static final String pcGetlocation(HTSImport fc) {
		if (fc.pcStateManager == null) return fc.location;
		// Same pattern as the id accessors, using field index 2.
		fc.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return fc.location;
	}

	private static final void pcSetlocation(HTSImport fc, String val) {
		if (fc.pcStateManager == null) {
			fc.location = val;
			return;
		}
		fc.pcStateManager.settingStringField(fc, pcInheritedFieldCount + 2, fc.location, val, 0);
	}

	private static final String pcGetnamespace(HTSImport fc) {
		if (fc.pcStateManager == null) return fc.namespace;
		// Same pattern as the id accessors, using field index 3.
		fc.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return fc.namespace;
	}

	private static final void pcSetnamespace(HTSImport fc, String val) {
		if (fc.pcStateManager == null) {
			fc.namespace = val;
			return;
		}
		fc.pcStateManager.settingStringField(fc, pcInheritedFieldCount + 3, fc.namespace, val, 0);
	}

	/**
	 * Transient; stores whatever was last passed to pcSetDetachedState.
	 */
	private transient Object pcDetachedState;

	/**
	 * A managed instance asks its manager. An unmanaged one answers TRUE when it holds detached
	 * state other than the DESERIALIZED marker, and otherwise null, because
	 * pcisDetachedStateDefinitive returns false.
	 */
	public Boolean pcIsDetached() {
		if (pcStateManager != null) {
			if (pcStateManager.isDetached()) return Boolean.TRUE;
			return Boolean.FALSE;
		}
		if (pcGetDetachedState() != null && pcGetDetachedState() != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED)
			return Boolean.TRUE;
		if (!pcisDetachedStateDefinitive())
			return null;
		return Boolean.FALSE;

	}

	/**
	 * Constant false, so pcIsDetached returns null rather than FALSE for an unmanaged instance
	 * without detached state.
	 */
	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		pcDetachedState = state;
	}

}
