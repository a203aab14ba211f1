package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.CustomTIError;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaDesktopDeployer;
import com.ibm.norbevia.pmpsvc.handler.ApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PMPService
{

  private static Logger _logger = Logger.getLogger(PMPService.class);
  private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(
      PMPService.class.toString());

  // Holds the scan info collected during the recursive leaf scan
  private class ChildScanInfo
  {
    private PMPSVCSession _pmpsvcSession;
    private String _strApplicationId;
    private String _strScanNodeId;
    private String _strOwnershipNodeId;

    private Set<String> _sParentNodes;
    private Set<String> _sOwnershipNodes;
    private HashMap<String, String> _childNodesToSubmit;

    private boolean _bBounceChecking;
    private boolean _bOwnerNodeSet;
    private boolean _bCanTakeOwnership;
    private boolean _bCanRelease;
    private boolean _bCanCommit;
    private boolean _bCanSubmitLeaf;
    private boolean _bWillBounce;
    private boolean _bWillBounceActive;

    public ChildScanInfo(PMPSVCSession pmpsvcSession, String strApplicationId, String strScanNodeId,
        boolean bBounceChecking)
    {
      _pmpsvcSession = pmpsvcSession;
      _strApplicationId = strApplicationId;
      _strScanNodeId = strScanNodeId;
      _strOwnershipNodeId = "";

      _bOwnerNodeSet = false;
      _bCanTakeOwnership = false;
      _bCanRelease = false;
      _bCanCommit = false;
      _bCanSubmitLeaf = false;
      _bWillBounce = false;
      _bWillBounceActive = false;

      _bBounceChecking = bBounceChecking;

      _sParentNodes = new HashSet<String>();
      _sOwnershipNodes = new HashSet<String>();
      _childNodesToSubmit = new HashMap<String, String>();
    }

    public ChildScanInfo(PMPSVCSession pmpsvcSession, String strApplicationId, String strScanNodeId)
    {
      this(pmpsvcSession, strApplicationId, strScanNodeId, false);
    }

    public PMPSVCSession getSession()
    {
      return _pmpsvcSession;
    }

    public String getApplicationId()
    {
      return _strApplicationId;
    }

    public String getScanNodeId()
    {
      return _strScanNodeId;
    }

    public String getOwnershipNodeId()
    {
      return _strOwnershipNodeId;
    }

    public boolean isAdmin()
    {
      return _pmpsvcSession.isAdmin(false);
    }

    /**
     * Returns true only when every capability and the ownership node have been found and bounce
     * checking is off. With bounce checking on, the scan never stops early, so every leaf is
     * checked for bounces.
     */
    public boolean isReady()
    {
      // We stop recursive scanning when we find all capabilities
      return (_bOwnerNodeSet && _bCanTakeOwnership && _bCanRelease && _bCanCommit && _bCanSubmitLeaf) ? !_bBounceChecking
          : false;
    }

    public boolean canTakeOwnership()
    {
      return _bCanTakeOwnership;
    }

    public boolean canRelease()
    {
      return _bCanRelease;
    }

    public boolean canCommit()
    {
      return _bCanCommit;
    }

    public boolean canSubmitLeaf()
    {
      return _bCanSubmitLeaf;
    }

    public boolean willBounce()
    {
      return _bWillBounce;
    }

    public boolean willBounceActive()
    {
      return _bWillBounceActive;
    }

    public void addParent(String strParentNodeId)
    {
      _sParentNodes.add(strParentNodeId);
    }

    public void removeParent(String strParentNodeId)
    {
      _sParentNodes.remove(strParentNodeId);
    }

    public boolean isParentNode(String strParentNodeId)
    {
      return _sParentNodes.contains(strParentNodeId);
    }

    public void addChildToSubmit(String childNodeId, String childNodeNM)
    {
      _childNodesToSubmit.put(childNodeId, childNodeNM);
    }

    public HashMap<String, String> getChildrenToSubmit()
    {
      return _childNodesToSubmit;
    }

    public void setOwnershipNode(String strOwnershipNodeId)
    {
      _strOwnershipNodeId = strOwnershipNodeId;
      _bOwnerNodeSet = true;
    }

    public void setCanTakeOwnership()
    {
      _bCanTakeOwnership = true;
    }

    public void setCanRelease()
    {
      _bCanRelease = true;
    }

    public void setCanCommit()
    {
      _bCanCommit = true;
    }

    public void setCanSubmitLeaf()
    {
      _bCanSubmitLeaf = true;
    }

    /**
     * Marks a bounce. The ownership node is also collected when it is a separate node outside the
     * leaf, the scan node and the current ancestor path, because taking ownership would then pull
     * it from that node.
     */
    public void setWillBounce(String strNodeId, String strOwnershipNodeId)
    {
      _bWillBounce = true;
      // If ownership node is not leaf node itself and is not scan node and is
      // not a parent node,
      // We should consider it as taking ownership
      if (!strOwnershipNodeId.equals(strNodeId) && !_strScanNodeId.equals(strOwnershipNodeId)
          && !this.isParentNode(strOwnershipNodeId))
      {
        _sOwnershipNodes.add(strOwnershipNodeId);
      }
    }

    public void setWillBounceActive()
    {
      _bWillBounce = true;
      _bWillBounceActive = true;
    }

    public Set<String> getOwnershipNodeIds()
    {
      return _sOwnershipNodes;
    }
  }

  /**
   * Walks the approval subtree under appNode depth-first and records in scanInfo what the current
   * user may do on its leaves. Stops early once isReady() reports every capability found. The
   * workflow node map is fetched lazily on the first leaf; because it is passed down by value,
   * each recursive call fetches its own copy.
   */
  private void scanLeafNodes(WorkflowHandler workflowHandler, Map<String, WorkflowNodeInfo> workflowNodeMap,
      NodeMap nodeMap, ApprovalNode appNode, ChildScanInfo scanInfo, boolean isSubmitChildrenAction)
      throws PMPSVCException
  {

    _perfLogger.logStart("scanLeafNodes");

    try
    {
      List<ApprovalNode> childNodes = appNode.getChildren();
      for (ApprovalNode childNode : childNodes)
      {
        // If we already have all the information we need, then quit processing
        // to avoid expensive
        // call to retrieve workflow nodes
        if (scanInfo.isReady())
        {
          return;
        }
        if (childNode.isLeaf())
        {

          // The map is only fetched when a leaf is actually reached, so subtrees with no leaves
          // never pay for the call.
          if (workflowNodeMap == null)
          {
            try
            {
              workflowNodeMap = workflowHandler.getWorkflowNodeInfoMap(scanInfo.getApplicationId(), nodeMap);
            }
            catch (PMPTM1Exception ex)
            {

              // An approval-updated error means the session's cached hierarchy is stale. The
              // cached nodes are cleared so the next request reloads them, and the error is
              // rethrown under the same code.
              if (ex.getErrorCode().equalsIgnoreCase(PlanningServiceExceptionCode.APPROVAL_UPDATED.name()))
              {
                _logger.error("Session Approval hierarchy is out sync with server data, for application: "
                    + scanInfo.getApplicationId());
                scanInfo.getSession().clearApplicationNodes(scanInfo.getApplicationId());
                throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, scanInfo.getSession()
                    .getProductLocale());
              }
              else
              {
                throw ex;
              }
            }
          }
          WorkflowNodeInfo nodeInfo = workflowNodeMap.get(childNode.getId());
          // Ownership is an ignore-case match of user ids, so differently cased ids count as the
          // same owner.
          boolean isOwner = scanInfo.getSession().getUserId().compareToIgnoreCase(nodeInfo.getCurrentOwnerId()) == 0;
          // The user owns this leaf through some other node that is neither the leaf itself nor an
          // ancestor on the current scan path. That node is recorded as the ownership node; a
          // later leaf can overwrite it.
          if (isOwner && (!childNode.getId().equals(nodeInfo.getTakeOwnershipNode()))
              && !scanInfo.isParentNode(nodeInfo.getTakeOwnershipNode()))
          {
            scanInfo.setOwnershipNode(nodeInfo.getTakeOwnershipNode());
          }
          if (canOwnershipBeTakenNow(childNode,
              PlanningNodeState.findByStateIndex(nodeInfo.getState(), childNode.isLeaf())))
          {
            // Taking ownership is offered when someone else owns the leaf, or when the user
            // already owns it through the leaf itself or an ancestor in the scan path.
            if (!isOwner || (childNode.getId().equals(nodeInfo.getTakeOwnershipNode()))
                || scanInfo.isParentNode(nodeInfo.getTakeOwnershipNode()))
            {
              scanInfo.setCanTakeOwnership();

              // Check if taking ownership will cause a bounce
              if (!isOwner && nodeInfo.getCurrentOwnerId().length() > 0)
              {
                if (nodeInfo.getBeingEdited())
                {
                  // Will bounce, workbook is open and active
                  scanInfo.setWillBounceActive();
                }
                else
                {
                  scanInfo.setWillBounce(childNode.getId(), nodeInfo.getTakeOwnershipNode());
                }
              }
            }
          }
          // Commit, release and leaf submit require that the user reserved the leaf through
          // exactly the node being scanned. Reservations taken through a child or parent node do
          // not count here.
          if (isOwner && (PlanningNodeState.findByStateIndex(nodeInfo.getState(), true) == PlanningNodeState.RESERVED)
              && nodeInfo.getTakeOwnershipNode().equals(scanInfo.getScanNodeId()))
          {

            // User is owner
            scanInfo.setCanCommit();
            scanInfo.setCanRelease();
            if (childNode.isSubmitRight())
            {
              scanInfo.setCanSubmitLeaf();
              // Children to submit are collected only for a submit-children action; otherwise only
              // the capability flag is set.
              if (isSubmitChildrenAction == true)
              {
                scanInfo.addChildToSubmit(childNode.getId(), childNode.getName());

              }
            }
          }
          else
          {
            // An admin who does not own the reservation may release it only when the reservation
            // was taken on the scan node itself. Both branches below reduce to that check.
            if (scanInfo.isAdmin()
                && PlanningNodeState.findByStateIndex(nodeInfo.getState(), true) == PlanningNodeState.RESERVED)
            {
              // Admin can release ownership on any owned node if the owned node
              // is the same as the parent node its trying to release.
              String ownershipNodeId = nodeInfo.getTakeOwnershipNode();
              if (ownershipNodeId.equals(childNode.getId()))
              {
                if (scanInfo.getScanNodeId().equals(ownershipNodeId))
                {
                  scanInfo.setCanRelease();
                }
              }
              else
              {
                if (ownershipNodeId.equals(scanInfo.getScanNodeId()))
                {
                  scanInfo.setCanRelease();
                }
              }

            }
          }
        }
        else
        {
          // The parent set tracks only the ancestors on the current recursion path. The add and
          // remove pair must stay around the recursive call, or ownership checks for sibling
          // subtrees would see stale parents.
          scanInfo.addParent(childNode.getId());
          scanLeafNodes(workflowHandler, workflowNodeMap, nodeMap, childNode, scanInfo, isSubmitChildrenAction);
          scanInfo.removeParent(childNode.getId());
        }
      }
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("scanLeafNodes exception raised.", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, scanInfo.getSession().getProductLocale(), ex);
    }
    finally
    {
      _perfLogger.logEnd("scanLeafNodes");
    }

  }

  /**
   * Processes a server that has been removed from the server list. If the server is flagged as disabled, or it can no
   * longer be opened, then the application data files are simply deleted from the data directory. Otherwise, the
   * application is removed.
   * 
   * @param tm1Server A string comprised of: <tm1 server name>:<true if server is disabled, otherwise false>
   * @param pmpsvcSession The PMPSession object to use when cleaning up the server.
   * @throws Throwable for errors
   */
  private void processRemovedServer(String tm1Server, PMPSVCSession pmpsvcSession) throws Throwable
  {

    // Test if the server still exists and check what apps are deployed on it.
    int iDisabledIdx = tm1Server.lastIndexOf(":");
    boolean isDisabled = Boolean.parseBoolean(tm1Server.substring(iDisabledIdx + 1));
    tm1Server = tm1Server.substring(0, iDisabledIdx);

    ApplicationHandler applicationHandler = null;
    boolean serverExists = true;
    try
    {
      IApplication application = pmpsvcSession.getApplication(tm1Server);

      if (pmpsvcSession.isAdmin(true, AdminLevel.FULL))
      {

        applicationHandler = new ApplicationHandler(application);

        List<String> deployedApps = applicationHandler.listApplications();
        // For an enabled server, a trial open of the model decides whether it still exists. If the
        // open fails, the apps are only removed as data files instead of through
        // removeApplication.
        if (!isDisabled)
        {
          ModelManager modelManager = PlanningFactory.getModelManager();
          IApplication newApp = null;
          try
          {
            newApp = modelManager.openModel(pmpsvcSession.getCredentials(), tm1Server, null,
                pmpsvcSession != null ? pmpsvcSession.getProductLocale() : FPMConfig.getServiceLocale());
          }
          catch (Exception e)
          {
            serverExists = false;
          }
          finally
          {
            // The trial model is only a probe and is always disposed.
            if (newApp != null)
            {
              newApp.dispose();
            }

          }
        }
        for (String appID : deployedApps)
        {
          if (serverExists && !isDisabled)
          {
            removeApplication(appID);
          }
          else
          {
            PMPServiceUtil.removeApplicationDataFiles(pmpsvcSession, appID);
          }
        }
      }
    }
    catch (Exception e)
    {
      serverExists = false;
    }
    // remove any undeployed app that belongs to the server
    List<AppDefinition> undeployedApps = PMPServiceUtil.getAllUndeployedApplicationModels(pmpsvcSession, tm1Server);
    for (AppDefinition appDef : undeployedApps)
    {
      PMPServiceUtil.removeUndeployedApplicationData(pmpsvcSession, appDef.getId());
    }

    // If the server is a TM1 desktop server, remove and clean it up as well
    if (!isDisabled && serverExists && NorbeviaDesktopDeployer.isDesktopServer(tm1Server))
    {
      try
      {
        // The desktop deployer is given the part after the last remaining colon of the server
        // name. If the name has no colon, this step is skipped.
        int idxSep = tm1Server.lastIndexOf(":");
        if (idxSep >= 0)
        {
          NorbeviaDesktopDeployer deployer = new NorbeviaDesktopDeployer(tm1Server.substring(idxSep + 1),
              FPMConfig.getDesktopTM1DataPath(), getSession(false));
          deployer.removeTheDesktopServer();
        }
      }
      catch (IOException e)
      {
        // Not much we can do if delete fails here
      }
      catch (ParseException e)
      {
        // Not much we can do if delete fails here
      }
      catch (SchemaException e)
      {
        // Not much we can do if delete fails here
      }
    }

  }

  /**
   * Clears the id on the definition and on the optional security and admin parts. appDefinition
   * must not be null.
   */
  private void clearApplicationID(AppDefinition appDefinition, AppSecurity appSecurity, AppAdmin appAdmin)
  {
    appDefinition.setId(null);

    if (appSecurity != null)
    {
      appSecurity.setId(null);
    }
    if (appAdmin != null)
    {
      appAdmin.setId(null);
    }
  }

  /**
   * Retrieves a sorted array of the custom TI error codes for a server
   */
  public String[] getCustomTIErrorCodes(String serverName) throws Throwable
  {
    setLoggerNDC("getCustomTIErrorCodes");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {

        List<String> errorList = PMPServiceUtil.getCustomTIErrorList(pmpsvcSession, serverName);

        // Error codes are sorted with a collator for the session's content locale, so the order
        // follows that language rather than raw char values.
        String[] aErrorCodes = (String[]) errorList.toArray(new String[0]);
        // Sort in a locale specific manner
        Locale locale = pmpsvcSession.getContentLocale();
        Collator collator = Collator.getInstance(locale);
        Arrays.sort(aErrorCodes, collator);
        return aErrorCodes;
      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("setClients called by non admin - " + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        // A null session falls back to the service locale for the message.
        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("getCustomTIErrorCodes exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("getCustomTIErrorCodes error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }

  }

  /**
   * Retrieves the details of a specific custom TI error code on a server
   */
  public CustomTIError getCustomTIError(String serverName, String errorCode) throws Throwable
  {
    setLoggerNDC("getCustomTIError");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {

        CustomTIError customTIError = PMPServiceUtil.getCustomTIErrorDetails(pmpsvcSession, serverName, errorCode);
        if (customTIError == null)
        {
          throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ERRORCODE, pmpsvcSession == null ? FPMConfig
              .getServiceLocale() : pmpsvcSession.getProductLocale());
        }
        return customTIError;
      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("setClients called by non admin - " + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (PMPTM1Exception ex)
    {
      // TM1 errors are ignored and null is returned
    }
    catch (Exception ex)
    {
      _logger.error("getCustomTIError exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("getCustomTIError error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }
    return null;
  }

  /**
   * Saves any changes to the custom TI errors list on a server, creates any new codes, deletes any removed codes
   */
  public void saveCustomErrCodes(String serverName, String[] deletedCodes, CustomTIError[] modifiedCodes)
      throws Throwable
  {
    setLoggerNDC("saveCustomErrCodes");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {
        List<String> delCodes = null;
        // Deletions run first. A code that is both deleted and modified stays deleted, because the
        // loop below skips it.
        if (deletedCodes != null)
        {
          for (String code : deletedCodes)
          {
            PMPServiceUtil.deleteTIError(pmpsvcSession, serverName, code);
          }
          delCodes = Arrays.asList(deletedCodes);
        }
        // modifiedCodes must not be null; a null array ends up wrapped as a generic exception.
        for (CustomTIError customTIError : modifiedCodes)
        {
          String id = customTIError.getErrorCode();
          // If the error code is in the deleted list, do nothing - as the previous loop
          // has deleted any codes in the list.
          if (null != delCodes && delCodes.contains(id))
          {
            continue;
          }
          // Replace the stored error with the modified one
          PMPServiceUtil.deleteTIError(pmpsvcSession, serverName, id);
          PMPServiceUtil.updateTIError(pmpsvcSession, serverName, customTIError);
        }

      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("saveCustomErrCodes called by non admin - "
              + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("saveCustomErrCodes exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("saveCustomErrCodes error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }
  }

  private void startLongRequest(PMPSVCSession pmpsvcSession) throws FPMSVCException
  {
    pmpsvcSession.startRunningARequest();
  }

  private void stopLongRequest(PMPSVCSession pmpsvcSession) throws FPMSVCException
  {
    pmpsvcSession.stopRunningARequest();
  }
}
