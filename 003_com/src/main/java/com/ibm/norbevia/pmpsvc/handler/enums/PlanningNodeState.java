package com.ibm.norbevia.pmpsvc.handler.enums;

/**
 * Node states, each with a display name and an index from 0 to 5, looked up either by index (with
 * a leaf rule) or by display name.
 */
public enum PlanningNodeState {
	NOT_STATED("Not Started", 0),
	INCOMPLETE("Incomplete", 1),
	WORK_IN_PROGRESS("Work In Progress", 2),
	READY("Ready", 3),
	LOCKED("Locked", 4),
	RESERVED("Reserved", 5);
	
	private String stateName;
	private int stateIndex;
	
    private PlanningNodeState(String stateNameParam, int stateIndexParam) {
        this.stateName = stateNameParam;
        this.stateIndex = stateIndexParam;
    }
	
	public String getStateName() {
		return this.stateName;
	}
	
	public int getStateIndex() {
		return this.stateIndex;
	}

	/**
	 * A leaf is never reported as WORK_IN_PROGRESS: index 2 with isLeaf true gives RESERVED, with
	 * isLeaf false gives WORK_IN_PROGRESS. An index outside 0 to 5, such as 9, gives null.
	 */
	public static PlanningNodeState findByStateIndex(int stateIndexParam, boolean isLeaf) {
		for (PlanningNodeState planningNodeState : PlanningNodeState.values()) {
			if (planningNodeState.getStateIndex() == stateIndexParam) {
				if (isLeaf && planningNodeState == WORK_IN_PROGRESS) {
					return RESERVED;
				} else {
					return planningNodeState;
				}
			}
		}

		return null;
	}

	/**
	 * Matches the display name without regard to case, so "work in progress" finds
	 * WORK_IN_PROGRESS; no match gives null.
	 */
	public static PlanningNodeState findByStateName(String stateNameParam) {
		for (PlanningNodeState planningNodeState : PlanningNodeState.values()) {
			if (planningNodeState.getStateName().equalsIgnoreCase(stateNameParam)) {
				return planningNodeState;
			}
		}

		return null;
	}
}
