package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.AttachmentDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;

/**
 * Implementaion of the AttachmentDAO for an OpenJPA data store
 */
public class UsAttachmentOpenJPADAO
	extends AbstractOpenJPADAO<HTSAttachment, String>
	implements AttachmentDAO 
{
}
