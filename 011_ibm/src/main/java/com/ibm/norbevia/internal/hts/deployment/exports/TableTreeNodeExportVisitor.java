/*
 * Exports only nodes that have no parents left, then detaches them, so tables referenced by
 * foreign keys are written before the tables that point at them.
 */
package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;

public class TableTreeNodeExportVisitor implements TableTreeNodeVisitor
{

    private Writer writer;

    public TableTreeNodeExportVisitor(Writer writer)
    {
        this.writer = writer;
    }

    @Override
    public void visitNode(TableTreeNode node) throws HumanTaskServiceException
    {
        if (!node.hasParents())
        {
            node.exportAll(writer);
            // Detaching removes this node from its children's parent lists, so they can be
            // exported on a later visit.
            node.remove();
        }
    }
}
