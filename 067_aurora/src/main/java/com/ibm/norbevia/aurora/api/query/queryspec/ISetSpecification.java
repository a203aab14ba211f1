package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISetAction;

import java.util.List;

/**
 * A SetSpec specifies a set of selections on an axis.
 * A set of selections is a collection of SelectionSpecs. Used by the queryExecuter.
 *
 */
public interface ISetSpecification extends IQueryNode
{
    /**
     * Set the SetSpecID which is used to identify a SetSpec relative to its axis.
     *
     * @param newID The new SetSpecID. This is the default for an axis only SetSpec.
     */
    void setSetSpecID( short newID );

    /**
     * Get the SetSpecID which is used to identify a SetSpec relative to its axis.
     *
     * @return The SetSpecID of this SetSpec.
     */
    short getSetSpecID();

    /**
     * Adds a selection to this SetSpec.
     *
     * @param oSelection The selection to add to this SetSpec.
     */
    void addSelection( ISelectionSpecification oSelection );

    /**
     * Get the SelectionSpecifications in the SetSpecification.
     *
     * @return A list of SelectionSpecifications.
     */
    List<ISelectionSpecification> getSelectionSpecifications();
    
    /**
     * Adds a SetAction to this SetSpec.
     *
     * @param oAction The SetAction to add to this SetSpec.
     */
    void addSetAction( ISetAction oAction );

    /**
     * Get the SetActions associated with this SetSpec.
     *
     * @return A list of SetActions.
     */
    List<ISetAction> getSetActions();    
}
