package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.EscalationToPartDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationToPart;

/**
 * Implementaion of the EscalationToPartDAO for an OpenJPA data store
 */
public class UsEscalationToPartOpenJPADAO extends AbstractOpenJPADAO<HTSEscalationToPart, String> implements EscalationToPartDAO {
	//no custom method needed yet
}
