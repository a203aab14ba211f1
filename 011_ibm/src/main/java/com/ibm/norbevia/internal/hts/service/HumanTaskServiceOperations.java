/*
 * Holds the operation names of the human task service as string constants and declares nothing
 * else, so any class that implements or references this interface shares one spelling of each
 * name. Each value is a plain Java string, so comparisons against it are exact and case-sensitive.
 * The //$NON-NLS-1$ markers only tell string externalization tools that the literal is not text to
 * translate. Several constant names differ from their values, so code that builds or matches
 * operation names has to use the value, not the constant name.
 */
package com.ibm.norbevia.internal.hts.service;

/**
 * This interface defines all the supported operations for User Service Service
 * 
 */
public interface HumanTaskServiceOperations
{

  /**
   * Fields of an interface are implicitly public, static and final, so the explicit modifiers here
   * and below change nothing.
   */
  public static final String CLAIM                     = "claim"; //$NON-NLS-1$

  public static final String START                     = "start"; //$NON-NLS-1$

  public static final String STOP                      = "stop"; //$NON-NLS-1$

  public static final String RELEASE                   = "release"; //$NON-NLS-1$

  public static final String SUSPEND                   = "suspend"; //$NON-NLS-1$

  /**
   * The value keeps camel case inside the string, unlike the one-word values above, so a lookup
   * with "suspenduntil" would not match.
   */
  public static final String SUSPEND_UNTIL             = "suspendUntil"; //$NON-NLS-1$

  public static final String RESUME                    = "resume"; //$NON-NLS-1$

  public static final String COMPLETE                  = "complete"; //$NON-NLS-1$

  public static final String REMOVE                    = "remove"; //$NON-NLS-1$

  public static final String FAIL                      = "fail"; //$NON-NLS-1$

  public static final String SET_PRIORITY              = "setPriority"; //$NON-NLS-1$

  public static final String ADD_ATTACHMENT            = "addAttachment"; //$NON-NLS-1$

  public static final String GET_ATTACHMENT_INFOS      = "getAttachmentInfos"; //$NON-NLS-1$

  public static final String GET_ATTACHMENTS           = "getAttachments"; //$NON-NLS-1$

  public static final String DELETE_ATTACHMENTS        = "deleteAttachments"; //$NON-NLS-1$

  public static final String ADD_COMMENT               = "addComment"; //$NON-NLS-1$

  public static final String GET_COMMENTS              = "getComments"; //$NON-NLS-1$

  public static final String SKIP                      = "skip"; //$NON-NLS-1$

  /**
   * This is a separate string for the skip operation, so a check that compares only against SKIP
   * does not accept "cancel", and one against this constant does not accept "skip".
   */
  public static final String SKIP_ALIAS_CANCEL         = "cancel"; //$NON-NLS-1$

  public static final String FORWARD                   = "forward"; //$NON-NLS-1$

  public static final String DELEGATE                  = "delegate"; //$NON-NLS-1$

  public static final String GET_RENDERING             = "getRendering"; //$NON-NLS-1$

  public static final String GET_RENDERING_TYPES       = "getRenderingTypes"; //$NON-NLS-1$

  public static final String GET_TASK_INFO             = "getTaskInfo"; //$NON-NLS-1$

  public static final String GET_TASK_DESCRIPTION      = "getTaskDescription"; //$NON-NLS-1$

  public static final String SET_OUTPUT                = "setOutput"; //$NON-NLS-1$

  public static final String DELETE_OUTPUT             = "deleteOutput"; //$NON-NLS-1$

  public static final String SET_FAULT                 = "setFault"; //$NON-NLS-1$

  public static final String DELETE_FAULT              = "deleteFault"; //$NON-NLS-1$

  public static final String GET_INPUT                 = "getInput"; //$NON-NLS-1$

  public static final String GET_OUTPUT                = "getOutput"; //$NON-NLS-1$

  public static final String GET_FAULT                 = "getFault"; //$NON-NLS-1$

  public static final String GET_MY_TASK_ABSTRACTS     = "getMyTaskAbstracts"; //$NON-NLS-1$

  public static final String GET_MY_TASKS              = "getMyTasks"; //$NON-NLS-1$

  public static final String QUERY                     = "query"; //$NON-NLS-1$

  public static final String ACTIVATE                  = "activate"; //$NON-NLS-1$

  public static final String NOMINATE                  = "nominate"; //$NON-NLS-1$

  /**
   * The value is "updateTaskDetails", not "update", so code matching the raw operation name has to
   * use the longer string.
   */
  public static final String UPDATE                    = "updateTaskDetails"; //$NON-NLS-1$

  /**
   * The value is "assignFolderToTasks", and nothing in it says archive, so a text search for the
   * operation should use the value.
   */
  public static final String ARCHIVE                   = "assignFolderToTasks"; //$NON-NLS-1$

  public static final String EXIT                      = "exit"; //$NON-NLS-1$

  public static final String SET_GENERIC_HUMANROLE     = "setGenericHumanRole"; //$NON-NLS-1$

  /**
   * The value drops the "define" part of the constant name and is just "humanInteractions".
   */
  public static final String DEFINE_HUMAN_INTERACTIONS =
                                                           "humanInteractions"; //$NON-NLS-1$

  /**
   * Declared final static rather than static final; the modifier order has no effect in Java.
   */
  public final static String CHANGE_SUBSCRIPTION       = "changeSubscription"; //$NON-NLS-1$

  public final static String GET_UNSUBSCRIPTIONS       = "getUnsubscriptions"; //$NON-NLS-1$

  public static final String REOPEN                    = "reopen"; //$NON-NLS-1$

  public static final String REASSIGN                  = "reassign"; //$NON-NLS-1$

  public static final String DELETE_TASK               = "deleteTask"; //$NON-NLS-1$

  public static final String ADD_COMMENT_REPLY         = "addCommentReply"; //$NON-NLS-1$

  public static final String GET_COMMENT_INFO          = "getCommentInfo"; //$NON-NLS-1$

  public static final String GET_COMMENTS_BY_TYPE      = "getCommentsByType"; //$NON-NLS-1$

  public static final String CREATE_CHILD_TASKS        = "createChildTasks"; //$NON-NLS-1$

  /**
   * The constant name ends in CLASS, but the value "createEmailNotificationTask" has the same
   * create…Task form as the operations below.
   */
  public static final String CREATE_EMAIL_NOTIFICATION_CLASS =
                                                                 "createEmailNotificationTask"; //$NON-NLS-1$

  public static final String COMPLETE_APPROVE_MANUAL_TASK =
                                                              "completeApproveManualTask"; //$NON-NLS-1$

  /**
   * The constant says MANUAL_TASK while the value says "UserTask"; the same split appears in
   * CREATE_AGENT_MANUAL_TASK, UPDATE_AGENT_MANUAL_TASK and the ANY variants.
   */
  public static final String COMPLETE_AGENT_MANUAL_TASK =
                                                            "completeAgentUserTask"; //$NON-NLS-1$

  public static final String CREATE_APPROVE_MANUAL_TASK =
                                                            "createApproveManualTask"; //$NON-NLS-1$

  public static final String CREATE_NOTIFICATION_MANUAL_TASK =
                                                                 "createNotificationManualTask"; //$NON-NLS-1$

  public static final String CREATE_PUSH_NOTIFICATION_TASK =
                                                               "createPushNotificationTask"; //$NON-NLS-1$

  public static final String CREATE_ACKNOWLEDGE_MANUAL_TASK =
                                                                "createAcknowledgeManualTask"; //$NON-NLS-1$

  public static final String CREATE_AGENT_MANUAL_TASK =
                                                          "createAgentUserTask"; //$NON-NLS-1$

  public static final String CREATE_GENERIC_MANUAL_TASK =
                                                            "createGenericManualTask"; //$NON-NLS-1$

  /**
   * A tab follows the marker outside the literal, so the value itself has no trailing whitespace.
   */
  public static final String CREATE_ANY_MANUAL_TASK = "createAnyUserTask"; //$NON-NLS-1$	

  public static final String COMPLETE_TEST_TASK =
                                                    "completeTestTask"; //$NON-NLS-1$

  public static final String UPDATE_APPROVE_MANUAL_TASK =
                                                            "updateApproveManualTask"; //$NON-NLS-1$

  public static final String UPDATE_NOTIFICATION_MANUAL_TASK =
                                                                 "updateNotificationManualTask"; //$NON-NLS-1$

  public static final String UPDATE_ACKNOWLEDGE_MANUAL_TASK =
                                                                "updateAcknowledgeManualTask"; //$NON-NLS-1$

  public static final String UPDATE_AGENT_MANUAL_TASK =
                                                          "updateAgentUserTask"; //$NON-NLS-1$

  public static final String UPDATE_ANY_MANUAL_TASK =
                                                        "updateAnyUserTask"; //$NON-NLS-1$	

  public static final String COMPLETE_NOTIFICATION =
                                                       "completeNotification"; //$NON-NLS-1$

  public static final String GET_FOLDERS_LIST          = "getFoldersList"; //$NON-NLS-1$

  /**
   * There is no space before the marker here, but it still applies because it follows the literal
   * on the same line.
   */
  public static final String START_PERF_DATA_COLLECTION =
                                                            "startPerfDataCollection";//$NON-NLS-1$

  public static final String GET_PERF_DATA             = "getPerfData"; //$NON-NLS-1$

}
