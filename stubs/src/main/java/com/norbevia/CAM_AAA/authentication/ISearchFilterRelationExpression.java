// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * propertyName operator constraint, such as @userName = 'joe'.
 */
public interface ISearchFilterRelationExpression extends ISearchFilter
{
    public String getPropertyName();

    public String getOperator();

    public String getConstraint();
}
