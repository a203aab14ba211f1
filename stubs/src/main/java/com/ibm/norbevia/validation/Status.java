// Stand-in for the planning validation library's status (com.ibm.norbevia.validation).
package com.ibm.norbevia.validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The outcome of a validation or operation: a code, a message and the problems found. */
public class Status {
    /** OK and WARNING count as success; ERROR, FAILED and INTERRUPTED as failure. */
    public enum Code { OK, WARNING, ERROR, FAILED, INTERRUPTED }

    public static final Status OK = createOk("");

    private Code code;
    private String message;
    private String errorcode;
    private List<IProblem> problems;

    public Status(Code code, String message, Collection<? extends IProblem> problems) {
        this.code = code;
        this.message = message;
        this.problems = new ArrayList<IProblem>(problems == null ? new ArrayList<IProblem>() : problems);
    }

    public static Status createOk(String message) {
        return new Status(Code.OK, message, null);
    }

    public static Status createWarning(String message) {
        return new Status(Code.WARNING, message, null);
    }

    public static Status createFailed(String message) {
        return new Status(Code.FAILED, message, null);
    }

    /** A failure whose one problem is the description given. */
    public static Status createFailed(String message, String problemDescription) {
        List<IProblem> l = new ArrayList<IProblem>();
        l.add(new Problem(problemDescription));
        return new Status(Code.FAILED, message, l);
    }

    public static Status createFailed(String message, Collection<? extends IProblem> problems) {
        return new Status(Code.FAILED, message, problems);
    }

    /** OK when there are no problems, else FAILED with them. */
    public static Status createOkOrFailure(String failureMessage, Collection<? extends IProblem> problems) {
        return problems == null || problems.isEmpty() ? createOk("") : createFailed(failureMessage, problems);
    }

    /** The code the problems call for, with an empty message. */
    public static Status createComputedStatus(Collection<? extends IProblem> problems) {
        return createComputedStatus("", "", "", problems);
    }

    /** ERROR if a problem is an error, else WARNING if there are problems, else OK; with the message of that code. */
    public static Status createComputedStatus(String okMessage, String errorMessage, String warningMessage,
            Collection<? extends IProblem> problems) {
        Code c = Code.OK;
        if (problems != null) {
            for (IProblem p : problems) {
                if (p.getType() == IProblem.Type.ERROR) {
                    c = Code.ERROR;
                    break;
                }
                c = Code.WARNING;
            }
        }
        return new Status(c, c == Code.OK ? okMessage : c == Code.ERROR ? errorMessage : warningMessage, problems);
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<IProblem> getProblems() {
        return problems;
    }

    public void setProblems(Collection<? extends IProblem> problems) {
        this.problems = new ArrayList<IProblem>(problems);
    }

    public boolean isOk() {
        return code == Code.OK || code == Code.WARNING;
    }

    public boolean isFailed() {
        return !isOk();
    }

    public String toString() {
        return code + ": " + message + (problems.isEmpty() ? "" : " " + problems);
    }
}
