/*
 * Holds the state that one human-task API request carries through its handler chain. The envelope
 * constructor reads the header and takes the operation element from the body. Handlers then store
 * and read the persisted task, the response object, overrides, the owner-change flag and per-task
 * or per-token role and group caches. The calling user, their roles and groups, the input message
 * and the timings are resolved lazily. The transaction handler and thread properties are kept per
 * thread, while the pojo cache and performance data are static and shared by every context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.jsmcommon.util.HashList;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.jsmcommon.util.LocaleUtil;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskOverrides;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PojoCache;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.BiBusHeaderUtilities;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.perf.HtsPerfData;
import com.ibm.norbevia.internal.hts.util.perf.OperationTimings;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class AbstractContext implements IAbstractContext
{

	private BIBusEnvelope m_request;
	private StateManagement m_statusManagement;
	private List<IAbstractContext> createContexts = new ArrayList<IAbstractContext>();
	private Headers m_header;
	private String m_operationName;
	private String m_parentOperationName;
	private Element m_operation;
	private Boolean m_ownerChanged = Boolean.FALSE;
	private HTSTaskUser m_user;
	private Headers m_responseHeader;
	private Object m_apiResponseObject;
	private HTSTask m_persistedTask;
	private Set<String> m_currentGroupsAndRoles;
	/**
	 * One slot per thread, read and written by both the instance and the static accessors, so
	 * every context on a thread sees the same transaction handler.
	 */
	private static ThreadLocal<ITransactionHandler> m_currentTransaction = new ThreadLocal<ITransactionHandler>();
	private XmlObject apiObject;

	/**
	 * This map and the two token maps below are per-context caches, and their getters return null
	 * for keys never set.
	 */
	private HashMap<String, List<HTSRole.Roles>> m_rolesForTask = new HashMap<String, List<HTSRole.Roles>>();

	private HashMap<String, Set<String>> m_groupsForToken = new HashMap<String, Set<String>>();
	private HashMap<String, Set<String>> m_expandedForToken = new HashMap<String, Set<String>>();
	/**
	 * Holds copies of changed human roles grouped by ChangedHumanRoleMode, filled by
	 * addChangedHumanRole.
	 */
	private HashList m_changedHumanRoles = new HashList();

	/**
	 * Filled lazily by getInputMessageElement; protected so subclasses can also set it directly.
	 */
	protected Element m_inputMessageElement = null;

	private HashMap<String, Object> m_properties = new HashMap<String, Object>();
	private static ThreadLocal<Map<String,Object>> m_thread_properties = new ThreadLocal<Map<String,Object>>();

	/**
	 * Static, so one cache instance serves every context.
	 */
	private static PojoCache pojoCache = new PojoCache();
	private List<String> fetchGroups = new ArrayList<String>();
	private HTSTaskOverrides m_overrideTask;
	
	/**
	 * Static, so setPerfData on any context replaces the value that every context returns.
	 */
	private static HtsPerfData perfData;
	
	private OperationTimings operationTimings; 
	
	/**
	 * Requires a body with at least one child element: otherwise getOperation() is null and
	 * reading its name throws NullPointerException. Only this constructor seeds the "general"
	 * fetch group.
	 */
	public AbstractContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		m_request = requestEnvelope;
		m_header = BiBusHeaderUtilities.retrieveHeader(m_request);
		Element body = m_request.getBody();
		// the operation is the first child element of the request body
		setOperation((Element) body.selectSingleNode("./*"));
		// dom4j's getName gives the element's local name without its namespace prefix.
		setOperationName(getOperation().getName());
		fetchGroups.add("general");
	}

	private HTSHumanRole clone( final HTSHumanRole role )
	{
		return new HTSHumanRole(role.getHtsTaskUser(), role.getHtsRole());
	}

	
	/**
	 * Stores a new HTSHumanRole built from the same task user and role, not the caller's instance,
	 * so later setter calls on the caller's object do not change the stored entry.
	 */
	public void addChangedHumanRole( final ChangedHumanRoleMode chr, final HTSHumanRole role )
	{
		m_changedHumanRoles.put( chr, clone(role) );
	}

	/**
	 * Returns the roles recorded under type, keeping only those whose role string equals that of
	 * role; a null role returns all of them in stored order.
	 */
	@SuppressWarnings("unchecked")
	public List<HTSHumanRole> getChangedHumanRoles( 
			final ChangedHumanRoleMode type,
			final HTSRole.Roles role )
	{
		final List<HTSHumanRole> filtered = new ArrayList<HTSHumanRole>();
		final List<HTSHumanRole> roles = m_changedHumanRoles.getList( type );
		for( Iterator iterator = roles.iterator(); iterator.hasNext(); )
		{
			final HTSHumanRole hRole = (HTSHumanRole) iterator.next();
			if( role != null )
			{
				final String r1 = role.getRole();
				final String r2 = hRole.getHtsRole().getRole();
				if( !r2.equals( r1 )) continue;
			}
			
			filtered.add(hRole);
			
		}
		return filtered;
	}

	/**
	 * Leaves request, header and operation unset and adds no fetch group. getLocale and
	 * getLanguage dereference the header, so they need setHeader or logon first.
	 */
	protected AbstractContext()
	{
	}

	/**
	 * Unmarshals the operation anew on every call; on failure the exception is logged and the
	 * object from the last successful call, or null, is returned.
	 */
	public XmlObject getApiObject(){
		try {
			apiObject = HTSSDKUtils.unMarshallElement(getOperation());
		} catch (Exception e) {
			Utils.logException(e);
		} 
		
		return apiObject;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getHeader()
	 */
	public Headers getHeader()
	{
		return m_header;
	}
	
	
	
	/**
	 * Creates an empty Headers when none exists, then replaces its bus header with the one
	 * UserUtils returns for the given user. The cached m_user is left as it was.
	 */
	public void logon( HTSTaskUser user )
	{
		if (m_header == null) 
		{
			m_header = new Headers( null );
		}
		m_header.setBiBusHeader( UserUtils.instance().logon( user ) );
	}

	protected void setHeader(Headers header)
	{
		m_header = header;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getLocale()
	 */
	public Locale getLocale()
	{
		// Falls back to the JVM default locale when the request header yields no product locale.
		Locale locale = LocaleUtil.getRequestProductLocale( m_header.getBiBusHeader() );
		if (locale == null)
			locale = Locale.getDefault();
		return locale;
	}

	/**
	 * Uses the persisted task's default locale when a task is loaded and has one, and the JVM
	 * default otherwise.
	 */
	public Locale getDefaultTaskLocale()
	{
		Locale defaultLocale = null; 
		
		if ( getPersistedTask() != null && getPersistedTask().getDefaultLocale() != null)
		{
			defaultLocale = LocaleUtil.getLocale( getPersistedTask().getDefaultLocale() );
		}
		else
		{
			defaultLocale =  Locale.getDefault();
		}
		
		return defaultLocale;
	}
	
	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getLanguage()
	 */
	public String getLanguage()
	{
		// Same lookup as getLocale, but returns only the language code.
		Locale locale = LocaleUtil.getRequestProductLocale( m_header.getBiBusHeader() );
		if (locale == null)
			locale = Locale.getDefault();
		return locale.getLanguage();
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getAPIResponseObject()
	 */
	public Object getAPIResponseObject()
	{
		return m_apiResponseObject;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#setAPIResponseObject(java.lang.Object)
	 */
	public void setAPIResponseObject(Object apiResponse)
	{
		m_apiResponseObject = apiResponse;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#setPersistedTask(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask)
	 */
	public void setPersistedTask(HTSTask persistedTask)
	{
		m_persistedTask = persistedTask;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getPersistedTask()
	 */
	public HTSTask getPersistedTask()
	{
		return m_persistedTask;
	}

	public abstract String getTaskId();
	
	/**
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext#getResponseHeader()
	 */
	public Headers getResponseHeader()
	{
		// Falls back to the request header until a separate response header has been set.
		return m_responseHeader == null ? m_header : m_responseHeader;
	}
	
	public void setResponseHeader(Headers responseHeader)
	{
		m_responseHeader = responseHeader;
	}

	public Element getOperation()
	{
		return m_operation;
	}
	
	public String getOperationName()
	{
		return m_operationName;
	}

	public StateManagement getStatusManagement()
	{
		return m_statusManagement;
	}

	public void setStatusManagement(StateManagement statusManagement)
	{
		m_statusManagement = statusManagement;
	}

	/**
	 * Resolved from the header on the first call, then cached for the life of the context.
	 */
	public HTSTaskUser getUsTaskUser() throws HumanTaskServiceException 
	{
		if (m_user == null)
		{
			m_user = UserUtils.instance().getUser(m_header);
		}
		return m_user;
	}

	public BIBusEnvelope getRequest()
	{
		return m_request;
	}

	public void setOperationName( String name )
	{
		m_operationName = name;
	}
	
	protected void setOperation(Element operation) throws HumanTaskServiceException 
	{
		m_operation = operation;
	}

	public HTSTaskOverrides getOverrideTask()
	{
		return m_overrideTask;
	}

	public void setOverrides(HTSTaskOverrides overrides)
	{
		m_overrideTask = overrides;
	}

	public String getParentOperationName()
	{
		return m_parentOperationName;
	}

	public void setParentOperationName( String pop )
	{
		m_parentOperationName = pop;
	}

	/**
	 * Null is stored as FALSE, so with the FALSE initial value, hasOwnerChanged never returns
	 * null.
	 */
	public void setOwnerChanged( Boolean changed )
	{
		m_ownerChanged = changed == null ?  Boolean.FALSE  : changed;
	}

	public Boolean hasOwnerChanged()
	{
		return m_ownerChanged ;
	}

	public String getIdFromApiObject( XmlObject object ) throws HumanTaskServiceException
	{
		return HTSSDKUtils.getText( object, "identifier" );
	}

	
	/**
	 * Cached after the first call; UserUtils also receives this context along with the task user.
	 */
	public Set<String> getCurrentUserRolesAndGroups() throws HumanTaskServiceException
	{
		if (m_currentGroupsAndRoles == null)
		{
			m_currentGroupsAndRoles = UserUtils.instance().getCurrentUserRolesAndGroups(getUsTaskUser(), this);
		}
		return m_currentGroupsAndRoles;
	}
	
	public ITransactionHandler getTransactionHandler()
	{
		return m_currentTransaction.get();
	}
	public void setTransactionHandler(ITransactionHandler handler)
	{
		m_currentTransaction.set(handler);
	}
	
	
	/**
	 * Static forms of get/setTransactionHandler over the same per-thread slot, usable where no
	 * context is at hand.
	 */
	public static ITransactionHandler getCurrentTransactionHandler()
	{
		return m_currentTransaction.get();
	}
	
	public static void setCurrentTransactionHandler( ITransactionHandler trx )
	{
		m_currentTransaction.set(trx);
	}
	
	public void addChildTaskCreateContext(IAbstractContext createContext)
	{
		createContexts.add( createContext );
	}

	/**
	 * Returns the live list, in the order contexts were added, so changes made by callers show
	 * here.
	 */
	public List<IAbstractContext> getChildTaskCreateContexts()
	{
		return createContexts;
	}

	public List<HTSRole.Roles> getRolesForTask(String taskId)
	{
		return m_rolesForTask.get(taskId);
	}
	
	public void setRolesForTask(String taskId, List<HTSRole.Roles> roles)
	{
		m_rolesForTask.put(taskId, roles);
	}
	
	
	public void setGroupsForToken(String token, Set<String> groups)
	{
		m_groupsForToken.put(token, groups);
	}
	
	public Set<String> getGroupsForToken(String token)
	{
		return m_groupsForToken.get(token);
	}
	
	
	public Set<String> getExpandTokens(String token)
	{
		return m_expandedForToken.get(token);	
	}
	
	
	public void setExpandTokens(String token, Set<String> expanded)
	{
		m_expandedForToken.put(token, expanded);
	}
	
	/**
	 * Parses the persisted task's input message on the first successful call and caches the root
	 * element. It returns null when no task is loaded, the task has no message, or parsing fails.
	 * Because null is not cached, a later call tries again.
	 */
	public Element getInputMessageElement()
	{
		if (m_inputMessageElement == null)
		{
			if (getPersistedTask() != null)
			{
				HTSMessage htsMessage = MessageUtils.getInputMessage(getPersistedTask(), null);
				if (htsMessage != null && htsMessage.getMessage() != null)
				{
					SAXReader reader = new SAXReader();
					reader.setMergeAdjacentText(true);
					try
					{
						// Turns off external general and parameter entities before reading. If the
						// parser rejects a feature, the exception is logged and reading goes ahead
						// anyway.
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException e)
					{
						Utils.logException(e);
					}
					Document doc;
					try
					{
						doc = reader.read(new StringReader(htsMessage.getMessage()));
						m_inputMessageElement = doc.getRootElement();
					} catch (DocumentException e)
					{
						Utils.logException(e);
					}
				}
			}
		}
		
		return m_inputMessageElement;
	}
	public HtsPerfData getPerfData() {
		return perfData;
	}
	public void setPerfData(HtsPerfData perfData) {
		AbstractContext.perfData = perfData;
	}


	/**
	 * Created with the operation name current at the first call, so a later setOperationName does
	 * not change it.
	 */
	public  OperationTimings getOperationTimings()
	{
		if (operationTimings == null)
		{
			operationTimings = new OperationTimings(getOperationName());
		}
		return operationTimings;
	}


	public Map<String, Object> getProperties()
	{
		return m_properties;
	}
	
	/**
	 * Null on a thread where setThreadProperties has not been called.
	 */
	public static Map<String, Object> getThreadProperties()
	{
		return m_thread_properties.get();
	}

	public static void setThreadProperties(Map<String, Object> properties)
	{
		m_thread_properties.set(properties);
	}
	
	public static PojoCache getPojoCache()
	{
		return pojoCache;
	}

	protected void addFetchGroup(String group)
	{
		fetchGroups.add(group);
	}

	/**
	 * Returns a new array on each call: "general" first when the envelope constructor ran, then
	 * groups added by subclasses in call order, duplicates kept.
	 */
	public String[] getFetchGroups()
	{
		return fetchGroups.toArray(new String[0]);
	}
	
	public HTSTaskclass getTaskClass() 
	{
		// Looks up the latest task class in the shared cache by operation name, so the operation
		// name doubles as the task class key.
		return getPojoCache().getLatestTaskClass(getOperationName());
	}
	
	/**
	 * Evaluates the trimmed expression with INPUT bound to the input message root and CONTEXT
	 * bound to this context. It returns null when there is no input message or no expression.
	 */
	protected String getValueFromInput(String expression) throws HumanTaskServiceException
	{
		if (getInputMessageElement() != null && expression != null)
		{
			XPathVariableContext variableContext = new XPathVariableContext();
			variableContext.setVariableValue(XPathVariableContext.XPathVariable.INPUT,
					getInputMessageElement());
			variableContext.setVariableValue(XPathVariableContext.XPathVariable.CONTEXT, this);
			XPathEvaluator evaluator = new XPathEvaluator(variableContext);
			return evaluator.selectNodeValue(expression.trim());
		}
		return null;
	}
	
	/**
	 * Always returns a one-element array. The element is null when there is no task class or its
	 * people-assignments XML fails to parse; otherwise it holds the parsed assignments with each
	 * role's from expression resolved.
	 */
	protected TPeopleAssignments[] getPeopleAssignmentsFromInput() throws HumanTaskServiceException
	{
		HTSTaskclass taskClass = getTaskClass();
		TPeopleAssignments peopleAssignments = null;
		if (taskClass != null)
		{
			String peopleAssignmentsXML = taskClass.getPeopleAssignments();
			try
			{
				peopleAssignments = TPeopleAssignments.Factory.parse(peopleAssignmentsXML);
			} catch (XmlException e)
			{
				e.printStackTrace();
			}
			peopleAssignments = processPeopleAssignments(peopleAssignments);
		}
		return new TPeopleAssignments[] {peopleAssignments };
	}
	
	private TPeopleAssignments processPeopleAssignments(TPeopleAssignments peopleAssignments)throws HumanTaskServiceException
	{
		// The six role arrays are resolved in place on the same parsed object, which is returned.
		if (peopleAssignments == null) return peopleAssignments;
		processRoles(peopleAssignments.getBusinessAdministratorsArray());
		processRoles(peopleAssignments.getExcludedOwnersArray());
		processRoles(peopleAssignments.getPotentialOwnersArray());
		processRoles(peopleAssignments.getRecipientsArray());
		processRoles(peopleAssignments.getTaskStakeholdersArray());
		processRoles(peopleAssignments.getTaskInitiatorArray());
		
		return peopleAssignments;
	}
	
	private void processRoles(TGenericHumanRole[] organizationalEntities) throws HumanTaskServiceException
	{
		// For each role, evaluates the text of its from element against the input message; roles
		// whose expression yields null are left as they are.
		for (int i=0;i<organizationalEntities.length;i++)
		{
			TFrom from = organizationalEntities[i].getFrom();
			String expression = HTSSDKUtils.getText(from);
			String resultXml = getValueFromInput(expression);
			if (resultXml == null) continue;
			try
			{
				Object o = XmlObject.Factory.parse(resultXml);
				// a single user is wrapped into an organizational entity
				if (o instanceof TUser) {
					OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
					TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();
					TUserlist userList = orgEnt.addNewUsers();
					userList.addUser(HTSSDKUtils.getText((XmlObject)o));
					orgEnt.setUsersArray(0, userList);
					o = orgEnt;
				}
				// The from element is set nil and then given a literal holding the parsed result,
				// wrapped or not.
				from.setNil();
				from.addNewLiteral().set((XmlObject)o);
			} catch (XmlException e)
			{
				// A result that does not parse leaves that role unchanged, and the loop goes on to
				// the next one.
				e.printStackTrace();
			}
		}
	}
}
