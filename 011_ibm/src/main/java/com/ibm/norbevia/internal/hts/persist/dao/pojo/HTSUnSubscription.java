/*
 * Maps the HTS_UNSUBSCRIPTION table: a string key of up to 50 characters, a required event, a
 * required subscription state and an optional, eagerly fetched many-to-one link to an HTSTaskUser.
 * Each public getter and setter calls a private static accessor. While no OpenJPA StateManager is
 * attached, the accessor reads or writes the field directly; once one is attached, it tells the
 * StateManager first so the field can be loaded or the change recorded. After pcNewInstance or
 * pcReplaceStateManager binds a StateManager, the replace, provide and copy methods move values by
 * index, where indices 0 to 3 follow the alphabetical order of pcFieldNames. Equality and hash
 * code depend only on the id.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.deployment.HTSImportDuplicate;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;

@Entity
@Table(name="HTS_UNSUBSCRIPTION")
public class HTSUnSubscription implements PersistenceCapable {

	/**
	 * Primary key; pcNewObjectIdInstance wraps it in an OpenJPA StringId and
	 * pcCopyKeyFieldsFromObjectId reads it back, and the column is non-null, so it must be set
	 * before the entity is persisted.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "subscriptionId", length = 50, nullable=false)
	private String id;

	/**
	 * The no-argument constructor is needed because the class registration and both pcNewInstance
	 * methods create instances through it.
	 */
	public HTSUnSubscription() {
		
	}

	/**
	 * The join column userId may be null, so an unsubscription can be stored without a user.
	 */
	@HTSImportDuplicate(allow = true)
	@ManyToOne(optional = true, fetch = FetchType.EAGER)
	@JoinColumn(name = "userId", nullable = true)
	@Column(length = 50)
	private HTSTaskUser user;

	@Basic
	@Column(name = "event", length = 250, nullable=false)
	private String event;

	@Column(name = "subscriptionState", length = 250, nullable=false)
	private String subscriptionState;

	public String getEvent() {
		// Goes through pcGetevent so a managed instance reports the read to its StateManager
		// before the value is returned.
		return pcGetevent(this);
	}

	public void setEvent(String event) {
		// Goes through pcSetevent so a managed instance hands the old and new value to its
		// StateManager instead of only assigning the field.
		pcSetevent(this, event);
	}

	public HTSTaskUser getUser() {
		return pcGetuser(this);
	}

	public void setUser(HTSTaskUser user) {
		pcSetuser(this, user);
	}

	public String getId() {
		return pcGetid(this);
	}

	public void setId(String id) {
		pcSetid(this, id);
	}

	/** @see Object#equals(Object) */
	public boolean equals(Object obj) {
		// Two objects are equal when the other is an HTSUnSubscription whose id, read through its
		// getter, equals this id; event, state and user are ignored.
		boolean bRet = obj instanceof HTSUnSubscription;
		bRet = bRet && ((HTSUnSubscription) obj).getId().equals(pcGetid(this));

		return bRet;
	}

	/** @see Object#hashCode() */
	public int hashCode() {
		// Uses only the id, matching equals, so the id should stay unchanged while the object is
		// held in a hash-based collection.
		return pcGetid(this).hashCode();
	}

	/**
	 * @return Returns the subscriptionState.
	 */
	public String getSubscriptionState() {
		return pcGetsubscriptionState(this);
	}

	/**
	 * @param subscriptionState
	 *            The subscriptionState to set.
	 */
	public void setSubscriptionState(String subscriptionState) {
		pcSetsubscriptionState(this, subscriptionState);
	}

// Begin persistence-by-reachability code. Please do not modify this block or
// any of the following persistent fields: [id event subscriptionState
// user].
public int pcGetEnhancementContractVersion() {
return 1674154;
}

/**
 * Never assigned here, so it stays 0 and absolute field indices equal local ones; the null
 * pcPCSuperclass likewise means no superclass adds persistent fields.
 */
private static int pcInheritedFieldCount;
/**
 * Positions in this array are the field indices used by every switch below: event 0, id 1,
 * subscriptionState 2, user 3; pcFieldTypes lists their types in the same order.
 */
private static String[] pcFieldNames = new String[] {
"event", "id", "subscriptionState", "user" };
private static Class[] pcFieldTypes = new Class[] { pcClassForName(
"java.lang.String"), pcClassForName("java.lang.String"), pcClassForName(
"java.lang.String"), pcClassForName(
"com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser") };
private static byte[] pcFieldFlags = new byte[] { 26, 26, 26, 10 };
private static Class pcPCSuperclass = null;

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be used in static
 * field initializers.
 */
protected static java.lang.Class pcClassForName(String name)
{
  try
  {
    return Class.forName(name);
  }
  catch (ClassNotFoundException lookupEx)
  {
    throw new NoClassDefFoundError(lookupEx.getMessage());
  }
}

static { PCRegistry.register(pcClassForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription"),pcFieldNames,pcFieldTypes,pcFieldFlags,pcPCSuperclass,"HTSUnSubscription",new HTSUnSubscription()); }
/**
 * Sets all four persistent fields to null; pcNewInstance calls it when its clear flag is true.
 */
protected void pcClearFields() {
 event = null;
 id = null;
 subscriptionState = null;
 user = null;
}

/**
 * Returns a new instance bound to sm with its id taken from oid, which must be a StringId or the
 * cast in pcCopyKeyFieldsFromObjectId fails.
 */
public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm,Object oid, boolean clear)
{
 HTSUnSubscription result = new HTSUnSubscription();
 if (clear) { result.pcClearFields(); }
 result.pcStateManager = sm;
 result.pcCopyKeyFieldsFromObjectId(oid);
 return result;
}

/**
 * Like the other overload but does not set the id from an object id.
 */
public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm,boolean clear)
{
 HTSUnSubscription result = new HTSUnSubscription();
 if (clear) { result.pcClearFields(); }
 result.pcStateManager = sm;
 return result;
}

protected static int pcGetManagedFieldCount() {
 // Equals the four entries of pcFieldNames and the four cases in each switch.
 return 4;
}

/**
 * Transient, so it is not serialized; null means the object is unmanaged and every accessor
 * touches fields directly.
 */
protected transient org.apache.openjpa.enhance.StateManager pcStateManager;

public void pcReplaceField(int index) {
  // Example: index 2 with no inherited fields gives i = 2, so subscriptionState takes the
  // StateManager's string; negative results or values above 3 throw IllegalArgumentException.
  int i = index - pcInheritedFieldCount;
  if (i < 0)
    throw new IllegalArgumentException ();
  switch (i)
  {
    // user is the only reference-typed field, so it uses replaceObjectField and a cast, while the
    // other three use replaceStringField.
    case 3: this.user = (com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser) pcStateManager.replaceObjectField(this, index); break;
    case 0: this.event = pcStateManager.replaceStringField(this, index); break;
    case 1: this.id = pcStateManager.replaceStringField(this, index); break;
    case 2: this.subscriptionState = pcStateManager.replaceStringField(this, index); break;
    default:
      throw new IllegalArgumentException();
  }
}

/**
 * Replaces fields in array order; an invalid index throws, and fields handled before it stay
 * replaced.
 */
public void pcReplaceFields(int[] indices) {
  for (int i = 0; i < indices.length; i++)
    pcReplaceField(indices[i]);
}

/**
 * The reverse of pcReplaceField: passes the current value to the StateManager without calling
 * accessingField.
 */
public void pcProvideField(int index) {
  int i = index - pcInheritedFieldCount;
  if (i < 0)
    throw new IllegalArgumentException ();
  switch (i) {
    case 3: this.pcStateManager.providedObjectField(this, index, this.user); break;
    case 0: this.pcStateManager.providedStringField(this, index, this.event); break;
    case 1: this.pcStateManager.providedStringField(this, index, this.id); break;
    case 2: this.pcStateManager.providedStringField(this, index, this.subscriptionState); break;
    default:
      throw new IllegalArgumentException();
  }
}

public void pcProvideFields(int[] indices) {
  for (int i = 0; i < indices.length; i++)
    pcProvideField(indices[i]);
}

protected void pcCopyField(HTSUnSubscription source, int index) {
  int i = index - pcInheritedFieldCount;
  if (i < 0)
    throw new IllegalArgumentException ();
  switch (i) {
    // Copies the reference, so both objects then point to the same HTSTaskUser.
    case 3: this.user = source.user; break;
    case 0: this.event = source.event; break;
    case 1: this.id = source.id; break;
    case 2: this.subscriptionState = source.subscriptionState; break;
    default:
      throw new IllegalArgumentException();
  }
}

public void pcCopyFields(Object fromObject, int[] indices) {
  HTSUnSubscription source = (HTSUnSubscription)fromObject;
  // Both objects must share the same StateManager; if both are unmanaged this check passes, and
  // the next one throws IllegalStateException.
  if (source.pcStateManager != this.pcStateManager)
     throw new IllegalArgumentException();
  if (this.pcStateManager == null)
    throw new IllegalStateException();
  for (int i = 0; i < indices.length; i++)
    pcCopyField(source, indices[i]);
}

/**
 * This and the following status queries return null or false for an unmanaged object instead of
 * throwing.
 */
public Object pcGetGenericContext() { return pcStateManager == null ? null : pcStateManager.getGenericContext(); }

public Object pcFetchObjectId() { return pcStateManager == null ? null : pcStateManager.fetchObjectId(); }

public boolean pcIsDeleted() { return pcStateManager == null ? false : pcStateManager.isDeleted(); }

public boolean pcIsDirty() {
  // An unmanaged object always reports not dirty.
  if (pcStateManager == null)
    return false;
  org.apache.openjpa.enhance.StateManager sm = pcStateManager;
  RedefinitionHelper.dirtyCheck(sm);
  return sm.isDirty();
}

public boolean pcIsNew() { return pcStateManager == null ? false : pcStateManager.isNew(); }

public boolean pcIsPersistent() { return pcStateManager == null ? false : pcStateManager.isPersistent(); }

public boolean pcIsTransactional() { return pcStateManager == null ? false : pcStateManager.isTransactional(); }

public boolean pcSerializing() { return pcStateManager == null ? false : pcStateManager.serializing(); }

public void pcDirty(String fieldName) {
  if (pcStateManager != null)
    pcStateManager.dirty(fieldName);
}

public org.apache.openjpa.enhance.StateManager pcGetStateManager() { return pcStateManager; }

public Object pcGetVersion() { return pcStateManager == null ? null : pcStateManager.getVersion(); }

/**
 * An attached StateManager chooses its successor through replaceStateManager; otherwise sm is
 * stored as given.
 */
public void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager sm) throws SecurityException {
  if (pcStateManager != null)
    pcStateManager = pcStateManager.replaceStateManager(sm);
  else
    pcStateManager = sm;
}

public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier supplier,Object oid) {
  // Both overloads throw InternalException whenever called; the id moves only from object id to
  // field, through the two methods that follow.
  throw new org.apache.openjpa.util.InternalException ();
}

public void pcCopyKeyFieldsToObjectId(Object oid) {
  throw new org.apache.openjpa.util.InternalException ();
}

public void pcCopyKeyFieldsFromObjectId(
  org.apache.openjpa.enhance.FieldConsumer consumer, Object oid)
{
  org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId)oid;
  // Stores the key into field index 1, the id, through the consumer instead of assigning the
  // field.
  consumer.storeStringField(1 + pcInheritedFieldCount, o.getId());
}

public void pcCopyKeyFieldsFromObjectId(Object oid) {
  org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId)oid;
  id = o.getId();
}

public Object pcNewObjectIdInstance(Object o) {
  // o must be a String or the cast throws ClassCastException.
  return new org.apache.openjpa.util.StringId(HTSUnSubscription.class,
     (String)o);
}

public Object pcNewObjectIdInstance() {
  // Builds the StringId from the id field as it stands, without notifying the StateManager.
  return new org.apache.openjpa.util.StringId(HTSUnSubscription.class,
     id );
}

private static final String pcGetevent(HTSUnSubscription inst) {
  if (inst.pcStateManager == null)
    return inst.event;
  // Index 0 is event; the StateManager can load the field here before the value is returned.
  inst.pcStateManager.accessingField(pcInheritedFieldCount + 0);
  return inst.event;
}

private static final void pcSetevent(HTSUnSubscription inst,
  String val) {
  if (inst.pcStateManager == null) {
    inst.event = val;
    return;
  }
  // When managed, the setter does not assign event itself; the StateManager receives the old and
  // new value and decides how the change is stored.
  inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 0, 
      inst.event, val,
      0);
}

private static final String pcGetid(HTSUnSubscription inst) {
  if (inst.pcStateManager == null)
    return inst.id;
  inst.pcStateManager.accessingField(pcInheritedFieldCount + 1);
  return inst.id;
}

private static final void pcSetid(HTSUnSubscription inst, String val) {
  if (inst.pcStateManager == null) {
    inst.id = val;
    return;
  }
  inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 1, 
      inst.id, val,
      0);
}

private static final String pcGetsubscriptionState(HTSUnSubscription inst) {
  if (inst.pcStateManager == null)
    return inst.subscriptionState;
  inst.pcStateManager.accessingField(pcInheritedFieldCount + 2);
  return inst.subscriptionState;
}

private static final void pcSetsubscriptionState(HTSUnSubscription inst,
  String val) {
  if (inst.pcStateManager == null) {
    inst.subscriptionState = val;
    return;
  }
  inst.pcStateManager.settingStringField(inst, pcInheritedFieldCount + 2, 
      inst.subscriptionState, val,
      0);
}

private static final HTSTaskUser pcGetuser(HTSUnSubscription inst) {
  if (inst.pcStateManager == null)
    return inst.user;
  inst.pcStateManager.accessingField(pcInheritedFieldCount + 3);
  return inst.user;
}

private static final void pcSetuser(HTSUnSubscription inst,HTSTaskUser val) {
  if (inst.pcStateManager == null) {
    inst.user = val;
    return;
  }
  // Same pattern as the string setters, using settingObjectField because user is a reference.
  inst.pcStateManager.settingObjectField(inst, pcInheritedFieldCount + 3, 
      inst.user, val,
      0);
}public java.lang.Boolean pcIsDetached() {
// Without a StateManager, a detached state other than null or DESERIALIZED means detached; since
// pcisDetachedStateDefinitive returns false, every other such case returns null, meaning unknown.
// With a StateManager, its isDetached decides.
if ( pcStateManager == null) {
if ( pcGetDetachedState () != null && pcGetDetachedState () != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
return java.lang.Boolean.TRUE ;
}

else if ( pcisDetachedStateDefinitive ()) {
return java.lang.Boolean.FALSE ;
}

else {
return null;
}
}

else if (pcStateManager.isDetached()) {
return java.lang.Boolean.TRUE ;
}

else {
return java.lang.Boolean.FALSE ;
}
}

private boolean pcisDetachedStateDefinitive() {
return false ;
}

/**
 * Transient, so it is not serialized; it is set and read only through pcSetDetachedState and
 * pcGetDetachedState, and pcIsDetached consults it while no StateManager is attached.
 */
transient private Object pcDetachedState;

public Object pcGetDetachedState() {
return pcDetachedState;
}

public void pcSetDetachedState(Object detachedState) {
  this.pcDetachedState = detachedState;
}

// End persistence-by-reachability code
}
