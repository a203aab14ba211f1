// Stand-in for the modelling engine SDK's QueryItem.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface QueryItem extends QueryItemBase, RelationshipEnd
{
    /** Adds the default role of that index (FmRole's default role names). */
    public Role addDefaultRole(int index);

    public Role addCustomRole(String name, String locale);
}
