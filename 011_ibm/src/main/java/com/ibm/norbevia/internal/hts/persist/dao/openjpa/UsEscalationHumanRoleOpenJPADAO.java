package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.EscalationHumanRoleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationHumanRole;

/**
 * Implementaion of the EscalationHumanRoleDAO for an OpenJPA data store
 */
public class UsEscalationHumanRoleOpenJPADAO extends AbstractOpenJPADAO<HTSEscalationHumanRole, String> implements EscalationHumanRoleDAO {
    //no custom methods for now
}
