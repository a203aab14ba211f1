package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Scheme;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Runs one query: parses the SQL against the connection's metadata, then has the processor that
 * fits the schema answer it (the weather API's CSV answers through the Avro cache for the
 * forecast and historical schemas, the system tables' requests in memory, class-path Avro files
 * for the rest). A failure ends in the query status.
 */
class TWCQueryTask implements QueryTask {

    private final String queryId;
    private final String connectionId;
    private final Server metadata;
    private final String sql;
    private final TWCStatement statement;
    private final QueryStatus status;
    private final CloseableHttpClient httpClient;
    private final TWCConnectionString connStr;
    private final CacheManager cacheMgr;

    TWCQueryTask(String queryId, String connectionId, Server metadata, String sql, TWCStatement statement,
                 QueryStatus status, CloseableHttpClient httpClient, TWCConnectionString connStr, CacheManager cacheMgr) {
        this.queryId = queryId;
        this.connectionId = connectionId;
        this.metadata = metadata;
        this.sql = sql;
        this.statement = statement;
        this.status = status;
        this.httpClient = httpClient;
        this.connStr = connStr;
        this.cacheMgr = cacheMgr;
    }

    @Override
    public QueryResult call() {
        // A status that cannot start means the SQL is never parsed or run; the result carries the
        // status and no result set.
        if (!status.start()) {
            return new QueryResult(status, null);
        }
        try {
            final TWCSQLParserWrapper parser = new TWCSQLParserWrapper(queryId, sql, metadata, connStr.getCatalog(),
                    connStr.getSchema(), connStr.getLanguage(), connStr.getUnits(), connStr.getURI(),
                    connStr.isStrictMode());
            parser.parse();
            final Schema schema = parser.getSchema();
            final QueryProcessor processor;
            // The schema name is tested before the scheme, so historical and forecast schemas
            // always go through the cache, whatever their scheme.
            if (Schema.Name.HISTORICAL == schema.getName() || Schema.Name.FORECAST == schema.getName()) {
                processor = new CacheableHttpCSVToAvroProcessor(httpClient, cacheMgr);
            } else if (Scheme.CLASSPATH == schema.getScheme()) {
                processor = new LocalAvroProcessor();
            } else {
                processor = new HttpInMemoryProcessor(parser, httpClient);
            }
            final TWCResultSet rs = processor.execute(connectionId, statement, status, connStr, parser);
            // Marked complete only once the processor has returned a result set.
            status.complete();
            return new QueryResult(status, rs);
        } catch (Throwable t) {
            status.fail(t);
            return new QueryResult(status, null);
        }
    }
}
