/*
 * OpenJPA data access for HTSFolder rows, each of which carries a task, a task user and a folder
 * name. Each finder builds a JPQL query, binds its arguments as named parameters and returns the
 * result list, which is empty when nothing matches. The entity manager and the generic create,
 * read, update and delete operations come from the inherited base class.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.FolderDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.List;

import javax.persistence.Query;

public class FolderOpenJPADAO extends AbstractOpenJPADAO<HTSFolder, String> implements FolderDAO {

	public Criteria buildCriteria() {
		// No criteria object is built; callers always receive null.
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<HTSFolder> findByUserName(String user) {
		// Matches on the userToken field, not on the linked HTSTaskUser entity that the later
		// finders compare.
		Query query = this.getEntityManager().createQuery("select a from HTSFolder a where a.userToken = :userToken");
		query.setParameter("userToken", user);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HTSFolder> findAllFoldersOfTask(HTSTask task) {
		Query query = this.getEntityManager().createQuery("select a from HTSFolder a where a.htsTask = :task");
		query.setParameter("task", task);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HTSTask> findTasksInFolder(HTSFolder.UI_FOLDERS folderName) {
		// The enum constant's name() is compared with the stored folderName string, and only the
		// htsTask of each matching row is returned, across all users.
		Query query = this.getEntityManager().createQuery("select a.htsTask from HTSFolder a where a.folderName = :userToken");
		query.setParameter("userToken", folderName.name());
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HTSTask> findTasksInFolderByUser(HTSFolder.UI_FOLDERS folderName, HTSTaskUser taskUser) {
		// The result is the list of tasks held by the matching HTSFolder rows.
		Query query = this.getEntityManager().createQuery("select a.htsTask from HTSFolder a where a.folderName = :userToken and a.htsTaskuser = :userToken1");
		query.setParameter("userToken", folderName.name());
		query.setParameter("userToken1", taskUser);
		return query.getResultList();

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HTSFolder> findFoldersByUser(HTSTaskUser taskUser) {
		Query query = this.getEntityManager().createQuery("select a from HTSFolder a where a.htsTaskuser = :userToken1");
		query.setParameter("userToken1", taskUser);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<HTSFolder> findFolder(String folderName, String taskId, String userId) {
		// Unlike the enum-based finders, folderName is compared exactly as given; the task and
		// user are matched by their id fields through path navigation, so all three conditions
		// must hold.
		Query query = this.getEntityManager()
				.createQuery("select a from HTSFolder a where a.htsTask.id = :taskId  AND a.folderName = :folderName AND a.htsTaskuser.id = :userId");
		query.setParameter("taskId", taskId);
		query.setParameter("folderName", folderName);
		query.setParameter("userId", userId);
		return query.getResultList();
	}

}
