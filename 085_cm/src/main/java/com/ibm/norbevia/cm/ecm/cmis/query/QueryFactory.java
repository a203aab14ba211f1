/*
 * Maps a query configuration to a Query. Four query names select dedicated query classes, and any
 * other name gets a DefaultQuery built from a QuerySerializer and a result processor. The
 * processor class comes from the configuration's result processor name. It is created by
 * reflection through a constructor taking a Collection and a CMISPropertyProvider. If no name is
 * configured, or lookup, construction or the cast fails, NoopQueryResultPorcessor is used instead.
 * The AccessControlHelper given at construction is shared by every admin and identity query this
 * factory creates.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

public class QueryFactory {

	private final AccessControlHelper accessControlHelper;

	/**
	 * These constants must equal the names used in the query configuration, since create compares
	 * them exactly.
	 */
	public static final String IS_NOT_ADMIN = "isNotAdmin";
	public static final String USE_IDENTITY = "useIdentity";
	public static final String GET_IDENTITIES = "getIdentities";

	public QueryFactory(AccessControlHelper accessControlHelper) {
		this.accessControlHelper = accessControlHelper;
	}

	public Query create(IQueryConfiguration queryConfiguration) {

		Query result = null;
		String queryName = queryConfiguration.getName();

		// Only this query gets no condition parameter name and no property provider.
		if ("getOutputContent".equals(queryName)) {
			result = new ContentQuery(queryConfiguration.getProperties().values());
		} else if (IS_NOT_ADMIN.equals(queryName)) {
			result = new IsNotAdminQuery(queryConfiguration.getProperties().values(), accessControlHelper, new CMISPropertyProvider());
		} else if (USE_IDENTITY.equals(queryName)) {
			result = new UseIdentityQuery(queryConfiguration.getProperties().values(), queryConfiguration.getConditionParameterName(), accessControlHelper, new CMISPropertyProvider());
		} else if (GET_IDENTITIES.equals(queryName)) {
			result = new GetIdentitiesQuery(queryConfiguration.getProperties().values(), queryConfiguration.getConditionParameterName(), new CMISPropertyProvider());
		} else {
			result = createDefaultQuery(queryConfiguration);
		}

		return result;
	}

	private Query createDefaultQuery(IQueryConfiguration queryConfiguration) {
		QuerySerializer querySerializer = new QuerySerializer(queryConfiguration);
		String resultProcessorClass = queryConfiguration.getResultProcessorName();
		ResultProcessor resultProcessor = null;
		if (resultProcessorClass != null) {
			try {
				resultProcessor = createInstanceFromClassName(resultProcessorClass, queryConfiguration.getProperties().values());
			} catch (Exception e) {
				resultProcessor = new NoopQueryResultPorcessor();
			}
		} else {
			resultProcessor = new NoopQueryResultPorcessor();
		}
		return new DefaultQuery(queryConfiguration.getProperties().values(), querySerializer, resultProcessor, queryConfiguration.getConditionParameterName());
	}

	private ResultProcessor createInstanceFromClassName(String resultProcessorClassName, Collection<IRepositoryObjectProperty> returnProperties)
			throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
			InvocationTargetException, IllegalAccessException {
		Class<?> resultProcessorClass = Class.forName(resultProcessorClassName);
		// getDeclaredConstructor also finds non-public constructors, such as the package-private
		// one of ObjectsToListPorcessor.
		Constructor<?> resultProcessorConstructor = resultProcessorClass.getDeclaredConstructor(Collection.class, CMISPropertyProvider.class);
		// Each processor receives its own new CMISPropertyProvider together with the
		// configuration's return properties.
		return (ResultProcessor) resultProcessorConstructor.newInstance(returnProperties, new CMISPropertyProvider());
	}
}
