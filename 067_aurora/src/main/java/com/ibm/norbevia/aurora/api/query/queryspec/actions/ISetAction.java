/*
 * Marker for set actions; declares nothing beyond the IAction query node.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions;

public interface ISetAction extends IAction {

}
