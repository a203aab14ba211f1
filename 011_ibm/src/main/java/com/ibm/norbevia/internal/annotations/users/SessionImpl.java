/*
 * Queries the session object (search "~~") through the CMPropertiesImpl machinery and reads its
 * identity accounts. getRequest widens the base request so that the identity property is fetched,
 * with defaultName, searchPath, storeID and identity for each referenced account. Once a result
 * has been accepted, getIdentity reads the accounts from the base class, which it casts to the
 * bibus Session type. The search-path and store-ID lookups test those accounts. isAdministrator
 * compares the quoted part of each account's search path with "::System Administrators".
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.RefProp;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SessionImpl extends CMPropertiesImpl
  implements Session
{
  public SessionImpl(IClient cmClient, BIBusEnvelope request)
  {
    super(null, cmClient, request);
  }

  public QueryRequest getRequest()
  {
    QueryRequest queryRequest = super.getRequest();
    queryRequest.setSearch("~~");
    QueryOptions queryOptions = new QueryOptions();

    RefProp refProp = new RefProp();
    refProp.setRefPropName(PropEnum.identity);
    // A HashSet drops duplicates between the base properties and the added ones, so the order of
    // the resulting array is not fixed.
    Set<PropEnum> parentProps = new HashSet();
    parentProps.addAll(Arrays.asList(queryRequest.getProperties()));
    parentProps.addAll(Arrays.asList(new PropEnum[] { PropEnum.defaultName, PropEnum.searchPath, PropEnum.storeID, PropEnum.identity }));

    refProp.setProperties(parentProps.toArray(new PropEnum[0]));
    queryOptions.setRefProps(new RefProp[] { refProp });

    Set<PropEnum> props = new HashSet();
    props.addAll(Arrays.asList(queryRequest.getProperties()));
    // The top-level request only needs identity added, and the referenced accounts get the richer
    // set built above.
    props.addAll(Arrays.asList(new PropEnum[] { PropEnum.identity }));

    queryRequest.setProperties(props.toArray(new PropEnum[0]));

    queryRequest.setOptions(queryOptions);

    return queryRequest;
  }

  /**
   * Returns true if any account's search path matches exactly. The loop does not stop at the first
   * match, and a null identity gives false.
   */
  public boolean identityContainsAccountSearchPath(String searchPath)
  {
    boolean found = false;
    BaseClass[] identityAccounts = getIdentity();
    if (identityAccounts != null) {
      for (int i = 0; i < identityAccounts.length; i++) {
        BaseClass account = identityAccounts[i];
        if (account.getSearchPath().getValue().equals(searchPath)) {
          found = true;
        }
      }
    }
    return found;
  }

  public boolean identityContainsAccountStoreID(String storeID)
  {
    boolean found = false;
    BaseClass[] identityAccounts = getIdentity();
    if (identityAccounts != null) {
      for (int i = 0; i < identityAccounts.length; i++) {
        BaseClass account = identityAccounts[i];
        // Store IDs are compared on their nested string value, with the same any-match rule as the
        // search-path lookup.
        if (account.getStoreID().getValue().get_value().equals(storeID)) {
          found = true;
        }
      }
    }
    return found;
  }

  public boolean isAdministrator()
  {
    boolean bIsAdministrator = false;
    String[] camIDs = getCamIDs();

    // No identity accounts means the session is not treated as an administrator.
    if ((camIDs == null) || (camIDs.length <= 0))
      return bIsAdministrator;

    for (int i = 0; i < camIDs.length; i++) {
      if ("::System Administrators".equals(camIDs[i])) {
        bIsAdministrator = true;
        break;
      }
    }

    return bIsAdministrator;
  }

  public BaseClass[] getIdentity()
  {
    BaseClass[] ownerIdentities = null;

    // getBaseClass is null until a result has been accepted, so before getCMInfo runs this returns
    // null.
    com.norbevia.developer.schemas.bibus._3.Session session = (com.norbevia.developer.schemas.bibus._3.Session)getBaseClass();
    if (session != null) {
      ownerIdentities = session.getIdentity().getValue();
    }
    return ownerIdentities;
  }

  private String[] getCamIDs()
  {
    BaseClass[] identityAccounts = getIdentity();
    ArrayList camIDs = new ArrayList();

    if (identityAccounts != null) {
      for (int i = 0; i < identityAccounts.length; i++) {
        BaseClass account = identityAccounts[i];
        // Each account contributes one entry, so the list has the same length as the identity
        // array.
        camIDs.add(filterCAMID(account.getSearchPath().getValue()));
      }
    }

    String[] returnCamIDs = (String[])camIDs.toArray(new String[0]);
    return returnCamIDs;
  }

  // Extracts the part between the first pair of double quotes of a search path
  private String filterCAMID(String sSearchPath)
  {
    if ((sSearchPath == null) || (sSearchPath.length() == 0)) {
      return sSearchPath;
    }

    // 34 is the double-quote character. For example, CAMID("::System Administrators") yields
    // ::System Administrators. With no quote, no closing quote or nothing between the quotes, the
    // path is returned unchanged.
    int idx1 = sSearchPath.indexOf(34);
    int idx2;
    if (idx1 != -1) {
      idx1++;
      idx2 = sSearchPath.indexOf(34, idx1);
      if (idx2 > idx1)
        sSearchPath = sSearchPath.substring(idx1, idx2);
    }
    return sSearchPath;
  }
}
