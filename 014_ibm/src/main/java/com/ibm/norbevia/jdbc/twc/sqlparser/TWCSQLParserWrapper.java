/*
 * Parses one SQL query with the generated lexer and parser and exposes what a listener collected
 * along the way. The constructor wires a single TWCSQLParserListenerImpl as both parse listener
 * and error listener for lexer and parser, so that object holds every result and every error.
 * Callers must call parse() exactly once before any getter except getSQLQuery(); the getters then
 * hand back whatever the listener gathered. A failed parse still counts as parsed, so the getters
 * stay usable after a syntax error.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLLexer;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLParser;

import java.net.URI;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Thin wrapper around the ANTLR-generated parser code. This wrapper class is responsible for
 * executing the parser code and providing an API to get access to the data parsed.
 */
public class TWCSQLParserWrapper implements TWCMessageKeys {

    private final TWCSQLParser parser;
    private final TWCSQLParserListenerImpl listener;
    /**
     * One-shot flag shared by parse() and checkQueryParsed(); it flips from false to true once and
     * never resets.
     */
    private final AtomicBoolean queryParsed;

    public TWCSQLParserWrapper(String id, String sql, Server metadata, String defaultCatalog,
            String defaultSchema, String defaultLanguage, String defaultUnits,
            URI baseURI, boolean strictMode) {

        // Built first because the same instance is registered below as parse listener and as error
        // listener for both lexer and parser.
        listener = new TWCSQLParserListenerImpl(id, sql, metadata, defaultCatalog,
                defaultSchema, defaultLanguage, defaultUnits, baseURI, strictMode);
        ANTLRInputStream in = new ANTLRInputStream(sql);
        TWCSQLLexer lexer = new TWCSQLLexer(in);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        parser = new TWCSQLParser(tokens);
        parser.addParseListener(listener);
        // Default error listeners are removed so syntax errors are not printed by ANTLR but
        // collected by the listener, where isValid() and parse() read them.
        parser.removeErrorListeners();
        parser.addErrorListener(listener);
        lexer.removeErrorListeners();
        lexer.addErrorListener(listener);
        queryParsed = new AtomicBoolean();
    }

    /**
     * Needs no parse, since the listener already holds the SQL text from construction.
     */
    public String getSQLQuery() {
        return listener.getSQL();
    }

    /**
     * True when the parse recorded no lexer or parser errors; after parse() has thrown, this
     * returns false.
     */
    public boolean isValid() {
        checkQueryParsed();
        return listener.getErrors().isEmpty();
    }

    public List<String> getURIs() {
        checkQueryParsed();
        return listener.getURIs();
    }

    public Catalog getCatalog() {
        checkQueryParsed();
        return listener.getCatalog();
    }

    public Schema getSchema() {
        checkQueryParsed();
        return listener.getSchema();
    }

    public List<BoundedColumn> getBoundedColumns() {
        checkQueryParsed();
        return listener.getBoundedColumns();
    }

    public Object[] getProjectedLiterals() {
        checkQueryParsed();
        return listener.getProjectedLiterals();
    }

    public int[] getProjectedLiteralsOrdinalPositions() {
        checkQueryParsed();
        return listener.getProjectedLiteralsOrdinalPositions();
    }

    public Map<String, BoundedTable> getBoundedTables() {
        checkQueryParsed();
        return listener.getBoundedTables();
    }

    public List<String> getCommonColumns() {
        checkQueryParsed();
        return listener.getCommonColumns();
    }

    public Map<String, String> getTreatColumnsAs() {
        checkQueryParsed();
        return listener.getTreatColumnsAs();
    }

    public List<String> getIgnoredFilterIdentifiers() {
        checkQueryParsed();
        return listener.getIgnoredFilterIdentifiers();
    }

    public boolean evaluateFilterExpression(FilterConditionEvaluator evaluator) {
        checkQueryParsed();
        return listener.evaluateFilterExpression(evaluator);
    }

    public List<String> getPostalCodes() {
        checkQueryParsed();
        return listener.getPostalCodes();
    }

    public List<LocalDate> getDateValues() {
        checkQueryParsed();
        return listener.getDateValues();
    }

    public void parse() throws SQLException {
        // compareAndSet claims the one allowed parse atomically, so a second or concurrent call
        // throws instead of running the parser again. The flag is set before parsing, so it stays
        // set even if parsing fails.
        if (!queryParsed.compareAndSet(false, true)) {
            throw new IllegalStateException(TWCMessageUtil.getMessage("0071"));
        }
        // Runs the cte rule as the entry point; the listener gathers data as rules complete.
        parser.cte();
        if (!listener.getErrors().isEmpty()) {
            // Joins the formatted errors one per line under a header message; with two errors the
            // text is header, first error, second error, each on its own line, with no trailing
            // separator.
            String msg = listener.getErrors()
                    .stream()
                    .map(e -> e.getFormattedErrorMessage())
                    .collect(Collectors.joining(System.lineSeparator(),
                            TWCMessageUtil.getMessage("0072") + System.lineSeparator(), ""));
            throw new SQLSyntaxErrorException(msg);
        }
    }

    /**
     * Guards the getters so they cannot read listener state before parse() has run.
     */
    private void checkQueryParsed() {
        if (!queryParsed.get()) {
            throw new IllegalStateException(TWCMessageUtil.getMessage("0070"));
        }
    }

}
