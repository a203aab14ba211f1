/*
 * Reads planning data and security settings from TM1 cubes, both through MDX views opened with the
 * planning API and through MDX run directly on the TM1 server. Most methods build an MDX set
 * string from bracketed dimension and member names, read a result set, and interpret cells by
 * their row and column index. The methods cover four jobs: turning a process-errors row into a
 * PMPTM1Exception, mapping approval members to groups that hold a right in a cell-security cube,
 * listing groups from a permissions query result, and reading a single cell's text. The only
 * shared state is the static logger and constants. The result of createPermissionsQuery is meant
 * to be passed to listReviewGroups, listViewGroups or listOwnGroups, which look up a permission
 * column inside it.
 */
package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.api.interfaces.query.IDisposableQuery;
import com.norbevia.planning.api.interfaces.read.IOrdinateEdgeRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.model.dimension.MemberPropertySource;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.Tuple;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.api.helpers.mdx.StringField;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.api.modelmanagement.model.dimension.FieldNames;
import com.norbevia.pmta.api.modelmanagement.model.member.MemberReader;
import com.norbevia.pmta.utilities.IDHelper;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.tm1.Axis;
import com.ibm.norbevia.tm1.Cellset;
import com.ibm.norbevia.tm1.Cube;
import com.ibm.norbevia.tm1.Dimension;
import com.ibm.norbevia.tm1.Rowset;
import com.ibm.norbevia.tm1.Server;
import com.ibm.norbevia.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Utility class for executing MDX and read TI exception.
 * 
 *
 */
public final class PmtaCubeUtil {
    /**
     * Used for debug traces of the direct TM1 MDX path and for an error when a cellset runs out of
     * cells before all tuples are read.
     */
    private static Logger logger = Logger.getLogger(PmtaCubeUtil.class);
        
    /**
     * Prefixed to an application id to name the shadow approval dimension that the node queries
     * address; for example appId "A1" gives "}tp_tasks}A1".
     */
    public static String SHADOW_DIM_PREFIX = "}tp_tasks}";
    
    /**
     * Error code given to a custom TI failure whenever the localization lookup does not produce a
     * warning.
     */
    private static String CUSTOM_TI_ERROR_CODE = "TI_CUSTOM_TI_ERROR";
    /**
     * Used only when a custom TI's localized ErrorType attribute reads WARNING and the call is for
     * a pre-process.
     */
    private static String CUSTOM_TI_WARNING_CODE = "TI_CUSTOM_TI_WARNING";
    /**
     * Compared case-insensitively with the ErrorType attribute value.
     */
    private static String CUSTOM_ERROR_TYPE_WARNING = "WARNING"; // NON-NLS

    /**
     * <p>
     * Gets the dimensions of a specified cube
     * </p>
     * 
     * @param tm1App
     *            Tm1 application
     * @param cubeName
     * @return The names of dimensions of specified cube
     * @throws TM1Exception
     * @throws PMPTM1Exception
     */
    public static String[] getCubeDimensions(IApplication tm1App,
            String cubeName) throws TM1Exception, PMPTM1Exception {
        // The cast requires tm1App to be an Application at runtime, otherwise a ClassCastException
        // is thrown before any lookup.
        Server tm1Server = ((Application) tm1App).getServer();
        CCLCheck.nonNull(tm1Server);
        
        Cube tm1Cube = tm1Server.findCube(cubeName);
        CCLCheck.nonNull(tm1Cube);

        // Names are copied in the order the cube returns its dimensions, so index i of the result
        // matches dimension i.
        Dimension[] dimensions = tm1Cube.listDimensions(true);
        CCLCheck.nonNull(dimensions);
        Integer numOfDimensions = dimensions.length;
        String[] cubeDimensions = new String[numOfDimensions];
        for(int i=0; i<numOfDimensions; i++){
            cubeDimensions[i] = dimensions[i].getName();
        }
        return cubeDimensions;
    }
     
    /**
     * Returns the attributes of only the first member of each column tuple, so tuples that span
     * several dimensions contribute one entry each.
     */
    public static List<MemberAttributes> listColumnMembers(
            IResultSetRead resultSetRead) {
        IOrdinateEdgeRead columnEdge = resultSetRead.getColumns();
        return listMembers(columnEdge);
    }

    /**
     * Same walk as listColumnMembers but keeps the member ID of tuple position 0 instead of its
     * attributes.
     */
    public static List<MemberID> listColumnMemberIds(
            IResultSetRead resultSetRead) {        
        IOrdinateEdgeRead columnEdge = resultSetRead.getColumns();
        return listMemberIds(columnEdge);
    }

    /**
     * Row counterpart of listColumnMembers; callers pair entry j with row j of the result table.
     */
    public static List<MemberAttributes> listRowMembers(
            IResultSetRead resultSetRead) {        
        IOrdinateEdgeRead rowEdge = resultSetRead.getRows();
        return listMembers(rowEdge);
    }

    /**
     * The result list has exactly getTotalSize entries in edge order, which lets callers use a
     * list index as a table row or column index.
     */
    private static List<MemberAttributes> listMembers(IOrdinateEdgeRead edge) {
        ITuplesRead tuplesRead = edge.getTuples();
        List<MemberAttributes> memberList = new ArrayList<MemberAttributes>();
        for (int i = 0; i < tuplesRead.getTotalSize(); i++) {
            Tuple tuple = tuplesRead.get(i);
            memberList.add(tuple.get(0).getAttributes());
        }
        return memberList;
    }

    /**
     * Like listMembers but collects member IDs, avoiding loading attributes when only identity is
     * needed.
     */
    private static List<MemberID> listMemberIds(IOrdinateEdgeRead edge) {
        ITuplesRead tuplesRead = edge.getTuples();
        List<MemberID> memberList = new ArrayList<MemberID>();
        for (int i = 0; i < tuplesRead.getTotalSize(); i++) {
            Tuple tuple = tuplesRead.get(i);
            memberList.add(tuple.getMemberId(0));
        }
        return memberList;
    }

    /**
     * Plain TI form: with both flags false the error code and details are returned exactly as
     * stored in the errors cube.
     */
    public static PMPTM1Exception createTIException(
            IApplication application, String executionId) {
        return createTIException(application,executionId,false,false);
    }
    
    /**
     * Queries the process errors cube with the execution id as the single column and every error
     * measure as a row. It then fills user, process, code and details from the cells of that one
     * column. For custom TIs it also replaces the code and details using the localization cube.
     * Returns null instead of an exception when the execution id does not resolve to exactly one
     * column.
     */
    public static PMPTM1Exception createTIException(
            IApplication application, String executionId, boolean isCustomTI, boolean isPreProcess) {
        
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(executionId);
        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(application, 
                PlanningCube.PROCESS_ERRORS.getCubeName(),
                "{" + IDHelper.makeBracketedName(new String[] {
                        PlanningDimension.PROCESS_GUIDS.getDimensionName(), executionId }) + "}",
                "[" + PlanningDimension.PROCESS_ERROR_MEASURES.getDimensionName() + "].members");

        CCLCheck.nonNull(resultSetRead);
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        List<MemberAttributes> columnMemberList = listColumnMembers(resultSetRead);
        CCLCheck.nonNull(columnMemberList);
        // Zero columns (execution id not present) or several columns both end here with null, so
        // callers must handle a null result.
        if (columnMemberList.size() != 1)
            return null;

        List<MemberAttributes> rowMemberList = listRowMembers(resultSetRead);
        CCLCheck.nonNull(rowMemberList);
        CCLCheck.nonNull( rowMemberList.size() > 0 );

        String userName = null;
        String processName = null;
        String errorCode = null;
        String errorDetails = null;

        // find the user's error code/error details and process name
        for (int j = 0; j < rowMemberList.size(); j++) {
            CCLCheck.nonNull(rowMemberList.get(j));
            MemberAttributes member = rowMemberList.get(j);
            CCLCheck.nonNull(member);
            // The row index j matches the measure at position j of rowMemberList, and column 0 is
            // the single execution-id column.
            Cell cell = tableRead.getCell(j, 0);
            CCLCheck.nonNull(cell);
            String value = cell.getValue().getTextValue();
            
            // Measure names are matched case-insensitively on the invariant name; measures not
            // named here are ignored, and if a name repeats the last row wins.
            if (member.getDisplayInformation().getInvariantName().equalsIgnoreCase("UserName")) { 
                userName = value;
            }
            
            if (member.getDisplayInformation().getInvariantName().equalsIgnoreCase("SourceProcess")) { 
                processName = value;
            } else if (member.getDisplayInformation().getInvariantName().equalsIgnoreCase("ErrorCode")) { //$NON-NLS-1$
                errorCode = value;
            } else if (member.getDisplayInformation().getInvariantName().equalsIgnoreCase("ErrorDetails")) { //$NON-NLS-1$
                errorDetails = value;
            }
        }
        
        // The checks pass only when all four named measures were among the rows.
        CCLCheck.nonNull( userName );
        CCLCheck.nonNull( processName );
        CCLCheck.nonNull( errorCode );
        CCLCheck.nonNull( errorDetails ); 
            
        // For custom TIs, look up a localized message for the error code in the
        // process errors localization cube and set the error code by error type.
        if(isCustomTI) {
            // Stays null unless a default or locale-specific caption with a non-empty value is
            // found.
            String localizedErrorMessage = null;
            // Counts how many locale parts the best caption so far matched; -1 lets any locale
            // caption win first, and a caption only replaces the current best when it has more
            // parts than were matched. Worked example with server locale en_US and captions
            // "en"=A, "en_US"=B, "fr"=C in that column order: "en" gives 1 part and sets A,
            // "en_US" gives 2 parts and sets B, and "fr" is skipped because 2 is not less than 1,
            // so the message is B.
            int partsMatched = -1;
            
                // Any exception from the locale read, the query or the cell walk is swallowed.
                // Values set before the failure are kept: errorCode may already be rewritten and
                // localizedErrorMessage may already hold a partial best match.
                try {
                    // Get the user's locale from the server.
                    Server tm1Server = ((Application) application).getServer();
                    // Only the language, country and variant of this locale are compared with
                    // caption parts, each case-insensitively.
                    Locale curLocale = tm1Server.getLocale();
                
                    // Query the process errors localization cube
                    resultSetRead = MDXQueryUtil.readMdxView(application,
                            PlanningCube.ATTRIBUTES_PROCESS_ERRORS_LOCALIZATION.getCubeName(),
                            "[}ElementAttributes_" +  //$NON-NLS-1$
                                    PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName()
                                    + "].MEMBERS",
                            "{" + IDHelper.makeBracketedName(new String[] {
                                PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName(), errorCode }) + "}", null, true);
                    
                    // Validate the read data.
                    CCLCheck.nonNull(resultSetRead);
                    // Cells are read as the single error-code row against one column per attribute
                    // of the localization dimension.
                    tableRead = resultSetRead.getTable();
                    CCLCheck.nonNull(tableRead);
                    
                    // Make sure we have only one row
                    int rowSize = resultSetRead.getRows().getTotalSize();
                    // The lookup runs only when the error code resolves to exactly one row. An
                    // unknown code gives zero rows and leaves the message null, which falls
                    // through to the no-message branch below.
                    if(rowSize == 1) {
                        // Column count and tuples are both taken from the column edge so that col
                        // indexes both the captions and the cells.
                        int colSize = resultSetRead.getColumns().getTotalSize();
                        ITuplesRead colTuple =  resultSetRead.getColumns().getTuples();
                        //go through all columns and find the localized error message
                        for(int col=0; col<colSize; col++){
                            // The caption of the tuple's first member is the attribute name, such
                            // as ErrorType, Caption_Default or a locale tag.
                            String caption = colTuple.get(col).getCaption(0);
                            // Each column has one cell
                            Cell cell = tableRead.getCell(0, col);
                            // Each attribute column holds one cell for the single row.
                            CCLCheck.nonNull( cell );
                            String value = cell.getValue().getTextValue();                     
                            //if caption is error type, set the error code to the warning or error code
                            if (caption.equalsIgnoreCase("ErrorType")) {
                                // ErrorType is checked before the empty-value skip, so any
                                // ErrorType column rewrites the code, including an empty one. Only
                                // a WARNING value during a pre-process yields the warning code;
                                // every other value yields the error code.
                                if ( value.equalsIgnoreCase(CUSTOM_ERROR_TYPE_WARNING) && isPreProcess ) {
                                    errorCode = CUSTOM_TI_WARNING_CODE;
                                } else {
                                    errorCode = CUSTOM_TI_ERROR_CODE;
                                }
                            } else if (!CCLCheck.isValidString(value)) {
                                //skip empty attribute values
                                continue;
                            } else if (caption.equals("Caption_Default") ) {
                                // The default caption is taken only while nothing has been chosen
                                // yet and does not change partsMatched, so a later locale match
                                // still overrides it, while a default seen after a locale match is
                                // ignored.
                                if (localizedErrorMessage == null)
                                    localizedErrorMessage = value;
                            } else {
                                //for all other attribute caption, the caption name is in format of "LANGUAGE_COUNTRY_VARIANT".
                                String[] parts = caption.split("_|-");
                                // Splitting on underscore or hyphen treats "en_US" and "en-US"
                                // alike. Captions with more than three parts never match, and
                                // captions whose parts do not equal the locale leave the current
                                // best unchanged.
                                if (partsMatched < parts.length) {
                                    //We have to save this partial entry if it's better than what we have so far.
                                    if (parts.length == 3){
                                        // Three parts must match language, country and variant.
                                        if (curLocale.getLanguage().equalsIgnoreCase(parts[0])
                                            && curLocale.getCountry().equalsIgnoreCase(parts[1])
                                            && curLocale.getVariant().equalsIgnoreCase(parts[2])){
                                                partsMatched = 3;
                                                localizedErrorMessage = value;
                                        }
                                    } else if (parts.length == 2) {
                                        // Two parts must match language and country; the variant
                                        // is not compared.
                                        if (curLocale.getLanguage().equalsIgnoreCase(parts[0])
                                            && curLocale.getCountry().equalsIgnoreCase(parts[1])){
                                                partsMatched = 2;
                                                localizedErrorMessage = value;
                                        }
                                    } else if (parts.length == 1) {
                                        // One part is compared with the language only, so "en"
                                        // matches both en_US and en_GB.
                                        if (curLocale.getLanguage().equalsIgnoreCase(parts[0])){
                                            partsMatched = 1;
                                            localizedErrorMessage = value;
                                        }
                                    }
                                }
                            }                                
                        }
                    }
                    
                } catch ( Exception ex ) {
                    // ignore the exception, the error code is used instead of a localized message
                }
                
                //if no localized message found or an exception ocurred, return ErrorCode instead of the empty message
                if (localizedErrorMessage == null) {
                    // With no message, the original error code text moves into the details and the
                    // code becomes the custom error code, even if ErrorType had chosen the warning
                    // code, and the stored details are dropped. With a message and empty details,
                    // the message alone becomes the details. Otherwise the message and details are
                    // joined with a colon, for example message "Locked" and details "row 5" give
                    // "Locked:row 5".
                    errorDetails = errorCode;
                    errorCode = CUSTOM_TI_ERROR_CODE;
                
                //no error details, use the localized error message alone
                } else if (errorDetails.length() == 0)
                    errorDetails = localizedErrorMessage;
                
                //prefix the error details with the localized error message
                else
                    errorDetails = localizedErrorMessage + ":" + errorDetails;
              }
        
        // Create the exception with whatever we have figured out.
        return new PMPTM1Exception(userName,processName,errorCode,errorDetails);
    }
    
    

    /**
     * Review groups are those holding REJECT, read through the cube-view path with the slicer
     * query.
     */
    public static Map<String,List<String>> mapReviewGroups(IApplication tm1App,
            String appId, String approvalSetExpression) throws PMPTM1Exception {
        return mapGroupsWithPermission(tm1App, appId, 
                approvalSetExpression, Rights.REJECT );
    }
    
    /**
     * Owner groups are those holding EDIT.
     */
    public static Map<String,List<String>> mapOwnGroups(IApplication tm1App,
            String appId, String approvalSetExpression) throws PMPTM1Exception {
        return mapGroupsWithPermission(tm1App, appId, 
                approvalSetExpression, Rights.EDIT );
    }

    /**
     * Builds an MDX query on the cell-security cube of the application's permission cube. The
     * column string crossjoins the approval set with every }Groups member, and the row string
     * lists one permissions-dimension member per requested right, in list order. For example, the
     * rights EDIT and REJECT on permissions dimension P give the rows "{[P].EDIT,[P].REJECT}". The
     * row order is what lets the TM1 API reader assign consecutive blocks of cells to each right.
     */
    public static String constructMapGroupsWithPermissionMdx(String appId,
            String approvalSetExpression, List<Rights> permissions) {            
        CCLCheck.nonNull(appId);
        CCLCheck.nonNull(approvalSetExpression);
        // construct MDX query
        // Your Cellsecurity cube looks like
        // dimension permission
        // dimension Groups
        // delegations
        String cellSecurityCubeName = "}CellSecurity_"
                + PlanningCube.PERMISSION.getCubeName() + appId;
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String columnStr1 = "[}Groups].members"; //$NON-NLS-1$   
        String columnStr2 = approvalSetExpression;
        //cross join
        String columnStr = columnStr2 + "*" + columnStr1;
        //rows as many Rights as we are considering
        String rowStr = "{";
        // A comma goes before every right except the first; an empty list yields the set "{}".
        for (int i = 0; i < permissions.size(); i++) {
        	if ( i > 0 )
        		rowStr += ",";
        	rowStr += "[" + permissionsDimName + "]." + permissions.get(i).name();
        }
        rowStr += "}";
        
        return MDXQueryUtil.constructMdxQueryString(
                cellSecurityCubeName, columnStr, rowStr, "", true);
    }    
    
    /**
     * Single-right variant without a crossjoin. It uses }Groups members as columns, the approval
     * set as rows, and the right as a slicer tuple such as "([P].EDIT)", so each cell is one
     * approval member against one group.
     */
    public static String constructMapGroupsWithPermissionMdx_NotCJ(String appId,
            String approvalSetExpression, Rights permission) {
        CCLCheck.nonNull(appId);
        CCLCheck.nonNull(approvalSetExpression);
        // construct MDX query
        // Your Cellsecurity cube looks like
        // dimension permission
        // dimension Groups
        // delegations
        String cellSecurityCubeName = "}CellSecurity_"
                + PlanningCube.PERMISSION.getCubeName() + appId;
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String columnStr = "[}Groups].members"; //$NON-NLS-1$   
        String rowStr = approvalSetExpression;
        //the permission is used as slicer
        String slicerStr = "([" + permissionsDimName + "]." + permission.name() + ")";
        
        return MDXQueryUtil.constructMdxQueryString(
                cellSecurityCubeName, columnStr, rowStr, slicerStr, true);
    }


    /**
     * REJECT right through the direct TM1 MDX path; isCamEnabled decides whether groups are
     * reported by caption or by invariant name.
     */
    public static Map<String,List<String>> mapReviewGroupsByTm1Api(IApplication tm1App,
            String appId, String approvalSetExpression,
            boolean isCamEnabled) throws TM1Exception, PMPTM1Exception {
        return mapGroupsWithPermissionByTm1Api(tm1App, appId, 
                approvalSetExpression, Rights.REJECT, isCamEnabled);
    }
    /**
     * EDIT right through the direct TM1 MDX path.
     */
    public static Map<String,List<String>> mapOwnGroupsByTm1Api(IApplication tm1App,
                    String appId, String approvalSetExpression,
                    boolean isCamEnabled) throws TM1Exception, PMPTM1Exception {
        return mapGroupsWithPermissionByTm1Api(tm1App, appId, 
                approvalSetExpression, Rights.EDIT, isCamEnabled);
    }
    /**
     * Wraps one right in a single-element list and returns its entry. The result is null when no
     * map was stored for it, which happens when the returned axis has no dimension names.
     */
    public static Map<String,List<String>> mapGroupsWithPermissionByTm1Api(IApplication tm1App,
        String appId, String approvalSetExpression, Rights permission, 
        boolean isCamEnabled) throws TM1Exception, PMPTM1Exception {
    	List<Rights> permissionList = Arrays.asList(permission);
        Map<Rights, Map<String, List<String>>> map = 
	        mapGroupsWithPermissionByTm1Api(tm1App, appId, 
	        		approvalSetExpression, permissionList, isCamEnabled);
        return map.get(permission);
    }
    
    /**
     * Runs the crossjoined MDX on the TM1 server, then reads every tuple of axis 0 into a pair of
     * members: the tuple's first dimension and its second dimension. It then reads one block of
     * cells per requested right and turns each block into a map from the first member's GUID to
     * the groups whose cell reads READ. The cellset, its axes and the tuple rowset are disposed
     * even when reading fails.
     */
    public static Map<Rights,Map<String,List<String>>> mapGroupsWithPermissionByTm1Api(IApplication tm1App,
            String appId, String approvalSetExpression, List<Rights> permissions, 
            boolean isCamEnabled) throws TM1Exception, PMPTM1Exception {
            
        CCLCheck.nonNull(appId);
        CCLCheck.nonNull(approvalSetExpression);
        
        ISubsetRead groupsHierarchy = null;
        // Without CAM the hierarchy stays null and readPermission reports each group by invariant
        // name instead of looking up its caption.
        if(isCamEnabled){
        	groupsHierarchy =
        			PmtaDimensionUtil.readHierarchy(
        					tm1App,"}Groups", "tp_default"); //$NON-NLS-1$ 
        }
        Map<Rights, Map<String, List<String>>> permissionMap = new HashMap<Rights, Map<String, List<String>>>();
        
        // construct MDX query
        // Your Cellsecurity cube looks like
        // dimension permission
        // dimension Groups
        // delegations
        String mdxQuery = constructMapGroupsWithPermissionMdx(appId, approvalSetExpression, permissions);
        Server tm1Server = ((Application) tm1App).getServer();
        CCLCheck.nonNull(tm1Server);
        // The cellset is read sequentially by readPermission, so nothing else may advance it
        // between here and the finally block.
        Cellset cellSet = tm1Server.executeMDX(mdxQuery);
        CCLCheck.nonNull(cellSet);   // ensure the cellset is non-null
        if ( logger.isDebugEnabled() )
            logger.debug("MDX query '" + mdxQuery + "' returned cellset " + cellSet);
        
        // Process the TupleRowset
        Axis[] axes = cellSet.getAxes();
        // Only axis 0 is read into tuples; the rights in the row set are identified by block
        // order, not by reading another axis.
        Rowset axisRowset = axes[0].getTupleRowset();
        if ( logger.isDebugEnabled() )
            logger.debug("Returned Tuple Rowset 0 " + axisRowset + " for cellset " + cellSet);
        
        try {
            // The tuple should be something like:
            // delegations,"approvalSetExpression",role,"groupName"
            // Read each element's dimension name
            String[] dimensionNames = axes[0].getDimensionNames();
            if(dimensionNames.length>0){
                // Both readers share the same rowset and read one dimension's fields each, so a
                // single getNext positions them both on the same tuple.
                MemberReader permissioMemberReader =
                        new MemberReader(axisRowset, 
                                new FieldNames.MdxFieldNames(new DimensionID(dimensionNames[0]),
                                        new ArrayList<String>()),
                                MemberPropertySource.NULL);
                MemberReader groupMemberReader =
                        new MemberReader(axisRowset, 
                                new FieldNames.MdxFieldNames(new DimensionID(dimensionNames[1]),
                                        new ArrayList<String>()),
                                MemberPropertySource.NULL);
                
                // One pair per tuple, sized by the rowset count; index 0 holds the first
                // dimension's member and index 1 holds the group.
                MemberAttributes[][] tupleIds =
                        new MemberAttributes[(int)axisRowset.getCount()][2];
                int i = 0;
                while (axisRowset.getNext()){
                    tupleIds[i][0] = permissioMemberReader.readMember().getMemberAttributes();
                    tupleIds[i][1] = groupMemberReader.readMember().getMemberAttributes();
                    i++;
                }
                
                // Reads the VALUE field of whichever cell the cellset is positioned on after
                // getNext.
                StringField valueReader = new StringField(cellSet, "VALUE");
                // Each readPermission call consumes the next tupleIds.length cells. The first
                // block therefore goes to the first right, the second block to the second right,
                // and so on, matching the order of the rights in the MDX row set.
                for (Rights right : permissions) {
                    Map<String, List<String>> map = readPermission(cellSet, valueReader, tupleIds, groupsHierarchy);
                    permissionMap.put(right, map);
                }
                
            }
        } finally {
            // Disposal runs whether or not reading succeeded; the debug lines afterwards only
            // print the disposed objects' references.
            for(int i=0;i<axes.length;i++){
                axes[i].dispose();
            }
            axisRowset.dispose();
            cellSet.dispose();
            if(logger.isDebugEnabled()){
                logger.debug("Disposed of Tuple Rowset " + axisRowset);
                logger.debug("Disposed of cellset " + cellSet);
            }
        }
        
        return permissionMap;
    }
    
    /**
     * Advances the cellset once per tuple and pairs cell j with tupleIds[j]. Approval members are
     * added as keys only when at least one of their cells reads READ (case-insensitive), so
     * members with no such group are absent from the map. If the cellset ends early, each
     * remaining tuple logs an error and is skipped.
     */
    private static Map<String, List<String>> readPermission(Cellset cellSet, StringField valueReader,
    		MemberAttributes[][] tupleIds, ISubsetRead groupsHierarchy) throws TM1Exception, PMPTM1Exception {
        Map<String,List<String>> permissionMap = new HashMap<String,List<String>>();
        for (int j =0; j < tupleIds.length; j++){
            boolean cellSetNextValue=cellSet.getNext();
            if (cellSetNextValue){
                String value = valueReader.stringValue();
                if(value.equalsIgnoreCase("READ")){
                    String permissionId = tupleIds[j][0].getMemberID().getGuid();
                    List<String> groupList = permissionMap.get(permissionId);
                    if(groupList==null){
                        groupList = new ArrayList<String>();
                        permissionMap.put(permissionId, groupList);
                    }
                    MemberAttributes groupMember =  tupleIds[j][1];
                    // With a hierarchy, a group missing from it aborts the whole read with
                    // TI_GROUP_NOT_EXIST and the group's invariant name as details; found groups
                    // are reported by caption.
                    if(groupsHierarchy != null){
                        IMemberRead newGroupMember = 
                                groupsHierarchy.getMember(
                                        groupMember.getMemberID());
                        if(newGroupMember ==null){
                        	// The group is not in the groups hierarchy
                        	throw new PMPTM1Exception(
                                    "Unknown",
                                    "TM1 API", 
                                    PlanningServiceExceptionCode.TI_GROUP_NOT_EXIST.name(),
                                    groupMember.getDisplayInformation().getInvariantName());
                        }
                        // Find the caption of the group
                        groupList.add(newGroupMember.getDisplayStrings().getCaption());
                    }
                    else{
                        // retrieve the user ID ~ invariantName
                        groupList.add(groupMember.getDisplayInformation().getInvariantName());
                    }
                }
            }else
            {
                // The missing cell is logged and the loop moves on, so later tuples in this block
                // are also skipped once the cellset is exhausted.
                logger.error("cellSet.getNext is not true");
            }
        }
        return permissionMap;
    }
    
    /**
     * Reads the single-right slicer query through the planning API with approval members as rows
     * and groups as columns. Every approval row gets a map entry keyed by its member GUID, holding
     * the captions of the groups whose cell reads READ; rows with no such group map to an empty
     * list. The query is disposed in the finally block, including on exceptions.
     */
    public static Map<String,List<String>> mapGroupsWithPermission(IApplication tm1App,
            String appId, String approvalSetExpression, Rights permission) throws PMPTM1Exception {
            
        CCLCheck.nonNull(appId);
        CCLCheck.nonNull(approvalSetExpression);
        IDisposableQuery query = null;
        try {
            // construct MDX query
            // Your Cellsecurity cube looks like
            // dimension permission
            // dimension Groups
            // delegations
            String cellSecurityCubeName = "}CellSecurity_"
                    + PlanningCube.PERMISSION.getCubeName() + appId;
            // The cube name is computed the same way inside the query builder, so the query text
            // and the cube passed to createMdxQuery refer to the same cell-security cube.
            String mdxStr = constructMapGroupsWithPermissionMdx_NotCJ(appId, approvalSetExpression, permission);
            query = MDXQueryUtil.createMdxQuery(
                    tm1App, cellSecurityCubeName, mdxStr);
            IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(query);
            CCLCheck.nonNull(resultSetRead);
            
            ITableRead table = resultSetRead.getTable();
            CCLCheck.nonNull(table);
            List<MemberAttributes> approvalMemberList = listRowMembers(
                    resultSetRead);
            List<MemberAttributes> groupMemberList = listColumnMembers(
                    resultSetRead);
            
            ISubsetRead groupsHierarchy = 
                    PmtaDimensionUtil.readHierarchy(
                            tm1App,"}Groups", "}Groups");
            CCLCheck.nonNull(groupsHierarchy);
            Map<String,List<String>> permissionMap = 
                    new HashMap<String,List<String>>();
            for (int row = 0; row < approvalMemberList.size(); row++) {
                MemberAttributes approvalMember = approvalMemberList.get(row);
                List<String> groupList = new ArrayList<String>();
                for (int column = 0; column < groupMemberList.size(); column++) {
                    MemberAttributes groupMember = groupMemberList.get(column);
                    Cell cell = table.getCell(row, column);
                    // Cells that are missing or have no value are treated as not granting the
                    // right.
                    if (cell != null && cell.getValue() != null) {
                        String groupName = groupMember.getDisplayInformation().getCaption();
                        String value = cell.getValue().getTextValue();
                        if (value.equalsIgnoreCase("READ"))
                            groupList.add(groupName);
                    }
                }
                // A repeated approval GUID overwrites the earlier row's list.
                permissionMap.put(approvalMember.getMemberID().getGuid(),
                        groupList);
            }
            
            return permissionMap;
        } finally {
            // The query is null only when an exception occurred before createMdxQuery returned.
            if ( query != null )
                query.dispose();
        }
    }    

    /**
     * Expects a result from createPermissionsQuery. It returns the groups whose REJECT column cell
     * reads READ, in no particular order, and an empty array when the result has no REJECT column.
     */
    public static String[] listReviewGroups(IResultSetRead inResultSetRead) {
        // only get the groups that are members in the "REJECT" column
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String reject = IDHelper.makeBracketedName(new String[] {
                permissionsDimName, "REJECT" });
        Collection<String> groups = listGroups(inResultSetRead, reject);
        return groups.toArray(new String[0]);
    }
    
    /**
     * Same lookup as listReviewGroups for the VIEW column; the local name reject is only the
     * variable holding that column's bracketed name.
     */
    public static String[] listViewGroups(IResultSetRead inResultSetRead) {
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String reject = IDHelper.makeBracketedName(new String[] {
                permissionsDimName, "VIEW" });
        Collection<String> groups = listGroups(inResultSetRead, reject);
        return groups.toArray(new String[0]);
    }
    
    // Reads the permissions as columns and the groups as rows of the cell security
    // cube of the permission cube, sliced by the node of the shadow approval dimension.
    public static IResultSetRead createPermissionsQuery(IApplication tm1App,
            String appId, String approvalDimName, String nodeName) {
        
        // The cell-security cube of the application's permission cube, the same cube the
        // group-mapping queries read.
        String cellSecurityCubeName = "}CellSecurity_"
            + PlanningCube.PERMISSION.getCubeName() + appId;
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        // The node is addressed in the application's shadow approval dimension.
        String shadowApprovalDimName = SHADOW_DIM_PREFIX + appId;
        // Permissions form the columns and groups the rows, sliced to the one node. The list
        // methods find a permission column by member ID and read each group row's cell.
        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(
                tm1App,
                cellSecurityCubeName,
                "[" + permissionsDimName + "].MEMBERS",
                "[}Groups].members", //$NON-NLS-1$
                "("
                        + IDHelper.makeBracketedName(new String[] {
                                shadowApprovalDimName, nodeName }) + ")", true);
        return resultSetRead;
    }
    
    /**
     * EDIT groups are collected into a set, so duplicates collapse and order is not kept.
     */
    public static String[] listOwnGroups(IResultSetRead resultSetRead) {
        Set<String> groupSet = new HashSet<String>();

        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String edit = IDHelper.makeBracketedName(new String[] {
                permissionsDimName, "EDIT" });
        groupSet.addAll(listGroups(resultSetRead, edit));
        return groupSet.toArray(new String[0]);
    }

    /**
     * Finds the column whose first member ID equals the given bracketed permission name, then
     * collects the caption of each row's first member where that column's cell reads READ,
     * case-insensitively. A missing column returns an empty set.
     */
    private static Collection<String> listGroups(IResultSetRead resultSetRead, String permission) {
        Set<String> groupSet = new HashSet<String>();
        
        // The index from indexOf is the absolute tuple position, used directly as the table column
        // index below.
        int index = indexOf(resultSetRead.getColumns().getTuples(), 
                new MemberID(permission));
        if (index < 0)
            return groupSet;
        
        ITableRead table = resultSetRead.getTable();
        ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
        int rowsize=rowTuple.getTotalSize();
        
        for ( int row=0; row < rowsize; row++) {
            MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
            String groupName = realMember.getDisplayInformation().getCaption();
            Cell cell = table.getCell(row, index);
            String value = cell.getValue().getTextValue();
            if (value.equalsIgnoreCase("READ")) {
                groupSet.add(groupName);
            }
        }
        
        return groupSet;
    }
    
    /**
     * Scans only the loaded range of the column tuples, from the range start up to but not
     * including its end, and returns -1 when no first member equals inMemberID.
     */
    private static int indexOf(ITuplesRead columns, MemberID inMemberID) {
        for (int i=columns.getRange().getStart(); i<columns.getRange().getEnd(); i++){
            MemberID memberID = columns.get(i).getMemberId(0);
            if (memberID.equals(inMemberID))
                return i;
        }
        return -1;
    }

    /**
     * Queries the permission cube itself rather than its cell-security cube, with the node set and
     * the single permission member. Returns false when no column member comes back or the cell
     * equals Cell.NULL, and true for any other cell regardless of its value.
     */
    public static boolean readPermission(IApplication tm1App,
            String appId, String approvalDimName, String nodeName, String permission) {

        String cubeName = PlanningCube.PERMISSION.getCubeName() + appId;
        String shadowApprovalDimName = SHADOW_DIM_PREFIX + appId;
            
        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(tm1App,
                cubeName, "{"
                        + IDHelper.makeBracketedName(new String[] {
                                shadowApprovalDimName, nodeName }) + "}", "{"
                        + IDHelper.makeBracketedName(new String[] {
                                PlanningDimension.PERMISSIONS.getDimensionName(), permission }) + "}");
        CCLCheck.nonNull(resultSetRead);
        List<MemberAttributes> list = listColumnMembers(resultSetRead);
        if (list.size() == 0)
            return false;
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        // The comparison is against the Cell.NULL constant, so a non-null cell with an empty text
        // value still counts as present.
        if (cell.equals(Cell.NULL))
            return false;
        return true;
    }

    /**
     * Reads one cell of the cell-security cube: the node against the group, sliced by the right.
     * Returns true only when its text is READ, case-insensitively.
     */
    public static boolean readNodeGroupPermission(IApplication tm1App, String appId,
            String approvalDimName, String nodeName, String groupName,
            Rights permission) {
        
        String cellSecurityCubeName = "}CellSecurity_"
            + PlanningCube.PERMISSION.getCubeName() + appId;
        String permissionsDimName = PlanningDimension.PERMISSIONS.getDimensionName();
        String shadowApprovalDimName = SHADOW_DIM_PREFIX + appId;
        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(
                tm1App,
                cellSecurityCubeName,
                "{"
                        + IDHelper.makeBracketedName(new String[] {
                                shadowApprovalDimName, nodeName }) + "}",
                "{" + IDHelper.makeBracketedName(new String[] {
                        "}Groups", groupName }) + "}", //$NON-NLS-1$
                "("
                        + IDHelper.makeBracketedName(new String[] {
                                permissionsDimName, permission.name() }) + ")");
        CCLCheck.nonNull(resultSetRead);
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        String cellTextValue = cell.getValue().getTextValue();
        if (cellTextValue.equalsIgnoreCase("READ"))
            return true;
        else
            return false;
    }
    
    /**
     * Returns the raw text of the node's State cell in the application's state cube, with no
     * interpretation of the value.
     */
    public static String readNodeState(IApplication tm1App, String appId,
            String approvalDimName, String nodeName) {
        String stateCubeName = PlanningCube.STATE.getCubeName() + appId;
        String nodeInfoDimName = PlanningDimension.NODE_INFO.getDimensionName();
        String shadowApprovalDimName = SHADOW_DIM_PREFIX + appId;
        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(tm1App,
                        stateCubeName,
                        "{"
                                + IDHelper.makeBracketedName(new String[] {
                                        shadowApprovalDimName, nodeName }) + "}",
                        "{" + IDHelper.makeBracketedName(new String[] {
                                nodeInfoDimName, "State" }) + "}"); //$NON-NLS-1$
        CCLCheck.nonNull(resultSetRead);
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        return cell.getValue().getTextValue();
    }
    
    /**
     * Reads the element-security cube of the given approval dimension directly (not the shadow
     * dimension), with the node against the group. Returns true when the cell text equals
     * privilege ignoring case, so "write" matches "WRITE".
     */
    public static boolean readApprovalAccess(IApplication tm1App,
            String approvalDimName, String nodeName, String groupName, String privilege) {

        // direct reading on }ElementSecurity_
        String elementSecurityCubeName = "}ElementSecurity_" + approvalDimName;

        IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(tm1App,
                        elementSecurityCubeName, "{"
                                + IDHelper.makeBracketedName(new String[] {
                                        approvalDimName, nodeName }) + "}", "{"
                                + IDHelper.makeBracketedName(new String[] {
                                        "}Groups", groupName }) + "}");
        CCLCheck.nonNull(resultSetRead);
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        String cellValue = cell.getValue().getTextValue();
        if (cellValue.equalsIgnoreCase(privilege))
            return true;
        else
            return false;
    }
    
    /**
     * Reads the cell-security cube of a data cube for one node and one group, optionally sliced by
     * a control dimension member, and returns the cell text as stored.
     */
    public static String readCellSecurity(IApplication tm1App, String appId,
            String dataCubeName, String groupName, String approvalDimName,
            String nodeName, String controlDim, String controlSlice) {
        
        // direct reading on }CellSecurity_
        String cellSecurityCube = "}CellSecurity_" + dataCubeName;
        IResultSetRead resultSetRead = null;

        String columnStr =  "{"
            + IDHelper.makeBracketedName(new String[] {
                    approvalDimName, nodeName }) + "}";

        String rowStr = "{" + IDHelper.makeBracketedName(new String[] {
                "}Groups", groupName }) + "}";
        
        // controlDim must be non-null. An empty controlDim runs the query without a slicer and
        // ignores controlSlice.
        if (controlDim.length()>0) {
            String sliceStr = "("
                    + IDHelper.makeBracketedName(new String[] { controlDim,
                            controlSlice }) + ")";
            
            resultSetRead = MDXQueryUtil.readMdxView(tm1App,cellSecurityCube,
                    columnStr,rowStr,sliceStr);
            CCLCheck.nonNull(resultSetRead);
        } else {
            resultSetRead = MDXQueryUtil.readMdxView(tm1App,cellSecurityCube,
                    columnStr,rowStr);
            CCLCheck.nonNull(resultSetRead);
        }
        
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        
        return cell.getValue().getTextValue();
    }
    
    /**
     * Reads the global security-overlay cube of a data cube for one node against the OverlayData
     * member of }SecurityOverlay, optionally sliced like readCellSecurity, and returns the cell
     * text.
     */
    public static String readSecurityOverlay(IApplication tm1App, 
            String appId, String dataCubeName, String approvalDimName,
            String nodeName, String controlDim, String controlSlice) {
        
        // direct reading on }SecurityOverlayGlobal_
        String securityOverlayCube = "}SecurityOverlayGlobal_" + dataCubeName;
        IResultSetRead resultSetRead = null;

        String colStr =  "{"
            + IDHelper.makeBracketedName(new String[] {
                    approvalDimName, nodeName }) + "}";

        String rowStr = "{" + IDHelper.makeBracketedName(new String[] {
                "}SecurityOverlay", 
                "OverlayData" }) + "}";
        
        // As in readCellSecurity, an empty controlDim drops the slicer and a null controlDim
        // throws.
        if (controlDim.length()>0) {
            String sliceStr = "("
                    + IDHelper.makeBracketedName(new String[] { controlDim,
                            controlSlice }) + ")";
            
            resultSetRead = MDXQueryUtil.readMdxView(tm1App,securityOverlayCube,
                    colStr,rowStr,sliceStr);
            CCLCheck.nonNull(resultSetRead);
        } else {
            resultSetRead = MDXQueryUtil.readMdxView(tm1App,securityOverlayCube,
                    colStr,rowStr);
            CCLCheck.nonNull(resultSetRead);
        }
        
        ITableRead tableRead = resultSetRead.getTable();
        CCLCheck.nonNull(tableRead);
        Cell cell = tableRead.getCell(0, 0);
        CCLCheck.nonNull( cell );
        
        return cell.getValue().getTextValue();
    }

}
