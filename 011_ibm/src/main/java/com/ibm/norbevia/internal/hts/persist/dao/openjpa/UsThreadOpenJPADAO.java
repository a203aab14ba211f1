package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.ThreadDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;

//@formatter:off
public class UsThreadOpenJPADAO extends AbstractOpenJPADAO<HTSThread, String> implements ThreadDAO {
    
}
//@formatter:on
