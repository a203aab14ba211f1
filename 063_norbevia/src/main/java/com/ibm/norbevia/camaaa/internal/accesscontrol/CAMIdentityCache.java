/*
 * Holds a CAM identity with its passport id, passport generation and creation time, so a cached
 * identity can be aged out after a timeout. The response constructor reads the id and generation
 * from the CAMPassport in the SOAP header, while the list constructor takes the id directly and
 * keeps generation at zero. isExpired compares elapsed time with the timeout, and cleanup hands
 * the passport id to the owning cached provider for removal.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.common.util.TimedObject;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;

import java.util.List;

import org.dom4j.Element;

public class CAMIdentityCache extends CAMIdentity implements TimedObject {
	/**
	 * Matching on local-name() finds the passport whatever namespace prefix the response uses.
	 */
	private static final String CAM_PASSPORT_XPATH = "./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']";
	private static final String CAM_PASSPORT_ID_XPATH = CAM_PASSPORT_XPATH+"/*[local-name()='id']/text()";
	private static final String CAM_PASSPORT_GENERATION_XPATH = CAM_PASSPORT_XPATH+"/*[local-name()='generation']/text()";
	private final long startTime;
	private final long timeOutInMillis;
	private final String uniqueID;
	private int generation;
	private final CAMCachedIdentityProvider myIdentityProvider;
	
	public CAMIdentityCache(Element queryResponse, long theTimeoutInMs, CAMCachedIdentityProvider theIdentityProvider) throws AccessControlException {
		super(queryResponse);
		timeOutInMillis = theTimeoutInMs;
		// The clock starts when this entry is built, so the timeout counts from construction of
		// the entry.
		startTime = System.currentTimeMillis();
		myIdentityProvider = theIdentityProvider;
		
        Element soapHeader = queryResponse.element(XMLConstants.SOAPENV_HEADER);
        uniqueID =  DocumentHelper.valueOf(CAM_PASSPORT_ID_XPATH, soapHeader);
        String generationStr = DocumentHelper.valueOf(CAM_PASSPORT_GENERATION_XPATH, soapHeader);
        // Generation stays 0 when the value is missing or not an integer: "7" gives 7, "7a" gives
        // 0.
        generation = 0;
        if(generationStr != null) {
        	try {
        		generation = Integer.parseInt(generationStr);
        	} catch(NumberFormatException nfe) {
        		// Keep zero when the generation is not a number.
        	}
        }
	}
	
	public CAMIdentityCache(String passportId, List identityValueElements, TenancyInfo tenancyInfo, long theTimeoutInMs, CAMCachedIdentityProvider theIdentityProvider) throws AccessControlException{
		super(identityValueElements, tenancyInfo);
		timeOutInMillis = theTimeoutInMs;
		startTime = System.currentTimeMillis();
		myIdentityProvider = theIdentityProvider;
		
		uniqueID = passportId;
		generation = 0;
	}
	
	public void cleanup() {
		myIdentityProvider.removeIdentityFromCacheAndTimer(uniqueID);
	}
	
	private long getElapsedTimeInMs() {
		return System.currentTimeMillis()-startTime;
	}
	public int getGeneration() {
		return generation;
	}
	
	public String getUniqueId() {
		return uniqueID;
	}

	public boolean isExpired() {
		// Uses wall-clock time and >=, so with a 60000 ms timeout the entry is expired once 60000
		// ms have passed, and a timeout of 0 or less expires it at once.
		return getElapsedTimeInMs()>=timeOutInMillis;
	}

}
