// Stand-in for the modelling engine SDK's RelationalQuerySubject.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface RelationalQuerySubject extends RelationalObject, TopLevelObject, RelationshipEnd
{
    public List<QueryItem> getAllQueryItems();
}
