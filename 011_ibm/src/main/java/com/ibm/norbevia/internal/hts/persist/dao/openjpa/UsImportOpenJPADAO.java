package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.ImportDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport;

/**
 * Implementaion of the ImportDAO for an OpenJPA data store
 */
public class UsImportOpenJPADAO
	extends AbstractOpenJPADAO<HTSImport, String> implements ImportDAO {
    
    //not using any specific methods at this moment
}
