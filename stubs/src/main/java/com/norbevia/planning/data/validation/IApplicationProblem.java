// Stand-in for the planning engine SDK's model validation problem (com.norbevia.planning.data.validation).
package com.norbevia.planning.data.validation;

import com.norbevia.planning.data.model.attributes.ModelElementAttributes;
import com.ibm.norbevia.validation.IProblem;

import java.util.Collection;

/** A problem in a model: its code, the MDX or rule expression at fault and the elements it concerns. */
public interface IApplicationProblem extends IProblem {
    /** The code of a model problem. */
    interface Code {
        String getDescription();
    }

    Code getCode();

    String getExpression();

    Collection<ModelElementAttributes> getLocationIDs();
}
