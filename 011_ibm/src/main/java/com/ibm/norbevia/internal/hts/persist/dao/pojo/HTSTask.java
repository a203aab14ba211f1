/*
 * Maps one human task to the HTS_TASK table, holding its plain values and its links to users,
 * child tasks, roles, messages, threads, folders, deadlines, unsubscriptions and read-by records.
 * Every public getter and setter goes through a private static pcGet/pcSet helper. When no OpenJPA
 * StateManager is attached, the helper reads or writes the field directly. When one is attached,
 * the helper first tells the StateManager, so lazy loading and change tracking work. The add and
 * remove helpers keep the Java-side lists and back-references in step, and some removals also
 * delete the child row through a DAO from DAOFactory. Each persistent field has a fixed index
 * shared by pcFieldNames, pcFieldTypes, pcFieldFlags, the switch methods and the pc helpers, so
 * all of them must stay aligned.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.HTSImportDuplicate;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.HumanroleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.persistence.FetchAttribute;
import org.apache.openjpa.persistence.FetchGroup;
import org.apache.openjpa.persistence.FetchGroups;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * Named OpenJPA fetch groups list relationship fields to load together with the task when a query
 * enables that group. Each attribute name must match a field name in this class exactly, not a
 * getter or a column name.
 */
@FetchGroups(
{
	// The "deadlines" group loads only messages, creator and owner, while "general" also loads
	// threads, human roles and read-by records.
	@FetchGroup(
		name = "deadlines", 
		attributes = {
				@FetchAttribute(name = "htsMessages"), 
				@FetchAttribute (name = "createdBy"),
				@FetchAttribute (name = "actualOwner")
		}),
	@FetchGroup(
			name = "general", 
			attributes = {
			@FetchAttribute(name = "htsMessages"),
			@FetchAttribute (name = "createdBy"),
			@FetchAttribute (name = "htsThreads"),
			@FetchAttribute (name = "htsHumanRoles"),
			@FetchAttribute (name = "taskReadBys") 
			}
	)
})
@Entity
@Table(name="HTS_TASK")
public class HTSTask implements PersistedEquivalentLocator, PersistenceCapable {

	// Creates and stores an empty list on first use when the field is null, for example after
	// pcClearFields, so callers such as addFolder can always append. The set goes through
	// pcSettaskFolders, so a managed task records the change.
	public List<HTSFolder> getFolders() {
		if (pcGettaskFolders(this) == null) pcSettaskFolders(this, new ArrayList<HTSFolder>());
		return pcGettaskFolders(this);
	}

	public void setFolders(List<HTSFolder> folders) {
		pcSettaskFolders(this, folders);
	}

	// Scans only threads whose type string equals CommentType.USER.toString(). It returns null
	// only when the thread list is null. Otherwise it returns the chosen post, or null when no
	// user thread has posts.
	public HTSPost getLastComment() {
		List<HTSThread> threads = this.getHtsThreads();
		if(threads != null){
			HTSPost lastPost = null;
			//only user threads are considered
			for(HTSThread thread: threads){ 
				if(thread.getType().equals(CommentType.USER.toString())){
					List<HTSPost> posts = thread.getHtsPosts();
					// commentDate starts again as null for each thread, so the first post of every
					// user thread replaces lastPost. Example: user thread A has posts dated 100
					// and 300, and a later user thread C has one post dated 200. A yields 300,
					// then C resets the comparison and the method returns the post dated 200.
					Long commentDate = null;
					for(HTSPost post : posts){
						// The strict "<" keeps the earlier post in list order when two posts share
						// the same create date.
						if(commentDate == null || commentDate < post.getCreateDate()){
							lastPost = post;
							commentDate = post.getCreateDate();
						}
					}
				}
			}
			return lastPost;
		}
		return null;
	}

	// A folder is added only when no existing folder has the same name and the same task user. A
	// folder whose user is null never matches, so it is always added. On add, the folder gets a
	// fresh id from GuidUtils and a back-reference to this task.
	public void addFolder(HTSFolder folder) {
		if(this.getFolderByNameAndUser(folder.getFolderName(), folder.getHtsTaskuser()) == null){
			// The id is overwritten on every successful add, so any id the caller set is
			// discarded.
			folder.setId(GuidUtils.create());
			// The folder side is the owner of the mappedBy relationship, so without this
			// back-reference the link would not be written to the folder row.
			folder.setHtsTask(this);
			this.getFolders().add(folder);
		}
	}

	// Looks up a folder only by name and user, but removes the given object through List.remove.
	// That call relies on HTSFolder's equals, so the removed element can differ from the one found
	// by the lookup.
	public void removeFolder(HTSFolder folder) {
		if(this.getFolderByNameAndUser(folder.getFolderName(), folder.getHtsTaskuser()) != null){
			this.getFolders().remove(folder);
			// After the in-memory list drops the folder, the folder row is deleted explicitly
			// through the folder DAO. A folder with a null user is never matched, so this delete
			// is skipped for it.
			DAOFactory.getFactory().buildFolderDAO().delete(folder);
		}
	}

	// Returns null at once for a null name. Otherwise it returns the first folder whose name
	// equals folderName and whose user equals htsTaskuser by equals. A null htsTaskuser makes
	// every comparison fail, so the result is null.
	public HTSFolder getFolderByNameAndUser(String folderName, HTSTaskUser htsTaskuser) {
		if (null == folderName) return null;
		for (HTSFolder f : this.getFolders()) {
			if (folderName.equals(f.getFolderName()) && (null != htsTaskuser && htsTaskuser.equals(f.getHtsTaskuser()))) return f;
		}
		return null;
	}

	// Builds a TaskDAO query with three equality clauses: the creation timestamp, the creating
	// user and the name of this task. The DAO's result list is returned unchanged, and it can
	// contain this task itself if it is already stored. The util argument is not read.
	@Override
	public List<?> findPersistedEquivalents(DeploymentResources util) {

		TaskDAO dao =DAOFactory.getFactory().buildTaskDAO();
		Criteria criteria = dao.buildCriteria();

		criteria.getWhereClause().addWhereClause("Task.CreateDate","=",this.getCreatedOn());  
		criteria.getWhereClause().addWhereClause("Task.CreatedBy","=",this.getCreatedBy());  
		criteria.getWhereClause().addWhereClause("Task.Name","=",this.getName());

		return dao.findByCriteria(criteria);
	}

	// Returns the stored list directly, with no lazy creation, so after pcClearFields this can be
	// null until the StateManager loads the field.
	public List<HTSTask> getChildTasks() {
		return pcGetchildTasks(this);
	}

	public void setChildTasks(List<HTSTask> childTasks) {
		pcSetchildTasks(this, childTasks);
	}

	// A null child is ignored silently.
	public void addChildtask(HTSTask htsTask) throws HumanTaskServiceException {
		if(htsTask == null){
			return;
		}
		// The recursion check runs before the add. If it throws HumanTaskServiceException, the
		// child list stays unchanged.
		TaskUtil.checkForRecursion(this,htsTask);
		// The one-to-many mapping has no cascade, so the child task must be persisted on its own
		// for the join row in HTS_L_TASK_TASK to be stored.
		this.getChildTasks().add(htsTask);
	}

	// A no-argument constructor is required for JPA, and pcNewInstance and the class registration
	// also use it.
	public HTSTask() {
		super();
	}

	public String getTaskClassVersion() {
		return pcGettaskClassVersion(this);
	}

	public void setTaskClassVersion(String taskClassVersion) {
		pcSettaskClassVersion(this, taskClassVersion);
	}

	public String getOperation() {
		return pcGetoperation(this);
	}

	public void setOperation(String operation) {
		pcSetoperation(this, operation);
	}

	public void setTaskType(String taskType) {
		pcSettaskType(this, taskType);
	}

	// Primary key column taskId, at most 50 characters. No generation strategy is declared, so the
	// id must be set before the task is persisted. It is also the only input of equals and
	// hashCode.
	@Basic(optional = false)
	@Id
	@Column(name = "taskId", length = 50, nullable = false)
	private String id;

	@Basic(optional = true)
	@Column(name = "name", length = 250, nullable = true)
	private String name;

	@Basic(optional = false)
	@Column(name = "status", length = 250, nullable = false)
	private String status;

	@Basic
	@Column(name = "priority")
	private Integer priority;

	// Declared non-null in the column while the field stays optional at the JPA basic level, so a
	// null default locale only fails when the row is written.
	@Basic
	@Column(name = "defaultLocale", length = 10, nullable = false)
	private String defaultLocale;

	@Basic
	@Column(name = "operation", length = 250, nullable = false)
	private String operation;

	@Basic
	@Column(name = "taskClassVersion", length = 10, nullable = false)
	private String taskClassVersion;

	// Lazy many-to-one link to the owning user, held as a foreign key in column actualOwner.
	// HTSImportDuplicate(allow=true) marks this link for the import handling in the deployment
	// package.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "actualOwner")
	@Column(length = 50)
	@HTSImportDuplicate(allow=true) 
	private HTSTaskUser actualOwner;

	@Basic(optional = false)
	@Column(name = "taskType", length = 250, nullable = false)
	private String taskType;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "taskInitiator")
	@Column(length = 50)
	@HTSImportDuplicate(allow=true) 
	private HTSTaskUser taskInitiator;

	// Creation timestamp as a Long. It is one of the three values findPersistedEquivalents matches
	// on.
	@Basic(optional = false)
	@Column(name = "createdOn", nullable = false)
	private Long createdOn;

	@Basic(optional = true)
	@Column(name = "completedOn")
	private Long completedOn;

	// Mandatory link to the creating user. optional=false and nullable=false mean a task without a
	// creator cannot be stored.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "createdBy", nullable = false)
	@Column(length = 50)
	@HTSImportDuplicate(allow=true) 
	private HTSTaskUser createdBy;

	@Basic
	@Column(name = "activationTime")
	private Long activationTime;

	@Basic
	@Column(name = "expirationTime")
	private Long expirationTime;

	// Child tasks are linked through join table HTS_L_TASK_TASK. Column taskId holds this task's
	// key and childTskId holds the child's key. Without a cascade, persisting or removing this
	// task does not persist or remove its children.
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "HTS_L_TASK_TASK", joinColumns = { @JoinColumn(name = "taskId") }, inverseJoinColumns = { @JoinColumn(name = "childTskId", referencedColumnName = "taskId") })
	private List<HTSTask> childTasks = new ArrayList<HTSTask>();

	// cascade ALL makes persist, merge, remove and refresh of the task apply to its callback too,
	// so removing the task also removes the callback row.
	@OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY) 
	@JoinColumn(name = "callbackId")
	@Column(length = 50)
	private HTSCallback htsCallback;

	@Basic
	@Column(name = "timezoneId", length = 50)
	private String timezone;	

	// Defaults to true for tasks built in Java. pcClearFields sets it to null, so an instance
	// cleared and then loaded relies on the database value, which the column declares non-null.
	@Basic(optional = false)
	@Column(name = "isSkipable", nullable = false)
	private Boolean skipable = true;

	// The role side owns this relationship through its htsTask field. Adding to this list alone
	// does not link a role, which is why addHTSHumanRole also sets the back-reference.
	@OneToMany(mappedBy = "htsTask", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<HTSHumanRole> htsHumanRoles = new ArrayList<HTSHumanRole>();

	// Unlike the other lists this starts as null, and getHtsMessages returns it as is. A new task
	// therefore has no message list until one is set. With no fetch attribute, the JPA default for
	// one-to-many, lazy, applies.
	@OneToMany(mappedBy="task",cascade = { CascadeType.ALL }) 

	private List<HTSMessage> htsMessages = null;

	// Presentation elements are linked through join table HTS_L_TASK_PRESEL and cascade with the
	// task, so they are persisted and removed along with it.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@JoinTable(name = "HTS_L_TASK_PRESEL", joinColumns = { @JoinColumn(name = "taskId") }, inverseJoinColumns = { @JoinColumn(name = "presentationElementsId") })
	private List<HTSPresentationElements> htsPresentationElements = new ArrayList<HTSPresentationElements>();

	// Comment threads are linked through HTS_L_TASK_THREAD with full cascade. getLastComment reads
	// this list.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@JoinTable(name = "HTS_L_TASK_THREAD", joinColumns = { @JoinColumn(name = "taskId") }, inverseJoinColumns = { @JoinColumn(name = "threadId") })
			
	private List<HTSThread> htsThreads = new ArrayList<HTSThread>();

    // Deadline instances own the link through their htsTask field and cascade with the task.
    @OneToMany(mappedBy = "htsTask", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<HTSDeadlineInstance> deadlineInstances = new ArrayList<HTSDeadlineInstance>();

    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@JoinTable(name = "HTS_L_TASK_UNSUBSCRIBE", joinColumns = { @JoinColumn(name = "taskId") }, inverseJoinColumns = { @JoinColumn(name = "subscriptionId") })
	private List<HTSUnSubscription> unSubscriptions = new ArrayList<HTSUnSubscription>();

    // Read-by records are linked through HTS_L_TASK_READBY. The transient readBySet below caches
    // the user ids found in this list.
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@JoinTable(name = "HTS_L_TASK_READBY", joinColumns = { @JoinColumn(name = "taskId") }, inverseJoinColumns = { @JoinColumn(name = "taskReadById") })
	private List<HTSTaskReadBy> taskReadBys = new ArrayList<HTSTaskReadBy>();

	// OpenJPA increments this optimistic-lock version on each update. A stale copy whose version
	// no longer matches the row fails to commit.
	@Version 	
	private long modCount;


	public String getId() {
		return pcGetid(this);
	}

	public void setId(String id) {
		pcSetid(this, id);
	}


	public String getName() {
		return pcGetname(this);
	}

	public void setName(String name) {
		pcSetname(this, name);
	}

	public String getStatus() {
		return pcGetstatus(this);
	}

	public void setStatus(String status) {
		pcSetstatus(this, status);
	}

	public Integer getPriority() {
		return pcGetpriority(this);
	}

	public void setPriority(Integer priority) {
		pcSetpriority(this, priority);
	}

	public HTSTaskUser getTaskInitiator() {
		return pcGettaskInitiator(this);
	}

	public void setTaskInitiator(HTSTaskUser taskInitiator) {
		pcSettaskInitiator(this, taskInitiator);
	}

	public HTSTaskUser getActualOwner() {
		return pcGetactualOwner(this);
	}

	public void setActualOwner(HTSTaskUser actualOwner) {
		pcSetactualOwner(this, actualOwner);
	}

	public Long getCreatedOn() {
		return pcGetcreatedOn(this);
	}

	public void setCreatedOn(Long createdOn) {
		pcSetcreatedOn(this, createdOn);
	}

	public Long getCompletedOn() {
		return pcGetcompletedOn(this);
	}

	public void setCompletedOn(Long completedOn) {
		pcSetcompletedOn(this, completedOn);
	}

	public HTSTaskUser getCreatedBy() {
		return pcGetcreatedBy(this);
	}

	public void setCreatedBy(HTSTaskUser createdBy) {
		pcSetcreatedBy(this, createdBy);
	}

	public Long getActivationTime() {
		return pcGetactivationTime(this);
	}

	public void setActivationTime(Long activationTime) {
		pcSetactivationTime(this, activationTime);
	}

	public Long getExpirationTime() {
		return pcGetexpirationTime(this);
	}
	public void setExpirationTime(Long expirationTime) {
		pcSetexpirationTime(this, expirationTime);

	}
	// The task class is not a field of this entity. It is looked up on each call from the pojo
	// cache that AbstractContext exposes, passing this task.
	public HTSTaskclass getHtsTaskclass() {
		return AbstractContext.getPojoCache().getTaskClass(this);	
	}

	public HTSCallback getHtsCallback() {
		return pcGethtsCallback(this);
	}

	public void setHtsCallback(HTSCallback htsCallback) {
		pcSethtsCallback(this, htsCallback);
	}

	public String getTimezone() {
		return pcGettimezone(this);
	}

	public void setTimezone(String timezoneId) {
		pcSettimezone(this, timezoneId);
	}

	// The stored Boolean is unboxed to a primitive, so the getter reads the field through
	// pcGetskipable each time.
	public boolean isSkipable() {
		return pcGetskipable(this);
	}

	public void setSkipable(Boolean skipable) {
		pcSetskipable(this, skipable);
	}

	public List<HTSHumanRole> getHtsHumanRoles() {
		return pcGethtsHumanRoles(this);
	}

	public void setHtsHumanRoles(List<HTSHumanRole> htsHumanRole) {
		pcSethtsHumanRoles(this, htsHumanRole);
	}

	public List<HTSMessage> getHtsMessages() {
		return pcGethtsMessages(this);
	}

	public void setHtsMessages(List<HTSMessage> htsMessages) {
		pcSethtsMessages(this, htsMessages);
	}

	// Appends to the list and then points the role back at this task. Both steps are needed
	// because the role side owns the mappedBy relationship.
	public void addHTSHumanRole(HTSHumanRole htsHumanRole)
	{
		this.getHtsHumanRoles().add(htsHumanRole);
		htsHumanRole.setHtsTask(this);
	}

	// The role is removed from the list, then detached, then deleted. Cascade ALL on the list does
	// not remove a row only because it left the list, so the delete is done explicitly.
	public void removeHTSHumanrole(HTSHumanRole htsHumanRole)
	{
		this.getHtsHumanRoles().remove(htsHumanRole);
		htsHumanRole.setHtsTask(null);
		// Deletion goes through the HumanroleDAO built by DAOFactory, outside this entity's own
		// cascade.
		this.deleteHumanRole(htsHumanRole);
	}	
	
	public List<HTSPresentationElements> getHtsPresentationElements() {
		return pcGethtsPresentationElements(this);
	}

	public void setHtsPresentationElements(List<HTSPresentationElements> htsPresentationElements) {
		pcSethtsPresentationElements(this, htsPresentationElements);
	}

	public void addHTSPresentationElements(HTSPresentationElements htsPresentationElement)
	{
		this.getHtsPresentationElements().add(htsPresentationElement);
	}

	// Lazily creates the thread list when it is null, so addHTSThread and getLastComment can use
	// it without a null check.
	public List<HTSThread> getHtsThreads() {
		if(pcGethtsThreads(this) == null){
			pcSethtsThreads(this, new ArrayList<HTSThread>());
		}
		return pcGethtsThreads(this);
	}

	public void setHtsThreads(List<HTSThread> htsThread) {
		pcSethtsThreads(this, htsThread);
	}

	public void addHTSThread(HTSThread thread)
	{
		this.getHtsThreads().add(thread);
	}

	// The result depends on the task type of the task class from the pojo cache, not on this
	// task's own taskType column. The two can differ if they are set separately.
	public boolean isNotification() {
		boolean isNotification = false;

		// The constant is compared first, so a null task type on the task class yields false
		// instead of an exception. A null task class would still fail on getTaskType.
		if(TYPE.NOTIFICATION.getType().equals(this.getHtsTaskclass().getTaskType())) {
			isNotification = true;
		}

		return isNotification;
	}

	// Converts the stored string through the enum's valueOf. Any value other than exactly "TASK"
	// or "NOTIFICATION" makes valueOf throw IllegalArgumentException, and a null value throws
	// NullPointerException.
	public TYPE getTaskType() {
		return TYPE.valueOf(pcGettaskType(this));
	}

	// Each constant's type string equals its own name, so getType() and name() return the same
	// text and valueOf works on the stored strings.
	public static enum TYPE {
		TASK("TASK"), NOTIFICATION("NOTIFICATION");

		private String type;

		private TYPE(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	// Returns a new list, never null, holding the roles whose HTSRole role string equals the
	// requested role's string. The null check covers a list cleared by pcClearFields. Each role
	// must have a non-null HTSRole.
	public List<HTSHumanRole> getHumanroles(HTSRole.Roles role)
	{
		List<HTSHumanRole> humanroles = new ArrayList<HTSHumanRole>();
		if (this.getHtsHumanRoles() != null)
		{
			for(HTSHumanRole humanrole : this.getHtsHumanRoles())
			{
				// Roles are matched by their string value, not by enum identity or object
				// equality.
				if(humanrole.getHtsRole().getRole().equals(role.getRole()))
				{
					humanroles.add(humanrole);
				}
			}
		}
		return humanroles;
	}

	// The getter and setter names differ in plural form, but both use the same deadlineInstances
	// field at index 6.
	public List<HTSDeadlineInstance> getHtsDeadlineInstance() {
		return pcGetdeadlineInstances(this);
	}

	public void setHtsDeadlineInstances(List<HTSDeadlineInstance> deadlineInstance) {
		pcSetdeadlineInstances(this, deadlineInstance);
	}


	public void setUnSubscriptions(List<HTSUnSubscription> unsubscribers) {
		pcSetunSubscriptions(this, unsubscribers);
	}

	// Creates the unsubscription list on first use when it is null, as getFolders does.
	public List<HTSUnSubscription> getUnSubscriptions() {
		if(pcGetunSubscriptions(this) == null){
			pcSetunSubscriptions(this, new ArrayList<HTSUnSubscription>());
		}
		return pcGetunSubscriptions(this);
	}

    public void addUnSubscriber(HTSUnSubscription unSubscriber)
    {
        getUnSubscriptions().add(unSubscriber);
    }

    // Removes the entry from the list and then deletes its row through the subscription DAO. The
    // explicit delete is needed because leaving a join-table list does not remove the target row.
    public void removeUnSubscriber(HTSUnSubscription unSubscriber)
    {
        getUnSubscriptions().remove(unSubscriber);

        UnSubscriptionDAO subscriptionDao = DAOFactory.getFactory().buildSubscriptionDAO();
        subscriptionDao.delete(unSubscriber);
    }

	public List<HTSTaskReadBy> getTaskReadBys() {
		return pcGettaskReadBys(this);
	}

	// Replaces the read-by list and empties any cached set of user ids. The cache is not rebuilt
	// from the new list because it stays non-null.
	public void setTaskReadBys(List<HTSTaskReadBy> taskReadBy) {
		pcSettaskReadBys(this, taskReadBy);
		if (readBySet != null) {
			readBySet.clear();
		}
	}

	// Records a read only once per user id. Example: the first call for user id "u1" adds the
	// record and returns true, and a second record for "u1" is ignored and returns false. A record
	// whose user or user id is null is ignored and returns false.
	public boolean addTaskReadBy(HTSTaskReadBy taskReadBy) {
		boolean firstRead = false;
		// The duplicate check uses the cached id set rather than scanning the list. The set and
		// the list must therefore change together, which is why the next two statements always run
		// as a pair.
		if (taskReadBy.getUser() != null && taskReadBy.getUser().getId() != null &&
				!getReadBySet().contains(taskReadBy.getUser().getId())) {
			this.getTaskReadBys().add(taskReadBy);
			getReadBySet().add(taskReadBy.getUser().getId());
			firstRead = true;
		}
		return firstRead;
	}

	// On the first call, builds the id set from every record in the current read-by list. Later
	// calls return the same set, so records added to the list other than through addTaskReadBy are
	// not reflected in it.
	private Set <String> getReadBySet() {
		if (readBySet == null) {
			readBySet = new HashSet<String>();
			// Each existing record must have a non-null user for this loop to complete.
			for (HTSTaskReadBy readBy : getTaskReadBys()) {
				readBySet.add(readBy.getUser().getId());
			}
		}
		return readBySet;
	}

	private void deleteHumanRole(HTSHumanRole hRole)
	{
		HumanroleDAO humanRoleDao = DAOFactory.getFactory().buildHumanroleDAO();
		humanRoleDao.delete(hRole);
	}
	
	// Identity is the id alone. The argument must be an HTSTask with a non-null id equal to this
	// id, so two tasks that both have null ids are never equal.
	@Override
	public boolean equals(Object obj) {
		
		if(!(obj instanceof HTSTask)){
			return false;
		}
		HTSTask task = (HTSTask)obj;
		return (task.getId() != null && task.getId().equals(this.getId()));

	}

	// Uses id.hashCode(), so the id must be set before the task goes into a hash-based collection,
	// and it must not change while the task is there.
	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}

	public String getDefaultLocale() {
		return pcGetdefaultLocale(this);
	}

	public void setDefaultLocale(String defaultLocale) {
		pcSetdefaultLocale(this, defaultLocale);
	}

	// Folders own the link through their htsTask field and cascade with the task. getFolders
	// lazily creates this list when it is null.
	@OneToMany(mappedBy = "htsTask", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<HTSFolder> taskFolders = new ArrayList<HTSFolder>();

	// Transient cache of user ids that have read the task. It is not mapped to a column and is
	// built on demand by getReadBySet.
	private Set <String> readBySet;
	/* PCENHANCED-START */
	public int pcGetEnhancementContractVersion()
	{
		// Fixed value that the runtime reads through this method. No field affects it.
		return 1674154;
	}
	// Resets every persistent field to null, or to 0 for modCount, including the lists that
	// normally start empty. This lets the StateManager fill the fields itself. Getters without
	// lazy creation then return null until the field is loaded.
	protected void pcClearFields()
	{
		activationTime=null;
		actualOwner=null;
		childTasks=null;
		completedOn=null;
		createdBy=null;
		createdOn=null;
		deadlineInstances=null;
		defaultLocale=null;
		expirationTime=null;
		htsCallback=null;
		htsHumanRoles=null;
		htsMessages=null;
		htsPresentationElements=null;
		htsThreads=null;
		id=null;
		modCount=0L;
		name=null;
		operation=null;
		priority=null;
		skipable=null;
		status=null;
		taskClassVersion=null;
		taskFolders=null;
		taskInitiator=null;
		taskReadBys=null;
		taskType=null;
		timezone=null;
		unSubscriptions=null;
	}
	// Copies one field by its index from another instance. The case numbers follow the
	// alphabetical order of pcFieldNames, for example 14 is id and 15 is modCount. An unknown
	// index throws IllegalArgumentException.
	protected void pcCopyField(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask other, int index)
	{
		switch (index)
		{
		default:
			throw new IllegalArgumentException();
		case 0:
			this.activationTime=other.activationTime;
			return;
		case 1:
			this.actualOwner=other.actualOwner;
			return;
		case 2:
			this.childTasks=other.childTasks;
			return;
		case 3:
			this.completedOn=other.completedOn;
			return;
		case 4:
			this.createdBy=other.createdBy;
			return;
		case 5:
			this.createdOn=other.createdOn;
			return;
		case 6:
			this.deadlineInstances=other.deadlineInstances;
			return;
		case 7:
			this.defaultLocale=other.defaultLocale;
			return;
		case 8:
			this.expirationTime=other.expirationTime;
			return;
		case 9:
			this.htsCallback=other.htsCallback;
			return;
		case 10:
			this.htsHumanRoles=other.htsHumanRoles;
			return;
		case 11:
			this.htsMessages=other.htsMessages;
			return;
		case 12:
			this.htsPresentationElements=other.htsPresentationElements;
			return;
		case 13:
			this.htsThreads=other.htsThreads;
			return;
		case 14:
			this.id=other.id;
			return;
		case 15:
			this.modCount=other.modCount;
			return;
		case 16:
			this.name=other.name;
			return;
		case 17:
			this.operation=other.operation;
			return;
		case 18:
			this.priority=other.priority;
			return;
		case 19:
			this.skipable=other.skipable;
			return;
		case 20:
			this.status=other.status;
			return;
		case 21:
			this.taskClassVersion=other.taskClassVersion;
			return;
		case 22:
			this.taskFolders=other.taskFolders;
			return;
		case 23:
			this.taskInitiator=other.taskInitiator;
			return;
		case 24:
			this.taskReadBys=other.taskReadBys;
			return;
		case 25:
			this.taskType=other.taskType;
			return;
		case 26:
			this.timezone=other.timezone;
			return;
		case 27:
			this.unSubscriptions=other.unSubscriptions;
			return;
		}
	}
	// Both instances must share the same non-null StateManager. A mismatch throws
	// IllegalArgumentException, and a null manager throws IllegalStateException, before any field
	// is copied.
	public void pcCopyFields(Object other, int[] indices)
	{
		com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task = (com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask) other;
		if (task.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		if (this.pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < indices.length; i++)
			pcCopyField(task, indices[i]);
	}
	// Asks the StateManager for a new value of one field and stores it directly, bypassing the
	// pcSet helpers. This is how loaded or refreshed values come in without being recorded as
	// changes.
	public void pcReplaceField(int index)
	{
		switch (index)
		{
		default:
			throw new IllegalArgumentException();
		case 0:
			this.activationTime = ((java.lang.Long) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 1:
			this.actualOwner = ((com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 2:
			this.childTasks = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 3:
			this.completedOn = ((java.lang.Long) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 4:
			this.createdBy = ((com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 5:
			this.createdOn = ((java.lang.Long) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 6:
			this.deadlineInstances = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 7:
			this.defaultLocale = this.pcStateManager.replaceStringField(this, index);
			return;
		case 8:
			this.expirationTime = ((java.lang.Long) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 9:
			this.htsCallback = ((com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 10:
			this.htsHumanRoles = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 11:
			this.htsMessages = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 12:
			this.htsPresentationElements = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 13:
			this.htsThreads = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 14:
			this.id = this.pcStateManager.replaceStringField(this, index);
			return;
		case 15:
			// Receiving the version value also sets pcVersionInit. pcIsDetached later uses that
			// flag to treat the instance as having been persistent even when the version is 0.
			this.modCount = this.pcStateManager.replaceLongField(this, index);
			this.pcVersionInit = true;
			return;
		case 16:
			this.name = this.pcStateManager.replaceStringField(this, index);
			return;
		case 17:
			this.operation = this.pcStateManager.replaceStringField(this, index);
			return;
		case 18:
			this.priority = ((java.lang.Integer) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 19:
			this.skipable = ((java.lang.Boolean) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 20:
			this.status = this.pcStateManager.replaceStringField(this, index);
			return;
		case 21:
			this.taskClassVersion = this.pcStateManager.replaceStringField(this, index);
			return;
		case 22:
			this.taskFolders = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 23:
			this.taskInitiator = ((com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 24:
			this.taskReadBys = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		case 25:
			this.taskType = this.pcStateManager.replaceStringField(this, index);
			return;
		case 26:
			this.timezone = this.pcStateManager.replaceStringField(this, index);
			return;
		case 27:
			this.unSubscriptions = ((java.util.List) this.pcStateManager.replaceObjectField(this, index));
			return;
		}
	}
	// Applies pcReplaceField in array order. An invalid index stops the loop with the fields
	// before it already replaced.
	public void pcReplaceFields(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
			pcReplaceField(indices[i]);
	}
	// Passes the current raw value of one field to the StateManager, choosing the typed call that
	// matches the field's kind: string, long or object.
	public void pcProvideField(int index)
	{
		switch (index)
		{
		default:
			throw new IllegalArgumentException();
		case 0:
			this.pcStateManager.providedObjectField(this, index, this.activationTime);
			return;
		case 1:
			this.pcStateManager.providedObjectField(this, index, this.actualOwner);
			return;
		case 2:
			this.pcStateManager.providedObjectField(this, index, this.childTasks);
			return;
		case 3:
			this.pcStateManager.providedObjectField(this, index, this.completedOn);
			return;
		case 4:
			this.pcStateManager.providedObjectField(this, index, this.createdBy);
			return;
		case 5:
			this.pcStateManager.providedObjectField(this, index, this.createdOn);
			return;
		case 6:
			this.pcStateManager.providedObjectField(this, index, this.deadlineInstances);
			return;
		case 7:
			this.pcStateManager.providedStringField(this, index, this.defaultLocale);
			return;
		case 8:
			this.pcStateManager.providedObjectField(this, index, this.expirationTime);
			return;
		case 9:
			this.pcStateManager.providedObjectField(this, index, this.htsCallback);
			return;
		case 10:
			this.pcStateManager.providedObjectField(this, index, this.htsHumanRoles);
			return;
		case 11:
			this.pcStateManager.providedObjectField(this, index, this.htsMessages);
			return;
		case 12:
			this.pcStateManager.providedObjectField(this, index, this.htsPresentationElements);
			return;
		case 13:
			this.pcStateManager.providedObjectField(this, index, this.htsThreads);
			return;
		case 14:
			this.pcStateManager.providedStringField(this, index, this.id);
			return;
		case 15:
			this.pcStateManager.providedLongField(this, index, this.modCount);
			return;
		case 16:
			this.pcStateManager.providedStringField(this, index, this.name);
			return;
		case 17:
			this.pcStateManager.providedStringField(this, index, this.operation);
			return;
		case 18:
			this.pcStateManager.providedObjectField(this, index, this.priority);
			return;
		case 19:
			this.pcStateManager.providedObjectField(this, index, this.skipable);
			return;
		case 20:
			this.pcStateManager.providedStringField(this, index, this.status);
			return;
		case 21:
			this.pcStateManager.providedStringField(this, index, this.taskClassVersion);
			return;
		case 22:
			this.pcStateManager.providedObjectField(this, index, this.taskFolders);
			return;
		case 23:
			this.pcStateManager.providedObjectField(this, index, this.taskInitiator);
			return;
		case 24:
			this.pcStateManager.providedObjectField(this, index, this.taskReadBys);
			return;
		case 25:
			this.pcStateManager.providedStringField(this, index, this.taskType);
			return;
		case 26:
			this.pcStateManager.providedStringField(this, index, this.timezone);
			return;
		case 27:
			this.pcStateManager.providedObjectField(this, index, this.unSubscriptions);
			return;
		}
	}

	public void pcProvideFields(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
			pcProvideField(indices[i]);
	}

	// Each of the following state queries returns a neutral answer, such as null or false, when no
	// StateManager is attached, and otherwise delegates to it.
	public Object pcFetchObjectId()
	{
		return this.pcStateManager == null ? null : this.pcStateManager.fetchObjectId();
	}

	public Object pcGetGenericContext()
	{
		return this.pcStateManager == null ? null : this.pcStateManager.getGenericContext();
	}

	public StateManager pcGetStateManager()
	{
		return this.pcStateManager;
	}

	// Without a StateManager the version is the raw modCount, boxed as a Long. With one, the
	// manager's version is returned.
	public Object pcGetVersion()
	{
		return this.pcStateManager == null ? new Long(this.modCount) : this.pcStateManager.getVersion();
	}

	public boolean pcIsDeleted()
	{
		return this.pcStateManager == null ? false : this.pcStateManager.isDeleted();
	}

	// RedefinitionHelper.dirtyCheck runs before isDirty, so the manager can compare fields before
	// it answers.
	public boolean pcIsDirty()
	{
		if (this.pcStateManager != null) {
			StateManager stateManager = this.pcStateManager;
			RedefinitionHelper.dirtyCheck(stateManager);
			return stateManager.isDirty();
		}
		return false;
	}

	public boolean pcIsNew()
	{
		return this.pcStateManager == null ? false : this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent()
	{
		return this.pcStateManager == null ? false : this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional()
	{
		return this.pcStateManager == null ? false : this.pcStateManager.isTransactional();
	}

	public boolean pcSerializing()
	{
		return this.pcStateManager == null ? false : this.pcStateManager.serializing();
	}

	public void pcDirty(String fieldName)
	{
		if (this.pcStateManager == null)
			return;
		this.pcStateManager.dirty(fieldName);
	}

	// When a manager is already attached, it decides its own replacement through
	// replaceStateManager. Only an unmanaged instance takes the new manager directly.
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

	// Object ids for this class are StringId values made by pcNewObjectIdInstance from the id
	// field. Both variants of this method throw InternalException on every call.
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid)
	{
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid)
	{
		throw new InternalException();
	}

	// Casts the object id to StringId, so any other id type throws ClassCastException. The key
	// goes to the consumer at the id field's absolute index.
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid)
	{
		StringId stringId = (StringId) oid;
		// Example: pcInheritedFieldCount is 0 and id sits at position 14 of pcFieldNames, so the
		// id is stored at index 14.
		consumer.storeStringField(14 + pcInheritedFieldCount, stringId.getId());
	}

	// Writes the key straight into the field, bypassing the StateManager. pcNewInstance uses this
	// while building a fresh instance.
	public void pcCopyKeyFieldsFromObjectId(Object oid)
	{
		StringId stringId = (StringId) oid;
		this.id = stringId.getId();
	}

	// Wraps the current id in a StringId tagged with this class. The class object is resolved once
	// and cached in htsTaskClass.
	public Object pcNewObjectIdInstance()
	{
		return new StringId(htsTaskClass != null ? htsTaskClass : (htsTaskClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask")), this.id);
	}

	// The key must be a String. Any other type makes the cast throw ClassCastException.
	public Object pcNewObjectIdInstance(Object key)
	{
		return new StringId(htsTaskClass != null ? htsTaskClass : (htsTaskClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask")), (String) key);
	}

	// Builds a blank instance for the runtime. With clear set, pcClearFields runs first, so the
	// initial empty lists and the skipable default are replaced by null. The manager is assigned
	// directly, not through pcReplaceStateManager.
	public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clear)
	{
		com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task = new HTSTask();
		if (clear)
			task.pcClearFields();
		task.pcStateManager = stateManager;
		return task;
	}

	// Same as the method above, and it also copies the primary key from the StringId object id
	// into the new instance.
	public PersistenceCapable pcNewInstance(StateManager stateManager, Object oid, boolean clear) {
		com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task = new HTSTask();
		if (clear)
			task.pcClearFields();
		task.pcStateManager = stateManager;
		task.pcCopyKeyFieldsFromObjectId(oid);
		return task;
	}

	// Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error. This lets the
	// static initializers use the method without catch blocks.
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// This read pattern is shared by every pcGet helper: an unmanaged instance returns the field
	// directly, and a managed one first calls accessingField so a lazy field can be loaded before
	// it is read.
	private static final Long pcGetactivationTime(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.activationTime;
		// The absolute index is the inherited field count plus the field's position in
		// pcFieldNames, here 0 + 0 for activationTime.
		int i = pcInheritedFieldCount + 0;
		task.pcStateManager.accessingField(i);
		return task.activationTime;
	}

	// This write pattern is shared by every pcSet helper: an unmanaged instance assigns the field
	// directly, and a managed one hands the old and new values to the StateManager without
	// assigning here.
	private static final void pcSetactivationTime(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Long value)
	{
		if (task.pcStateManager == null) {
			task.activationTime = value;
			return;
		}
		int i = pcInheritedFieldCount + 0;
		// For a managed instance this helper does not write the field itself. The StateManager
		// applies the value, for example through pcReplaceField.
		task.pcStateManager.settingObjectField(task, i, task.activationTime, value, 0);
	}

	private static final HTSTaskUser pcGetactualOwner(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.actualOwner;
		int i = pcInheritedFieldCount + 1;
		task.pcStateManager.accessingField(i);
		return task.actualOwner;
	}

	private static final void pcSetactualOwner(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, HTSTaskUser value)
	{
		if (task.pcStateManager == null) {
			task.actualOwner = value;
			return;
		}
		int i = pcInheritedFieldCount + 1;

		task.pcStateManager.settingObjectField(task, i, task.actualOwner, value, 0);
	}

	private static final List pcGetchildTasks(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.childTasks;
		int i = pcInheritedFieldCount + 2;
		task.pcStateManager.accessingField(i);
		return task.childTasks;
	}

	private static final void pcSetchildTasks(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.childTasks = value;
			return;
		}
		int i = pcInheritedFieldCount + 2;

		task.pcStateManager.settingObjectField(task, i, task.childTasks, value, 0);
	}

	private static final Long pcGetcompletedOn(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.completedOn;
		int i = pcInheritedFieldCount + 3;
		task.pcStateManager.accessingField(i);
		return task.completedOn;
	}

	private static final void pcSetcompletedOn(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Long value)
	{
		if (task.pcStateManager == null) {
			task.completedOn = value;
			return;
		}
		int i = pcInheritedFieldCount + 3;

		task.pcStateManager.settingObjectField(task, i, task.completedOn, value, 0);
	}

	private static final HTSTaskUser pcGetcreatedBy(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.createdBy;
		int i = pcInheritedFieldCount + 4;
		task.pcStateManager.accessingField(i);
		return task.createdBy;
	}

	private static final void pcSetcreatedBy(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, HTSTaskUser value)
	{
		if (task.pcStateManager == null) {
			task.createdBy = value;
			return;
		}
		int i = pcInheritedFieldCount + 4;

		task.pcStateManager.settingObjectField(task, i, task.createdBy, value, 0);
	}

	private static final Long pcGetcreatedOn(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.createdOn;
		int i = pcInheritedFieldCount + 5;
		task.pcStateManager.accessingField(i);
		return task.createdOn;
	}

	private static final void pcSetcreatedOn(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Long value)
	{
		if (task.pcStateManager == null) {
			task.createdOn = value;
			return;
		}
		int i = pcInheritedFieldCount + 5;

		task.pcStateManager.settingObjectField(task, i, task.createdOn, value, 0);
	}

	private static final List pcGetdeadlineInstances(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null) {
			return task.deadlineInstances;
		}
		int i = pcInheritedFieldCount + 6;
		task.pcStateManager.accessingField(i);
		return task.deadlineInstances;
	}

	private static final void pcSetdeadlineInstances(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.deadlineInstances = value;
			return;
		}
		int i = pcInheritedFieldCount + 6;

		task.pcStateManager.settingObjectField(task, i, task.deadlineInstances, value, 0);
	}

	private static final String pcGetdefaultLocale(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.defaultLocale;
		int i = pcInheritedFieldCount + 7;
		task.pcStateManager.accessingField(i);
		return task.defaultLocale;
	}

	private static final void pcSetdefaultLocale(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.defaultLocale = value;
			return;
		}
		int i = pcInheritedFieldCount + 7;

		task.pcStateManager.settingStringField(task, i, task.defaultLocale, value, 0);
	}

	private static final Long pcGetexpirationTime(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.expirationTime;
		int i = pcInheritedFieldCount + 8;
		task.pcStateManager.accessingField(i);
		return task.expirationTime;
	}

	private static final void pcSetexpirationTime(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Long value)
	{
		if (task.pcStateManager == null) {
			task.expirationTime = value;
			return;
		}
		int i = pcInheritedFieldCount + 8;

		task.pcStateManager.settingObjectField(task, i, task.expirationTime, value, 0);
	}

	private static final HTSCallback pcGethtsCallback(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.htsCallback;
		int i = pcInheritedFieldCount + 9;
		task.pcStateManager.accessingField(i);
		return task.htsCallback;
	}

	private static final void pcSethtsCallback(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, HTSCallback value)
	{
		if (task.pcStateManager == null) {
			task.htsCallback = value;
			return;
		}
		int i = pcInheritedFieldCount + 9;

		task.pcStateManager.settingObjectField(task, i, task.htsCallback, value, 0);
	}

	private static final List pcGethtsHumanRoles(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.htsHumanRoles;
		int i = pcInheritedFieldCount + 10;
		task.pcStateManager.accessingField(i);
		return task.htsHumanRoles;
	}

	private static final void pcSethtsHumanRoles(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.htsHumanRoles = value;
			return;
		}
		int i = pcInheritedFieldCount + 10;

		task.pcStateManager.settingObjectField(task, i, task.htsHumanRoles, value, 0);
	}

	private static final List pcGethtsMessages(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null) {
			return task.htsMessages;
		}
		int i = pcInheritedFieldCount + 11;
		task.pcStateManager.accessingField(i);
		return task.htsMessages;
	}

	private static final void pcSethtsMessages(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.htsMessages = value;
			return;
		}
		int i = pcInheritedFieldCount + 11;

		task.pcStateManager.settingObjectField(task, i, task.htsMessages, value, 0);
	}

	private static final List pcGethtsPresentationElements(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null) {
			return task.htsPresentationElements;
		}
		int i = pcInheritedFieldCount + 12;
		task.pcStateManager.accessingField(i);
		return task.htsPresentationElements;
	}

	private static final void pcSethtsPresentationElements(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.htsPresentationElements = value;
			return;
		}
		int i = pcInheritedFieldCount + 12;

		task.pcStateManager.settingObjectField(task, i, task.htsPresentationElements, value, 0);
	}

	private static final List pcGethtsThreads(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.htsThreads;
		int i = pcInheritedFieldCount + 13;
		task.pcStateManager.accessingField(i);
		return task.htsThreads;
	}

	private static final void pcSethtsThreads(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.htsThreads = value;
			return;
		}
		int i = pcInheritedFieldCount + 13;

		task.pcStateManager.settingObjectField(task, i, task.htsThreads, value, 0);
	}

	// Reads the primary key with the same lazy-load notice as any other field, so equals and
	// hashCode also pass through the StateManager.
	private static final String pcGetid(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.id;
		int i = pcInheritedFieldCount + 14;
		task.pcStateManager.accessingField(i);
		return task.id;
	}

	private static final void pcSetid(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.id = value;
			return;
		}
		int i = pcInheritedFieldCount + 14;

		task.pcStateManager.settingStringField(task, i, task.id, value, 0);
	}

	private static final long pcGetmodCount(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.modCount;
		int i = pcInheritedFieldCount + 15;
		task.pcStateManager.accessingField(i);
		return task.modCount;
	}

	// Sets the version field. No public setter in this class calls it.
	private static final void pcSetmodCount(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, long value)
	{
		if (task.pcStateManager == null) {
			task.modCount = value;
			// An unmanaged version write also sets pcVersionInit, matching pcReplaceField case 15.
			task.pcVersionInit = true;
			return;
		}
		int i = pcInheritedFieldCount + 15;

		task.pcStateManager.settingLongField(task, i, task.modCount, value, 0);
	}

	private static final String pcGetname(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.name;
		int i = pcInheritedFieldCount + 16;
		task.pcStateManager.accessingField(i);
		return task.name;
	}

	private static final void pcSetname(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.name = value;
			return;
		}
		int i = pcInheritedFieldCount + 16;

		task.pcStateManager.settingStringField(task, i, task.name, value, 0);
	}

	private static final String pcGetoperation(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.operation;
		int i = pcInheritedFieldCount + 17;
		task.pcStateManager.accessingField(i);
		return task.operation;
	}

	private static final void pcSetoperation(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.operation = value;
			return;
		}
		int i = pcInheritedFieldCount + 17;

		task.pcStateManager.settingStringField(task, i, task.operation, value, 0);
	}

	private static final Integer pcGetpriority(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.priority;
		int i = pcInheritedFieldCount + 18;
		task.pcStateManager.accessingField(i);
		return task.priority;
	}

	private static final void pcSetpriority(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Integer value)
	{
		if (task.pcStateManager == null) {
			task.priority = value;
			return;
		}
		int i = pcInheritedFieldCount + 18;

		task.pcStateManager.settingObjectField(task, i, task.priority, value, 0);
	}

	private static final Boolean pcGetskipable(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.skipable;
		int i = pcInheritedFieldCount + 19;
		task.pcStateManager.accessingField(i);
		return task.skipable;
	}

	private static final void pcSetskipable(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, Boolean value)
	{
		if (task.pcStateManager == null) {
			task.skipable = value;
			return;
		}
		int i = pcInheritedFieldCount + 19;

		task.pcStateManager.settingObjectField(task, i, task.skipable, value, 0);
	}

	private static final String pcGetstatus(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.status;
		int i = pcInheritedFieldCount + 20;
		task.pcStateManager.accessingField(i);
		return task.status;
	}

	private static final void pcSetstatus(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.status = value;
			return;
		}
		int i = pcInheritedFieldCount + 20;

		task.pcStateManager.settingStringField(task, i, task.status, value, 0);
	}

	private static final String pcGettaskClassVersion(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.taskClassVersion;
		int i = pcInheritedFieldCount + 21;
		task.pcStateManager.accessingField(i);
		return task.taskClassVersion;
	}

	private static final void pcSettaskClassVersion(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.taskClassVersion = value;
			return;
		}
		int i = pcInheritedFieldCount + 21;

		task.pcStateManager.settingStringField(task, i, task.taskClassVersion, value, 0);
	}

	private static final List pcGettaskFolders(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.taskFolders;
		int i = pcInheritedFieldCount + 22;
		task.pcStateManager.accessingField(i);
		return task.taskFolders;
	}

	private static final void pcSettaskFolders(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.taskFolders = value;
			return;
		}
		int i = pcInheritedFieldCount + 22;

		task.pcStateManager.settingObjectField(task, i, task.taskFolders, value, 0);
	}

	private static final HTSTaskUser pcGettaskInitiator(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.taskInitiator;
		int i = pcInheritedFieldCount + 23;
		task.pcStateManager.accessingField(i);
		return task.taskInitiator;
	}

	private static final void pcSettaskInitiator(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, HTSTaskUser value)
	{
		if (task.pcStateManager == null) {
			task.taskInitiator = value;
			return;
		}
		int i = pcInheritedFieldCount + 23;

		task.pcStateManager.settingObjectField(task, i, task.taskInitiator, value, 0);
	}

	private static final List pcGettaskReadBys(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.taskReadBys;
		int i = pcInheritedFieldCount + 24;
		task.pcStateManager.accessingField(i);
		return task.taskReadBys;
	}

	private static final void pcSettaskReadBys(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.taskReadBys = value;
			return;
		}
		int i = pcInheritedFieldCount + 24;

		task.pcStateManager.settingObjectField(task, i, task.taskReadBys, value, 0);
	}

	private static final String pcGettaskType(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.taskType;
		int i = pcInheritedFieldCount + 25;
		task.pcStateManager.accessingField(i);
		return task.taskType;
	}

	private static final void pcSettaskType(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.taskType = value;
			return;
		}
		int i = pcInheritedFieldCount + 25;

		task.pcStateManager.settingStringField(task, i, task.taskType, value, 0);
	}

	private static final String pcGettimezone(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.timezone;
		int i = pcInheritedFieldCount + 26;
		task.pcStateManager.accessingField(i);
		return task.timezone;
	}

	private static final void pcSettimezone(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, String value)
	{
		if (task.pcStateManager == null) {
			task.timezone = value;
			return;
		}
		int i = pcInheritedFieldCount + 26;

		task.pcStateManager.settingStringField(task, i, task.timezone, value, 0);
	}

	private static final List pcGetunSubscriptions(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task)
	{
		if (task.pcStateManager == null)
			return task.unSubscriptions;
		int i = pcInheritedFieldCount + 27;
		task.pcStateManager.accessingField(i);
		return task.unSubscriptions;
	}

	private static final void pcSetunSubscriptions(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask task, List value)
	{
		if (task.pcStateManager == null) {
			task.unSubscriptions = value;
			return;
		}
		int i = pcInheritedFieldCount + 27;

		task.pcStateManager.settingObjectField(task, i, task.unSubscriptions, value, 0);
	}

	// Must equal the number of entries in pcFieldNames, pcFieldTypes and pcFieldFlags, which is 28
	// for indices 0 to 27.
	protected static int pcGetManagedFieldCount()
	{
		return 28;
	}

	// Returns TRUE or FALSE from the StateManager when one is attached. An unmanaged instance
	// counts as detached when it holds detached state other than DESERIALIZED, a non-zero version
	// or pcVersionInit.
	public Boolean pcIsDetached()
	{
		if (this.pcStateManager != null) {
			if (this.pcStateManager.isDetached())
				return Boolean.TRUE;
			return Boolean.FALSE;
		}
		if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
			return Boolean.TRUE;
		// A non-zero version means the instance was loaded from or flushed to the database at some
		// point.
		if (this.modCount != 0L)
			return Boolean.TRUE;
		if (this.pcVersionInit)
			return Boolean.TRUE;
		// null means the detached status cannot be decided. Example: a fresh new HTSTask() has no
		// manager, no detached state, modCount 0 and pcVersionInit false, so it returns null.
		return null;
	}

	public Object pcGetDetachedState()
	{
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object detachedState)
	{
		this.pcDetachedState = detachedState;
	}

	// Set when the version field receives a value, even 0. It is transient, so it is not
	// serialized with the instance.
	protected transient boolean pcVersionInit;
	// Null while the instance is unmanaged. Every pc helper branches on this reference.
	protected transient StateManager pcStateManager;
	// Holds the detached state that the runtime stores through pcSetDetachedState. pcIsDetached
	// reads it when no manager is attached.
	private transient Object pcDetachedState;
	// The alphabetical field names whose positions define every field index used above. Adding or
	// renaming a persistent field means updating this array, pcFieldTypes, pcFieldFlags, every
	// switch and every helper index together.
	private static String[] pcFieldNames = { "activationTime", "actualOwner", "childTasks", "completedOn", "createdBy", "createdOn", "deadlineInstances", "defaultLocale", "expirationTime", "htsCallback", "htsHumanRoles", "htsMessages", "htsPresentationElements", "htsThreads", "id", "modCount", "name", "operation", "priority", "skipable", "status", "taskClassVersion", "taskFolders", "taskInitiator", "taskReadBys", "taskType", "timezone", "unSubscriptions" };

	// One flag entry per field, in the same order as pcFieldNames and passed unchanged to
	// PCRegistry.register.
	private static byte[] pcFieldFlags = { 26, 5, 5, 26, 5, 26, 5, 26, 26, 5, 5, 5, 5, 5, 26, 21, 26, 26, 26, 26, 26, 26, 5, 5, 5, 26, 26, 5 };

	private static Class pcPCSuperclass;
	// Zero because pcPCSuperclass stays null and no persistent superclass adds fields, so relative
	// and absolute indices are equal.
	private static int pcInheritedFieldCount = 0;
	static Class longClass;
	static Class htsTaskUserClass;
	static Class listClass;
	static Class stringClass;
	static Class htsCallbackClass;
	static Class integerClass;
	static Class booleanClass;
	static Class htsTaskClass;

	// Types in pcFieldNames order. modCount uses the primitive long.class, while the wrapper-typed
	// fields use their boxed classes. The static class caches are declared above, so they are
	// already in place when this initializer runs.
	private static Class[] pcFieldTypes = {
		longClass != null ? longClass : (longClass = classForName("java.lang.Long")),
		htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		longClass != null ? longClass : (longClass = classForName("java.lang.Long")),
		htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser")),
		longClass != null ? longClass : (longClass = classForName("java.lang.Long")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		longClass != null ? longClass : (longClass = classForName("java.lang.Long")),
		htsCallbackClass != null ? htsCallbackClass : (htsCallbackClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		long.class,
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
		booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		htsTaskUserClass != null ? htsTaskUserClass : (htsTaskUserClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
		listClass != null ? listClass : (listClass = classForName("java.util.List")) };

	// registers the field metadata of this class with the OpenJPA runtime
	static
	{
		// Runs after all the static arrays above are set, because static initializers run in
		// declaration order. It builds one HTSTask with the no-argument constructor during class
		// initialization and passes it to the registry as a sample instance.
		PCRegistry.register(htsTaskClass != null ? htsTaskClass : (htsTaskClass = classForName("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HTSTask", new HTSTask());
	}
	/* PCENHANCED-END */

}
