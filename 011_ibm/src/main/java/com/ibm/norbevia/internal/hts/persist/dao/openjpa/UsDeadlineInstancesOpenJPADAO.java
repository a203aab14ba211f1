package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.DeadlineInstancesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import javax.persistence.Query;

import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.apache.openjpa.persistence.OpenJPAQuery;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

/**
 * Implementaion of the DeadlineInstancesDAO for an OpenJPA data store
 */
public class UsDeadlineInstancesOpenJPADAO extends AbstractOpenJPADAO<HTSDeadlineInstance, String> implements DeadlineInstancesDAO {

    @Override
    public List<HTSDeadlineInstance> findEarliest(int maxCount) {
        // Sorted by timeout ascending, so the first results are the deadlines that come due
        // soonest.
        Query qr = getEntityManager().createQuery("select a from HTSDeadlineInstance a order by a.timeout");
        OpenJPAQuery kq =
            OpenJPAPersistence.cast(qr);
        JDBCFetchPlan fetch =
            (JDBCFetchPlan) kq.getFetchPlan();

        //eager fetching within 1 select statement for task
        //and its dependent objects
        fetch.addField(HTSTask.class,"htsTask");
        // A depth of 1 stops the fetch from following relations of the task beyond the first
        // level.
        fetch.setMaxFetchDepth(1);

        // Caps the rows returned; for example maxCount 10 returns at most the 10 earliest.
        qr.setMaxResults(maxCount);
        return qr.getResultList();
    }


    @Override
    public boolean deleteInstance(HTSDeadlineInstance deadlineInstance) {

        //the instance may already have been removed, in which case
        //nothing is deleted and false is returned to the caller.

        Query q = getEntityManager().createQuery(
          "DELETE FROM HTSDeadlineInstance s " +
          "WHERE s.id = :id");

        q.setParameter("id", deadlineInstance.getId());

        // A bulk delete bypasses the persistence context, so a managed copy of the instance is not
        // marked as removed.
        int deleted = q.executeUpdate();
        if (deleted > 0) {
            return true;
        }
        else {
            return false;
        }
    }






}
