/*
 * Maps one row of table HTS_PRESENTELEMENTS_PARAMS, a string key plus name, type and expression,
 * and implements OpenJPA's PersistenceCapable contract by hand. The public getters and setters
 * delegate to static wrappers that read or write the field directly while no StateManager is
 * attached, and otherwise report each access or change to that manager. A static initializer
 * registers the class, its four field names, types and flags with PCRegistry, so the runtime can
 * address fields by index. Indices follow the alphabetical order of pcFieldNames (expression 0, id
 * 1, name 2, type 3), and every index-based method, wrapper and key-copy method relies on that
 * order.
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

@Entity
@Table(name = "HTS_PRESENTELEMENTS_PARAMS")
public class HTSPresentationElementsParams implements PersistenceCapable {
	private static final long serialVersionUID = 70009003L;

	/**
	 * Primary key, held in a StringId as the object identity; like the other three columns it is
	 * non-null and limited to 50 characters, while expression allows 250.
	 */
	@Basic(optional = false)
	@Column(name = "presentationElementsParamsId", nullable = false, length = 50)
	@Id
	private String id;

	@Basic(optional = false)
	@Column(name = "name", nullable = false, length = 50)
	private String name;

	@Basic(optional = false)
	@Column(name = "type", nullable = false, length = 50)
	private String type;

	@Basic(optional = false)
	@Column(name = "expression", nullable = false, length = 250)
	private String expression;

	public String getId() {
		return pcGetid(this);
	}

	public void setId(final String value) {
		pcSetid(this, value);
	}

	public String getName() {
		return pcGetname(this);
	}

	public void setName(final String value) {
		pcSetname(this, value);
	}

	public String getType() {
		return pcGettype(this);
	}

	public void setType(final String value) {
		pcSettype(this, value);
	}

	public String getExpression() {
		return pcGetexpression(this);
	}

	public void setExpression(final String value) {
		pcSetexpression(this, value);
	}


	// ---------EnhancementContract implementation---------------

	public int pcGetEnhancementContractVersion() {
		return 1674154;
	}

	/**
	 * No persistent superclass, which is why pcInheritedFieldCount is 0 and absolute field indices
	 * equal the local switch cases.
	 */
	private static Class pcPCSuperclass = null;

	// indices for managed fields
	private static int pcInheritedFieldCount = 0;

	// array of managed field names
	private static String[] pcFieldNames = new String[] {
		"expression",
		"id",
		"name",
		"type"
	};

	// static Class references and persistent type registration
	static Class stringClass;

	/**
	 * Cached Class objects, resolved on first use through classForName so the class is looked up
	 * only once.
	 */
	static Class paramsClass;

	// array of managed field types
	private static Class[] pcFieldTypes = new Class[] {
		(stringClass != null) ? stringClass : (stringClass = classForName(
		"java.lang.String")),
		(stringClass != null) ? stringClass : (stringClass = classForName(
		"java.lang.String")),
		(stringClass != null) ? stringClass : (stringClass = classForName(
		"java.lang.String")),
		(stringClass != null) ? stringClass : (stringClass = classForName(
		"java.lang.String"))
	};

	// array of field flags
	private static byte[] pcFieldFlags = new byte[] {
		26,
		26,
		26,
		26
	};

	static {
		// Runs after the static field initializers above, since those come first in the text, so
		// the name, type and flag arrays are already filled when registered; the new instance
		// passed last serves the registry as a prototype.
		PCRegistry.register(
			(paramsClass != null) ? paramsClass : (paramsClass = classForName(
			"com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsParams")),
			pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
			"HTSPresentationElementsParams",
			new HTSPresentationElementsParams());
	}

	// wrapper for persistent/transactional field access/mutation
	private static final String pcGetexpression(
		final HTSPresentationElementsParams inst) {
		if (inst.pcStateManager == null) {
			return inst.expression;
		}

		// Notifies the manager before the read so it can load the field or record the access; the
		// value is then read straight from the field.
		inst.pcStateManager.accessingField(pcInheritedFieldCount + 0);

		return inst.expression;
	}

	// wrapper for persistent/transactional field access/mutation
	private static final void pcSetexpression(
		final HTSPresentationElementsParams inst, final String value) {
		if (inst.pcStateManager == null) {
			inst.expression = value;

			return;
		}

		// The field is not assigned here: the old and new values go to the state manager, which
		// decides how the change reaches the instance.
		inst.pcStateManager.settingStringField(inst,
			pcInheritedFieldCount + 0, inst.expression, value, 0);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called from
	 * static initializers and field expressions.
	 */
	static Class classForName(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	protected void pcClearFields() {
		expression = null;
		id = null;
		name = null;
		type = null;
	}

	/**
	 * Creates a managed copy bound to sm and fills id from oid, which must be a StringId or the
	 * cast fails with ClassCastException.
	 */
	public PersistenceCapable pcNewInstance(final StateManager sm, final Object oid,
		final boolean clear) {
		final HTSPresentationElementsParams result =
			new HTSPresentationElementsParams();

		if (clear) {
			result.pcClearFields();
		}

		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);

		return result;
	}

	public PersistenceCapable pcNewInstance(final StateManager sm, final boolean clear) {
		final HTSPresentationElementsParams result =
			new HTSPresentationElementsParams();

		if (clear) {
			result.pcClearFields();
		}

		result.pcStateManager = sm;

		return result;
	}

	protected transient StateManager pcStateManager;

	protected static int pcGetManagedFieldCount() {
		return 4;
	}

	/**
	 * Pulls one field's value from the state manager, so pcStateManager must be set. Example:
	 * index 2 gives i = 2 - 0 = 2 and sets name; index 4 falls out of the switch and any negative
	 * index is rejected, both with IllegalArgumentException.
	 */
	public void pcReplaceField(final int index) {
		final int i = index - pcInheritedFieldCount;

		if (i < 0)
			throw new IllegalArgumentException();

		switch (i) {
		case 0:
			expression = this.pcStateManager.replaceStringField(this,
					index);

			return;

		case 1:
			id = this.pcStateManager.replaceStringField(this, index);

			return;

		case 2:
			name = this.pcStateManager.replaceStringField(this, index);

			return;

		case 3:
			type = this.pcStateManager.replaceStringField(this, index);

			return;
		}

		throw new IllegalArgumentException();
	}

	public void pcReplaceFields(final int[] fields) {
		for (int i = 0; i < fields.length; i++)
			pcReplaceField(fields[i]);
	}

	/**
	 * Mirror of pcReplaceField: pushes the current value of the indexed field to the state
	 * manager, with the same index checks.
	 */
	public void pcProvideField(final int index) {
		final int i = index - pcInheritedFieldCount;

		if (i < 0)
			throw new IllegalArgumentException();

		switch (i) {
		case 0:
			this.pcStateManager.providedStringField(this, index, expression);

			return;

		case 1:
			this.pcStateManager.providedStringField(this, index, id);

			return;

		case 2:
			this.pcStateManager.providedStringField(this, index, name);

			return;

		case 3:
			this.pcStateManager.providedStringField(this, index, type);

			return;
		}

		throw new IllegalArgumentException();
	}

	public void pcProvideFields(final int[] fields) {
		for (int i = 0; i < fields.length; i++)
			this.pcProvideField(fields[i]);
	}

	/**
	 * Copies raw field values from inst without notifying any manager; callers reach it through
	 * pcCopyFields, which checks that both instances share one manager.
	 */
	protected void pcCopyField(final HTSPresentationElementsParams inst, final int index) {
		final int i = index - pcInheritedFieldCount;

		if (i < 0)
			throw new IllegalArgumentException();

		switch (i) {
		case 0:
			expression = inst.expression;

			return;

		case 1:
			id = inst.id;

			return;

		case 2:
			name = inst.name;

			return;

		case 3:
			type = inst.type;

			return;
		}

		throw new IllegalArgumentException();
	}

	public void pcCopyFields(final Object fromObj, final int[] fields) {
		final HTSPresentationElementsParams other =
			(HTSPresentationElementsParams) fromObj;

		// Both instances must share the same manager and it must be non-null; otherwise the copy
		// is refused before any field changes.
		if (other.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();

		if (this.pcStateManager == null)
			throw new IllegalStateException();

		for (int i = 0; i < fields.length; i++)
			this.pcCopyField(other, fields[i]);
	}

	public Object pcGetGenericContext() {
		return (pcStateManager == null) ? null
		: pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		return (pcStateManager == null) ? null
		: pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		return (pcStateManager == null) ? false : pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		if (pcStateManager == null)
			return false;

		final StateManager sm = pcStateManager;

		// Lets the helper compare tracked state before isDirty is read, so direct field changes
		// can also count as dirty.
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
		return (pcStateManager == null) ? false
		: pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
		return (pcStateManager == null) ? false : pcStateManager.serializing();
	}

	public void pcDirty(final String fieldName) {
		if (pcStateManager == null)
			return;

		pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return pcStateManager;
	}

	public Object pcGetVersion() {
		return (pcStateManager == null) ? null : pcStateManager.getVersion();
	}

	/**
	 * An attached manager decides which manager to keep through replaceStateManager; only an
	 * unmanaged instance takes sm directly.
	 */
	public void pcReplaceStateManager(final StateManager sm)
		throws SecurityException {
		if (pcStateManager != null) {
			pcStateManager = pcStateManager.replaceStateManager(sm);

			return;
		}

		this.pcStateManager = sm;
	}

	/**
	 * Both overloads throw InternalException, so key values are never written into an existing id
	 * object here; ids are built with pcNewObjectIdInstance instead.
	 */
	public void pcCopyKeyFieldsToObjectId(final FieldSupplier fs, final Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(final Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsFromObjectId(final FieldConsumer fc, final Object oid) {
		final StringId o = (StringId) oid;
		// Index 1 is id, so the consumer receives the key string at the id slot.
		fc.storeStringField(pcInheritedFieldCount + 1, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(final Object oid) {
		final StringId o = (StringId) oid;
		id = o.getId();
	}

	/**
	 * oid must be the key String itself, not a StringId; the result pairs this class with that
	 * string.
	 */
	public Object pcNewObjectIdInstance(final Object oid) {
		return new StringId(
			(paramsClass != null) ? paramsClass : (paramsClass = classForName(
			"com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsParams")),
			(String) oid);
	}

	/**
	 * Builds the identity from the current id value, which may be null on a new, unkeyed instance.
	 */
	public Object pcNewObjectIdInstance() {
		return new StringId(
			(paramsClass != null) ? paramsClass : (paramsClass = classForName(
			"com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsParams")),
			id);
	}

	// wrapper for persistent/transactional field access/mutation
	private static final String pcGetid(
		final HTSPresentationElementsParams inst) {
		if (inst.pcStateManager == null) {
			return inst.id;
		}

		inst.pcStateManager.accessingField(pcInheritedFieldCount + 1);

		return inst.id;
	}

	// wrapper for persistent/transactional field access/mutation
	private static final void pcSetid(
		final HTSPresentationElementsParams inst, final String value) {
		if (inst.pcStateManager == null) {
			inst.id = value;

			return;
		}

		inst.pcStateManager.settingStringField(inst,
			pcInheritedFieldCount + 1, inst.id, value, 0);
	}

	// wrapper for persistent/transactional field access/mutation
	private static final String pcGetname(
		final HTSPresentationElementsParams inst) {
		if (inst.pcStateManager == null) {
			return inst.name;
		}

		inst.pcStateManager.accessingField(pcInheritedFieldCount + 2);

		return inst.name;
	}

	// wrapper for persistent/transactional field access/mutation
	private static final void pcSetname(
		final HTSPresentationElementsParams inst, final String value) {
		if (inst.pcStateManager == null) {
			inst.name = value;

			return;
		}

		inst.pcStateManager.settingStringField(inst,
			pcInheritedFieldCount + 2, inst.name, value, 0);
	}

	// wrapper for persistent/transactional field access/mutation
	private static final String pcGettype(
		final HTSPresentationElementsParams inst) {
		if (inst.pcStateManager == null) {
			return inst.type;
		}

		inst.pcStateManager.accessingField(pcInheritedFieldCount + 3);

		return inst.type;
	}

	// wrapper for persistent/transactional field access/mutation
	private static final void pcSettype(
		final HTSPresentationElementsParams inst, final String value) {
		if (inst.pcStateManager == null) {
			inst.type = value;

			return;
		}

		inst.pcStateManager.settingStringField(inst,
			pcInheritedFieldCount + 3, inst.type, value, 0);
	}

	// OpenJPA supporting methods
	public Boolean pcIsDetached() {
		// An attached manager answers definitively with TRUE or FALSE.
		if (pcStateManager != null) {
			if (pcStateManager.isDetached()) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}

		// A detached state other than the DESERIALIZED marker means the instance was detached with
		// state kept.
		if (pcGetDetachedState() != null && pcGetDetachedState() != DESERIALIZED)
			return Boolean.TRUE;

		// pcisDetachedStateDefinitive always returns false, so an instance with no manager and no
		// usable detached state yields null (unknown), and FALSE is never reached.
		if (!pcisDetachedStateDefinitive())
			return null;

		return Boolean.FALSE;
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(final Object state) {
		pcDetachedState = state;
	}

	/**
	 * Transient, like pcStateManager, so neither is written by Java serialization.
	 */
	private transient Object pcDetachedState;
}
