/*
 * Maps one row of HTS_TASK_READ_BY as a JPA entity that pairs a string key and an HTSTaskUser with
 * an integer read level, and implements OpenJPA's PersistenceCapable contract so OpenJPA can
 * manage it. Every public getter and setter goes through a static pc helper. That helper reads or
 * writes the field directly while pcStateManager is null and otherwise reports the access to the
 * state manager. The state manager moves values in and out through pcReplaceField and
 * pcProvideField, which share one field numbering: 0 id, 1 taskReadLevel, 2 user. The static block
 * registers that numbering and a prototype instance with PCRegistry when the class loads.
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

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name="HTS_TASK_READ_BY")
public class HTSTaskReadBy implements PersistenceCapable {
	/**
	 * Primary key, which pcNewObjectIdInstance wraps in a StringId to form OpenJPA's object id.
	 */
	@Id
    @Column(name="taskReadById", length=50, nullable=false)
    @Basic(optional=false)
	private String id;

	@Column(name="taskReadLevel", nullable=false)
	@Basic(optional=false)
	private int taskReadLevel;
	
	/**
	 * Required and loaded eagerly with the row; equals and hashCode both read its id.
	 */
	@ManyToOne(fetch=FetchType.EAGER, optional = false)
    @JoinColumn(name = "userId", nullable=false)
    @Column(length=50)
    @HTSImportDuplicate(allow=true)
    private HTSTaskUser user;
    
    /**
     * Goes through pcGetuser so a managed instance notifies its state manager before the field is
     * read.
     */
    public HTSTaskUser getUser() {
		return pcGetuser(this);
	}
	/**
	 * Goes through pcSetuser, which for a managed instance hands the old and new value to the
	 * state manager instead of assigning.
	 */
	public void setUser(HTSTaskUser user) {
		pcSetuser(this, user);
	}
	public String getId() {
		return pcGetid(this);
	}
	public void setId(String id) {
		pcSetid(this, id);
	}

	public int getTaskReadLevel() {
		return pcGettaskReadLevel(this);
	}
	public void setTaskReadLevel(int taskReadLevel) {
		pcSettaskReadLevel(this, taskReadLevel);
	}
	/**
	 * Equal only when both ids and both users' ids match, so the same key with a different user is
	 * unequal. A non-HTSTaskReadBy argument short-circuits to false. A null id on the argument
	 * raises NullPointerException, and so does a null user on either side once the ids match.
	 */
	public boolean equals(Object o){
    	boolean equal = o instanceof HTSTaskReadBy;
    	equal = equal && ((HTSTaskReadBy)o).getId().equals(getId()); 
    	equal = equal && ((HTSTaskReadBy)o).getUser().getId().equals(this.getUser().getId()); 
    	return equal;
    }
    /**
     * Hashes id concatenated with the user's id. For example, id r1 with a user whose id prints as
     * u7 hashes the string r1u7. Objects equal by equals build the same string, so they hash
     * alike. A null user raises NullPointerException.
     */
    public int hashCode(){
    	return ((getId() + this.getUser().getId()).hashCode());
    }
    
    public enum READ_LEVEL {
    	LOOKED_AT,
    	ACKNOWLEDGED;
    	/**
    	 * Compares against each constant's ordinal, so 0 gives LOOKED_AT and 1 gives ACKNOWLEDGED;
    	 * any other number returns null, which callers must handle.
    	 */
    	public static READ_LEVEL getFromOrdinal(int ordinal){
    		if (ordinal == LOOKED_AT.ordinal()){
    			return LOOKED_AT;
    		}else if (ordinal == ACKNOWLEDGED.ordinal()){
    			return ACKNOWLEDGED;
    		}else {
    			return null;
    		}
    	}
    	/**
    	 * True only for ACKNOWLEDGED compared with LOOKED_AT: LOOKED_AT is never greater, nothing
    	 * beats ACKNOWLEDGED, and a null argument gives false.
    	 */
    	public boolean isGreaterThan(READ_LEVEL other){
    		if (other == null){
    			return false;
    		}else if (this == LOOKED_AT || other == ACKNOWLEDGED){
    			return false;
    		}else{
    			return true;
    		}
    	}
    }public int pcGetEnhancementContractVersion()
    {
      return 1674154;
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static
     * initializers that call it need no try block.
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
     * Resets each managed field to its Java default before a state manager loads values into a
     * fresh instance.
     */
    protected void pcClearFields()
    {
      this.id = null;
      this.taskReadLevel = 0;
      this.user = null;
    }
    
    /**
     * Builds the instance for an existing object id: fields are optionally cleared, the state
     * manager is attached, and then the key is copied from the id, which must be a StringId.
     */
    public PersistenceCapable pcNewInstance(StateManager stateManager, Object objectId, boolean clearFields)
    {
      HTSTaskReadBy instance = new HTSTaskReadBy();
      if (clearFields) {
        instance.pcClearFields();
      }
      instance.pcStateManager = stateManager;
      instance.pcCopyKeyFieldsFromObjectId(objectId);
      return instance;
    }
    
    public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields)
    {
      HTSTaskReadBy instance = new HTSTaskReadBy();
      if (clearFields) {
        instance.pcClearFields();
      }
      instance.pcStateManager = stateManager;
      return instance;
    }
    
    /**
     * Must match the length of pcFieldNames, pcFieldTypes and pcFieldFlags and the cases of the
     * switch statements below.
     */
    protected static int pcGetManagedFieldCount()
    {
      return 3;
    }
    
    /**
     * The absolute index minus pcInheritedFieldCount, which is 0 here, picks the field, so index 2
     * stores into user. A negative result or one above 2 throws IllegalArgumentException.
     */
    public void pcReplaceField(int fieldIndex)
    {
      int i = fieldIndex - pcInheritedFieldCount;
      if (i < 0) {
        throw new IllegalArgumentException();
      }
      switch (i)
      {
      case 0: 
        this.id = this.pcStateManager.replaceStringField(this, fieldIndex);
        return;
      case 1: 
        this.taskReadLevel = this.pcStateManager.replaceIntField(this, fieldIndex);
        return;
      case 2: 
        this.user = ((HTSTaskUser)this.pcStateManager.replaceObjectField(this, fieldIndex));
        return;
      }
      throw new IllegalArgumentException();
    }
    
    /**
     * Replaces fields in array order; an invalid index stops the loop with the earlier fields
     * already replaced.
     */
    public void pcReplaceFields(int[] fieldIndices)
    {
      for (int i = 0; i < fieldIndices.length; i++) {
        pcReplaceField(fieldIndices[i]);
      }
    }
    
    /**
     * Mirrors pcReplaceField by handing one field's raw value to the state manager, with the same
     * numbering and the same exception for bad indices.
     */
    public void pcProvideField(int fieldIndex)
    {
      int i = fieldIndex - pcInheritedFieldCount;
      if (i < 0) {
        throw new IllegalArgumentException();
      }
      switch (i)
      {
      case 0: 
        this.pcStateManager.providedStringField(this, fieldIndex, this.id);
        return;
      case 1: 
        this.pcStateManager.providedIntField(this, fieldIndex, this.taskReadLevel);
        return;
      case 2: 
        this.pcStateManager.providedObjectField(this, fieldIndex, this.user);
        return;
      }
      throw new IllegalArgumentException();
    }
    
    public void pcProvideFields(int[] fieldIndices)
    {
      for (int i = 0; i < fieldIndices.length; i++) {
        pcProvideField(fieldIndices[i]);
      }
    }
    
    /**
     * Copies one raw field from another instance without notifying any state manager; pcCopyFields
     * checks beforehand that both share one.
     */
    protected void pcCopyField(HTSTaskReadBy source, int fieldIndex)
    {
      int i = fieldIndex - pcInheritedFieldCount;
      if (i < 0) {
        throw new IllegalArgumentException();
      }
      switch (i)
      {
      case 0: 
        this.id = source.id;
        return;
      case 1: 
        this.taskReadLevel = source.taskReadLevel;
        return;
      case 2: 
        this.user = source.user;
        return;
      }
      throw new IllegalArgumentException();
    }
    
    /**
     * Both instances must share one state manager, and it must be non-null. A mismatch throws
     * IllegalArgumentException; if both are null, IllegalStateException is thrown. An argument of
     * another type fails the cast.
     */
    public void pcCopyFields(Object other, int[] fieldIndices)
    {
      HTSTaskReadBy source = (HTSTaskReadBy)other;
      if (source.pcStateManager != this.pcStateManager) {
        throw new IllegalArgumentException();
      }
      StateManager stateManager = this.pcStateManager;
      if (stateManager == null) {
        throw new IllegalStateException();
      }
      for (int i = 0; i < fieldIndices.length; i++) {
        pcCopyField(source, fieldIndices[i]);
      }
    }
    
    /**
     * Like the status methods below, it answers null or false for an unmanaged instance and
     * otherwise asks the state manager.
     */
    public Object pcGetGenericContext()
    {
      Object result = null;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.getGenericContext();
    }
    
    public Object pcFetchObjectId()
    {
      Object result = null;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.isDeleted();
    }
    
    public boolean pcIsDirty()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      StateManager stateManager = this.pcStateManager;
      // Lets the state manager run its own dirty check before isDirty is asked.
      RedefinitionHelper.dirtyCheck(stateManager);
      return this.pcStateManager.isDirty();
    }
    
    public boolean pcIsNew()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing()
    {
      boolean result = false;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.serializing();
    }
    
    /**
     * Does nothing while unmanaged, so marking a field dirty on such an instance is silently
     * dropped.
     */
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
      Object result = null;
      if (this.pcStateManager == null) {
        return result;
      }
      return this.pcStateManager.getVersion();
    }
    
    /**
     * An existing manager chooses its successor through replaceStateManager; only a null manager
     * is overwritten directly.
     */
    public void pcReplaceStateManager(StateManager stateManager)
      throws SecurityException
    {
      if (this.pcStateManager != null)
      {
        this.pcStateManager = this.pcStateManager.replaceStateManager(stateManager);
        return;
      }
      this.pcStateManager = stateManager;
    }
    
    /**
     * Both overloads always throw InternalException, so no key can be copied into an existing id
     * object.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldSupplier, Object objectId)
    {
      throw new InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object objectId)
    {
      throw new InternalException();
    }
    
    /**
     * Hands the StringId's value to the consumer as field 0 plus the inherited count; any other id
     * type throws ClassCastException.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldConsumer, Object objectId)
    {
      StringId stringId = (StringId)objectId;
      fieldConsumer.storeStringField(0 + pcInheritedFieldCount, stringId.getId());
    }
    
    /**
     * Writes the key straight into id without notifying a state manager; pcNewInstance calls it
     * before returning the instance.
     */
    public void pcCopyKeyFieldsFromObjectId(Object objectId)
    {
      StringId stringId = (StringId)objectId;
      this.id = stringId.getId();
    }
    
    /**
     * The key must be a String. The Class object is looked up once and then cached in
     * taskReadByClass.
     */
    public Object pcNewObjectIdInstance(Object key)
    {
      return new StringId(taskReadByClass != null ? taskReadByClass : (taskReadByClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy")), (String)key);
    }
    
    public Object pcNewObjectIdInstance()
    {
      // Uses the current raw id, which is still null on an instance whose key has not been set.
      return new StringId(taskReadByClass != null ? taskReadByClass : (taskReadByClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy")), this.id);
    }
    
    /**
     * Getter pattern shared by all three fields. Unmanaged, the field is read directly. Managed,
     * accessingField is called first with the absolute index so the manager can load the field.
     */
    private static final String pcGetid(HTSTaskReadBy instance)
    {
      if (instance.pcStateManager == null) {
        return instance.id;
      }
      int i = pcInheritedFieldCount + 0;
      instance.pcStateManager.accessingField(i);
      return instance.id;
    }
    
    /**
     * Setter pattern shared by all three fields. Unmanaged, the field is assigned directly.
     * Managed, the old and new values go to the state manager and nothing is assigned here.
     */
    private static final void pcSetid(HTSTaskReadBy instance, String id)
    {
      if (instance.pcStateManager == null)
      {
        instance.id = id;
        return;
      }
      instance.pcStateManager.settingStringField(instance, pcInheritedFieldCount + 0, instance.id, id, 0);
    }
    
    private static final int pcGettaskReadLevel(HTSTaskReadBy instance)
    {
      if (instance.pcStateManager == null) {
        return instance.taskReadLevel;
      }
      int i = pcInheritedFieldCount + 1;
      instance.pcStateManager.accessingField(i);
      return instance.taskReadLevel;
    }
    
    private static final void pcSettaskReadLevel(HTSTaskReadBy instance, int taskReadLevel)
    {
      if (instance.pcStateManager == null)
      {
        instance.taskReadLevel = taskReadLevel;
        return;
      }
      instance.pcStateManager.settingIntField(instance, pcInheritedFieldCount + 1, instance.taskReadLevel, taskReadLevel, 0);
    }
    
    private static final HTSTaskUser pcGetuser(HTSTaskReadBy instance)
    {
      if (instance.pcStateManager == null) {
        return instance.user;
      }
      int i = pcInheritedFieldCount + 2;
      instance.pcStateManager.accessingField(i);
      return instance.user;
    }
    
    private static final void pcSetuser(HTSTaskReadBy instance, HTSTaskUser user)
    {
      if (instance.pcStateManager == null)
      {
        instance.user = user;
        return;
      }
      instance.pcStateManager.settingObjectField(instance, pcInheritedFieldCount + 2, instance.user, user, 0);
    }
    
    /**
     * The answer has three outcomes. When managed, it is the state manager's verdict. Without a
     * manager, a held detached state other than DESERIALIZED gives TRUE; otherwise the result is
     * null.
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
      // without a state manager the detached state cannot be determined reliably
      if (!pcisDetachedStateDefinitive()) {
        return null;
      }
      return Boolean.FALSE;
    }
    
    private boolean pcisDetachedStateDefinitive()
    {
      return false;
    }
    
    public Object pcGetDetachedState()
    {
      return this.pcDetachedState;
    }
    
    public void pcSetDetachedState(Object detachedState)
    {
      this.pcDetachedState = detachedState;
    }
    
  // metadata of the managed fields, registered with OpenJPA when the class loads
  private static int pcInheritedFieldCount = 0;
  /**
   * Array position is the field number, so reordering breaks every switch and every pc helper
   * index.
   */
  private static String[] pcFieldNames= {"id", "taskReadLevel", "user"};
  /**
   * Types follow the same order; String and HTSTaskUser are resolved through loadClass and cached
   * in the static Class fields.
   */
  private static Class[] pcFieldTypes = new Class[] { HTSTaskReadBy.stringClass != null ? HTSTaskReadBy.stringClass : (HTSTaskReadBy.stringClass = loadClass("java.lang.String")), Integer.TYPE, HTSTaskReadBy.taskUserClass != null ? HTSTaskReadBy.taskUserClass : (HTSTaskReadBy.taskUserClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser")) };
  private static byte[] pcFieldFlags = { 26, 26, 10 };
  /**
   * No persistent superclass, which is why pcInheritedFieldCount stays 0.
   */
  private static Class pcPCSuperclass = null;
  static Class stringClass;
  static Class taskUserClass;
  static Class taskReadByClass;
  
  static
  {
    // Registers a prototype instance so OpenJPA can create further instances through
    // pcNewInstance.
    PCRegistry.register(taskReadByClass != null ? taskReadByClass : (taskReadByClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSTaskReadBy", new HTSTaskReadBy());
  }
  /**
   * Null while the object is unmanaged, and every pc method checks it before delegating; it is
   * transient, so it is left out of Java serialization.
   */
  protected transient StateManager pcStateManager;
  private transient Object pcDetachedState;
}
