// Stand-in for the modelling engine SDK's RelationshipEnd: what a relationship joins.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface RelationshipEnd extends BaseObject
{
}
