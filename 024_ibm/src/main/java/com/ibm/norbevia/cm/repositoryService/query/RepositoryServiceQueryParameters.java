/*
 * Keeps query parameters keyed by name, so a later entry under the same name replaces an earlier
 * one, whether it was added by name and value or as a ready parameter object.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RepositoryServiceQueryParameters implements IQueryParameters {

	private Map<String, IQueryParameter> parameters;

	public RepositoryServiceQueryParameters() {
		parameters = new HashMap<String, IQueryParameter>();
	}

	public IQueryParameter getParameter(String name) {
		return parameters.get(name);
	}

	public Set<IQueryParameter> getParameters() {
		// Returns a new set on each call, so changing it does not alter the stored parameters;
		// parameters that compare equal collapse into one element.
		Set<IQueryParameter> set = new HashSet<IQueryParameter>();
		for (IQueryParameter parameter : parameters.values()) {
			set.add(parameter);
		}
		return set;
	}

	public void add(String parameterName, Object parameterValue) {
		this.parameters.put(parameterName, new RepositoryServiceQueryParameter(parameterName, parameterValue));
	}

	@Override
	public void put(IQueryParameter parameter) {
		this.parameters.put(parameter.getName(), parameter);
		
	}
}
