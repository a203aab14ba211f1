// Stand-in for the planning service client API's status (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

import java.util.ArrayList;
import java.util.List;

/** A status answered by the planning service: its code, message and problems. */
public class Status {
    public enum Code { OK, WARNING, ERROR, FAILED, INTERRUPTED }

    private final Code code;
    private final String message;
    private final List<Problem> problems;

    public Status(Code code, String message, List<Problem> problems) {
        this.code = code;
        this.message = message;
        this.problems = problems == null ? new ArrayList<Problem>() : problems;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Problem> getProblems() {
        return problems;
    }

    public boolean isOk() {
        return code == Code.OK || code == Code.WARNING;
    }

    public boolean isFailed() {
        return !isOk();
    }
}
