package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskOverrides;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.perf.HtsPerfData;
import com.ibm.norbevia.internal.hts.util.perf.OperationTimings;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.XmlObject;
import org.dom4j.Element;

/**
 * Per-operation state for one human task API request: the request envelope, the parsed operation,
 * the persisted task, role and group verification data, and the response. Several implementations
 * return null from getTaskId, so callers must handle a missing id.
 */
public interface IAbstractContext {

	/**
	 * Applies the logon settings of the given user to the HTS API context,
	 * so that the appropriate locale and role verification can be set up.
	 * 
	 */
	public abstract void logon(HTSTaskUser user);
	
	/**
	 * Get the header reflecting the end user User Agent
	 */
	public abstract Headers getHeader();

	/**
	 * Get the fetch groups to apply to the task
	 * 
	 * @return String[] representing the fetch groups
	 */
	public abstract String[] getFetchGroups();

	/**
	 * Get the locale as set on the HTS API context for this particular thread.
	 * 
	 * @return
	 */
	public abstract Locale getLocale();

	/**
	 * Get the default task locale as set on the HTS API context for this
	 * particular thread
	 * 
	 * @return
	 */
	public abstract Locale getDefaultTaskLocale();

	/**
	 * Get the langauge as set on the HTS API context for this particular thread
	 * 
	 * @return
	 */
	public abstract String getLanguage();

	/**
	 * Get the response object associated with this operation.
	 * 
	 * @return
	 */
	public abstract Object getAPIResponseObject();

	/**
	 * Set the response object associated with this operation.
	 * 
	 * @param obj
	 */
	public abstract void setAPIResponseObject(Object obj);

	/**
	 * Binds the task loaded for this operation, which getPersistedTask then returns.
	 */
	public abstract void setPersistedTask(HTSTask persistedTask);

	/**
	 * 
	 * @return HTSTask
	 */
	public abstract HTSTask getPersistedTask();

	/**
	 * 
	 * @return the task id associated with the API call.
	 */
	public abstract String getTaskId();

	/**
	 * Headers for the response, separate from getHeader, which reflects the incoming request's
	 * user agent.
	 */
	public abstract Headers getResponseHeader();

	public abstract void setResponseHeader(Headers header);

	/**
	 * 
	 * @return The Operation XML
	 */
	public abstract Element getOperation();

	/**
	 * 
	 * @return the name of the UMA Operation
	 */
	public abstract String getOperationName();

	/**
	 * The StateManagement used for status changes in this operation; getter and setter names
	 * differ but form a pair.
	 */
	public abstract StateManagement getStatusManagement();

	public abstract void setStatusManagement(StateManagement status);

	/**
	 * Gets the <code>HTSTaskUser</code> object for the current user.
	 * 
	 * @return
	 * @throws HumanTaskServiceException
	 *             if current user cannot be found in the IPersistor
	 */
	public abstract HTSTaskUser getUsTaskUser() throws HumanTaskServiceException;

	/**
	 * 
	 * @return the request envelope of this operation.
	 */
	public abstract BIBusEnvelope getRequest();

	/**
	 * Replaces the value that getOperationName returns.
	 */
	public abstract void setOperationName(String opName);

	/**
	 * Task overrides for this operation, read here and written through setOverrides.
	 */
	public abstract HTSTaskOverrides getOverrideTask();

	public abstract void setOverrides(HTSTaskOverrides overrides);

	/**
	 * 
	 * @return String representing the Name of the parent operation
	 */
	public abstract String getParentOperationName();

	/**
	 * Records the enclosing operation's name for getParentOperationName.
	 */
	public abstract void setParentOperationName(String name);

	/**
	 * Boxed Boolean, so hasOwnerChanged can yield null when nothing was set; null is not the same
	 * as false.
	 */
	public abstract void setOwnerChanged(Boolean ownerChanged);

	/**
	 * 
	 * @return Boolean indicating whether a task's owner or nominees have changed. 
	 */
	public abstract Boolean hasOwnerChanged();

	/**
	 * 
	 * @param mode
	 * @param HTSHumanRole
	 */
	public abstract void addChangedHumanRole(ChangedHumanRoleMode mode,
			HTSHumanRole HTSHumanRole);

	/**
	 * Get the list of all changed humanroles of a particular mode for a task
	 * @param mode
	 * @param role
	 * @return
	 */
	public abstract List<HTSHumanRole> getChangedHumanRoles(
			ChangedHumanRoleMode mode, HTSRole.Roles role);

	/**
	 * Get the set of roles currently available to the user in the current task operation, either
	 * from verification provided by the API or a role TASK_PERSISTENCE lookup.
	 * @return
	 * @throws HumanTaskServiceException
	 */
	public abstract Set<String> getCurrentUserRolesAndGroups()
			throws HumanTaskServiceException;

	/**
	 * 
	 * @return The ITransactionHandler associated with this context (if any)
	 */
	public abstract ITransactionHandler getTransactionHandler();

	/**
	 * 
	 * @return the associated <code>XmlObject</code> representing the operation request. 
	 */
	public abstract XmlObject getApiObject();

	/**
	 * Pairs with getTransactionHandler, which may return null when no handler was bound.
	 */
	public abstract void setTransactionHandler(
			ITransactionHandler transactionHandler);

	/**
	 * Add a child {@link AbstractContext} object to this {@link AbstractContext}.
	 * @param context
	 */
	public abstract void addChildTaskCreateContext(IAbstractContext context);

	/**
	 * 
	 * @return the list of child contexts for this {@link AbstractContext}. 
	 */
	public abstract List<IAbstractContext> getChildTaskCreateContexts();

	/**
	 * Binds a list of roles to be verified for a task id for this operation.
	 * @param taskId
	 * @param roles
	 */
	public abstract void setRolesForTask(String taskId, List<HTSRole.Roles> roles);

	/**
	 * Gets the previously bound list of roles to be verified for a task id.
	 * @param taskId
	 * @return
	 */
	public abstract List<HTSRole.Roles> getRolesForTask(String taskId);

	/**
	 * Add a set of groups to be verified for the given token.
	 * @param token
	 * @param toBeVerified
	 */
	public abstract void setGroupsForToken(String token,
			Set<String> toBeVerified);

	/**
	 * Get the set of groups to be verified for the given token.
	 * @param token
	 * @return
	 */
	public abstract Set<String> getGroupsForToken(String token);

	/**
	 * Bind a list of users to be expanded for virtual group tokens.
	 * @param token
	 * @param toExpand
	 */
	public abstract void setExpandTokens(String token, Set<String> toExpand);

	/**
	 * Get the list of virtual group tokens to be expanded for the given token.
	 * @param group
	 * @return
	 */
	public abstract Set<String> getExpandTokens(String group);

	/**
	 * Get the operation's input message element version.
	 * @return
	 */
	public abstract Element getInputMessageElement();

	/**
	 * Performance data for this operation; setPerfData replaces the instance returned here.
	 */
	public HtsPerfData getPerfData();

	public void setPerfData(HtsPerfData perfData);

	/**
	 * No setter is declared, so the implementation owns the timings instance.
	 */
	public abstract OperationTimings getOperationTimings();
	
	
	/**
	 * Get the properties for this operation.
	 * @return
	 */
	public abstract Map<String, Object> getProperties();

}
