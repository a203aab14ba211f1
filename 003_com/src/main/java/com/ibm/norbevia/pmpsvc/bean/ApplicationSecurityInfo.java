package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.bean.ProblemBean;

/**
 * Represents an application security DTO.
 */
public class ApplicationSecurityInfo {

    /**
     * The arrays are stored and returned by reference with no copy, so changes a caller makes show
     * through this object.
     */
    private ApplicationSecurity applicationSecurity;
    private ApprovalNodeInfo rootNode;
    private String[] groupNames;
    private TM1Object[] controlElements;
    private ProblemBean[] applicationProblems;
    private String[] offlineGroups;

    /**
     * Initializes a new instance of the <code>ApplicationSecurityInfo</code> class.
     * 
     * @param applicationSecurity
     *            The application security.
     * @param rootNode
     *            The approval node tree info.
     * @param groupNames
     *            The group names.
     * @param controlElements
     *            The control elements.
     * @param applicationProblems
     *            The application problems.
     */
    public ApplicationSecurityInfo(ApplicationSecurity applicationSecurity, ApprovalNodeInfo rootNode, String[] groupNames, TM1Object[] controlElements,
            ProblemBean[] applicationProblems) {
        this.applicationSecurity = applicationSecurity;
        this.rootNode = rootNode;
        this.groupNames = groupNames;
        this.controlElements = controlElements;
        this.applicationProblems = applicationProblems;
        // Offline groups are not a constructor argument. They start as an empty array so that
        // getOfflineGroups is non-null until setOfflineGroups is called, possibly with null.
        this.offlineGroups = new String[] {};
    }

    /**
     * Gets the application security.
     * 
     * @return The application security.
     */
    public ApplicationSecurity getApplicationSecurity() {
        return applicationSecurity;
    }

    /**
     * Gets the approval node tree info.
     * 
     * @return The approval node tree info.
     */
    public ApprovalNodeInfo getRootNode() {
        return rootNode;
    }

    /**
     * Gets the group names.
     * 
     * @return The group names.
     */
    public String[] getGroupNames() {
        return groupNames;
    }

    /**
     * Gets the control elements.
     * 
     * @return The control elements.
     */
    public TM1Object[] getControlElements() {
        return controlElements;
    }

    /**
     * Gets the application problems.
     * 
     * @return The application problems.
     */
    public ProblemBean[] getApplicationProblems() {
        return this.applicationProblems;
    }

    /**
     * Set the offline groups
     * 
     * @param groups
     *            The offline groups.
     */
    public void setOfflineGroups(String[] groups) {
        this.offlineGroups = groups;
    }

    /**
     * Gets the offline groups.
     * 
     * @return The offline groups.
     */
    public String[] getOfflineGroups() {
        return this.offlineGroups;
    }
}
