package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;

/**
 * Deploy evaluators are used to generate values for each exposed attribute/column
 */
public interface IDeployAction {

    /**
     * Returns the value for the current row held by the context; implementations may return null
     * when there is no value.
     */
    IValue evaluate(final TupleGeneratorContext context);

    /**
     * @return the name of the node the action was created from.
     */
    String getName();
}
