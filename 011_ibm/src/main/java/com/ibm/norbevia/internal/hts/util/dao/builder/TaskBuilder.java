/*
 * Fills in the creation-time fields of a task being built, working on the inherited task and roles
 * fields. setStatus starts a task as CREATED. Once the activation time has passed, it asks
 * StateManagement for the resulting status and, when that status is RESERVED, assigns the single
 * individual potential owner. setCallBack attaches a callback built from the reply-to header that
 * carries the task id as a parameter.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.norbevia.jsmcommon.util.Headers;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.ArrayList;
import java.util.Date;

public class TaskBuilder extends AbstractTaskBuilder{

	private static final String TASK_ID_CALL_BACK = "{http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext}taskId";
	/**
	 * The constructor only logs a failure to create this, which leaves it null. setStatus uses it
	 * once the activation time has passed.
	 */
	private StateManagement stateManagement = null;
		
	public TaskBuilder() {
		try {
			stateManagement = new StateManagement("createAnyUserTask");
		} catch (HumanTaskServiceException e) {
			Utils.logException(e);
		}
	}

	public void setActivationTime(long activationTime) {
		task.setActivationTime(activationTime);
	}

	public void setExpirationTime(long time) {
		 task.setExpirationTime(time);
	}
	
	/**
	 * Does nothing when no callback can be built from the reply-to element. Otherwise the callback
	 * gets the CAM credential path when one is present and a parameter carrying taskId. The
	 * callback and the task are then linked to each other.
	 */
	public void setCallBack(Headers header, String taskId) throws HumanTaskServiceException{
		//reply to is given and ws-address stuff
		HTSCallback cb = CallbackUtilities.makeCallBack(CallbackUtilities.makeReplyToDocument(header.getReplyToElement()));
		
		if (cb == null){
			return;
		}
		
		//if cam stuff is given 
		if (header.getBiBusHeader().getCAM() != null && header.getBiBusHeader().getCAM().getCAMCredentialPath() != null){
			cb.setCredential(header.getBiBusHeader().getCAM().getCAMCredentialPath());
		}
		
		//Add task Id for call back
		cb.addCallBackParam(new HTSCallbackParam(TASK_ID_CALL_BACK, taskId));
		cb.setHtsTask(task);
		
		task.setHtsCallback(cb);
	}
	
	@Override
	public void setStatus() {
		task.setStatus(TStatus.CREATED.toString());
		// Activation time is in milliseconds. A null activation time, or one still in the future,
		// leaves the status CREATED.
		if (task.getActivationTime() != null && new Date().after(new Date(task.getActivationTime().longValue()))){
			TStatus.Enum statusEnum = stateManagement.getFinalStatus(task);
			task.setStatus(statusEnum.toString());
			if (statusEnum.equals(TStatus.RESERVED)){
				setActualOwnerToSingleHumanRoleUser();
			}
		}
	}
	
	/**
	 * Sets the actual owner only when exactly one potential-owners role entry exists and its user
	 * is not a group. Zero or several entries leave the owner unset.
	 */
	private void setActualOwnerToSingleHumanRoleUser(){
		ArrayList<HTSHumanRole>oneRole = new ArrayList<HTSHumanRole>();
		if (roles != null){
			for (HTSHumanRole humanrole : roles){
				if (humanrole.getHtsRole().getRole().equals(HTSRole.Roles.POTENTIAL_OWNERS.getRole())){
					oneRole.add(humanrole);
				}
			}
		}
		if (oneRole.size() == 1 && oneRole.get(0) != null){
			if (!oneRole.get(0).getHtsTaskUser().isGroup()){
				task.setActualOwner(oneRole.get(0).getHtsTaskUser());
			}
		}
	}
}
