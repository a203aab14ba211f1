/*
 * Reads and maintains planning-application metadata through MDX view reads and TI process calls on
 * the wrapped IApplication. The read methods query a cube and turn rows and cells into beans or
 * group lists, timing each call with the shared performance logger. setApplicationCubes builds an
 * application cube list from the application definition, passes it to an update process and then
 * rebuilds cell security cubes for the entries flagged with the approval flag. That list is a run
 * of name*flag* groups: getApplicationCubes writes it, and rebuildCellSecurityCubes and
 * removeRuleFromCellSecurityCubes parse it back.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.exceptions.CCLNullArgumentException;
import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.query.IQuery;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.QueryID;
import com.norbevia.planning.exception.MetadataChangedException;
import com.norbevia.pmta.utilities.IDHelper;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.DependentInformation;
import com.ibm.norbevia.application.definition.DependentSource;
import com.ibm.norbevia.application.definition.ObjectType;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.application.definition.ViewType;
import com.ibm.norbevia.pmpsvc.bean.ApplicationReference;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaCubeUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaRuleUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class ApplicationHandler {

    /**
     * Every query, process call and model lookup in this class goes through this application; the
     * constructor stores it without a null check.
     */
    protected final IApplication application;
    
    /**
     * Default flag in the cube list, written when a cube lacks the approval dimension or when no
     * approval dimension is set.
     */
    public static final String APPLICATION_CUBE_TRUE = "Y";
    /**
     * Flag for cubes that contain the approval dimension; only entries with this flag are rebuilt
     * or cleared in the cell security cubes.
     */
    public static final String APPLICATION_CUBE_APPROVAL = "A";
    /**
     * Ends both the cube name and the flag in each list entry, so one cube with approval gives
     * "Sales*A*".
     */
    public static final String APPLICATION_CUBE_SEPARATOR = "*";
    
    protected static Logger logger = Logger.getLogger(ApplicationHandler.class);
    
    /**
     * Shared by all instances; each public read pairs logStart with logEnd in a finally block so
     * the timing closes even when the query throws.
     */
    private static ICCFPerformanceLogger perfLogger =
        CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(WorkflowHandler.class.toString());
   
    public ApplicationHandler(IApplication applicationParam) {
        application = applicationParam;
    }
    
    public List<String> listApplications() throws PMPTM1Exception {
        return ApprovalUtil.listApplications(application);
    }
    
    /**
     * Columns are the node info members of the central state cube and rows are limited to the
     * single element applicationId in the applications dimension. Each row becomes a
     * WorkflowNodeInfo whose node info holds the row's cell texts in column order, with empty
     * owner and reviewer arrays. Each row overwrites the previous result, so the last row's bean
     * is returned, and null is returned when the query yields no rows.
     */
    public WorkflowNodeInfo getCentralApplicationState(String applicationId) {
        perfLogger.logStart("getCentralApplicationState");
        WorkflowNodeInfo workflowNodeInfo = null;
        try {
            String[] owners = new String[0];
            String[] reviewers = new String[0];
            
            IResultSetRead resultRead = 
                    MDXQueryUtil.readMdxView(application, PlanningCube.CENTRAL_STATE.getCubeName(), 
                                             "[" + PlanningDimension.NODE_INFO.getDimensionName() + "].members", 
                                             "{" + IDHelper.makeBracketedName(new String[] {PlanningDimension.APPLICATIONS.getDimensionName(), applicationId}) + "}");
            
            ITableRead table = resultRead.getTable();

            // The column count sets the node info array length, one entry per node info member.
            int nodeInfoSize = resultRead.getColumns().getTotalSize();

            ITuplesRead rowTuple = resultRead.getRows().getTuples();
            int rowsize = rowTuple.getTotalSize();
            
            for (int row = 0; row < rowsize; row++) {
                // The first member of the row tuple supplies the GUID that identifies the node.
                MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
                String guid = realMember.getMemberID().getGuid();
                
                String[] nodeInfo = new String[nodeInfoSize];
                for (int column = 0; column < nodeInfoSize; column++) {
                    Cell cell = table.getCell(row, column);
                    String value = cell.getValue().getTextValue();
                    nodeInfo[column] = value;
                }
                
                workflowNodeInfo = new WorkflowNodeInfo(guid, "", nodeInfo, owners, reviewers, null);
            }
        }
        finally {
            perfLogger.logEnd("getCentralApplicationState");
        }
        return workflowNodeInfo;
    }
    
    /**
     * Reads the element security cube of the applications dimension with the application element
     * on columns and all groups on rows. A group is listed, by its caption, only when its single
     * cell text passes CCLCheck.isValidString, so groups with no security entry are left out.
     */
    public List<String> listGroups(String applicationId) throws PMPTM1Exception {
        perfLogger.logStart("listGroups");
        List<String> groupList = new ArrayList<String>();
        try {
            IResultSetRead resultRead = 
                    MDXQueryUtil.readMdxView(application, 
                                             "}ElementSecurity_" + PlanningDimension.APPLICATIONS.getDimensionName(), 
                                             "{" + IDHelper.makeBracketedName(new String[] {PlanningDimension.APPLICATIONS.getDimensionName(), applicationId}) + "}", 
                                             "[}Groups].members", 
                                             null, 
                                             true);
            
            ITableRead table = resultRead.getTable();

            ITuplesRead rowTuple = resultRead.getRows().getTuples();
            int rowsize = rowTuple.getTotalSize();
            
            for (int row = 0; row < rowsize; row++) {
                // Column 0 is the only column because the column set holds just the one
                // application element.
                Cell cell = table.getCell(row, 0);
                String value = cell.getValue().getTextValue();
                
                if (CCLCheck.isValidString(value)) {
                    MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
                    String groupName = realMember.getDisplayInformation().getCaption();
                    groupList.add(groupName);
                }
            }
        }
        finally {
            perfLogger.logEnd("listGroups");
        }
        return groupList;
    }

    /**
     * Reviewers are the groups allowed at the REJECT permission member; listOwners uses EDIT, and
     * both share queryPermissions, which logs its own nested timing.
     */
    public List<String> listReviewers(String applicationId) throws PMPTM1Exception {
        perfLogger.logStart("listReviewers");
        try {
            return queryPermissions(applicationId, "REJECT");
        }
        finally {
            perfLogger.logEnd("listReviewers");
        }
    }

    public List<String> listOwners(String applicationId) throws PMPTM1Exception {
        perfLogger.logStart("listOwners");
        try {
            return queryPermissions(applicationId, "EDIT");
        }
        finally {
            perfLogger.logEnd("listOwners");
        }
    }

    /**
     * The cell security cube is named from the permission cube name with applicationId appended,
     * and its shadow approval dimension from SHADOW_DIM_PREFIX plus applicationId, so both must
     * already exist for this application. Shadow dimension members are on columns, groups on rows,
     * and the permission member is the slicer.
     */
    private List<String> queryPermissions(String applicationId, String permission) throws PMPTM1Exception {
        perfLogger.logStart("queryPermissions");
        List<String> groupList = new ArrayList<String>();
        try {
            String cellSecurityCubeName = "}CellSecurity_" + PlanningCube.PERMISSION.getCubeName() + applicationId;
            String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
            String shadowApprovalDimName = PmtaCubeUtil.SHADOW_DIM_PREFIX + applicationId;
            IResultSetRead resultSetRead = 
                MDXQueryUtil.readMdxView(application, 
                                         cellSecurityCubeName, 
                                         "[" + shadowApprovalDimName + "].MEMBERS", 
                                         "[}Groups].members", 
                                         "(" + IDHelper.makeBracketedName(new String[] {permissionsDimName, permission}) + ")", 
                                         true);
            ITableRead table = resultSetRead.getTable();
            ITuplesRead colTuple = resultSetRead.getColumns().getTuples();
            int colSize = colTuple.getTotalSize();
            
            ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
            int rowSize = rowTuple.getTotalSize();
            
            for (int row = 0; row < rowSize; row++) {
                for (int col = 0; col < colSize; col++) {
                    Cell cell = table.getCell(row, col);
                    String value = cell.getValue().getTextValue();
                    
                    // A group qualifies once any of its cells reads READ in any letter case; break
                    // stops the scan of that row, so each group is added at most once.
                    if (value.equalsIgnoreCase("READ")) {
                        MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
                        String groupName = realMember.getDisplayInformation().getCaption();
                        groupList.add(groupName);
                        break;
                    }
                }
            }
        }
        finally {
            perfLogger.logEnd("queryPermissions");
        }
        return groupList;
    }

    //
    // get the list of cubes in the provided application definition and update
    // the appCubes dimension in the application cubes cube
    //
    public void setApplicationCubes(
            String appId, 
            AppDefinition appDefinition)
            throws PMPTM1Exception {
        // Same as the three-argument overload with isUpgrade false, so the process receives N as
        // its upgrade flag.
        setApplicationCubes(appId, appDefinition, false);
    }
    
    /**
     * The update process must run before the rebuild, since the rebuild works from the same cube
     * list the process has just stored. Approval and control dimension IDs fall back to empty
     * strings when the definition has none, and only the first control dimension is used.
     */
    public void setApplicationCubes(
            String appId, 
            AppDefinition appDefinition,
            boolean isUpgrade)
            throws PMPTM1Exception{

        // get the application cube list
        String appCubes = getApplicationCubes(appId, appDefinition);

        // update the application cubes cube
        if (logger.isInfoEnabled()) {
            logger.info("update application cubes: " + appCubes);
        }

        // The process takes text parameters, so the boolean is turned into Y or N before the call.
        String isAppUpgrade = "N";
        if(isUpgrade){
        	isAppUpgrade = "Y";
        }
        // Parameters in order: application ID, cube list, upgrade flag, and a constant Y.
        PmtaProcessUtil.executeTiProcess(application, PlanningProcess.UPDATE_APPLICATION_CUBES.getProcessName(), 
        	new String[]{appId,appCubes, isAppUpgrade, "Y"});
        
        // run rebuild cell security cube for each cube in the list of cubes for an application
        String controlDimension = "";
        String approvalDimension = "";
        
        if (appDefinition.getApprovalDimension() != null) {
            approvalDimension = appDefinition.getApprovalDimension().getId();
        }
        
        if (appDefinition.getControlDimensions().size() > 0) {
            controlDimension = appDefinition.getControlDimensions().get(0).getId();
        }
        rebuildCellSecurityCubes(appCubes, approvalDimension, controlDimension);
    }

    /**
     * appCubes must be a run of complete name*flag* groups with a one-character flag; a null list
     * is treated as empty and does nothing. A trailing part with no separator makes indexOf return
     * -1 and substring throw StringIndexOutOfBoundsException.
     */
    public void rebuildCellSecurityCubes(
    		String appCubes, 
    		String approvalDimension, 
    		String controlDimension) 
    throws PMPTM1Exception{
        if (logger.isInfoEnabled()) {
            logger.info("rebuild cell security cubes: " + appCubes);
        }
        String strCubeParser = "";
        if (appCubes != null)
        {
            strCubeParser = appCubes;
        }
        while (!strCubeParser.equalsIgnoreCase(""))
        {
            // Trace for "Sales*A*Plan*Y*": cubeName is "Sales", startIndex 5, endIndex 5+1+2 = 8,
            // so cubeType is "*A*".
            String cubeName = strCubeParser.substring(0, strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR));
            int startIndex = strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR);
            int endIndex = strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR)+ APPLICATION_CUBE_SEPARATOR.length()+2;
            String cubeType = strCubeParser.substring(startIndex, endIndex);

            // Only approval-flagged entries with a non-empty name are rebuilt; "Plan*Y*" is passed
            // over.
            if (!cubeName.equalsIgnoreCase("") &&  cubeType.equalsIgnoreCase(APPLICATION_CUBE_SEPARATOR + APPLICATION_CUBE_APPROVAL + APPLICATION_CUBE_SEPARATOR))
            {
                PmtaRuleUtil.reconstructCellSecurityCube(application, cubeName, approvalDimension, controlDimension);
            }
            // Skips past the separator, flag and closing separator, so after "Sales*A*" the rest
            // is "Plan*Y*", and after that the empty string ends the loop.
            strCubeParser = strCubeParser.substring(strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR) + APPLICATION_CUBE_SEPARATOR.length() + 2);
        }
    }
    
    /**
     * Parses the list exactly like rebuildCellSecurityCubes, same format and same exceptions, but
     * for each approval-flagged cube it deletes the planning rule that belongs to appId from that
     * cube's cell security cube instead of rebuilding it.
     */
    public void removeRuleFromCellSecurityCubes(
            String appId, 
    		String appCubes) 
    throws PMPTM1Exception{
        if (logger.isInfoEnabled()) {
            logger.info("rebuild cell security cubes: " + appCubes);
        }
        String strCubeParser = "";
        if (appCubes != null)
        {
            strCubeParser = appCubes;
        }
        while (!strCubeParser.equalsIgnoreCase(""))
        {
            String cubeName = strCubeParser.substring(0, strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR));
            int startIndex = strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR);
            int endIndex = strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR)+ APPLICATION_CUBE_SEPARATOR.length()+2;
            String cubeType = strCubeParser.substring(startIndex, endIndex);

            if (!cubeName.equalsIgnoreCase("") &&  cubeType.equalsIgnoreCase(APPLICATION_CUBE_SEPARATOR + APPLICATION_CUBE_APPROVAL + APPLICATION_CUBE_SEPARATOR))
            {
                PmtaRuleUtil.deletePlanningRuleFromCellSecurityCube(application, appId, cubeName);
            }
            strCubeParser = strCubeParser.substring(strCubeParser.indexOf(APPLICATION_CUBE_SEPARATOR) + APPLICATION_CUBE_SEPARATOR.length() + 2);
        }    	
    }
    
    // get the string list of cubes for a given application definition
    public String getApplicationCubes(
            String appId, 
			AppDefinition appDefinition)
    throws PMPTM1Exception {
        // get the approval dimension
        String approvalDimensionName = appDefinition.getApprovalDimension() != null ? appDefinition.getApprovalDimension().getId() : null;

        // Stays null when the definition has no approval dimension or its ID fails
        // CCLCheck.isValidString, and then every cube is flagged Y.
        DimensionID approvalDimension= null;

        if (CCLCheck.isValidString(approvalDimensionName)) {
            approvalDimension = new DimensionID(approvalDimensionName);
        }

        // if any cube uses the approval dimension in the metamodel then mark the cube as requiring
        // a cell securtity cube
        HashSet<String> cubesAdded = new HashSet<String>();
        // One set and one buffer are shared across views, reviewer views and manual dependencies,
        // so a cube reached more than once appears only the first time, in the order views,
        // reviewer views, dependencies. With views on Sales and Plan where only Sales holds the
        // approval dimension, the result is the string form of Sales's CubeID with *A* followed by
        // Plan's with *Y*.
        StringBuffer appCubeList = new StringBuffer();
        getApplicationViewCubes(appDefinition.getViews(), approvalDimension, cubesAdded, appCubeList);
        getApplicationViewCubes(appDefinition.getReviewerViews(), approvalDimension, cubesAdded, appCubeList);
        
        // Manual dependencies are added only when the definition contains websheets.
        if (appDefinition.containsWebsheets()) {
             getManualDependencyCubes(appDefinition, approvalDimension, cubesAdded, appCubeList);
        }
        return appCubeList.toString();
    }

    /**
     * elementType is compared ignoring case against Dimension, View and Cube; any other type
     * returns an empty list. A CCLNullArgumentException or MetadataChangedException from the reads
     * is swallowed, and the list gathered so far is returned.
     */
    public List<ApplicationReference> getApplicationReferences(
    		String elementId, 
    		String elementType) 
    throws PMPTM1Exception {
        // list of application references
    	List<ApplicationReference> appReferences = new ArrayList<ApplicationReference>();
    	
    	try {
            // Is the input element in use by an application
    	    // If dimension, check the VersionDimension and ApprovalDimension attributes of the Applications dim
    	    // and report it as approval or control dimension
            if ("Dimension".compareToIgnoreCase(elementType) == 0) {
                String appCubeName = "}ElementAttributes_" + PlanningDimension.APPLICATIONS.getDimensionName();
                // Only the VersionDimension and ApprovalDimension attributes are read, one column
                // each.
                String columnSubsetStr = "{[" + appCubeName + "].VersionDimension,[" + appCubeName + "].ApprovalDimension}";
                String rowSubsetStr = "[" + PlanningDimension.APPLICATIONS.getDimensionName() + "].MEMBERS";
                IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(application, appCubeName, columnSubsetStr, rowSubsetStr, null, true);

                // get cellset as ITableRead object
                ITableRead tableRead = resultSetRead.getTable();
                // rows
                ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
                // columns
                ITuplesRead colTuple = resultSetRead.getColumns().getTuples();
                int rowSize = rowTuple.getTotalSize();
                int colSize = colTuple.getTotalSize();
                for (int row = 0; row < rowSize; row ++) {
                    for (int col = 0; col < colSize; col ++) {
                        String colName = colTuple.get(col).getCaption(0);
                        Cell cell = tableRead.getCell(row, col);
                        String strDimId = cell.getValue().getTextValue();
                        // A match in the ApprovalDimension column is reported as ApprovalDimension
                        // and a match in VersionDimension as ControlDimension; break records at
                        // most one reference per application.
                        if (strDimId.equals(elementId)) {
                            String appId = rowTuple.get(row).getCaption(0);
                            appReferences.add(new ApplicationReference(appId, null, colName.equals("ApprovalDimension")? colName: "ControlDimension"));
                            break;
                        }
                    }
                }
            } else if ("View".compareToIgnoreCase(elementType) == 0) {
                String appCubeName = "}ElementAttributes_" + PlanningDimension.APPLICATIONS.getDimensionName();
                String columnSubsetStr = "{[" + appCubeName + "].CubeViews}";
                String rowSubsetStr = "[" + PlanningDimension.APPLICATIONS.getDimensionName() + "].MEMBERS";
                IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(application, appCubeName, columnSubsetStr, rowSubsetStr, null, true);

                // get cellset as ITableRead object
                ITableRead tableRead = resultSetRead.getTable();
                // rows
                ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
                int rowSize = rowTuple.getTotalSize();
                for (int row = 0; row < rowSize; row ++) {
                    Cell cell = tableRead.getCell(row, 0);
                    String strViews = cell.getValue().getTextValue();

                    // The CubeViews attribute holds view names joined by asterisks, so "v1*v2" is
                    // checked as v1 and v2 and must match elementId exactly.
                    String[] aViews = strViews.split("\\*");
                    for (String strView : aViews) {
                        if (strView.equals(elementId)) {
                            
                            String appId = rowTuple.get(row).getCaption(0);
                            appReferences.add(new ApplicationReference(appId, null, "View"));
                            break;
                        }
                    }
                }
            }
            // if all applications contains the cube
            if ("Cube".compareToIgnoreCase(elementType) == 0) {
                // The column set is the single cube element, and each returned row is added
                // without reading its cell; the reference type is View here as well.
                String columnSubsetStr = "{[}Cubes].[" + elementId + "]}";
                String rowSubsetStr = "[" + PlanningDimension.APPLICATIONS.getDimensionName() + "].MEMBERS";
                IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(application,
                        PlanningCube.APPLICATION_CUBES.getCubeName(), columnSubsetStr,
                        rowSubsetStr, null, true);

                // rows
                ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
                int rowSize = rowTuple.getTotalSize();
                for (int row = 0; row < rowSize; row ++) {
                    String appId = rowTuple.get(row).getCaption(0);
                    appReferences.add(new ApplicationReference(appId, null, "View"));
                }
            }
        } catch (CCLNullArgumentException ex) {
            // just ignore the exception and return empty
        } catch (MetadataChangedException ex) {
            // just ignore the exception and return empty
        }
        return appReferences;
    }

    /**
     * Only views of type CUBE_VIEW add a cube; other view types are skipped.
     */
    private void getApplicationViewCubes(
    		List<ViewInformation> appViews, 
    		DimensionID approvalDimension, 
    		HashSet<String> cubesAdded, 
    		StringBuffer appCubeList) {
        for (ViewInformation view : appViews) {
            if (view.getType() == ViewType.CUBE_VIEW ) {
                String cubeName = view.getCubeId();
                addCubeToCubeList(approvalDimension, cubesAdded, appCubeList, new CubeID(cubeName));
            }
        }
    }

    /**
     * Only dependents from a MANUAL source count. A cube dependent adds its own ID, while a query
     * dependent is looked up in the model and adds the cube it reads from; a query the model no
     * longer returns is skipped.
     */
    private void getManualDependencyCubes(
    		AppDefinition appDefinition,
    		DimensionID approvalDimension, 
    		HashSet<String> cubesAdded, 
    		StringBuffer appCubeList) {
        List<DependentInformation> deps = appDefinition.getDependents();
        
        for (DependentInformation dependent : deps) {
            if (dependent.getSource() == DependentSource.MANUAL) {
                if (dependent.getType() == ObjectType.CUBE) {
                    String cubeName = dependent.getID();
                    addCubeToCubeList(approvalDimension, cubesAdded, appCubeList, new CubeID(cubeName));
                }
                
                if (dependent.getType() == ObjectType.QUERY) {
                    String queryName = dependent.getID();
                    IQuery query = application.getModel().getQuery(new QueryID(queryName));
                    if (query != null) {
                        // The double cast is checked only at run time, so an element ID that is
                        // not a CubeID throws ClassCastException here.
                        addCubeToCubeList(approvalDimension, cubesAdded, appCubeList, (CubeID) (Object) query.getCube().getElementID());
                    }
                }
            }
        }

    }
    
    /**
     * Duplicates are detected by GUID, while the entry text uses the CubeID's string form; a null
     * ID is ignored.
     */
    private void addCubeToCubeList(
    		DimensionID approvalDimension, 
    		HashSet<String> cubesAdded, 
    		StringBuffer appCubeList, 
    		CubeID cubeId) {
        if (cubeId == null) {
            return;
        }
        
        if (cubesAdded.contains(cubeId.getGuid()) == false) {
            cubesAdded.add(cubeId.getGuid());
            // The flag is looked up only for a cube not seen before, so each cube's model is read
            // at most once per list build.
            String usesCubeFlag = getCubeUsesApprovalFlag(approvalDimension, cubeId);
            appCubeList.append(cubeId + APPLICATION_CUBE_SEPARATOR + usesCubeFlag + APPLICATION_CUBE_SEPARATOR);
        }
    }

    /**
     * Returns Y unless an approval dimension is given and the cube's model contains it, in which
     * case A is returned.
     */
    private String getCubeUsesApprovalFlag(DimensionID approvalDimension, CubeID cubeId) {
        String usesCubeFlag = APPLICATION_CUBE_TRUE;
        // get the cube
        if (approvalDimension != null) {
            // Assumes the model returns the cube; a cube missing from the model would make the
            // getDimension call throw NullPointerException.
            ICubeRead cubeRead = application.getModel().getCube(cubeId);

            // if the cube has the approval dimension the add on an A, aka special handling needed for cube
            if (cubeRead.getDimension(approvalDimension) != null) {
                usesCubeFlag = APPLICATION_CUBE_APPROVAL;
            }
        }
        return usesCubeFlag;
    }
}
