/*
 * Presentation description DAO whose findByTaskId matches the given value against the entity's id
 * field, returning every match as a list, which is empty when none match.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.PresentationDescriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription;

import java.util.List;

import javax.persistence.Query;

public class PresentationDescriptionOpenJPADAO extends AbstractOpenJPADAO<HTSPresentationDescription,String> implements PresentationDescriptionDAO {
  public List<HTSPresentationDescription> findByTaskId(String taskId){
      Query query = getEntityManager()
      .createQuery("select a from HTSPresentationDescription a where a.id = :taskId");
      query.setParameter("taskId", taskId);
      return query.getResultList();
  }

}
