/*
 * Converts API presentation elements into one HTSPresentationElements per language, grouping
 * descriptions, names and subjects by their lang attribute. Description markup is stored unchanged
 * when the HTML validator reports no error, and escaped otherwise. A null input returns null. The
 * result is the map's values, in no fixed order.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.norbevia.jsmcommon.util.XMLUtils;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTMLContentValidator;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TDescription;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TText;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PresentationElementUtils {

	public static Collection<HTSPresentationElements> makePresentationElements(TPresentationElements apiPresElements) {
		if(apiPresElements == null) {
			return null;
		}
		
		Map<String, HTSPresentationElements> pElements = new HashMap<String, HTSPresentationElements>();
		HTMLContentValidator validator = new HTMLContentValidator();
		
		// Each description gets a new id, and several descriptions in one language accumulate on
		// the same element.
		for(int i=0; i<apiPresElements.sizeOfDescriptionArray(); i++) {
			TDescription desc = apiPresElements.getDescriptionArray(i);
            HTSPresentationElements pe = getPresentationElements(pElements, desc.getLang());
            
            HTSPresentationDescription pd = new HTSPresentationDescription(desc.getContentType());
            pd.setId(GuidUtils.create());
            
            // Once validated or escaped, this content should be OK for storing in the database
            // and serializing back out to XML
            
            String html = HTSSDKUtils.getMixedContent(desc);
            // A null validation error means the markup passed; anything else is stored escaped
            // rather than rejected.
            if(validator.getValidationError(html) == null) {
            	pd.setDescription(html);
            }
            else {
            	pd.setDescription(XMLUtils.escapeOnce(html));
            }
            
            pe.addDescription(pd);
		}
		
		// When several names share a language, each setName call replaces the previous one, so the
		// last wins; subjects below behave the same way.
		for(int i=0; i<apiPresElements.sizeOfNameArray(); i++) {
			TText name = apiPresElements.getNameArray(i);
			HTSPresentationElements pe = getPresentationElements(pElements, name.getLang());
			pe.setName(com.ibm.norbevia.internal.hts.util.HTSSDKUtils.getText(name));
		}
		
		for(int i=0; i<apiPresElements.sizeOfSubjectArray(); i++) {
			TText subject = apiPresElements.getSubjectArray(i);
			HTSPresentationElements pe = getPresentationElements(pElements, subject.getLang());
			pe.setSubject(com.ibm.norbevia.internal.hts.util.HTSSDKUtils.getText(subject));
		}
		
		// Returns the HashMap's values view, so the order of languages is not that of the input.
		return pElements.values();
	}
	
	/**
	 * Gets or creates the element for a language. A null lang is a valid HashMap key, so every
	 * entry without a language shares one element.
	 */
	private static HTSPresentationElements getPresentationElements(Map<String, HTSPresentationElements> pMap, String lang) {
		HTSPresentationElements pElements = pMap.get(lang);
		
		if(pElements == null) {
			pElements = new HTSPresentationElements(lang);
			pMap.put(lang, pElements);
		}
		
		return pElements;
	}
}
