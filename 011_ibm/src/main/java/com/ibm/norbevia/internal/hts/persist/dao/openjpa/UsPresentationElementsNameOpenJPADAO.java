/*
 * Binds the inherited OpenJPA data access to HTSPost entities keyed by String, with no queries of
 * its own.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;

public class UsPresentationElementsNameOpenJPADAO extends
        AbstractOpenJPADAO<HTSPost, String> {

	
}
