// Stand-in for the planning application model library's schema failure (com.ibm.norbevia.application).
package com.ibm.norbevia.application;

import com.ibm.norbevia.validation.IProblem;

import java.util.ArrayList;
import java.util.List;

/** The XML of an application part is not of the part's form. */
public class SchemaException extends Exception {
    private static final long serialVersionUID = 1L;
    public final List<IProblem> problems = new ArrayList<IProblem>();

    public SchemaException(String message) {
        super(message);
        problems.add(new com.ibm.norbevia.validation.Problem(message));
    }
}
