/*
 * Holds the string codes for workflow actions as public constants, each the upper-case action
 * word, so callers read the fields directly without an instance.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public class PlanningWorkflowAction {
   public static final String WORKFLOW_ENTER_NODE = "ENTER";
   public static final String WORKFLOW_OWN_NODE = "OWN";   
   public static final String WORKFLOW_SAVE_NODE = "SAVE";
   public static final String WORKFLOW_SUBMIT_NODE = "SUBMIT";
   public static final String WORKFLOW_REJECT_NODE = "REJECT";
   public static final String WORKFLOW_LEAVE_NODE = "LEAVE"; 
   /**
    * The code is written as one word, "SUBMITCHILDREN", with no separator.
    */
   public static final String WORKFLOW_SUBMIT_CHILDREN = "SUBMITCHILDREN";
   /**
    * PlanningProcess has no WORKFLOW_ANNOTATE_NODE constant, so this code has no matching process
    * name there.
    */
   public static final String WORKFLOW_ANNOTATE_NODE = "ANNOTATE";   
   public static final String WORKFLOW_RELEASE_NODE = "RELEASE";
   public static final String WORKFLOW_OFFLINE_NODE = "OFFLINE";
   public static final String WORKFLOW_ONLINE_NODE = "ONLINE";
}
