// Stand-in for the modelling engine SDK's RelationshipParent: what holds relationships.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface RelationshipParent
{
    public Relationship createRelationship(String name, ExpressionBuilder expression, RelationshipEnd left, RelationshipEnd right);
}
