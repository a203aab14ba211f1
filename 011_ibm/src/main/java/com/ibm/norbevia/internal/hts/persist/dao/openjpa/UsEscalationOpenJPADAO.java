package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.EscalationDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;

/**
 * Implementaion of the EscalationDAO for an OpenJPA data store
 */
public class UsEscalationOpenJPADAO extends AbstractOpenJPADAO<HTSEscalation, String> implements EscalationDAO {
    //no custom DAO methods defined at the moment
}
