/*
 * Translates the property names used in task searches into JPQL paths and typed parameter values
 * for the OpenJPA search queries. A static map, filled once when the class loads, pairs each
 * search name such as "Task.Priority" with a path built from the shared table aliases and a value
 * type. getSearchValue returns the path to put in the query text. makeObjectValue turns the
 * caller's string into the Java object bound for that path. Both read the same map and never
 * change it after loading.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskSearchPropertiesOpenJPA implements TaskSearchProperties {
    /**
     * TaskSearchEntry is an inner, non-static class, so each entry must be created through an
     * instance. This instance and the map are declared above the static block, so both already
     * exist when that block runs.
     */
    private static TaskSearchPropertiesOpenJPA _instance=new TaskSearchPropertiesOpenJPA();
    //static map that maps input search properties to database entities
    //for example "Task" to "task"
    private static Map<String, TaskSearchEntry> m_columnMap=new HashMap<String, TaskSearchEntry>();


    /**
     * A path and value type pair; the type decides how makeObjectValue converts the input string
     * for that path.
     */
    private class TaskSearchEntry {
        private String _dbColumn;
        private int _colType;

        private TaskSearchEntry(String dbColumn, int colType) {
            _dbColumn=dbColumn;
            _colType=colType;
        }

        private String getColumn() {
            return _dbColumn;
        }

        private int getColumnType() {
            return _colType;
        }
    }
    

    // search column type
    private final static int UNKNOWN = -1;

	/**
	 * Value types stored in the map entries; UNKNOWN is not stored and stands for a search name
	 * the map does not hold.
	 */
	private final static int TIME=0;
    private final static int STRING=1;
    private final static int NUMBER=2;
    private final static int USER=3;
    private final static int TASK=4;

    // table aliases used in the JPQL queries
    protected static final String AS_TASK = "task";

    protected static final String AS_FOLDERS = "folders";

    protected static final String AS_TASKCLASS = "taskclass";

    protected static final String AS_TASKDEADLINE = "taskDeadline";

    protected static final String AS_HROLE = "humanrole";

    protected static final String AS_USER = "taskuser";

    protected static final String AS_TASKPRES = "taskpres";

    public static final String FOLDERNAME_INTERNAL = AS_FOLDERS+".folderName";
    public static final String FOLDER_USER_INTERNAL = AS_FOLDERS+".htsTaskuser";
    static {

    	m_columnMap.put("Task",_instance.new TaskSearchEntry(AS_TASK,STRING));
        m_columnMap.put("Task.DueDate",_instance.new TaskSearchEntry(AS_TASKDEADLINE+".timeout",TIME));
        m_columnMap.put("Task.ActivationTime",_instance.new TaskSearchEntry(AS_TASK+".activationTime",TIME));
        m_columnMap.put("Task.CreateDate",_instance.new TaskSearchEntry(AS_TASK+".createdOn",TIME));
        m_columnMap.put("Task.ExpirationTime",_instance.new TaskSearchEntry(AS_TASK+".expirationTime",TIME));
        m_columnMap.put("Task.ID",_instance.new TaskSearchEntry(AS_TASK+".id",STRING));
        m_columnMap.put("Task.Priority",_instance.new TaskSearchEntry(AS_TASK+".priority",NUMBER));
        m_columnMap.put("Task.Status",_instance.new TaskSearchEntry(AS_TASK+".status",STRING));
        m_columnMap.put("Task.Name",_instance.new TaskSearchEntry(AS_TASK+".name",STRING));
        m_columnMap.put("Task.Type",_instance.new TaskSearchEntry(AS_TASK+".taskType",STRING));
        m_columnMap.put("Task.TaskInitiator",_instance.new TaskSearchEntry(AS_TASK+".taskInitiator",USER));
        m_columnMap.put("Task.ActualOwner",_instance.new TaskSearchEntry(AS_TASK+".actualOwner",USER));
        m_columnMap.put("Task.CreatedBy",_instance.new TaskSearchEntry(AS_TASK+".createdBy",USER));
        m_columnMap.put("Task.CompletedOn",_instance.new TaskSearchEntry(AS_TASK+".completedOn",TIME));

        //used the specified folder's table abbreviation
        m_columnMap.put("Task.folderName",_instance.new TaskSearchEntry(FOLDERNAME_INTERNAL,STRING));
        m_columnMap.put("Task.folderUser",_instance.new TaskSearchEntry(FOLDER_USER_INTERNAL,USER));
        m_columnMap.put("Task.folderType",_instance.new TaskSearchEntry(AS_FOLDERS+".folderType",STRING));
        m_columnMap.put("Task.operation",_instance.new TaskSearchEntry(AS_TASK+".operation",STRING));
        m_columnMap.put("Task.taskClassVersion",_instance.new TaskSearchEntry(AS_TASK+".taskClassVersion",STRING));
        m_columnMap.put("Task.CmStoreId",_instance.new TaskSearchEntry("Task.CmStoreId",STRING));
    }

    

    /**
     * Returns the OpenJPA JPQL column
     * name corresponding to the Task search property
     * passed as a parameter. For 
     * example, if Task.Name is passed in as searchProperty, then we should
     * return task.name.
     * 
     * @param searchProperty
     *            the task search property
     * 
     * @return a String whose value is the OpenJPA JPQL column name
     *         corresponding to searchProperty, or an empty String if unknown.
     */
    @Override
    public String getSearchValue(String searchProperty) {
        // Unknown or null names give an empty string rather than null, so callers get a string in
        // every case; for example, "Task.Name" gives "task.name".
        return m_columnMap.get(searchProperty)!=null ? m_columnMap.get(searchProperty).getColumn():"";
    }

    @Override
    public Object makeObjectValue(String searchProperty, String stringRep) {     
        Object obj=null;
        // A name missing from the map takes the UNKNOWN branch, which leaves obj null, so the
        // method returns null for it.
        int colType= m_columnMap.get(searchProperty)!=null ? m_columnMap.get(searchProperty).getColumnType():UNKNOWN;

        switch (colType) {
            case UNKNOWN:

                break;
            case TIME:
                // Time values arrive as a number string and are bound as a Long, so "1000" becomes
                // 1000L; text that is not a number throws NumberFormatException, which this branch
                // does not catch.
                obj=new Long(stringRep);
                break;

            case STRING:
                obj=stringRep;
                break;

            case NUMBER:
                // For example, "Task.Priority" with "5" gives Integer 5; text that is not a number
                // throws NumberFormatException here as well.
                obj = Integer.valueOf(stringRep);
                break;

            case USER: // for openjpa we need to find the entity
                        // representation
                try {
                    // User paths compare against an entity, so the string is turned into one by
                    // UserUtils; if that throws HumanTaskServiceException, the error is logged and
                    // the plain string is bound instead, and the search still runs.
                    obj=UserUtils.instance().findOrStoreUser(stringRep);
                } catch (HumanTaskServiceException e) {
                    //just making sure not to break the search
                    Utils.logException(e);
                    obj=stringRep;
                }
                break;
            case TASK:
                try {
                    // Any Throwable from the task lookup is logged, and the raw id string is used
                    // instead.
                    obj=DAOFactory.getFactory().buildTaskDAO().getById(stringRep);
                } catch (Throwable e) {
                    Utils.logException(e);
                    obj=stringRep;
                }
                
                break;


            default:
        }

        return obj;
    }
}
