/*
 * Restrictions are a string-keyed map that narrows metadata discovery; the constants give the key
 * names, and the typed accessors read an entry back as a boolean, int, string, enum or enum set,
 * each with a caller-supplied default.
 */
package com.ibm.norbevia.aurora.api.query.provider;

import java.util.EnumSet;
import java.util.Map;

public interface IRestrictions extends Map<String, Object> {

	public static final String	CATALOG_NAME						= "CATALOG_NAME";

	public static final String	CUBE_NAME							= "CUBE_NAME";
	public static final String	DIMENSION_UNIQUE_NAME				= "DIMENSION_UNIQUE_NAME";
	public static final String	HIERARCHY_UNIQUE_NAME				= "HIERARCHY_UNIQUE_NAME";
	public static final String	LEVEL_UNIQUE_NAME					= "LEVEL_UNIQUE_NAME";
	public static final String	LEVEL_NUMBER						= "LEVEL_NUMBER";
	public static final String	MEMBER_UNIQUE_NAME					= "MEMBER_UNIQUE_NAME";
	public static final String	MEASURE_UNIQUE_NAME					= "MEASURE_UNIQUE_NAME";
	public static final String	PROPERTY_NAME						= "PROPERTY_NAME";
	public static final String	TREEOPS								= "TREEOPS";
	public static final String	FETCHOPS							= "FETCHOPS";
	public static final String	ROOTS_ONLY							= "ROOTS_ONLY";
	public static final String	FROM								= "FROM";
	public static final String	SIZE								= "SIZE";
	
	/**
	 * Since the interface is itself a Map, get and put work on the same entries these accessors
	 * read; the typed forms spare callers a cast from Object.
	 */
	public abstract	boolean		booleanValue(String name, boolean defaultValue);
	public abstract	int			intValue(String name, int defaultValue);
	public abstract	String		stringValue(String name, String defaultValue);
	public abstract	<E extends Enum<E>> EnumSet<E> 	enumSetValue(String key, EnumSet<E> defaultValue);
	public abstract	<E extends Enum<E>> Enum<E> 	enumValue(String key, Enum<E> defaultValue);
}
