// Stand-in for the modelling engine SDK's Relationship.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Relationship extends ReportObject
{
    public RelationshipEnd getLeftEnd();

    public RelationshipEnd getRightEnd();
}
