/*
 * Copies a stored task into a TTaskQueryResultRow for query results. populateRow adds the
 * identity, status and priority fields and turns each of five human roles into one organizational
 * entity. It then derives flags for potential owners, deadlines, renderings, output, fault and
 * comments, and adds due date, read state, icon path and locale through HTSSDKUtils. Presentation
 * name, subject and description come from PresentationElementsBuilder, using the context's product
 * language. The context must supply a current user, and the task must have a creator and non-null
 * deadline-instance and read-by lists.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.norbevia.jsmcommon.util.LocaleUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.FolderUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import org.dom4j.Node;

public class TaskQueryResultRowBuilder {

    public TaskQueryResultRowBuilder() 
    {
    }

    /**
     * Returns the same row it was given.
     */
    public TTaskQueryResultRow populateRow(TTaskQueryResultRow row, IAbstractContext context,HTSTask task) throws HumanTaskServiceException
    {
        row.addId(task.getId());
        row.addTaskType(task.getTaskType().name());
        if (task.getName() != null) {
            row.addName(new QName(task.getName()));
        }
        else {
            // An unnamed task gets an empty QName rather than none.
            row.addName(new QName(""));
        }       
        row.addStatus(TStatus.Enum.forString(task.getStatus()));
        // Priority is converted to BigInteger through its string form, and a null priority is
        // passed on as null.
        row.addPriority(task.getPriority() != null ? new BigInteger(task.getPriority().toString()) : null);
        // A task with no actual owner gets an empty owner string.
        row.addActualOwner(task.getActualOwner()!=null?task.getActualOwner().getUserToken():"");
        
        HumanRoleOrganizationalEntityConverter hroec = new HumanRoleOrganizationalEntityConverter(context);
        // Each role list is converted on its own, and each role array below holds exactly that one
        // entity.
        TOrganizationalEntity ti = hroec.getOrganizationalEntity(task.getHumanroles(HTSRole.Roles.TASK_INITIATORS)).getOrganizationalEntity();
        TOrganizationalEntity ba = hroec.getOrganizationalEntity(task.getHumanroles(HTSRole.Roles.BUSINESS_ADMINISTRATORS)).getOrganizationalEntity();
        TOrganizationalEntity po = hroec.getOrganizationalEntity(task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS)).getOrganizationalEntity();
        TOrganizationalEntity nr = hroec.getOrganizationalEntity(task.getHumanroles(HTSRole.Roles.NOTIFICATION_RECIPIENTS)).getOrganizationalEntity();
        TOrganizationalEntity ts = hroec.getOrganizationalEntity(task.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS)).getOrganizationalEntity();       
       
        row.setTaskInitiatorArray(new TOrganizationalEntity[]{ti});
        row.setTaskStakeholdersArray(new TOrganizationalEntity[]{ts});
        row.setPotentialOwnersArray(new TOrganizationalEntity[]{po});
        row.setBusinessAdministratorsArray(new TOrganizationalEntity[]{ba});
        row.setNotificationRecipientsArray(new TOrganizationalEntity[]{nr});
       
        // Creation, activation and expiration times are all converted to UTC calendars.
        row.addCreatedOn(TimeUtils.toUTCCalendar(task.getCreatedOn()));
        row.addCreatedBy(task.getCreatedBy().getUserToken());
       
        //Formatted humanroles
        HumanroleUtils.setFormattedHumanRoles(row, task, context);
       
        row.addActivationTime(TimeUtils.toUTCCalendar(task.getActivationTime()));
        row.addExpirationTime(TimeUtils.toUTCCalendar(task.getExpirationTime()));
        boolean hasPotentialOwners = hasContent(task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS));
        row.addHasPotentialOwners(hasPotentialOwners);
        // The deadline flags come from the task class definitions, whereas the due date below
        // comes from the task's deadline instances.
        setHasDeadlines(row, task.getHtsTaskclass());
        buildPresentationElements(row, context, task);
       
        //set has renderings
        boolean hasRenderings = false;
        if (task.getHtsTaskclass() != null){
            hasRenderings = hasContent(task.getHtsTaskclass().getHtsRenderings());
        }
        row.addRenderingMethodExists(hasRenderings);
       
        //Set has output
        HTSMessage outputMsg = MessageUtils.getOutputMessage(task, null);
        List<HTSMessage> messages  = task.getHtsMessages();
        // Output counts only when the task has a message list and an output message with non-empty
        // text.
        boolean hasOutput = (messages !=null && outputMsg != null && outputMsg.getMessage().length() > 0);
        row.addHasOutput(hasOutput);
       
        //Set has fault
        HTSMessage faultMsg = MessageUtils.getFaultMessage(task);
      
        // A fault message without a name does not count.
        boolean hasFault =  (faultMsg != null &&  faultMsg.getName() != null);
        row.addHasFault(hasFault);
       
        boolean hasComments = hasContent(task.getHtsThreads());
        row.addHasComments(hasComments);
       
        HTSSDKUtils.setRolesForTask(row,HumanroleUtils.getRoles(task, context));

        
        FolderAction fa = FolderUtils.getFolderAction(task.getFolders());
        if(fa!=null)
        {
            HTSSDKUtils.appendXMLBean(row, fa);
        }
        
        Calendar utcDueDate = getUTCDueDate(task);
        HTSSDKUtils.setDueDate(row, getXsDate(utcDueDate));
        // Read state is recorded twice: whether the current user is among the task's readers, and
        // a read level from UserUtils.
        HTSSDKUtils.setTaskRead(row, getTaskRead(task, context.getUsTaskUser()));
        HTSSDKUtils.setTaskReadLevelForCurrentUser(row,UserUtils.instance().getTaskReadLevelForUser(task, context.getUsTaskUser()));
        HTSSDKUtils.setTaskIconPath(row, getImageIconPath(task));

        Locale locale = getDefaultTaskLocale(task);
        // The locale is stored in its toString form, for example "en_US".
        HTSSDKUtils.setCustomXML(row,"locale", locale.toString());
       
        return row;
    }
   
    /**
     * Evaluates the task class's icon XPath with only TASK bound. A non-Node result or empty text
     * falls back to the default image for tasks or for notifications, chosen by task type. Returns
     * null when there is no task class or no icon expression.
     */
    public static String getImageIconPath(HTSTask task) throws HumanTaskServiceException
    {
        if (task.getHtsTaskclass() == null) {
            return null;
        }
        String taskIconPath = task.getHtsTaskclass().getTaskIconPath();
        if (taskIconPath == null) {
            return null;
        }
       
        String imageIcon = null; 
        XPathVariableContext vc = new XPathVariableContext();
        vc.setVariableValue(XPathVariableContext.XPathVariable.TASK, task);
        XPathEvaluator evaluator = new XPathEvaluator(vc);
        Object resultObject = null;
        resultObject = evaluator.selectNode(taskIconPath);
        
        if(resultObject instanceof Node)
            imageIcon = ((Node) resultObject).getText();
        
        if (imageIcon == null || "".equals(imageIcon))
        {
            if(HTSTask.TYPE.TASK == task.getTaskType()){
                imageIcon = "fragments/myinbox/images/icon_task.gif";
            } else {
                imageIcon =  "fragments/myinbox/images/icon_notification.gif";
            }
        }
        return imageIcon;
       
    }
   
    /**
     * Uses the task's own locale string when one is set, otherwise the JVM default locale.
     */
    private Locale getDefaultTaskLocale(HTSTask task)
    {
        Locale defaultLocale = null;
        if(task.getDefaultLocale()!=null)
        {
            defaultLocale = LocaleUtil.getLocale(task.getDefaultLocale());
        }
        else
        {
            defaultLocale = Locale.getDefault();
        }
        return defaultLocale;
    }
   
    /**
     * Returns null for a null calendar. A non-null calendar must be a GregorianCalendar because of
     * the cast.
     */
    private String getXsDate(Calendar cal) throws HumanTaskServiceException
    {
        String strDate = null;
        if(cal!=null)
        {
            strDate = TimeUtils.getXsDate((GregorianCalendar)cal);
        }
        return strDate;
    }
   
    /*
     * the due date is the earliest timeout among the task's deadline instances
     */
    private Calendar getUTCDueDate(HTSTask task) throws HumanTaskServiceException {
       
        // Timeouts are millisecond values. Example: timeouts 5000 then 3000 give a due date of
        // 3000, because a later-found earlier date replaces the current one. With no instances the
        // due date is null, which getXsDate turns into a null string.
        List<HTSDeadlineInstance> deadlines = task.getHtsDeadlineInstance();
       
        Date due = null;
        for(HTSDeadlineInstance deadline : deadlines)
        {
            Date deadlineDate = new Date(deadline.getTimeout());
            if(due==null || due.after(deadlineDate))
            {
                due = deadlineDate;
            }
        }
       
        return due == null ? null : TimeUtils.toUTCCalendar(due.getTime());
    }

    /**
     * Both flags start false and stay true once a START or COMPLETE deadline is seen. Each
     * deadline type string must name a DEADLINE_TYPE constant, or valueOf throws.
     */
    private void setHasDeadlines(TTaskQueryResultRow row, HTSTaskclass taskclass) {
        // build deadlines
        boolean hasStart = false;
        boolean hasCompletion = false;
        if (taskclass != null && taskclass.getHtsDeadlines()!=null) {
            List<HTSDeadline> deadlines = taskclass.getHtsDeadlines();
            for (HTSDeadline deadline : deadlines) {
                HTSDeadline.DEADLINE_TYPE type = HTSDeadline.DEADLINE_TYPE.valueOf(deadline.getHtsDeadlinetype());
                hasStart = hasStart ? hasStart : type != null && type.equals(HTSDeadline.DEADLINE_TYPE.START);
                hasCompletion = hasCompletion ? hasCompletion : type != null && type.equals(HTSDeadline.DEADLINE_TYPE.COMPLETE);
            }
        }
        row.addStartByExists(hasStart);
        row.addCompleteByExists(hasCompletion);
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean hasContent(List<?> items) {
        boolean hasContent = true;
        hasContent = (items != null && items.size()>0);
        return hasContent;
    }

    // Whether the current user is among the users who have read the task.
    private boolean getTaskRead(HTSTask task,HTSTaskUser currentUser) throws HumanTaskServiceException
    {        
        boolean taskRead = false;
        // Compares user tokens with equals and stops at the first match. Each read-by entry must
        // have a user.
        String userId = currentUser.getUserToken();
       
      List<HTSTaskReadBy> readBys = task.getTaskReadBys();
      for(HTSTaskReadBy readBy : readBys)
      {
         taskRead = taskRead || readBy.getUser().getUserToken().equals(userId);
         if(taskRead) break;
      }
        return taskRead;
    }
   
    private void buildPresentationElements(TTaskQueryResultRow row, IAbstractContext context, HTSTask task) throws HumanTaskServiceException {

         // The header's product language drives subject and description selection and message
         // lookup.
         String lang = context.getHeader().getProductLanguage();
         PresentationElementsBuilder presElemBuilder = new PresentationElementsBuilder(task, context);
         buildElementForTask(lang, presElemBuilder, row);
     }
     
     /**
      * Null values are skipped, but empty strings are still added to the row.
      */
     private void buildElementForTask(String lang,  PresentationElementsBuilder presElemBuilder, TTaskQueryResultRow row) {
    	 String name = presElemBuilder.getName();
 		String subject = presElemBuilder.getSubject(lang);
 		String description = presElemBuilder.getDescription(lang);
 		if (name != null) {
 			row.addPresentationName(name);
 		}
 		if (description != null) {
 			row.addPresentationDescription(description);
 		}
 		if (subject != null) {
 			row.addPresentationSubject(subject);
 		}
     }

  
}
