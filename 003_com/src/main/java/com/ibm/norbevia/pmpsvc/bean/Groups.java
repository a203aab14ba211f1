/*
 * Pairs an array of group records with an array of problem records so both can be passed around
 * together; both arrays are held by reference.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.bean.GroupInfo;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;

public class Groups {

    private GroupInfo[]   groups;
    private ProblemBean[] problems;

    /**
     * No setter is given for groups, so they are fixed at construction.
     */
    public Groups(GroupInfo[] groups,
                  ProblemBean[] problemBeans) {
        this.groups = groups;
        this.problems = problemBeans;
    }

    public ProblemBean[] getProblems() {
        return problems;
    }

    public GroupInfo[] getGroups() {
        return groups;
    }

    /**
     * Replaces the problem array reference without copying; null is accepted.
     */
    public void setProblems(ProblemBean[] problems) {
        this.problems = problems;
    }

}
