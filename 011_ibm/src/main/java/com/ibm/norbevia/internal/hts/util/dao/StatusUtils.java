package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * Static helpers for checking and changing a task's status.
 */
public class StatusUtils {

	/**
	 * This methods verifies that the status passes in as a parameter is equals to
	 * the task's status.  If it is not equal then HumanTaskServiceException exception
	 * is thrown.
	 * @param htsTask
	 * @param status the TStatus.Enum that we are checking
	 * @param method name of the current method, will be used to print to the Error Message Stack
	 * @throws HumanTaskServiceException if the statuses do not match
	 */
	public static void _checkStatus(HTSTask htsTask, TStatus.Enum status, String method)
		throws HumanTaskServiceException{
		// Compares the enum's string form with the stored status string, so a null task status
		// never matches and always throws.
		if (!status.toString().equals(htsTask.getStatus())) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_STATUS,
					new Object[] { htsTask.getStatus(), method });
		}
	}

	/**
	 * This methods verifies that the task's status is equal to
	 * one of the stati in the array.  If none of them is equal then HumanTaskServiceException 
	 * exception is thrown.
	 * @param htsTask
	 * @param status an array of TStatus.Enum that we are checking
	 * @param method name of the current method, will be used to print to the Error Message Stack
	 * @throws HumanTaskServiceException if the statuses do not match
	 */
	public static void _checkStatus(HTSTask htsTask, TStatus.Enum [] status, String method)
		throws HumanTaskServiceException{
		// Succeeds when the task's status equals any entry; an empty array always throws.
		boolean found = false;
		for (int i = 0; i < status.length; i++) {
			if (status[i].toString().equals(htsTask.getStatus())) {
				found = true;
				break;
			}
		}
		if (!found) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_STATUS,
					new Object[] { htsTask.getStatus(), method });
		}
	}

	/**
	 * @param htsTask
	 * @throws HumanTaskServiceException
	 */
	public static void setComplete(HTSTask htsTask) throws HumanTaskServiceException {
		// Passes no fault, which is allowed because COMPLETED is not ERROR.
		setStatus(htsTask, TStatus.COMPLETED, null);
	}

	/**
	 * @param htsTask
	 * @throws HumanTaskServiceException
	 */
	public static void setFail(HTSTask htsTask) throws HumanTaskServiceException {
		setStatus(htsTask, TStatus.FAILED, null);
	}

	/**
	 * @param htsTask
	 * @param fault the fault recorded as a message in the task
	 * @throws HumanTaskServiceException
	 */
	public static void setError(HTSTask htsTask, HumanTaskServiceException fault)
			throws HumanTaskServiceException {
		setStatus(htsTask, TStatus.ERROR, fault);
	}

	/**
	 * @param htsTask
	 * @param status the new status of the task
	 * @param fault can be <code>null</code> if the status is not ERROR.
	 * @throws HumanTaskServiceException
	 */
	public static void setStatus( HTSTask htsTask, TStatus.Enum status, HumanTaskServiceException fault )
			throws HumanTaskServiceException {
		// An ERROR status records the fault as a FAULT message before the status changes, so fault
		// must not be null here.
		if(TStatus.ERROR.equals(status)){
			MessageUtils.createMessageInTask(htsTask, fault.getFaultMessage(), fault.getFaultType().getType(),
					MESSAGE_TYPE.FAULT);
		}
		
		// The status is stored as the enum's string form, the same form the _checkStatus methods
		// compare against.
		htsTask.setStatus(status.toString());

		// The update runs after both the message and the status are set, so one write persists
		// both.
		DAOFactory.getFactory().buildTaskDAO().update(htsTask);

	}
}
