/*
 * Reads an update-task-details request and exposes its fields through getters. The constructor
 * unmarshalls the envelope's operation into an UpdateTaskDetailsDocument and keeps only its inner
 * UpdateTaskDetails element. Each getter reads straight from that element, so values reflect the
 * request as sent. A parse failure, or a document of another type, is wrapped in a general-error
 * HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument;

import java.math.BigInteger;

public class UpdateTaskDetailsContext extends AbstractContext {

	 /**
	  * Inner request element; every getter below reads from it and none writes to it.
	  */
	 private UpdateTaskDetailsDocument.UpdateTaskDetails m_updateTaskDetails;
	 
	 public UpdateTaskDetailsContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException{
		 super(requestEnvelope);
		 try{
			 // A ClassCastException from a document of the wrong type is caught by the same catch
			 // as parse errors.
			 UpdateTaskDetailsDocument updateTaskDetailsDoc = 
				(UpdateTaskDetailsDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
			 m_updateTaskDetails = updateTaskDetailsDoc.getUpdateTaskDetails();
		 }catch(Exception e){
			 throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		 } 
	 }
	 
	 /**
	  * Priority comes straight from the request element.
	  */
	 public BigInteger getPriority() {return m_updateTaskDetails.getPriority();}

	 public String getTaskId(){return m_updateTaskDetails.getIdentifier();}

	 public TGenericHumanRole getPotentialOwner(){return m_updateTaskDetails.getPotentialOwners();}
	 
	 public TPresentationElements getSubject(){return  m_updateTaskDetails.getPresentation();}

	 public TPresentationElements getDescription(){return m_updateTaskDetails.getPresentation();}

	 /**
	  * Status operation requested by the caller, if any.
	  */
	 public StatusOperations.Enum getStatusOperation(){return m_updateTaskDetails.getStatusOperation();}

	 public DeadlineInstanceList getDeadlines(){return m_updateTaskDetails.getDeadlines();}

	 public TGenericHumanRole getPotentialOwners(){return m_updateTaskDetails.getPotentialOwners();	}

	 public TGenericHumanRole getTaskStakeHolders(){return m_updateTaskDetails.getTaskStakeholders();}

	 /**
	  * Actual owner as a plain string from the request.
	  */
	 public String getActualOwner(){return m_updateTaskDetails.getActualOwner();}

}
