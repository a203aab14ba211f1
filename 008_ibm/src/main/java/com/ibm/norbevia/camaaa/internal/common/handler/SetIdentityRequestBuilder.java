package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.soap.CamSection;
import com.ibm.norbevia.camaaa.internal.common.soap.CamSectionImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacyAuthQueryResponseImpl;

import java.util.Set;

import org.dom4j.Element;

/**
 * Builds the request for setIdentity call.
 * The request is extracted from the queryResult to only have the identities information
 */
public final class SetIdentityRequestBuilder
{
   // ---------- Private constructor of the class -----------------------------
   private SetIdentityRequestBuilder() {
      super();
   }

   // --------------------------------------------------------------------------
   //	Method: createRequestBodyForSetIdentity
   //	Purpose:
   //
   //  Inputs:
   //    Account userObject contains the authentication namespace and other account info
   //    Set<String> - the identities of the user
   //    CamSection - the section holding the CAM passport
   //    RequestContext - the context of the current request
   //
   //  Output: - an Element
   //	        - containing the entire SOAP body
   //
   // --------------------------------------------------------------------------
	public static Element createRequestBodyForSetIdentity(Account userObject,
	      Set<String> identity, CamSection camSection, RequestContext requestContext)
			throws InternalErrorException {
		// The returned body holds a single setIdentity element carrying the passport copy followed
		// by the identity element.
		Element soapBodyElement = CMAccessor.createSoapBodyElement();
		Element setIdentity = soapBodyElement.addElement("bus:setIdentity");
		((CamSectionImpl)camSection).copyCAMPassportTo(setIdentity);
		// A query response is built only to reuse its XML serialisation of the account and
		// identities; its queryResult element is then moved out.
		LegacyAuthQueryResponseImpl response = new LegacyAuthQueryResponseImpl(
				new QueryResult[1], requestContext);
		QueryResult result = response.getResult()[0];
		result.add(userObject);
		result.addIdentities(identity, userObject);
		
		Element queryResponseElement  = response.getRootElement();
		Element queryResult = queryResponseElement.element("queryResult");
		// A missing queryResult is an internal failure, not a request error, so it is wrapped as
		// one.
		if (queryResult == null) {
			throw new InternalErrorException(
					SetIdentityRequestBuilder.class.toString(),
					new NullPointerException());
		}
		queryResult.setName("identity");

		// Detaching first is required because dom4j will not add a node that still has a parent.
		setIdentity.add(queryResult.detach());
		return soapBodyElement;
	}
}
