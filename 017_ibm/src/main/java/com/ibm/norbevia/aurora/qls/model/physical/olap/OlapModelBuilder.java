package com.ibm.norbevia.aurora.qls.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.IRestrictions;
import com.ibm.norbevia.aurora.api.query.provider.dim.ICubeRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IDimensionalDataProvider;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the OLAP physical model of the named cubes of a dimensional data source from the
 * metadata that the data source's dimensional provider (its connection spec's providerType,
 * registered with the QLS) discovers.
 */
public class OlapModelBuilder
{
	/**
	 * Setters must be called before build(); a null data source fails in getProvider with a
	 * NullPointerException.
	 */
	private IDataSource mDataSource;
	private ULocale mLocale;
	private IQueryLogicalStorage mQLS;
	/**
	 * Each entry is {catalogName, cubeName}, kept in the order added; a cube added twice is
	 * discovered and added twice.
	 */
	private final List<String[]> mCubes = new ArrayList<String[]>();

	public void setDataSource(IDataSource dataSource)
	{
		mDataSource = dataSource;
	}

	public void setLocale(ULocale locale)
	{
		mLocale = locale;
	}

	public void setQLS(IQueryLogicalStorage qls)
	{
		mQLS = qls;
	}

	/** Adds the cube cubeName of the catalog catalogName to the model. */
	public void addCube(String catalogName, String cubeName)
	{
		mCubes.add(new String[] { catalogName, cubeName });
	}

	/**
	 * The model of the cubes added; a cube that the provider does not know fails the build.
	 */
	public IPhysicalModel build()
	{
		// The provider is resolved once, before any cube is discovered, so a missing provider
		// fails before any discovery call.
		IDimensionalDataProvider provider = getProvider();
		OlapModel model = new OlapModel(mDataSource, mLocale, provider);
		for (String[] cube : mCubes) {
			List<ICubeRecord> records = provider.discoverCubes(mDataSource, new OlapModel.Restrictions()
					.with(IRestrictions.CATALOG_NAME, cube[0]).with(IRestrictions.CUBE_NAME, cube[1]), null);
			// The restrictions name one catalog and one cube, so no records means the cube is
			// unknown; only the first record is used.
			if (records.isEmpty()) {
				throw new IllegalStateException("No cube " + cube[1] + " in catalog " + cube[0] + " of data source " + mDataSource.getName());
			}
			model.addCube(records.get(0));
		}
		return model;
	}

	/** The dimensional provider of the data source; fails when the QLS has none for it. */
	private IDimensionalDataProvider getProvider()
	{
		IConnectionSpec spec = mDataSource.getConnectionSpec();
		// A missing connection spec and a missing providerType both end as a null type, reported
		// as "provider type null".
		String type = (null == spec) ? null : spec.getParameterStringValue(IConnectionSpec.PROVIDER_TYPE);
		IDataProvider provider = (null == type) ? null : mQLS.getProviderManager().getDataProvider(type);
		// A null provider also fails here, because instanceof is false for null.
		if (!(provider instanceof IDimensionalDataProvider)) {
			throw new IllegalStateException("No dimensional provider for data source " + mDataSource.getName()
					+ " (provider type " + type + ")");
		}
		return (IDimensionalDataProvider) provider;
	}
}
