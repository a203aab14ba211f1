package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for Thread Objects.
 */

public interface ThreadDAO extends GenericDAO<HTSThread, String> {
}
