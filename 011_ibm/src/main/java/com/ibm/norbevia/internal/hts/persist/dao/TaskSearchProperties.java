/*
 * Names the properties a task search can refer to, each built from the shared BASE prefix and a
 * dot, and declares two conversions implementers supply: from a property name to its search value,
 * and from a text value to a typed object for a search property.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

public interface TaskSearchProperties {
	public static final String BASE = "Task";
	/**
	 * Each constant expands to text such as "Task.ID" or "Task.Priority", so changing BASE renames
	 * every property at once.
	 */
	public static final String ID = BASE + ".ID";
	public static final String TASK_TYPE = BASE + ".Type";
	public static final String NAME = BASE + ".Name";
	public static final String FOLDERNAME = BASE + ".folderName";
	public static final String FOLDER_USER = BASE + ".folderUser";
	public static final String FOLDER_TYPE = BASE + ".folderType";
	public static final String TC_OPERATION = BASE + ".operation";
	public static final String TC_VERSION = BASE + ".taskClassVersion";

	public static final String STATUS = BASE + ".Status";
	public static final String PRIORITY = BASE + ".Priority";
	public static final String CREATED_ON = BASE + ".CreateDate";
	public static final String COMPLETED_ON = BASE + ".CompletedOn";
	public static final String DUE_DATE = BASE + ".DueDate";
	public static final String ACTIVATION_TIME = BASE + ".ActivationTime";
	public static final String EXPIRATION_TIME = BASE + ".ExpirationTime";
	public static final String CREATED_BY = BASE + ".CreatedBy";
	public static final String TASK_INITIATOR = BASE + ".TaskInitiator";
	public static final String ACTUAL_OWNER = BASE + ".ActualOwner";
	public static final String CM_STORE_ID = BASE + ".CmStoreId";
	
	public String getSearchValue(String propertyName);
	
	/**
	 * The value comes in as a string and is returned as an Object whose type the implementation
	 * picks for the given property.
	 */
	public Object makeObjectValue(String searchProperty, String value);
}
