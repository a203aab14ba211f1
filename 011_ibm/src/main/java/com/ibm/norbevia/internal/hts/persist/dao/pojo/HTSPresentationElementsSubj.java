/*
 * Maps rows of the HTS_PRESENTATIONELEMENTS_SUBJ table (a string key, a subject text and a
 * language code) to a JPA entity that carries its own OpenJPA persistence hooks. The public
 * getters and setters go through private static accessors. These touch the field directly while no
 * StateManager is attached; otherwise they report each read to the manager and hand each write to
 * it. The manager fills and reads fields by index through pcReplaceField and pcProvideField, where
 * 0 is id, 1 is lang and 2 is subject, following the order of pcFieldNames. Loading the class
 * registers the field metadata and a prototype instance with PCRegistry, and that prototype's
 * pcNewInstance methods create instances bound to a manager.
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
 * The persistent class for the HTS_PRESENTATIONELEMENTS_SUBJ database table.
 * 
 */
@Entity
@Table(name = "HTS_PRESENTATIONELEMENTS_SUBJ")
public class HTSPresentationElementsSubj implements PersistenceCapable {

	private static final long serialVersionUID = 70009003;


	/**
	 * Primary key and managed field index 0; pcNewObjectIdInstance wraps it in a StringId, and
	 * pcCopyKeyFieldsFromObjectId restores it from one.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "presentationElementsSubjId", length = 50, nullable = false)
	private String id;

	
	/**
	 * Managed field index 2, not 1: indexes follow the alphabetical pcFieldNames order, not
	 * declaration order.
	 */
	@Basic(optional = false)
	@Column(name = "subject", length = 250, nullable = false)
	private String subject;
	
	/**
	 * Managed field index 1.
	 */
	@Basic(optional = false)
	@Column(name = "lang", length = 50, nullable = false)
	private String lang;

	public HTSPresentationElementsSubj() {
	}


	public String getId() {
		// Reads through pcGetid so an attached state manager is told about the access before the
		// value is returned.
		return this.pcGetid(this);
	}

	public void setId(String presentationElementsSubjId) {
		// The value is handed to the state manager when one is attached, so the field may not be
		// written by this call itself.
		this.pcSetid(this, presentationElementsSubjId);
	}

	public String getSubject() {
		return this.pcGetsubject(this);
	}

	public void setSubject(String subject) {
		this.pcSetsubject(this, subject);
	}


	public String getLang() {
		return this.pcGetlang(this);
	}

	public void setLang(String lang) {
		this.pcSetlang(this, lang);
	}

	
	/* Enhanced code only beyond this point */
	

	@Override
	public int pcGetEnhancementContractVersion()
	{
			return 1674154;
	}

 /**
  *  Generated code
  */

	static Class loadClass(String className)
	{
		// Turns the checked ClassNotFoundException into an Error, so the static field initializers
		// and static block can call this without a try block.
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	protected void pcClearFields()
	{
		// Leaves every managed field null, so a new instance starts with no carried-over values
		// before a manager fills it.
		this.id = null;
		this.lang = null;
		this.subject = null;
	}

	public PersistenceCapable pcNewInstance(StateManager stateManager, Object oid, boolean clearFields)
	{
		HTSPresentationElementsSubj instance = new HTSPresentationElementsSubj();
		if (clearFields)
			instance.pcClearFields();
		instance.pcStateManager = stateManager;
		// The oid must be a StringId, or the cast inside pcCopyKeyFieldsFromObjectId throws
		// ClassCastException; only id is set from it.
		instance.pcCopyKeyFieldsFromObjectId(oid);
		return instance;
	}

	public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields)
	{
		HTSPresentationElementsSubj instance = new HTSPresentationElementsSubj();
		if (clearFields)
			instance.pcClearFields();
		instance.pcStateManager = stateManager;
		return instance;
	}

	protected static int pcGetManagedFieldCount()
	{
		// Must stay equal to the length of pcFieldNames, pcFieldTypes and pcFieldFlags and to the
		// number of switch cases below.
		return 3;
	}
	
	public void pcReplaceField(int fieldIndex)
	{
		// pcInheritedFieldCount is never assigned here and so is 0; for example, fieldIndex 2
		// gives i = 2, which selects subject.
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
		{
			throw new IllegalArgumentException();
		}

		switch (i)
		{
		case 0:
			this.id = this.pcStateManager.replaceStringField(this, fieldIndex);
			return;
		case 1:
			this.lang = this.pcStateManager.replaceStringField(this, fieldIndex);
			return;
		case 2:
			this.subject = this.pcStateManager.replaceStringField(this, fieldIndex);
			return;
		}

		// Any index from 3 upward falls through the switch and is rejected here.
		throw new IllegalArgumentException();
	}

	public void pcReplaceFields(int[] fieldIndexes)
	{
		for (int i = 0; i < fieldIndexes.length; i++)
			pcReplaceField(fieldIndexes[i]);
	}

	public void pcProvideField(int fieldIndex)
	{
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
		{
			throw new IllegalArgumentException();
		}

		switch (i)
		{
		case 0:
			// Gives the manager the current value without notifying it of an access, unlike the
			// public getters.
			this.pcStateManager.providedStringField(this, fieldIndex, this.id);
			return;
		case 1:
			this.pcStateManager.providedStringField(this, fieldIndex, this.lang);
			return;
		case 2:
			this.pcStateManager.providedStringField(this, fieldIndex, this.subject);
			return;
		}
		throw new IllegalArgumentException();
	}

	public void pcProvideFields(int[] fieldIndexes)
	{
		for (int i = 0; i < fieldIndexes.length; i++)
			pcProvideField(fieldIndexes[i]);
	}

	protected void pcCopyField(HTSPresentationElementsSubj elem, int i)
	{
		int j = i - pcInheritedFieldCount;
		if (j < 0)
		{
			throw new IllegalArgumentException();
		}

		switch (j)
		{
		case 0:
			this.id = elem.id;
			return;
		case 1:
			this.lang = elem.lang;
			return;
		case 2:
			this.subject = elem.subject;
			return;
		}

		throw new IllegalArgumentException();
	}

	public void pcCopyFields(Object source, int[] fieldIndexes)
	{
		HTSPresentationElementsSubj sourceSubj = (HTSPresentationElementsSubj)source;
		// Both objects must share one manager; if both have none, this check passes and the null
		// check below throws IllegalStateException instead.
		if (sourceSubj.pcStateManager != this.pcStateManager)
		{
			throw new IllegalArgumentException();
		}

		if (this.pcStateManager == null)
		{
			throw new IllegalStateException();
		}

		for (int i = 0; i < fieldIndexes.length; i++)
			pcCopyField(sourceSubj, fieldIndexes[i]);
	}

	public Object pcGetGenericContext()
	{
		// Each status query below answers null or false when no manager is attached, so a plain
		// new object reports as not new, not persistent and not dirty.
		if (this.pcStateManager == null) {
			return null;
		}

		return this.pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId()
	{
		if (this.pcStateManager == null) {
			return null;
		}

		return this.pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		return this.pcStateManager.isDeleted();
	}

	public boolean pcIsDirty()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		StateManager stateManager = this.pcStateManager;
		// The helper's dirty check runs on the manager before isDirty is read.
		RedefinitionHelper.dirtyCheck(stateManager);

		return stateManager.isDirty();
	}

	public boolean pcIsNew()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		return this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		return this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		return this.pcStateManager.isTransactional();
	}

	public boolean pcSerializing()
	{
		if (this.pcStateManager == null) {
			return false;
		}

		return this.pcStateManager.serializing();
	}

	public void pcDirty(String fieldName)
	{
		if (this.pcStateManager == null) {
			return;
		}

		this.pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager()
	{
		return this.pcStateManager;
	}

	public Object pcGetVersion()
	{
		if (this.pcStateManager == null) {
			return null;
		}

		return this.pcStateManager.getVersion();
	}

	public void pcReplaceStateManager(StateManager stateManager)
		throws SecurityException
	{
		// An existing manager is asked to give way and decides which manager ends up stored; only
		// a detached or fresh instance takes the argument directly.
		if (this.pcStateManager != null)
			this.pcStateManager = this.pcStateManager.replaceStateManager(stateManager);
		else
			this.pcStateManager = stateManager;
	}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldSupplier, Object oid)
	{
		// Both overloads throw InternalException on every call.
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldConsumer, Object oid)
	{
		StringId stringId = (StringId)oid;
		// Hands the key to the consumer under field index 0 (offset by the inherited count)
		// instead of assigning this.id.
		fieldConsumer.storeStringField(0 + pcInheritedFieldCount, stringId.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		StringId stringId = (StringId)oid;
		this.id = stringId.getId();
	}

	public Object pcNewObjectIdInstance(Object key) {
		// subjClass is loaded once on first use and then reused; the key must be a String or the
		// cast throws ClassCastException.
		return new StringId(subjClass != null ? subjClass : 
			(subjClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsSubj")), 
			(String)key);
	}

	public Object pcNewObjectIdInstance() {
		return new StringId(subjClass != null ? subjClass : 
			(subjClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsSubj")), 
			this.id);
	}


	private static final String pcGetid(HTSPresentationElementsSubj subj) {
		// Without a manager the getter is a plain field read.
		if (subj.pcStateManager == null) {
			return subj.id;
		}

		int i = pcInheritedFieldCount + 0;
		subj.pcStateManager.accessingField(i);
		return subj.id;
	}

	private static final void pcSetid(HTSPresentationElementsSubj subj, String value) {
		if (subj.pcStateManager == null) {
			subj.id = value;			
			return;
		}
		// Passes the old and the new value; this branch does not assign subj.id.
		subj.pcStateManager.settingStringField(subj, pcInheritedFieldCount + 0, subj.id, value, 0);
	}

	private static final String pcGetlang(HTSPresentationElementsSubj subj) {
		if (subj.pcStateManager == null) {
			return subj.lang;
		}

		int i = pcInheritedFieldCount + 1;
		subj.pcStateManager.accessingField(i);
		return subj.lang;
	}

	private static final void pcSetlang(HTSPresentationElementsSubj subj, String value) {
		if (subj.pcStateManager == null) {
			subj.lang = value;			
			return;
		}
		subj.pcStateManager.settingStringField(subj, pcInheritedFieldCount + 1, subj.lang, value, 0);
	}

	private static final String pcGetsubject(HTSPresentationElementsSubj subj) {
		if (subj.pcStateManager == null) {
			return subj.subject;
		}

		int i = pcInheritedFieldCount + 2;
		subj.pcStateManager.accessingField(i);
		return subj.subject;
	}

	private static final void pcSetsubject(HTSPresentationElementsSubj subj, String value) {
		if (subj.pcStateManager == null) {
			subj.subject = value;			
			return;
		}
		subj.pcStateManager.settingStringField(subj, pcInheritedFieldCount + 2, subj.subject, value, 0);
	}

	static Class stringClass;
	static Class subjClass;

	private static int pcInheritedFieldCount;
	/**
	 * The position of each name here is its field index used by every switch above.
	 */
	private static String[] pcFieldNames = { "id", "lang", "subject" };

	/**
	 * All three managed fields are String; stringClass is loaded on the first element and reused
	 * for the other two.
	 */
	private static Class[] pcFieldTypes = { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) };

	private static byte[] pcFieldFlags = { 26, 26, 26 };

	private static Class pcPCSuperclass = null;

	static {
		// Runs after the static fields above are initialized, because static initialization
		// follows textual order; moving it higher would register null arrays.
		PCRegistry.register(
				subjClass != null ?
				subjClass : (subjClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsSubj")), 
				pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, 
				"HTSPresentationElementsSubj", new HTSPresentationElementsSubj());
	}

	/**
	 * Transient, so the manager is not serialized with the entity.
	 */
	protected transient StateManager pcStateManager; 
        
	public Boolean pcIsDetached() {
		if (pcStateManager != null)
			return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;

		// A detached state that is set but not the DESERIALIZED marker counts as detached.
		if ((pcGetDetachedState() != null) &&
				(pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
			return Boolean.TRUE;
		}

		// pcisDetachedStateDefinitive always returns false, so an unmanaged object with no
		// detached state yields null (unknown), never FALSE.
		if (!pcisDetachedStateDefinitive())
			return null;
		return Boolean.FALSE;
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object detachedState) {
		this.pcDetachedState = detachedState;
	}
	
	/**
	 * Holds whatever pcSetDetachedState last stored; pcIsDetached reads it only when no manager is
	 * attached.
	 */
	private transient Object pcDetachedState;

}
