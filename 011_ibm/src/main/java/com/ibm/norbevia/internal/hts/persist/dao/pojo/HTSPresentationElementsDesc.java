package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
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
@Table(name=HTSPresentationElementsDesc.TABLE_NAME)
public class HTSPresentationElementsDesc implements PersistenceCapable {

	private static final long serialVersionUID = 70009003L;
	
	static final String TABLE_NAME = "HTS_PRESENTATIONELEMENTS_DESC";
	
	@Id
	@Basic(optional = false)
	@Column(name = "presentationElementsDescId", nullable = false, length = 50)
	/**
	 * The id of the presentation elements i18n entity.
	 */
	private String id;
	
	@Lob @Basic(optional = true)
	@Column(name = "description", length = 250, nullable = true)
	private String description;

	@Basic(optional = false)
	@Column(name = "lang", length = 50, nullable = false)
	private String lang;

	@Basic(optional = false)
	@Column(name = "contentType", length = 50, nullable = false)
	private String contentType;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return pcGetid(this);
	}

	/**
	 * @param pkId the id to set
	 */
	public void setId(String pkId) {
		pcSetid(this, pkId);
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return pcGetdescription(this);
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		pcSetdescription(this, description);
	}

	/**
	 * @return the lang
	 */
	public String getLang() {
		return pcGetlang(this);
	}

	/**
	 * @param lang the lang to set
	 */
	public void setLang(String lang) {
		pcSetlang(this, lang);
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return pcGetcontentType(this);
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		pcSetcontentType(this, contentType);
	}
	
	// enhancer-generated copy methods, required of persistent and transactional types
   // that use the optimized copy method of instance copying
   // @generated
   protected void pcCopyField(HTSPresentationElementsDesc pc, int i) {
      int idx = i - pcInheritedFieldCount;
      if (idx < 0)
         throw new IllegalArgumentException ();
      switch (idx) {
         case 0:
            this.contentType = pc.contentType;
            return;
         case 1:
            this.description = pc.description;
            return;
         case 2:
            this.id = pc.id;
            return;
         case 3:
            this.lang = pc.lang;
            return;
         default:
            throw new IllegalArgumentException ();
      }
   }

   // @generated
   public void pcCopyFields(Object fromObject, int[] fields) {
      HTSPresentationElementsDesc pc =
         (HTSPresentationElementsDesc) fromObject;
      if (pc.pcStateManager != this.pcStateManager)
         throw new IllegalArgumentException();
      StateManager sm = this.pcStateManager;
      if (sm == null)
         throw new IllegalStateException();
      for (int i = 0; i < fields.length; i++)
         this.pcCopyField(pc, fields[i]);
      
   }
	
   
   // enhancer-generated interface implementation methods, required of persistent types
   // @generated
   public Object pcGetGenericContext() {
      StateManager sm = this.pcStateManager;
      return sm == null ? null : sm.getGenericContext ();
   }
   
   // @generated 
   public java.lang.Object pcFetchObjectId() {
      StateManager sm = this.pcStateManager;
      return sm == null ? null : sm.fetchObjectId();
   }
   
   // @generated 
   public boolean pcIsDeleted() {
      StateManager sm = this.pcStateManager;
      return sm == null ? false : sm.isDeleted();
   }
   
   // @generated 
   public boolean pcIsDirty() {
      StateManager sm = this.pcStateManager;
      if (sm == null) return false;
      RedefinitionHelper.dirtyCheck(sm);
      return sm.isDirty();
   }
   
   // @generated 
   public boolean pcIsNew() {
      StateManager sm = this.pcStateManager;
      return sm == null ? false : sm.isNew();
   }
   
   // @generated 
   public boolean pcIsPersistent() {
      StateManager sm = this.pcStateManager;
      return sm == null ? false : sm.isPersistent();
   }
   
   // @generated 
   public boolean pcIsTransactional() {
      StateManager sm = this.pcStateManager;
      return sm == null ? false : sm.isTransactional();
   }
   
   // @generated 
   public boolean pcSerializing() {
      StateManager sm = this.pcStateManager;
      return sm == null ? false : sm.serializing();
   }
   
   // @generated 
   public void pcDirty(java.lang.String fieldName) {
      StateManager sm = this.pcStateManager;
      if (sm == null) return;
      sm.dirty(fieldName);
   }
   
   // @generated 
   public StateManager pcGetStateManager() {
      return this.pcStateManager;
   }
   
   // @generated 
   public Object pcGetVersion() {
      StateManager sm = this.pcStateManager;
      return sm == null ? null : sm.getVersion();
   }
   
   // @generated 
   public void pcReplaceStateManager(StateManager sm)
      throws java.lang.SecurityException {
      if (this.pcStateManager != null) {
         this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
      } else {
         this.pcStateManager = sm;
      }
   }

   // enhancer-generated static initializer for field metadata
   // @generated
   private static int pcInheritedFieldCount;
   private static String[] pcFieldNames;
   private static Class[] pcFieldTypes;
   private static byte[] pcFieldFlags;
   private static Class pcPCSuperclass;
   protected transient StateManager pcStateManager;
   // cached class lookups used by the generated code
   static Class stringClass;
   static Class htsPresentationElementsDescClass;
   static {
      pcFieldNames = new String[] { "contentType", "description", "id",
         "lang" };
      pcFieldTypes = new Class[] { stringClass != null ? stringClass
            : (stringClass = loadClass("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = loadClass(
                  "java.lang.String")),
            stringClass != null ? stringClass : (stringClass = loadClass(
                  "java.lang.String")),
            stringClass != null ? stringClass : (stringClass = loadClass(
                  "java.lang.String")) };
      pcFieldFlags = new byte[] { 26, 26, 26, 26 };
      pcPCSuperclass = null;
      PCRegistry.register(
         htsPresentationElementsDescClass != null ? htsPresentationElementsDescClass
            : (htsPresentationElementsDescClass = loadClass(
            "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsDesc")),
         pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
         "HTSPresentationElementsDesc", new HTSPresentationElementsDesc());
   }

   // enhancer-generated implementation methods for persistent field access
   // @generated
   private final static String pcGetcontentType(
      HTSPresentationElementsDesc instance) {
      StateManager sm = instance.pcStateManager;
      if (sm == null)
         return instance.contentType;
      int field = pcInheritedFieldCount + 0;
      sm.accessingField(field);
      return instance.contentType;
   }

   // @generated
   private final static void pcSetcontentType(
      HTSPresentationElementsDesc instance, String val) {
      StateManager sm = instance.pcStateManager;
      if (sm == null) {
         instance.contentType = val;
      } else {
         int field = pcInheritedFieldCount + 0;
         sm.settingStringField(instance, field, instance.contentType, val, 0);
      }
   }

   // @generated
   private final static String pcGetdescription(
      HTSPresentationElementsDesc instance) {
      StateManager sm = instance.pcStateManager;
      if (sm == null)
         return instance.description;
      int field = pcInheritedFieldCount + 1;
      sm.accessingField(field);
      return instance.description;
   }

   // @generated
   private final static void pcSetdescription(
      HTSPresentationElementsDesc instance, String val) {
      StateManager sm = instance.pcStateManager;
      if (sm == null) {
         instance.description = val;
      } else {
         int field = pcInheritedFieldCount + 1;
         sm.settingStringField(instance, field, instance.description, val, 0);
      }
   }

   // @generated
   private final static String pcGetid(HTSPresentationElementsDesc instance) {
      StateManager sm = instance.pcStateManager;
      if (sm == null)
         return instance.id;
      int field = pcInheritedFieldCount + 2;
      sm.accessingField(field);
      return instance.id;
   }

   // @generated
   private final static void pcSetid(
      HTSPresentationElementsDesc instance, String val) {
      StateManager sm = instance.pcStateManager;
      if (sm == null) {
         instance.id = val;
      } else {
         int field = pcInheritedFieldCount + 2;
         sm.settingStringField(instance, field, instance.id, val, 0);
      }
   }

   // @generated
   private final static String pcGetlang(HTSPresentationElementsDesc instance) {
      StateManager sm = instance.pcStateManager;
      if (sm == null)
         return instance.lang;
      int field = pcInheritedFieldCount + 3;
      sm.accessingField(field);
      return instance.lang;
   }

   // @generated
   private final static void pcSetlang(
      HTSPresentationElementsDesc instance, String val) {
      StateManager sm = instance.pcStateManager;
      if (sm == null) {
         instance.lang = val;
      } else {
         int field = pcInheritedFieldCount + 3;
         sm.settingStringField(instance, field, instance.lang, val, 0);
      }
   }

   private transient Object pcDetachedState;

   // @generated
   protected void pcClearFields() {
      contentType = null;
      description = null;
      id = null;
      lang = null;
   }

   // @generated
   public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
      boolean clear) {
      HTSPresentationElementsDesc result = new HTSPresentationElementsDesc();
      if (clear) {
         result.pcClearFields();
      }
      result.pcStateManager = sm;
      result.pcCopyKeyFieldsFromObjectId(oid);
      return result;
   }

   // @generated
   public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
      HTSPresentationElementsDesc result = new HTSPresentationElementsDesc();
      if (clear) {
         result.pcClearFields();
      }
      result.pcStateManager = sm;
      return result;
   }

   // @generated
   protected static int pcGetManagedFieldCount() {
      return 4;
   }

   // @generated
   public void pcReplaceField(int index) {
	   int field = index - pcInheritedFieldCount;
	      if (field < 0)
	         throw new IllegalArgumentException ();
	      switch (field) {
	         case 0:
	            this.contentType = pcStateManager.replaceStringField(this,
	               index);
	            return;
	         case 1:
	            this.description = pcStateManager.replaceStringField(this,
	               index);
	            return;
	         case 2:
	            this.id = pcStateManager.replaceStringField(this,
	               index);
	            return;
	         case 3:
	            this.lang = pcStateManager.replaceStringField(this,
	               index);
	            return;
	         default:
	            throw new IllegalArgumentException ();
	      }
	   
   }

   // @generated
   public void pcReplaceFields(int[] fields) {
	   for (int i = 0; i < fields.length; i++)
	         pcReplaceField(fields[i]);
   }

   // @generated
   public void pcProvideField(int index) {
	   int field = index - pcInheritedFieldCount;
	      if (field < 0)
	         throw new IllegalArgumentException ();
	      switch (field) {
	         case 0:
	            pcStateManager.providedStringField(this, index, this.contentType);
	            return;
	         case 1:
	            pcStateManager.providedStringField(this, index, this.description);
	            return;
	         case 2:
	            pcStateManager.providedStringField(this, index, this.id);
	            return;
	         case 3:
	            pcStateManager.providedStringField(this, index, this.lang);
	            return;
	         default:
	            throw new IllegalArgumentException ();
	      }
	   
   }

   // @generated
   public void pcProvideFields(int[] fields) {
	   for (int i = 0; i < fields.length; i++)
	         pcProvideField(fields[i]);
   }

   // @generated
   static Class loadClass(String s) {
	   try {
	         return Class.forName(s);
	      } catch (java.lang.ClassNotFoundException e) {
	         throw new NoClassDefFoundError(e.getMessage());
	   }
   }

   // @generated
   public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
	   throw new InternalException();
   }

   // @generated
   public void pcCopyKeyFieldsToObjectId(Object oid) {
	   throw new InternalException();
   }

   // @generated
   public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
	   StringId id = (StringId) oid;
	   
	      fc.storeStringField(2 + pcInheritedFieldCount, id.getId());
   }

   // @generated
   public void pcCopyKeyFieldsFromObjectId(Object oid) {
	   StringId id = (StringId) oid;

	      this.id = id.getId();
   }

   // @generated
   public Object pcNewObjectIdInstance(Object o) {
	  return new StringId(
		         htsPresentationElementsDescClass != null ? htsPresentationElementsDescClass
		            : (htsPresentationElementsDescClass = loadClass(
		            "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsDesc")),
		         (String) o);
   }

   // @generated
   public Object pcNewObjectIdInstance() {
	   return new StringId(
		         htsPresentationElementsDescClass != null ? htsPresentationElementsDescClass
		            : (htsPresentationElementsDescClass = loadClass(
		            "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsDesc")),
		         this.id);
   }

   // @generated
   private boolean pcisDetachedStateDefinitive() {
      return false;
   }

   // @generated
   public Boolean pcIsDetached() {
      if (pcStateManager != null) {
         return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
      } else if (pcGetDetachedState() != null
         && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
         return Boolean.TRUE;
      } else if (pcisDetachedStateDefinitive()) {
         return Boolean.FALSE;
      } else {
         return null;
      }
   }

   // @generated
   public int pcGetEnhancementContractVersion() {
      return 1674154;
   }

   // @generated
   public Object pcGetDetachedState() {
      return this.pcDetachedState;
   }

   // @generated
   public void pcSetDetachedState(Object state) {
      this.pcDetachedState = state;
   }

	
}
