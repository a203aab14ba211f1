/*
 * Abstract factory for the nodes of a query specification: views, axis, set and selection
 * specifications, bins, expression nodes such as operators, functions, literals and references,
 * and selection and sort actions. Each public creator is final and only forwards its arguments,
 * unchanged, to a protected abstract method of the same name ending in Impl. A concrete subclass
 * therefore decides which classes are built, while callers always go through one fixed entry
 * point. The class has no fields, so there is no shared state and no required order between calls.
 * Any checking of arguments, or of how nodes later fit together, must happen in the subclass.
 */
package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.EHierarchySortOrder;
import com.ibm.norbevia.aurora.api.model.ESortDirection;
import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IBinningRange;
import com.ibm.norbevia.aurora.api.model.ICalculation;
import com.ibm.norbevia.aurora.api.model.IHierarchy;
import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.IFilterByData;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IAllSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IDefaultValueSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IExpandMembers;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IExpandMembersToDepth;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IExpandToDepth;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IMembersByDepth;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.IMembersSelection;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ISortByHierarchyOrder;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ISortMembersByAttribute;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.set.IFilterOnRange;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.set.ISortByData;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.EAggregationFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.EFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.EMemberFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.EOperator;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.ESetFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IAggregationFunction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IAutoBin;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IExpression;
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

import java.util.List;

/**
 * A concrete subclass must implement every abstract Impl method and
 * createValidateMembersQuerySpecification; because the public creators are final, it can change
 * only what the Impl methods return, not the delegation itself.
 */
public abstract class QuerySpecNodeFactory
{
    /**
     * Whether each call yields a fresh instance or a shared one is left entirely to
     * createViewQuerySpecificationImpl.
     */
    public final IViewQuerySpecification createViewQuerySpecification()
    {
        return createViewQuerySpecificationImpl();
    }
    
    public final IView createView()
    {
        return createViewImpl();
    }
    
    public final ISourceDataQuerySpecification createSourceDataQuerySpecification()
    {
        return createSourceDataQuerySpecificationImpl();
    }
    
    /**
     * Both arrays are forwarded as given; nothing here checks that they are non-null, have equal
     * length or pair up index by index.
     */
    public final IFacetSelectionQuerySpecification createFacetSelectionQuerySpecification( IAttribute[] facetAttributes, FacetSelection[] facetSelections)
    {
        return createFacetSelectionQuerySpecificationImpl( facetAttributes, facetSelections);
    }
    
    /**
     * numberOfBins is not checked here, so zero or a negative count reaches createAutoBinImpl as
     * is.
     */
    public final IAutoBin createAutoBin(IAttribute attr, int numberOfBins)
    {
        return createAutoBinImpl( attr, numberOfBins);
    }
    
    /**
     * Only the list reference is forwarded and no copy is made here, so if the Impl keeps the
     * list, later changes by the caller remain visible to it.
     */
    public final IRangeBin createRangeBin(IAttribute attr, List<IBinningRange> br)
    {
        return createRangeBinImpl( attr, br);
    }
    
    /**
     * Takes the same arguments as createRangeBin but routes them to createManualBinImpl, so only
     * the subclass determines how manual bins differ from range bins.
     */
    public final IManualBin createManualBin(IAttribute attr, List<IBinningRange> br)
    {
        return createManualBinImpl( attr, br);
    }
    
    public final IAxisSpecification createAxisSpecification()
    {
        return createAxisSpecificationImpl();
    }
    
    public final ISetSpecification createSetSpecification()
    {
        return createSetSpecificationImpl();
    }
    
    /**
     * The hierarchy is forwarded without a null check.
     */
    public final ISelectionSpecification createSelectionSpecification(IHierarchy hier)
    {
        return createSelectionSpecificationImpl( hier);
    }
    
    /**
     * The returned action carries member context together with direction, count type, count and
     * ties settings, as declared by IFilterByData.
     */
    public final IFilterByData createFilterByData()
    {
        return createFilterByDataImpl();
    }  
    
    /**
     * Declared apart from the other Impl hooks but abstract like them, so every concrete subclass
     * must implement it.
     */
    abstract protected IFilterByData createFilterByDataImpl();
    
    /**
     * This creator and the aggregation, scalar and set function creators below each pick their
     * node by an enum constant; how a constant maps to a node is left to the matching Impl.
     */
    public final IOperator createOperatorNode(EOperator operator)
    {
        return createOperatorNodeImpl( operator);
    }   
    
    public final IAggregationFunction createAggregationFunction(EAggregationFunction aggregationFunction)
    {
        return createAggregationFunctionImpl( aggregationFunction);
    }
    
    public final IScalarFunction createFunctionNode( EFunction operator)
    {
        return createFunctionNodeImpl( operator);
    }   
    
    public final ISetFunction createSetFunction(ESetFunction operator)
    {
        return createSetFunctionImpl( operator);
    } 
       
    public final IQueryAttributeReference createQueryAttributeReference(IAttribute attr)
    {        
        return createQueryAttributeReferenceImpl( attr);
    }  
    
    /**
     * This overload seeds the node with a value, while the no-argument overload below calls
     * createLiteralNodeImpl() with no value and leaves the content to the subclass.
     */
    public final ILiteralNode createLiteralNode( IValue value)
    {
        return createLiteralNodeImpl( value);
    }
    
    public final ILiteralNode createLiteralNode( )
    {
        return createLiteralNodeImpl();
    }
    
    public final IAllSelection createAllSelection()
    {
        return createAllSelectionImpl();
    }
    
    public final IDefaultValueSelection createDefaultValueSelection()
    {
        return createDefaultValueSelectionImpl();
    }
    
    public final IMembersSelection createMembersSelection()
    {
        return createMembersSelectionImpl();
    }
    
    /**
     * The members array is not rejected here when it is empty or null; the no-argument overload
     * above calls the parameterless Impl instead.
     */
    public final IMembersSelection createMembersSelection( IMember[] members)
    {
        return createMembersSelectionImpl( members);
    }
    
    /**
     * The context members, direction and keepHierarchy flag are forwarded in this same order to
     * createSortByDataImpl.
     */
    public final ISortByData createSortByData( IMember[] context, ESortDirection sortDirection, boolean keepHierarchy)
    {
        return createSortByDataImpl( context, sortDirection, keepHierarchy);
    }   
    
    public final ISortMembersByAttribute createSortMembersByAttribute( ESortDirection sortDirection, boolean keepHierarchy)
    {
        return createSortMembersByAttributeImpl( sortDirection, keepHierarchy);
    }   
    
    public final IFilterOnRange createFilterOnRange()
    {
        return createFilterOnRangeImpl();
    }
    
    /**
     * The name is not checked for uniqueness and a null expression is not rejected here; all four
     * values pass straight through.
     */
    public final ICalculation createCalculation(String name, String caption, IHierarchy hier, IExpression expression)
    {
        return createCalculationImpl( name, caption, hier, expression);
    }
    
    public final ISortByHierarchyOrder createSortByHierarchyOrder( EHierarchySortOrder hierarchySortOrder)
    {
        return createSortByHierarchyOrderImpl( hierarchySortOrder);
    } 
    
    /**
     * depth is not range-checked, so zero or a negative value reaches the Impl; the same holds for
     * memberDepth and for the depth of createExpandMembersToDepthSelection below.
     */
    public final IExpandToDepth createExpandToDepthSelection( int depth)
    {
        return createExpandToDepthSelectionImpl( depth);
    }
    
    /**
     * The expand flag travels with the members array to the Impl, which alone gives true and false
     * their meaning.
     */
    public final IExpandMembers createExpandMembersSelection( IMember[] members, boolean expand)
    {
        return createExpandMembersSelectionImpl( members, expand);
    }
    
    public final IMembersByDepth createMembersByDepthSelection( int memberDepth)
    {
        return createMembersByDepthSelectionImpl( memberDepth);
    }
    
    public final IExpandMembersToDepth createExpandMembersToDepthSelection( int depth)
    {
        return createExpandMembersToDepthSelectionImpl( depth);
    }
    
    public final ITuple createTuple()
    {
        return createTupleImpl();
    }   
    
    public final IMemberFunction createMemberFunction(EMemberFunction operator)
    {
        return createMemberFunctionImpl( operator);
    }    
    
    /**
     * The level reference below takes both a hierarchy and an attribute and forwards them in that
     * order.
     */
    public final IMemberReference createMemberReference(IMember member)
    {
        return createMemberReferenceImpl( member);
    }
    
    public final ILevelReference createLevelReference(IHierarchy hier, IAttribute attr)
    {
        return createLevelReferenceImpl( hier, attr);
    }
    
    /**
     * The hooks from here on mirror the public creators in name and parameters; each must return
     * the node that its public counterpart hands back to callers.
     */
    abstract protected IViewQuerySpecification createViewQuerySpecificationImpl();
    
    abstract protected IView createViewImpl();
    
    abstract protected ISourceDataQuerySpecification createSourceDataQuerySpecificationImpl();
    
    abstract protected IFacetSelectionQuerySpecification createFacetSelectionQuerySpecificationImpl( IAttribute[] facetAttributes, FacetSelection[] facetSelections );
    
    abstract protected IAxisSpecification createAxisSpecificationImpl();
    
    abstract protected ISetSpecification createSetSpecificationImpl();
    
    abstract protected IAutoBin createAutoBinImpl(IAttribute attr, int numberOfBins);
    
    abstract protected IRangeBin createRangeBinImpl(IAttribute attr, List<IBinningRange> br);
    
    abstract protected IManualBin createManualBinImpl(IAttribute attr, List<IBinningRange> br);
    
    abstract protected ISelectionSpecification createSelectionSpecificationImpl();
    
    abstract protected ISelectionSpecification createSelectionSpecificationImpl(IHierarchy hier);
   
    abstract protected IQueryAttributeReference createQueryAttributeReferenceImpl(IAttribute attr); 
    
    abstract protected ILiteralNode createLiteralNodeImpl(IValue value);
    
    abstract protected ILiteralNode createLiteralNodeImpl();
    
    abstract protected IOperator createOperatorNodeImpl( EOperator operator);
    
    abstract protected IAggregationFunction createAggregationFunctionImpl( EAggregationFunction aggregationFunction);
    
    abstract protected IScalarFunction createFunctionNodeImpl( EFunction operator);
    
    abstract protected ISetFunction createSetFunctionImpl( ESetFunction operator);
    
    abstract protected IAllSelection createAllSelectionImpl();
    
    abstract protected IDefaultValueSelection createDefaultValueSelectionImpl();
    
    abstract protected IMembersSelection createMembersSelectionImpl();
    
    abstract protected IMembersSelection createMembersSelectionImpl( IMember[] members);
    
    abstract protected ISortByData createSortByDataImpl( IMember[] context, ESortDirection sortDirection, boolean keepHierarchy);
    
    abstract protected IFilterOnRange createFilterOnRangeImpl();
    
    abstract protected ICalculation createCalculationImpl(String name, String caption, IHierarchy hier, IExpression expression);
    
    abstract protected ISortMembersByAttribute createSortMembersByAttributeImpl( ESortDirection sortDirection, boolean keepHierarchy);
    
    abstract protected ISortByHierarchyOrder createSortByHierarchyOrderImpl( EHierarchySortOrder hierarchySortOrder);
    
    abstract protected IExpandToDepth createExpandToDepthSelectionImpl( int depth);
    
    abstract protected IExpandMembers createExpandMembersSelectionImpl( IMember[] members, boolean expand);
    
    abstract protected IMembersByDepth createMembersByDepthSelectionImpl( int memberDepth);
    
    abstract protected IExpandMembersToDepth createExpandMembersToDepthSelectionImpl( int depth);
    
    abstract protected ITuple createTupleImpl();
    
    abstract protected IMemberFunction createMemberFunctionImpl(EMemberFunction operator);
    
    abstract protected IMemberReference createMemberReferenceImpl(IMember member); 
    
    abstract protected ILevelReference createLevelReferenceImpl(IHierarchy hier, IAttribute attr);
    
    
    /**
     * Unlike the other creators, this one is public and abstract with no final wrapper, so each
     * subclass implements the entry point directly and receives hier and uniqueNames unfiltered.
     */
    public abstract IValidateMembersQuerySpecification createValidateMembersQuerySpecification( IHierarchy hier, String[] uniqueNames);
}
