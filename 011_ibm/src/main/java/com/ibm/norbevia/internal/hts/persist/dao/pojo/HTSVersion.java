/*
 * Maps one row of the HTS_VERSION table, keyed by a string id and holding an int dbVersionId, and
 * implements OpenJPA's PersistenceCapable contract by hand. The public getters and setters go
 * through static pcGet/pcSet helpers. With no StateManager attached, these helpers read and write
 * the fields directly; otherwise each read or change is reported to the StateManager. Fields are
 * addressed by absolute index: local index 0 is dbVersionId and 1 is id, plus
 * pcInheritedFieldCount. The class registers its field metadata and a prototype instance with
 * PCRegistry when it loads.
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
@Table(name = "HTS_VERSION")
public class HTSVersion implements PersistenceCapable
{

	/**
	 * The primary key; pcCopyKeyFieldsFromObjectId and pcNewObjectIdInstance wrap it in a
	 * StringId, so object identity rests on this string alone.
	 */
	@Basic(optional = false)
	@Id
	@Column(name = "versionId", nullable = false, length = 50)
	private String id;

	@Basic(optional = false)
	@Column(name = "dbVersionId", nullable = false)
	private int dbVersionId;

	public String getId()
	{
		return pcGetid(this);
	}

	public void setId(String threadId)
	{
		pcSetid(this, threadId);
	}

	public int getDbVersionId()
	{
		return pcGetdbVersionId(this);
	}

	public void setDbVersionId(int version)
	{
		pcSetdbVersionId(this, version);
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean eq = (obj != null && obj instanceof HTSVersion);
		HTSVersion imp = eq ? (HTSVersion) obj : null;
		// Compares ids only, through the getters so a managed instance reports the access. Two
		// instances with null ids are equal, and dbVersionId is ignored.
		eq = eq && (this.getId() == null ? imp.getId() == null : this.getId().equals(imp.getId()));
		return eq;
	}

	/**
	 * Hashes the id string, so it agrees with equals; a null id hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		// TODO: correct hashcode implementation
		String hashId = getId();
		return hashId == null ? 0 : hashId.hashCode();
	}

	
	public int pcGetEnhancementContractVersion() {
	    return 1674154;
	}
    
	

	/////////////
	// OPENJPA //
	/////////////

	protected transient StateManager pcStateManager;

	/**
	 * Read by pcIsDetached when no StateManager is attached, and changed only through
	 * pcSetDetachedState.
	 */
	private transient Object pcDetachedState;

    
	 /**
	  * Zero because pcPCSuperclass is null. Every index check subtracts it, so the local switch
	  * cases 0 and 1 line up with absolute indices 0 and 1.
	  */
	 private static int pcInheritedFieldCount = 0;

	    /**
	     * This order defines the field indices, dbVersionId at 0 and id at 1. The switch cases,
	     * pcFieldTypes and the numbers passed to accessingField all depend on it.
	     */
	    private static String[] pcFieldNames = new String[] {
	    	"dbVersionId",
	    	"id",
	    };

	    /**
	     * stringClass is declared further down with no initializer, so it is still null when this
	     * runs, and loadClass fills it. Its later declaration does not reset it.
	     */
	    private static Class[] pcFieldTypes = new Class[] {
	    	int.class,
	    	(HTSVersion.stringClass != null)
	    	? HTSVersion.stringClass
	    	: (HTSVersion.stringClass = loadClass("java.lang.String")),
	    };

	    private static byte[] pcFieldFlags = new byte[] {
	    	26,
	    	26,
	    };

	    private static Class pcPCSuperclass = null;

	    static {
	        // Static initializers run in textual order, so the three arrays above are already
	        // built when this call uses them. The new HTSVersion() passed here is a prototype
	        // whose pcNewInstance methods create instances bound to a given StateManager.
	        PCRegistry.register(
	            (HTSVersion.htsVersionClass != null)
	            ? HTSVersion.htsVersionClass
	            : (HTSVersion.htsVersionClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion")),
	            pcFieldNames, pcFieldTypes, pcFieldFlags,
	            pcPCSuperclass, "HTSVersion",
	            new HTSVersion());
	    }

	    static Class stringClass;
		static Class htsVersionClass;

	    
	    /**
	     * Wraps a missing class in NoClassDefFoundError, an unchecked Error, so the static
	     * initializers that call this need no checked-exception handling.
	     */
	    static Class loadClass(String s) {
	        try {
	            return Class.forName(s);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }

	    protected void pcClearFields() {
	        dbVersionId = 0;
	        id = null;
	    }

	    /**
	     * oid must be a StringId, or the cast in pcCopyKeyFieldsFromObjectId throws
	     * ClassCastException. The key is copied after sm is set, so the raw id field is written
	     * directly.
	     */
	    public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
	        boolean clear) {
	    	HTSVersion result = new HTSVersion();
	        if (clear) {
	            result.pcClearFields();
	        }
	        result.pcStateManager = sm;
	        result.pcCopyKeyFieldsFromObjectId(oid);
	        return result;
	    }

	    public PersistenceCapable pcNewInstance(StateManager sm,
	                boolean clear) {
	    	HTSVersion result = new HTSVersion();
	        if (clear) {
	            result.pcClearFields();
	        }
	        result.pcStateManager = sm;
	        return result;
	    }

	    protected static int pcGetManagedFieldCount() {
	        return 2;
	    }

	    /**
	     * Pulls a new value from the StateManager into one field and needs a non-null
	     * pcStateManager. For example, absolute index 1 minus 0 inherited gives case 1, so id
	     * comes from replaceStringField. A negative or too large index throws
	     * IllegalArgumentException.
	     */
	    public void pcReplaceField(int index) {
	        index -= pcInheritedFieldCount;
	        if (index < 0) {
	            throw new IllegalArgumentException();
	        }
	        
	        switch (index) {
	            case 0:
	                dbVersionId = pcStateManager.replaceIntField(this, index + pcInheritedFieldCount); 
	                break;
	            case 1:
	                id = pcStateManager.replaceStringField(this, index + pcInheritedFieldCount); 
	                break;
	            default:
	                throw new IllegalArgumentException();
	        }
	    }

	    public void pcReplaceFields(int[] indices) {
	        for (int i = 0; i < indices.length; i++) {
	            pcReplaceField(indices[i]);
	        }
	    }

	    /**
	     * The reverse of pcReplaceField: it pushes the raw field value to the StateManager,
	     * reading the field directly so no access is reported.
	     */
	    public void pcProvideField(int index) {
	        index -= pcInheritedFieldCount;
	        if (index < 0) {
	            throw new IllegalArgumentException();
	        }
	        
	        switch (index) {
	            case 0:
	                pcStateManager.providedIntField(this, index + pcInheritedFieldCount, dbVersionId);
	                break;
	            case 1:
	                pcStateManager.providedStringField(this, index + pcInheritedFieldCount, id); 
	                break;
	            default:
	                throw new IllegalArgumentException();
	        }
	    }

	    public void pcProvideFields(int[] indices) {
	        for (int i = 0; i < indices.length; i++) {
	            pcProvideField(indices[i]);
	        }
	    }

	    /**
	     * Copies raw values with no StateManager notification; only pcCopyFields calls it, after
	     * that method's checks.
	     */
	    protected void pcCopyField(HTSVersion from, int index) {
	        index -= pcInheritedFieldCount;
	        if (index < 0) {
	            throw new IllegalArgumentException();
	        }
	        
	        switch (index) {
	            case 0:
	                dbVersionId = from.dbVersionId;
	                break;
	            case 1:
	                id = from.id;
	                break;
	            default:
	                throw new IllegalArgumentException();
	        }
	    }

	    /**
	     * Both instances must share one non-null StateManager. The sharing check runs first, so
	     * two unmanaged instances (both null) pass it and then fail with IllegalStateException. A
	     * non-HTSVersion argument fails the cast.
	     */
	    public void pcCopyFields(Object fromObject, int[] indices) {
	    	HTSVersion other = (HTSVersion) fromObject; //another HTSVersion object
	        if (other.pcStateManager != pcStateManager) {
	            throw new IllegalArgumentException();
	        }
	        if (pcStateManager == null) {
	            throw new IllegalStateException();
	        }
	        for (int i = 0; i < indices.length; i++) {
	            pcCopyField(other, indices[i]);
	        }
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
	        return (pcStateManager == null) ? false
	            : pcStateManager.isDeleted();
	    }

	    /**
	     * RedefinitionHelper.dirtyCheck is run on the manager before isDirty is asked. An
	     * unmanaged instance always reports clean.
	     */
	    public boolean pcIsDirty() {
	        if (pcStateManager == null) {
	            return false;
	        }
	        StateManager sm = pcStateManager;
	        RedefinitionHelper.dirtyCheck(sm);
	        return sm.isDirty();
	    }

	    public boolean pcIsNew() {
	        return (pcStateManager == null) ? false
	            : pcStateManager.isNew();
	    }

	    public boolean pcIsPersistent() {
	        return (pcStateManager == null) ? false
	            : pcStateManager.isPersistent();
	    }

	    public boolean pcIsTransactional() {
	        return (pcStateManager == null) ? false
	            : pcStateManager.isTransactional();
	    }

	    public boolean pcSerializing() {
	        return (pcStateManager == null) ? false
	            : pcStateManager.serializing();
	    }

	    public void pcDirty(String fieldName) {
	        if (pcStateManager == null) {
	            return;
	        }
	        pcStateManager.dirty(fieldName);
	    }

	    public StateManager pcGetStateManager() {
	        return pcStateManager;
	    }

	    public Object pcGetVersion() {
	        return (pcStateManager == null) ? null
	            : pcStateManager.getVersion();
	    }

	    /**
	     * An attached StateManager chooses its own replacement; only the first attach stores sm
	     * directly.
	     */
	    public void pcReplaceStateManager(StateManager sm)
	            throws SecurityException {
	        if (pcStateManager != null) {
	            pcStateManager = pcStateManager.replaceStateManager(sm);
	        } else {
	            pcStateManager = sm;
	        }
	    }


	    /**
	     * Writing key fields into an object id is never done here; both overloads throw
	     * InternalException.
	     */
	    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier,
	        Object oid) {
	        throw new InternalException();
	    }

	    public void pcCopyKeyFieldsToObjectId(Object oid) {
	        throw new InternalException();
	    }
	    
	    /**
	     * Reads the key from a StringId and stores it through the consumer at absolute index 1,
	     * the id field.
	     */
	    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer,
	        Object oid) {
	    	StringId o = (StringId) oid;
	        consumer.storeStringField(1 + pcInheritedFieldCount, o.getId());
	    }
	 
	    public void pcCopyKeyFieldsFromObjectId(Object oid) {
	    	StringId o = (StringId) oid;
	        id = o.getId();
	    }
	    
	    /**
	     * Builds a StringId for this entity class from an id given as a String; any other type
	     * fails the cast.
	     */
	    public Object pcNewObjectIdInstance(Object oid) {
	        return new StringId(
	            (htsVersionClass != null)
	            ? htsVersionClass
	            : (htsVersionClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion")),
	            (String) oid);
	    }
	    
	    /**
	     * Uses the raw id field, so a null id gives a StringId holding null.
	     */
	    public Object pcNewObjectIdInstance() {
	        return new StringId(
	            (htsVersionClass != null)
	            ? htsVersionClass
	            : (htsVersionClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion")),
	            id);
	    }


	    /**
	     * With a StateManager, accessingField(0) is called before the field is returned, so the
	     * read is reported first.
	     */
	    private static final int pcGetdbVersionId(HTSVersion inst) {
	        if (inst.pcStateManager == null) {
	            return inst.dbVersionId;
	        }
	        inst.pcStateManager.accessingField(
	            0 + pcInheritedFieldCount);
	        return inst.dbVersionId;
	    }


	    /**
	     * With a StateManager, dbVersionId is not assigned here. settingIntField receives the old
	     * and new values, so the new value reaches the field only if the manager writes it back,
	     * for example via pcReplaceField.
	     */
	    private static final void pcSetdbVersionId(HTSVersion inst,
	        int val) {
	        if (inst.pcStateManager == null) {
	            inst.dbVersionId = val;
	            return;
	        }
	        inst.pcStateManager.settingIntField(inst,
	            0 + pcInheritedFieldCount,
	            inst.dbVersionId, val, 0);
	    }


	    private static final String pcGetid(HTSVersion inst) {
	        if (inst.pcStateManager == null) {
	            return inst.id;
	        }
	        inst.pcStateManager.accessingField(
	            1 + pcInheritedFieldCount);
	        return inst.id;
	    }


	    /**
	     * Same pattern as pcSetdbVersionId, using index 1 and settingStringField.
	     */
	    private static final void pcSetid(HTSVersion inst,
	        String val) {
	        if (inst.pcStateManager == null) {
	            inst.id = val;
	            return;
	        }
	        inst.pcStateManager.settingStringField(inst,
	            1 + pcInheritedFieldCount,
	            inst.id, val, 0);
	    }
	    
	    private boolean pcisDetachedStateDefinitive() {
	        return false;
	    }
	    
	    /**
	     * With a StateManager, returns its isDetached answer. Without one, returns TRUE when
	     * detached state is set and is not the DESERIALIZED marker. Otherwise returns null,
	     * because pcisDetachedStateDefinitive returns false.
	     */
	    public Boolean pcIsDetached() {
	        if (pcStateManager != null) {
	            return (pcStateManager.isDetached()) ? Boolean.TRUE : Boolean.FALSE;
	        }
	        else if ((pcGetDetachedState() != null) && (pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
	            return Boolean.TRUE;
	        }
	        return (pcisDetachedStateDefinitive()) ? Boolean.FALSE : null;
	    }

	    public Object pcGetDetachedState() {
	        return pcDetachedState;
	    }

	    public void pcSetDetachedState(Object state) {
	        pcDetachedState = state;
	    }

	    
}
