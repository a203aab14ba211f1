/*
 * Defines a visitor over the query specification tree, with one visit overload per node type:
 * specifications, views and axes, selection and set actions, expressions, plus model calculations
 * and attribute values. Java picks the overload from the argument's static type at compile time,
 * so a node held as a general supertype cannot reach its specific overload through a direct call.
 * Each implementer must supply every overload, so adding a node type here means adding a method to
 * every visitor.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.visitor;

import com.ibm.norbevia.aurora.api.model.ICalculation;
import com.ibm.norbevia.aurora.api.query.data.IAttributeValue;
import com.ibm.norbevia.aurora.api.query.queryspec.IAxisSpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.IFacetSelectionQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.ISelectionSpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.ISetSpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.ISourceDataQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.IValidateMembersQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.IView;
import com.ibm.norbevia.aurora.api.query.queryspec.IViewQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.IFilterByData;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IAllSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IDefaultValueSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IExpandMembers;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IExpandToDepth;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IMembersByDepth;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IMembersSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ISortByHierarchyOrder;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ISortMembersByAttribute;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.set.IFilterOnRange;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.set.ISortByData;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IAggregationFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IAutoBin;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ILevelReference;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ILiteralNode;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IManualBin;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IMemberFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IMemberReference;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IQueryAttributeReference;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IRangeBin;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IScalarFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ISetFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ITuple;

/**
 * A call whose argument's static type implements two of these parameter types, with neither more
 * specific than the other, is a compile-time ambiguity; cast to the intended interface.
 */
public interface IQueryNodeVisitor
{
	/**
	 * These are the top-level query specification kinds; the facet selection and validate-members
	 * variants are declared at the end of the list.
	 */
	void visit(IViewQuerySpecification node);
	void visit(ISourceDataQuerySpecification node);
	void visit(IView node);
	void visit(IAxisSpecification node);
	void visit(ISetSpecification node);
	void visit(ISelectionSpecification node);
	/**
	 * Expression nodes start here; ISetFunction and IScalarFunction have separate overloads, so
	 * set and scalar functions can be handled differently.
	 */
	void visit(ILiteralNode node);
	void visit(ISetFunction node);
	void visit(IOperator node);
	void visit(IScalarFunction node);
	void visit(IAllSelection node);
	void visit(IDefaultValueSelection node);
	void visit(IAttributeValue node);
	void visit(ISortByData node);
	void visit(ISortMembersByAttribute node);
	void visit(IFilterOnRange node);
	void visit(IMembersSelection node);
	/**
	 * ICalculation comes from the model package rather than the query spec, yet it is visited
	 * alongside the query nodes.
	 */
	void visit(ICalculation node);
	void visit(ISortByHierarchyOrder node);
	void visit(IExpandToDepth node);
	void visit(IExpandMembers node);
	void visit(IMembersByDepth node);
	void visit(IFilterByData node);
	void visit(IAggregationFunction node);
	void visit(IQueryAttributeReference node);
	/**
	 * IAutoBin, IRangeBin and IManualBin each get their own overload; IRangeBin and IManualBin
	 * expose the same accessors, so only the overload chosen tells them apart.
	 */
	void visit(IAutoBin node);
	void visit(IRangeBin node);
	void visit(IManualBin node);
	void visit(ITuple node);
	void visit(IMemberFunction node);
	void visit(IMemberReference node);
	void visit(ILevelReference node);
	void visit(IFacetSelectionQuerySpecification node);
	public void visit(IValidateMembersQuerySpecification iValidateMembersQuerySpecification);

}
