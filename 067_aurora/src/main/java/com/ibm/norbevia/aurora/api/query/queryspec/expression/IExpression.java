package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.queryspec.IQueryNode;

/**
 * 
 * Expression tree in the query
 * 
 * 
 */
public interface IExpression extends IQueryNode {
	
	/* Should return actual data type */
	public IDataType getDataType();

}
