package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.MessageDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;

/**
 * Implementaion of the MessageDAO for an OpenJPA data store
 */
public class UsMessageOpenJPADAO
	extends AbstractOpenJPADAO<HTSMessage, String>
	implements MessageDAO 
{
}
