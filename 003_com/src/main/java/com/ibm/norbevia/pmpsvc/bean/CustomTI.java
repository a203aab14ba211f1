/*
 * Mutable bean tying a workflow action to an optional process name run before it and one run after
 * it. Each process has its own enabled flag, so a name can be kept while its flag is false. Only
 * the full constructor is provided, so every field starts with a caller-given value. Boolean
 * getters use the get prefix rather than is.
 */
package com.ibm.norbevia.pmpsvc.bean;

/**
 * Bean class for CustomTI
 * 
 * 
 */
public final class CustomTI {

    public CustomTI(String workflowActionParam, String preActionTIParam, boolean preActionTIEnabledParam, String postActionTIParam,
            boolean postActionTIEnabledParam) {
        workflowAction = workflowActionParam;
        preActionTI = preActionTIParam;
        preActionTIEnabled = preActionTIEnabledParam;
        postActionTI = postActionTIParam;
        postActionTIEnabled = postActionTIEnabledParam;
    }

    public String getWorkflowAction() {
        return workflowAction;
    }

    public void setWorkflowAction(String workflowActionParam) {
        workflowAction = workflowActionParam;
    }

    public String getPreActionTI() {
        return preActionTI;
    }

    public void setPreActionTI(String preActionTIParam) {
        preActionTI = preActionTIParam;
    }

    public boolean getPreActionTIEnabled() {
        return preActionTIEnabled;
    }

    public void setPreActionTIEnabled(boolean preActionTIEnabledParam) {
        preActionTIEnabled = preActionTIEnabledParam;
    }

    public String getPostActionTI() {
        return postActionTI;
    }

    public void setPostActionTI(String postActionTIParam) {
        postActionTI = postActionTIParam;
    }

    public boolean getPostActionTIEnabled() {
        return postActionTIEnabled;
    }

    public void setPostActionTIEnabled(boolean postActionTIEnabledParam) {
        postActionTIEnabled = postActionTIEnabledParam;
    }

    // private data members
    private String workflowAction;
    private String preActionTI;
    private boolean preActionTIEnabled;
    private String postActionTI;
    private boolean postActionTIEnabled;

}
