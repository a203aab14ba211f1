/*
 * Contract for a passport store keyed by passport ID, set up through initialize, with get, put,
 * remove and an iterator over stored IDs; EMPTY_ITERATOR is a shared iterator with no elements.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.ArrayList;
import java.util.Iterator;

public interface ReplicatedPassportCache
{
	public final static Iterator<Object> EMPTY_ITERATOR = (new ArrayList<Object>()).iterator();

	public Passport get(String thePassportID);

	public void put(String thePassportID, Passport thePassport);

	public Passport remove(String thePassportID);

	public void initialize(Configuration theConfiguration) throws SoapFaultException;

    public Iterator<Object> getPassportIDs();
}
