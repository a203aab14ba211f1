/*
 * Merges the user's content store memberships into the user's account and into the logon identity
 * and role sets. handleInboundRequest reads the account from the user info query result and
 * consumes the query result left by a preceding query. It appends that result's objects to the
 * account's memberOf and sorts their search paths into the group and role sets; the groups are
 * then added to the logon identity. Earlier handlers must have stored both results and created all
 * three sets.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Group;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.Role;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtractNorbeviaMembership
    extends DefaultHandler
{
  /**
   * Only Role and Group objects are kept; any other class is skipped, and a repeated search path
   * collapses because the targets are sets.
   */
  private void extractMembership(BaseClass[] norbeviaMembership, Set<String> groups, Set<String> roles)
  {
    for (int i = 0; i < norbeviaMembership.length; i++)
    {
      if (norbeviaMembership[i] instanceof Role)
      {
        roles.add(norbeviaMembership[i].getSearchPath().getValue());
      }
      else if (norbeviaMembership[i] instanceof Group)
      {
        groups.add(norbeviaMembership[i].getSearchPath().getValue());
      }
    }
  }

  /**
   * Existing account members come first, then the queried ones, with no duplicate removal: for
   * example 2 existing plus 3 queried gives 5 entries. A null memberOf counts as empty.
   */
  private BaseClass[] getAccountMembership(BaseClass[] membership, Account account)
  {
    ArrayList<BaseClass> members = new ArrayList<BaseClass>();

    BaseClass[] acountMembers = account.getMemberOf();
    if (acountMembers != null)
    {
      List<BaseClass> namedUserMembershipList = Arrays.asList(acountMembers);
      members.addAll(namedUserMembershipList);
    }

    List<BaseClass> membershipList = Arrays.asList(membership);
    members.addAll(membershipList);

    return members.toArray(new BaseClass[members.size()]);
  }

  @Override
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    QueryResult userInfo = (QueryResult) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
    // The user info result holds exactly one Account, which ExtractUserAccountInfo checks before
    // storing it.
    Account account = (Account) userInfo.getAll()[0];

    // Removing the result means a later handler cannot reuse this membership query by mistake.
    QueryResult queryResult = (QueryResult) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult");

    BaseClass[] norbeviaMembership = queryResult.getAll();
    
    // Set the "member of" property of the user
    account.setMemberOf(getAccountMembership(norbeviaMembership, account));

    Set<String> logonIdentity = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonIdentity");

    // Fetch the norbevia identities and roles collections.
    HashSet<String> norbeviaIdentity = (HashSet<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.norbeviaIdentity");
    // The roles set receives only Role paths; the logon identity later gets the whole identity
    // set, including any entries it already held.
    HashSet<String> norbeviaRoles = (HashSet<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");

    // Extract the membership into the provided containers
    extractMembership(norbeviaMembership, norbeviaIdentity, norbeviaRoles);
    
    // Add the extracted groups to the logon identity
    logonIdentity.addAll(norbeviaIdentity);

    return true;
  }
} // ~ ExtractNorbeviaMembership.java
