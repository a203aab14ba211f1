/*
 * Loads a query logical storage from properties, registers OlapDataProvider under the provider
 * type constant, and initializes a QLSBIService on it; close terminates the service before the
 * storage. Sessions are obtained through a QLSBISessionCache with the request header, and each new
 * Session takes its content and product locales from that header. OlapDataProvider implements only
 * testDataSource. It sends a Basic-authenticated GET for /api/v1/Configuration to the connection's
 * admin host and checks that the returned ServerName matches the configured server name. Every
 * other provider method throws UnsupportedOperationException.
 */
package com.ibm.norbevia.athena.qls.bi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.icu.util.TimeZone;
import com.ibm.norbevia.athena.qls.bi.cache.QLSBISessionCache;
import com.ibm.norbevia.athena.qls.bi.cm.CMUtils;
import com.ibm.norbevia.athena.qls.bi.cm.SupportedLocales;
import com.ibm.norbevia.athena.qls.bi.cm.TM1ConnectionStringParser;
import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryContext;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.query.QLSRuntimeException;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.provider.IRestrictions;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionFactory;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionPool;
import com.ibm.norbevia.aurora.api.query.provider.dim.*;
import com.ibm.norbevia.aurora.api.util.IObserver;
import com.ibm.norbevia.aurora.api.util.IResourceContainer;
import com.ibm.norbevia.aurora.api.util.ResourceContainer;
import com.ibm.norbevia.aurora.qls.query.provider.connection.InvalidCredentialsException;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the query layer's part for QLSBIService, and no more: the QLS that QLSAPI loads, with a
 * "tm1" provider whose testDataSource logs on to the OLAP server's REST API at the connection's
 * admin host (TM1AdminHost=host:port), and a session (locales, resource container) per passport
 * and locales through QLSBISessionCache.
 */
public class ExampleQLSHost implements AutoCloseable
{
	final IQueryLogicalStorage qls;
	final QLSBIService service = new QLSBIService();
	private final QLSBISessionCache sessions = new QLSBISessionCache();

	public ExampleQLSHost(Properties props) throws Exception
	{
		qls = QLSAPI.getInstance(props);
		// The provider is registered on the storage before the service is initialized with that
		// storage.
		qls.getProviderManager().registerDataProvider(TM1ConnectionStringParser.PROVIDERTYPE_TM1, OlapDataProvider.class.getName(), null);
		service.initialize(props, qls, null);
	}

	public ISession session(BiBusHeader header)
	{
		// The lambda builds a new Session from the locales that CMUtils reads from the header; the
		// cache decides when to call it.
		return sessions.getOrCreateSession(header, h -> {
			SupportedLocales locales = CMUtils.getSupportedLocales(h);
			return new Session(locales.getContentLocale(), locales.getProductLocale());
		});
	}

	@Override
	public void close() throws Exception
	{
		// The service is terminated before the storage it was initialized with.
		service.terminate();
		qls.terminate();
	}

	static final class Session implements ISession
	{
		/**
		 * The locales are fixed at construction; the time zone is not stored but read from the
		 * default on each call.
		 */
		private final Locale content, product;
		private final IResourceContainer resources = new ResourceContainer();
		/**
		 * A copy-on-write list lets notifyObservers iterate while an observer adds or removes
		 * observers, without ConcurrentModificationException.
		 */
		private final List<IObserver<ISession>> observers = new CopyOnWriteArrayList<IObserver<ISession>>();

		Session(Locale content, Locale product) { this.content = content; this.product = product; }

		public Locale getContentLocale() { return content; }
		public Locale getProductLocale() { return product; }
		public TimeZone getTimeZone() { return TimeZone.getDefault(); }
		public IResourceContainer getResourceContainer() { return resources; }
		public void addObserver(IObserver<ISession> o) { observers.add(o); }
		public void deleteObserver(IObserver<ISession> o) { observers.remove(o); }
		public void notifyObservers() { for (IObserver<ISession> o : observers) o.update(this); }
		/**
		 * Observers are notified before the resources are released, so they can still reach the
		 * resource container during notification.
		 */
		public void terminate() { notifyObservers(); resources.release(); }
	}

	/** The dimensional provider "tm1" as far as testing a data source goes. */
	public static final class OlapDataProvider implements IDimensionalDataProvider
	{
		/**
		 * Neither lifecycle method keeps or frees anything.
		 */
		public void initialize(IQueryLogicalStorage qls, Properties options) { }
		public void dispose() { }

		public void testDataSource(IDataSource dataSource)
		{
			IConnectionSpec spec = dataSource.getConnectionSpec();
			String server = spec.getParameterStringValue(TM1ConnectionStringParser.SERVERNAME);
			String user = spec.getParameterStringValue("user");
			String password = spec.getParameterStringValue("password");
			try {
				// The admin host value goes as is between the http scheme and the path.
				URL url = new URL("http://" + spec.getParameterStringValue(TM1ConnectionStringParser.ADMINHOST) + "/api/v1/Configuration");
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// A null password becomes empty, giving "user:"; a null user would be sent as the
				// text "null".
				String basic = user + ":" + (null == password ? "" : password);
				// Standard Basic scheme: base64 of user:password encoded in UTF-8.
				con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(basic.getBytes(StandardCharsets.UTF_8)));
				// getResponseCode sends the request; a 401 response becomes
				// InvalidCredentialsException rather than a general error.
				if (HttpURLConnection.HTTP_UNAUTHORIZED == con.getResponseCode()) {
					throw new InvalidCredentialsException("The OLAP server " + server + " refused the user " + user, null);
				}
				// Any other error status makes getInputStream throw an IOException, which the
				// catch below wraps.
				try (InputStream in = con.getInputStream()) {
					// For an absent ServerName, path returns a missing node whose asText is empty,
					// so such a response counts as a different server.
					if (!server.equals(new ObjectMapper().readTree(in).path("ServerName").asText())) {
						throw new QLSRuntimeException("No OLAP server " + server + " at " + url, null, null);
					}
				}
			}
			catch (java.io.IOException ex) {
				// Connection and JSON read failures are IOExceptions (Jackson's
				// JsonProcessingException extends it), and they are rethrown as
				// QLSRuntimeException with the original as cause.
				throw new QLSRuntimeException(ex.getMessage(), ex, null);
			}
		}

		/**
		 * Builds a fresh exception for each call, and each unsupported method throws it, so they
		 * all fail with the same message.
		 */
		private static UnsupportedOperationException unsupported() { return new UnsupportedOperationException("not offered by this example"); }
		public IProviderConnectionFactory getConnectionFactory() { throw unsupported(); }
		public IProviderConnectionPool getConnectionPool() { throw unsupported(); }
		public IDataItemStats fetchDataItemStats(IDataItem item) { throw unsupported(); }
		public IValueIterator fetchDataItemValues(IDataItem item, boolean sorted) { throw unsupported(); }
		public IValueIterator fetchDataItemValues(IDataItem item, boolean sorted, long limit) { throw unsupported(); }
		public long fetchDistinctTupleCount(IDataItem[] bindings) { throw unsupported(); }
		public List<ICatalogRecord> discoverCatalogs(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<ICubeRecord> discoverCubes(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IDimensionRecord> discoverDimensions(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IHierarchyRecord> discoverHierarchies(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<ILevelRecord> discoverLevels(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IMemberRecord> discoverMembers(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IMemberRecord> discoverHierarchyRootMembers(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IMeasureRecord> discoverMeasures(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public List<IPropertyRecord> discoverProperties(IDataSource s, IRestrictions r, IQueryContext c) { throw unsupported(); }
		public IDimensionalResultSet execute(IMDQuery q, IQueryContext c) { throw unsupported(); }
		public ICellAccessor openCellAccessor(IDataSource s, String catalog, String cube, IQueryContext c) { throw unsupported(); }
		public byte[] getTM1Blob(String question, IDataSource s, IQueryContext c) { throw unsupported(); }
	}
}
