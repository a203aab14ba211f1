package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseQueryRequestImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation of the Query Request class for the Legacy
 * adapter provider.  Since all the fault handling is shared in the
 * common base classes, here we essentially just allocate enough query
 * objects to contain the request.
 */
final class LegacyQueryRequestImpl extends BaseQueryRequestImpl{
   
    /**
     * Compared with the element's full QName, namespace included. LegacyAdminBodyResponse uses
     * this same name to recognize a query.
     */
    static final QName BIBUS_QUERY = QName.get("query", "http://developer.norbevia.com/schemas/bibus/3/");    
    private static final String QUERY = "query";
     
    
  
    /*-----------------------------------------------------------------------*\
    |*                          Package Implementations                      *|
    \*-----------------------------------------------------------------------*/

    
    LegacyQueryRequestImpl(Element theQueryElement) throws SoapFaultException
    {
       // For Legacy Requests,  we just allocate 1 query to contain the element
       super.allocateQuery(1);
              
	   // Create the appropriate query based on the root Element QName
	   if (theQueryElement.getQName().equals(BIBUS_QUERY))
	   {		   	   		   	   		   			    	 					    	   		   		
	   		// A non-matching element leaves the single allocated query slot unfilled here.
	   		super.getQuery()[ 0 ] = new QueryImpl(theQueryElement);
	   }	  	         
    }
	

	
}
