/*
 * Holds the persistent name and description text of an annotation, keyed by a generated long id.
 * The public getters and setters go through static pc helpers: with no StateManager attached they
 * touch the field directly, otherwise they report the read or write to the manager. The fields are
 * addressed by index (description 0, id 1, name 2), and the replace, provide, copy and key-copy
 * methods all use that same numbering to exchange values with the persistence runtime. A static
 * initializer registers the field metadata and an instance with PCRegistry when the class loads.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
 * This is a persistent entity that stores the mutable text (name and description) for an annotation.
 * 
 * Its ids are generated through the ANN_IDTABLE table generator.
 *
 */
@Entity
@Table(name="ANN_ANNOTATION_TEXT")
public class AnnotationText implements PersistenceCapable {
	
    /**
     * Used as the column length of name; setName does not truncate, so longer values are passed on
     * as given.
     */
    public static final int NAME_SIZE = 128;
    public static final int DESCRIPTION_SIZE = 3600;
    
	/**
	 * Defaults to 0 before an id is assigned; pcIsDetached reads any nonzero id as a sign that the
	 * instance is detached.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="AnnotationTextGenerator")
	@TableGenerator(name="AnnotationTextGenerator", table="ANN_IDTABLE", pkColumnName="PK", valueColumnName="IdMax", pkColumnValue="AnnotationText", initialValue=1)
    private long id = 0;
	
	 @Basic
	 @Column(length=NAME_SIZE)
	 String name;
	 
     @Basic
     @Column(length=DESCRIPTION_SIZE)
	 String description;
	 
	 public long getId()
	 {
	     // Routed through pcGetid so an attached StateManager is told that field index 1 is being
	     // read.
	     return pcGetid(this);
	 }
	 
	 public void setId(long newId)
	 {
	     pcSetid(this, newId);
	 }
	 
     /**
      * @return the name
      */
     public String getName()
     {
         return pcGetname(this);
     }

     /**
      * @param name the name to set
      */
     public void setName(String name)
     {
         // An empty string is stored as null, so after setName("") getName() returns null, the
         // same as after setName(null).
         pcSetname(this, (name == null) ? null : (name.length() == 0) ? null : name);
     }
     
     
     
     
     /**
      * @return the description
      */
     public String getDescription()
     {
         return pcGetdescription(this);
     }

     /**
      * @param description the description to set
      */
     public void setDescription(String description)
     {
         // Same rule as setName: "" is stored as null, so getDescription never returns an empty
         // string set through this method.
         pcSetdescription(this, (description == null) ? null : (description.length() == 0) ? null : description);
     }

     /////////////////////////////////////////////////////////////////
     // methods provided for field access optimization
     /////////////////////////////////////////////////////////////////

     private static int pcInheritedFieldCount = 0;

     // cached class lookups
     static Class stringClass;
     /**
      * Filled lazily by classForName on first use, then shared by the static registration and both
      * pcNewObjectIdInstance methods.
      */
     static Class annotationTextClass;

     /**
      * Array position is the field index used everywhere in this class (description 0, id 1, name
      * 2); reordering it without changing every switch and every pcInheritedFieldCount + n
      * constant would send values to the wrong field.
      */
     private static String[] pcFieldNames = new String[] {
          "description", "id", "name"
     };
     /**
      * Parallel to pcFieldNames: entry i is the type of field i, so description and name map to
      * String and id to long.
      */
     private static Class[] pcFieldTypes = new Class[] {
          (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), long.class, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
     };
     /**
      * One flag per field, in the same order as pcFieldNames and pcFieldTypes.
      */
     private static byte[] pcFieldFlags = new byte[] {
          26, 26, 26
     };
     /**
      * Never assigned in this class, so the registration below receives null for it.
      */
     private static Class pcPCSuperclass;

     /**
      * Null while the instance is unmanaged; every helper checks it and falls back to plain field
      * access when it is null.
      */
     protected transient StateManager pcStateManager;

     /**
      * Runs once at class load, passing the three parallel arrays, the entity name and a freshly
      * built instance to PCRegistry.
      */
     static
     {
          PCRegistry.register(
               (annotationTextClass != null) ? annotationTextClass : (annotationTextClass = classForName("com.ibm.norbevia.internal.annotations.pojos.AnnotationText")),
               pcFieldNames,
               pcFieldTypes,
               pcFieldFlags,
               pcPCSuperclass,
               "AnnotationText",
               new AnnotationText());
     }

     public int pcGetEnhancementContractVersion()
     {
          return 1674154;
     }

     /**
      * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can be used
      * inside field and static initializers.
      */
     static Class classForName(java.lang.String s)
     {
          try
          {
               return Class.forName(s);
          }
          catch (java.lang.ClassNotFoundException cnfe)
          {
               throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
          }
     }

     /**
      * Resets fields to Java defaults; id goes back to 0, so pcIsDetached no longer counts it as a
      * detached id.
      */
     protected void pcClearFields()
     {
          this.description = null;
          this.id = 0L;
          this.name = null;
     }

     /**
      * Builds a fresh instance, optionally cleared, attaches sm, then loads id from oid; oid must
      * be a LongId or the cast fails with ClassCastException.
      */
     public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear)
     {
          AnnotationText result = new AnnotationText();
          if (clear)
               result.pcClearFields();
          result.pcStateManager = sm;
          result.pcCopyKeyFieldsFromObjectId(oid);
          return result;
     }
     
     public PersistenceCapable pcNewInstance(StateManager sm, boolean clear)
     {
          AnnotationText result = new AnnotationText();
          if (clear)
               result.pcClearFields();
          result.pcStateManager = sm;
          return result;
     }

     protected static int pcGetManagedFieldCount()
     {
          // Must equal the length of the three field arrays above.
          return 3;
     }

     public void pcReplaceField(int fieldIndex)
     {
          // Converts the absolute index to a local one (pcInheritedFieldCount is 0 here); e.g.
          // fieldIndex 2 gives i = 2 and replaces name, while a negative index or one above 2
          // throws IllegalArgumentException.
          int i = fieldIndex - pcInheritedFieldCount;
          if (i < 0)
          {
               throw new IllegalArgumentException();
          }
          switch (i)
          {
          case 0:
               // The value comes from the StateManager, which must be attached or this throws
               // NullPointerException.
               this.description = this.pcStateManager.replaceStringField(this, fieldIndex);
               return;
          case 1:
               this.id = pcStateManager.replaceLongField(this, fieldIndex);
               return;
          case 2:
               this.name = this.pcStateManager.replaceStringField(this, fieldIndex);
               return;
          }
          throw new IllegalArgumentException();
     }

     public void pcReplaceFields(int[] fields)
     {
          // Processes indexes in array order; an invalid index throws midway, leaving the earlier
          // fields already replaced.
          for (int i = 0; i < fields.length; i++)
               this.pcReplaceField(fields[i]);
     }

     /**
      * Pushes the current raw value of the chosen field to the StateManager, using the same index
      * mapping as pcReplaceField.
      */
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
               pcStateManager.providedStringField(this, fieldIndex, this.description);
               return;
          case 1:
               pcStateManager.providedLongField(this, fieldIndex, this.id);
               return;
          case 2:
               pcStateManager.providedStringField(this, fieldIndex, this.name);
               return;
          }
          throw new IllegalArgumentException();
     }

     public void pcProvideFields(int[] fields)
     {
          for (int i = 0; i < fields.length; i++)
               this.pcProvideField(fields[i]);
     }

     /**
      * Copies raw field values straight from the source without notifying any StateManager.
      */
     protected void pcCopyField(AnnotationText sourceInstance, int fieldIndex)
     {
          int i = fieldIndex - pcInheritedFieldCount;
          if (i < 0)
               throw new IllegalArgumentException();
          switch (i)
          {
          case 0:
               this.description = sourceInstance.description;
               return;
          case 1:
               this.id = sourceInstance.id;
               return;
          case 2:
               this.name = sourceInstance.name;
               return;
          }
          throw new IllegalArgumentException();
     }

     public void pcCopyFields(Object fromObject, int[] fields)
     {
          // A source of another type fails this cast with ClassCastException.
          AnnotationText sourceInstance = (AnnotationText) fromObject;
          // Both instances must share one manager, and it must be non-null; mismatched managers
          // fail with IllegalArgumentException before the null check is reached.
          if (sourceInstance.pcStateManager != this.pcStateManager)
               throw new IllegalArgumentException();
          if (this.pcStateManager == null)
               throw new IllegalStateException();
          for (int i = 0; i < fields.length; i++)
               this.pcCopyField(sourceInstance, fields[i]);
     }
     
     /////////////////////////////////////////////////////////////////
     // methods provided by interface PersistenceCapable
     /////////////////////////////////////////////////////////////////

     public Object pcGetGenericContext()
     {
          if (pcStateManager == null)
          {
               return null;
          }
          return pcStateManager.getGenericContext();
     }

     public Object pcFetchObjectId()
     {
          if (this.pcStateManager == null)
          {
               return null;
          }
          return pcStateManager.fetchObjectId();
     }
     
     public boolean pcIsDeleted()
     {
          if (this.pcStateManager == null)
          {
               return false;
          }
          return pcStateManager.isDeleted();
     }

     public boolean pcIsDirty()
     {
          if (this.pcStateManager == null)
               return false;
          StateManager sm = pcStateManager;
          RedefinitionHelper.dirtyCheck(sm);
          return sm.isDirty();
     }
     
     public boolean pcIsNew()
     {
          if (this.pcStateManager == null)
          {
               return false;
          }
          return pcStateManager.isNew();
     }

     public boolean pcIsPersistent()
     {
          if (this.pcStateManager == null)
          {
               return false;
          }
          return pcStateManager.isPersistent();
     }

     public boolean pcIsTransactional()
     {
          if (this.pcStateManager == null)
          {
               return false;
          }
          return pcStateManager.isTransactional();
     }

     public boolean pcSerializing()
     {
          if (this.pcStateManager == null)
          {
               return false;
          }
          return pcStateManager.serializing();
     }
     
     public void pcDirty(String fieldName)
     {
          if (this.pcStateManager == null)
          {
               return;
          }
          pcStateManager.dirty(fieldName);
     }

     public StateManager pcGetStateManager()
     {
          return this.pcStateManager;
     }
     
     public Object pcGetVersion()
     {
          if (this.pcStateManager == null)
          {
               return null;
          }
          return pcStateManager.getVersion();
     }
     
     /**
      * While a manager is attached, the current manager decides what replaces it; sm is assigned
      * directly only when none is attached.
      */
     public void pcReplaceStateManager(StateManager sm) throws SecurityException
     {
          if (this.pcStateManager != null)
               this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
          else
               this.pcStateManager = sm;
     }

     public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid)
     {
          // Copying key fields into an existing id object throws InternalException in both
          // overloads; ids are produced through pcNewObjectIdInstance instead.
          throw new InternalException();
     }

     public void pcCopyKeyFieldsToObjectId(Object oid)
     {
          throw new InternalException();
     }

     public void pcCopyKeyFieldsFromObjectId(FieldConsumer fs, Object oid)
     {
          LongId id = (LongId) oid;
          // The id field is index 1 plus the inherited count, matching pcFieldNames; the value
          // goes to the consumer rather than into this instance.
          fs.storeLongField(1 + pcInheritedFieldCount, id.getId());
     }

     public void pcCopyKeyFieldsFromObjectId(Object oid)
     {
          LongId id = (LongId) oid;
          // Writes the field directly, without notifying any StateManager.
          this.id = id.getId();

     }

     public Object pcNewObjectIdInstance(Object oid)
     {
          // Builds a LongId for this class from the string form of the id.
          return new LongId((annotationTextClass != null) ? annotationTextClass : (annotationTextClass = classForName("com.ibm.norbevia.internal.annotations.pojos.AnnotationText")), (String) oid);
     }

     public Object pcNewObjectIdInstance()
     {
          // Reads the raw id field, so no accessingField call is made for it.
          return new LongId((annotationTextClass != null) ? annotationTextClass : (annotationTextClass = classForName("com.ibm.norbevia.internal.annotations.pojos.AnnotationText")), this.id);
     }

     static final String pcGetdescription(AnnotationText objPcSuper)
     {
          if (objPcSuper.pcStateManager == null)
          {
               return objPcSuper.description;
          }
          else
          {
               int i = pcInheritedFieldCount + 0;
               // Reports the read of index 0 to the manager before the field is returned.
               objPcSuper.pcStateManager.accessingField(i);
               return objPcSuper.description;
          }
     }

     static final void pcSetdescription(AnnotationText objPcSuper, String value)
     {
          if (objPcSuper.pcStateManager == null)
          {
               objPcSuper.description = value;
          }
          else
          {
               // Passes the old and new values to the manager; this branch never assigns the field
               // itself, so with a manager attached the field changes only if the manager writes
               // it back.
               objPcSuper.pcStateManager.settingStringField(objPcSuper, pcInheritedFieldCount + 0, objPcSuper.description, value, 0);
          }
     }

     private static final long pcGetid(AnnotationText objPcSuper)
     {
          if (objPcSuper.pcStateManager == null)
          {
               return objPcSuper.id;
          }
          else
          {
               int i = pcInheritedFieldCount + 1;
               objPcSuper.pcStateManager.accessingField(i);
               return objPcSuper.id;
          }
     }

     private static final void pcSetid(AnnotationText objPcSuper, long value)
     {
          if (objPcSuper.pcStateManager == null)
          {
               objPcSuper.id = value;
          }
          else
          {
               // As for the other setters, with a manager attached the id changes only through the
               // manager, at index 1.
               objPcSuper.pcStateManager.settingLongField(objPcSuper, pcInheritedFieldCount + 1, objPcSuper.id, value, 0);
          }
     }

     static final String pcGetname(AnnotationText objPcSuper)
     {
          if (objPcSuper.pcStateManager == null)
          {
               return objPcSuper.name;
          }
          else
          {
               int i = pcInheritedFieldCount + 2;
               objPcSuper.pcStateManager.accessingField(i);
               return objPcSuper.name;
          }
     }

     static final void pcSetname(AnnotationText objPcSuper, String value)
     {
          if (objPcSuper.pcStateManager == null)
          {
               objPcSuper.name = value;
          }
          else
          {
               objPcSuper.pcStateManager.settingStringField(objPcSuper, pcInheritedFieldCount + 2, objPcSuper.name, value, 0);
          }
     }

     public Boolean pcIsDetached()
     {
          // Returns TRUE or FALSE from an attached manager. Without one it returns TRUE for a
          // detached state other than DESERIALIZED or for a nonzero id, and otherwise null. For
          // example, a new instance after setId(5) gives TRUE.
          if (pcStateManager != null)
          {
               if (pcStateManager.isDetached())
               {
                    return Boolean.TRUE;
               }
               else
               {
                    return Boolean.FALSE;
               }
          }
          if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
          {
               return Boolean.TRUE;
          }
          if (id != 0)
          {
               return Boolean.TRUE;
          }           
          if (pcisDetachedStateDefinitive())
          {
               return Boolean.FALSE;
          }
          return null;
     }
     
     private boolean pcisDetachedStateDefinitive()
     {
          // Returns false, so pcIsDetached falls through to null instead of FALSE when no other
          // check decides.
          return false;
     }

     /**
      * Transient, so Java serialization does not carry this value.
      */
     private transient Object pcDetachedState;

     public Object pcGetDetachedState()
     {
          return pcDetachedState;
     }

     public void pcSetDetachedState(Object state)
     {
          pcDetachedState = state;
     }      
}
