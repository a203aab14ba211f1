/*
 * Defines a JPA entity for one name/value pair, stored with a long id taken from a table generator
 * and registered with OpenJPA's PersistenceCapable contract. Public accessors check their input
 * and then call private static pcGet/pcSet helpers. These helpers touch a field directly when no
 * StateManager is attached, and otherwise report each read or write to that StateManager. Every pc
 * switch, helper and registry array uses the same field indexes (0 id, 1 name, 2 vE, 3 value), so
 * a field change must be made in all of them together. findPersistedEquivalents looks up stored
 * rows that match this item's name and stored value.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.MetadataItemQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.UniqueConstraint;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * The unique constraint spans value, name and vE together, so under one name a literal
 * single-space value (vE 0) and an empty value (also stored as a space, but with vE 1) can both
 * exist as separate rows.
 */
@Entity
@Table(
   name="ANN_METADATAITEM",
   uniqueConstraints=@UniqueConstraint(columnNames={"value", "name", "vE"})
)
/**
 * <p>A persisted name/value metadata item, stored in the <code>ANN_METADATAITEM</code> table.</p>
 *
 * <p>An empty value is stored as a single space with the <code>vE</code> flag set, and is
 * reported as an empty string by {@link #getValue()}.</p>
 */
public class MetadataItem implements PersistedEquivalentLocator, PersistenceCapable {
   // Ids come from the ANN_IDTABLE row keyed MetadataItem and start at 1, so the initial 0 means
   // no id has been assigned yet; pcIsDetached relies on that.
   @Id
   @GeneratedValue(strategy=GenerationType.TABLE, generator="MetadataItemGenerator")
   @TableGenerator(name="MetadataItemGenerator",
                   table="ANN_IDTABLE",
   	                 pkColumnName="PK", 
   	                 valueColumnName="IdMax", 
   	                 pkColumnValue="MetadataItem", 
   	                 initialValue=1)
   private long id = 0; 

   // Always non-empty once set, because setName rejects null and empty names.
   @Basic(optional=false)
   @Column(length=64, nullable=false)
   private String name;
   
   // Holds the stored form of the value, which is a single space when the caller gave an empty
   // string; getValue undoes this.
   @Basic(optional=false)
   @Column(length=255, nullable=false)
   private String value;
   
   // 1 when the value was given as an empty string; the stored value is then a single space.
   @Basic(optional=false)
   @Column(nullable=true)
   private short vE = 0;
   
   // Leaves name null, and defaultConstructed treats that as an unnamed item in getValue and
   // equals; PCRegistry registration and pcNewInstance also create instances through this
   // constructor.
   public MetadataItem() {
   }
   
   // Goes through the setters, so a null or empty name or a null value throws
   // IllegalArgumentException here as well.
   public MetadataItem(String name, String value) {
	   this.setName(name);
	   this.setValue(value);
   }
   
   public long getId() {
      return pcGetid(this);
   }
   // When managed, the change is reported through the StateManager instead of being written
   // straight into the field.
   public void setId(long id) {
      pcSetid(this, id);
   }
   
   public String getName() {
      return pcGetname(this);
   }
   public void setName(String name) {
      if (name == null || name.length() == 0)
         throw new IllegalArgumentException("invalid argument");
      pcSetname(this, name);
   }

   // For a named item with vE 1 this returns "" and not the stored space; for example,
   // setValue("") then getValue() gives "", but a later setVE((short)0) makes it return " ". An
   // unnamed item returns the stored value whatever the flag is.
   public String getValue() {
	   return this.defaultConstructed() || !MetadataItem.toBoolean(pcGetvE(this)) ? pcGetvalue(this) : "";
   }
   // Keeps value and vE consistent: "" becomes " " with vE 1, while "abc" or even " " is stored as
   // given with vE 0, so a literal space still reads back as a space.
   public void setValue(String value) {
	   if (value == null)
		   throw new IllegalArgumentException("invalid argument");
	   else if (value.length() == 0) {
		   pcSetvalue(this, " "); 
		   pcSetvE(this, MetadataItem.toShort(true));
	   } else { 
		   pcSetvalue(this, value);
		   pcSetvE(this, MetadataItem.toShort(false));
	   }
   }
   
   public short getVE() {
      return pcGetvE(this);
   }
   // Writes the raw flag without touching value, so setting 1 on an item holding "x" makes
   // getValue return "".
   public void setVE(short vE) {
      pcSetvE(this, vE);
   }
   
   // Joins name, stored value and flag without a separator: ("color", "red", 0) hashes
   // "colorred0", and ("ab","c") and ("a","bc") share a hash, while equals still tells them apart.
   public int hashCode() {
     String hash = null;
     hash = pcGetname(this) + pcGetvalue(this) + pcGetvE(this);
     return hash.hashCode();
   }
   
   // Compares the stored value and the flag, not getValue, so an empty value (space, vE 1) differs
   // from a literal space (space, vE 0).
   public boolean equals(Object obj) {
      boolean ret_value = false;
      if (obj instanceof MetadataItem) {
         MetadataItem rhs = (MetadataItem) obj;
         // If either side is unnamed, the two are equal only when both are unnamed, and their
         // values are then ignored.
         if (this.defaultConstructed() || rhs.defaultConstructed() )
            ret_value = ( this.defaultConstructed() == rhs.defaultConstructed() );
         else
            ret_value = ( pcGetname(rhs).equals(pcGetname(this)) && 
            		      pcGetvalue(rhs).equals(pcGetvalue(this)) && 
            		      pcGetvE(rhs) == pcGetvE(this)
            		    ); 
       }
      return ret_value;
   }
   
   /**
    * {@inheritDoc}
    */
   public List<MetadataItem> findPersistedEquivalents(DeploymentResources resources) {
      // Uses the stored value, so an item given an empty value queries with the single space; vE
      // is not passed to the query.
      MetadataItemQuery mdiQuery = new MetadataItemQuery(pcGetname(this), pcGetvalue(this));
      return mdiQuery.getResults(resources.getPersistenceUtil().getEntityManager());
   }
   
   // A null name can only come from the no-arg constructor or pcClearFields, since setName never
   // accepts null.
   private boolean defaultConstructed() {
      return (pcGetname(this) == null) ? true : false;
   }

   // Only 1 maps to true; 0, 2 or -1 all give false.
   public static Boolean toBoolean(short vEShort) {
       return vEShort == 1 ? true : false;
   }

   public static Short toShort(boolean veBoolean) {
       return veBoolean ? (short)1 : (short)0;
   }
   
   /**
    * Returns the OpenJPA enhancement contract version of this class.
    */
   public int pcGetEnhancementContractVersion() {
       return 1674154;
   }

   // Turns the checked ClassNotFoundException into an Error so that the static field initializers
   // below can call this.
   static Class loadClass(String s)
   {
       try {
           return Class.forName(s);
       }
       catch(ClassNotFoundException classnotfoundexception) {
           throw new NoClassDefFoundError(classnotfoundexception.getMessage());
       }
   }

   // Both Class references start null and are filled the first time a conditional expression below
   // needs them.
   static Class stringClass;
   static Class metadataItemClass;
   // Zero because there is no persistent superclass; each absolute field index is offset by this
   // count.
   private static int pcInheritedFieldCount = 0;
   // Field indexes follow this array, not the declaration order: vE is index 2 and value is index
   // 3.
   private static String pcFieldNames[] = { "id", "name", "vE", "value" };
   // Parallel to pcFieldNames, entry by entry.
   private static Class pcFieldTypes[] = { Long.TYPE, 
                                           (stringClass != null) ? 
                                              stringClass : 
                                              (stringClass = loadClass("java.lang.String")),
                                           Short.TYPE,
                                           (stringClass != null) ? 
                                              stringClass : 
                                              (stringClass = loadClass("java.lang.String"))
                                          };
   private static byte pcFieldFlags[] = { 26, 26, 26, 26 };
   private static Class pcPCSuperclass = null;

   static 
   {
       // Runs once at class initialization and passes PCRegistry the parallel arrays plus an
       // instance made with the no-arg constructor.
       PCRegistry.register((metadataItemClass != null) ? metadataItemClass : (metadataItemClass = loadClass("com.ibm.norbevia.internal.annotations.pojos.MetadataItem")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "MetadataItem", new MetadataItem());
   }

   // Assigns the fields directly, without notifying any StateManager, and resets vE to 0.
   protected void pcClearFields()
   {
       id = 0L;
       name = null;
       vE = 0;
       value = null;
   }

   protected transient StateManager pcStateManager;

   // When flag is true the fields are cleared first. The StateManager is assigned directly, and
   // the id is then copied out of oid, which must be a LongId.
   public PersistenceCapable pcNewInstance(StateManager statemanager, Object oid, boolean flag)
   {
       MetadataItem metadataItem = new MetadataItem();
       if(flag)
           metadataItem.pcClearFields();
       metadataItem.pcStateManager = statemanager;
       metadataItem.pcCopyKeyFieldsFromObjectId(oid);
       return metadataItem;
   }

   public PersistenceCapable pcNewInstance(StateManager statemanager, boolean flag)
   {
       MetadataItem metadataItem = new MetadataItem();
       if(flag)
           metadataItem.pcClearFields();
       metadataItem.pcStateManager = statemanager;
       return metadataItem;
   }

   protected static int pcGetManagedFieldCount()
   {
       return 4;
   }

   // i is an absolute index; after subtracting the inherited count, anything outside 0..3 is
   // rejected, and i=3, for example, reloads value from the StateManager.
   public void pcReplaceField(int i)
   {
       int j = i - pcInheritedFieldCount;
       if(j < 0)
           throw new IllegalArgumentException();
       switch(j)
       {
       case 0:
           id = pcStateManager.replaceLongField(this, i);
           break;

       case 1:
           name = pcStateManager.replaceStringField(this, i);
           break;

       case 2:
           vE = pcStateManager.replaceShortField(this, i);
           break;

       case 3:
           value = pcStateManager.replaceStringField(this, i);
           break;

       default:
           throw new IllegalArgumentException();
       }
   }

   // Indexes are handled in array order, so a bad index throws after the earlier fields were
   // already replaced.
   public void pcReplaceFields(int ai[])
   {
       for(int i = 0; i < ai.length; i++)
           pcReplaceField(ai[i]);

   }

   // The reverse of pcReplaceField: it hands the current field value at index i to the
   // StateManager.
   public void pcProvideField(int i)
   {
       int j = i - pcInheritedFieldCount;
       if(j < 0)
           throw new IllegalArgumentException();
       switch(j)
       {
       case 0:
           pcStateManager.providedLongField(this, i, id);
           break;

       case 1:
           pcStateManager.providedStringField(this, i, name);
           break;

       case 2:
           pcStateManager.providedShortField(this, i, vE);
           break;

       case 3:
           pcStateManager.providedStringField(this, i, value);
           break;

       default:
           throw new IllegalArgumentException();
       }
   }

   public void pcProvideFields(int ai[])
   {
       for(int i = 0; i < ai.length; i++)
           pcProvideField(ai[i]);

   }

   // Copies the raw field from the other instance without notifying the StateManager.
   protected void pcCopyField(MetadataItem metadataItem, int i)
   {
       int j = i - pcInheritedFieldCount;
       if(j < 0)
           throw new IllegalArgumentException();
       switch(j)
       {
       case 0:
           id = metadataItem.id;
           break;

       case 1:
           name = metadataItem.name;
           break;

       case 2:
           vE = metadataItem.vE;
           break;

       case 3:
           value = metadataItem.value;
           break;

       default:
           throw new IllegalArgumentException();
       }
   }

   // The checks run in this order, so two unmanaged items (both managers null) pass the first
   // check and fail with IllegalStateException.
   public void pcCopyFields(Object obj, int ai[])
   {
       MetadataItem metadataItem = (MetadataItem)obj;
       if(metadataItem.pcStateManager != pcStateManager)
           throw new IllegalArgumentException();
       if(pcStateManager == null)
           throw new IllegalStateException();
       for(int i = 0; i < ai.length; i++)
           pcCopyField(metadataItem, ai[i]);

   }

   public Object pcGetGenericContext()
   {
       if(pcStateManager == null)
           return null;
       else
           return pcStateManager.getGenericContext();
   }

   public Object pcFetchObjectId()
   {
       if(pcStateManager == null)
           return null;
       else
           return pcStateManager.fetchObjectId();
   }

   public boolean pcIsDeleted()
   {
       return pcStateManager != null && pcStateManager.isDeleted();
   }

   // Before reading the dirty flag, this passes the StateManager to RedefinitionHelper.dirtyCheck.
   public boolean pcIsDirty()
   {
       if(pcStateManager == null)
           return false;
       StateManager statemanager = pcStateManager;
       RedefinitionHelper.dirtyCheck(statemanager);
       return statemanager.isDirty();
   }

   public boolean pcIsNew()
   {
       return pcStateManager != null && pcStateManager.isNew();
   }

   public boolean pcIsPersistent()
   {
       return pcStateManager != null && pcStateManager.isPersistent();
   }

   public boolean pcIsTransactional()
   {
       return pcStateManager != null && pcStateManager.isTransactional();
   }

   public boolean pcSerializing()
   {
       return pcStateManager != null && pcStateManager.serializing();
   }

   // Does nothing on an unmanaged instance.
   public void pcDirty(String s)
   {
       if(pcStateManager == null)
       {
           return;
       } else
       {
           pcStateManager.dirty(s);
           return;
       }
   }

   public StateManager pcGetStateManager()
   {
       return pcStateManager;
   }

   public Object pcGetVersion()
   {
       return pcStateManager != null ? pcStateManager.getVersion() : null;
   }

   // An attached StateManager decides what replaces it; only an unmanaged instance takes the
   // argument directly.
   public void pcReplaceStateManager(StateManager statemanager)
       throws SecurityException
   {
       if(pcStateManager != null)
           pcStateManager = pcStateManager.replaceStateManager(statemanager);
       else
           pcStateManager = statemanager;
   }

   public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier, Object obj)
   {
       throw new InternalException();
   }

   public void pcCopyKeyFieldsToObjectId(Object obj)
   {
       throw new InternalException();
   }

   // obj must be a LongId, or the cast throws ClassCastException; its id goes to the consumer as
   // field 0.
   public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer, Object obj)
   {
       LongId o = (LongId)obj;
       fieldconsumer.storeLongField(0 + pcInheritedFieldCount, o.getId());
   }

   public void pcCopyKeyFieldsFromObjectId(Object obj)
   {
       LongId o = (LongId)obj;
       id = o.getId();
   }

   // Builds the id from its string form, so obj must be a String.
   public Object pcNewObjectIdInstance(Object obj)
   {
       return new LongId((metadataItemClass != null) ? metadataItemClass : (metadataItemClass = loadClass("com.ibm.norbevia.internal.annotations.pojos.MetadataItem")), (String)obj);
   }

   // Reads the id field directly, without going through pcGetid.
   public Object pcNewObjectIdInstance()
   {
       return new LongId((metadataItemClass != null) ? metadataItemClass : (metadataItemClass = loadClass("com.ibm.norbevia.internal.annotations.pojos.MetadataItem")), id);
   }

   // The managed path calls accessingField before reading, which lets the StateManager load or
   // track the field first; the other getters follow the same pattern with their own index.
   private static final long pcGetid(MetadataItem metadataItem)
   {
       if(metadataItem.pcStateManager == null)
       {
           return metadataItem.id;
       } else
       {
           int i = pcInheritedFieldCount + 0;
           metadataItem.pcStateManager.accessingField(i);
           return metadataItem.id;
       }
   }

   // On the managed path the field is not assigned here; the StateManager receives both the old
   // and the new value, and the new value reaches the field only through it.
   private static final void pcSetid(MetadataItem metadataItem, long l)
   {
       if(metadataItem.pcStateManager == null)
       {
           metadataItem.id = l;
           return;
       } else
       {
           metadataItem.pcStateManager.settingLongField(metadataItem, pcInheritedFieldCount + 0, metadataItem.id, l, 0);
           return;
       }
   }

   private static final String pcGetname(MetadataItem metadataItem)
   {
       if(metadataItem.pcStateManager == null)
       {
           return metadataItem.name;
       } else
       {
           int i = pcInheritedFieldCount + 1;
           metadataItem.pcStateManager.accessingField(i);
           return metadataItem.name;
       }
   }

   private static final void pcSetname(MetadataItem metadataItem, String s)
   {
       if(metadataItem.pcStateManager == null)
       {
           metadataItem.name = s;
           return;
       } else
       {
           metadataItem.pcStateManager.settingStringField(metadataItem, pcInheritedFieldCount + 1, metadataItem.name, s, 0);
           return;
       }
   }

   private static final short pcGetvE(MetadataItem metadataItem)
   {
       if(metadataItem.pcStateManager == null)
       {
           return metadataItem.vE;
       } else
       {
           int i = pcInheritedFieldCount + 2;
           metadataItem.pcStateManager.accessingField(i);
           return metadataItem.vE;
       }
   }

   private static final void pcSetvE(MetadataItem metadataItem, short s)
   {
       if(metadataItem.pcStateManager == null)
       {
           metadataItem.vE = s;
           return;
       } else
       {
           metadataItem.pcStateManager.settingShortField(metadataItem, pcInheritedFieldCount + 2, metadataItem.vE, s, 0);
           return;
       }
   }

   private static final String pcGetvalue(MetadataItem metadataItem)
   {
       if(metadataItem.pcStateManager == null)
       {
           return metadataItem.value;
       } else
       {
           int i = pcInheritedFieldCount + 3;
           metadataItem.pcStateManager.accessingField(i);
           return metadataItem.value;
       }
   }

   private static final void pcSetvalue(MetadataItem metadataItem, String s)
   {
       if(metadataItem.pcStateManager == null)
       {
           metadataItem.value = s;
           return;
       } else
       {
           metadataItem.pcStateManager.settingStringField(metadataItem, pcInheritedFieldCount + 3, metadataItem.value, s, 0);
           return;
       }
   }

   // Checked in order: an attached StateManager answers directly, then a stored detached state
   // other than DESERIALIZED means detached, then a nonzero id means detached. Otherwise the
   // result is null, because pcisDetachedStateDefinitive returns false; new MetadataItem("a","b")
   // therefore gives null.
   public Boolean pcIsDetached()
   {
       if(pcStateManager != null)
       {
           if(pcStateManager.isDetached())
               return Boolean.TRUE;
           else
               return Boolean.FALSE;
       }
       if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
           return Boolean.TRUE;
       if(id != 0L)
           return Boolean.TRUE;
       if(pcisDetachedStateDefinitive())
           return Boolean.FALSE;
       else
           return null;
   }
   
   private boolean pcisDetachedStateDefinitive()
   {
       return false;
   }

   public Object pcGetDetachedState()
   {
       return pcDetachedState;
   }

   public void pcSetDetachedState(Object obj)
   {
       pcDetachedState = obj;
   }

   // Transient like pcStateManager, and read and written only through pcGetDetachedState and
   // pcSetDetachedState.
   private transient Object pcDetachedState;
}
