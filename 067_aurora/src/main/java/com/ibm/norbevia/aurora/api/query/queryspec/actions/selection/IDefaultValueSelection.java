/*
 * Selection action marker; it carries nothing beyond the inherited operation type.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public  interface IDefaultValueSelection extends ISelectionAction
{
}
