/*
 * A dimensional query bundles its data source, provider type, catalog and cube with the query
 * text, the expected edge count and flags for calculated members and null handling, for a
 * dimensional provider's execute call.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.model.IDataSource;

/**
 * A dimensional query to be executed by a dimensional data provider
 */
public interface IMDQuery {

	public abstract IDataSource getDataSource();

	public abstract String getProviderType();

	public abstract String getCatalogName();

	public abstract String getCubeName();
	
	public abstract	String getQueryString();

	public abstract	int getExpectedEdgeCount();
	
	public abstract boolean isMDQuerySpec();
	
	public abstract boolean isBluenose();
	
	public abstract boolean getIncludeCalculatedMembers();
	
	public abstract String getNullExpressionBehavior();
	
	public abstract String getNullSuppressionQueryHint();
	
	public abstract boolean isPXJEnabled();
}
