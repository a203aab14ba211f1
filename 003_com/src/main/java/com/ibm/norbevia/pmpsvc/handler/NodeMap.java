/*
 * Builds the approval nodes a user can see for one application by reading the application's
 * permission cube, with one column per hierarchy member and one row per planning right. The
 * constructor runs fetchNodes, readNodes, buildHierarchy and setTopNodeList in that order. Nodes
 * with a view right are stored by GUID, non-leaf nodes are then linked to their visible children,
 * and visible top-level members are collected into topLevel. If the row set does not span exactly
 * NUM_PLANNING_RIGHTS rows, both collections stay empty. After construction the object only
 * answers lookups.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.api.interfaces.query.IDisposableQuery;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.cell.value.CellValue;
import com.norbevia.planning.data.constants.ValueSource;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.utils.Range;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaCubeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class NodeMap {
    /**
     * Row j of the result is read as right j, so these indexes must match the order of the cube's
     * }tp_permissions members.
     */
    public static final int NUM_PLANNING_RIGHTS = 5;
    public static final int VIEW_RIGHT_INDEX = 0;
    public static final int ANNOTATE_RIGHT_INDEX = 1;
    public static final int EDIT_RIGHT_INDEX = 2;
    public static final int REJECT_RIGHT_INDEX = 3;
    public static final int SUBMIT_RIGHT_INDEX = 4;
    private static Logger logger = Logger.getLogger(NodeMap.class);
    private static ICCFPerformanceLogger perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(
            NodeMap.class.toString());
    /**
     * Keyed by member GUID; it holds only nodes that have the view right.
     */
    private final Map<String, ApprovalNode> map = new HashMap<String, ApprovalNode>();
    private final ArrayList<ApprovalNode> topLevel = new ArrayList<ApprovalNode>();

    public NodeMap(IApplication application, ISubsetRead hierarchy, String applicationId, ApplicationType applicationType) {
        // applicationType is not checked here; readNodes only compares it against OWNERSHIP_ONLY.
        CCLCheck.nonNull(application, hierarchy, applicationId);

        IResultSetRead resultSetRead = fetchNodes(application, hierarchy, applicationId);

        if (resultSetRead.getRows().getRange().getSpan() != NUM_PLANNING_RIGHTS) {
            // Unexpected number of rights rows: leave the map empty
            return;
        }

        readNodes(hierarchy, resultSetRead, applicationType);
        buildHierarchy(hierarchy);
        setTopNodeList(hierarchy);
    }

    private IResultSetRead fetchNodes(IApplication application, ISubsetRead hierarchy, String applicationId) {
        // The cube name is the permission cube prefix with the application id appended.
        String cubeID = PlanningCube.PERMISSION.getCubeName() + applicationId;
        String columnSet = hierarchy.getMemberSetExpression();
        String rowSet = "[}tp_permissions].MEMBERS";
        final IDisposableQuery query = MDXQueryUtil.createMdxQuery(application, cubeID, columnSet, rowSet, "", false);
        IResultSetRead resultSetRead;

        try {
            perfLogger.logStart("fetchNodes");
            // The query is disposed in the finally block whether or not compute succeeds.
            resultSetRead = query.compute(Range.ALL, Range.ALL);
        } finally {
            perfLogger.logEnd("fetchNodes");
            query.dispose();
        }
        return resultSetRead;
    }

    private void readNodes(ISubsetRead hierarchy, IResultSetRead resultSetRead, ApplicationType applicationType) {
        try {
            perfLogger.logStart("readNodes");
            ITableRead tableRead = resultSetRead.getTable();
            // Column i of the table corresponds to entry i of this list, which is how each cell is
            // matched to a member.
            List<MemberID> columnMemberList = PmtaCubeUtil.listColumnMemberIds(resultSetRead);
            CCLCheck.nonNull(columnMemberList);

            // Indexes the hierarchy members by id, so each column member is resolved without
            // searching the list.
            Map<MemberID, IMemberRead> allMembers = new HashMap<MemberID, IMemberRead>();
            for (IMemberRead memberRead : hierarchy.getMembers()) {
                allMembers.put(memberRead.getElementID(), memberRead);
            }

            for (int i = 0; i < columnMemberList.size(); i++) {
                MemberID memberID = columnMemberList.get(i);
                IMemberRead member = allMembers.get(memberID);
                String name = member.getDisplayStrings().getCaption();
                String guid = memberID.getGuid();
                // Members whose value source is INPUT count as leaves; all others are treated as
                // consolidated nodes.
                boolean isLeaf = member.getType() == ValueSource.INPUT;

                boolean[] privileges = new boolean[NUM_PLANNING_RIGHTS];
                for (int j = 0; j < NUM_PLANNING_RIGHTS; j++) {
                    // getCell(j, i) reads right j for node i, matching the query's layout of
                    // rights as rows and members as columns.
                    Cell cell = tableRead.getCell(j, i);
                    CellValue value = cell.getValue();
                    // Edit rights are only kept for leaf nodes; reject and submit rights are
                    // dropped for ownership-only applications
                    if ("Y".equalsIgnoreCase(value.getTextValue())
                            && (isLeaf || j != EDIT_RIGHT_INDEX)
                            && (j != SUBMIT_RIGHT_INDEX && j != REJECT_RIGHT_INDEX || applicationType != ApplicationType.OWNERSHIP_ONLY)) {
                        // Because && binds tighter than ||, the last test reads (not submit and
                        // not reject) or not ownership-only. For example, a Y in the edit row of a
                        // non-leaf node is dropped, and a Y in the reject row is kept unless the
                        // application is OWNERSHIP_ONLY.
                        privileges[j] = true;
                    }
                }

                // Nodes without the view right are left out entirely, even if other rights are
                // set, so they never appear as children or top nodes.
                if (privileges[VIEW_RIGHT_INDEX]) {
                    String invariantName = member.getDisplayStrings().getInvariantName();
                    // The node records the column index i.
                    ApprovalNode approvalNode = new ApprovalNode(guid, invariantName, name, isLeaf, i, privileges);
                    if (logger.isDebugEnabled()) {
                        logger.debug(guid + " | " + name + " | " + isLeaf + " | " + privileges[VIEW_RIGHT_INDEX] + " | "
                                + privileges[ANNOTATE_RIGHT_INDEX] + " | " + privileges[EDIT_RIGHT_INDEX] + " | "
                                + privileges[REJECT_RIGHT_INDEX] + " | " + privileges[SUBMIT_RIGHT_INDEX]);
                    }
                    map.put(guid, approvalNode);

                } else if (logger.isDebugEnabled()) {
                    logger.debug("Node has no priveleges: " + guid + " | " + name + " | " + isLeaf + " | "
                            + privileges[VIEW_RIGHT_INDEX] + " | " + privileges[ANNOTATE_RIGHT_INDEX] + " | "
                            + privileges[EDIT_RIGHT_INDEX] + " | " + privileges[REJECT_RIGHT_INDEX] + " | "
                            + privileges[SUBMIT_RIGHT_INDEX]);
                }
            }
        } finally {
            perfLogger.logEnd("readNodes");
        }
    }

    private void buildHierarchy(ISubsetRead hierarchy) {
        try {
            perfLogger.logStart("buildHierarchy");
            // Runs after readNodes, so every visible node is already in the map when children are
            // looked up.
            for (ApprovalNode approvalNode : map.values()) {
                if (!approvalNode.isLeaf()) {
                    List<ApprovalNode> tmpList = new ArrayList<ApprovalNode>();
                    List<IMemberRead> childList = hierarchy.getChildren(new MemberID(approvalNode.getId()));
                    for (IMemberRead childMember : childList) {
                        ApprovalNode childApprovalNode = map.get(childMember.getElementID().getGuid());
                        // Children without the view right are absent from the map and are skipped;
                        // their own visible descendants are not attached to this node.
                        if (childApprovalNode != null) {
                            tmpList.add(childApprovalNode);
                        }
                    }
                    for (ApprovalNode node : tmpList) {
                        approvalNode.addChild(node);
                    }
                }
            }
        } finally {
            perfLogger.logEnd("buildHierarchy");
        }
    }

    /**
     * Top-level members missing from the map, that is, those without the view right, are logged as
     * errors and skipped, so topLevel may be shorter than the hierarchy's top level or empty.
     */
    private void setTopNodeList(ISubsetRead inHierarchyRead) {
        try {
            perfLogger.logStart("getTopNodeList");
            for (IMemberRead member : inHierarchyRead.getTopLevel().getMembers()) {
                String id = member.getElementID().getGuid();
                ApprovalNode node = map.get(id);
                if (node != null) {
                    topLevel.add(node);
                    if (logger.isInfoEnabled()) {
                        logger.info("Top node: " + node.getId());
                    }
                } else {
                    logger.error("Top node not in node map: " + id);
                }
            }
        } finally {
            perfLogger.logEnd("getTopNodeList");
        }
    }

    public ApprovalNode get(String inKey) {
        return map.get(inKey);
    }

    public boolean containsKey(String inKey) {
        return map.containsKey(inKey);
    }

    /**
     * Returns the map's live values view rather than a copy.
     */
    public Collection<ApprovalNode> values() {
        return map.values();
    }

    public int size() {
        return map.size();
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this object's top-level
     * list.
     */
    public ArrayList<ApprovalNode> getTopLevel() {
        return topLevel;
    }
}
