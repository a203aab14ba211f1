package com.ibm.norbevia.aurora.api.query.queryspec.actions;

import com.ibm.norbevia.aurora.api.query.queryspec.IQueryNode;

/**
* 	This is used to define an operation 
*/
public interface IAction extends IQueryNode {

}
