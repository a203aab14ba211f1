/*
 * String-keyed generic persistence for HTSImport entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport;

public interface ImportDAO  extends GenericDAO<HTSImport, String>  {
	


}
