package com.ibm.norbevia.aurora.api.query.queryspec;

import java.util.List;

/**
 * Defines the specification for a view query request.
 *
 * An ViewQuerySpecification consists of one or more IView's. In the case of a multidimensional 
 * data source (i.e. Essbase) the IView can be combined with other IView's (that is, one queryview from one subcube 
 * can be JOINed with a queryview from another subcube in the same DMR).
 */
public interface IViewQuerySpecification extends IQuerySpecification
{
    /** Adds a View to the list of queries in the Multidimensional query.
     * <p>
     * For example, a ViewQuerySpecification can define the following SetSpecs for the WHERE axis:
     * <p>
     * &lt;Axis position=""&gt;<br>
     * &lt;OrderedSetSpec position=""&gt;<br>
     * &nbsp;&nbsp;&nbsp;&lt;SelectionSpec&gt;...&lt;/SelectionSpec&gt;
     * &nbsp;&nbsp;&nbsp;&lt;SelectionSpec&gt;...&lt;/SelectionSpec&gt;
     * &lt;/OrderedSetSpec&gt;
     * <p>
     * &lt;RandomSetSpec&gt;<br>
     * &nbsp;&nbsp;&nbsp;&lt;SelectionSpec&gt;...&lt;/SelectionSpec&gt;<br>
     * &nbsp;&nbsp;&nbsp;&lt;SelectionSpec&gt;...&lt;/SelectionSpec&gt;<br>
     * &nbsp;&nbsp;&nbsp;&lt;SelectionSpec&gt;...&lt;/SelectionSpec&gt;<br>
     * &lt;/RandomSetSpec&gt;<br>
     * &lt;/Axis&gt;<br>
     * <p>
     * In this example, the Axis element has a &quot;position&quot; attribute (as determined by the <i>position</i>
     * parameter passed to the <code>addViewAction</code> call). The OrderedSetSpec has a
     * &quot;position&quot; attribute (as determined by the <i>position</i>
     * parameter passed to the <code>addSetSpecificationAction</code> call). The OrderedSetSpec contains two
     * SelectionSpecs. The RandomSetSpec contains three SelectionSpecs. The RandomSetSpec does not have a
     * &quot;position&quot; attribute.
     * <p>
     * Using this schema, SelectionSpecs in an OrderedSetSpec are sorted on the query axis in ascending
     * position order, and SetSpecs are assigned an ascending <i>position</i>. SelectionSpecs with the same SetSpecs
     * are intersected. If a SetSpec does not have a SetSpec position value, it is treated as if it
     * has a SetSpec position value that is higher than any existing SetSpec position value. SelectionSpecs
     * in a RandomSetSpec are intersected with all of the SelectionSpecs in the previous OrderedSetSpec.
     * <p>
     * @param queryView The View to add to the list of queries in the Multidimensional query.
     */
    void addView( IView queryView );

    /**
     * Get the List of Views in the ViewQuerySpec for this Multi Dimensional query.
     * @return The List of Views in the ViewQuerySpec for this Multi Dimensional query.
     */
    List<IView> getViews();
}
