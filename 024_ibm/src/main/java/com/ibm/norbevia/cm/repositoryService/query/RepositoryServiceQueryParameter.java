package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;

/**
 * A named value that the repository service passes to a plugin query.
 */
public class RepositoryServiceQueryParameter implements IQueryParameter {

	private final String name;
	/**
	 * The value may be of any type, and may be null.
	 */
	private final Object value;

	public RepositoryServiceQueryParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Prints "null" for a null value; otherwise it uses the value's own toString.
		return name + "=" + value;
	}
}
