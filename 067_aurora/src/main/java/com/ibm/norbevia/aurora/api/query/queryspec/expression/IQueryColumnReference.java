package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface IQueryColumnReference extends IExpression {
	/**
	 * @return the column name
	 */
	public String getColumnName();
}
