package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;

/**
 * This class implements a Pojo cache - inserting a tc updates the tc in the cache.
 * 
 */
public class PojoCache
{

	/**
	 * Shared by every PojoCache instance. Each TaskClassVersion is stored twice, under its
	 * operation and under its name, so lookups by either key reach the same entry.
	 */
	private static Map<String, Object> pojos = new HashMap<String, Object>();

	/**
	 * When true, every getter bypasses the cache and queries through the DAO.
	 */
	private static boolean tcOff = false;

	public static void switchOn()
	{
		tcOff = false;
	}

	public static void switchOff()
	{
		tcOff = true;
	}

	public static void clear()
	{
		synchronized (pojos)
		{
			pojos.clear();
		}
	}

	/**
	 * Locks on the shared static map, so all PojoCache instances exclude each other.
	 */
	public void addTaskClassVersion(HTSTaskclass tc)
	{
		// TODO improve; maintaining one object, updating its internal
		// maps for its addition to the pojo cache
		synchronized (pojos)
		{
			TaskClassVersion tcv = (TaskClassVersion) pojos.get(tc.getOperation());

			if (tcv == null)
			{
				tcv = new TaskClassVersion(tc);
				pojos.put(tc.getOperation(), tcv);
				pojos.put(tc.getName(), tcv);
			}
			else
			{
				tcv.add(tc);
			}
		}
	}

	/**
	 * The database is queried inside the lock only when no entry exists. An existing entry is read
	 * outside the lock; if it yields nothing, the latest row is fetched and added to that entry.
	 */
	public HTSTaskclass getLatestTaskClassByName(String name)
	{
		if (tcOff)
		{
			return findLatestTaskClassByName(name);
		}

		HTSTaskclass tc = null;

		TaskClassVersion tcv;
		synchronized (pojos)
		{
			// does the map contain a task class version object?
			tcv = (TaskClassVersion) pojos.get(name);

			// if not, add it
			if (tcv == null)
			{
				tc = findLatestTaskClassByName(name);

				if (tc != null)
				{
					tcv = new TaskClassVersion(tc);
					pojos.put(tc.getOperation(), tcv);
					pojos.put(name, tcv);
				}
			}
		}
		// is there one? then its contained in the tcv
		if (tcv != null && tc == null)
		{
			tc = tcv.getLatestTaskClass();
		}

		// couldnt find it in the taskclassversion? then it hasnt been added; add
		// it
		if (tcv != null && tc == null)
		{
			tc = findLatestTaskClassByName(name);
			// tc may be null here, and add then calls getOperation on null.
			tcv.add(tc);
		}

		return tc;
	}

	public HTSTaskclass getLatestTaskClass(String operation)
	{
		if (tcOff)
		{
			return findLatestTaskClass(operation);
		}
		HTSTaskclass tc = null;

		TaskClassVersion tcv;
		synchronized (pojos)
		{
			// does the map contain a task class version object?
			tcv = (TaskClassVersion) pojos.get(operation);

			// if not, add it
			if (tcv == null)
			{
				tc = findLatestTaskClass(operation);

				if (tc != null)
				{
					tcv = new TaskClassVersion(tc);
					pojos.put(operation, tcv);
					pojos.put(tc.getName(), tcv);
				}
			}
		}
		// is there one? then its contained in the tcv
		if (tcv != null && tc == null)
		{
			tc = tcv.getLatestTaskClass();
		}

		// couldnt find it in the taskclassversion? then it hasnt been added; add
		// it
		if (tcv != null && tc == null)
		{
			tc = findLatestTaskClass(operation);
			tcv.add(tc);
		}

		return tc;
	}

	private HTSTaskclass findLatestTaskClassByName(String name)
	{
		TaskclassDAO tcDao = DAOFactory.getFactory().buildTaskclassDAO();
		List<HTSTaskclass> taskList = tcDao.findLatestByName(name);
		return (taskList == null || taskList.size() == 0) ? null
			: taskList.get(0);
	}

	private HTSTaskclass findLatestTaskClass(String operation)
	{
		TaskclassDAO tcDao = DAOFactory.getFactory().buildTaskclassDAO();
		List<HTSTaskclass> taskList = tcDao.findLatestByOperation(operation);
		return (taskList == null || taskList.size() == 0) ? null
			: taskList.get(0);
	}

	private HTSTaskclass findTaskClass(String operation, String version)
	{
		TaskclassDAO tcDao = DAOFactory.getFactory().buildTaskclassDAO();
		List<HTSTaskclass> taskList = tcDao.findByOperation(operation, version);
		return (taskList == null || taskList.size() == 0) ? null
			: taskList.get(0);
	}

	/**
	 * Looks up the specific task class version named by the task. The steps are the same as
	 * getLatestTaskClass.
	 */
	public HTSTaskclass getTaskClass(HTSTask task)
	{
		if (tcOff)
		{
			return findTaskClass(task.getOperation(), task.getTaskClassVersion());
		}
		HTSTaskclass tc = null;

		TaskClassVersion tcv;
		synchronized (pojos)
		{
			// does the map contain it?
			tcv = (TaskClassVersion) pojos.get(task.getOperation());

			// if not, add it
			if (tcv == null)
			{
				tc = findTaskClass(task.getOperation(), task.getTaskClassVersion());

				if (tc != null)
				{
					tcv = new TaskClassVersion(tc);
					pojos.put(task.getOperation(), tcv);
					pojos.put(tc.getName(), tcv);
				}
			}
		}
		// is there one? then its contained in the tcv
		if (tcv != null && tc == null)
		{
			tc = tcv.getTaskClass(task.getTaskClassVersion());
		}

		// couldnt find it in the taskclassversion? then it hasnt been added; add
		// it
		if (tcv != null && tc == null)
		{
			tc = findTaskClass(task.getOperation(), task.getTaskClassVersion());
			if (tc != null)
			{
				tcv.add(tc);
			}
		}

		return tc;
	}

	/**
	 * Holds detached task classes for a single operation, keyed by version id.
	 */
	private class TaskClassVersion
	{
		// Main map maps versionId to task class of that version
		private Map<String, HTSTaskclass> tcMap;

		// Operation to associate with this TaskClassVersion
		// The main tcMap can only contain taskclasses with this operation
		private String operation;

		public TaskClassVersion(HTSTaskclass tc)
		{
			this.tcMap = new HashMap<String, HTSTaskclass>();
			this.operation = tc.getOperation();
			putDetached(tc);
		}

		/**
		 * A task class with a different operation is silently ignored, which keeps the map to one
		 * operation.
		 */
		public synchronized void add(HTSTaskclass tc)
		{
			// If it is the same operation add it, otherwise ignore
			if (operation.equals(tc.getOperation()))
			{
				putDetached(tc);
			}
		}

		private void putDetached(HTSTaskclass tc)
		{
			// Touch the associated renderings and deadlines of the task class
			tc.getHtsRenderings();
			tc.getHtsDeadlines();

			// The stored copy is detached so it stays usable after the persistence context ends.
			tcMap.put(tc.getVersionId(), (HTSTaskclass) detach(tc));
		}

		public synchronized HTSTaskclass getTaskClass(String version)
		{
			return getFromMap(version);
		}

		/**
		 * Version ids must parse as integers. For keys "2" and "10", "10" wins numerically. An
		 * empty map returns null.
		 */
		public synchronized HTSTaskclass getLatestTaskClass()
		{
			HTSTaskclass tc = null;
			int max = -1;

			for (String key : tcMap.keySet())
			{
				int version = Integer.valueOf(key).intValue();

				if (version > max)
				{
					max = version;
					tc = getFromMap(key);
				}
			}

			return tc;
		}

		private HTSTaskclass getFromMap(String key)
		{
			return tcMap.get(key);
		}
	}

	/**
	 * merge a pojo if it is detached, otherwise leave it unchanged
	 * 
	 * @param pojo
	 * @return merged pojo
	 */
	public static Object merge(Object pojo)
	{
		if (pojo != null)
		{
			// if this pojo is detached then merge it with the current persistence
			// context
			EntityManager em = AbstractContext.getCurrentTransactionHandler()
				.getEntityManager();
			OpenJPAEntityManager kem = OpenJPAPersistence.cast(em);

			if (kem.isDetached(pojo))
			{
				pojo = kem.merge(pojo);
			}
		}

		return pojo;
	}

	/**
	 * detach a pojo if it is attached, otherwise leave it unchanged
	 * @param pojo
	 * @return detached pojo
	 */
	public static Object detach(Object pojo)
	{
		if (pojo != null)
		{
			// if this pojo is not detached then detach it from the current
			// persistence context
			ITransactionHandler handler = AbstractContext.getCurrentTransactionHandler();
			
			if (handler != null)
			{
				EntityManager em = AbstractContext.getCurrentTransactionHandler().getEntityManager();
				OpenJPAEntityManager kem = OpenJPAPersistence.cast(em);
	
				if (!kem.isDetached(pojo))
				{
					// use the EntityManager overload of detach
					((EntityManager) kem).detach(pojo);
				}
			}
		}

		return pojo;
	}
}
