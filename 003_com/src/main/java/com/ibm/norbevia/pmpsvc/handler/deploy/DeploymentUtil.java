/*
 * Builds the user-security blob for an application and decides whether its security is deployed in
 * full, incrementally, or not at all. deploySecurityBlobIncrementally compares the current
 * hierarchy security with the one saved by the last deployment. It writes either an incremental
 * blob or a full tab-separated blob and returns true, false or null.
 * deployApplicationSecurityIncrementally then passes that result to addUserSecurityFromFile, which
 * runs a server process on the blob. The remaining helpers give linear change thresholds, copy a
 * UTF-8 file into a blob and delegate the shadow approval hierarchy update.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningUserRight;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.log4j.Logger;

public class DeploymentUtil {

    /**
     * Key on the first line of every full security blob, followed by a tab and true or false.
     */
    public static final String REVIEWER_EDIT_ON_PROPERTY = "ReviewerEditOn";

    /**
     * Prefix of the security blob name; the application id is appended, so application "A1" uses
     * "tp_app_security}A1".
     */
    public static final String USER_RIGHTS_BLOB_PREFIX = "tp_app_security}";

    public static final String FULL_USER_RIGHTS_BLOB_PREFIX = "tp_app_full_security}";

    public static final String APPROVAL_HIERARCHY_BLOB_PREFIX = "tp_app_approval_hierarchy}";

    public static final String UTF8 = "UTF-8";

    /**
     * Buffer size used when HierarchyDifference opens a blob input stream.
     */
    public static final int BUFFER_SIZE = 1024;

    public static final double INCR_SEC_SLOPE = 0.00025;

    public static final double INCR_SEC_INTERCEPT = 0.25;

    public static final double INCR_AH_SLOPE = 1.25e-05;

    public static final double INCR_AH_INTERCEPT = 0.0375;

    /**
     * Approval hierarchies must have strictly more nodes than this before the threshold check
     * allows an incremental update.
     */
    public static final double INCR_AH_SIZE_MIN = 100;

    private static Logger logger = Logger.getLogger(DeploymentUtil.class);

    private DeploymentUtil() {
    }

    /**
     * Linear in the group count: 1000 groups gives 0.00025 * 1000 + 0.25 = 0.5, and 0 groups gives
     * the intercept 0.25.
     */
    public static double calculateIncrementalThresholdInSecurityPercentage(int totalUserGroups) {
        // use linear relation
        double threshold = INCR_SEC_SLOPE * totalUserGroups + INCR_SEC_INTERCEPT;
        return threshold;
    }

    /**
     * Linear in the node count: 1000 nodes gives 1.25e-05 * 1000 + 0.0375 = 0.05.
     * updateShadowApprovalHierarchy compares the result with the ratio of update actions to
     * hierarchy size.
     */
    public static double calculateIncrementalThresholdInApprovalModificationPercentage(int nodeCount) {
        // use linear relation
        double threshold = INCR_AH_SLOPE * nodeCount + INCR_AH_INTERCEPT;
        return threshold;
    }

    /**
     * A null flag means the security has not changed, so no process runs. Otherwise the process
     * gets, in order: app id, "T"/"F" for reviewer edit, the blob name with ".blb" appended, the
     * cubes, "Y"/"N" for incremental, and a fixed "Y".
     */
    public static void addUserSecurityFromFile(IApplication tm1App, String appId, boolean isReviewerEditOn,
            Boolean useIncrementalDeployment, String userRightsBlobName, String appCubes) throws PMPTM1Exception,
            IOException {
        if (useIncrementalDeployment != null) {
            String isReviewerEditOnStr = isReviewerEditOn ? "T" : "F";
            String useIncrementalDeployment_Y_N = useIncrementalDeployment ? "Y" : "N";
            PmtaProcessUtil.executeTiProcess(tm1App, PlanningProcess.ADD_USER_SECURITY_FROM_FILE.getProcessName(),
                    new String[] { appId, isReviewerEditOnStr, userRightsBlobName + ".blb", appCubes,
                            useIncrementalDeployment_Y_N, "Y" });
        }
    }

    public static void deployApplicationSecurityIncrementally(IApplication tm1App, AppSecurity appSecurity,
            boolean isRedeployment, String appCubes) throws PMPTM1Exception, IOException {
        // The decision step also writes the blob that the process will read, so it must run before
        // addUserSecurityFromFile.
        Boolean useIncrementalDeployment = deploySecurityBlobIncrementally(tm1App, appSecurity, isRedeployment);

        if (useIncrementalDeployment == null) {
            logger.info("deploySecurityBlobIncrementally returns null");
            return;
        }

        String appId = appSecurity.getId();
        boolean isReviewerEditOn = appSecurity.getAllowReviewerEdit();

        // Must match the blob name used inside deploySecurityBlobIncrementally, or the process
        // would read a different blob.
        String userRightsBlobName = USER_RIGHTS_BLOB_PREFIX + appId;

        // add security from file to TM1 server
        addUserSecurityFromFile(tm1App, appId, isReviewerEditOn, useIncrementalDeployment, userRightsBlobName, appCubes);
    }

    // Returns true (incremental), false (full) or null when the security has not changed since the last deployment
    public static Boolean deploySecurityBlobIncrementally(IApplication tm1App, AppSecurity appSecurity,
            boolean isRedeployment) throws PMPTM1Exception, IOException {

        String appId = appSecurity.getId();
        String userRightsBlobName = USER_RIGHTS_BLOB_PREFIX + appId;
        boolean isReviewerEditOn = appSecurity.getAllowReviewerEdit();
        List<NodeSecurityInformation> nodeSecurityInformationList = appSecurity.getNodeSecurityInformation();

        // With an empty or null list, a full blob holding only the ReviewerEditOn line is written
        // and false is returned, so the process still replaces the server's security.
        if (nodeSecurityInformationList == null || nodeSecurityInformationList.size() == 0) {
            // In case users delete all user security from an application
            // We still need to erase all security information in TM1 server
            logger.info("No security infomation, erase all security info in TM1 server");
            createSecurityBlobInUTF8(tm1App, userRightsBlobName, nodeSecurityInformationList, isReviewerEditOn);
            return false;
        }

        HierarchySecurity lastHierarchySecurity = null;
        // The last deployment is read only on redeployment; on a first deployment
        // lastHierarchySecurity stays null and the result is a full deployment.
        if (isRedeployment) {
            lastHierarchySecurity =
                    HierarchySecurity.readHierarchySecurityBlobsInUTF8FromLastDeployment(tm1App, appId);
            if (lastHierarchySecurity == null) {
                logger.info("Last HierarchySecurity is null");
            }
        }

        // Built on every path past the empty-list check, first deployments included.
        HierarchySecurity currentHierarchySecurity =
                HierarchySecurity.createHierarchySecurityBlobsInUTF8FromCurrentDeployment(tm1App, appSecurity);

        boolean useIncrementalDeployment = isRedeployment;

        if (isRedeployment) {

            if (lastHierarchySecurity == null) {
                // This is subsequent deployment, but no security blob is found from lastDeployment,
                // so deploy it fully
                useIncrementalDeployment = false;
            } else if (currentHierarchySecurity.getReviewerEditOn() != lastHierarchySecurity.getReviewerEditOn()) {
                logger.info("The Reviewer Edit On paramter is changed, start a full deployment");
                useIncrementalDeployment = false;
            } else {
                // Equal security on redeployment returns null before any blob is written, and the
                // caller then skips the process.
                if (currentHierarchySecurity.equals(lastHierarchySecurity)) {
                    logger.info("Redeployment: Hierarchy security is not changed, do nothing.");
                    return null;
                }
            }
        }

        // The incremental writer's own result replaces the flag, so a false return from it falls
        // through to the full blob below.
        if (useIncrementalDeployment) {
            useIncrementalDeployment =
                    currentHierarchySecurity.createIncrementalSecurityBlobInUTF8(tm1App, userRightsBlobName,
                            lastHierarchySecurity);
        }

        if (useIncrementalDeployment == false) {
            logger.info("Create full deployment security blob");
            createSecurityBlobInUTF8(tm1App, userRightsBlobName, nodeSecurityInformationList, isReviewerEditOn);
        }
        logger.info("createApplicationSecurity: useIncrementalDeployment=" + useIncrementalDeployment);

        return useIncrementalDeployment;
    }

    /**
     * Full blob format: a "ReviewerEditOn\ttrue" or "ReviewerEditOn\tfalse" header line, then one
     * constructSecurityInfoLine line per entry, in list order.
     */
    public static void createSecurityBlobInUTF8(IApplication tm1App, String blobName,
            List<NodeSecurityInformation> nodeSecurityInformationList, boolean isReviewerEditOn) {
        IBlobEdit userRightsBlob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));

        OutputStreamWriter writer = null;

        try {
            writer = new OutputStreamWriter(userRightsBlob.getOutputStream(), UTF8);
        } catch (UnsupportedEncodingException e) {
            // this should not happen, since UTF8 is supported by Java
            throw new RuntimeException(e);
        }

        String reviewerEditOnLine = REVIEWER_EDIT_ON_PROPERTY + "\t" + isReviewerEditOn + "\n";

        try {
            writer.append(reviewerEditOnLine);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // A null list yields a blob with only the header line.
        if (nodeSecurityInformationList != null) {
            for (int i = 0; i < nodeSecurityInformationList.size(); i++) {
                String securityInfoLine = constructSecurityInfoLine(nodeSecurityInformationList.get(i));
                try {
                    writer.append(securityInfoLine);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        // The writer is flushed and closed before save, so every appended line has reached the
        // blob's stream.
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        userRightsBlob.save();
    }

    /**
     * Builds "nodeId\tuserId\tRIGHT\tviewDepth\treviewDepth\n", where RIGHT is the
     * PlanningUserRight constant name. For node "N1", user "u1", view depth 2 and review depth 1
     * this gives "N1\tu1\t<RIGHT>\t2\t1\n".
     */
    private static String constructSecurityInfoLine(NodeSecurityInformation nodeSecurityInformation) {
        CCLCheck.nonNull(nodeSecurityInformation);

        String nodeId = nodeSecurityInformation.getNodeId();
        String userId = nodeSecurityInformation.getUserId();
        Rights userRight = nodeSecurityInformation.getUserRights();
        int viewDepth = nodeSecurityInformation.getViewDepth();
        int reviewDepth = nodeSecurityInformation.getReviewDepth();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(nodeId);
        stringBuffer.append("\t");
        stringBuffer.append(userId);
        stringBuffer.append("\t");
        stringBuffer.append(PlanningUserRight.fromRights(userRight).name());
        stringBuffer.append("\t");
        stringBuffer.append(viewDepth + "");
        stringBuffer.append("\t");
        stringBuffer.append(reviewDepth + "");
        stringBuffer.append("\n");
        return stringBuffer.toString();
    }

    /**
     * Copies a UTF-8 text file line by line into a new blob with the given name and saves it.
     */
    public static void sendUTF8FileToTM1(IApplication tm1App, String appId, File file, String blobName)
            throws IOException {
        IBlobEdit blob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));

        OutputStreamWriter writer = null;

        try {
            writer = new OutputStreamWriter(blob.getOutputStream(), UTF8);
        } catch (UnsupportedEncodingException e) {
            // this should not happen, since UTF8 is supported by Java
            throw new RuntimeException(e);
        }

        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), UTF8);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = null;
        // readLine strips each terminator and every line is re-ended with "\n", so CRLF input
        // becomes LF and the last line always ends with a newline.
        while ((line = bufferedReader.readLine()) != null) {
            writer.append(line + "\n");
        }
        bufferedReader.close();

        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        blob.save();
    }

    /**
     * Always applies the size and change thresholds.
     */
    public static boolean updateShadowApprovalHierarchy(IApplication tm1App, String appId, String approvalDim,
            String approvalSubset) throws PMPTM1Exception, IOException {
        return HierarchyDifference.updateShadowApprovalHierarchy(tm1App,appId,approvalDim,approvalSubset,true);
    }

}
