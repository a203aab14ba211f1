/*
 * Maps one escalation row of HTS_ESCALATION, keyed by a string id, to a condition expression, an
 * eagerly loaded list of human-role entries reached through a join table, and one local
 * notification, with all persistence operations cascaded to both relations. Each public accessor
 * goes through a private static pc helper: when a StateManager is attached, the helper reports the
 * read or write to it, and otherwise it touches the field directly. The remaining pc methods
 * implement OpenJPA's PersistenceCapable contract and address the four fields by their position in
 * pcFieldNames. Equality and hash codes both come from a signature string built from the id and
 * the role ids.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
@Table(name = "HTS_ESCALATION")
public class HTSEscalation implements PersistenceCapable {

	/******************************************************************************
	 * Private data members
	 ******************************************************************************/

	private static final long serialVersionUID = 70009003L;

	/**
	 * Primary key. Its value is what pcNewObjectIdInstance wraps in a StringId and what
	 * pcCopyKeyFieldsFromObjectId restores; it is managed field index 3.
	 */
	@Basic(optional = false)
	@Id
	@Column(name = "escalationId", nullable = false, length = 50)
	private String id;

	@Basic(optional = true)
	@Column(name = "conditionExpression", nullable = true, length = 250)
	private String conditionExpression;

	/**
	 * Starts as an empty list so that addHTSReassignmentEscalationHumanRole has a list to add to
	 * on a freshly constructed instance. Rows are linked through HTS_L_ESCALATION_ESCHUMANROLES by
	 * escalationId and escalationHumanRolesId.
	 */
	@OneToMany(
	cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinTable(name = "HTS_L_ESCALATION_ESCHUMANROLES", joinColumns = @JoinColumn(name = "escalationId"),

	inverseJoinColumns = @JoinColumn(name = "escalationHumanRolesId", referencedColumnName = "escalationHumanRolesId"))
	private List<HTSEscalationHumanRole> htsReasignmentEscalationHumanRoles = new ArrayList<HTSEscalationHumanRole>();

	/**
	 * Single notification joined through the localNotificationId column; it is managed field index
	 * 1.
	 */
	@OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "localNotificationId")
	@Column(length = 50)
	private HTSLocalNotification htsLocalNotification;

	/******************************************************************************
	 * Public methods
	 ******************************************************************************/

	/**
	 * @return the id
	 */
	public String getId() {
		return pcGetid(this);
	}

	/**
	 * @param pStateChangeId
	 *            the id to set
	 */
	public void setId(String pStateChangeId) {
		pcSetid(this, pStateChangeId);
	}

	/**
	 * @return the conditionExpression
	 */
	public String getConditionExpression() {
		return pcGetconditionExpression(this);
	}

	/**
	 * @param pConditionExpression
	 *            the conditionExpression to set
	 */
	public void setConditionExpression(String pConditionExpression) {
		pcSetconditionExpression(this, pConditionExpression);
	}

	/**
	 * @return the htsReasignmentEscalationHumanRoles
	 */
	public List<HTSEscalationHumanRole> getHtsReasignmentEscalationHumanRoles() {
		return pcGethtsReasignmentEscalationHumanRoles(this);
	}

	/**
	 * @param pHtsEscalationHumanRoles
	 *            the htsReasignmentEscalationHumanRoles to set
	 */
	public void setHtsReasignmentEscalationHumanRoles(List<HTSEscalationHumanRole> pHtsEscalationHumanRoles) {
		pcSethtsReasignmentEscalationHumanRoles(this, pHtsEscalationHumanRoles);

		if (pHtsEscalationHumanRoles == null) {
			return;
		}
	}

	/**
	 * Mutates the list returned by the getter in place rather than calling the setter, so the
	 * getter's accessingField call is the only notice the state manager receives.
	 */
	public void addHTSReassignmentEscalationHumanRole(HTSEscalationHumanRole pHumanRole) {
		this.getHtsReasignmentEscalationHumanRoles().add(pHumanRole);
	}

	/**
	 * Removes the role from the list first, then deletes it through the DAO; the delete is issued
	 * even if the role was not in the list.
	 */
	public void removeHTSReassignmentEscalationHumanRole(HTSEscalationHumanRole pHumanRole) {
		this.getHtsReasignmentEscalationHumanRoles().remove(pHumanRole);
		DAOFactory.getFactory().buildEscalationHuamnRoleDAO().delete(pHumanRole);
	}

	/**
	 * @return the localNotification
	 */
	public HTSLocalNotification getHtsLocalNotification() {
		return pcGethtsLocalNotification(this);
	}

	/**
	 * @param pLocalNotification
	 *            the localNotification to set
	 */
	public void setHtsLocalNotification(HTSLocalNotification pLocalNotification) {
		pcSethtsLocalNotification(this, pLocalNotification);
	}

	/**
	 * Override of java.lang.Object.equals.
	 * 
	 * @param other
	 *            to compare
	 * 
	 * @return true if compared object is equal. False otherwise.
	 */
	public boolean equals(Object other) {
		boolean objectsEqual = false;

		if (false == (other instanceof HTSEscalation)) {
			objectsEqual = false;
		}
		else {
			HTSEscalation lOtherObject = (HTSEscalation) other;

			// Two escalations are equal only when their signatures match, so the same id with role
			// ids in a different order counts as unequal.
			objectsEqual = (null != this.getIdSignature()) && this.getIdSignature().equals(lOtherObject.getIdSignature());
		}

		return objectsEqual;
	}

	/**
	 * Concatenates the id and then each role id in list order with no separator; for example, id
	 * "E1" with roles "R1" and "R2" gives "E1R1R2". Reading through the getters lets an attached
	 * state manager load the fields first.
	 */
	private String getIdSignature() {
		StringBuffer lSignatureBuffer = new StringBuffer();
		lSignatureBuffer.append(this.getId());

		for (HTSEscalationHumanRole lOneElem : this.getHtsReasignmentEscalationHumanRoles()) {
			lSignatureBuffer.append(lOneElem.getId());
		}

		return lSignatureBuffer.toString();
	}

	/**
	 * Override of java.lang.Object.hashCode.
	 * 
	 * @return the object's hash code value.
	 */
	public int hashCode() {
		// Uses the same signature as equals, so equal objects share a hash code; the value changes
		// whenever the id or the role list changes.
		return this.getIdSignature().hashCode();
	}

	    /******************************************************************************
	     * Open JPA
	     ******************************************************************************/
    
	private static int pcInheritedFieldCount;

	static Class stringClass;

	static Class htsLocalNotificationClass;

	static Class listClass;

	static Class htsEscalationClass;

	/**
	 * Null while the object is not managed; each pc helper and status query checks it and falls
	 * back to plain field access or a default answer.
	 */
	protected transient StateManager pcStateManager;

	/**
	 * The position of each name here is the field index used by every switch and helper below (0
	 * conditionExpression, 1 htsLocalNotification, 2 role list, 3 id); pcFieldTypes and
	 * pcFieldFlags must stay parallel to it.
	 */
	private static String[] pcFieldNames = new String[] { 
          	"conditionExpression", //$NON-NLS-1$
          	"htsLocalNotification", //$NON-NLS-1$
          	"htsReasignmentEscalationHumanRoles", //$NON-NLS-1$
          	"id"  //$NON-NLS-1$
		};
	private static Class[] pcFieldTypes = new Class[] { 
          	(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), //$NON-NLS-1$
          	(htsLocalNotificationClass != null ? htsLocalNotificationClass : (htsLocalNotificationClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSLocalNotification"))), //$NON-NLS-1$
          	(listClass != null ? listClass : (listClass = loadClass("java.util.List"))), //$NON-NLS-1$
          	(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) //$NON-NLS-1$
          	};
	/**
	 * One flag byte per field, in the same order as pcFieldNames.
	 */
	private static byte[] pcFieldFlags = new byte[] { 26, 10, 10, 26 };
	private static java.lang.Class pcPCSuperclass = null;

	static {
		// Static initialisers run in textual order, so this block sees the three arrays above
		// already filled. It registers the class, its field metadata, the alias and a template
		// instance with PCRegistry.
		PCRegistry.register(((htsEscalationClass != null) ? htsEscalationClass : (htsEscalationClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation"))), //$NON-NLS-1$        
			pcFieldNames,
            pcFieldTypes,
            pcFieldFlags,
            pcPCSuperclass,
            "HTSEscalation"/* alias */,
            new com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation());
	}

	public int pcGetEnhancementContractVersion() {
		return 1674154;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can be used inside static field initialisers.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Nulls all four fields, including the role list, which then no longer has the empty list set
	 * in its initialiser.
	 */
	protected void pcClearFields() {
		this.conditionExpression = null;
		this.htsLocalNotification = null;
		this.htsReasignmentEscalationHumanRoles = null;
		this.id = null;
	}

	/**
	 * Like the two-argument form, but it also restores the id from the given object id, which must
	 * be a StringId.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		HTSEscalation result = new HTSEscalation();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		HTSEscalation result = new HTSEscalation();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		return result;
	}

	/**
	 * Must equal the length of pcFieldNames.
	 */
	protected static int pcGetManagedFieldCount() {
		return 4;
	}

	public void pcReplaceField(int index) {
		// Converts an absolute index to this class's own index; pcInheritedFieldCount is never
		// assigned here and stays 0, so index 3 selects id. Negative results and indexes above 3
		// throw IllegalArgumentException.
		int fieldIndex = index - pcInheritedFieldCount;
		if (fieldIndex < 0)
			throw new IllegalArgumentException();
		switch (fieldIndex) {
		case 0:
			this.conditionExpression = this.pcStateManager.replaceStringField(this, index);
			return;
		case 1:
			// The state manager supplies the new value; each case casts it to the field's declared
			// type.
			this.htsLocalNotification = (HTSLocalNotification) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 2:
			this.htsReasignmentEscalationHumanRoles = (List) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 3:
			this.id = this.pcStateManager.replaceStringField(this, index);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcReplaceFields(int[] fields) {
		for (int i = 0; i < fields.length; i++) {
			pcReplaceField(fields[i]);
		}
	}

	/**
	 * Mirror of pcReplaceField: hands the current value of the indexed field to the state manager
	 * instead of taking one from it.
	 */
	public void pcProvideField(int index) {
		int fieldIndex = index - pcInheritedFieldCount;
		if (fieldIndex < 0)
			throw new IllegalArgumentException();
		switch (fieldIndex) {
		case 0:
			this.pcStateManager.providedStringField(this, index, this.conditionExpression);
			return;
		case 1:
			this.pcStateManager.providedObjectField(this, index, this.htsLocalNotification);
			return;
		case 2:
			this.pcStateManager.providedObjectField(this, index, this.htsReasignmentEscalationHumanRoles);
			return;
		case 3:
			this.pcStateManager.providedStringField(this, index, this.id);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcProvideFields(int[] fields) {
		for (int i = 0; i < fields.length; i++) {
			pcProvideField(fields[i]);
		}
	}

	/**
	 * Copies field references, not contents, so after copying index 2 both objects share one role
	 * list.
	 */
	protected void pcCopyField(HTSEscalation obj, int index) {
		int fieldIndex = index - pcInheritedFieldCount;
		if (fieldIndex < 0)
			throw new IllegalArgumentException();
		switch (fieldIndex) {
		case 0:
			this.conditionExpression = obj.conditionExpression;
			return;
		case 1:
			this.htsLocalNotification = obj.htsLocalNotification;
			return;
		case 2:
			this.htsReasignmentEscalationHumanRoles = obj.htsReasignmentEscalationHumanRoles;
			return;
		case 3:
			this.id = obj.id;
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcCopyFields(Object obj, int[] fields) {
		HTSEscalation sm = (HTSEscalation) obj;
		// Copying is only allowed between instances under the same state manager, and that manager
		// must be non-null.
		if (sm.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		if (this.pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < fields.length; i++) {
			pcCopyField(sm, fields[i]);
		}
	}

	public Object pcGetGenericContext() {
		if (this.pcStateManager == null) {
			return null;
		}
		return this.pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		if (this.pcStateManager == null) {
			return null;
		}
		return this.pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		if (this.pcStateManager == null) {
			return false;
		}
		return this.pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		if (this.pcStateManager == null)
			return false;
		StateManager sm = this.pcStateManager;
		// Gives the redefinition helper a chance to detect changes before isDirty is asked.
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}

	public boolean pcIsNew() {
		if (this.pcStateManager == null) {
			return false;
		}
		return this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
		if (this.pcStateManager == null) {
			return false;
		}
		return this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
		if (this.pcStateManager == null) {
			return false;
		}
		return this.pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
		if (this.pcStateManager == null) {
			return false;
		}
		return this.pcStateManager.serializing();
	}

	public void pcDirty(String fieldName) {
		if (this.pcStateManager == null) {
			return;
		}
		this.pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	public Object pcGetVersion() {
		if (this.pcStateManager == null) {
			return null;
		}
		return this.pcStateManager.getVersion();
	}

	public void pcReplaceStateManager(StateManager sm)
			throws SecurityException {
		// An existing manager decides the replacement: whatever its replaceStateManager returns is
		// kept, which may differ from sm.
		if (this.pcStateManager != null) {
			StateManager result = this.pcStateManager.replaceStateManager(sm);
			this.pcStateManager = result;
		} else {
			this.pcStateManager = sm;
		}
	}

	public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
		// Copying the key into an object id is not supported in either form; both throw
		// InternalException.
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	/**
	 * Writes the StringId's id through the consumer at index 3 plus the inherited offset, which is
	 * the id field.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fm, Object oid) {
		StringId o = (StringId) oid;
		fm.storeStringField(3 +  pcInheritedFieldCount, o.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		this.id = ((StringId) oid).getId();
	}

	/**
	 * The id class is StringId bound to HTSEscalation; this form takes its key from the argument,
	 * which must be a String, while the no-argument form uses the current id.
	 */
	public Object pcNewObjectIdInstance(Object o) {
		return new StringId(((htsEscalationClass != null) ? htsEscalationClass : (htsEscalationClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation"))), (String) o); //$NON-NLS-1$
	}

	public Object pcNewObjectIdInstance() {
		return new StringId(((htsEscalationClass != null) ? htsEscalationClass : (htsEscalationClass = loadClass("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation"))), this.id); //$NON-NLS-1$
	}

	/**
	 * 
	 * Field Manipulators
	 * 
	 */
	private static final String pcGetconditionExpression(HTSEscalation objPC) {
		// Unmanaged objects read the field directly. Otherwise accessingField is called first so
		// the manager can load the value before it is returned; each getter below follows this
		// pattern with its own index.
		if (objPC.pcStateManager == null) {
			return objPC.conditionExpression;
		}
		int idx = pcInheritedFieldCount + 0;
		objPC.pcStateManager.accessingField(idx);
		return objPC.conditionExpression;
	}

	private static final void pcSetconditionExpression(HTSEscalation objPC, String val) {
		if (objPC.pcStateManager == null) {
			objPC.conditionExpression = val;
			return;
		}
		// The manager receives the index, the current value and the new value, and the field
		// itself is not assigned here. Only the unmanaged branch above writes the field directly;
		// the other setters follow the same pattern.
		objPC.pcStateManager.settingStringField(objPC, pcInheritedFieldCount + 0, objPC.conditionExpression, val, 0);
	}

	private static final HTSLocalNotification pcGethtsLocalNotification(HTSEscalation objPC) {
		if (objPC.pcStateManager == null) {
			return objPC.htsLocalNotification;
		}
		int idx = pcInheritedFieldCount + 1;
		objPC.pcStateManager.accessingField(idx);
		return objPC.htsLocalNotification;
	}

	private static final void pcSethtsLocalNotification(HTSEscalation objPC, HTSLocalNotification val) {
		if (objPC.pcStateManager == null) {
			objPC.htsLocalNotification = val;
			return;
		}
		objPC.pcStateManager.settingObjectField(objPC, pcInheritedFieldCount + 1, objPC.htsLocalNotification, val, 0);
	}

	private static final List pcGethtsReasignmentEscalationHumanRoles(HTSEscalation objPC) {
		if (objPC.pcStateManager == null) {
			return objPC.htsReasignmentEscalationHumanRoles;
		}
		int idx = pcInheritedFieldCount + 2;
		objPC.pcStateManager.accessingField(idx);
		return objPC.htsReasignmentEscalationHumanRoles;
	}

	private static final void pcSethtsReasignmentEscalationHumanRoles(HTSEscalation objPC, List val) {
		if (objPC.pcStateManager == null) {
			objPC.htsReasignmentEscalationHumanRoles = val;
			return;
		}
		objPC.pcStateManager.settingObjectField(objPC, pcInheritedFieldCount + 2, objPC.htsReasignmentEscalationHumanRoles, val, 0);
	}

	private static final String pcGetid(HTSEscalation objPC) {
		if (objPC.pcStateManager == null) {
			return objPC.id;
		}
		int idx = pcInheritedFieldCount + 3;
		objPC.pcStateManager.accessingField(idx);
		return objPC.id;
	}

	private static final void pcSetid(HTSEscalation objPC, String val) {
		if (objPC.pcStateManager == null) {
			objPC.id = val;
			return;
		}
		objPC.pcStateManager.settingStringField(objPC, pcInheritedFieldCount + 3, objPC.id, val, 0);
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	/**
	 * Returns one of three answers. With a manager, its isDetached result decides TRUE or FALSE.
	 * Without one, a stored detached state other than DESERIALIZED means TRUE. Since
	 * pcisDetachedStateDefinitive returns false, all remaining cases give null, meaning unknown.
	 */
	public Boolean pcIsDetached() {
		if (this.pcStateManager != null) {
			if (this.pcStateManager.isDetached())
				return Boolean.TRUE;
			return Boolean.FALSE;
		}

		if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
			return Boolean.TRUE;
		}
		if (pcisDetachedStateDefinitive())
			return Boolean.FALSE;
		return null;
	}

	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		this.pcDetachedState = state;
	}

	/**
	 * Transient, like pcStateManager, so neither is written by Java serialization; it is read and
	 * written only through pcGetDetachedState and pcSetDetachedState.
	 */
	private transient Object pcDetachedState;    
}
