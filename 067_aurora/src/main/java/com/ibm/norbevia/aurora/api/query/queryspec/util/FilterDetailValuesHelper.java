/*
 * Builds filter conditions as query-spec operator nodes, each created through the caller's
 * QuerySpecNodeFactory. A range over one or more members becomes a tuple of member references
 * compared with literal bounds. Those conditions can then be joined with AND or OR, or wrapped in
 * NOT. No state is kept, so calls may come in any order.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.util;

import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.queryspec.QuerySpecNodeFactory;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.EOperator;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ILiteralNode;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IMemberReference;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ITuple;

public abstract class FilterDetailValuesHelper {

	/**
	 * Together with the abstract modifier, this keeps the class from being instantiated, leaving
	 * only its static methods in use.
	 */
	private FilterDetailValuesHelper() {
	}
	
	/**
	 * The operator follows whichever bound isNull(). Start null and end 10 gives tuple <= 10.
	 * Start 5 and end null gives tuple >= 5. With both set, it gives BETWEEN tuple, 5, 10.
	 */
	public static IOperator createConditionWithRange(IMember[] members, IValue start, IValue end,
			QuerySpecNodeFactory nodeFactory) {
		if (members==null || members.length==0)
			throw new IllegalArgumentException("Must specify one or more members"); //$NON-NLS-1$
		
		ITuple tuple=nodeFactory.createTuple();
		// Members are added in array order, so tuple positions follow the caller's array.
		for(IMember member:members) {
			IMemberReference memberRef=nodeFactory.createMemberReference(member);
			tuple.addParameter(memberRef);
		}
		 
		// Both bounds must be non-null objects, since isNull() is called on them; an absent bound
		// is marked by isNull() returning true.
		if (start.isNull() && end.isNull()) {
			throw new IllegalStateException("Unsupported range with both start and end that are null.");//$NON-NLS-1$
		}
		if (start.isNull()) {
			return createBinaryOperator(EOperator.LESS_THAN_OR_EQUAL, tuple, createLiteral(end, nodeFactory), nodeFactory);
		}
		if (end.isNull()) {
			return createBinaryOperator(EOperator.GREATER_THAN_OR_EQUAL, tuple, createLiteral(start, nodeFactory), nodeFactory);
		}
		return createTrinaryOperator(EOperator.BETWEEN, tuple, createLiteral(start, nodeFactory), createLiteral(end, nodeFactory), nodeFactory);
	}

	public static IOperator combineConditions(EOperator booleanOperator, IOperator condition1, IOperator condition2, QuerySpecNodeFactory nodeFactory) {
		// Any operator other than AND or OR is rejected before a node is built; the two conditions
		// become its operands in argument order.
		if (!(booleanOperator==EOperator.AND || booleanOperator==EOperator.OR)) {
			throw new IllegalStateException("Unsupported booleanOperator type: " + booleanOperator.toString());//$NON-NLS-1$
		}
		IOperator condition=nodeFactory.createOperatorNode(booleanOperator);
		condition.addParameter(condition1);
		condition.addParameter(condition2);
		return condition;
	}

	public static IOperator negateCondition(IOperator condition, QuerySpecNodeFactory nodeFactory) {
		IOperator notCondition=nodeFactory.createOperatorNode(EOperator.NOT);
		notCondition.addParameter(condition);
		return notCondition;
	}
	
	/**
	 * Comparison nodes always take the tuple as their first parameter, followed by the bound
	 * literals.
	 */
	private static IOperator createBinaryOperator(EOperator operatorType, ITuple tuple, ILiteralNode literal, QuerySpecNodeFactory nodeFactory) {
		IOperator operator=nodeFactory.createOperatorNode(operatorType);
		operator.addParameter(tuple);
		operator.addParameter(literal);
		return operator;
	}

	private static IOperator createTrinaryOperator(EOperator operatorType, ITuple tuple, ILiteralNode literal1, ILiteralNode literal2, QuerySpecNodeFactory nodeFactory) {
		IOperator operator=nodeFactory.createOperatorNode(operatorType);
		operator.addParameter(tuple);
		operator.addParameter(literal1);
		operator.addParameter(literal2);
		return operator;
	}
	
	private static ILiteralNode createLiteral(IValue value, QuerySpecNodeFactory nodeFactory) {
		return nodeFactory.createLiteralNode(value);
	}
	
}
