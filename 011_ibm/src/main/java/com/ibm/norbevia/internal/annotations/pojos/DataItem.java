/*
 * Persists a name/value pair as a JPA entity in table ANN_DATAITEM, where name, value and the
 * short vE column together must be unique. Public accessors route each read and write through
 * static pcGet/pcSet helpers, which touch the field directly when no StateManager is attached and
 * otherwise report the access to it. An empty value is stored as a single space with vE set to 1,
 * and getValue, equals, hashCode and findPersistedEquivalents all work on that stored form. The
 * remaining pc methods let OpenJPA create instances, move fields by index and map the long id to a
 * LongId object id.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.DataItemQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.ArrayList;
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
 * equals and hashCode use the same three columns as the unique constraint, so items equal in
 * memory map to the same unique key.
 */
@Entity
@Table(name = "ANN_DATAITEM", uniqueConstraints = { @UniqueConstraint(columnNames = { "name", "value", "vE" }) })
public class DataItem implements PersistedEquivalentLocator, PersistenceCapable {
	// Ids come from the row keyed DataItem in ANN_IDTABLE, starting at 1; 0 means no id has been
	// assigned, and pcIsDetached relies on that.
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="DataItemGenerator")
	@TableGenerator(name="DataItemGenerator", 
	  table="ANN_IDTABLE", 
	  pkColumnName = "PK", 
	  valueColumnName = "IdMax",
	  pkColumnValue="DataItem",
	  initialValue = 1)
	private long id = 0;
	@Basic(optional = false)
	@Column(length = 64, nullable = false)
	private String name;
	@Basic(optional = false)
	@Column(length = 255, nullable = false)
	private String value;
	// Holds 1 when the value was set empty and 0 otherwise; setVE can store any short, but
	// toBoolean reads only 1 as true.
	@Basic(optional = false)
	@Column(nullable = true)
	private short vE;

	

	// Leaves name null, which defaultConstructed() detects; pcNewInstance also builds instances
	// through this constructor.
	public DataItem() {
	}
	
	// Both arguments are checked before any field is set, so a rejected call never yields a
	// half-filled object; an empty value is allowed and encoded by setValue.
	public DataItem(String name_, String value_) {
		if (name_ == null || name_.length() == 0) {
			throw new IllegalArgumentException("invalid argument");
		}

		if (value_ == null) {
			throw new IllegalArgumentException("invalid argument");
		}
		setName(name_);
		setValue(value_);	
	}

	public long getId(){
		return pcGetid(this);
	}
	
	public void setId(long id_){
		pcSetid(this, id_);
	}
	
	public String getName() {
		return pcGetname(this);
	}

	// Same rule as the constructor; a rejected name leaves the previous name unchanged.
	public void setName(String name_) {
		if (name_ == null || name_.length() == 0) {
			throw new IllegalArgumentException("invalid argument");
		}
		pcSetname(this, name_);

	}

	// Example: setValue("") stores " " with vE 1, so this returns ""; a real " " is stored with vE
	// 0 and returned as " ".
	public String getValue() {
		// an empty value is stored as a single space with vE set
		if (!defaultConstructed() && toBoolean(pcGetvE(this))) {
			return "";
		}
		return pcGetvalue(this);
	}

	public void setValue(String value_) {
		// an empty value is stored as a single space with vE set

		if (value_ == null) {
			throw new IllegalArgumentException("invalid argument");
		}

		if (value_.length() == 0) {
			pcSetvalue(this, " ");
			pcSetvE(this, toShort(true));

		} else {
			pcSetvalue(this, value_);
			// Clearing the flag matters: without it, setting "x" after "" would leave vE at 1 and
			// getValue would still return "".
			pcSetvE(this, toShort(false));
		}
	}

	// Raw flag access; setVE does not touch value, so the caller must keep the two consistent.
	public short getVE(){ return pcGetvE(this);}
	public void setVE(short vE_)
	{
		pcSetvE(this, vE_);
	}

	public List<DataItem > findPersistedEquivalents(DeploymentResources dr){
		// The query uses the stored value, so an empty value is looked up as " ". vE is not
		// passed to the query, so the results are filtered on vE to keep a real single space apart.
		DataItemQuery diQuery = new DataItemQuery(pcGetname(this), pcGetvalue(this));
		// Runs on the EntityManager from the deployment resources; if this item is already stored
		// it can appear in its own results.
		List<DataItem> results = diQuery.getResults(dr.getPersistenceUtil()
				.getEntityManager());
		List<DataItem> matches = new ArrayList<DataItem>();
		for (DataItem item : results) {
			// Example: this item holds " " with vE 1 (an empty value); a stored real " " with vE 0
			// is left out here.
			if (pcGetvE(item) == pcGetvE(this)) {
				matches.add(item);
			}
		}
		return matches;
	}
	
	// Concatenates the stored fields, e.g. name "a", value " ", vE 1 gives "a 1"; every
	// default-constructed item hashes "nullnull0", matching equals treating them all as equal.
	@Override
	public int hashCode() {
		String hash = null;
		hash = pcGetname(this) + pcGetvalue(this) + pcGetvE(this);
		return hash.hashCode();
	}

	// Any default-constructed item equals any other and never equals a named one; otherwise all
	// three stored fields must match, so two empty values both compare as " " with vE 1.
	@Override
	public boolean equals(Object obj) {
		boolean ret_value = false;
		if (obj instanceof DataItem) {
			ret_value = true;

			DataItem rhs = (DataItem) obj;

			if (defaultConstructed() || rhs.defaultConstructed()) {
				ret_value = defaultConstructed() == rhs.defaultConstructed();
			} else {
				ret_value = pcGetname(rhs).equals(pcGetname(this))
						&& pcGetvalue(rhs).equals(pcGetvalue(this)) && pcGetvE(rhs) == pcGetvE(this);
			}
		}

		return ret_value;
	}

	// Name is null only until one is set, since the constructor and setName reject null;
	// pcClearFields also resets it to null.
	private boolean defaultConstructed() {
		return pcGetname(this) == null;
	}	

	// Only 1 maps to true; any other short, such as one stored through setVE, reads as false.
	static public Boolean toBoolean(short vEShort) {
		return (vEShort == 1) ? true : false;
	}

	// Inverse of toBoolean for the two flag values; the boxed result unboxes where a short is
	// expected.
	static public Short toShort(boolean veBoolean) {
		return (veBoolean == true) ? (short) 1 : (short) 0;
	}

public int pcGetEnhancementContractVersion() {return 1674154;}
 // Loads a class by name and turns a missing class into NoClassDefFoundError; used to fill the
 // static Class fields lazily.
 static Class class$(String string) { try { return Class.forName(string); } catch (ClassNotFoundException x) { throw new NoClassDefFoundError(x.getMessage()); } }
 // Resets all four managed fields to Java defaults; pcNewInstance calls it when its flag is true.
 protected void pcClearFields() { id = 0L; this.name = null; this.vE = 0; this.value = null; }
 // Binds a fresh instance to the given StateManager and copies the id out of the LongId object id.
 public PersistenceCapable pcNewInstance(StateManager c, Object id, boolean b) { DataItem p = new DataItem(); if (b) p.pcClearFields(); p.pcStateManager = c; p.pcCopyKeyFieldsFromObjectId(id); return p; }
 public PersistenceCapable pcNewInstance(StateManager c, boolean b) { DataItem p = new DataItem(); if (b) p.pcClearFields(); p.pcStateManager = c; return p; }
 protected static int pcGetManagedFieldCount() {return 4;}

// Indexes follow pcFieldNames order: 0 id, 1 name, 2 vE, 3 value, offset by pcInheritedFieldCount
// (0 here). Each case takes the new value from the StateManager; any index outside 0..3 throws
// IllegalArgumentException.
public void pcReplaceField(int index) { index -= pcInheritedFieldCount; if (index < 0) { throw new IllegalArgumentException(); } switch (index) { case 0: this.id = pcStateManager.replaceLongField(this, pcInheritedFieldCount + index); break; case 1: this.name = pcStateManager.replaceStringField(this, pcInheritedFieldCount + index); break; case 2: this.vE = pcStateManager.replaceShortField(this, pcInheritedFieldCount + index); break; case 3: this.value = pcStateManager.replaceStringField(this, pcInheritedFieldCount + index); break; default: throw new IllegalArgumentException(); } }
public void pcReplaceFields(int [] fields) { for (int i=0;i<fields.length; i++) pcReplaceField(fields[i]);}

// Same index mapping as pcReplaceField, but hands the current field value to the StateManager.
public void pcProvideField(int index) { index -= pcInheritedFieldCount; if (index < 0) { throw new IllegalArgumentException(); } switch (index) { case 0: this.pcStateManager.providedLongField(this, pcInheritedFieldCount + index, this.id); break; case 1: this.pcStateManager.providedStringField(this, pcInheritedFieldCount + index, this.name); break; case 2: this.pcStateManager.providedShortField(this, pcInheritedFieldCount + index, this.vE); break; case 3: this.pcStateManager.providedStringField(this, pcInheritedFieldCount + index, this.value); break; default: throw new IllegalArgumentException(); } }
public void pcProvideFields(int [] fields) { for (int i=0;i<fields.length; i++) pcProvideField(fields[i]);}

protected void pcCopyField(DataItem p, int index) { index -= pcInheritedFieldCount; if (index < 0) { throw new IllegalArgumentException(); } switch (index) { case 0: this.id = p.id; break; case 1: this.name = p.name; break; case 2: this.vE = p.vE; break; case 3: this.value = p.value; break; default: throw new IllegalArgumentException(); } }
// Both objects must share the same non-null StateManager; fields are then copied directly without
// notifying it.
public void pcCopyFields (Object obj, int [] fields) {	DataItem p = (DataItem)obj; if (p.pcStateManager != this.pcStateManager) throw new IllegalArgumentException(); if (this.pcStateManager==null) throw new IllegalStateException(); for (int i=0;i<fields.length;i++) pcCopyField(p, fields[i]);}
 
 // Each of these queries asks the StateManager when one is attached and otherwise answers null or
 // false, as for an unmanaged object.
 public Object pcGetGenericContext() { return (this.pcStateManager == null) ? null : this.pcStateManager.getGenericContext(); }
    public Object pcFetchObjectId() { return (this.pcStateManager == null) ? null : this.pcStateManager.fetchObjectId();}
    public boolean pcIsDeleted() {return (this.pcStateManager == null) ? false : this.pcStateManager.isDeleted();}
    // RedefinitionHelper.dirtyCheck runs before the dirty flag is read, so pending field changes
    // are picked up.
    public boolean pcIsDirty() {if (this.pcStateManager == null) return false; RedefinitionHelper.dirtyCheck(this.pcStateManager); return this.pcStateManager.isDirty();}
    public boolean pcIsNew() {return (this.pcStateManager == null) ? false : this.pcStateManager.isNew();}
    
public boolean pcIsPersistent() {return (this.pcStateManager == null) ? false : this.pcStateManager.isPersistent();}
    public boolean pcIsTransactional() {return (this.pcStateManager == null) ? false : this.pcStateManager.isTransactional();}
    public boolean pcSerializing() {return (this.pcStateManager == null) ? false : this.pcStateManager.serializing();}
public void pcDirty(String fieldName) {if (this.pcStateManager == null) return; this.pcStateManager.dirty(fieldName);}
    public StateManager pcGetStateManager() {return this.pcStateManager;}
    public Object pcGetVersion() {return (this.pcStateManager == null) ? null : this.pcStateManager.getVersion();}
    // An attached StateManager chooses its successor through replaceStateManager; only an
    // unmanaged object takes sm directly.
    public void pcReplaceStateManager(StateManager sm) throws SecurityException { if (this.pcStateManager != null) this.pcStateManager = this.pcStateManager.replaceStateManager(sm); else this.pcStateManager = sm;}

// Both overloads throw InternalException, so they cannot be used to fill an object id.
public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) { throw new InternalException(); }
public void pcCopyKeyFieldsToObjectId(Object oid) { throw new InternalException(); }

 // Casts to LongId, so any other object-id type throws ClassCastException; the id goes to field
 // index 0.
 public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) { LongId o = (LongId)oid; fc.storeLongField(0+pcInheritedFieldCount, o.getId()); }
 public void pcCopyKeyFieldsFromObjectId(Object oid) { LongId o = (LongId)oid; this.id = o.getId();}
 // Wraps the current id in a LongId tagged with this class; the Class reference is cached in a
 // static field after the first lookup.
 public Object pcNewObjectIdInstance() { return new LongId(class$com$ibm$norbevia$internal$annotations$pojos$DataItem != null ? class$com$ibm$norbevia$internal$annotations$pojos$DataItem : (class$com$ibm$norbevia$internal$annotations$pojos$DataItem = class$("com.ibm.norbevia.internal.annotations.pojos.DataItem")), this.id); }
 public Object pcNewObjectIdInstance(Object obj) { return new LongId(class$com$ibm$norbevia$internal$annotations$pojos$DataItem != null ? class$com$ibm$norbevia$internal$annotations$pojos$DataItem : (class$com$ibm$norbevia$internal$annotations$pojos$DataItem = class$("com.ibm.norbevia.internal.annotations.pojos.DataItem")), (String)obj); }

// Unmanaged objects read and write fields directly; managed ones report each access so the
// StateManager can load or track the field. Setters pass old and new values and leave the write
// itself to the StateManager.
private static final long pcGetid(DataItem p) {if (p.pcStateManager == null) return p.id; p.pcStateManager.accessingField(pcInheritedFieldCount + 0); return p.id;}
private static final void pcSetid(DataItem p, long id) {if (p.pcStateManager == null) {p.id = id; return;} p.pcStateManager.settingLongField(p, pcInheritedFieldCount + 0, p.id, id, 0);}
private static final java.lang.String pcGetname(DataItem p) {if (p.pcStateManager == null) return p.name; p.pcStateManager.accessingField(pcInheritedFieldCount + 1); return p.name;}
private static final void pcSetname(DataItem p, java.lang.String name) {if (p.pcStateManager == null) {p.name = name; return;} p.pcStateManager.settingStringField(p, pcInheritedFieldCount + 1, p.name, name, 0);}
private static final short pcGetvE(DataItem p) {if (p.pcStateManager == null) return p.vE; p.pcStateManager.accessingField(pcInheritedFieldCount + 2); return p.vE;}
private static final void pcSetvE(DataItem p, short vE) {if (p.pcStateManager == null) {p.vE = vE; return;} p.pcStateManager.settingShortField(p, pcInheritedFieldCount + 2, p.vE, vE, 0);}
private static final java.lang.String pcGetvalue(DataItem p) {if (p.pcStateManager == null) return p.value; p.pcStateManager.accessingField(pcInheritedFieldCount + 3); return p.value;}
private static final void pcSetvalue(DataItem p, java.lang.String value) {if (p.pcStateManager == null) {p.value = value; return;} p.pcStateManager.settingStringField(p, pcInheritedFieldCount + 3, p.value, value, 0);}

// Order matters: a StateManager answers first; otherwise a detached state other than DESERIALIZED,
// or a non-zero id, means detached. Because pcisDetachedStateDefinitive returns false, the last
// step yields null (unknown) rather than FALSE.
public Boolean pcIsDetached() { if (this.pcStateManager != null) { if (this.pcStateManager.isDetached()) return Boolean.TRUE; else return Boolean.FALSE; } if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) { return Boolean.TRUE; } if (this.id != 0L) { return Boolean.TRUE; } if (!pcisDetachedStateDefinitive()) { return null; } return Boolean.FALSE; }
private boolean pcisDetachedStateDefinitive() { return false; }
private transient Object pcDetachedState; public Object pcGetDetachedState() { return this.pcDetachedState; } public void pcSetDetachedState(Object o) { this.pcDetachedState = o; }

// Zero because pcPCSuperclass is null, so this class's field indexes start at 0.
private static int pcInheritedFieldCount = 0;
// This order defines the indexes used by every switch above; reordering it means changing those
// switches too.
private static String[] pcFieldNames = { "id", "name", "vE", "value" };
static Class class$java$lang$String;
static Class class$com$ibm$norbevia$internal$annotations$pojos$DataItem;
// Entries line up with pcFieldNames: long, String, short, String.
private static Class[] pcFieldTypes = { long.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), short.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), };
private static byte[] pcFieldFlags = { 26, 26, 26, 26, };
// The static block below registers these arrays with PCRegistry together with a prototype built by
// the no-arg constructor.
private static Class pcPCSuperclass = null;
static { PCRegistry.register((class$com$ibm$norbevia$internal$annotations$pojos$DataItem != null ? class$com$ibm$norbevia$internal$annotations$pojos$DataItem : (class$com$ibm$norbevia$internal$annotations$pojos$DataItem = class$("com.ibm.norbevia.internal.annotations.pojos.DataItem"))), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DataItem", new DataItem()); }
// Null while the object is unmanaged; every pc helper branches on it.
protected transient StateManager pcStateManager;

}
