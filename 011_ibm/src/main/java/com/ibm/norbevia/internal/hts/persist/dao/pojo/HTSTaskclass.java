/*
 * Maps one task class definition onto the HTS_TASKCLASS table: seventeen string columns plus
 * eleven one-to-many lists of child rows, each joined through its own link table and cascaded with
 * CascadeType.ALL. The class also implements OpenJPA's PersistenceCapable contract itself, so
 * every public getter and setter goes through a private static pcGet/pcSet helper. When a
 * StateManager is attached, that helper reports the access or change by field number; when none is
 * attached, it touches the field directly. Field numbers are positions in pcFieldNames, which the
 * static block registers with PCRegistry together with parallel type and flag arrays. A few
 * convenience methods go through DAOFactory to delete children or to query stored properties.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.util.GuidUtils;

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
import javax.persistence.Lob;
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
 * The entity name matches the alias string passed to PCRegistry.register in the static block.
 * Implementing PersistedEquivalentLocator is what makes findPersistedEquivalents reachable from
 * deployment code that holds only that interface.
 */
@Entity(name = "HTSTaskclass")
@Table(name = "HTS_TASKCLASS")
public class HTSTaskclass implements PersistedEquivalentLocator, PersistenceCapable {

	/**
	 * Fixed value for Java serialization. It is static, so it is not among the 28 managed fields
	 * counted by pcGetManagedFieldCount.
	 */
	private static final long serialVersionUID = 70009003L;

	/**
	 * Primary key, at most 50 characters and never null. It is managed field 14, and
	 * pcNewObjectIdInstance wraps it in a StringId. It is not generated here, so callers must
	 * assign it through setId before persisting.
	 */
	@Basic(optional = false)
	@Id
	@Column(name="taskClassId", nullable = false,length=50)
	private String id;

	/**
	 * Up to three characters. findPersistedEquivalents pairs it with name to find stored copies of
	 * the same definition.
	 */
	@Basic
	@Column(name="versionId", length=3)
	private String versionId;

	@Basic
	@Column(name="name", length=250)
	private String name;

	/**
	 * Stored as free text. The getType strings of DELEGATION_TYPE fit in the 50-character column,
	 * but no code here checks that the value is one of them.
	 */
	@Basic
	@Column(name="delegationType", length=50)
	private String delegationType;

	/**
	 * portType and operation are both mandatory, so an entity with either left null cannot satisfy
	 * the NOT NULL columns when it is written.
	 */
	@Basic(optional = false)
	@Column(name="portType", nullable=false, length=250)
	private String portType;

	@Basic(optional = false)
	@Column(name="operation", nullable=false, length=250)
	private String operation;

	/**
	 * The response port type and response operation are optional and can stay null.
	 */
	@Basic
	@Column(name="responsePortType", length=250)
	private String responsePortType;

	@Basic
	@Column(name="responseOperation", length=250)
	private String responseOperation;

	@Basic
	@Column(name="outcome", length=250)
	private String outcome;

	/**
	 * Mandatory, limited to 50 characters.
	 */
	@Basic(optional = false)
	@Column(name="paramsExpressionLanguage",nullable=false,length=50)
	private String paramsExpressionLanguage;

	/**
	 * Mandatory, up to 250 characters.
	 */
	@Basic(optional = false)
	@Column(name="taskType",nullable = false,length = 250)
	private String taskType;
	
	@Basic(optional = true)
	@Column(name="taskIconPath",length = 125)
	private String taskIconPath;

	/**
	 * Loaded eagerly and cascaded. addHTSTaskClassProperty and setAddChildTaskOperationsAsArray
	 * append to this list, while getTaskClassProperty reads through a DAO query instead.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_PROPERTY", 
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="propertyId"))
	private List<HTSTaskClassProperty> htsTaskClassProperties= new ArrayList<HTSTaskClassProperty>();	

	/**
	 * Lazy, so reading it on a managed instance must go through getHtsImports. The pcGet helper's
	 * accessingField call gives the StateManager its chance to load the list before it is
	 * returned.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	@JoinTable(name="HTS_L_TASKCLASS_IMPORT", 
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="importId"))
	private List<HTSImport> htsImports= new ArrayList<HTSImport>();	

	/**
	 * Lazy like htsImports; read it only through getHtsRenderings.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	@JoinTable(name="HTS_L_TASKCLASS_RENDERING",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="renderingId"))
	private List<HTSRendering> htsRenderings= new ArrayList<HTSRendering>();
	
	/**
	 * Lazy; reached through getHtsTaskPurgeConstraints and appended to by
	 * addHTSTaskPurgeConstraints.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	@JoinTable(name="HTS_L_TASKCLASS_PURGECNSTR",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="purgeConstraintId"))
	private List<HTSTaskPurgeConstraint> htsTaskPurgeConstraints= new ArrayList<HTSTaskPurgeConstraint>();

	/**
	 * Unlike most list fields, this one starts as null. On a new, unmanaged instance the getter
	 * therefore returns null, and a caller must pass a list to the setter before adding items.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_PRESELNAME",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="presentationElementsNameId"))
	private List<HTSPresentationElementsName> htsPresentationElementsNames= null;

	/**
	 * Also starts as null; set a list before adding through the getter.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_PRESELPARAM",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="presentationElementsParamsId"))
	private List<HTSPresentationElementsParams> htsPresentationElementsParams= null;

	/**
	 * Also starts as null; set a list before adding through the getter.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_PRESELSUBJ",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="presentationElementsSubjId"))
	private List<HTSPresentationElementsSubj> htsPresentationElementsSubjs= null;
	
	/**
	 * Also starts as null; set a list before adding through the getter.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_PRESELDESC",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="presentationElementsDescId"))
	private List<HTSPresentationElementsDesc> htsPresentationElementsDescs= null;

	/**
	 * Eager and cascaded. removeHTSEscalation also deletes the removed element through the
	 * escalation DAO.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_ESCALATION",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="escalationId"))
	private List<HTSEscalation> htsEscalations= new ArrayList<HTSEscalation>();

	/**
	 * Eager and cascaded. removeHTSDeadlines also deletes the removed element through the
	 * deadlines DAO.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_DEADLINES",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="deadlineId"))
	private List<HTSDeadline> htsDeadlines= new ArrayList<HTSDeadline>();

	/**
	 * Eager and cascaded. Its getter and setter use field number 25.
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.EAGER)
	@JoinTable(name="HTS_L_TASKCLASS_SUBSCRIBE",
			joinColumns=@JoinColumn(name="taskClassId"),
			inverseJoinColumns=@JoinColumn(name="taskSubscriptionId"))
	private List<HTSTaskSubscription> taskSubscriptions = new ArrayList<HTSTaskSubscription>();

	/**
	 * Large-object column with no length limit, unlike the 125-character string columns around it.
	 */
	@Basic(optional = true)
	@Lob
	@Column(name="peopleAssignments")
	private String peopleAssignments;

	/**
	 * priority, activationTime and expirationTime are all kept as strings of up to 125 characters.
	 * No parsing or validation happens in this class.
	 */
	@Basic(optional = true)
	@Column(name="priority",length = 125)
	private String priority;

	@Basic(optional = true)
	@Column(name="activationTime",length = 125)
	private String activationTime;

	@Basic(optional = true)
	@Column(name="expirationTime",length = 125)
	private String expirationTime;

	/**
	 * Large-object column, like peopleAssignments.
	 */
	@Basic(optional = true)
	@Lob
	@Column(name="folders")
	private String folders;

	/**
	 * Get the taskClassId of the HTSTaskclass
	 * @return String
	 */
	public String getId() {
		// Like every public accessor here, this delegates to a pc helper rather than reading the
		// field. That way an attached StateManager is told about the access, using field number 14
		// for the id.
		return pcGetid(this);
	}
	/**
	 * Assign a taskClassId to the HTSTaskclass
	 * @param string
	 */
	public void setId(String string) {
		// Goes through pcSetid, so on a managed instance the StateManager receives both the old
		// and the new key value.
		pcSetid(this, string);
	}
	/**
	 * Get the HTSTaskclass name
	 * @return String
	 */
	public String getName() {
		// Field number 15 in pcFieldNames.
		return pcGetname(this);
	}	
	/**
	 * Assign a version id to the HTSTaskclass
	 * @param string
	 */
	public void setVersionId(String string) {
		// Field number 27, the last entry in pcFieldNames.
		pcSetversionId(this, string);
	}
	/**
	 * Get the HTSTaskclass version id
	 * @return String
	 */
	public String getVersionId() {
		return pcGetversionId(this);
	}
	/**
	 * Assign a name to the HTSTaskclass
	 * @param string
	 */
	public void setName(String string) {
		pcSetname(this, string);
	}

	/**
	 * Get the HTSTaskclass delegationType
	 * @return String
	 */
	public String getDelegationType() {
		// Field number 1.
		return pcGetdelegationType(this);
	}
	/**
	 * Assign a delegationType to the HTSTaskclass
	 * @param string
	 */
	public void setDelegationType(String string) {
		pcSetdelegationType(this, string);
	}

	/**
	 * Get the portType of the HTSTaskclass
	 * @return String
	 */
	public String getPortType() {
		// Field number 20.
		return pcGetportType(this);
	}
	/**
	 * Assign a portType to the HTSTaskclass
	 * @param string
	 */
	public void setPortType(String string) {
		pcSetportType(this, string);
	}

	/**
	 * Get the operation of the HTSTaskclass
	 * @return String
	 */
	public String getOperation() {
		// Field number 16.
		return pcGetoperation(this);
	}
	/**
	 * Assign the operation to the HTSTaskclass
	 * @param string
	 */
	public void setOperation(String string) {
		pcSetoperation(this, string);
	}

	/**
	 * Get the responsePortType of the HTSTaskclass
	 * @return String
	 */
	public String getResponsePortType() {
		return pcGetresponsePortType(this);
	}
	/**
	 * Assign the responsePortType to the HTSTaskclass
	 * @param string
	 */
	public void setResponsePortType(String string) {
		pcSetresponsePortType(this, string);
	}

	/**
	 * Get the responseOperation of the HTSTaskclass
	 * @return String
	 */
	public String getResponseOperation() {
		return pcGetresponseOperation(this);
	}
	/**
	 * Assign the responseOperation to the HTSTaskclass
	 * @param string
	 */
	public void setResponseOperation(String string) {
		pcSetresponseOperation(this, string);
	}
 	
	/**
	 * Get the HTSTaskclass outcome
	 * @return String
	 */
	public String getOutcome() {
		// Field number 17.
		return pcGetoutcome(this);
	}
	
	/**
	 * Assign the HTSTaskclass outcome
	 * @param string
	 */
	public void setOutcome(String string) {
		pcSetoutcome(this, string);
	}
 	
	/**
	 * Get the paramsExpressionLanguage of the HTSTaskclass
	 * @return String
	 */
	public String getParamsExpressionLanguage() {
		// Field number 18.
		return pcGetparamsExpressionLanguage(this);
	}
	/**
	 * Assign the paramsExpressionLanguage to the HTSTaskclass
	 * @param string
	 */
	public void setParamsExpressionLanguage(String string) {
		pcSetparamsExpressionLanguage(this, string);
	}

	/**
	 * Get the taskType of the HTSTaskclass
	 * @return String
	 */
	public String getTaskType() {
		// Field number 26.
		return pcGettaskType(this);
	}

	/**
	 * Assign the taskType to the HTSTaskclass
	 * @param string
	 */
	public void setTaskType(String string) {
		pcSettaskType(this, string);
	}

	/**
	 * Get the list of imports
	 * @return List<HTSImport>
	 */
	public List<HTSImport> getHtsImports() {
		// Field number 6. This is the lazy path, so a managed instance's StateManager sees the
		// access before the list is returned.
		return pcGethtsImports(this);
	}
	/**
	 * Assign a list of imports to the task class
	 * @param list
	 */
	public void setHtsImports(List<HTSImport> list) {
		pcSethtsImports(this, list);
	}

	/**
	 * Add an import to the HTSTaskclass
	 * @param htsImport
	 */
	public void addImport(HTSImport htsImport) {
		// Appends to the list the getter returns. If setHtsImports was given null, the call throws
		// NullPointerException.
		getHtsImports().add(htsImport);
	}
	/**
	 * Get the list of renderings
	 * @return List<HTSRendering>
	 */
	public List<HTSRendering> getHtsRenderings() {
		// Field number 11.
		return pcGethtsRenderings(this);
	}
	/**
	 * Assign a list of renderings to the task class
	 * @param list
	 */
	public void setHtsRenderings(List<HTSRendering> list) {
		pcSethtsRenderings(this, list);
	}

	/**
	 * Add a rendering to the HTSTaskclass
	 * @param htsRendering
	 */
	public void addRendering(HTSRendering htsRendering) {
		// Appends to the list returned by getHtsRenderings, so it fails in the same way if that
		// list was set to null.
		getHtsRenderings().add(htsRendering);		
	}
	
	/**
	 * Get the task purge constraints of the HTSTaskclass
	 * @return List<HTSTaskPurgeConstraint>
	 */
	public List<HTSTaskPurgeConstraint> getHtsTaskPurgeConstraints() {
		// Field number 13.
		return pcGethtsTaskPurgeConstraints(this);
	}
	
	/** 
	 * Sets the task purge constraints of the HTSTaskclass
	 * @param list
	 */
	public void setHtsTaskPurgeConstraints(List<HTSTaskPurgeConstraint> list) {
		pcSethtsTaskPurgeConstraints(this, list);
	}
	
	/** 
	 * Adds a task purge constraint to the HTSTaskclass
	 * @param htsTaskPurgeConstraint
	 */
	public void addHTSTaskPurgeConstraints(HTSTaskPurgeConstraint htsTaskPurgeConstraint) {
		// Appends to the list returned by getHtsTaskPurgeConstraints; duplicates are not checked.
		getHtsTaskPurgeConstraints().add(htsTaskPurgeConstraint);
	}
	
	/**
	 * Get the presentation elements descriptions of the task class
	 * @return List<HTSPresentationElementsDesc>
	 */
	public List<HTSPresentationElementsDesc> getHtsPresentationElementsDescs() {
		// Field number 7; returns null until a list is set or loaded.
		return pcGethtsPresentationElementsDescs(this);
	}
	/**
	 * Set the presentation elements descriptions of the task class
	 * @param list
	 */
	public void setHtsPresentationElementsDescs( List<HTSPresentationElementsDesc> list) {
		pcSethtsPresentationElementsDescs(this, list);
	}

	/**
	 * Get the presentation elements names of the task class
	 * @return List<HTSPresentationElementsName>
	 */
	public List<HTSPresentationElementsName> getHtsPresentationElementsNames() {
		// Field number 8; returns null until a list is set or loaded.
		return pcGethtsPresentationElementsNames(this);
	}
	/**
	 * Set the presentation elements names of the task class
	 * @param list
	 */
	public void setHtsPresentationElementsNames( List<HTSPresentationElementsName> list) {
		pcSethtsPresentationElementsNames(this, list);
	}

	/**
	 * Get the presentation elements params of the task class
	 * @return List<HTSPresentationElementsParams>
	 */
	public List<HTSPresentationElementsParams> getHtsPresentationElementsParams() {
		// Field number 9; returns null until a list is set or loaded.
		return pcGethtsPresentationElementsParams(this);
	}
	/**
	 * Set the presentation elements params of the task class
	 * @param list
	 */
	public void setHtsPresentationElementsParams( List<HTSPresentationElementsParams> list) {
		pcSethtsPresentationElementsParams(this, list);
	}

	/**
	 * Get the presentation elements subjects of the task class
	 * @return List<HTSPresentationElementsSubj>
	 */
	public List<HTSPresentationElementsSubj> getHtsPresentationElementsSubjs() {
		// Field number 10; returns null until a list is set or loaded.
		return pcGethtsPresentationElementsSubjs(this);
	}
	/**
	 * Set the presentation elements subjects of the task class
	 * @param list
	 */
	public void setHtsPresentationElementsSubjs( List<HTSPresentationElementsSubj> list) {
		pcSethtsPresentationElementsSubjs(this, list);
	}

	/**
	 * Get all escalations on all tasks of this type
	 * @return List<HTSEscalation>
	 */
	public List<HTSEscalation> getHtsEscalations() {
		// Field number 5.
		return pcGethtsEscalations(this);
	}
	/**
	 *  Sets the escalation of HTSTaskclass
	 * @param list
	 */
	public void setHtsEscalations( List<HTSEscalation> list) {
		pcSethtsEscalations(this, list);
	}

	/**
	 * Add an escalation to the HTSTaskclass
	 * @param htsEscalation
	 */
	public void addHTSEscalation(HTSEscalation htsEscalation) {
		// Appends without checking for duplicates; the cascade on the relationship covers the new
		// element.
		getHtsEscalations().add(htsEscalation);
	}
	
	/**
	 * Remove an escalation from the HTSTaskclass
	 * @param htsEscalation
	 */
	public void removeHTSEscalation(HTSEscalation htsEscalation) {
		// Removes the first element equal to the argument. If none matches, the list is left as it
		// was and the delete below still runs.
		getHtsEscalations().remove(htsEscalation);
		// The row is deleted through the escalation DAO as well, so the removal is not left to the
		// relationship alone.
		DAOFactory.getFactory().buildEscalationDAO().delete(htsEscalation);
	}
	
	/**
	 * Get the deadlines of the HTSTaskClass
	 * @return List<HTSDeadline>
	 */
	public List<HTSDeadline> getHtsDeadlines() {
		// Field number 4.
		return pcGethtsDeadlines(this);
	}
	
	/**
	 * Sets the deadlines on HTSTaskClass
	 * @param list
	 */
	public void setHtsDeadlines( List<HTSDeadline> list) {
		pcSethtsDeadlines(this, list);
	}
	
	/**
	 * Remove a deadline from a HTSTaskClass
	 * @param htsDeadline
	 */
	public void removeHTSDeadlines(HTSDeadline htsDeadline) {
		// Detaches the deadline from the in-memory list first, using equals to find the first
		// match.
		getHtsDeadlines().remove(htsDeadline);
		// Then deletes the deadline through the deadlines DAO, whether or not it was found in the
		// list.
		DAOFactory.getFactory().buildDeadlinesDAO().delete(htsDeadline);
	}
	
	/**
	 * Add a deadline to the HTSTaskClass
	 * @param htsDeadline
	 */
	public void addHTSDeadline(HTSDeadline htsDeadline) {
		getHtsDeadlines().add(htsDeadline);
	}

	/**
	 * Get the HTSTaskClass properties
	 * @return List<HTSTaskClassProperty>
	 */
	public List<HTSTaskClassProperty> getHtsTaskClassProperties() {
		// Field number 12.
		return pcGethtsTaskClassProperties(this);
	}
	
	/**
	 * Sets the HTSTaskClass Properties
	 * @param list
	 */
	public void setHtsTaskClassProperties(List<HTSTaskClassProperty> list) {
		pcSethtsTaskClassProperties(this, list);
	}
	
	/**
	 * Remove a htsTaskClassProperty from a HTSTaskClass
	 * @param htsTaskClassProperty
	 */
	public void removeHTSTaskClassProperty(HTSTaskClassProperty htsTaskClassProperty) {
		// Removes the first equal property from the list.
		getHtsTaskClassProperties().remove(htsTaskClassProperty);
		// Deletes the property through the generic persistence utility for the HUMANTASK_SERVICE
		// unit rather than through a type-specific DAO.
		DAOFactory.getFactory().buildPersistenceUtil(PersistenceUnit.HUMANTASK_SERVICE).delete(htsTaskClassProperty);
	}	
	
	/**
	 * Add a htsTaskClassProperty to the HTSTaskClass
	 * @param name the property name
	 * @param value the property value
	 */
	public void addHTSTaskClassProperty(String name, String value) {
		// Builds a new, unsaved property. It is written only when this task class is saved,
		// through the cascade on htsTaskClassProperties.
		HTSTaskClassProperty prop = new HTSTaskClassProperty();
		// Each property gets a fresh id from GuidUtils. Adding the same name twice therefore
		// creates two separate entries, not an overwrite.
		prop.setId(GuidUtils.create());
		prop.setName(name);
		prop.setValue(value);		
		// Appends through the getter, so this throws NullPointerException if the properties list
		// was set to null.
		getHtsTaskClassProperties().add(prop);
	}	
	
	/**
	 * Returns list of all values for a property string name of the TaskClass
	 * @param propertyName the task class property name
	 * @return List<String> all matching property values by name for the task class
	 */
	public List<String> getTaskClassProperty(String propertyName){
		// Queries the DAO by this task class's id and the given name instead of scanning
		// htsTaskClassProperties. Properties added in memory are found only if that query can see
		// them.
		List<HTSTaskClassProperty> props = DAOFactory.getFactory().buildTaskClassPropertyDAO().findByName(getId(), propertyName);
		// Collects only the values, in the order the DAO returned the properties.
		List<String> stringProps = new ArrayList<String>();
		for (HTSTaskClassProperty prop : props) {
			stringProps.add(prop.getValue());
		}
		// Returns an empty list, not null, when the DAO finds no match. For example, two stored
		// "addChildTaskOperation" entries with values "a" and "b" yield ["a", "b"].
		return stringProps;
	}	

	/**
	 * Each constant carries the lower-camel-case string that getType returns, such as
	 * POTENTIAL_OWNERS giving "potentialOwners". Nothing in this class converts delegationType to
	 * or from these constants.
	 */
	public static enum DELEGATION_TYPE {
		
		ANYBODY("anybody"),
		NOBODY("nobody"),
		POTENTIAL_OWNERS("potentialOwners"),
		OTHER("other");

		private String type;
		
		private DELEGATION_TYPE(String type) {
			this.type=type;
		}

		public String getType() {
			return type;
		}

	}
	
	public String getTaskIconPath() {
		return pcGettaskIconPath(this);
	}
	
	public void setTaskIconPath(String iconPath){
		pcSettaskIconPath(this, iconPath);
	}
	
	@Override
	public List<?> findPersistedEquivalents(DeploymentResources util){
		// Ignores the util argument and looks up stored task classes by this object's name and
		// versionId. Both values are read through their getters, so a managed instance loads them
		// first.
		return DAOFactory.getFactory().buildTaskclassDAO().findByName(this.getName(), this.getVersionId());
	}
	
	/**
	 * Stores each array element as its own "addChildTaskOperation" property. For example,
	 * {"x","y"} adds two properties with new ids. A null array throws NullPointerException, and
	 * earlier entries with the same name are kept.
	 */
	public void setAddChildTaskOperationsAsArray(String[] ops){
		for(int i=0;i<ops.length;i++){
			addHTSTaskClassProperty("addChildTaskOperation", ops[i]);
		}
	}
	
	public String[] getAddChildTaskOperationsAsArray(){
		// Reads back through getTaskClassProperty, so the result comes from the DAO query rather
		// than from properties just added in memory.
		List<String> opsList=getTaskClassProperty("addChildTaskOperation");
		// toArray sizes the result to the list. No matches gives a zero-length array, and
		// ["x","y"] gives a two-element array in the same order.
		return opsList.toArray(new String[0]);
	}
	
	/**
	 * Public no-argument constructor. pcNewInstance uses it, and so does the static block, which
	 * creates a prototype instance during class initialization.
	 */
	public HTSTaskclass() {
		super();
	}

	public void setTaskSubscriptions(List<HTSTaskSubscription> taskSubscriptions) {
		pcSettaskSubscriptions(this, taskSubscriptions);
	}

	public List<HTSTaskSubscription> getTaskSubscriptions() {
		return pcGettaskSubscriptions(this);
	}

	public void setPeopleAssignments(String peopleAssignments) {
		pcSetpeopleAssignments(this, peopleAssignments);
	}

	public String getPeopleAssignments() {
		return pcGetpeopleAssignments(this);
	}

	public void setPriority(String priority) {
		pcSetpriority(this, priority);
	}

	public String getPriority() {
		return pcGetpriority(this);
	}

	public void setActivationTime(String activationTime) {
		pcSetactivationTime(this, activationTime);
	}

	public String getActivationTime() {
		return pcGetactivationTime(this);
	}

	public void setExpirationTime(String expirationTime) {
		pcSetexpirationTime(this, expirationTime);
	}

	public String getExpirationTime() {
		return pcGetexpirationTime(this);
	}

	public void setFolders(String folders) {
		pcSetfolders(this, folders);
	}

	public String getFolders() {
		return pcGetfolders(this);
	}

	public int pcGetEnhancementContractVersion() {
		// Returns a fixed constant that no code in this class reads.
		return 1674154;
	}

	/**
	 * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError. The error
	 * is unchecked, so the static field initializers below can call this method without a try
	 * block.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException notfoundexception) {
			throw new NoClassDefFoundError(notfoundexception.getMessage());
		}
	}

	/**
	 * Sets all 28 managed fields to null, including the lists that field initializers had set to
	 * empty ArrayLists. This leaves an instance blank for the StateManager to fill.
	 */
	protected void pcClearFields() {
		this.activationTime = null;
		this.delegationType = null;
		this.expirationTime = null;
		this.folders = null;
		this.htsDeadlines = null;
		this.htsEscalations = null;
		this.htsImports = null;
		this.htsPresentationElementsDescs = null;
		this.htsPresentationElementsNames = null;
		this.htsPresentationElementsParams = null;
		this.htsPresentationElementsSubjs = null;
		this.htsRenderings = null;
		this.htsTaskClassProperties = null;
		this.htsTaskPurgeConstraints = null;
		this.id = null;
		this.name = null;
		this.operation = null;
		this.outcome = null;
		this.paramsExpressionLanguage = null;
		this.peopleAssignments = null;
		this.portType = null;
		this.priority = null;
		this.responseOperation = null;
		this.responsePortType = null;
		this.taskIconPath = null;
		this.taskSubscriptions = null;
		this.taskType = null;
		this.versionId = null;
	}

	/**
	 * Builds a managed instance for a known identity. The constructor runs, the fields are
	 * optionally cleared, and the StateManager is assigned directly rather than through
	 * pcReplaceStateManager. The key is then copied from obj, which must be a StringId or the cast
	 * throws.
	 */
	public PersistenceCapable pcNewInstance(StateManager statemanager, Object obj, boolean flag) {
		HTSTaskclass taskclass = new HTSTaskclass();
		if (flag) {
			taskclass.pcClearFields();
		}
		taskclass.pcStateManager = statemanager;
		taskclass.pcCopyKeyFieldsFromObjectId(obj);
		return taskclass;
	}

	/**
	 * Same as the other pcNewInstance, except that no identity is given, so id keeps whatever the
	 * constructor or clearing left, which is null.
	 */
	public PersistenceCapable pcNewInstance(StateManager statemanager, boolean flag) {
		HTSTaskclass taskclass = new HTSTaskclass();
		if (flag) {
			taskclass.pcClearFields();
		}
		taskclass.pcStateManager = statemanager;
		return taskclass;
	}

	protected static int pcGetManagedFieldCount() {
		// 17 String fields plus 11 List fields, matching the length of pcFieldNames, pcFieldTypes
		// and pcFieldFlags.
		return 28;
	}

	public void pcReplaceField(int i) {
		// Turns the absolute number into this class's local position. Because
		// pcInheritedFieldCount stays 0, i = 15 gives j = 15, the name field.
		int j = i - pcInheritedFieldCount;
		// Negative local numbers are rejected; numbers above 27 fall to the default case, which
		// throws as well.
		if (j < 0) {
			throw new IllegalArgumentException();
		}
		// The case labels are not in numeric order, but each one matches the field's position in
		// pcFieldNames. Adding a field means updating this switch, pcProvideField, pcCopyField,
		// pcClearFields and all three static arrays together.
		switch (j) {
			default:
				throw new IllegalArgumentException();

			case 14: // '\016'
				// Stores whatever value the StateManager supplies. This requires pcStateManager to
				// be non-null, or a NullPointerException is thrown.
				id = pcStateManager.replaceStringField(this, i);
				return;

			case 13: // '\r'
				// List fields use the object variant, and the result is cast to the raw List type.
				htsTaskPurgeConstraints = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 12: // '\f'
				htsTaskClassProperties = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 11: // '\013'
				htsRenderings = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 10: // '\n'
				htsPresentationElementsSubjs = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 9: // '\t'
				htsPresentationElementsParams = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 8: // '\b'
				htsPresentationElementsNames = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 7: // '\007'
				htsPresentationElementsDescs = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 6: // '\006'
				htsImports = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 5: // '\005'
				htsEscalations = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 4: // '\004'
				htsDeadlines = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 3: // '\003'
				folders = pcStateManager.replaceStringField(this, i);
				return;

			case 2: // '\002'
				expirationTime = pcStateManager.replaceStringField(this, i);
				return;

			case 1: // '\001'
				delegationType = pcStateManager.replaceStringField(this, i);
				return;

			case 0: // '\0'
				activationTime = pcStateManager.replaceStringField(this, i);
				return;

			case 15: // '\017'
				name = pcStateManager.replaceStringField(this, i);
				return;

			case 16: // '\020'
				operation = pcStateManager.replaceStringField(this, i);
				return;

			case 17: // '\021'
				outcome = pcStateManager.replaceStringField(this, i);
				return;

			case 18: // '\022'
				paramsExpressionLanguage = pcStateManager.replaceStringField(this, i);
				return;

			case 19: // '\023'
				peopleAssignments = pcStateManager.replaceStringField(this, i);
				return;

			case 20: // '\024'
				portType = pcStateManager.replaceStringField(this, i);
				return;

			case 21: // '\025'
				priority = pcStateManager.replaceStringField(this, i);
				return;

			case 22: // '\026'
				responseOperation = pcStateManager.replaceStringField(this, i);
				return;

			case 23: // '\027'
				responsePortType = pcStateManager.replaceStringField(this, i);
				return;

			case 24: // '\030'
				taskIconPath = pcStateManager.replaceStringField(this, i);
				return;

			case 25: // '\031'
				taskSubscriptions = (List) pcStateManager.replaceObjectField(this, i);
				return;

			case 26: // '\032'
				taskType = pcStateManager.replaceStringField(this, i);
				return;

			case 27: // '\033'
				versionId = pcStateManager.replaceStringField(this, i);
				// break has the same effect as the other cases' return, because this is the last
				// statement in the method.
				break;
		}
	}

	/**
	 * Replaces the fields in the array's order. An invalid number throws partway through, after
	 * the earlier fields have already been replaced.
	 */
	public void pcReplaceFields(int ai[]) {
		for (int i = 0; i < ai.length; i++) {
			pcReplaceField(ai[i]);
		}
	}

	/**
	 * The reverse of pcReplaceField: hands the current value of one field to the StateManager,
	 * using the same numbering and the same checks.
	 */
	public void pcProvideField(int i) {
		int j = i - pcInheritedFieldCount;
		if (j < 0) {
			throw new IllegalArgumentException();
		}
		switch (j) {
			default:
				throw new IllegalArgumentException();

			case 14: // '\016'
				// String fields use providedStringField and list fields use providedObjectField,
				// matching the type recorded in pcFieldTypes.
				pcStateManager.providedStringField(this, i, id);
				return;

			case 13: // '\r'
				pcStateManager.providedObjectField(this, i, htsTaskPurgeConstraints);
				return;

			case 12: // '\f'
				pcStateManager.providedObjectField(this, i, htsTaskClassProperties);
				return;

			case 11: // '\013'
				pcStateManager.providedObjectField(this, i, htsRenderings);
				return;

			case 10: // '\n'
				pcStateManager.providedObjectField(this, i, htsPresentationElementsSubjs);
				return;

			case 9: // '\t'
				pcStateManager.providedObjectField(this, i, htsPresentationElementsParams);
				return;

			case 8: // '\b'
				pcStateManager.providedObjectField(this, i, htsPresentationElementsNames);
				return;

			case 7: // '\007'
				pcStateManager.providedObjectField(this, i, htsPresentationElementsDescs);
				return;

			case 6: // '\006'
				pcStateManager.providedObjectField(this, i, htsImports);
				return;

			case 5: // '\005'
				pcStateManager.providedObjectField(this, i, htsEscalations);
				return;

			case 4: // '\004'
				pcStateManager.providedObjectField(this, i, htsDeadlines);
				return;

			case 3: // '\003'
				pcStateManager.providedStringField(this, i, folders);
				return;

			case 2: // '\002'
				pcStateManager.providedStringField(this, i, expirationTime);
				return;

			case 1: // '\001'
				pcStateManager.providedStringField(this, i, delegationType);
				return;

			case 0: // '\0'
				pcStateManager.providedStringField(this, i, activationTime);
				return;

			case 15: // '\017'
				pcStateManager.providedStringField(this, i, name);
				return;

			case 16: // '\020'
				pcStateManager.providedStringField(this, i, operation);
				return;

			case 17: // '\021'
				pcStateManager.providedStringField(this, i, outcome);
				return;

			case 18: // '\022'
				pcStateManager.providedStringField(this, i, paramsExpressionLanguage);
				return;

			case 19: // '\023'
				pcStateManager.providedStringField(this, i, peopleAssignments);
				return;

			case 20: // '\024'
				pcStateManager.providedStringField(this, i, portType);
				return;

			case 21: // '\025'
				pcStateManager.providedStringField(this, i, priority);
				return;

			case 22: // '\026'
				pcStateManager.providedStringField(this, i, responseOperation);
				return;

			case 23: // '\027'
				pcStateManager.providedStringField(this, i, responsePortType);
				return;

			case 24: // '\030'
				pcStateManager.providedStringField(this, i, taskIconPath);
				return;

			case 25: // '\031'
				pcStateManager.providedObjectField(this, i, taskSubscriptions);
				return;

			case 26: // '\032'
				pcStateManager.providedStringField(this, i, taskType);
				return;

			case 27: // '\033'
				pcStateManager.providedStringField(this, i, versionId);
				break;
		}
	}

	/**
	 * Provides the fields in array order, stopping at the first invalid number.
	 */
	public void pcProvideFields(int ai[]) {
		for (int i = 0; i < ai.length; i++) {
			pcProvideField(ai[i]);
		}
	}

	/**
	 * Copies one field from another instance by assignment. Lists are shared by reference, so
	 * afterwards both instances hold the same List object.
	 */
	protected void pcCopyField(HTSTaskclass taskclass, int i) {
		int j = i - pcInheritedFieldCount;
		if (j < 0) {
			throw new IllegalArgumentException();
		}
		switch (j) {
			default:
				throw new IllegalArgumentException();

			case 14: // '\016'
				id = taskclass.id;
				return;

			case 13: // '\r'
				htsTaskPurgeConstraints = taskclass.htsTaskPurgeConstraints;
				return;

			case 12: // '\f'
				htsTaskClassProperties = taskclass.htsTaskClassProperties;
				return;

			case 11: // '\013'
				htsRenderings = taskclass.htsRenderings;
				return;

			case 10: // '\n'
				htsPresentationElementsSubjs = taskclass.htsPresentationElementsSubjs;
				return;

			case 9: // '\t'
				htsPresentationElementsParams = taskclass.htsPresentationElementsParams;
				return;

			case 8: // '\b'
				htsPresentationElementsNames = taskclass.htsPresentationElementsNames;
				return;

			case 7: // '\007'
				htsPresentationElementsDescs = taskclass.htsPresentationElementsDescs;
				return;

			case 6: // '\006'
				htsImports = taskclass.htsImports;
				return;

			case 5: // '\005'
				htsEscalations = taskclass.htsEscalations;
				return;

			case 4: // '\004'
				htsDeadlines = taskclass.htsDeadlines;
				return;

			case 3: // '\003'
				folders = taskclass.folders;
				return;

			case 2: // '\002'
				expirationTime = taskclass.expirationTime;
				return;

			case 1: // '\001'
				delegationType = taskclass.delegationType;
				return;

			case 0: // '\0'
				activationTime = taskclass.activationTime;
				return;

			case 15: // '\017'
				name = taskclass.name;
				return;

			case 16: // '\020'
				operation = taskclass.operation;
				return;

			case 17: // '\021'
				outcome = taskclass.outcome;
				return;

			case 18: // '\022'
				paramsExpressionLanguage = taskclass.paramsExpressionLanguage;
				return;

			case 19: // '\023'
				peopleAssignments = taskclass.peopleAssignments;
				return;

			case 20: // '\024'
				portType = taskclass.portType;
				return;

			case 21: // '\025'
				priority = taskclass.priority;
				return;

			case 22: // '\026'
				responseOperation = taskclass.responseOperation;
				return;

			case 23: // '\027'
				responsePortType = taskclass.responsePortType;
				return;

			case 24: // '\030'
				taskIconPath = taskclass.taskIconPath;
				return;

			case 25: // '\031'
				taskSubscriptions = taskclass.taskSubscriptions;
				return;

			case 26: // '\032'
				taskType = taskclass.taskType;
				return;

			case 27: // '\033'
				versionId = taskclass.versionId;
				break;
		}
	}

	public void pcCopyFields(Object obj, int ai[]) {
		HTSTaskclass taskclass = (HTSTaskclass) obj;
		// Both instances must be managed by the identical StateManager; a reference comparison is
		// used, not equals.
		if (taskclass.pcStateManager != pcStateManager) {
			throw new IllegalArgumentException();
		}
		// Checked after the identity test, so two unmanaged instances reach this line and get
		// IllegalStateException. One managed and one unmanaged instance get
		// IllegalArgumentException instead.
		if (pcStateManager == null) {
			throw new IllegalStateException();
		}
		// Copies the fields in the order the array lists them.
		for (int i = 0; i < ai.length; i++) {
			pcCopyField(taskclass, ai[i]);
		}
	}

	public Object pcGetGenericContext() {
		// The status accessors from here to pcGetVersion delegate to the StateManager and fall
		// back to null or false when none is attached.
		return pcStateManager != null ? pcStateManager.getGenericContext() : null;
	}

	public Object pcFetchObjectId() {
		return pcStateManager != null ? pcStateManager.fetchObjectId() : null;
	}

	public boolean pcIsDeleted() {
		return pcStateManager != null ? pcStateManager.isDeleted() : false;
	}

	/**
	 * An unmanaged instance is never reported as dirty.
	 */
	public boolean pcIsDirty() {
		if (pcStateManager == null) {
			return false;
		} else {
			StateManager statemanager = pcStateManager;
			// RedefinitionHelper is given the StateManager before the dirty flag is read. The
			// result is whatever isDirty returns after that call.
			RedefinitionHelper.dirtyCheck(statemanager);
			return statemanager.isDirty();
		}
	}

	public boolean pcIsNew() {
		return pcStateManager != null ? pcStateManager.isNew() : false;
	}

	public boolean pcIsPersistent() {
		return pcStateManager != null ? pcStateManager.isPersistent() : false;
	}

	public boolean pcIsTransactional() {
		return pcStateManager != null ? pcStateManager.isTransactional() : false;
	}

	public boolean pcSerializing() {
		return pcStateManager != null ? pcStateManager.serializing() : false;
	}

	/**
	 * Marks a field dirty by name. When no StateManager is attached, the call does nothing.
	 */
	public void pcDirty(String s) {
		if (pcStateManager == null) {
			return;
		} else {
			pcStateManager.dirty(s);
			return;
		}
	}

	public StateManager pcGetStateManager() {
		return pcStateManager;
	}

	public Object pcGetVersion() {
		return pcStateManager != null ? pcStateManager.getVersion() : null;
	}

	public void pcReplaceStateManager(StateManager statemanager) throws SecurityException {
		// An existing StateManager decides what replaces it, and its return value is stored, so
		// the argument is not necessarily the one that ends up attached.
		if (pcStateManager != null) {
			pcStateManager = pcStateManager.replaceStateManager(statemanager);
			return;
		} else {
			// With no current manager, the argument is attached directly.
			pcStateManager = statemanager;
			return;
		}
	}

	/**
	 * Both variants of copying the key into an object id throw InternalException. Identity is
	 * built instead through pcNewObjectIdInstance.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier, Object obj) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object obj) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer, Object obj) {
		// obj must be a StringId, or the cast throws ClassCastException.
		StringId stringid = (StringId) obj;
		// Passes the id to the consumer under absolute field number 14 plus the inherited count,
		// the same number pcGetid and pcSetid use.
		fieldconsumer.storeStringField(14 + pcInheritedFieldCount, stringid.getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object obj) {
		StringId stringid = (StringId) obj;
		// Writes the key straight into the field, without notifying any StateManager.
		// pcNewInstance relies on this while building a fresh instance.
		id = stringid.getId();
	}

	public Object pcNewObjectIdInstance(Object obj) {
		// Builds an object id for this class from a raw key. A non-String argument throws
		// ClassCastException.
		return new StringId(class$
				("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass"), (String) obj);
	}

	public Object pcNewObjectIdInstance() {
		// Uses the id field directly, without an accessingField call, so the key reflects whatever
		// value the field currently holds.
		return new StringId(class$
				("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass"), id);
	}

	/**
	 * This is the pattern every pc getter follows. With no StateManager, the field is returned as
	 * it is. With one, accessingField is called first with the absolute field number, here 0, so
	 * the manager can act on the field before it is read.
	 */
	private static final String pcGetactivationTime(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.activationTime;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return taskclass.activationTime;
	}

	/**
	 * This is the pattern every pc setter follows. A managed instance passes the old and new
	 * values to settingStringField and does not assign the field itself. An unmanaged instance
	 * assigns the field directly.
	 */
	private static final void pcSetactivationTime(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 0,
					taskclass.activationTime, s, 0);
		} else {
			taskclass.activationTime = s;
		}
	}

	/**
	 * Field number 1, with the same pattern as pcGetactivationTime.
	 */
	private static final String pcGetdelegationType(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.delegationType;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return taskclass.delegationType;
	}

	private static final void pcSetdelegationType(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 1,
					taskclass.delegationType, s, 0);
		} else {
			taskclass.delegationType = s;
		}
	}

	/**
	 * Field number 2.
	 */
	private static final String pcGetexpirationTime(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.expirationTime;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return taskclass.expirationTime;
	}

	private static final void pcSetexpirationTime(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 2,
					taskclass.expirationTime, s, 0);
		} else {
			taskclass.expirationTime = s;
		}
	}

	/**
	 * Field number 3.
	 */
	private static final String pcGetfolders(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.folders;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return taskclass.folders;
	}

	private static final void pcSetfolders(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 3,
					taskclass.folders, s, 0);
		} else {
			taskclass.folders = s;
		}
	}

	/**
	 * Field number 4, the first list field. List helpers follow the same pattern but call
	 * settingObjectField in the setter.
	 */
	private static final List pcGethtsDeadlines(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsDeadlines;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return taskclass.htsDeadlines;
	}

	/**
	 * A managed instance reports the old and new lists to the StateManager through
	 * settingObjectField.
	 */
	private static final void pcSethtsDeadlines(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 4,
					taskclass.htsDeadlines, list, 0);
		} else {
			taskclass.htsDeadlines = list;
		}
	}

	/**
	 * Field number 5.
	 */
	private static final List pcGethtsEscalations(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsEscalations;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return taskclass.htsEscalations;
	}

	private static final void pcSethtsEscalations(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 5,
					taskclass.htsEscalations, list, 0);
		} else {
			taskclass.htsEscalations = list;
		}
	}

	/**
	 * Field number 6. Because this field is lazy, the accessingField call is where an attached
	 * manager can load the list.
	 */
	private static final List pcGethtsImports(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsImports;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 6);
		return taskclass.htsImports;
	}

	private static final void pcSethtsImports(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 6,
					taskclass.htsImports, list, 0);
		} else {
			taskclass.htsImports = list;
		}
	}

	/**
	 * Field number 7.
	 */
	private static final List pcGethtsPresentationElementsDescs(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsPresentationElementsDescs;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 7);
		return taskclass.htsPresentationElementsDescs;
	}

	private static final void pcSethtsPresentationElementsDescs(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 7,
					taskclass.htsPresentationElementsDescs, list, 0);
		} else {
			taskclass.htsPresentationElementsDescs = list;
		}
	}

	/**
	 * Field number 8.
	 */
	private static final List pcGethtsPresentationElementsNames(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsPresentationElementsNames;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 8);
		return taskclass.htsPresentationElementsNames;
	}

	private static final void pcSethtsPresentationElementsNames(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 8,
					taskclass.htsPresentationElementsNames, list, 0);
		} else {
			taskclass.htsPresentationElementsNames = list;
		}
	}

	/**
	 * Field number 9.
	 */
	private static final List pcGethtsPresentationElementsParams(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsPresentationElementsParams;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 9);
		return taskclass.htsPresentationElementsParams;
	}

	private static final void pcSethtsPresentationElementsParams(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 9,
					taskclass.htsPresentationElementsParams, list, 0);
		} else {
			taskclass.htsPresentationElementsParams = list;
		}
	}

	/**
	 * Field number 10.
	 */
	private static final List pcGethtsPresentationElementsSubjs(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsPresentationElementsSubjs;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 10);
		return taskclass.htsPresentationElementsSubjs;
	}

	private static final void pcSethtsPresentationElementsSubjs(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 10,
					taskclass.htsPresentationElementsSubjs, list, 0);
		} else {
			taskclass.htsPresentationElementsSubjs = list;
		}
	}

	/**
	 * Field number 11, another lazy list.
	 */
	private static final List pcGethtsRenderings(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsRenderings;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 11);
		return taskclass.htsRenderings;
	}

	private static final void pcSethtsRenderings(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 11,
					taskclass.htsRenderings, list, 0);
		} else {
			taskclass.htsRenderings = list;
		}
	}

	/**
	 * Field number 12.
	 */
	private static final List pcGethtsTaskClassProperties(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsTaskClassProperties;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 12);
		return taskclass.htsTaskClassProperties;
	}

	private static final void pcSethtsTaskClassProperties(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 12,
					taskclass.htsTaskClassProperties, list, 0);
		} else {
			taskclass.htsTaskClassProperties = list;
		}
	}

	/**
	 * Field number 13, another lazy list.
	 */
	private static final List pcGethtsTaskPurgeConstraints(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.htsTaskPurgeConstraints;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 13);
		return taskclass.htsTaskPurgeConstraints;
	}

	private static final void pcSethtsTaskPurgeConstraints(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 13,
					taskclass.htsTaskPurgeConstraints, list, 0);
		} else {
			taskclass.htsTaskPurgeConstraints = list;
		}
	}

	/**
	 * Field number 14, the same slot that pcCopyKeyFieldsFromObjectId fills with the StringId key.
	 */
	private static final String pcGetid(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.id;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 14);
		return taskclass.id;
	}

	/**
	 * Changes to the primary key are reported to the StateManager like any other string field.
	 */
	private static final void pcSetid(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 14,
					taskclass.id, s, 0);
		} else {
			taskclass.id = s;
		}
	}

	/**
	 * Field number 15.
	 */
	private static final String pcGetname(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.name;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 15);
		return taskclass.name;
	}

	private static final void pcSetname(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 15,
					taskclass.name, s, 0);
		} else {
			taskclass.name = s;
		}
	}

	/**
	 * Field number 16.
	 */
	private static final String pcGetoperation(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.operation;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 16);
		return taskclass.operation;
	}

	private static final void pcSetoperation(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 16,
					taskclass.operation, s, 0);
		} else {
			taskclass.operation = s;
		}
	}

	/**
	 * Field number 17.
	 */
	private static final String pcGetoutcome(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.outcome;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 17);
		return taskclass.outcome;
	}

	private static final void pcSetoutcome(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 17,
					taskclass.outcome, s, 0);
		} else {
			taskclass.outcome = s;
		}
	}

	/**
	 * Field number 18.
	 */
	private static final String pcGetparamsExpressionLanguage(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.paramsExpressionLanguage;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 18);
		return taskclass.paramsExpressionLanguage;
	}

	private static final void pcSetparamsExpressionLanguage(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 18,
					taskclass.paramsExpressionLanguage, s, 0);
		} else {
			taskclass.paramsExpressionLanguage = s;
		}
	}

	/**
	 * Field number 19.
	 */
	private static final String pcGetpeopleAssignments(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.peopleAssignments;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 19);
		return taskclass.peopleAssignments;
	}

	private static final void pcSetpeopleAssignments(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 19,
					taskclass.peopleAssignments, s, 0);
		} else {
			taskclass.peopleAssignments = s;
		}
	}

	/**
	 * Field number 20.
	 */
	private static final String pcGetportType(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.portType;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 20);
		return taskclass.portType;
	}

	private static final void pcSetportType(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 20,
					taskclass.portType, s, 0);
		} else {
			taskclass.portType = s;
		}
	}

	/**
	 * Field number 21.
	 */
	private static final String pcGetpriority(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.priority;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 21);
		return taskclass.priority;
	}

	private static final void pcSetpriority(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 21,
					taskclass.priority, s, 0);
		} else {
			taskclass.priority = s;
		}
	}

	/**
	 * Field number 22.
	 */
	private static final String pcGetresponseOperation(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.responseOperation;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 22);
		return taskclass.responseOperation;
	}

	private static final void pcSetresponseOperation(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 22,
					taskclass.responseOperation, s, 0);
		} else {
			taskclass.responseOperation = s;
		}
	}

	/**
	 * Field number 23.
	 */
	private static final String pcGetresponsePortType(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.responsePortType;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 23);
		return taskclass.responsePortType;
	}

	private static final void pcSetresponsePortType(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 23,
					taskclass.responsePortType, s, 0);
		} else {
			taskclass.responsePortType = s;
		}
	}

	/**
	 * Field number 24.
	 */
	private static final String pcGettaskIconPath(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.taskIconPath;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 24);
		return taskclass.taskIconPath;
	}

	private static final void pcSettaskIconPath(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 24,
					taskclass.taskIconPath, s, 0);
		} else {
			taskclass.taskIconPath = s;
		}
	}

	/**
	 * Field number 25, the only list placed after the run of list fields from 4 to 13.
	 */
	private static final List pcGettaskSubscriptions(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.taskSubscriptions;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 25);
		return taskclass.taskSubscriptions;
	}

	private static final void pcSettaskSubscriptions(HTSTaskclass taskclass, List list) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingObjectField(taskclass, pcInheritedFieldCount + 25,
					taskclass.taskSubscriptions, list, 0);
		} else {
			taskclass.taskSubscriptions = list;
		}
	}

	/**
	 * Field number 26.
	 */
	private static final String pcGettaskType(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.taskType;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 26);
		return taskclass.taskType;
	}

	private static final void pcSettaskType(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 26,
					taskclass.taskType, s, 0);
		} else {
			taskclass.taskType = s;
		}
	}

	/**
	 * Field number 27, the highest valid number.
	 */
	private static final String pcGetversionId(HTSTaskclass taskclass) {
		if (taskclass.pcStateManager == null) {
			return taskclass.versionId;
		}
		taskclass.pcStateManager.accessingField(pcInheritedFieldCount + 27);
		return taskclass.versionId;
	}

	private static final void pcSetversionId(HTSTaskclass taskclass, String s) {
		if (taskclass.pcStateManager != null) {
			taskclass.pcStateManager.settingStringField(taskclass, pcInheritedFieldCount + 27,
					taskclass.versionId, s, 0);
		} else {
			taskclass.versionId = s;
		}
	}

	/**
	 * Returns a three-way answer, with null meaning unknown. An attached StateManager decides the
	 * answer when one is present.
	 */
	public Boolean pcIsDetached() {
		if (pcStateManager != null) {
			if (pcStateManager.isDetached()) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
		// Without a manager, any stored detached state other than the DESERIALIZED marker counts
		// as detached. The getter is called twice but reads the same field both times.
		if ((pcGetDetachedState() != null) && (pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
			return Boolean.TRUE;
		}
		// pcisDetachedStateDefinitive returns false, so an unmanaged instance with no usable
		// detached state gets null here.
		if (!pcisDetachedStateDefinitive()) {
			return null;
		} else {
			return Boolean.FALSE;
		}
	}

	private boolean pcisDetachedStateDefinitive() {
		// A constant that makes pcIsDetached report unknown rather than false.
		return false;
	}

	public Object pcGetDetachedState() {
		return pcDetachedState;
	}

	public void pcSetDetachedState(Object obj) {
		pcDetachedState = obj;
	}

	/**
	 * Returns the cached Class when one is given; otherwise loads it by name.
	 */
	static Class class$(String s, Class class1) {
		if (class1 != null) {
			return class1;
		} else {
			return class$(s);
		}
	}
	
	/**
	 * Never assigned in this class, so it keeps its default of 0. Every absolute field number
	 * therefore equals the local position in pcFieldNames.
	 */
	private static int pcInheritedFieldCount; 
	
	/**
	 * Alphabetical names whose positions define the field numbers. For example, "id" at position
	 * 14 is the number used by pcGetid, pcReplaceField and pcCopyKeyFieldsFromObjectId.
	 */
	private static String pcFieldNames[] = { 
		"activationTime",
		"delegationType",
		"expirationTime",
		"folders",
		"htsDeadlines",
		"htsEscalations",
		"htsImports",
		"htsPresentationElementsDescs",
		"htsPresentationElementsNames",
		"htsPresentationElementsParams",
		"htsPresentationElementsSubjs",
		"htsRenderings",
		"htsTaskClassProperties",
		"htsTaskPurgeConstraints",
		"id",
		"name",
		"operation",
		"outcome",
		"paramsExpressionLanguage",
		"peopleAssignments",
		"portType",
		"priority",
		"responseOperation",
		"responsePortType",
		"taskIconPath",
		"taskSubscriptions",
		"taskType",
		"versionId" };
	
	/**
	 * Cache filled by the first ternary in pcFieldTypes, so later entries reuse the same Class
	 * object instead of loading it again.
	 */
	static Class class$java$lang$String;
	
	/**
	 * Cache for java.util.List, filled the same way.
	 */
	static Class class$java$util$List;
	
	/**
	 * Parallel to pcFieldNames: String at positions 0 to 3, 14 to 24, 26 and 27, and List at 4 to
	 * 13 and 25. This matches which pc helpers use the string or the object variants.
	 */
	private static Class pcFieldTypes[] = { 
		class$java$lang$String == null ? (class$java$lang$String =
		class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$util$List == null ? (class$java$util$List =
				class$("java.util.List")) : class$java$util$List,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$String == null ? (class$java$lang$String =
				class$("java.lang.String")) : class$java$lang$String };
	
	/**
	 * One entry per managed field, in pcFieldNames order. These values are passed to PCRegistry
	 * unchanged, so they must stay aligned with the names and types.
	 */
	private static byte pcFieldFlags[] = { 
		26, 26, 26, 26, 10, 10, 5, 10, 10, 10, 10, 5, 10, 5, 26, 26, 26, 26, 26, 
				26, 26, 26, 26, 26, 26, 10, 26, 26 };
	
	/**
	 * Never assigned, so the class is registered with a null persistent superclass.
	 */
	private static Class pcPCSuperclass;
	
	/**
	 * Null means the instance is unmanaged, and every pc method checks for that. It is transient,
	 * so Java serialization does not carry it.
	 */
	protected transient StateManager pcStateManager;
	
	/**
	 * Never assigned here, so the class$ call in the static block falls through to loading the
	 * class by name.
	 */
	static Class class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskclass;
	
	/**
	 * Holds the state that pcIsDetached examines. It is transient and read and written only
	 * through pcGetDetachedState and pcSetDetachedState.
	 */
	private transient java.lang.Object pcDetachedState;

	static {
		// Runs after the static arrays above because Java initializes static members in textual
		// order. Moving this block above them would register null arrays. It also creates a
		// prototype through the no-argument constructor during class initialization.
		PCRegistry
				.register(
						class$
								("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass", class$com$ibm$norbevia$internal$hts$persist$dao$pojo$HTSTaskclass),
						pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSTaskclass", new HTSTaskclass());
	}

}
