/*
 * OpenJPA local notification DAO: the generic operations are inherited, and findByreference adds
 * one parameterised JPQL lookup.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSLocalNotification;

import java.util.List;

import javax.persistence.Query;

public class LocalNotificationOpenJPADAO extends AbstractOpenJPADAO<HTSLocalNotification,String> implements LocalNotificationDAO  {

  @Override
  public List<HTSLocalNotification> findByreference(String ref) {

    // The reference is bound as a parameter, never concatenated into the query text.
    String queryStr="select a from HTSLocalNotification a where a.localNotification = :ref";
    Query query = getEntityManager().createQuery(queryStr);
    query.setParameter("ref", ref);
    return query.getResultList();
  }

}
