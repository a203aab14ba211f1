// Stand-in for the planning application model library's parse failure (com.ibm.norbevia.application).
package com.ibm.norbevia.application;

import com.ibm.norbevia.validation.IProblem;

import java.util.ArrayList;
import java.util.List;

/** The XML of an application part could not be read. */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;
    public final List<IProblem> problems = new ArrayList<IProblem>();

    public ParseException(String message, Throwable cause) {
        super(message, cause);
        problems.add(new com.ibm.norbevia.validation.Problem(message));
    }
}
