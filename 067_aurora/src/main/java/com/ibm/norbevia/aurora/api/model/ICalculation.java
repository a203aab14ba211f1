/*
 * Declares a calculated member that is both a hierarchy member and a query node, with a settable
 * name, hierarchy, caption and expression formula.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.query.queryspec.IQueryNode;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IExpression;

public interface ICalculation extends IMember, IQueryNode
{

    void setName(String name);

    @Override
    String getName();

    void setHierarchy(IHierarchy hier);

    IExpression getFormula();
    
    void setFormula(IExpression formula);
    
    void setCaption(String newValue);

}
