/*
 * Builds the administrator-only view of a planning application's approval security: node rights
 * per group, the approval hierarchy as a tree, the control dimension members, the sorted group
 * names and any validation problems. buildApplicationSecurityInfo drives everything while holding
 * the session's application lock. It checks the caller's rights, validates the application
 * definition, reads the stored security and feeds it through loadHierarchy, loadControl,
 * ValidatedSecurityInfo and ApprovalNodeInfoBuilder. When the server connection is lost it closes
 * the session's application and repeats the whole pass. loadControl also rewrites the stored
 * control access list, so it must run before the control information is read for the result.
 */
package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.api.interfaces.model.ILevelRead;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.appdefinition.validation.AppDefinitionValidator;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ApprovalDimensionInformation;
import com.ibm.norbevia.application.security.ControlAccessInformation;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurity;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurityInfo;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNodeInfo;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.bean.OfflineSecurity;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A helper class for building and validating application securities which are visible to the
 * outside world.
 */
public class ApplicationSecurityBuilder
{
   /**
    * The logger is taken for the PMPService class, so this class's messages appear under that
    * class's category rather than its own.
    */
   private static Logger _logger = Logger.getLogger(PMPService.class);
   private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(ApplicationSecurityBuilder.class.toString());

   public ApplicationSecurityBuilder()
   {
   }

   /**
    * Retrieves an application's detailed security information.
    * 
    * @param      session             The PMPSVCSession object.
    * @param      applicationId       The identifier of the application.
    * @param      productMessages     The productMessages for the current locale.
    * @return     ApplicationSecurityInfo The ApplicationSecurity object.
    * @exception  PMPSVCException  Thrown by PMPSvc or underlying layer
    */
   public ApplicationSecurityInfo buildApplicationSecurityInfo(
      PMPSVCSession session, 
      String applicationId, 
      CCLResource productMessages)
      throws PMPTM1Exception, FPMSVCException, PMPSVCException
   {
      _perfLogger.logStart("getApplicationSecurityInfo");
      
      ApplicationSecurityInfo applicationSecurityInfo = null;
      // Every pass of the retry loop, including the closeApplication call on a lost connection,
      // runs inside this lock. Other code that synchronizes on the same session object cannot
      // touch the session's application in between.
      synchronized (session.getApplicationSyncObject())
      {			         
         boolean bLostConnection = false;
         
         // Each pass redoes the entire work from the client list onward. Only
         // ServerConnectionLostException leads to another pass; any other exception leaves the
         // loop and the method.
         do
         {
            // The flag is cleared at the start of each pass, so a pass that completes without
            // losing the connection ends the loop.
            bLostConnection = false;
            
            try
            {
               // get the list of clients
               ArrayList<String> lClientIds = new ArrayList<String>();
               // The configured client IDs are collected only to be handed to
               // AppDefinitionValidator below.
               List<ClientDef> lClients = PMPSVCConfig.getClients();
               for (ClientDef client : lClients)
               {
                  lClientIds.add(client.getID());
               }
               
               ApplicationManager appManager = new ApplicationManager(applicationId, session);
               // A missing model means the ID is unknown. That case is reported as INVALID_APPID
               // before the admin check runs, so a non-admin caller with a bad ID gets
               // INVALID_APPID rather than NO_PERMISSION.
               if (appManager.getApplicationModel() == null)
               {
                  _logger.info("getApplicationSecurity called with an invalid application identifier - " + applicationId);
                  throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, session.getProductLocale());
               }
                              
               IApplication application = session.getApplication(appManager.getApplicationServerName());

               if (!session.isAdmin(true))
               {
                  if( _logger.isInfoEnabled())
                     _logger.info("admin user required but caller(" + session.getUserName() + ") is not admin");
                  
                  throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,session.getProductLocale());
               }  

               // In CAM mode being an admin is not enough. The caller also needs both set-policy
               // and write rights on the application's store object, and lacking either one gives
               // NO_PERMISSION.
               if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
               {
                  CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(session.getProductLocale(), session.getCredentials());
                  ApplicationAttributes attrMap = session.getApplicationAttributes(appManager.getApplicationServerName(),applicationId);
                  String storeID = attrMap.getStoreID();
                  
                  if(! camAppDeployment.canSetAppPolicy(storeID) || !camAppDeployment.canWriteAppObject(storeID))
                  {
                     if(_logger.isInfoEnabled())
                        _logger.info("deployAppSecurity called by non admin, user doe snot have setPolicy rights to CAM object - " + session.getUserName());
                     throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,session.getProductLocale());               
                  }      
               }    
               
               // The refresh happens before the validator is created, so validation sees the
               // application as refreshed here.
               application.refresh();
   
               AppDefinitionValidator definitionValidator = new AppDefinitionValidator(application, lClientIds);
               Status status = definitionValidator.validate(appManager.getApplicationModel());
               
               Collection<IProblem> problems = status.getProblems();
               // Localization is applied to the problem collection before it is turned into beans,
               // so the beans are built from the localized problems.
               PMPServiceUtil.localizeValidationProblems(session, appManager.getApplicationModel(), problems);
               ProblemBean[] problemBeans = ProblemBean.toProblemBeans(problems);
               
               // A failed definition validation ends the method early. It returns empty node
               // securities, no root node, no groups and no control elements, carrying only the
               // definition problems; the return also leaves the loop and the lock.
               if (status.isFailed())
               {
                  ApplicationSecurity emptySecurity = new ApplicationSecurity(false, new NodeSecurity[0], null, new OfflineSecurity(new String[0]), new ProblemBean[0]);
                  applicationSecurityInfo = new ApplicationSecurityInfo(emptySecurity, null, new String[0], null, problemBeans);
                  return applicationSecurityInfo;
               }
               
               ApplicationManager applicationManager = new ApplicationManager(applicationId, session);
               AppSecurity appSecurity = applicationManager.getApplicationSecurity();
               
               // The security is read through a fresh manager, and a null result is treated the
               // same as an unknown application ID.
               if (appSecurity == null)
               {
                  _logger.info("getApplicationSecurity called with an invalid application identifier - " + applicationId);
                  throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, session.getProductLocale());
               }
               
               // These groups serve three purposes below: mapping CAM IDs in the node security to
               // group names, building the lower-cased name set used for validation, and producing
               // the sorted name list.
               Group[] groups = GroupsUtil.getGroupsInfo(session, appSecurity.getServerName());
                 
               List<NodeSecurityInformation> securityList = GroupsUtil.convertCamToName(appSecurity.getNodeSecurityInformation(), groups);
               
               // The hierarchy is null for NO_HIERARCHY applications, and the null is carried
               // through to the validator and the tree builder.
               ISubsetRead hierarchy = loadHierarchy(session, appSecurity);              
               // Besides returning the control members, this call drops access entries for
               // elements that no longer exist. That is why it comes before getControlInformation
               // is read below.
               List<TM1Object> controlElements = loadControl(session, appSecurity);
               
               ValidatedSecurityInfo validatedSecurityInfo = new ValidatedSecurityInfo(securityList, hierarchy, groups, productMessages);
               
               ControlDimension controlDimension = null;
               List<ControlInformation> lControl = appSecurity.getControlInformation();
               // Only the first control information entry is used. An empty list leaves the
               // control dimension null in the result.
               if (!lControl.isEmpty())               
                  controlDimension = new ControlDimension(lControl.get(0));
               
                  ApplicationSecurity applicationSecurity = new ApplicationSecurity(appSecurity.getAllowReviewerEdit(), 
                  validatedSecurityInfo.getNodeSecurities(),
                  controlDimension,
                  new OfflineSecurity(appSecurity.getCanOfflineGroups().toArray(new String[0])),
                  validatedSecurityInfo.getProblems());
                  
               // The root node is null whenever the hierarchy is null, because the builder skips
               // building the tree in that case.
               ApprovalNodeInfo rootNodeInfo = new ApprovalNodeInfoBuilder(hierarchy).getRootNodeInfo(); 
               // Group names are sorted for the session's content locale, which may differ from
               // the product locale used for messages.
               String[] groupNames = GroupsUtil.extractSortedGroupNames(groups, session.getContentLocale());
               
               // Two kinds of problems travel separately: the definition problems go here as
               // problemBeans, and the node security problems sit inside applicationSecurity.
               applicationSecurityInfo = new ApplicationSecurityInfo(applicationSecurity, rootNodeInfo, groupNames, controlElements.toArray(new TM1Object[0]), problemBeans);
               
            }
            catch (ServerConnectionLostException ex)
            {
               // log the exception
               _logger.error("getApplicationSecurity connection lost exception raised.", ex);

               // close the current app
               session.closeApplication();

               // indicate we have to loop again
               bLostConnection = true;
            }
         }
         while (bLostConnection);
         
         // The result is reached only after a pass that completed without a lost connection, so it
         // is the value assigned on that last pass.
         return applicationSecurityInfo;
      }
   }
   
   /**
    * Reads the approval dimension subset named by the security, or returns null for NO_HIERARCHY
    * applications without contacting the server.
    */
   private ISubsetRead loadHierarchy(PMPSVCSession session, AppSecurity appSecurity) throws PMPTM1Exception, FPMSVCException, PMPSVCException
   {
      ISubsetRead hierarchy = null;
      
      if (appSecurity.getType() != ApplicationType.NO_HIERARCHY)
      {
         ApprovalDimensionInformation dimensionInformation = appSecurity.getApprovalDimension();
         IApplication application = session.getApplication(appSecurity.getServerName());

         hierarchy = PmtaDimensionUtil.readHierarchy(application, dimensionInformation.getId(), dimensionInformation.getSubset());
      }
      	 
      return hierarchy;
   }  
   
   /**
    * Returns the members of the first control subset as element-ID and caption pairs, in the
    * subset's member order. The list is empty for NO_HIERARCHY applications or when there is no
    * control information.
    */
   private List<TM1Object> loadControl(PMPSVCSession session, AppSecurity appSecurity) throws PMPTM1Exception, FPMSVCException, PMPSVCException
   {
      List<TM1Object> controlList = new ArrayList<TM1Object>();
      
      if (appSecurity.getType() != ApplicationType.NO_HIERARCHY)
      {

         List<ControlInformation> lControlInformation = appSecurity.getControlInformation();
         if (!lControlInformation.isEmpty())
         {
            ControlInformation controlInformation = lControlInformation.get(0);             
            
            IApplication application = session.getApplication(appSecurity.getServerName());
   
            ISubsetRead hierarchy = PmtaDimensionUtil.readHierarchy(application, 
               controlInformation.getDimensionId(), controlInformation.getSubsetId());
   
            List<IMemberRead> members = hierarchy.getMembers();
            
            for (IMemberRead member : members)
            {
               // The element ID is stored as its string form, next to the caption for display.
               controlList.add(new TM1Object(member.getElementID().toString(), member.getDisplayStrings().getCaption()));
            }
            
            //verify control, some elements may have been deleted
            List<ControlAccessInformation> lDeletedIds = new ArrayList<ControlAccessInformation>();
            // Stale entries are gathered first and removed afterwards, because removing from
            // lAccess while the for-each loop walks it would throw
            // ConcurrentModificationException. For example, with access entries for elements A, B
            // and C and a subset holding only A and C, B is collected here and removed below.
            List<ControlAccessInformation> lAccess = controlInformation.getControlAccessInformation();
            for (ControlAccessInformation access : lAccess)
            {
               // Membership is tested by building a MemberID from the stored element ID and asking
               // the freshly read subset whether it contains it.
               if (!hierarchy.contains(new MemberID(access.getElementId())))
                  lDeletedIds.add(access);
            }
            
            if (!lDeletedIds.isEmpty())
            {
               //update control
               for (ControlAccessInformation delAccess : lDeletedIds)
               {
                  lAccess.remove(delAccess);
               }
               
               // The pruned list is written back through the setter, and only when something was
               // actually removed.
               controlInformation.setControlAccessInformation(lAccess);
            }
         }
      }
            
     return controlList;
   }
   
   /**
    * Splits node securities into those NodeSecurityValidator accepts and the problems of those it
    * rejects. A rejected entry is left out of nodeSecurities entirely, so callers see only valid
    * nodes plus the reasons the others were dropped.
    */
   static class ValidatedSecurityInfo
   {     
      NodeSecurity[] nodeSecurities;
      ProblemBean[] problems;
      
      public ValidatedSecurityInfo(List<NodeSecurityInformation> allSecurityInfos, 
                                   ISubsetRead hierarchy,
                                   Group[] groups,
                                   CCLResource messages) throws PMPSVCException
      {
         List<NodeSecurity> validNodeSecurities = new ArrayList<NodeSecurity>();
         List<IProblem> validationProblems = new ArrayList<IProblem>();
         // The validator gets the hierarchy's member invariants, or null when there is no
         // hierarchy, along with the lower-cased group names.
         NodeSecurityValidator validator = new NodeSecurityValidator(hierarchy == null ? null : PmtaDimensionUtil.collectHierarchyMemberInvariants(hierarchy), createGroupSet(groups), messages);
         
         // Each entry is wrapped and validated on its own, so one bad entry does not stop the
         // others from being kept.
         for (NodeSecurityInformation securityInformation :  allSecurityInfos)
         {
            NodeSecurity nodeSecurity = new NodeSecurity(securityInformation);
            
            Status status = validator.validate(nodeSecurity);
            if (status.isOk())
            {
               validNodeSecurities.add(nodeSecurity);
            }
            else
            {
               validationProblems.addAll(status.getProblems());
            }
         }
         
         // Problems are copied into beans in the same order the validator reported them.
         problems = new ProblemBean[validationProblems.size()];
         for (int i = 0; i < validationProblems.size(); i++)
         {
            problems[i] = new ProblemBean(validationProblems.get(i));
         }
         //do not add app security to model, getters of this class should be used
         nodeSecurities = validNodeSecurities.toArray(new NodeSecurity[validNodeSecurities.size()]);
      }
      
      /**
       * Display names are stored lower-cased, so names that differ only in case collapse into one
       * entry. For example, "Sales" and "SALES" both become "sales".
       */
      private Set<String> createGroupSet(Group[] groups) throws PMPSVCException 
      {
         HashSet<String> validGroupSet = new HashSet<String>();
         for (Group group : groups)
         {
            String groupName = group.getDisplayName();
            validGroupSet.add(groupName.toLowerCase());
         }
         return validGroupSet;
      }
      
      NodeSecurity[] getNodeSecurities()
      {
         return nodeSecurities;
      }
      
      ProblemBean[] getProblems()
      {
         return problems;
      }
   }
   
   /**
    * Builds the whole approval tree eagerly in the constructor, so getRootNodeInfo only returns
    * the stored result. A null hierarchy gives a null root.
    */
   static class ApprovalNodeInfoBuilder
   {
      private ISubsetRead hierarchy;
      private ApprovalNodeInfo rootNodeInfo;
      
      public ApprovalNodeInfoBuilder(ISubsetRead hierarchy) throws PMPSVCException
      {
         this.hierarchy = hierarchy;
         rootNodeInfo = hierarchy == null ? null : buildTree();
      }
      
      ApprovalNodeInfo getRootNodeInfo()
      {
         return rootNodeInfo;
      }
      
      /**
       * Only the first member of the top level becomes the root. Any other top-level members and
       * their descendants are not part of the returned tree.
       */
      private ApprovalNodeInfo buildTree() throws PMPSVCException 
      {
         ApprovalNodeInfo rootInfo = null;
         
         ILevelRead topLevel = hierarchy.getTopLevel();
         List<IMemberRead> topLevelMemberList = topLevel.getMembers();
         IMemberRead root = topLevelMemberList.get(0);
         
         // Each node keeps the member's invariant name and its caption.
         rootInfo = new ApprovalNodeInfo(
            root.getDisplayStrings().getInvariantName(), 
            root.getDisplayStrings().getCaption());
         
         addChildApprovalNodeInfos(root, rootInfo);
         
         return rootInfo;
      }
      
      /**
       * Adds children depth-first in the order getChildren returns them, and recurses only into
       * members that are not leaves. For example, root R with children A (which has child A1) and
       * B yields R:[A:[A1], B].
       */
      private void addChildApprovalNodeInfos(IMemberRead parentMember, ApprovalNodeInfo parentApprovalNodeInfo) throws PMPSVCException 
      {
         CCLCheck.nonNull(parentMember);
         CCLCheck.nonNull(parentApprovalNodeInfo);
         
         List<IMemberRead> childList = hierarchy.getChildren(parentMember.getElementID());
         for (int j = 0; j < childList.size(); j++)
         {
            IMemberRead member = childList.get(j);
            ApprovalNodeInfo childNode = new ApprovalNodeInfo(
               member.getDisplayStrings().getInvariantName(),
               member.getDisplayStrings().getCaption());
                   
            parentApprovalNodeInfo.addChild(childNode);

            // The leaf check avoids a getChildren call for members that have no children.
            if (!hierarchy.isLeaf(member.getElementID()))
            {
               addChildApprovalNodeInfos(member, childNode);
            }
         }
      }
   }
}
