/*
 * Marker for axis actions; declares nothing beyond the IAction query node.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions;

public interface IAxisAction extends IAction {

}
