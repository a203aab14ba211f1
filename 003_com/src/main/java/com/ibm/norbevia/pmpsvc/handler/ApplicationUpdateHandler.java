/*
 * Moves a planning application's stored version forward one step at a time, running the planning
 * process for each step through PmtaProcessUtil, and offers a matching set of post-upgrade actions
 * keyed off the same version thresholds. Both update and performPostUpgradeActions compare the
 * given source version's order against V9_5_2, V10_1 and V10_2 in turn. They act only on the first
 * threshold the source falls below and return the version that step reaches. The application and
 * appId given at construction are shared by every step, and each upgrade process receives appId,
 * the step's target version string and further arguments.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import org.apache.log4j.Logger;

public class ApplicationUpdateHandler extends ApplicationHandler {
    /**
     * Identifier of the application being upgraded; it is the first argument to every upgrade
     * process and is used to look up the version, the approval subset alias and the cubes.
     */
    private String appId;

    public ApplicationUpdateHandler(IApplication applicationParam, String appIdParam) {
        super(applicationParam);
        this.logger = Logger.getLogger(getClass());
        this.appId = appIdParam;
    }

    public ApplicationVersion update(PMPSVCSession pmpsvcSession, ApplicationVersion sourceVersion, ApplicationVersion targetVersion)
            throws PMPTM1Exception, PMPSVCException {

        // Check the version.  If already at the appropriate version, return.
        ApplicationVersion currentVersion = ApprovalUtil.getApplicationVersion(application, appId);
        // The stored version read from the application decides the early exit, while the
        // sourceVersion argument, not the stored one, picks the step below.
        if (currentVersion.equals(targetVersion)) {
            logger.warn("Application " + appId + " already has version: " + targetVersion.getVersionStr() + ". No need to update.");
            return targetVersion;
        } else {
            logger.info("Application ID: " + appId + "|Source Version: " + sourceVersion + "|Target Version: " + targetVersion);
        }

        // Only one step runs per call: for example, a source ordered at or above V9_5_2 but below
        // V10_1 runs just the 9.5.2-to-10.1 process and returns V10_1, so reaching V10_2 from an
        // older version takes further calls.
        if (sourceVersion.getVersionOrder() < ApplicationVersion.V9_5_2.getVersionOrder()) {
            logger.info("Update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V9_5_2);
            this.updateFromVersion9_5_1ToVersion9_5_2();
            return ApplicationVersion.V9_5_2;
        }
        else if (sourceVersion.getVersionOrder() < ApplicationVersion.V10_1.getVersionOrder()) {
            logger.info("Update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V10_1);
            this.updateFromVersion9_5_2ToVersion10_1(pmpsvcSession);
            return ApplicationVersion.V10_1;
        }
        else if (sourceVersion.getVersionOrder() < ApplicationVersion.V10_2.getVersionOrder()) {
            logger.info("Update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V10_2);
            this.updateFromVersion10_1ToVersion10_2();
            return ApplicationVersion.V10_2;
        }

        // Reached when the source is already ordered at or past V10_2 but the stored version
        // differs from the target; no process runs and the caller gets null.
        return null;
    }

    public void updateFromVersion9_5_1ToVersion9_5_2() throws PMPTM1Exception {
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPGRADE_FROM_V9_5_1_TO_V9_5_2.getProcessName(), new String[] {
                appId, ApplicationVersion.V9_5_2.getVersionStr(), "Y"});
    }

    public void updateFromVersion9_5_2ToVersion10_1(PMPSVCSession pmpsvcSession) throws PMPTM1Exception, PMPSVCException {
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPGRADE_FROM_V9_5_2_TO_V10_1.getProcessName(), new String[] {
                appId, ApplicationVersion.V10_1.getVersionStr(), "Y"});
    }

    public void updateFromVersion10_1ToVersion10_2() throws PMPTM1Exception {
        // The alias may be null, and a null alias selects the shorter path below.
        String approvalSubsetAlias = ApprovalUtil.getApprovalSubsetAlias(application, appId);
        logger.info("Approval subset alias: " + approvalSubsetAlias);

        // Without an approval subset alias no upgrade process runs; only the version attribute is
        // written, so the application still reads as V10_2 afterwards.
        if (approvalSubsetAlias == null) {
            ApplicationAttributes.getApplicationAttributes(appId, this.application).setVersion(
                    ApplicationVersion.V10_2.getVersionStr(), this.application);
            return;
        }

        // When an alias is present it is passed as the third process argument, ahead of the
        // trailing flag.
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPGRADE_FROM_V10_1_TO_V10_2.getProcessName(), new String[] {
                appId, ApplicationVersion.V10_2.getVersionStr(), approvalSubsetAlias, "Y"});
    }

    public ApplicationVersion performPostUpgradeActions(ApplicationVersion sourceVersion, AppDefinition appDef) throws PMPTM1Exception {
        // Uses the same thresholds as update, so the post step matches the update step taken for
        // the same source version; below V9_5_2 there is nothing to do beyond reporting V9_5_2.
        if (sourceVersion.getVersionOrder() < ApplicationVersion.V9_5_2.getVersionOrder()) {
            logger.info("Post update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V9_5_2);
            return ApplicationVersion.V9_5_2;
        } else if (sourceVersion.getVersionOrder() < ApplicationVersion.V10_1.getVersionOrder()) {
            logger.info("Post update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V10_1);
            this.postUpgradeToVersion10_1(appDef);
            return ApplicationVersion.V10_1;
        } else if (sourceVersion.getVersionOrder() < ApplicationVersion.V10_2.getVersionOrder()) {
            logger.info("Post update application: " + this.appId + " from " + sourceVersion + " to " + ApplicationVersion.V10_2);
            this.postUpgradeToVersion10_2(appDef);
            return ApplicationVersion.V10_2;
        }
        
        // Sources ordered at or past V10_2 need no post action and yield null.
        return null;
    }

    /* Rebuild the cell security cubes for all cubes in the app.
     */
    public void postUpgradeToVersion10_2(AppDefinition appDef) throws PMPTM1Exception {
        String appCubes = getApplicationCubes(appId, appDef);
        // The approval dimension's id from the definition names the dimension whose cell security
        // is rebuilt across the cubes listed for this application.
        rebuildCellSecurityCubes(appCubes, appDef.getApprovalDimension().getId(), "");
    }

    public void postUpgradeToVersion10_1(AppDefinition appDef) throws PMPTM1Exception {
        // Execute the upgrade TI
        String appCubes = getApplicationCubes(appId, appDef);
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPGRADE_SECURITY_POST_FROM_V9_5_2_TO_V10_1.getProcessName(),
                new String[] {appId, appCubes, "Y", "Y"});

        // Initialize the commentary store and set its context to this application
        IAllCommentary modelCommentary = this.application.getModel().getModelCommentary();
        // The commentary store is initialized first and only then scoped to this application's id;
        // by this point the security process above has already run.
        modelCommentary.initializeCommentary();
        modelCommentary.setCommentaryContext(this.appId);
    }

}
