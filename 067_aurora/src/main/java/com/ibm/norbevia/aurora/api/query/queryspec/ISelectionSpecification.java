package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IHierarchy;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IExpression;

import java.util.List;

/**
 * Selection specifications are nodes that specify a hierarchy of dimensional members.
 *
 * The lowest node level is a member which has a literal name, and optional ID and it is
 * associated with a pre-defined hierarchy.
 * Conceptually an ISelectionSpecification is an UNEVALUATED single dimension memberspace.
 */

public interface ISelectionSpecification extends IExpression, IQueryNode {

    /**
     * Selection actions are applied to the member space of this selection.
     */
    void addSelectionAction(ISelectionAction selectionAction);
    List<ISelectionAction> getSelectionActions();

    /**
     * The hierarchy that the selected members belong to.
     */
    IHierarchy getHierarchy();
}
