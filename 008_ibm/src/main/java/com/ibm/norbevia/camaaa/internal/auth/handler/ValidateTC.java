/*
 * Decides whether the credential (TC) held for the target namespace is still valid and records the
 * result in the RenewTC response. If an earlier handler put a generated TC in the context, it is
 * compared with the current one, where names and values must match as multisets and order does not
 * matter. When they differ, the generated TC replaces the old one in the credentials array. With
 * no generated TC, validity is proved by logging on to the namespace with the current TC and
 * logging off again. Both the generated TC and the credential array are removed from the context,
 * and the array is put back only when it was changed.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.RenewTCResponse;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Handler for verification of a (Credential) token
 */
public class ValidateTC extends DefaultHandler
{
	// compares the credential names of 2 credentials and the values under each name
	private static boolean compareNames(Credential a, Credential b,
			List namesA, List namesB)
	{
		// Sizes are already equal here, so removing each name of A from a copy of B's names proves
		// the two lists hold the same names the same number of times; for each name found, its
		// values must match as well.
		boolean ret = true;
		Iterator it = namesA.iterator();
		List copyOfnamesB = new LinkedList(namesB);
		while (it.hasNext())
		{
			String nameA = (String) it.next();
			// Removing from a copy lets duplicate names be counted: A=[x,x] against B=[x,y] fails
			// on the second x.
			if (!copyOfnamesB.remove(nameA)) 
			{
				ret = false;
				break;
			}
			if (!compareValues(a.getCredentialValues(nameA),
					b.getCredentialValues(nameA)))
			{
				ret = false;
				break;
			}
		}
		return ret;
	}

	static boolean compareTC(Credential a, Credential b)
	{
		// A different number of names fails at once, before any name or value is compared.
		List namesA = Arrays.asList(a.getCredentialNames());
		List namesB = Arrays.asList(b.getCredentialNames());
		if (namesA.size() == namesB.size())
		{
			return compareNames(a, b, namesA, namesB);
		}
		else
		{
			return false;
		}
	}

	private static boolean compareValues(String[] a, String[] b)
	{
		// Same multiset test as compareNames: ["1","2"] equals ["2","1"], but ["1","1"] against
		// ["1","2"] fails because the second "1" finds nothing left to remove.
		List valuesA = Arrays.asList(a);
		List valuesB = Arrays.asList(b);
		if (valuesA.size() == valuesB.size())
		{
			boolean ret = true;
			Iterator it = valuesA.iterator();
			List copyOfValuesB = new LinkedList(valuesB);
			while (it.hasNext())
			{
				String valueA = (String) it.next();
				if (!copyOfValuesB.remove(valueA))
				{
					ret = false;
					break;
				}
			}
			return ret;
		}
		else
		{
			return false;
		}
	}

	private int getCredentialIndex(String nsId, Credential[] credentials)
	{
		// Matches only the first value under "namespace" in each credential and returns the first
		// credential that matches, or -1 when none does.
		for (int i = 0; i < credentials.length; i++)
		{
			if (nsId.equals(credentials[i].getCredentialValues("namespace")[0]))
			{
				return i;
			}
		}
		return -1;
	}

	/*
	 * @see com.ibm.cognos.camaaa.internal.common.handler.DefaultHandler#handleInboundRequest(com.ibm.cognos.camaaa.internal.common.handler.MessageContext)
	 */
	@Override
	protected boolean handleInboundRequest(MessageContext theContext)
			throws SoapFaultException
	{
		SoapEnvelopeResponse env = (SoapEnvelopeResponse) theContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		RenewTCResponse response = (RenewTCResponse) env.getBody()
				.getBodyEntry();
		// Both entries are removed from the context, so a later handler finds the credentials only
		// if they are put back below.
		Credential generatedTC = (Credential) theContext
				.remove(GenerateTCforNamespace.GENERATED_TC_KEY);
		Credential[] credentials = (Credential[]) theContext
				.remove("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");
		String nsId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
		response.setNamespace(nsId);
		Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        String primaryNsId = passport.getPrimaryNsID();

		int currentTCIndex = getCredentialIndex(nsId, credentials);
		boolean valid = true;

		// A missing credential for the target namespace is an internal error, not a validation
		// failure.
		if (currentTCIndex == -1)
		{
			throw new InternalErrorException(this.getClass().toString());
		}
		if (generatedTC == null)
		{
			// no generated tc, validate the current tc against the namespace
			valid = validateSSOTC(nsId, credentials[currentTCIndex], theContext);
		}
		else
		{
			// The primary flag is added before the comparison, so a current TC without that flag
			// compares as different and is replaced.
			if ( credentials.length>1 && primaryNsId.equals(nsId)){
				// if multi-credentials and is primary then add attrib
				generatedTC.addCredentialPair("primary", new String[]{"true"});
			}
			// A generated TC that matches leaves the current TC in place, and the credentials are
			// not restored to the context.
			valid = compareTC(generatedTC, credentials[currentTCIndex]);
			if (!valid)
			{
				// tc no longer valid: put the generated tc in its place
				// and store the credentials back in the context
				credentials[currentTCIndex] = generatedTC;
				theContext
						.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);				
			}
		}
		response.setValidated(valid);
		
		// The same flag is written into the response and returned to the handler chain.
		return valid;
	}

	// validates the tc by logging on to the namespace with it and logging off again
	private boolean validateSSOTC(String nsId, Credential currentTC,
			MessageContext context) throws SoapFaultException
	{
		// A logon or logoff failure propagates as an exception rather than returning false, so
		// this method returns true only when both succeed.
		Visa visa = DispatchToNamespaceUtility.logonTC(currentTC, nsId,
				context);
		DispatchToNamespaceUtility.logoff(visa, nsId, context);
		return true;
	}

}
