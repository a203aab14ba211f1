package com.ibm.norbevia.aurora.api.model.facet;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A selection made in a facet.
 */
public class FacetSelection
{
    /**
     * A selection uses one of three forms: a value list (values non-null), a from/to range
     * (containsRange true, values null) or a filter condition (values null). Only the value-list
     * form accepts addFacetValue.
     */
    protected IAttribute[]                facet;
    protected List<String>              values;
    protected String                    fromFacetValue;
    protected String                    toFacetValue;
    protected boolean                   containsRange = false;
    protected boolean                   invert;
    protected IOperator                 filterCondition = null;
 
    /** Create a FacetSelection object for a hierarchical set of attributes
     * @param facet the selected attributes. CANNOT be null.
     * @deprecated
     */
    @Deprecated
    public FacetSelection(IAttribute[] facet)
    {
        this(facet, (String[])null);
    }
    /** 
     * Create a FacetSelection object for a hierarchical set of attributes
     * @param facet hierarchical attributes of the selected value. CANNOT be null
     * @param facetValueUniqueNames set of selected unique names. Can be null or an empty set.
     */
    @Deprecated
    public FacetSelection(IAttribute[] facet, String [] facetValueUniqueNames)
    {
        this.facet = facet;
        // LinkedList keeps the names in insertion order and accepts null and duplicate entries
        // unchanged.
        this.values = new LinkedList<>();
        this.invert = false;
        if(facetValueUniqueNames != null) {
        	for(String facetValue : facetValueUniqueNames)
        		addFacetValue(facetValue);
        }        
    }
    @Deprecated
    public FacetSelection( IAttribute[] facet, String from, String to)
    {
        this.facet = facet;
        // A null list marks a range selection, so a later addFacetValue throws
        // IllegalStateException instead of mixing values with a range.
        this.values = null;
        this.fromFacetValue = from;
        this.toFacetValue = to;
        this.invert = false;
        this.containsRange = true;
    }
 
    public FacetSelection( IAttribute[] facet, IOperator filterCondition)
    {
        this.facet = facet;
        // The list stays null here too, so addFacetValue throws on a condition-based selection.
        this.values = null;
        setFilterCondition(filterCondition);
        this.invert = false;

    }
    /** Add a single facet value to the set of values that belong to this selection.
    @param facetValueUniqueName unique name of the item to add. OK to be null
    @deprecated
    */ 
    @Deprecated
    public void addFacetValue(String facetValueUniqueName)
    {
        // Values may be added only to a selection built from a value list, never to a range or
        // condition selection.
        if(values == null)
            throw new IllegalStateException();
        values.add(facetValueUniqueName);
    }
    /** Set of facet values that belong to this selection.
     * @return list of unique names. OK to return an empty list but NOT a null list
     * @deprecated
     */
    @Deprecated
    public List<String> getFacetValueUniqueNames() 
    { 
    	// Callers always get a list, so range and condition selections report an empty list rather
    	// than null.
    	if(values == null)
    		return Collections.emptyList();
    	
    	// The live list is returned, so changes made by the caller alter this selection.
    	return values; 
    }
    /** @return list of the {@link IAttribute attributes} of the facet. */
    public IAttribute[] getFacetAttributes()
    {
        return facet;
    }
    /** @return true if there is a range in the line item selection */
    @Deprecated
    public boolean containsRange()
    {
        return containsRange;
    }


    /**
     * @return filter Condition can be null
     */

    
    public IOperator getFilterCondition () 
    {
        return filterCondition;
    }
    /**
     * set filter condition can be null
     */

    public void setFilterCondition(IOperator condition) 
    {
        filterCondition = condition;
    }
    /**
     * 
     * @return true if the object contains a filter Condition, false otherwise.
     */
    
    public boolean containsCondition() 
    {
        return filterCondition != null;
    }
    
    /** Only valid if containsRange is true
     * @return start value of the range. Can be null
     * @deprecated
     */
    @Deprecated
    public String getStartFacetValue()
    {
        // Range bounds are readable only from the from/to constructor; other forms throw
        // IllegalStateException.
        if (!containsRange())
            throw new IllegalStateException();
        return fromFacetValue; 
    }

    /** Only valid if containsRange is true
     * @return end value of the range. Can be null
     * @deprecated
     */
    @Deprecated
    public String getEndFacetValue()
    {      
        if (!containsRange())
            throw new IllegalStateException();
        return toFacetValue;
    }
    /** Is this selection  an invert selection or normal selection
     * @param _invert true == invert, false == regular selection
     * @deprecated
     */
    @Deprecated
    public void setInvert(boolean _invert)  { invert = _invert;}
    /** Is this selection  an invert selection or normal selection
     * @deprecated
     */
    @Deprecated
    public boolean isInvert() { return invert;}
    
    /** To be empty a FacetSelection should contain no filter condition, no range and no facet values.
    */

    public boolean isEmpty()
    {
        // The checks run from the most specific form to the least, so a set condition or range
        // counts as non-empty even when no values are listed.
        if ( filterCondition != null )
            return false;
 
        if ( containsRange() )
            return false;
        
        if (values == null)
        	return true;
        else
        	return values.isEmpty();
    }
    
}
