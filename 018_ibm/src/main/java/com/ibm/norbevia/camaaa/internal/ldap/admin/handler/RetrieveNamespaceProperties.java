/*
 * Sets a fixed capabilities list and namespace format on each Namespace object in a query result,
 * each only when the query requested that property. Other objects are left unchanged.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class RetrieveNamespaceProperties extends DefaultHandler
{
   /**
    * Constant format identifier set as the namespaceFormat property.
    */
   static final String CURRENT_NAMESPACE_FORMAT =
            "http://developer.norbevia.com/schemas/CAM/AAANamespaceFormat/3/";
   
   /**
    * Capability names reported for every namespace.
    */
   static final String[] CAPABILITIES_ARRAY = new String[]
         {"caseSensitive",
          "contains",
          "equals",
          "sort",
          "startsWith",
          "endsWith"
         };
   
   protected boolean handleOutboundRequest(MessageContext theContext)
                        throws SoapFaultException
   {
      Query query = (Query) theContext.get(Query.class.getName());
      QueryResult result = (QueryResult) theContext.get(QueryResult.class.getName());
      
      BaseClass[] objs = result.getAll();
      
      // Each requested property is checked on its own, so a query may get one, both or neither.
      for (int i = 0; i < objs.length; i ++) {
         if (objs[i] instanceof Namespace) {
            if (isQueryForProperty(query, "capabilities")) {
               ((Namespace)objs[i]).setCapabilities(CAPABILITIES_ARRAY);
            }
            
            if (isQueryForProperty(query, "namespaceFormat")) {
               ((Namespace)objs[i]).setNamespaceFormat(CURRENT_NAMESPACE_FORMAT);
            }
         }
      }

      return true;
   }
   
   private boolean isQueryForProperty(Query query, String property) {
      // Exact, case-sensitive match; null properties mean nothing was requested.
      String[] properties = query.getProperties();
      
      if (properties != null) {
         for (int j=0; j<properties.length; j++) {
            if (properties[j].equals(property))
               return true;
         }
      }
      return false;
   }

}
