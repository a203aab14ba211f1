/*
 * Declares create, update, delete and read operations for users and groups, all able to throw
 * GeneralPersistenceException. Every operation but getGroupIds takes a SecurityToken. Only the
 * user add and update calls also declare UserOperationFailed.
 */
package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.List;

public interface UserGroupManipulator {
    public String addUser(UserInfo _user, SecurityToken _securityToken ) throws GeneralPersistenceException, UserOperationFailed;
    /**
     * Array form of addUser, returning a String array in place of a single String.
     */
    public String[] addUsers(UserInfo[] _users, SecurityToken _securityToken ) throws GeneralPersistenceException, UserOperationFailed;
    public void updateUser(UserInfo _user, SecurityToken _securityToken ) throws GeneralPersistenceException, UserOperationFailed;
    public void deleteUser(String _userId, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public UserInfo getUser(String _userId, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public UserInfo[] allUsers(SecurityToken _securityToken ) throws GeneralPersistenceException;
    /**
     * Takes a fixed array of field names plus any number of extra names as varargs; when no extra
     * names are given, a zero-length array arrives.
     */
    public UserInfo[] getUsersFields(SecurityToken _securityToken, String[] _fields, String... _extraFields) throws GeneralPersistenceException;
    public String addGroup(GroupInfo _group, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public void updateGroup(GroupInfo _group, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public void deleteGroup(String _groupId, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public GroupInfo getGroup(String _groupId, SecurityToken _securityToken ) throws GeneralPersistenceException;
    public GroupInfo[] allGroups(SecurityToken _securityToken ) throws GeneralPersistenceException;
    /**
     * Unlike the other operations, this takes no SecurityToken, only a user id and an external
     * user id.
     */
    public List<String> getGroupIds(String _userId, String _externalUserId) throws GeneralPersistenceException;
}
