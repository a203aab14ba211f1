/*
 * Callback the factory applies to each table node in turn.
 */
package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public interface TableTreeNodeVisitor
{
    public void visitNode(TableTreeNode node) throws HumanTaskServiceException;
}
