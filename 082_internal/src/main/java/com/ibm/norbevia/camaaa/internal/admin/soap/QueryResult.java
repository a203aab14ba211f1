/*
 * Holds the BaseClass objects of a query result, with calls to create, look up by search path,
 * add, remove and list them, and to add identities for an account.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.Set;

public interface QueryResult{
   boolean add(BaseClass newBaseObject);
   void addIdentities(Set<String> aNameSet, Account theAccount);
   BaseClass create(SearchPath parentID, String objectClass);
   BaseClass get(SearchPath searchPath);
   BaseClass[] getAll();
   boolean remove(BaseClass baseObject);
}
