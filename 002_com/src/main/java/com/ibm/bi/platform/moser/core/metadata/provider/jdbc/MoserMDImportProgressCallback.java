package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.tasks.TaskStep;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.importer.IJMDProgressCallback;

import java.util.Locale;

/**
*Used by the importer to update the task status
*/
public class MoserMDImportProgressCallback implements IJMDProgressCallback {

    // internal tracking variables
	TaskStatus taskStatus = null;
	TaskStep currentStep = null;
	Locale productLocale;

	/**
	 * constructor
	 * @param tStatus - task status to which progress will be reported
	 * @param locale - locale to use when formatting message
	 */
	public MoserMDImportProgressCallback(TaskStatus tStatus, Locale locale) {
		taskStatus = tStatus;
		this.productLocale = locale;
	}

	/**
	 * gets # of tables that importer will attempt and set as subtask
	 */
    public void estimate(int numTables) {

		if (taskStatus == null) {
			return;
		}

		String msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORTING_TABLES, this.productLocale, Integer.toString(numTables));
		currentStep = new TaskStep(msg, numTables);
		TaskStep step = taskStatus.getTaskStep();
		if (step != null) {
			step.setCurrentSubtask(currentStep);
		}

		LoggerAdapter.info(this, msg);
	}

	/**
	 * Does the task have a cancellation pending
	 * @return true if cancelled, false otherwise
	 */
	public boolean isCancelled(){
		if (taskStatus != null) {
			return taskStatus.isCancelled();
		}
		return false;
	}

	/**
	 * Informs task status that another table is being imported.
	 * @param table - name of table that is being imported
	 */
	public void update(String table) {

		String msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORTING_TABLE, this.productLocale, table);

		// Progress advances only after estimate() has created a step; the message is traced either
		// way.
		if (taskStatus!= null && currentStep != null) {
			currentStep.incrementStepNumber();
			currentStep.setCurrentStepDescription(msg);
		}

		LoggerAdapter.trace(this, msg);

	}

}
