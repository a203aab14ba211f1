package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.link.system.ISystemLink;
import com.norbevia.planning.api.link.system.ISystemLinks;
import com.norbevia.planning.api.specifiers.link.ImportFailure;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.LinkID;
import com.norbevia.pmta.api.exceptions.TIProcessException;
import com.norbevia.pmta.api.exceptions.TM1APIException;
import com.norbevia.pmta.api.modelmanagement.ModelIdentity;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.norbevia.pmta.api.modelmanagement.links.system.DataSourceType;
import com.norbevia.pmta.api.modelmanagement.links.system.Parameter;
import com.norbevia.pmta.api.modelmanagement.links.system.ProcessVariable;
import com.norbevia.pmta.api.modelmanagement.links.system.TM1SystemLink;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.api.modelmanagement.model.TM1Model;
import com.norbevia.utils.progress.NullProgress;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * TI Process utilities.
 */

public final class PmtaProcessUtil
{
    private static Logger logger = Logger.getLogger(PmtaProcessUtil.class);
    private static ICCFPerformanceLogger perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(WorkflowHandler.class.toString());
    
    public static void executeTiProcess(IApplication application, String processName, String... arguments) throws PMPTM1Exception
    {
        PmtaProcessUtil.executeTiProcess(application, processName, false, arguments);
    }

    public static void executeTiProcess(IApplication application, String processName, boolean checkErrorLog, String... arguments) throws PMPTM1Exception
    {
        PmtaProcessUtil.executeTiProcess(application, processName, false, false, checkErrorLog, arguments);
    }

    // Execute a tm1 turbo integrator script to satisfy a request
    public static void executeTiProcess(IApplication application, String processName, boolean isCustomTI, boolean isPreProcess, boolean checkErrorLog, String... arguments) throws PMPTM1Exception
    {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(processName);

        if (logger.isDebugEnabled())
            logger.debug("Execute TI Process: " + processName);

        // Get the TI Process
        ISystemLinks systemLinks = application.getSystemLinks();
        CCLCheck.nonNull(systemLinks);

        ISystemLink systemLink = systemLinks.get(new LinkID(processName));

        // Did we find it?
        if (systemLink == null)
        {            
            // The return value is ignored here; the call's effect, if any, comes from the security
            // check itself.
            application.getSecurity().canAdminister();
            
            if (isCustomTI)
            {
                throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.TI_CUSTOM_TI_NOT_ACCESSIBLE.name(), processName);
            }
            
            throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.TI_INTERNAL.name(), "ISystemLink is null");
        }

        // Construct a unique process guid to use for tracking purposes
        String executionId = java.util.UUID.randomUUID().toString();
        if (logger.isDebugEnabled())
            logger.debug("Excecution id: " + executionId);

        // Construct the new argument list
        String[] newArguments = new String[arguments.length + 1];
        newArguments[0] = executionId;
        // The buffer is created only under debug logging, and each later use repeats the same
        // check so it is never touched while null.
        StringBuffer sbParameters = null;
        if (logger.isDebugEnabled())
        {
            sbParameters = new StringBuffer(1024);
            sbParameters.append("TI Process: ");
            sbParameters.append(processName);
        }
        for (int i = 0; i < arguments.length; i++)
        {
            newArguments[i + 1] = arguments[i];
            if (logger.isDebugEnabled())
            {
                sbParameters.append(" | ");
                sbParameters.append(arguments[i]);
            }
        }
        if (logger.isDebugEnabled())
            logger.debug(sbParameters.toString());

        // Make the call to execute
        List<ImportFailure> failureList = null;
        perfLogger.logStart("executeTiProcess", processName);
        try
        {
            failureList = systemLink.execute(new NullProgress(), newArguments);
        }
        finally
        {
            perfLogger.logEnd("executeTiProcess");
        }
        
        // failureList is dereferenced here unguarded, so execute is expected to return an empty
        // list rather than null on success. With checkErrorLog set, the error lookup runs even
        // when no import failures came back.
        if(failureList.size() > 0 || checkErrorLog)
        {
            // Check the TIProcess attribute in the ProcessGuids dimension to be sure
            MemberAttributes member = PmtaDimensionUtil.getDimensionMember(application, PlanningDimension.PROCESS_GUIDS.getDimensionName(), executionId);
            if(member != null)
            {
                // A logged error takes precedence over the raw import failures, so the caller gets
                // the richer exception built from the error record rather than the first failure
                // value.
                throw PmtaCubeUtil.createTIException(application, executionId, isCustomTI, isPreProcess);
            }
            
            if(failureList.size() > 0)
            {
                // Only the first import failure is reported; any further entries in the list are
                // dropped from the exception.
                throw new PMPTM1Exception("NA", processName, PlanningServiceExceptionCode.TI_INTERNAL.name(), failureList.get(0).getValue() + "");
            }
        }
        else if(logger.isDebugEnabled())
        {
            logger.debug("TI Process: " + processName + " has returned successfully.");
        }
    }
    
    /** servers (admin host and server name) whose TI processes have already been updated */
    static final Set<String> serverProcessUpdated = new HashSet<>();

    // The base folder for the ti scripts in the webcontent section
    private static final String RESOURCE_BASE_PATH = "/WEB-INF/ti_scripts/";
    
    public static final String WEB_CONTENT_DIR = "WebContent";
    
    private static final String DUMMY_DATA_SOURCE = "dummy.txt";
    
    // Prefix for the local test environment, taken from the pmpsvc.test.dir environment variable.
    // When deployed, the location is determined by FPMConfig.getWebInfPath() or the servlet context.
    private static final String TEST_DIR;
    
    /**
     * The test directory prefix gets a trailing slash, or is left empty when the environment
     * variable is unset.
     */
    static
    {
        String s = System.getenv("pmpsvc.test.dir");
        TEST_DIR = s != null ? s + "/" : "";
    }

    // Load any new TI Scripts not already in the system.
    public static synchronized void installTIProcesses(IApplication application, ServletContext servletContext)
            throws TM1APIException
    {
        installTIProcesses(application, servletContext, false);
    }
    

    /**
     * Install a specific TI process.
     * 
     * @param application
     * @param servletContext
     * @param process process to install
     */
    public static synchronized void installTIProcess(IApplication application, ServletContext servletContext,
            PlanningProcess process)
    {
        LinkID processId = new LinkID(process.getProcessName());
        createTIProcess(application, servletContext, process, processId);
    }
    
    // TI processes are tracked as updated per admin server
    /**
     * Remove the admin server from the list of servers already updated in order
     * to force relaoding of TI processes once. Do not use!
     * 
     * @param serverIdentity server identity (admin host and server name) to clear out
     */
    public static synchronized void forceTIProcessReload(String serverIdentity) throws TM1APIException {
        serverProcessUpdated.remove(serverIdentity);
    }

    // TI processes are tracked as updated per admin server
    /**
     * Remove the admin server from the list of servers already updated in order
     * to force relaoding of TI processes once. Do not use!
     * 
     * @param application application to clear out updated TI processes
     * @throws TM1APIException 
     */
    public static synchronized void forceTIProcessReload(IApplication application) throws TM1APIException {
        Application tm1Application = (Application)application;
        ModelIdentity applicationIdentity = tm1Application.getIdentity();
        String serverIdentity = applicationIdentity.getAdminHost() + ":" + applicationIdentity.getServerName();
        serverProcessUpdated.remove(serverIdentity);
    }

    public static boolean hasAdminUpdatedProcesses(IApplication application) {
        Application tm1Application = (Application)application;
        ModelIdentity applicationIdentity = tm1Application.getIdentity();
        String serverIdentity = applicationIdentity.getAdminHost() + ":" + applicationIdentity.getServerName();
        return serverProcessUpdated.contains(serverIdentity);
    }

    // Load any new TI Scripts not already in the system.
    public static synchronized void installTIProcesses(IApplication application, ServletContext servletContext, boolean isTestOn)
        throws TM1APIException
    {
        Application tm1Application = (Application)application;
        ModelIdentity applicationIdentity = tm1Application.getIdentity();
        String serverIdentity = applicationIdentity.getAdminHost() + ":" + applicationIdentity.getServerName();
        // Each admin host and server pair is processed at most once per JVM. The key has the form
        // "adminHost:serverName", matching the keys built by forceTIProcessReload,
        // hasAdminUpdatedProcesses and removeTIProcesses.
        if (!serverProcessUpdated.contains(serverIdentity))
        {
            // Make sure the user has administration rights
            if (tm1Application.getSecurity().canAdminister())
            {
                tm1Application.setUpLocalization();
                
                for (PlanningProcess process : PlanningProcess.values())
                {
                    // Processes whose plain name starts with "tp_test_" are installed only when
                    // isTestOn is true.
                    if (!isTestOn && process.getPlainName().startsWith("tp_test_"))
                        continue;
                    
                    LinkID processId = new LinkID(process.getProcessName());
                    if (logger.isDebugEnabled())
                        logger.debug("Adding or updating process " + process.getProcessName());
                    createTIProcess(application, servletContext, process, processId);
                }
                // securityMode may be null; it is still passed on as the second SET_CONFIG
                // argument.
                String securityMode = PmtaSystemUtil.getSecurityMode(tm1Application);
                if (securityMode != null)
                {
                    if (securityMode.equals("4"))
                    {
                        logger.error("IntegratedSecurityMode=4 (original Norbevia 8 security) is not a supported configuration option for Planning. Use mode 5 instead");
                    }
                    else if (securityMode.equals("3"))
                    {
                        logger.error("IntegratedSecurityMode=3 (Windows Integrated Authentication) is not a supported configuration option for Planning. Use mode 2 instead");
                    }
                }
                try
                {
                    @SuppressWarnings("deprecation")
					ModelManager modelMgr = PlanningFactory.getModelManager(applicationIdentity.getAdminHost());
                    // urls is indexed at 0 and 1, so fewer than two CAM URLs raises an exception
                    // that the generic catch below logs as a warning.
                    String[] urls = modelMgr.getServerCAMURLS(serverIdentity);
                    // The order matters: configuration is set first, then the planning artifacts
                    // are created, then application users are administered only when the
                    // configured security mode is not CAM.
                    executeTiProcess(tm1Application, PlanningProcess.SET_CONFIG.getProcessName(), 
                            new String[]{"Y", securityMode, applicationIdentity.getAdminHost(), urls[0], urls[1]});
                    executeTiProcess(tm1Application, PlanningProcess.CREATE_PLANNING_ARTIFACTS.getProcessName(),
                            new String[]{"Y"});
                    if (FPMConfig.getSecurityMode() != SecurityMode.CAM)
                        executeTiProcess(tm1Application, PlanningProcess.ADMIN_APPLICATION_USERS.getProcessName(),
                                new String[]{"Y"});
                    // ensure that sticky cell RootPermission updating is always turned on
                    String permissionCubeName = "}tp_application_root_permissions";
                    PmtaRuleUtil.setRuleOnCube(application, servletContext, permissionCubeName, 
                            "OneString", PmtaRuleUtil.RuleSetup.REPLACE, "Y");
                }
                catch (PMPTM1Exception e)
                {
                    logger.warn("Load Configuration TI script failed: " + e.getMessage());
                }
                catch (Exception e)
                {
                   logger.warn("Load Configuration TI script failed: " + e.getMessage());           
                }

                // remember all servers tried, so updating is never attempted twice
                serverProcessUpdated.add(serverIdentity);
            }
        }
    }
    
    public static synchronized void removeTIProcesses(IApplication application)
    {
        Application tm1Application = (Application)application;
        ModelIdentity applicationIdentity = tm1Application.getIdentity();
        String serverIdentity = applicationIdentity.getAdminHost() + ":" + applicationIdentity.getServerName();
        // Processes are removed only when this server was recorded as updated; the entry is
        // cleared afterwards so a later installTIProcesses reinstalls them.
        if (serverProcessUpdated.contains(serverIdentity))
        {
            for (PlanningProcess process : PlanningProcess.values())
            {
                LinkID processId = new LinkID(process.getProcessName());
                ISystemLink systemLink = application.getSystemLinks().get(processId);
                if (systemLink != null)
                {
                    ((TM1Model)application.getModel()).remove(systemLink);
                    if (logger.isDebugEnabled())
                        logger.debug("Removed process " + process.getProcessName());
                }
            }
            serverProcessUpdated.remove(serverIdentity);
        }
    }

    private static void createTIProcess(IApplication application, ServletContext servletContext,
            PlanningProcess process, LinkID processId)
            throws TM1APIException
    {
            // Get ti script from WebContent
        	String processName = process.getPlainName();
            String prologText = loadTm1ScriptResource(servletContext, processName, ".prolog");
            String epilogText = loadTm1ScriptResource(servletContext, processName, ".epilog");
            String metaDataProcText = loadTm1ScriptResource(servletContext, processName, ".metaproc");
            String dataProcText = loadTm1ScriptResource(servletContext, processName, ".dataproc");
            
            // A process must ship at least one non-empty script section. Missing resources load as
            // empty strings, so an unknown process name fails here.
            if(prologText.length() == 0 && epilogText.length() == 0 && metaDataProcText.length() == 0 && dataProcText.length() == 0)
            {
            	throw new TIProcessException(TIProcessException.TIProcessErrorCode.SCRIPTS_NOT_FOUND, processName);
            }

            // Create the system link in the model
            TM1SystemLink newLink = ((TM1Model) application.getModel()).createSystemLink(processId);
            
            // Set values for prolog, epilog and data procedures
            newLink.setProlog(prologText);
            newLink.setEpilog(epilogText);
            newLink.setDataProc(dataProcText);
            newLink.setMetaDataProc(metaDataProcText);
            
            // The data source type must agree with the scripts: a non-None type is required when
            // there is a data or metadata procedure, and None is required when there is neither. A
            // mismatch aborts before save, leaving the link unsaved.
            if (dataProcText.length() > 0 || metaDataProcText.length() > 0)
            {
                // Processes with data procedures need a data source type other than none
                if(process.getDataSourceType().equals(DataSourceType.None))
                {
                    throw new RuntimeException("Wrong DataSourceType for process: " + process.getProcessName());
                }
                // setDataType acts only on ASCII. For any other non-None type the link's data
                // source type is left unset.
                setDataType(newLink, process.getDataSourceType());
            }
            // The dataSourceType is only none when the data and meta data procedures have no text.
            else
            {
                if(!process.getDataSourceType().equals(DataSourceType.None))
                {
                    throw new RuntimeException("Wrong DataSourceType for process: " + process.getProcessName());
                }
                newLink.setDataSourceType(process.getDataSourceType());
            }
        
            // Grab and add the parameters from the corresponding file
            List<Parameter> parameters = loadTm1ScriptParameters(servletContext, processName);
            // Parameter or variable files that are missing or fail to parse yield empty or partial
            // lists; the process is still saved.
            newLink.setParameters(parameters);
            // Grab and add the variables from the corresponding file
            List<ProcessVariable> variables = loadTm1ScriptVariables(servletContext, processName);
            newLink.setVariables(variables);
            
            // Only the workflow processes allow workflow stages to perform direct security changes
            newLink.setHasSecurityAccess(process.isWorkflowProcess());

            // Push it to the server
            newLink.save();
    }

    // Let's be very careful with this.  dataProcedures with ANY data source other than none is a headache!
    private static void setDataType(TM1SystemLink newLink, DataSourceType type)
    {
        if (type == DataSourceType.ASCII)
        {
            // dummy ASCII source, comma delimited
            newLink.setDataSourceType(DataSourceType.ASCII);
            // The ASCII source is a fixed placeholder file name with double-quote quoting and
            // comma delimiting.
            newLink.setDataSourceName(DUMMY_DATA_SOURCE);
            newLink.setAsciiQuote('"');
            newLink.setAsciiDelimiter(',');
        }
    }

    // Load the process variables from the corresponding file
    private static List<ProcessVariable> loadTm1ScriptVariables(ServletContext servletContext,
            String processName)
    {
        LinkedList<ProcessVariable> variableList = new LinkedList<ProcessVariable>();
        String resourceName = makeResourceName(processName, ".variable");
        InputStream paramStream = getResourceStream(servletContext, resourceName);

        if (paramStream != null)
        {
            BufferedReader paramReader = new BufferedReader(new InputStreamReader(paramStream));

            String line;
            try
            {
                while ((line = paramReader.readLine()) != null)
                {
                    if (line.length() > 0)
                    {
                        // Parse the variable from the string
                        ProcessVariable param = ProcessVariable.parseString(line);

                        variableList.add(param);
                    }
                }
            }
            catch (TM1APIException e)
            {
                logger.error("Error loading variable: " + e.getMessage() + " from " + resourceName);
            }
            catch (IOException e)
            {
                logger.warn(resourceName + ": " + e.getMessage());
            }
        }
        return variableList;
    }
    
    // Load the process parameters from the corresponding file
    private static List<Parameter> loadTm1ScriptParameters(ServletContext servletContext,
            String processName)
            throws TM1APIException
    {
        LinkedList<Parameter> parameterList = new LinkedList<Parameter>();
        String resourceName = makeResourceName(processName, ".param");
        InputStream paramStream = getResourceStream(servletContext, resourceName);

        if (paramStream != null)
        {
            BufferedReader paramReader = new BufferedReader(new InputStreamReader(paramStream));

            String line;
            try
            {
                while ((line = paramReader.readLine()) != null)
                {
                    if (line.length() > 0)
                    {
                        // Parse the parameters from the string
                        Parameter param = Parameter.parseString(line);

                        parameterList.add(param);
                    }
                }
            }
            catch (TM1APIException e)
            {
                logger.error("Error loading parameter: " + e.getMessage() + " from " + resourceName);
            }
            catch (IOException e)
            {
                logger.warn(resourceName + ": " + e.getMessage());
            }
        }
        return parameterList;
    }
    
    // Load the local script text from the corresponding file
    private static String loadTm1ScriptResource(ServletContext servletContext, String processName,
            String extension)
            throws TM1APIException
    {
        String strResource = makeResourceName(processName, extension);
        InputStream stream = getResourceStream(servletContext, strResource);
        if (stream == null)
        {
            // A missing resource is treated as an empty section instead of raising an error.
            return "";
        }
        Reader reader = new InputStreamReader(stream);
        StringBuilder str = new StringBuilder();
        char[] buf = new char[1024];
        int size;
        try
        {
            // The stream is read in 1024-char chunks using the platform default charset. After an
            // IOException, the text read so far is still returned.
            while ((size = reader.read(buf)) >= 0)
                str.append(buf, 0, size);
        }
        catch (IOException e)
        {
            logger.error("Error loading resource " + strResource + ": " + e.getMessage());
        }
        return str.toString();
    }

    /**
     * For example, process "x" with ".prolog" gives "/WEB-INF/ti_scripts/x.prolog".
     */
    private static String makeResourceName(String processName, String extension) {
        StringBuilder name = new StringBuilder();
        
        name.append(RESOURCE_BASE_PATH);
        name.append(processName).append(extension);
        
        return name.toString();
    }

    public static InputStream getResourceStream(ServletContext servletContext, String resourcePath) throws TM1APIException {
        
        // normal run-time code deployed as a WAR or exploded WAR
        if (servletContext != null) {
            // Inside a container, the servlet context alone decides; it may return null, which
            // callers treat as a missing file.
            return servletContext.getResourceAsStream(resourcePath);
        }

        // servletContext is null when running outside a servlet container

        // hack for unit tests
        // see if we can pick up files from the class loader
        InputStream inputStream = null;
        String strWebInfPath = FPMConfig.getWebInfPath();
        // When no WEB-INF path is configured, the class loader is tried first, then the fallback
        // "<TEST_DIR>../prod/WebContent" is joined with the resource path.
        if (strWebInfPath == null || strWebInfPath.length() == 0) {
            inputStream = new Object().getClass().getResourceAsStream(resourcePath);
            if (inputStream != null) {
                return inputStream;
            }
            strWebInfPath = new StringBuilder().
                    append(TEST_DIR).append("../prod/").
                    append(WEB_CONTENT_DIR).toString(); // local development environment
        }

        // Construct the file handle
        String relativePath = strWebInfPath + resourcePath;
        File file = new File(relativePath);
        try
        {
            inputStream = new FileInputStream(file);
            return inputStream;
        }
        catch (Exception ex)
        {
            if (logger.isDebugEnabled())
                logger.debug("Could not find file: " + relativePath);
            return null;
        }
    }
}
