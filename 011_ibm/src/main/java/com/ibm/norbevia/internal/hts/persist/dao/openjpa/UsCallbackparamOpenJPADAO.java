/*
 * Finds callback parameter records by qname, using exact equality, or by value, using a pattern
 * match.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.CallbackparamDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;

import java.util.List;

import javax.persistence.Query;

public class UsCallbackparamOpenJPADAO extends AbstractOpenJPADAO<HTSCallbackParam, String> implements CallbackparamDAO {

    @Override
    public List<HTSCallbackParam> findByQname(String qname)
    {
        Query qr = getEntityManager().createQuery("select a from HTSCallbackParam a where a.qname = :qname");
        qr.setParameter("qname", qname);
        return qr.getResultList();
    }
    

    @Override
    public List<HTSCallbackParam> findByValue( String value )
    {
        // The value is passed to LIKE as given, so any % or _ in it works as a wildcard. Text with
        // neither must match in full.
        Query qr = getEntityManager().createQuery("select a from HTSCallbackParam a where a.value like :value");
        qr.setParameter("value", value);
        return qr.getResultList();
    }

    
    
}
