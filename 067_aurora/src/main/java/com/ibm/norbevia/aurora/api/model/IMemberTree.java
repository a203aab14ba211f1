package com.ibm.norbevia.aurora.api.model;

import java.util.Collection;

/**
 * Interface for accessing a read-only tree of member objects.
 */
public interface IMemberTree
{
    /** Retrieves a Member by name */
    public IMember          getMember(String uniqueName);
    /** Retrieves a Member by unique identifier */
    public IMember          getMember(int uniqueIdentifier);
    /** Returns a collection of all members in the tree */
    public Collection<IMember> getMembers();
    /** Returns a collection of members in the tree that are at the specified depth (drill depth) */
    public Collection<IMember> getMembers(int depth);
    /** Sets the default member based on its name */
    public void             setDefaultMember(String name);
    /** Returns a collection of root members */
    public Collection<IMember> getRootMembers();

    /**
     * Member chosen by setDefaultMember. It is not defined here what this returns if no default
     * was set.
     */
    public IMember          getDefaultMember();
}
