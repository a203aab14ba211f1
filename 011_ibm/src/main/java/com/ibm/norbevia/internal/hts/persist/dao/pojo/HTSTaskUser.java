/*
 * Maps one task user row of table HTS_TASKUSER, keyed by userId, together with its per-locale
 * display names, which sit in a join table and cascade with the user. Equality, hashing, the
 * persisted-equivalent DAO lookup and getLPGUserKey all work from the pair of user token and
 * logical people group, not from the id. The class also implements OpenJPA's PersistenceCapable
 * contract itself. Each public accessor goes through a static pcGet/pcSet helper that reads or
 * writes the field directly when no StateManager is attached, and otherwise reports the access or
 * change to the manager. The static initializer registers the six managed fields in a fixed order,
 * and every switch and field offset below indexes by that order.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.IDAOFactory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.LPGUserKey;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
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
 * Instances are compared with stored rows through findPersistedEquivalents, and OpenJPA drives
 * their field state through the pc* methods further down.
 */
@Entity
@Table(name = "HTS_TASKUSER")
public class HTSTaskUser implements PersistedEquivalentLocator, PersistenceCapable {

  /**
   * Primary key, at most 50 characters. The three-argument constructor leaves it unset, so it is
   * filled only by setId or by pcCopyKeyFieldsFromObjectId when OpenJPA builds an instance from an
   * object id.
   */
  @Basic(optional = false)
  @Id
  @Column(name = "userId", length = 50, nullable = false)
  private String id;

  @Basic(optional = false)
  @Column(name = "logicalPeoplegroup", length = 10, nullable = false)
  private String logicalPeopleGroup;

  /**
   * Filled by the constructor with the value that LogicalPeopleGroupSupportFactory returns for the
   * given group.
   */
  @Basic(optional = false)
  @Column(name = "logicalPeoplegroupRef", length = 250, nullable = false)
  private String logicalPeopleGroupRef;

  @Basic
  @Column(name = "isGroup")
  private boolean group;

  /**
   * Together with logicalPeopleGroup, this is the identity used by equals,
   * findPersistedEquivalents and getLPGUserKey.
   */
  @Basic
  @Column(name = "userToken", length = 250)
  private String userToken;

  /**
   * Stays null until the first display name is added or the list is set. Cascade ALL carries
   * persist, merge and remove from the user to its display-name rows.
   */
  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
  @JoinTable(name = "HTS_L_TASKUSER_DISPLAYNAME", joinColumns = { @JoinColumn(
      name = "userId") }, inverseJoinColumns = { @JoinColumn(name = "displayNameId") })
  private List<HTSTaskUserDisplayName> htsTaskUserDisaplayNames = null;

  /**
   * Used by JPA, by both pcNewInstance overloads and by the static registration below.
   */
  public HTSTaskUser() {
  }

  /**
   * Writes the fields directly, since no state manager can be attached while the object is under
   * construction; the id is left for the caller to set.
   */
  public HTSTaskUser(String userTokenInput, boolean isGroupInput, String lpg) throws HumanTaskServiceException {
    try {
       userToken = userTokenInput;
      group = isGroupInput;

      logicalPeopleGroup = lpg;
      logicalPeopleGroupRef = LogicalPeopleGroupSupportFactory.getInstance().getLogicalPeopleGroupSupportClass(lpg);
    }
    catch (HumanTaskServiceException t) {
      // A failed group lookup is logged and then handed to Utils.throwHumanTaskServiceException,
      // so the constructor does not return normally in that case unless that helper returns.
      Utils.logException(t);
      Utils.throwHumanTaskServiceException(t);
    }
  }


  /**
   * @return the id
   */
  public String getId() {
    // Like every public getter here, this goes through the pcGet helper so that an attached state
    // manager sees the read before the value is returned.
    return pcGetid(this);
  }

  /**
   * @param idp
   *          the id to set
   */
  public void setId(String idp) {
    pcSetid(this, idp);
  }

  public String getUserToken() {
    return pcGetuserToken(this);
  }

  public void setUserToken(String userToken) {
    pcSetuserToken(this, userToken);
  }


  public boolean isGroup() {
    return pcGetgroup(this);
  }

  public void setGroup(boolean groupp) {
    pcSetgroup(this, groupp);
  }

  /**
   * Two users are equal when their user tokens and logical people groups both match; id, group
   * flag and display names are ignored. For example, token "u1" in group "A" under two different
   * ids compares equal.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = obj != null;

    result = result && (obj instanceof HTSTaskUser);

    // A null token on this side matches only a null token on the other side; otherwise
    // String.equals decides.
    result = result
        && (this.getUserToken() == null ? this.getUserToken() == ((HTSTaskUser) obj).getUserToken() : this
            .getUserToken().equals(((HTSTaskUser) obj).getUserToken()));

    result = result
        && (this.getLogicalPeopleGroup() == null ? this.getLogicalPeopleGroup() == ((HTSTaskUser) obj)
            .getLogicalPeopleGroup() : this.getLogicalPeopleGroup().equals(
            ((HTSTaskUser) obj).getLogicalPeopleGroup()));

    return result;
  }

  @Override
  public int hashCode() {
	// Uses only the user token, which equal objects always share, so hashing stays consistent with
	// equals. A null token hashes to 0.
	return this.getUserToken() == null ? 0 : this.getUserToken().hashCode();
  }

  @Override
  public List<?> findPersistedEquivalents(DeploymentResources util) {

    IDAOFactory factory = DAOFactory.getFactory();

    List<?> persistedEntity = factory.buildTaskuserDAO().findByUser(this.getUserToken(), this.getLogicalPeopleGroup());

    return persistedEntity;
  }

  public List<HTSTaskUserDisplayName> getHtsTaskUserDisaplayNames() {
    return pcGethtsTaskUserDisaplayNames(this);
  }

  public void setHtsTaskUserDisaplayNames(List<HTSTaskUserDisplayName> htsTaskUserDisaplayNames) {
    pcSethtsTaskUserDisaplayNames(this, htsTaskUserDisaplayNames);
  }

  /**
   * Creates the list on first use. It goes through pcSet so that a managed instance reports the
   * new list to its state manager before the element is added.
   */
  public void addHtsTaskUserDisaplayName(HTSTaskUserDisplayName taskUserDisplayName) {
    if( pcGethtsTaskUserDisaplayNames(this) == null ){
      pcSethtsTaskUserDisaplayNames(this, new ArrayList<HTSTaskUserDisplayName>());
    }
    pcGethtsTaskUserDisaplayNames(this).add(taskUserDisplayName);
  }

  /**
   * A null name is ignored. Each call appends a new entry with a fresh GUID, the current time in
   * milliseconds and the locale's toString form; a null locale means the default locale, for
   * example "en_US". Entries already stored for the same locale are not replaced.
   */
  public void setDisplayName(String name, Locale locale) {
    if (name == null) {
      return;
    }

    HTSTaskUserDisplayName dName = new HTSTaskUserDisplayName();
    dName.setId(GuidUtils.create());
    dName.setName(name);  
    dName.setDateAdded(new Date().getTime());
    dName.setLocale(locale == null ? Locale.getDefault().toString() : locale.toString());

    addHtsTaskUserDisaplayName(dName);
  }

  /**
   * Returns the name of the first list entry whose stored locale string exactly equals
   * locale.toString(). It returns null if the list is null or nothing matches. For example, an
   * entry stored as "en_US" is not found by Locale "en", because "en" differs from "en_US".
   */
  public String getDisplayName(Locale locale) {
    String result = null;

    if (locale == null) {
      locale = Locale.getDefault();
    }

    if (pcGethtsTaskUserDisaplayNames(this) != null) {
      Iterator<HTSTaskUserDisplayName> iter = pcGethtsTaskUserDisaplayNames(this).iterator();

      while (iter.hasNext()) {
        HTSTaskUserDisplayName displayName = iter.next();
        // Null elements in the list are skipped rather than compared.
        if (displayName != null) {
          // Find the display name by locale
          if (displayName.getLocale().equals(locale.toString())) {
            result = displayName.getName();
            break;
          }
        }
      }
    }
    return result;
  }

  public String getLogicalPeopleGroup() {
    return pcGetlogicalPeopleGroup(this);
  }

  public void setLogicalPeopleGroup(String logicalPeopleGroup) {
    pcSetlogicalPeopleGroup(this, logicalPeopleGroup);
  }

  public String getLogicalPeopleGroupRef() {
    return pcGetlogicalPeopleGroupRef(this);
  }

  public void setLogicalPeopleGroupRef(String logicalPeopleGroupRef) {
    pcSetlogicalPeopleGroupRef(this, logicalPeopleGroupRef);
  }

  /**
   * Reads both parts through the pcGet helpers so that a managed instance can report the access
   * before the key is built.
   */
  public LPGUserKey getLPGUserKey() {
    return new LPGUserKey(pcGetuserToken(this), pcGetlogicalPeopleGroup(this));
  }


  /*
   * These are the extra enhanced methods for JPA2
   * 
   */

  transient protected StateManager pcStateManager;

  public int pcGetEnhancementContractVersion() {
    return 1674154;
  }

  /**
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   */
  static Class class$(String classname) {
    try {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Resets every managed field to its Java default. pcNewInstance calls it when its res flag is
   * true.
   */
  protected void pcClearFields()
  {
    group = false;
    htsTaskUserDisaplayNames = null;
    id = null;
    logicalPeopleGroup = null;
    logicalPeopleGroupRef = null;
    userToken = null;
  }

    /**
     * Filled lazily through class$ on first use and reused afterwards.
     */
    static Class htsTaskUserClass;
    static Class listClass;
    /**
     * Never assigned in this class, so it stays 0 and managed field numbers equal the local
     * indices 0 to 5.
     */
    private static int pcInheritedFieldCount;
    private static String pcFieldNames[];
    private static Class pcFieldTypes[];
    private static byte pcFieldFlags[];
    /**
     * Never assigned here, so registration receives null as the persistent superclass.
     */
    private static Class pcPCSuperclass;

/*
 * Registers the class and its managed fields with the OpenJPA registry.
 */
 static {
    // The position of each name is its managed field number: group is 0, the display-name list is
    // 1, id is 2, logicalPeopleGroup is 3, logicalPeopleGroupRef is 4 and userToken is 5.
    // pcReplaceField, pcProvideField, pcCopyField, the pcGet/pcSet offsets and
    // pcGetManagedFieldCount must all follow this order.
    pcFieldNames = (new String[] { "group", "htsTaskUserDisaplayNames", "id", "logicalPeopleGroup",
        "logicalPeopleGroupRef", "userToken" });
    // Types are listed in the same order as the names.
    pcFieldTypes = new Class[] { Boolean.TYPE, (listClass != null ? listClass : (listClass = class$("java.util.List"))),
        String.class, String.class, String.class, String.class };
    pcFieldFlags = (new byte[] { 26, 5, 26, 26, 26, 26 });

    // Registers the metadata and a prototype instance built with the no-argument constructor,
    // which pcNewInstance can later be called on.
    PCRegistry.register(htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser")), pcFieldNames,
        pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSTaskUser", new HTSTaskUser());
  }

    public Object pcGetGenericContext() {
       if (pcStateManager == null)
      return null;
       return pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
      if (pcStateManager == null){
	  return null;
      }
      else
	      return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
      if (pcStateManager == null)
	      return false;
      else
	      return pcStateManager.isDeleted();
    }
    /**
     * Runs RedefinitionHelper.dirtyCheck on the manager before asking it whether the instance is
     * dirty.
     */
    public boolean pcIsDirty() {
      if (pcStateManager == null)
          return false;
      else {
	  StateManager sm = pcStateManager;
	  RedefinitionHelper.dirtyCheck(sm);
	  return sm.isDirty();
      }
    }
    public boolean pcIsNew() {
      if (pcStateManager == null)
          return false;
      else
          return pcStateManager.isNew();
    }  
    public boolean pcIsPersistent() {
      if (pcStateManager == null){
          return false;
      }else
          return pcStateManager.isPersistent();
    }
    public boolean pcIsTransactional() {
      if (pcStateManager == null)
          return false;
      else{
          return pcStateManager.isTransactional();
      }
    }
    public boolean pcSerializing() {
      if (pcStateManager == null){
          return false;
      }
      else
          return pcStateManager.serializing();
    }
    public void pcDirty(String fieldName) {
      if (pcStateManager == null)
          return;
      else
          pcStateManager.dirty(fieldName);
    }  


    public StateManager pcGetStateManager() {
      return pcStateManager;
    }
    
    public Object pcGetVersion() {
      if (pcStateManager == null){
    	  return null;
      }
      else {
    	  return pcStateManager.getVersion();
      }
    }

    /**
     * An instance that is already managed lets its current manager decide, and keeps whatever
     * replaceStateManager returns. Only an unmanaged instance takes sm directly.
     */
    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
      if (pcStateManager != null) {
        pcStateManager = pcStateManager.replaceStateManager(sm);
        return;
      }
      pcStateManager = sm;
    }


  /**
   * The oid must be a StringId, because pcCopyKeyFieldsFromObjectId casts it before writing id
   * directly.
   */
  public PersistenceCapable pcNewInstance(StateManager sm,
      Object oid, boolean res)
  {
    HTSTaskUser result = new HTSTaskUser();
    if (res)
          result.pcClearFields();
      
    result.pcStateManager = sm;
    // The key is copied after the manager is attached, and it is assigned straight to the field
    // without notifying the manager.
    result.pcCopyKeyFieldsFromObjectId(oid);
    
    return result;
    }
    
public PersistenceCapable pcNewInstance(StateManager sm, boolean res)
  {
    HTSTaskUser result = new HTSTaskUser();
    if (res)
      result.pcClearFields();
      
    result.pcStateManager = sm;
    return result;
  }
   
  
  
  /**
   * Must equal the length of the registered field arrays above.
   */
  protected static int pcGetManagedFieldCount() {
    return  6;
  }

  /**
   * Pulls a new value from the state manager into one field. Field number 2, for example, maps to
   * index 2 and replaces id; a negative index or one above 5 throws IllegalArgumentException.
   */
  public void pcReplaceField(int managedFieldNumber) {
  int pcMappedIndex = managedFieldNumber - pcInheritedFieldCount;
  if (pcMappedIndex < 0)
      throw new IllegalArgumentException();
     switch (pcMappedIndex) {
      case 0:
        group = pcStateManager.replaceBooleanField(this, managedFieldNumber);
        return;          
      case 1:
        htsTaskUserDisaplayNames = (List) pcStateManager.replaceObjectField(this, managedFieldNumber);
        return;
      case 2: 
        id = pcStateManager.replaceStringField(this, managedFieldNumber);
        return;
      case 3:
        logicalPeopleGroup = pcStateManager.replaceStringField(this, managedFieldNumber);
        return;
      case 4:
        logicalPeopleGroupRef = pcStateManager.replaceStringField(this, managedFieldNumber);
        return;
      case 5:
        userToken = pcStateManager.replaceStringField(this, managedFieldNumber);
        return;
      default:
         throw new IllegalArgumentException();
      }
    }

    /**
     * Applies pcReplaceField to each number in order and stops at the first invalid number.
     */
    public void pcReplaceFields(int fields[]){
			for (int count=0;count < fields.length;count++)
			{
    	    	pcReplaceField(fields[count]);
			}
    }

    
    /**
     * The reverse of pcReplaceField: hands the current raw value of one field to the state
     * manager, with the same index mapping and the same exception for out-of-range numbers.
     */
    public void pcProvideField(int managedFieldNumber) {
    int pcMappedIndex = managedFieldNumber - pcInheritedFieldCount;
    if (pcMappedIndex < 0)
      	throw new IllegalArgumentException();
     switch (pcMappedIndex) {
      case 0:
        pcStateManager.providedBooleanField(this, managedFieldNumber, group);break;
     case 1:
         pcStateManager.providedObjectField(this, managedFieldNumber, htsTaskUserDisaplayNames);break;
      case 2: 
         pcStateManager.providedStringField(this, managedFieldNumber, id);break;
      case 3:
         pcStateManager.providedStringField(this, managedFieldNumber, logicalPeopleGroup);break;
      case 4:
         pcStateManager.providedStringField(this, managedFieldNumber, logicalPeopleGroupRef);break;
      case 5:
         pcStateManager.providedStringField(this, managedFieldNumber, userToken);break;
      default:
         throw new IllegalArgumentException();

      }
    } 

    

    public void pcProvideFields(int fields[]){
		for (int count=0;count < fields.length;count++)
			{
	    	    pcProvideField(fields[count]);
			}
    }

    

    /**
     * Copies the raw field from statef without notifying any state manager. The display-name list
     * is shared by reference, not duplicated.
     */
    protected void pcCopyField(HTSTaskUser statef, int managedFieldNumber)
    {
      int pcMappedIndex = managedFieldNumber - pcInheritedFieldCount;
      if(pcMappedIndex < 0)
      {
          throw new IllegalArgumentException();
      }
      switch(pcMappedIndex)
      {
      case 0: 
    	  group = statef.group;
    	  return;
      case 1: 
    	  htsTaskUserDisaplayNames = statef.htsTaskUserDisaplayNames;
    	  return;
      case 2: 
    	  id = statef.id;
    	  return;
      case 3: 
    	  logicalPeopleGroup = statef.logicalPeopleGroup;
    	  return;

      case 4: 
    	  logicalPeopleGroupRef = statef.logicalPeopleGroupRef;
    	  return;

     case 5: 
    	  userToken = statef.userToken;
    	  return;

      default:
          throw new IllegalArgumentException();
      }
    }
    
  
    /**
     * Both instances must share the same manager, and that manager must be non-null. Two unmanaged
     * instances pass the first check but fail the second with IllegalStateException.
     */
    public void pcCopyFields(Object pc, int fields[])
    {
      if(((HTSTaskUser)pc).pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
      StateManager sm = pcStateManager;
      if(sm == null)
            throw new IllegalStateException();
        for(int i = 0; i < fields.length; i++)
            pcCopyField((HTSTaskUser)pc, fields[i]);
    }

  /**
   * Each pcGet helper follows this pattern: when managed, it calls accessingField with the field
   * number first, so the manager can load a lazy value such as the display-name list before the
   * raw field is read.
   */
  private static final boolean pcGetgroup(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null){
      return instance.group;
    } else
    {
      int managedField = pcInheritedFieldCount + 0;
      sm.accessingField(managedField);
      return instance.group;
    }
  }

  /**
   * Each pcSet helper follows this pattern: when managed, it does not assign the field itself but
   * passes the old and new values to the state manager's setting method, which decides how the
   * write is applied.
   */
  private static final void pcSetgroup(HTSTaskUser instance, boolean objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
      instance.group = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 0;
      boolean objcurval = instance.group;

      sm.settingBooleanField(instance, managedField, objcurval, objval, (byte)0);
    }
  }

  /**
   * Field number 1 is the lazily fetched one-to-many list, which is why reads of it must pass
   * through accessingField.
   */
  private static final List pcGethtsTaskUserDisaplayNames(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    int managedField;
    if(sm == null)
    {
      return instance.htsTaskUserDisaplayNames;
    } else
    {
      managedField = pcInheritedFieldCount + 1;
      sm.accessingField(managedField);
      return instance.htsTaskUserDisaplayNames;
    }
  }

  private static final void pcSethtsTaskUserDisaplayNames(HTSTaskUser instance, List objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
        instance.htsTaskUserDisaplayNames = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 1; 
      List objcurval = instance.htsTaskUserDisaplayNames;

      sm.settingObjectField(instance, managedField, objcurval, objval, (byte)0);
    }
  }
    
  /**
   * Field number 2, the primary key.
   */
  private static final String pcGetid(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    int managedField;
    if(sm == null)
    {
      return instance.id;
    } else
    {
      managedField = pcInheritedFieldCount + 2;
      sm.accessingField(managedField);
      return instance.id;
    }
  }

  private static final void pcSetid(HTSTaskUser instance, String objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
        instance.id = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 2; 
      String objcurval = instance.id;

      sm.settingStringField(instance, managedField, objcurval, objval, (byte)0);
    }
  }
    

  /**
   * Field numbers 3 and 4 follow, for logicalPeopleGroup and logicalPeopleGroupRef.
   */
  private static final String pcGetlogicalPeopleGroup(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    int managedField;
    if(sm == null)
    {
      return instance.logicalPeopleGroup;
    } else
    {
      managedField = pcInheritedFieldCount + 3;
      sm.accessingField(managedField);
      return instance.logicalPeopleGroup;
    }
  }

  private static final void pcSetlogicalPeopleGroup(HTSTaskUser instance, String objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
        instance.logicalPeopleGroup = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 3; 
      String objcurval = instance.logicalPeopleGroup;

      sm.settingStringField(instance, managedField, objcurval, objval, (byte)0);
    }
  }
    

  private static final String pcGetlogicalPeopleGroupRef(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    int managedField;
    if(sm == null)
    {
      return instance.logicalPeopleGroupRef;
    } else
    {
      managedField = pcInheritedFieldCount + 4;
      sm.accessingField(managedField);
      return instance.logicalPeopleGroupRef;
    }
  }

  private static final void pcSetlogicalPeopleGroupRef(HTSTaskUser instance, String objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
        instance.logicalPeopleGroupRef = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 4; 
      String objcurval = instance.logicalPeopleGroupRef;

      sm.settingStringField(instance, managedField, objcurval, objval, (byte)0);
    }
  }
    

  /**
   * Field number 5, the user token used by equals and hashCode.
   */
  private static final String pcGetuserToken(HTSTaskUser instance)
  {
    StateManager sm = instance.pcStateManager;
    int managedField;
    if(sm == null)
    {
      return instance.userToken;
    } else
    {
      managedField = pcInheritedFieldCount + 5;
      sm.accessingField(managedField);
      return instance.userToken;
    }
  }

  private static final void pcSetuserToken(HTSTaskUser instance, String objval)
  {
    StateManager sm = instance.pcStateManager;
    if(sm == null)
    {
        instance.userToken = objval;
    } else
    {
      int managedField = pcInheritedFieldCount + 5; 
      String objcurval = instance.userToken;

      sm.settingStringField(instance, managedField, objcurval, objval, (byte)0);
    }
  }
    
  /**
   * Both overloads of pcCopyKeyFieldsToObjectId throw InternalException unconditionally; ids for
   * this class come from pcNewObjectIdInstance instead.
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
     * Casts the oid to StringId and passes its string to the consumer as field 2, the id.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid)
      {
    	StringId stringId = (StringId)oid;
  	    consumer.storeStringField(2+pcInheritedFieldCount, stringId.getId());
      }


  

    /**
     * Assigns id directly without consulting the state manager; it is used by pcNewInstance.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid)
      {
      	 StringId stringId = (StringId)oid;   
  	     this.id = stringId.getId();    
      }
  
  
    /**
     * Wraps the given value, which must be a String, in a StringId tied to this class.
     */
    public Object pcNewObjectIdInstance(Object o)
    {
      return new StringId((htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser"))), (String)o);
    }

    public Object pcNewObjectIdInstance()
    {
      // Builds the id from the raw id field, so a null id yields a StringId holding null.
      return new StringId((htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = class$("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser"))), id);
    }
    
    /**
     * A managed instance asks its manager. Otherwise, any detached state other than null or
     * DESERIALIZED means TRUE. In every remaining case the method returns null rather than FALSE,
     * because pcisDetachedStateDefinitive always returns false.
     */
    public Boolean pcIsDetached()
    {
      if(pcStateManager != null)
      {
      	if(pcStateManager.isDetached())
      	{
      	    return Boolean.TRUE;
      	} else
      	{
      	    return Boolean.FALSE;
      	}
      }
      if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
      {
      	return Boolean.TRUE;
      }
      return pcisDetachedStateDefinitive() ? Boolean.FALSE : null;
    }
    
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState()
    {
      return _pcDetachedState;
    }
    public void pcSetDetachedState(Object state)
    {
    	_pcDetachedState = state;
    }
    /**
     * Transient and null by default; it is changed only through pcSetDetachedState.
     */
    private transient Object _pcDetachedState;

} /* HTSTaskUser */
