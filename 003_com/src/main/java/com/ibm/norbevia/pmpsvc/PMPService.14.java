package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.ibm.norbevia.application.ApplicationPackage;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.CreationInformation;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.LoadSecurityBean;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.handler.util.ControlDimensionValidator;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.handler.util.NodeSecurityValidator;
import com.ibm.norbevia.pmpsvc.handler.util.UserRightsUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class PMPService {
    private static Logger _logger = Logger.getLogger(PMPService.class);



    // Verify the security information against application, wf, versions etc. Set the LoadSecurityBean accordingly(correct info, failure info and warnings).
    private LoadSecurityBean validateAppSecurityInfo(String applicationId, NodeSecurity[] securities, List<IProblem> problemsList, CCLResource resource) throws FPMSVCException, PMPSVCException
    {
        LoadSecurityBean securityBean = null;
        HashMap<List<NodeSecurity>, List<IProblem>> securityInfo = validateAppSecurities(applicationId, securities);
        List<NodeSecurity> validSecurities = securityInfo.keySet().iterator().next();
        List<IProblem> secProblems = securityInfo.get(validSecurities);
        problemsList.addAll(secProblems);
        ProblemBean[] problems = getProblemsArray(problemsList);
        if (problems != null && problems.length > 0)
        {
            StatusBean status = null;
            if (validSecurities.size() > 0)
            {
                String message = resource.get("rightsPsurged");
                status = new StatusBean(com.ibm.norbevia.validation.Status.createWarning(message));
            }
            else
            {
                String message = resource.get("ui.sec.validation.failed");
                status = new StatusBean(com.ibm.norbevia.validation.Status.createFailed(message));
            }
            securityBean = new LoadSecurityBean(status.getCode().toString(), status.getMessage(), problems, validSecurities.toArray(new NodeSecurity[0]));
        }
        else
        {
            String message = resource.get("ui.sec.apply.success");
            StatusBean status = new StatusBean(com.ibm.norbevia.validation.Status.createOk(message));
            securityBean = new LoadSecurityBean(status);
            securityBean.setSecurities(securities);
        }
        return securityBean;
    }


    /**
     * Import security from text file
     *
     * @param String applicationId - id of the application to import security
     * @param byte importFileContent - contents of the import text file
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public StatusBean importPlanningSecurity(String applicationId, byte[] importFileContent) throws FPMSVCException, PMPSVCException {
        setLoggerNDC("importPlanningSecurity");
        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            startLongRequest(pmpsvcSession);
            // verify method parameters
            try {
                CCLCheck.validString(applicationId);
                CCLCheck.nonNull(importFileContent);
            }
            catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("importPlanningSecurity called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            List<IProblem> problemsList = null;
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
            NodeSecurity[] securityList;
            try {
                // check the file content for binary file
                int iBOMBytes = UserRightsUtil.checkFileContent(importFileContent, resource);
                if (iBOMBytes != 0 && iBOMBytes!= 3) {
                    
                    if (_logger.isInfoEnabled()) {
                        _logger.info("importPlanningSecurity called with an invalid parameter. Invalid text file.");
                    }
                	String message = resource.get("ui.sec.import.failed.invalidfileformat");
                    LoadSecurityBean bean = new LoadSecurityBean(message, new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,pmpsvcSession.getProductLocale()));
                    return bean;
                }
                String importText = new String(importFileContent,iBOMBytes,importFileContent.length-iBOMBytes,"UTF-8");
                HashMap<NodeSecurity[], List<IProblem>> userRightsInfo = UserRightsUtil.readUserRights(new StringReader(importText), 0, resource);
                securityList = userRightsInfo.keySet().iterator().next();
                problemsList = userRightsInfo.get(securityList);
            }                               
            catch (IOException e) {
                _logger.error("Import User Rights failed: " + e.getMessage());
                String message = resource.get("ui.sec.import.failed");
                com.ibm.norbevia.validation.Status status = com.ibm.norbevia.validation.Status.createFailed(message, e.getLocalizedMessage());
                StatusBean statusBean = new StatusBean(status);
                return statusBean;
            }
            catch (UserRightsUtil.UserRightsParseException e) {
                _logger.error("Import User Rights failed: " + e.getMessage());
                String message = resource.get("ui.sec.import.failed");
                com.ibm.norbevia.validation.Status status = com.ibm.norbevia.validation.Status.createFailed(message, e.problems);
                StatusBean statusBean = new StatusBean(status);
                return statusBean;
            }
            StatusBean status = setNodeSecurity(applicationId, securityList, problemsList);
            return status;
        }                
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("importPlanningSecurity exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }



    /**
     * Export security to text file
     *
     * @param String applicationId - id of the application to export security for
     * @return byte[] security file content
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public byte[] exportPlanningSecurity(String applicationId) throws Throwable {
        setLoggerNDC("exportPlanningSecurity");
        try {
            byte[] bytes;
            NodeSecurity[] securities = getNodeSecurity(applicationId);
            StringWriter writer = new StringWriter();
            try {
                UserRightsUtil.writeUserRights(writer, securities);
            }
            catch (IOException ex) {
                _logger.error("exportPlanningSecurity exception writing rights", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.USER_RIGHTS_EXPORT, getSession(true).getProductLocale(), ex.getMessage());
            }
            try
            {
                bytes = writer.toString().getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException ex)
            {
                _logger.error("exportPlanningSecurity exception converting to UTF8", ex);
                throw new PMPSVCException(ex, getSession(true).getProductLocale());
            }
            return bytes;
        }
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("exportPlanningSecurity exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("exportPlanningSecurity error", ex);
            throw ex;
        }
        finally {
            resetLoggerNDC();
        }
    }




    /**
     * Export application to zip format
     *
     * @param String applicationId - id of the application to export
     * @return byte[] zip file byte array containing app definition, app security, app admin, app cdd
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public byte[] exportApplication(String applicationId) throws Throwable {
        setLoggerNDC("exportApplication");
        try {
            PMPSVCSession pmpsvcSession = getSession(true);
            // check user has admin priv.
            if (!pmpsvcSession.isAdmin(false, AdminLevel.DATA)) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("exportApplication called by non admin - " + pmpsvcSession.getUserName());
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }
            ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = applicationManager.getApplicationModel();
            if (appDefinition == null) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("exportApplication called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            AppSecurity appSecurity = applicationManager.getApplicationSecurity();
            AppAdmin appAdmin = applicationManager.getApplicationAdmin();
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                this.checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType(), AdminLevel.DATA);
                AppCDDLayout cdd = null;
                byte[] cddBytes = PMPServiceUtil.getDesktopDefinitionBytes(pmpsvcSession, appDefinition.getServerName(), applicationId);
                if (cddBytes != null && cddBytes.length > 0) {
                    cdd = new AppCDDLayout(cddBytes);
                }
                ApplicationPackage appPackage = new ApplicationPackage(appDefinition, appSecurity, appAdmin, cdd);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                ZipOutputStream zipOut = new ZipOutputStream(outputStream);
                try {
                    appPackage.write(zipOut);
                    zipOut.close();
                }
                catch (Exception ex) {
                    _logger.error("exportApplication exception writing zip", ex);
                    throw new PMPSVCException(ex, pmpsvcSession.getProductLocale());
                }
                return outputStream.toByteArray();
            }
        }
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("exportApplication exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("exportApplication exception", ex);
            throw ex;
        }
        finally {
            resetLoggerNDC();
        }
    }





    /**
     * Returns true for each application that has commentary contexes
     *
     * @param String applicationIds - list of application IDs
     * @return whether an application has commentary contexes
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public boolean[] checkApplicationsContainCommentary( String[] applicationIds) throws Throwable
    {
        setLoggerNDC("exportApplication");
        if (applicationIds != null && applicationIds.length > 0)
        {
            boolean bCommentary[] = new boolean[applicationIds.length];
            try {
                PMPSVCSession pmpsvcSession = getSession(true);
                // check user has admin priv.
                if (!pmpsvcSession.isAdmin(false, AdminLevel.DATA)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("exportApplication called by non admin - " + pmpsvcSession.getUserName());
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                }
                int appReturnIndex = 0;
                for (String applicationId : applicationIds)
                {
                    ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
                    AppDefinition appDefinition = applicationManager.getApplicationModel();
                    if (appDefinition == null) {
                        if (_logger.isInfoEnabled()) {
                            _logger.info("exportApplication called with an invalid application identifier - " + applicationId);
                        }
                        throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
                    }
                    synchronized (pmpsvcSession.getApplicationSyncObject()) {
                        bCommentary[appReturnIndex++] = PMPServiceUtil.doesCommentaryContextExist(pmpsvcSession, appDefinition.getServerName(), applicationId);
                    }
                }
            }
            catch (FPMSVCException ex) {
                throw ex;
            }
            catch (PMPSVCException ex) {
                throw ex;
            }
            catch (Exception ex) {
                _logger.error("exportApplication exception", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
            }
            catch (Throwable ex)
            {
                _logger.error("exportApplication exception", ex);
                throw ex;
            }
            finally {
                resetLoggerNDC();
            }
            return bCommentary;
        }
        return new boolean[0];
    }
    


    /**
     * Import application from zip
     *
     * @param byte[] definition zip file byte array containing app definition, app security, app admin, app cdd
     * @param String tm1ServerName - name of the tm1 server to import application
     * @param boolean includeSecurity - whether to import security from the zip
     * @param boolean includeAdmin - whether to import adminSettings from zip
     * @param boolean recoverCommentary - whether to try to keep the existing commentary for the application
     * @return StatusBean status bean containing import status, including any validation warnings, config reports etc.
     * @throws Throwable
     */
    public StatusBean importApplication(byte[] definitionFileContent, String tm1ServerName, boolean includeSecurity, boolean includeAdmin, boolean recoverCommentary) throws Throwable {
        setLoggerNDC("importApplication");
        PMPSVCSession pmpsvcSession = null;
        try {
            pmpsvcSession = getSession(true);
        }
        catch (FPMSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        try {
            startLongRequest(pmpsvcSession);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession.getProductLocale()));
            ApplicationPackage appPackage = null;
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(definitionFileContent);
                ZipInputStream zipIn = new ZipInputStream(inputStream);
                appPackage = new ApplicationPackage(zipIn);
            }
            catch (Exception ex) {
                _logger.error("importApplication exception parsing zip file", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPPKG_FORMAT, pmpsvcSession.getProductLocale());
            }
            AppDefinition appDefinition = appPackage.getDefinition();
            if (appDefinition == null) {
                _logger.error("importApplication passed an invalid application zip file");
                throw new PMPSVCException(PlanningServiceExceptionCode.APPPKG_FORMAT, pmpsvcSession.getProductLocale());
            }
            appDefinition.setServerName(tm1ServerName);
            CreationInformation crtInfo = new CreationInformation();
            crtInfo.setLastSavedTime(new Date());
            crtInfo.setCreatedBy(pmpsvcSession.getUserName());
            crtInfo.setLastSavedUser(pmpsvcSession.getUserName());
            appDefinition.setCreationInformation(crtInfo);
            appDefinition.setVersion(0);
            AppSecurity appSecurity = null;
            if (includeSecurity) {
                appSecurity = appPackage.getSecurity();
            }
            if (appSecurity != null) {
                appSecurity.setServerName(tm1ServerName);
                appSecurity.setVersion(0);
                try {
                    List<IProblem> validationProblems = new ArrayList<IProblem>();
                    Group[] validGroups = GroupsUtil.getGroupsInfo(pmpsvcSession, tm1ServerName);
                    NodeSecurityValidator validator = getNodeSecurityValidator(appSecurity, validGroups);
                    for (NodeSecurityInformation securityInformation : appSecurity.getNodeSecurityInformation()) {
                        NodeSecurity nodeSecurity = new NodeSecurity(securityInformation);
                        com.ibm.norbevia.validation.Status status = validator.validate(nodeSecurity);
                        if (!status.isOk()) {
                            validationProblems.addAll(status.getProblems());
                        }
                    }

                    // perform validation of the approval dimension if it exists
                    List<ControlInformation> lControl = appSecurity.getControlInformation();
                    if (lControl != null && !lControl.isEmpty()) {
                        boolean bLostConnection = false;
                        do {
                            bLostConnection = false;
                            try {
                                synchronized (pmpsvcSession.getApplicationSyncObject()) {
                                    IApplication application = pmpsvcSession.getApplication(appSecurity.getServerName());
                                    ControlDimensionValidator controlDimValidator = new ControlDimensionValidator(appSecurity.getId(), appSecurity.getApprovalDimension().getId(), application, resource);
                                    com.ibm.norbevia.validation.Status status = controlDimValidator.validate(new ControlDimension(lControl.get(0)));
                                    if (status.isFailed()) {
                                        if (_logger.isInfoEnabled()) {
                                            _logger.info("Invalid control dimension specified: " + status);
                                        }
                                        validationProblems.addAll(status.getProblems());
                                    }
                                }
                            }
                            catch (ServerConnectionLostException ex) {
                                _logger.error("importApplication connection lost exception raised.", ex);
                                pmpsvcSession.closeApplication();
                                bLostConnection = true;
                            }
                        }
                        while (bLostConnection);
                    }
                    if (validationProblems.size() > 0) {
                        ProblemBean[] problems = new ProblemBean[validationProblems.size()];
                        for (int i = 0; i < validationProblems.size(); i++) {
                            problems[i] = new ProblemBean(validationProblems.get(i));
                        }
                        return new StatusBean("FAILED", resource.get("ui.sec.validation.failed"), problems);
                    }
                }
                catch (PMPSVCException ex) {
                    if (ex.getExceptionCode() != PlanningServiceExceptionCode.TI_SUBSET_NOT_EXIST) {
                        throw ex;
                    }
                }
            }
            AppAdmin appAdmin = null;
            if (includeAdmin) {
                appAdmin = appPackage.getAdminOptions();
            }
            if (appAdmin != null) {
                appAdmin.setVersion(0);
            }
            ProblemBean[] importWarnings = null;
            boolean bImportCommentaryFromDefault = false;
            if (recoverCommentary) {
                importWarnings = new ProblemBean[1];
                if (CCLCheck.isValidString(appDefinition.getId())) {
                    // see if we can reattach the comments    
                    if (!PMPServiceUtil.canReattachCommentary(pmpsvcSession, appDefinition.getId(), tm1ServerName)) {
                        this.clearApplicationID(appDefinition, appSecurity, appAdmin);
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.nocommentarywarning"), "");
                    }
                    else {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.reattachcommentarywarning"), "");
                    }
                }
                else {
                    // see if we want to try and copy the commentary from the default commentary
                    if (PMPServiceUtil.canReattachCommentary (pmpsvcSession, "}*", tm1ServerName)) {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.reattachcommentarywarning"), "");
                        bImportCommentaryFromDefault = true;
                    }
                    else {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.nocommentarywarning"), "");
                    }
                }                                 
            }
            else if (CCLCheck.isValidString(appDefinition.getId())){
                this.clearApplicationID(appDefinition, appSecurity, appAdmin);
            }
            AppCDDLayout cddLayout = appPackage.getCDDLayout();
            StatusBean  deployStatus = PMPServiceUtil.deployApplication(pmpsvcSession, appDefinition, appSecurity, appAdmin, cddLayout, false, true);
            if (importWarnings != null) {
                deployStatus.addProblems(importWarnings);
                if (deployStatus.checkOk()) {
                    deployStatus.setMessage(resource.get("ui.appdef.validation.warnings"));
                    deployStatus.setCode(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name());
                }
            }
            if (bImportCommentaryFromDefault) {
                try {
                    PMPServiceUtil.copyAnnotations(pmpsvcSession, tm1ServerName, "}*", appDefinition.getId());
                }
                catch(Throwable th) {
                    // a failed commentary copy does not fail the import
                }
            }
            return deployStatus;
        }
        catch (FPMSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (PMPSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (Exception ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("importApplication error", ex);
            throw ex;
        }
        finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }




}
