/*
 * A dimensional provider extends the base data provider with discovery calls that each take a data
 * source, a restrictions map and a query context and return a list of typed metadata records, plus
 * running a dimensional query into a result set and opening a cell accessor for one catalog and
 * cube.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryContext;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.IRestrictions;

import java.util.List;

/**
 * Dimensional data provider interface.
 */
public interface IDimensionalDataProvider extends IDataProvider {

	public abstract List<ICatalogRecord> discoverCatalogs(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);
	
	public abstract List<ICubeRecord> discoverCubes(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	public abstract List<IDimensionRecord> discoverDimensions(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	public abstract List<IHierarchyRecord> discoverHierarchies(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	public abstract List<ILevelRecord> discoverLevels(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);
	
	/**
	 * Members and hierarchy root members share the IMemberRecord row type, so callers tell the two
	 * lists apart only by which method produced them.
	 */
	public abstract List<IMemberRecord> discoverMembers(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);
	
	public abstract List<IMemberRecord> discoverHierarchyRootMembers(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	public abstract List<IMeasureRecord> discoverMeasures(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	public abstract List<IPropertyRecord> discoverProperties(IDataSource source, IRestrictions restrictions, IQueryContext queryContext);

	/**
	 * The query carries its own data source, catalog and cube names, so unlike the discovery calls
	 * no separate source argument is passed.
	 */
	public abstract IDimensionalResultSet execute(IMDQuery dimensionalQuery, IQueryContext queryContext);
	
	public abstract ICellAccessor openCellAccessor(IDataSource dataSource, final String catalogName, final String cubeName, IQueryContext queryContext);

	public abstract byte[] getTM1Blob(final String question, IDataSource source, IQueryContext queryContext);
}
