package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.bean.ProblemBean;

/**
 * A normalised DTO that describes Application security for a given application.
 */
public final class ApplicationSecurity {

    /**
     * The no-argument constructor leaves offlineSecurity null. Only the full constructor replaces
     * null with an empty OfflineSecurity.
     */
    private boolean allowReviewerEdit;
    private NodeSecurity[] nodeSecurities;
    private ControlDimension controlDimension;
    private OfflineSecurity offlineSecurity;
    private ProblemBean[] problems;

    /**
     * Initializes a new instance of the {@link ApplicationSecurity} class.
     */
    public ApplicationSecurity() {
        // This constructor does not touch offlineSecurity, so it stays null and getOfflineSecurity
        // returns null for such an instance.
        this.allowReviewerEdit = false;
        this.nodeSecurities = null;
        this.controlDimension = null;
        this.problems = null;
    }

    /**
     * Initializes a new instance of the {@link ApplicationSecurity} class.
     * 
     * @param allowReviewerEdit
     *            The the value that indicates if Reviewer edit is allowed
     * @param nodeSecurities
     *            The collection of Node securities.
     * @param controlDimension
     *            The control dimension.
     * @param offlineSecurity
     *            The application offline security data; an empty one is used when null.
     * @param problems
     *            The collection of problems found when getting the application security.
     */
    public ApplicationSecurity(boolean allowReviewerEdit, NodeSecurity[] nodeSecurities, ControlDimension controlDimension, OfflineSecurity offlineSecurity, ProblemBean[] problems) {
        this.allowReviewerEdit = allowReviewerEdit;
        this.nodeSecurities = nodeSecurities;
        this.controlDimension = controlDimension;
        // This makes getOfflineSecurity non-null for objects built this way, but
        // setOfflineSecurity(null) can still store null afterwards.
        if (offlineSecurity == null) {
            // The empty group array stands for no offline groups, so callers do not need a null
            // check.
            offlineSecurity = new OfflineSecurity(new String[] {});
        }
        this.offlineSecurity = offlineSecurity;
        this.problems = problems;
    }

    public boolean getAllowReviewerEdit() {
        return allowReviewerEdit;
    }

    public void setAllowReviewerEdit(boolean allowReviewerEdit) {
        this.allowReviewerEdit = allowReviewerEdit;
    }

    public NodeSecurity[] getNodeSecurities() {
        return nodeSecurities;
    }

    public void setNodeSecurities(NodeSecurity[] nodeSecurities) {
        this.nodeSecurities = nodeSecurities;
    }

    public ControlDimension getControlDimension() {
        return controlDimension;
    }

    public void setControlDimension(ControlDimension controlDimension) {
        this.controlDimension = controlDimension;
    }

    public OfflineSecurity getOfflineSecurity() {
        return offlineSecurity;
    }

    public void setOfflineSecurity(OfflineSecurity offlineSecurity) {
        this.offlineSecurity = offlineSecurity;
    }

    public ProblemBean[] getProblems() {
        return problems;
    }

    public void setProblems(ProblemBean[] problems) {
        this.problems = problems;
    }

}
