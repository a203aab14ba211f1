/*
 * Keeps five lists of task ids, one per outcome of a purge pass, filled by the add methods in any
 * order and written by log() as debug lines. Nothing is ever cleared, so an instance keeps every
 * id added since it was created, and a second log() call repeats them; duplicates and null ids are
 * kept as given.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.ArrayList;
import java.util.List;

/* Collects the ids of the tasks handled during a task maintenance run.
 * Use the log() method to write this information to the
 * runtime log.
 */
class TaskMaintenanceLog {

	private ArrayList<String> toBeDeletedTasks = new ArrayList<String>();

	private ArrayList<String> canBeDeletedTasks = new ArrayList<String>();

	private ArrayList<String> cannotBeDeletedTasks = new ArrayList<String>();

	private ArrayList<String> deletedTasks = new ArrayList<String>();

	private ArrayList<String> errorDeletingTasks = new ArrayList<String>();

	public void addToBeDeletedTask(String taskID) {
		toBeDeletedTasks.add(taskID);
	}

	public void addCanBeDeletedTask(String taskID) {
		canBeDeletedTasks.add(taskID);
	}

	public void addCannotBeDeletedTask(String taskID) {
		cannotBeDeletedTasks.add(taskID);
	}

	public void addDeletedTask(String taskID) {
		deletedTasks.add(taskID);
	}
	
	/**
	 * Adds the id of each task, skipping a null list, null entries and tasks whose id is null.
	 */
	public void addDeletedTask(List<HTSTask> deletedTaskList) {
	  if (deletedTaskList != null) {
	    for (HTSTask deletedTask : deletedTaskList) {
	      if (deletedTask != null && deletedTask.getId() != null)
	        deletedTasks.add(deletedTask.getId());
	    }
	  }
	}

	public void addErrorDeletingTask(String taskID) {
		errorDeletingTasks.add(taskID);
	}

	/**
	 * Writes one debug line per list in a fixed order, each with the count and the list text, e.g.
	 * "deletedTasks count : 2 : deletedTasks list : [t1, t2]"; the numbers 1 to 5 in the messages
	 * only mark that order.
	 */
	public void log() {

		SDSLogger.getLogger(USCategory.RUNTIME).debug(
        "TaskMaintenanceLog : log : 1 : toBeDeletedTasks     count : "
            + toBeDeletedTasks.size() + " : toBeDeletedTasks list : "
            + toBeDeletedTasks);
    SDSLogger.getLogger(USCategory.RUNTIME).debug(
				"TaskMaintenanceLog : log : 2 : canBeDeletedTasks    count : "
            + canBeDeletedTasks.size() + " : canBeDeletedTasks list : "
            + canBeDeletedTasks);
		SDSLogger.getLogger(USCategory.RUNTIME).debug(
        "TaskMaintenanceLog : log : 3 : cannotBeDeletedTasks count : "
            + cannotBeDeletedTasks.size() + " : cannotBeDeletedTasks list : "
            + cannotBeDeletedTasks);
    SDSLogger.getLogger(USCategory.RUNTIME).debug(
				"TaskMaintenanceLog : log : 4 : deletedTasks         count : "
            + deletedTasks.size() + " : deletedTasks list : " + deletedTasks);
		SDSLogger.getLogger(USCategory.RUNTIME).debug(
        "TaskMaintenanceLog : log : 5 : errorDeletingTasks   count : "
            + errorDeletingTasks.size() + " : errorDeletingTasks list : "
            + errorDeletingTasks);

	}

}
