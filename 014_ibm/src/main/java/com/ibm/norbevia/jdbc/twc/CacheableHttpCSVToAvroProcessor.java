/*
 * Runs a parsed query by fetching CSV over HTTP for each URI, writing every parsed row into one
 * Avro file registered with the cache manager, and wrapping that file in a result set. Before any
 * request it builds a cache key from tables, postal codes and dates, and if the cache manager
 * returns a compatible file it builds the result set from that file instead. One-element arrays
 * carry the Avro id, path and row count out of helper methods, so the finally block of execute can
 * still close the writer and stream and deregister the file when a run fails, is cancelled or
 * yields no rows. A fresh file is offered to the cache only after a completed run with at least
 * one row.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWalker;
import com.ibm.norbevia.jdbc.twc.avro.AvroRowWriter;
import com.ibm.norbevia.jdbc.twc.csv.CSVParser;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedColumn;
import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;
import com.univocity.parsers.common.DataProcessingException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class CacheableHttpCSVToAvroProcessor extends HttpProcessor
{
	private static final Logger LOGGER = LoggerFactory.getLogger(CacheableHttpCSVToAvroProcessor.class);
	
	private final CloseableHttpClient httpClient;
	private final CacheManager cacheMgr;
	
	CacheableHttpCSVToAvroProcessor(CloseableHttpClient theHttpClient, CacheManager cacheManager)
	{
		this.httpClient = theHttpClient;
		this.cacheMgr = cacheManager;
	}

	@Override
	public TWCResultSet execute(String connectionId, Statement statement, QueryStatus status, TWCConnectionString connStr, TWCSQLParserWrapper parser) throws Exception
	{
		boolean success = false;
		ResponseEntityStruct responseEntityStruct = null;
		// These one-element arrays act as out-parameters: helpers fill them and the finally block
		// reads them, even when an exception leaves execute early.
		FosStruct[] fosStruct = new FosStruct[1];
		String[] avroId = new String[] { null };
		String[] avroPath = new String[] { null };
		AvroRowWriter avroWriter = null;
		long[] rowCount = new long[] { 0 };

		try
		{
			// Determine if table/postal code/date combo is already cached as an avro file. If so construct the result set based on it and we are done.
			CacheManager.CacheEntry cacheEntry = constructCacheEntry(parser);
			// On a cache hit the finally block still runs, but avroWriter and fosStruct are null
			// and success is set, so the cached file is not deregistered.
			TWCResultSet twcRS = retrieveCachedResultSet(connectionId, status.getRequestId(), statement, cacheEntry, avroId, avroPath, rowCount, parser);
			if (null != twcRS)
			{
				success = true;
				return twcRS;
			}

			// Convert the CSV result into an avro file and construct
			// the result set based on the avro file and its schema

			// Construct the CSV schema
			CSVSchema csvSchema = CSVParser.toCSVSchema(parser.getCommonColumns(), parser.getBoundedTables());

			// Construct the avro writer.
			avroWriter = constructAvroWriter(connectionId, status, csvSchema, avroId, avroPath, fosStruct);

			// Every URI shares one CSV schema and one Avro writer, so rows from all URIs land in
			// the same file; each URI gets its own CSVParser, whose count is added once all its
			// pages are read.
			for (String uriSTR : parser.getURIs())
			{
				// executeRequest sets this flag, and the while loop below re-requests the same URI
				// until the flag is cleared.
				boolean[] requiresPagination = new boolean[] { false };

				if (status.isNotRunning())
				{
					// Returning null on cancellation leaves success false, so the finally block
					// deregisters the partial file.
					return null;
				}

				URI uri = constructURI(uriSTR, connStr);

				try
				{
					LOGGER.info("QueryId: {} - Accessing '{}' for results.", status.getRequestId(), uriSTR);
					responseEntityStruct = executeRequest(httpClient, uri, requiresPagination, uriSTR, connStr.isStrictMode());

					CSVParser csvParser = new CSVParser(csvSchema, parser.getTreatColumnsAs(), avroWriter, connStr.isStrictMode());
					parseResponse(csvParser, responseEntityStruct, avroWriter, uriSTR);

					while (requiresPagination[0])
					{
						if (status.isNotRunning())
						{
							return null;
						}

						LOGGER.info("QueryId: {} - Accessing with pagination '{}' for results.", status.getRequestId(), uriSTR);
						responseEntityStruct = executeRequest(httpClient, uri, requiresPagination, uriSTR, connStr.isStrictMode());

						parseResponse(csvParser, responseEntityStruct, avroWriter, uriSTR);
					}

					// For example, two URIs returning 40 and 10 rows give a total of 50.
					rowCount[0] += csvParser.getRowCount();
				}
				finally
				{
					// This closes the most recent response quietly even when a step before
					// parseResponse threw, such as the CSVParser constructor.
					if (null != responseEntityStruct)
					{
						responseEntityStruct.closeQuietly();
					}
				}
			}

			if (status.isNotRunning())
			{
				return null;
			}

			LOGGER.info("QueryId: {} - Constructing result set - Number of retrieved rows: {}", status.getRequestId(), rowCount[0]);
			twcRS = constructResultSet(connectionId, status.getRequestId(), statement, avroId, avroPath, rowCount[0], csvSchema, parser);

			// A null key, from a forecast query or a missing filter, skips caching, and so does an
			// empty result.
			if (null != cacheEntry && rowCount[0] > 0)
			{
				LOGGER.info("QueryId: {} - Requesting avro result files to be cacheable.", status.getRequestId());
				cacheAvroResultFile(connectionId, avroId, avroPath, cacheEntry, rowCount[0]);
			}

			success = true;
			return twcRS;
		}
		finally
		{
			// The writer is closed before its underlying stream, and close errors are swallowed so
			// that cleanup still reaches deregistration.
			if (null != avroWriter)
			{
				try
				{
					avroWriter.close();
				}
				catch (Exception e)
				{
				}
			}

			if (null != fosStruct[0])
			{
				fosStruct[0].closeQuietly();
			}

			// Empty results are deregistered even on success, because there is nothing worth
			// keeping.
			if (!success || rowCount[0] == 0)
			{
				LOGGER.info("QueryId: {} - Deregistering avro result files.", status.getRequestId());
				deregisterAvroFiles(connectionId, status.getRequestId(), avroId);
			}
		}
	}

	/**
	 * Returns null, meaning do not use the cache, for the forecast schema or when the table,
	 * postal-code or date list is null or empty.
	 */
	private CacheManager.CacheEntry constructCacheEntry(TWCSQLParserWrapper parser)
	{
		// Forecast results are not cached
		if (AbstractConnectionProperty.SchemaValues.FORECAST.getValue().equals(parser.getSchema().getName().value()))
		{
			return null;
		}

		// A cache entry needs tables, postal codes and dates
		List<String> tables = parser.getBoundedTables().values().stream().map(bt -> bt.getTable().getName()).collect(Collectors.toList());
		List<String> postalCodes = parser.getPostalCodes();
		List<LocalDate> dateValues = parser.getDateValues();

		return (tables.isEmpty() || null == postalCodes || postalCodes.isEmpty() || null == dateValues || dateValues.isEmpty()) ? null : //
				new CacheManager.CacheEntry(tables, postalCodes, dateValues);
	}

	private AvroRowWriter constructAvroWriter(String connId, QueryStatus status, CSVSchema csvSchema, String[] avroIdArr, String[] avroPathArr, FosStruct[] fosStruct) throws SQLException
	{
		// registerAvroFile returns the id at index 0 and the file path at index 1.
		String[] avroIdAndAvroPath = cacheMgr.registerAvroFile(connId, status.getRequestId(), csvSchema);
		String avroId = avroIdAndAvroPath[0];
		Path avroPath = Paths.get(avroIdAndAvroPath[1]);

		// The id and path are stored before the stream is opened, so a failure below still lets
		// execute deregister the registered file.
		avroIdArr[0] = avroId;
		avroPathArr[0] = avroPath.toString();

		File avroF = avroPath.toFile();
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(avroF);
			AvroRowWriter avroWriter = new AvroRowWriter(csvSchema, fos);
			fosStruct[0] = new FosStruct(fos);

			return avroWriter;
		}
		catch (Exception e)
		{
			// Only the stream is closed here, because the writer may not have been created.
			IOUtils.closeQuietly(fos);
			throw new SQLException(TWCMessageUtil.getMessage("0041"), e);
		}
	}

	/**
	 * Parses one HTTP response body as UTF-8 into the writer and flushes after each page; a null
	 * response is skipped.
	 */
	private void parseResponse(CSVParser csvParser, ResponseEntityStruct responseEntityStruct, AvroRowWriter avroWriter, String uri) throws SQLException
	{
		if (null == responseEntityStruct)
		{
			return;
		}

		try
		{
			csvParser.parse(responseEntityStruct.getEntity().getContent(), StandardCharsets.UTF_8.toString());
			avroWriter.flush();
		}
		catch (IllegalStateException ise)
		{
			// An IllegalStateException from parsing is reported as a failed request that names the
			// URI.
			throw new SQLException(String.format("Request Failed - Status Code: %d - URI: '%s'", 200, uri));
		}
		catch (DataProcessingException dpe)
		{
			throw new SQLException(TWCMessageUtil.getMessage("0040", dpe.getMessage()), dpe);
		}
		catch (Exception e)
		{
			throw new SQLException(TWCMessageUtil.getMessage("0039"), e);
		}
		finally
		{
			// The response is closed on success and on every error path.
			responseEntityStruct.closeQuietly();
		}
	}

	private void deregisterAvroFiles(String connId, String requestId, String[] avroIdArr)
	{
		// Every slot is passed on, including a null id when the failure came before registration.
		for (String avroId : avroIdArr)
		{
			cacheMgr.deregisterAvroFile(connId, requestId, avroId);
		}
	}

	/**
	 * Reports each file's byte length on disk and the total row count to the cache manager.
	 */
	private void cacheAvroResultFile(String connId, String[] avroIdArr, String[] avroPathArr, CacheManager.CacheEntry cacheEntry, long rowCount)
	{
		for (int i = 0; i < avroIdArr.length; i++)
		{
			String avroId = avroIdArr[i];
			String avroPath = avroPathArr[i];
			long size = Paths.get(avroPath).toFile().length();

			cacheMgr.cacheAvroFile(connId, avroId, cacheEntry, size, rowCount);
		}
	}

	private TWCResultSet retrieveCachedResultSet(String connId, String requestId, Statement statement, CacheManager.CacheEntry cacheEntry, String[] avroId, String[] avroPath, long[] rowCount, TWCSQLParserWrapper parser) throws SQLException
	{
		if (null == cacheEntry)
		{
			return null;
		}

		LOGGER.info("QueryId: {} - Search for a compatible cached avro file", requestId);

		// The tuple positions are id, path, row count (Long) and CSVSchema; a null at any of them
		// is treated as a cache miss.
		Object[] idPathRowsCSVSchemaTuple = cacheMgr.retrieveCachedAvroFile(connId, cacheEntry, requestId);

		if (null == idPathRowsCSVSchemaTuple[0] || null == idPathRowsCSVSchemaTuple[1] || null == idPathRowsCSVSchemaTuple[2] || null == idPathRowsCSVSchemaTuple[3])
		{
			LOGGER.info("QueryId: {} - No compatible cached avro file found.", requestId);
			return null;
		}

		avroId[0] = (String) idPathRowsCSVSchemaTuple[0];
		avroPath[0] = (String) idPathRowsCSVSchemaTuple[1];
		rowCount[0] = (Long) idPathRowsCSVSchemaTuple[2];
		CSVSchema csvSchema = (CSVSchema) idPathRowsCSVSchemaTuple[3];

		LOGGER.info("QueryId: {} - Compatible avro file found.", requestId);

		return constructResultSet(connId, requestId, statement, avroId, avroPath, rowCount[0], csvSchema, parser);
	}

	/**
	 * Builds metadata from the bounded columns and maps the projected columns and CSV column names
	 * onto the schema's row indexes. Rows come from an empty list when rowCount is 0, or else from
	 * an AvroRowWalker over the files. The walker, cacheMgr and the ids are all passed to the
	 * result set.
	 */
	private TWCResultSet constructResultSet(String connId, String requestId, Statement statement, String[] avroIdArr, String[] avroPathArr, long rowCount, CSVSchema csvSchema, TWCSQLParserWrapper parser) throws SQLException
	{
		TWCResultSet twcRS = null;
		boolean errorThrown = false;
		AvroRowWalker rowWalker = null;

		try
		{
			/**
			 * Construct result set
			 */
			List<BoundedColumn> boundedColumns = parser.getBoundedColumns();
			TWCResultSetMetaData rsMeta = TWCResultSetMetaData.fromBoundedColumns(parser.getCatalog(), parser.getSchema(), boundedColumns);
			int[] projectedColsMapping = csvSchema.boundedColumnsMapping(boundedColumns);
			Map<String, Integer> csvColsMapping = csvSchema.csvColumnNames2RowIdxs();

			if (rowCount == 0)
			{
				List<List<Object>> emptyResult = Collections.emptyList();

				// With zero rows no walker is created, so rowWalker is passed as null.
				twcRS = new TWCResultSet(requestId, connId, rsMeta, emptyResult.iterator(), statement, rowWalker, parser, projectedColsMapping, csvColsMapping, parser.getProjectedLiterals(),
						parser.getProjectedLiteralsOrdinalPositions(), cacheMgr, Arrays.asList(avroIdArr));
			}
			else
			{
				rowWalker = new AvroRowWalker(Arrays.asList(avroPathArr), csvSchema);

				twcRS = new TWCResultSet(requestId, connId, rsMeta, rowWalker.iterator(), statement, rowWalker, parser, projectedColsMapping, csvColsMapping, parser.getProjectedLiterals(),
						parser.getProjectedLiteralsOrdinalPositions(), cacheMgr, Arrays.asList(avroIdArr));
			}
		}
		catch (SQLException sqle) 
		{
			// An SQLException is rethrown unchanged and does not set errorThrown.
			throw sqle;
		}
		catch (Exception e)
		{
			errorThrown = true;
			throw new SQLException(TWCMessageUtil.getMessage("0046", "Failed to construct avro-row-walker."), e);
		}
		finally
		{
			// The walker is closed only if a later step failed after it was created; on success
			// the result set receives it open.
			if (errorThrown && null != rowWalker)
			{
				try
				{
					rowWalker.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return twcRS;
	}

	/**
	 * Wraps the Avro output stream so that execute's finally block can close it after the writer.
	 */
	private static final class FosStruct
	{
		private final FileOutputStream fos;

		private FosStruct(FileOutputStream fileOut)
		{
			this.fos = fileOut;
		}

		void closeQuietly()
		{
			IOUtils.closeQuietly(fos);
		}
	}
}
