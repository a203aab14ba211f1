/*
 * Holds approval states with a wrapping time and finds one state by node ID.
 */
package com.ibm.norbevia.pmpsvc.bean;

public class ApprovalStateInfo {

    private ApprovalState[] approvalStates;
    private long wrappingTime;
    
    public ApprovalStateInfo(ApprovalState[] approvalStatesParam, long wrappingTimeParam){
        approvalStates = approvalStatesParam;
        wrappingTime = wrappingTimeParam;
    }

    public ApprovalState[] getApprovalStates() {
        return approvalStates;
    }
    
    public long getWrappingTime(){
        return wrappingTime;
    }
 
    /**
     * Scans in array order and returns the first state whose ID equals nodeId, so with duplicate
     * IDs the earlier entry wins; an unknown or null nodeId gives null.
     */
    public ApprovalState findApprovalState(String nodeId){
        ApprovalState result = null;
        for(ApprovalState approvalState : approvalStates){
            if (approvalState.getId().equals(nodeId)){
                return approvalState;
            }
        }
        return result;
    }
}
