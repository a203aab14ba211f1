/*
 * Declares an attribute defined by an expression formula, with a changeable formula and editable
 * flag.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.query.queryspec.expression.IExpression;

public interface IDerivedAttribute extends IAttribute 
{
    public IExpression getFormula();
    public void setFormula(IExpression formula);
    public void setEditable(boolean editable);
}
