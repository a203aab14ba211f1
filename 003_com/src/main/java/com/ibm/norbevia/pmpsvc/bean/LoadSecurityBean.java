/*
 * Extends StatusBean with an array of NodeSecurity results for a cube's security load. A failure
 * built from a message and a Throwable gets the FAILED code and an empty array. Wrapping an
 * existing StatusBean also gives an empty array, so toJSON and toString can loop without a null
 * check. The full constructor and the setter pass the array through CCLCheck.nonNull before
 * storing it.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.validation.Status;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Wrapper class to hold a JSON representation of a cube's security
 * 
 */
public class LoadSecurityBean extends StatusBean {

    private NodeSecurity[] securities;

    public LoadSecurityBean(String message, Throwable th) {
        super(message, th);
        this.setCode(Status.Code.FAILED.name());
        this.securities = new NodeSecurity[] {};
    }

    public LoadSecurityBean(String code, String message, ProblemBean[] problems, NodeSecurity[] securities) {
        super(code, message, problems);
        CCLCheck.nonNull(securities);
        this.securities = securities;
    }

    public LoadSecurityBean(StatusBean statusBean) {
        super(statusBean.getCode(), statusBean.getMessage(), statusBean.getProblems());
        this.securities = new NodeSecurity[] {};
    }

    public NodeSecurity[] getSecurities() {
        return this.securities;
    }

    public void setSecurities(NodeSecurity[] securities) {
        CCLCheck.nonNull(securities);
        this.securities = securities;
    }

    /**
     * Adds a "securities" array to the parent's JSON, one object per entry in order, and an empty
     * array when there are none. A null element throws NullPointerException.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject jobj = super.toJSON();

        JSONArray jarr = new JSONArray();
        for (NodeSecurity security : securities) {
            JSONObject jsec = security.toJSON();
            jarr.add(jsec);
        }

        jobj.put("securities", jarr);

        return jobj;
    }

    /**
     * The parent text comes first, then a header and one line per security.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString()).append("\n");
        buf.append("Node Securities:");
        for (NodeSecurity security : securities) {
            buf.append("\n").append(security.toString());
        }
        return buf.toString();
    }

}
