package com.ibm.norbevia.aurora.api.model;

/**
 * Creates loaders for a hierarchy's members. Each loader covers the whole tree, a paged slice, the
 * roots, one named member, or the children of a parent.
 */
public interface IMemberLoaderFactory
{
    /**
     * Creates a member loader capable of loading all members of a hierarchy
     * @return a member loader
     */
    IMemberLoader createHierarchyMembersLoader();

    /**
     * Creates a member loader capable of loading a slice of the tree according to the given offset and limit
     * @param offset our starting point
     * @param limit the slice for {@code offset}
     * @return a member loader
     */
    IMemberLoader createHierarchyMembersLoader(int offset, int limit);

    /**
     * Creates a member loader capable of loading root members
     * @return a member loader
     */
    IMemberLoader createRootMembersLoader();

    /**
     * Creates a member loader capable of loading the member with the specific unique name
     * @param uniqueName the unique name of the member to be loaded
     */
    IMemberLoader createMemberLoader(String uniqueName);

    /**
     * Creates a member loader capable of loading the children of the specified member
     * @param parent parent who's children are loaded by the returned loader
     * @return a member loader
     */
    IMemberLoader createChildMembersLoader(IMember parent);
}
