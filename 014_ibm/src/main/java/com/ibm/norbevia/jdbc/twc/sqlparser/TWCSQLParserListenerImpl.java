/*
 * Walks the ANTLR parse tree of one restricted SQL query. On each exit event it turns identifiers,
 * literals, table references, column references and filter predicates into entity objects, and it
 * collects syntax and semantic errors in one list. Each handler stores its result in a map keyed
 * by its own parse-tree node, and a parent handler looks up its children's entries, so results
 * flow bottom-up and a child that produced nothing makes its parents produce nothing too. When the
 * top-level cte rule exits, exitCte runs checks on tables, columns, join conditions and filter
 * operands, then resolves global column value ranges and builds request URIs; each step runs only
 * while the error list is still empty, because it reads state the earlier steps set. Callers read
 * the outcome through the package-private getters, which hold results only after the walk has
 * finished.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.AbstractConnectionProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.ibm.norbevia.jdbc.twc.sqlparser.FilterExpression.ComparisonOperator;
import com.ibm.norbevia.jdbc.twc.sqlparser.FilterExpression.LogicalOperator;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLParser;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLParser.*;
import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLParserBaseListener;
import com.ibm.norbevia.jdbc.twc.util.MetadataUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Holds the state of one query, and no method resets it, so each statement needs a new instance.
 * It is both the tree listener and, through ANTLRErrorListener, a possible parser error listener,
 * so syntax and semantic errors end up in the same list.
 */
class TWCSQLParserListenerImpl extends TWCSQLParserBaseListener implements ANTLRErrorListener {
	// *** Constants *************************************************

	static final Logger LOGGER = LoggerFactory.getLogger(TWCSQLParserListenerImpl.class);

	// Logging constants
	static final String LOG_SEMANTIC_ERROR = "QueryId: {} - Semantic error: {}";
	/**
	 * Both log templates take the query id first and then the formatted error text. Plain errors
	 * come from checks on resolved values that have no single position in the SQL, so they carry
	 * no token range.
	 */
	static final String LOG_PLAIN_ERROR = "QueryId: {} - Plain error: {}";

	// Errors
	static final String MULTI_CATALOG_JOIN_ERROR_FORMATTER = "Cannot join tables from multiple catalogs %s.";
	static final String MULTI_SCHEMA_JOIN_ERROR_FORMATTER = "Cannot join tables from multiple schemas %s.";
	static final String DUPLICATE_TABLE_IDENTIFIER_ERROR_FORMATTER = "Duplicate table identifier detected: %s - Use aliases.";
	/**
	 * The four bind formatters take, in order, the kind of identifier (TABLE_STR, COLUMN_STR or
	 * IDENTIFIER_STR), the entity's string form and the part that failed to bind.
	 */
	static final String CATALOG_BIND_ERROR_FORMATTER = "Cannot bind %s [%s] - Unexpected catalog: '%s'.";
	static final String SCHEMA_BIND_ERROR_FORMATTER = "Cannot bind %s [%s] - Unexpected schema: '%s'.";
	static final String TABLE_BIND_ERROR_FORMATTER = "Cannot bind %s [%s] - Unexpected table: '%s'.";
	static final String COLUMN_BIND_ERROR_FORMATTER = "Cannot bind %s [%s] - Unexpected column: '%s'.";
	static final String INNER_JOIN_COMMON_IDENTIFIERS_ERROR_FORMATTER = "Cannot inner join [%s] to [%s] - Expected common column identifiers with matching metadata representations.";
	static final String INNER_JOIN_NON_KEY_IDENTIFIERS_NOT_ALLOWED_ERROR_FORMATTER = "Inner join expression identifier [%s] not part of composite key for table [%s].";
	static final String NOT_VALID_INTEGER_LITERAL_ERROR_FORMATTER = "Literal value '%s' is not a valid integer.";
	static final String NOT_VALID_DOUBLE_LITERAL_ERROR_FORMATTER = "Literal value '%s' is not a valid double.";
	static final String NOT_VALID_DATE_LITERAL_ERROR_FORMATTER = "Literal value '%s' is not a valid date.";
	static final String DATE_CALCULATION_INVALID_DATE_ARG_FORMATTER = "Calculation '%s' expects a valid date literal as a first argument - found: '%s";
	static final String DATE_CALCULATION_INVALID_OFFSET_ARG_FORMATTER = "Calculation '%s' expects an offset value that is castable to long - found: '%s";
	static final String DATE_CALCULATION_ERROR_FORMATTER = "Failed to resolve the new date value after applying '%s' calculation. - Reason: %s";
	static final String INCOMPATIBLE_LITERAL_DATATYPE_ERROR_FORMATTER = "Incompatible literal value '%s' of datatype '%s' for filter operand '%s' of datatype '%s'.";
	static final String INCOMPATIBLE_DATA_TYPES_BETWEEN_OPERANDS_ERROR_FORMATTER = "Incompatible datatypes between filter operands [left: '%s' - '%s', right: '%s' - '%s'] - No implicit casting supported.";
	/**
	 * Filled with the two BETWEEN bounds in the order written. It is raised when the first bound
	 * compares greater than the second, as in BETWEEN 10 AND 5.
	 */
	static final String BETWEEN_OPERATOR_ERROR_FORMATTER = "Literal value '%s' is not equal or less than equal when compared to literal value '%s'.";
	static final String NO_POSTAL_KEY_VALUE_PROVIDED = "No values for global column 'postalKey' are provided.";
	static final String INVALID_POSTAL_KEY_VALUES_PROVIDED = "Value ranges '%s' for global column 'postalKey' are invalid.";
	/**
	 * The last three placeholders of both units formatters take the values of UnitValues E, M and
	 * S, which are the only units accepted.
	 */
	static final String INVALID_UNITS_VALUES_FORMATTER = "Value ranges '%s' for 'units' global column are invalid - Expecting one of: ['%s','%s','%s']";
	static final String INVALID_UNITS_VALUE_FORMATTER = "Value '%s' for 'units' global column is invalid - Expecting one of: ['%s','%s','%s']";
	static final String INVALID_LANGUAGE_VALUES_FORMATTER = "Value ranges '%s' for 'language' global column are invalid - Expecting one of: ['%s']";
	static final String INVALID_LANGUAGE_VALUE_FORMATTER = "Value '%s' for 'language' global column is invalid - Expecting one of: ['%s']";
	static final String INVALID_DATE_VALUES_PROVIDED = "Value ranges '%s' for 'date' global column are invalid";

	// Char constants
	private static final String SLASH_STR = "/";
	private static final String COMMA_STR = ",";
	private static final String AMPERSAND_STR = "&";
	private static final String QUESTIONMARK_STR = "?";
	private static final String UNDERSCORE_STR = "_";
	/**
	 * Compared, ignoring case, with the raw text of a date-function argument, so NULL, null and
	 * Null are all treated alike.
	 */
	private static final String NULL_STR = "null";

	// Schema path components
	private static final String ANALYTICAL_STR = "analytical";

	// Identifier kinds used in error messages
	private static final String TABLE_STR = "table";
	private static final String COLUMN_STR = "column";
	private static final String IDENTIFIER_STR = "identifier";

	// Supported functions
	private static final String ADDYEARS_STR = "ADDYEARS";
	/**
	 * These function names appear only in the error messages of the matching date-calculation
	 * handlers.
	 */
	private static final String ADDMONTHS_STR = "ADDMONTHS";
	private static final String ADDDAYS_STR = "ADDDAYS";

	/**
	 * Returned by getTreatColumnsAs for the historical schema only. The key is the global column
	 * name and the value is the name it is treated as. ImmutableMap rejects changes, so callers
	 * cannot alter this shared constant.
	 */
	private static final Map<String, String> TREAT_COLUMN_AS_MAP = ImmutableMap.of("postalKey", "geoTypeId");
	/**
	 * Upper-case names matching the units and language global columns, whose values
	 * generateValueRanges turns into request parameters. This class only exposes the list through
	 * getIgnoredFilterIdentifiers.
	 */
	private static final List<String> IGNORED_FILTER_IDENTIFIERS = ImmutableList.of("UNITS","LANGUAGE");

	// *** Member fields *************************************************

	// SQL parse-related information
	private final List<ColumnIdentifierEntity> columns = new ArrayList<>();
	/**
	 * Table references in the order their rules exit, which is left-to-right source order.
	 * validateTables takes the first entry as the target catalog and schema.
	 */
	private final List<TableIdentifierEntity> tables = new ArrayList<>();
	/**
	 * Shared by syntax and semantic checks. exitCte tests it before every phase, so a single entry
	 * stops all later validation and URI construction.
	 */
	private final List<ErrorEntity> errors = new LinkedList<>();

	// Information relevant to filter conditions
	private final Map<ParseTree, String> identifiers2Values = new HashMap<>();
	/**
	 * identifiers2Values, above, holds identifier text keyed by the identifier node. The
	 * filter-identifier and join-identifier handlers read that text and store operand entities
	 * here, keyed by their own node, for the comparison handlers to fetch.
	 */
	private final Map<ParseTree, FilterIdentifierEntity> filterIdentifiers2FilterEntities = new HashMap<>();
	/**
	 * Literal values keyed by the literal node, and also by the LiteralPredicate and date-function
	 * nodes that forward or compute a value. A null value can appear when a predicate forwards a
	 * child that failed to build.
	 */
	private final Map<ParseTree, LiteralValue> literals2Values = new HashMap<>();
	/**
	 * Inner join conditions are kept apart from the filter tree. They never reach
	 * rootFilterExpression or the value-range resolution, and they are checked only by
	 * validateJoinIdentifiers.
	 */
	private final Map<ParseTree, FilterExpression> nodes2JoinExpressions = new HashMap<>();
	/**
	 * Holds every filter expression built, including nested ones and wrapper nodes that point at
	 * their child's object. validateFilterIdentifiers scans all the values, which is how it
	 * reaches every leaf without walking the tree.
	 */
	private final Map<ParseTree, FilterExpression> nodes2FilterExpressions = new HashMap<>();
	/**
	 * Stays null when the query has no filter part or its filter failed to build.
	 * evaluateFilterExpression then passes every row, and generateValueRanges gives every global
	 * column a null resolver.
	 */
	private FilterExpression rootFilterExpression;

	// Bounded [early bounding] related information
	private final Map<String, BoundedTable> boundedTables = new LinkedHashMap<>();
	/**
	 * Keyed by the table alias, or by the table name when no alias is given, exactly as written.
	 * LinkedHashMap keeps source order, which decides column order in getBoundedColumns and which
	 * table wins in columnsInScope.
	 */
	private final List<BoundedColumn> boundedColumns = new ArrayList<>();
	/**
	 * One entry per upper-cased global column name. A null value means there was no filter to
	 * resolve it against.
	 */
	private final Map<String, FilterIdentifierValuesResolver> valuesResolvers = new HashMap<>();

	// Static, individual metadata extracted from TWC metadata
	private Map<String, Column> globalColumns = new HashMap<>();
	/**
	 * columnsInScope maps each upper-cased column name of every bound table to that column's
	 * metadata, so unqualified or unresolved references can bind by name alone. globalColumns,
	 * above, holds the schema's global columns keyed the same way and is replaced as a whole by
	 * validateTables.
	 */
	private final Map<String, BoundedColumn> columnsInScope = new HashMap<>();

	// Query-specific information
	private final String queryId;
	private final String sql;
	private final Server twcMd;
	/**
	 * When true, a postal key filter is required. When false, date ranges are cut off at
	 * yesterday, and the postal key interval check receives true instead of false.
	 */
	private final boolean strictMode;
	/**
	 * Both are set by validateTables. schema stays null when validation stops before it is found;
	 * later phases rely on it being set, because exitCte runs them only when no error has been
	 * recorded.
	 */
	private Catalog catalog;
	private Schema schema;
	/**
	 * Set by validateColumns when the column list is exactly one star. It switches
	 * getBoundedColumns to build columns from table metadata and makes the projected-literal
	 * getters return nothing.
	 */
	private boolean projectAllColumns = false;

	// Immutable input
	private final String catalogDefault;
	private final String schemaDefault;
	private final String languageDefault;
	private final String unitsDefault;
	private final URI baseURI;
	/**
	 * Read once at construction, so every CURRENT_DATE literal and the yesterday cut-off agree
	 * within one query, even if it runs across midnight.
	 */
	private final LocalDate currentDate;

	// Output
	private List<String> postalKeyValues = new LinkedList<>();
	/**
	 * postalKeyValues and dateValues are filled by generateValueRanges. dateValues holds start and
	 * end dates in pairs, so its size is always even and constructURIs reads it two entries at a
	 * time.
	 */
	private List<LocalDate> dateValues = new LinkedList<>();
	/**
	 * units and language start as null and are set only by generateValueRanges, which runs for
	 * historical and forecast schemas only. constructURIs reads them only on that same path.
	 */
	private String units;
	private String language;
	/**
	 * One entry per request built by constructURIs. It stays empty whenever any error was
	 * recorded.
	 */
	private List<String> uris = new LinkedList<>();

	// *** Methods *************************************************

	TWCSQLParserListenerImpl(
			String id,
			String sqlStatement,
			Server twcMetadata,
			String defaultCatalog,
			String defaultSchema,
			String defaultLanguage,
			String defaultUnits,
			URI absoluteBaseURI,
			boolean isStrictMode
		) {
		super();

		// Every text and metadata argument must be non-null. Objects.requireNonNull throws
		// NullPointerException with the quoted message at the first null argument, before any
		// later field is assigned.
		this.queryId = Objects.requireNonNull(id,"'id' is null.");
		this.sql = Objects.requireNonNull(sqlStatement,"'sqlStatement' is null.");
		this.twcMd = Objects.requireNonNull(twcMetadata,"'twcMetadata' is null.");
		this.catalogDefault = Objects.requireNonNull(defaultCatalog,"'defaultCatalog' is null.");
		this.schemaDefault = Objects.requireNonNull(defaultSchema,"'defaultSchema' is null.");
		this.languageDefault = Objects.requireNonNull(defaultLanguage,"'defaultLanguage' is null.");
		this.unitsDefault = Objects.requireNonNull(defaultUnits,"'defaultUnits' is null.");
		this.baseURI = Objects.requireNonNull(absoluteBaseURI,"'absoluteBaseURI' is null.");
		this.strictMode = isStrictMode;
		this.currentDate = LocalDate.now();
	}

	String getSQL() {
		return this.sql;
	}

	/**
	 * Returns the live list, so callers see entries added later and can also change it.
	 */
	List<ErrorEntity> getErrors() {
		return this.errors;
	}

	Catalog getCatalog() {
		return this.catalog;
	}

	Schema getSchema() {
		return this.schema;
	}

	/**
	 * For a star projection, builds a fresh list on every call containing each column of each
	 * bound table in source order, named as table, underscore, column. Table obs with column temp
	 * gives obs_temp, and the table name is used even when the query gave an alias. Otherwise it
	 * returns the columns that validateColumns bound, in select-list order.
	 */
	List<BoundedColumn> getBoundedColumns() {
		if ( this.projectAllColumns ) {
			List<BoundedColumn> allColumns = new LinkedList<>();

			for ( Map.Entry<String, BoundedTable> entry : this.boundedTables.entrySet() ) {
				BoundedTable boundedTable = entry.getValue();

				allColumns.addAll( 
					boundedTable.getTable().getColumns().stream().map( c -> {
						// Each synthetic identifier takes the table reference's parse context, so
						// its position is the table entry in the query.
						ColumnIdentifierEntity.Builder builder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();
						builder.setSchema(this.schema.getName().value());
						builder.setTable(boundedTable.getTable().getName());
						builder.setColumnName(boundedTable.getTable().getName() + UNDERSCORE_STR + c.getName());
						builder.setContext(boundedTable.getTableIdentifier().getContext());
				
						return new BoundedColumn( builder.build(), c, boundedTable.getTable() );
					}).collect(Collectors.toList())
				);
			}

			return allColumns;
		}

		return this.boundedColumns;
	}

	/**
	 * Collects the constant values of literal select-list columns in their order. Long and double
	 * literals are boxed, date literals become java.sql.Date, and other literal kinds are returned
	 * as their getLiteralValue result.
	 */
	Object[] getProjectedLiterals() {

		List<Object> literals = new LinkedList<>();

		// Literal columns exist only in an explicit column list, so a star projection yields an
		// empty array.
		if ( ! this.projectAllColumns ) {
			for ( BoundedColumn bc : this.boundedColumns ) {
				if ( bc.getColumnIdentifier().isLiteral() ) {
					LiteralValue literal = bc.getColumnIdentifier().getLiteral();

					if ( literal instanceof LongLiteralValue ) {
						literals.add( Long.valueOf( ((LongLiteralValue)literal).getLongValue() ) );
					} else if ( literal instanceof DoubleLiteralValue ) {
						literals.add( Double.valueOf( ((DoubleLiteralValue)literal).getDoubleValue() ) );
					} else if ( literal instanceof DateLiteralValue ) {
						literals.add( Date.valueOf( ((DateLiteralValue)literal).getDateValue() ) );
					} else {
						literals.add( literal.getLiteralValue() );
					}
				}
			}
		}

		return literals.toArray( new Object[ 0 ] );
	}

	/**
	 * Zero-based positions of the literal columns among all bound columns, matching
	 * getProjectedLiterals entry for entry. For select a, 5, b, 'x' the bound columns sit at 0 to
	 * 3 and the result is [1, 3].
	 */
	int[] getProjectedLiteralsOrdinalPositions() {
		List<Integer> ordinalsOfLiterals = new LinkedList<>();

		if ( ! this.projectAllColumns ) {
			int ordinal = 0;

			for ( BoundedColumn bc : this.boundedColumns ) {
				if ( bc.getColumnIdentifier().isLiteral() ) {
					ordinalsOfLiterals.add( Integer.valueOf(ordinal) );
				}
				
				// Counts every bound column, not only literals, so each position refers to the
				// full projection.
				ordinal++;
			}
		}

		return ordinalsOfLiterals.stream().mapToInt( ordinalsOfLiteral -> ordinalsOfLiteral.intValue() ).toArray();
	}

	Map<String, BoundedTable> getBoundedTables() {
		return this.boundedTables;
	}

	/**
	 * Needs validateTables to have set schema; if it never ran or stopped before finding the
	 * schema, this throws NullPointerException.
	 */
	List<String> getCommonColumns() {
		return this.schema.getResultColumns();
	}

	Map<String, String> getTreatColumnsAs() {
		// Only the historical schema renames columns. Any other schema returns null rather than an
		// empty map, so callers must check for null, and schema must already be set.
		if ( Schema.Name.HISTORICAL.value().compareToIgnoreCase(this.schema.getName().value()) == 0 ) {
			return TREAT_COLUMN_AS_MAP;
		}

		return null;
	}

	List<String> getIgnoredFilterIdentifiers() {
		return IGNORED_FILTER_IDENTIFIERS;
	}

	List<String> getURIs() {
		return this.uris;
	}

	List<String> getPostalCodes() {
		return this.postalKeyValues;
	}

	List<LocalDate> getDateValues() {
		return this.dateValues;
	}

	/**
	 * With no root filter every row passes. Otherwise the evaluator visits the expression tree and
	 * its boolean result is returned unchanged.
	 */
	boolean evaluateFilterExpression( FilterConditionEvaluator evaluator ) {
		if ( null == this.rootFilterExpression ) {
			return true;
		}

		return this.rootFilterExpression.accept(evaluator);
	}

	// *** CTE expression related methods *************************************************

	@Override
	public void exitCte( CteContext ctx ) {
		// Get the Filter Expression and process it
		this.rootFilterExpression = this.nodes2FilterExpressions.get( ctx.getChild(5) );

		// Child 5 of the cte rule is its filter part and child 3 is its tables part. The root
		// filter is read before any check, so evaluation still works when validation stops. Each
		// phase below needs the previous one: tables set catalog, schema, boundedTables,
		// globalColumns and columnsInScope; columns and filters bind against those; value ranges
		// feed constructURIs. Any syntax error therefore blocks every phase.
		LOGGER.info( "QueryId: {} - Root filter expression: {}", this.queryId, ( this.rootFilterExpression == null ) ? null : this.rootFilterExpression.toString() );

		if ( this.errors.isEmpty() ) {
			LOGGER.info( "QueryId: {} - No syntax errors detected. Perform validation for tables.", this.queryId );

			// Process tables to get the catalog, schema and relevant columns information
			validateTables( (Tables_expressionContext)ctx.getChild(3) );
		}

		if ( this.errors.isEmpty() ) {
			LOGGER.info( "QueryId: {} - No semantic errors detected for tables. Perform validation for columns.", this.queryId );

			// Validate columns
			validateColumns();
		}

		if ( this.errors.isEmpty() ) {
			LOGGER.info( "QueryId: {} - No semantic errors detected for columns. Perform validation for join identifiers.", this.queryId );

			// Validate join identifiers
			validateJoinIdentifiers();
		}

		if ( this.errors.isEmpty() ) {
			LOGGER.info( "QueryId: {} - No semantic errors detected for join identifiers. Perform validation for filter identifiers.", this.queryId );

			// Validate filter identifiers
			validateFilterIdentifiers();
		}

		// Get relevant global columns values for address and URI construction purposes
		if ( this.errors.isEmpty() && ( Schema.Name.HISTORICAL == this.schema.getName() || Schema.Name.FORECAST == this.schema.getName() ) ) {
			// The error check sits first in the condition, so schema is never read when
			// validateTables did not run or failed. Schemas other than historical and forecast
			// skip this step, and constructURIs builds their URIs without postal key, date, units
			// or language values.
			LOGGER.info( "QueryId: {} - No semantic errors detected for filter identifiers. Extract value ranges for global columns.", this.queryId );

			this.generateValueRanges(ctx);
		}

		if ( this.errors.isEmpty() ) {
			LOGGER.info( "QueryId: {} - No errors detected for value ranges. Construct URIs.", this.queryId );

			// Errors from generateValueRanges also stop here, so uris stays empty for any query
			// that failed.
			this.constructURIs();
			
			LOGGER.info( "QueryId: {} - URIs: {}", this.queryId, this.uris );
		}
	}

	// *** Filter expression related methods *************************************************

	@Override
	public void exitFilters_expression( Filters_expressionContext ctx ) {
		// Children alternate between expression, logical-operator rule and expression. The result
		// is one flat ComplexFilterExpression that lists them in order, with each operator as a
		// conjunction or disjunction entry. For a = 1 AND b = 2 OR c = 3 the list is [a = 1, AND,
		// b = 2, OR, c = 3], and this handler does no grouping by precedence. If any operand
		// expression is missing, nothing is stored for this node.
		int idx = 0;

		// Get the first filter expression
		FilterExpression filterExpression = nodes2FilterExpressions.get( ctx.getChild(idx) );
		if ( null == filterExpression ) return;

		ComplexFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.complexFilterExpressionFactory();
		filterExpressionBuilder.addFilterExpression(filterExpression);

		// Process the rest
		for ( 
			idx = idx + 1; 
			null != ctx.getChild(idx) && ctx.getChild(idx).getChild(0) instanceof TerminalNode; 
			idx = idx + 1
		) {
			// Get the logical operator
			if ( LogicalOperator.AND.getType() == ( (TerminalNode)ctx.getChild(idx).getChild(0) ).getSymbol().getType() ) {
				// An operator child is recognised by its first child being a token. That token's
				// type is compared with the AND type, and any other operator becomes a
				// disjunction.
				ConjunctionFilterExpression.Builder conjunctionFilterExpression = TWCSQLParserEntitiesFactory.conjunctionFilterExpressionFactory();
				
				conjunctionFilterExpression.setContext(ctx.getChild(idx));
				filterExpressionBuilder.addFilterExpression(conjunctionFilterExpression.build());
			} else {
				DisjunctionFilterExpression.Builder disjunctionFilterExpression = TWCSQLParserEntitiesFactory.disjunctionFilterExpressionFactory();

				disjunctionFilterExpression.setContext(ctx.getChild(idx));
				filterExpressionBuilder.addFilterExpression(disjunctionFilterExpression.build());
			}

			// Get the next filter expression
			filterExpression = nodes2FilterExpressions.get( ctx.getChild(idx + 1) );
			// Returning here leaves no entry for ctx, so the parent, and in the end
			// rootFilterExpression, stays unset instead of holding a partial expression.
			if ( null == filterExpression ) return;

			// Moves past the operand just added; the loop step then moves on to the next operator.
			idx = idx + 1;

			// Add the next filter expression
			filterExpressionBuilder.addFilterExpression(filterExpression);
		}

		// Set the context and store the result
		filterExpressionBuilder.setContext(ctx);
		this.nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * Builds nothing new: the child's expression object is registered again under this node so
	 * that the parent finds it by its own child. One expression can therefore appear several times
	 * among the map's values.
	 */
	@Override
	public void exitFilterExpression( FilterExpressionContext ctx ) {
		FilterExpression filterExpression = nodes2FilterExpressions.get( ctx.getChild(0) );
		if ( null == filterExpression ) return;

		nodes2FilterExpressions.put(ctx, filterExpression);
	}

	/**
	 * Child 0 is the negation keyword and child 1 is the negated expression.
	 */
	@Override
	public void exitNegatedFilterExpression( NegatedFilterExpressionContext ctx ) {
		FilterExpression filterExpression = nodes2FilterExpressions.get( ctx.getChild(1) );
		if ( null == filterExpression ) return;

		NegationFilterExpression.Builder negationFilterExpressionBuilder = TWCSQLParserEntitiesFactory.negationFilterExpressionFactory();

		negationFilterExpressionBuilder.setFilterExpression(filterExpression);
		negationFilterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put(ctx, negationFilterExpressionBuilder.build());
	}

	/**
	 * Child 1 is the expression inside the parentheses. Wrapping it in a single-entry complex
	 * expression keeps it as one unit within the parent's flat list.
	 */
	@Override
	public void exitNestedFilterExpression( NestedFilterExpressionContext ctx ) {
		FilterExpression filterExpression = nodes2FilterExpressions.get( ctx.getChild(1) );
		if ( null == filterExpression ) return;

		ComplexFilterExpression.Builder complexFilterExpressionBuilder = TWCSQLParserEntitiesFactory.complexFilterExpressionFactory();

		complexFilterExpressionBuilder.addFilterExpression(filterExpression);
		complexFilterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put(ctx, complexFilterExpressionBuilder.build());
	}

	/**
	 * Children are operand, BETWEEN, low bound, AND, high bound. The bounds must be in order:
	 * BETWEEN 5 AND 5 is accepted, while BETWEEN 10 AND 5 becomes a semantic error. Any missing
	 * part leaves this node without an expression.
	 */
	@Override
	public void exitFilterBetweenExpression( FilterBetweenExpressionContext ctx ) {
		// Get filter operand
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );
		// Get first value
		LiteralValue literalValue1 = literals2Values.get( ctx.getChild(2) );
		// Get second value
		LiteralValue literalValue2 = literals2Values.get( ctx.getChild(4) );

		if ( null == filterOperand ) return;
		if ( null == literalValue1 ) return;
		if ( null == literalValue2 ) return;

		// An exception thrown by compareTo lands in the same catch as an out-of-order pair, so
		// both produce the BETWEEN error.
		try {
			// Validate that first value is less than or equal to second value
			if ( literalValue1.compareTo(literalValue2) <= 0 ) {
				// Proceed with Filter expression building
				UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
				filterExpressionBuilder.setFilterOperand(filterOperand);
				filterExpressionBuilder.addValue(literalValue1);
				filterExpressionBuilder.addValue(literalValue2);
				filterExpressionBuilder.setFilterOperator(ComparisonOperator.BETWEEN);
				filterExpressionBuilder.setContext(ctx);
	
				nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
			} else {
				throw new IllegalArgumentException();
			}
		} catch ( Exception e ) {
			String msg = String.format( BETWEEN_OPERATOR_ERROR_FORMATTER, literalValue1, literalValue2 );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Children are operand, IN, open parenthesis, then literals separated by commas up to the
	 * closing parenthesis. For IN (1, 2, 3) the literals sit at 3, 5 and 7: the loop starts at the
	 * comma at 4, reads 5, steps to the comma at 6, reads 7, and stops at the parenthesis at 8.
	 */
	@Override
	public void exitFilterInExpression( FilterInExpressionContext ctx ) {
		// Get filter operand
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );
		// Get value list
		LiteralValue literalValue = literals2Values.get( ctx.getChild(3) );

		if ( null == filterOperand ) return;
		if ( null == literalValue ) return;

		// Proceed with Filter expression building
		UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
		filterExpressionBuilder.setFilterOperand(filterOperand);
		filterExpressionBuilder.addValue(literalValue);

		int idx = 4;
		for ( ParseTree currentChild = ctx.getChild(idx); null != currentChild && AbstractFilterExpression.CLOSE_PARENTHESIS_STR.compareTo(currentChild.getText()) != 0; currentChild = ctx.getChild(idx) ) {
			// Skip the comma
			idx = idx + 1;

			// Get the next literal value
			literalValue = literals2Values.get( ctx.getChild(idx) );
			// A value that failed to build drops the whole IN expression instead of building it
			// with fewer values.
			if ( null == literalValue ) return;

			filterExpressionBuilder.addValue(literalValue);

			// Move to the next token
			idx = idx + 1;
		}

		filterExpressionBuilder.setContext(ctx);
		filterExpressionBuilder.setFilterOperator(ComparisonOperator.IN);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * Shape is column, operator, literal. The operator is a rule whose first child is the token;
	 * its type is matched against the ComparisonOperator types, and an unknown type builds
	 * nothing.
	 */
	@Override
	public void exitFilterPredicateUnaryComparisonExpression( FilterPredicateUnaryComparisonExpressionContext ctx ) {
		// Get filter operand
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );
		// Get second value
		LiteralValue literalValue = literals2Values.get( ctx.getChild(2) );

		if ( null == filterOperand ) return;
		if ( null == literalValue ) return;
		if ( null == ctx.getChild(1) ) return;
		if ( ! ( ctx.getChild(1).getChild(0) instanceof TerminalNode ) ) return;

		// Proceed with Filter expression building
		UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
		filterExpressionBuilder.setFilterOperand(filterOperand);
		filterExpressionBuilder.addValue(literalValue);

		int operatorType = ((TerminalNode)ctx.getChild(1).getChild(0)).getSymbol().getType();

		// Equal
		if ( ComparisonOperator.EQUAL.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.EQUAL);
		} 
		// Not Equal
		else if ( ComparisonOperator.NE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.NE);
		}
		// Greater than
		else if ( ComparisonOperator.GT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GT);
		} 
		// Greater than or equal
		else if ( ComparisonOperator.GTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GTE);
		}
		// Lesser than
		else if ( ComparisonOperator.LT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LT);
		}
		// Lesser than or equal
		else if ( ComparisonOperator.LTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LTE);
		}
		// Unexpected operator
		else {
			return;
		}

		filterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * Same as the column-first form, with the literal at child 0 and the column at child 2. The
	 * operator token is recorded as written, so 5 < x is stored as operand x, operator LT, value
	 * 5.
	 */
	@Override
	public void exitPredicateFilterUnaryComparisonExpression( PredicateFilterUnaryComparisonExpressionContext ctx ) {
		// Get filter operand
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(2) );
		// Get second value
		LiteralValue literalValue = literals2Values.get( ctx.getChild(0) );

		if ( null == filterOperand ) return;
		if ( null == literalValue ) return;
		if ( null == ctx.getChild(1) ) return;
		if ( ! ( ctx.getChild(1).getChild(0) instanceof TerminalNode ) ) return;

		// Proceed with Filter expression building
		UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
		filterExpressionBuilder.setFilterOperand(filterOperand);
		filterExpressionBuilder.addValue(literalValue);

		int operatorType = ((TerminalNode)ctx.getChild(1).getChild(0)).getSymbol().getType();

		// Equal
		if ( ComparisonOperator.EQUAL.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.EQUAL);
		} 
		// Not Equal
		else if ( ComparisonOperator.NE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.NE);
		}
		// Greater than
		else if ( ComparisonOperator.GT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GT);
		} 
		// Greater than or equal
		else if ( ComparisonOperator.GTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GTE);
		}
		// Lesser than
		else if ( ComparisonOperator.LT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LT);
		}
		// Lesser than or equal
		else if ( ComparisonOperator.LTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LTE);
		}
		// Unexpected operator
		else {
			return;
		}

		filterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * IS NULL becomes an equality against a null literal, so later code handles it like any other
	 * comparison. The null literal takes the NULL token as its context.
	 */
	@Override
	public void exitFilterIsNullExpression( FilterIsNullExpressionContext ctx ) {
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );

		if ( null == filterOperand ) return;

		// Prepare null literal value
		NullLiteralValue.Builder literalValueBuilder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
		literalValueBuilder.setContext(ctx.NULL());

		// Proceed with Filter expression building
		UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
		filterExpressionBuilder.setFilterOperand(filterOperand);
		filterExpressionBuilder.addValue(literalValueBuilder.build());
		filterExpressionBuilder.setFilterOperator(ComparisonOperator.EQUAL);
		filterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * IS NOT NULL is built the same way, with NE instead of EQUAL.
	 */
	@Override
	public void exitFilterIsNotNullExpression( FilterIsNotNullExpressionContext ctx ) {
		FilterIdentifierEntity filterOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );

		if ( null == filterOperand ) return;

		// Prepare null literal value
		NullLiteralValue.Builder literalValueBuilder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
		literalValueBuilder.setContext(ctx.NULL());

		// Proceed with Filter expression building
		UnaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.unaryFilterExpressionFactory();
		filterExpressionBuilder.setFilterOperand(filterOperand);
		filterExpressionBuilder.addValue(literalValueBuilder.build());
		filterExpressionBuilder.setFilterOperator(ComparisonOperator.NE);
		filterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * Compares two columns instead of a column and a literal. validateFilterIdentifiers later
	 * requires the two columns to have equal data types.
	 */
	@Override
	public void exitFilterBinaryExpression( FilterBinaryExpressionContext ctx ) {
		// Get left and right operands
		FilterIdentifierEntity leftOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );
		FilterIdentifierEntity rightOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(2) );

		if ( null == leftOperand ) return;
		if ( null == rightOperand ) return;
		if ( null == ctx.getChild(1) ) return;
		if ( ! ( ctx.getChild(1).getChild(0) instanceof TerminalNode ) ) return;

		// Proceed with Filter expression building
		BinaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.binaryFilterExpressionFactory();
		filterExpressionBuilder.setLeftOperand(leftOperand);
		filterExpressionBuilder.setRightOperand(rightOperand);

		int operatorType = ((TerminalNode)ctx.getChild(1).getChild(0)).getSymbol().getType();

		// Equal
		if ( ComparisonOperator.EQUAL.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.EQUAL);
		} 
		// Not Equal
		else if ( ComparisonOperator.NE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.NE);
		}
		// Greater than
		else if ( ComparisonOperator.GT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GT);
		} 
		// Greater than or equal
		else if ( ComparisonOperator.GTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.GTE);
		}
		// Lesser than
		else if ( ComparisonOperator.LT.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LT);
		}
		// Lesser than or equal
		else if ( ComparisonOperator.LTE.getType() == operatorType ) {
			filterExpressionBuilder.setFilterOperator(ComparisonOperator.LTE);
		}
		// Unexpected operator
		else {
			return;
		}

		filterExpressionBuilder.setContext(ctx);

		nodes2FilterExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	/**
	 * Children are left identifier, equals sign, right identifier. The operator is always EQUAL,
	 * and the result goes to nodes2JoinExpressions, outside the filter tree.
	 */
	@Override
	public void exitInner_join_filter_condition( Inner_join_filter_conditionContext ctx ) {
		// Get left and right join expression operands
		FilterIdentifierEntity leftOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(0) );
		FilterIdentifierEntity rightOperand = filterIdentifiers2FilterEntities.get( ctx.getChild(2) );

		if ( null == leftOperand ) return;
		if ( null == rightOperand ) return;

		// Proceed with Filter expression building - Inner join conditions only support equality
		BinaryFilterExpression.Builder filterExpressionBuilder = TWCSQLParserEntitiesFactory.binaryFilterExpressionFactory();
		filterExpressionBuilder.setLeftOperand(leftOperand);
		filterExpressionBuilder.setRightOperand(rightOperand);
		filterExpressionBuilder.setFilterOperator(ComparisonOperator.EQUAL);
		filterExpressionBuilder.setContext(ctx);

		this.nodes2JoinExpressions.put( ctx, filterExpressionBuilder.build() );
	}

	// *** Literal value-related methods *************************************************

	@Override
	public void exitLiteralPredicate( LiteralPredicateContext ctx ) {
		// Forwards the child's literal so the comparison handlers find it under the predicate
		// node. If the child has no value, null is stored, which those handlers treat as missing.
		this.literals2Values.put(ctx, literals2Values.get(ctx.getChild(0)));
	}

	/**
	 * Children are function name, open parenthesis, date argument, comma, offset, close
	 * parenthesis. A NULL date or NULL offset gives a NULL result, and a first argument that is
	 * not a date is an error. Otherwise the offset text is parsed as a BigDecimal and its whole
	 * part is added as years, so 2.9 adds 2. LocalDate.plusYears clamps a leap day to the last day
	 * of February in a non-leap year.
	 */
	@Override
	public void exitAddYearsPredicate( AddYearsPredicateContext ctx ) {
		if ( null == ctx.getChild(2) ) return;
		if ( null == ctx.getChild(4) ) return;

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(ctx.getChild(2).getText()) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(2));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		// A nested date function or date literal has already stored its value under this child,
		// because exit events run children first.
		LiteralValue dateLiteral = this.literals2Values.get( ctx.getChild(2) );
		String literal = ctx.getChild(4).getText();

		// A missing value means the argument itself failed, for example an invalid date literal
		// that has already recorded its own error.
		if ( null == dateLiteral ) return;

		// Check for NULL literal
		if ( dateLiteral.isNullLiteralValue() ) {
			// A NULL produced by a nested date function is passed on unchanged.
			this.literals2Values.put(ctx, dateLiteral);
			return;
		}

		if ( ! ( dateLiteral instanceof DateLiteralValue ) ) {
			String msg = String.format( DATE_CALCULATION_INVALID_DATE_ARG_FORMATTER, ADDYEARS_STR, ctx.getChild(2).getText() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);

			return;
		}

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(literal) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(4));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		LocalDate dateValue = ((DateLiteralValue)dateLiteral).getDateValue();

		String resolvedDateLiteral = null;

		try {
			// new BigDecimal accepts decimal text such as 3 or -1.5. longValue drops the fraction,
			// so -1.5 becomes -1, and for an integer too large for a long it keeps only the low 64
			// bits.
			BigDecimal offsetYearsDec = new BigDecimal( literal );
			long offsetYears = offsetYearsDec.longValue();

			// A sign mismatch means the offset did not fit into a long
			if ( offsetYearsDec.signum() * offsetYears < 0 ) {
				throw new ArithmeticException();
			}

			// plusYears throws DateTimeException when the result falls outside the LocalDate
			// range; the last catch reports that with the exception's message.
			LocalDate resolvedDate = dateValue.plusYears(offsetYears);

			resolvedDateLiteral = resolvedDate.toString();

			// Proceed with date literal building
			DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();
			dateLiteralValueBuilder.setLiteralValue(resolvedDateLiteral);
			dateLiteralValueBuilder.setContext(ctx);

			this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
		} catch ( ArithmeticException ae ) {
			String msg = String.format( DATE_CALCULATION_INVALID_OFFSET_ARG_FORMATTER, ADDYEARS_STR, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeParseException dtpe ) {
			// This catch has to come before the DateTimeException one, because Java rejects a
			// subclass catch placed after a catch of its superclass.
			String msg = String.format( NOT_VALID_DATE_LITERAL_ERROR_FORMATTER, resolvedDateLiteral );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeException dte) {
			String msg = String.format( DATE_CALCULATION_ERROR_FORMATTER, ADDYEARS_STR, dte.getMessage() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Same steps as exitAddYearsPredicate, using plusMonths. A day that does not exist in the
	 * target month is clamped, so the 31st plus one month becomes the last day of a 30-day month.
	 */
	@Override
	public void exitAddMonthsPredicate( AddMonthsPredicateContext ctx ) {
		if ( null == ctx.getChild(2) ) return;
		if ( null == ctx.getChild(4) ) return;

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(ctx.getChild(2).getText()) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(2));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		LiteralValue dateLiteral = this.literals2Values.get( ctx.getChild(2) );
		String literal = ctx.getChild(4).getText();

		if ( null == dateLiteral ) return;

		// Check for NULL literal
		if ( dateLiteral.isNullLiteralValue() ) {
			this.literals2Values.put(ctx, dateLiteral);
			return;
		}

		if ( ! ( dateLiteral instanceof DateLiteralValue ) ) {
			String msg = String.format( DATE_CALCULATION_INVALID_DATE_ARG_FORMATTER, ADDMONTHS_STR, ctx.getChild(2).getText() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);

			return;
		}

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(literal) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(4));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		LocalDate dateValue = ((DateLiteralValue)dateLiteral).getDateValue();

		String resolvedDateLiteral = null;

		try {
			BigDecimal offsetMonthsDec = new BigDecimal( literal );
			long offsetMonths = offsetMonthsDec.longValue();

			// A sign mismatch means the offset did not fit into a long
			if ( offsetMonthsDec.signum() * offsetMonths < 0 ) {
				throw new ArithmeticException();
			}

			LocalDate resolvedDate = dateValue.plusMonths(offsetMonths);

			resolvedDateLiteral = resolvedDate.toString();

			// Proceed with date literal building
			DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();
			dateLiteralValueBuilder.setLiteralValue(resolvedDateLiteral);
			dateLiteralValueBuilder.setContext(ctx);

			this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
		} catch ( ArithmeticException ae ) {
			String msg = String.format( DATE_CALCULATION_INVALID_OFFSET_ARG_FORMATTER, ADDMONTHS_STR, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeParseException dtpe ) {
			String msg = String.format( NOT_VALID_DATE_LITERAL_ERROR_FORMATTER, resolvedDateLiteral );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeException dte) {
			String msg = String.format( DATE_CALCULATION_ERROR_FORMATTER, ADDMONTHS_STR, dte.getMessage() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Same steps again, using plusDays, which does no clamping: the offset simply counts days
	 * across month and year ends.
	 */
	@Override
	public void exitAddDaysPredicate( AddDaysPredicateContext ctx ) {
		if ( null == ctx.getChild(2) ) return;
		if ( null == ctx.getChild(4) ) return;

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(ctx.getChild(2).getText()) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(2));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		LiteralValue dateLiteral = this.literals2Values.get( ctx.getChild(2) );
		String literal = ctx.getChild(4).getText();

		if ( null == dateLiteral ) return;

		// Check for NULL literal
		if ( dateLiteral.isNullLiteralValue() ) {
			this.literals2Values.put(ctx, dateLiteral);
			return;
		}

		if ( ! ( dateLiteral instanceof DateLiteralValue ) ) {
			String msg = String.format( DATE_CALCULATION_INVALID_DATE_ARG_FORMATTER, ADDDAYS_STR, ctx.getChild(2).getText() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);

			return;
		}

		// Check for NULL literal
		if ( NULL_STR.compareToIgnoreCase(literal) == 0 ) {
			NullLiteralValue.Builder builder = TWCSQLParserEntitiesFactory.nullLiteralFactory();
			
			builder.setContext(ctx.getChild(4));
			this.literals2Values.put(ctx, builder.build());
			return;
		}

		LocalDate dateValue = ((DateLiteralValue)dateLiteral).getDateValue();

		String resolvedDateLiteral = null;

		try {
			BigDecimal offsetDaysDec = new BigDecimal( literal );
			long offsetDays = offsetDaysDec.longValue();

			// A sign mismatch means the offset did not fit into a long
			if ( offsetDaysDec.signum() * offsetDays < 0 ) {
				throw new ArithmeticException();
			}

			LocalDate resolvedDate = dateValue.plusDays(offsetDays);

			resolvedDateLiteral = resolvedDate.toString();

			// Proceed with date literal building
			DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();
			dateLiteralValueBuilder.setLiteralValue(resolvedDateLiteral);
			dateLiteralValueBuilder.setContext(ctx);

			this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
		} catch ( ArithmeticException ae ) {
			String msg = String.format( DATE_CALCULATION_INVALID_OFFSET_ARG_FORMATTER, ADDDAYS_STR, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeParseException dtpe ) {
			String msg = String.format( NOT_VALID_DATE_LITERAL_ERROR_FORMATTER, resolvedDateLiteral );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		} catch ( DateTimeException dte) {
			String msg = String.format( DATE_CALCULATION_ERROR_FORMATTER, ADDDAYS_STR, dte.getMessage() );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	// *** Filter-identifier-related methods *************************************************

	@Override
	public void exitSchemaTableFilterIdentifier( SchemaTableFilterIdentifierContext ctx ) {
		// Schema and table sit inside wrapper rules at children 0 and 2, so their identifier node
		// is one level down, while the column identifier at child 4 is a direct child. If any part
		// is missing, nothing is built.
		if ( null == ctx.getChild(0) ) return;
		if ( null == ctx.getChild(2) ) return;
		if ( null == ctx.getChild(4) ) return;

		String theSchema = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String table = this.identifiers2Values.get( ctx.getChild(2).getChild(0) );
		String column = this.identifiers2Values.get( ctx.getChild(4) );

		if ( null == theSchema ) return;
		if ( null == table ) return;
		if ( null == column ) return;

		FilterIdentifierEntity.Builder filterBuilder = TWCSQLParserEntitiesFactory.filterIdentifierFactory();

		filterBuilder.setSchema(theSchema);
		filterBuilder.setTable(table);
		filterBuilder.setColumnName(column);
		filterBuilder.setContext(ctx);

		this.filterIdentifiers2FilterEntities.put(ctx, filterBuilder.build());
	}

	/**
	 * The table part may be an alias or a table name. It is matched later against the
	 * boundedTables keys exactly as written.
	 */
	@Override
	public void exitTableFilterIdentifier( TableFilterIdentifierContext ctx ) {
		if ( null == ctx.getChild(0) ) return;
		if ( null == ctx.getChild(2) ) return;

		String table = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String column = this.identifiers2Values.get( ctx.getChild(2) );

		if ( null == table ) return;
		if ( null == column ) return;

		FilterIdentifierEntity.Builder filterBuilder = TWCSQLParserEntitiesFactory.filterIdentifierFactory();

		filterBuilder.setTable(table);
		filterBuilder.setColumnName(column);
		filterBuilder.setContext(ctx);

		this.filterIdentifiers2FilterEntities.put(ctx, filterBuilder.build());
	}

	/**
	 * An unqualified column: schema and table stay empty, so validation binds it by name through
	 * the global columns or columnsInScope.
	 */
	@Override
	public void exitFilterIdentifier( FilterIdentifierContext ctx ) {
		String column = this.identifiers2Values.get( ctx.getChild(0) );

		if ( null == column ) return;

		FilterIdentifierEntity.Builder filterBuilder = TWCSQLParserEntitiesFactory.filterIdentifierFactory();

		filterBuilder.setColumnName(column);
		filterBuilder.setContext(ctx);

		this.filterIdentifiers2FilterEntities.put(ctx, filterBuilder.build());
	}

	// *** Join expression-related methods ********************************************************************

	@Override
	public void exitInner_join_identifier( Inner_join_identifierContext ctx ) {
		// Same shape as a table-qualified filter identifier. It is stored in the same map because
		// the inner-join handler reads its operands from there.
		if ( null == ctx.getChild(0) ) return;
		if ( null == ctx.getChild(2) ) return;

		String table = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String column = this.identifiers2Values.get( ctx.getChild(2) );

		if ( null == table ) return;
		if ( null == column ) return;

		FilterIdentifierEntity.Builder filterBuilder = TWCSQLParserEntitiesFactory.filterIdentifierFactory();

		filterBuilder.setTable(table);
		filterBuilder.setColumnName(column);
		filterBuilder.setContext(ctx);

		this.filterIdentifiers2FilterEntities.put(ctx, filterBuilder.build());
	}

	// *** Table-related methods *************************************************

	@Override
	public void exitCatalogSchemaTableIdentifier( CatalogSchemaTableIdentifierContext ctx ) {
		// A sixth child is the alias rule; with five children there is no alias, and boundedTables
		// keys the table by its name. A missing child 4 gives a null lookup, because HashMap
		// accepts a null key, and stops here like the other checks.
		if ( null == ctx.getChild(0) ) return;
		if ( null == ctx.getChild(2) ) return;

		String catalog = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String schema = this.identifiers2Values.get( ctx.getChild(2).getChild(0) );
		String table = this.identifiers2Values.get( ctx.getChild(4) );

		if ( null == catalog ) return;
		if ( null == schema ) return;
		if ( null == table ) return;

		TableIdentifierEntity.Builder tableBuilder = TWCSQLParserEntitiesFactory.tableIdentifierFactory();

		tableBuilder.setCatalog(catalog);
		tableBuilder.setSchema(schema);
		tableBuilder.setTableName(table);
		if ( 6 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(5).getChild(0) ) ) {
			tableBuilder.setTableAlias( this.identifiers2Values.get( ctx.getChild(5).getChild(0) ) );
		}
		tableBuilder.setContext(ctx);

		this.tables.add( tableBuilder.build() );
	}

	/**
	 * Three children form schema, dot, table, and a fourth is the alias. Catalog stays empty, so
	 * validateTables uses the default catalog.
	 */
	@Override 
	public void exitSchemaTableIdentifier( SchemaTableIdentifierContext ctx ) {
		if ( null == ctx.getChild(0) ) return;

		String schema = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String table = this.identifiers2Values.get( ctx.getChild(2) );

		if ( null == schema ) return;
		if ( null == table ) return;

		TableIdentifierEntity.Builder tableBuilder = TWCSQLParserEntitiesFactory.tableIdentifierFactory();

		tableBuilder.setSchema(schema);
		tableBuilder.setTableName(table);
		if ( 4 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(3).getChild(0) ) ) {
			tableBuilder.setTableAlias( this.identifiers2Values.get( ctx.getChild(3).getChild(0) ) );
		}
		tableBuilder.setContext(ctx);

		this.tables.add( tableBuilder.build() );
	}

	/**
	 * A bare table name, with an alias when a second child exists. Catalog and schema fall back to
	 * the defaults.
	 */
	@Override
	public void exitTableIdentifier( TableIdentifierContext ctx ) {
		String table = this.identifiers2Values.get( ctx.getChild(0) );

		if ( null == table ) return;

		TableIdentifierEntity.Builder tableBuilder = TWCSQLParserEntitiesFactory.tableIdentifierFactory();

		tableBuilder.setTableName(table);
		if ( 2 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(1).getChild(0) ) ) {
			tableBuilder.setTableAlias( this.identifiers2Values.get( ctx.getChild(1).getChild(0) ) );
		}
		tableBuilder.setContext(ctx);

		this.tables.add( tableBuilder.build() );
	}

	// *** Columns-related methods *************************************************

	@Override
	public void exitColumnStarIdentifier( TWCSQLParser.ColumnStarIdentifierContext ctx ) {
		// The star becomes its own entry in the column list. validateColumns treats the query as a
		// star projection only when the star is the single entry.
		ColumnStarIdentifierEntity.Builder columnBuilder = TWCSQLParserEntitiesFactory.columnStarIdentifierFactory();
		columnBuilder.setContext(ctx);

		this.columns.add( columnBuilder.build() );
	}

	/**
	 * A literal column gets a generated name from its position in the list, counted from one and
	 * including the star and other columns, so in select a, b, 5 the literal is named literal_3.
	 * With three children an alias follows at child 2.
	 */
	@Override
	public void exitColumnLiteral( ColumnLiteralContext ctx ) {
		LiteralValue literal = this.literals2Values.get( ctx.getChild(0) );

		if ( null == literal ) return;

		ColumnIdentifierEntity.Builder columnBuilder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();

		columnBuilder.setColumnName("literal_" + (this.columns.size() + 1));
		if ( 3 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(2).getChild(0) ) ) {
			columnBuilder.setColumnAlias( this.identifiers2Values.get( ctx.getChild(2).getChild(0) ) );
		}
		columnBuilder.setLiteralValue(literal);
		columnBuilder.setContext(ctx);

		this.columns.add( columnBuilder.build() );
	}

	/**
	 * Five children form schema.table.column; seven children mean an alias rule follows at index
	 * 6.
	 */
	@Override
	public void exitSchemaTableColumnIdentifier( SchemaTableColumnIdentifierContext ctx ) {
		if ( null == ctx.getChild(0) ) return;
		if ( null == ctx.getChild(2) ) return;

		String schema = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String table = this.identifiers2Values.get( ctx.getChild(2).getChild(0) );
		String column = this.identifiers2Values.get( ctx.getChild(4) );

		if ( null == schema ) return;
		if ( null == table ) return;
		if ( null == column ) return;

		ColumnIdentifierEntity.Builder columnBuilder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();

		columnBuilder.setSchema(schema);
		columnBuilder.setTable(table);
		columnBuilder.setColumnName(column);
		if ( 7 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(6).getChild(0) ) ) {
			columnBuilder.setColumnAlias( this.identifiers2Values.get( ctx.getChild(6).getChild(0) ) );
		}
		columnBuilder.setContext(ctx);

		this.columns.add( columnBuilder.build() );
	}

	/**
	 * Three children form table.column, and five add an alias at index 4. The table part is later
	 * looked up as either an alias or a name.
	 */
	@Override 
	public void exitTableColumnIdentifier( TableColumnIdentifierContext ctx ) {
		if ( null == ctx.getChild(0) ) return;

		String table = this.identifiers2Values.get( ctx.getChild(0).getChild(0) );
		String column = this.identifiers2Values.get( ctx.getChild(2) );

		if ( null == table ) return;
		if ( null == column ) return;

		ColumnIdentifierEntity.Builder columnBuilder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();

		columnBuilder.setTable(table);
		columnBuilder.setColumnName(column);
		if ( 5 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(4).getChild(0) ) ) {
			columnBuilder.setColumnAlias( this.identifiers2Values.get( ctx.getChild(4).getChild(0) ) );
		}
		columnBuilder.setContext(ctx);

		this.columns.add( columnBuilder.build() );
	}

	/**
	 * A bare column name, resolved later by name through columnsInScope. Three children add an
	 * alias at index 2.
	 */
	@Override
	public void exitColumnIdentifier( ColumnIdentifierContext ctx ) {
		String column = this.identifiers2Values.get( ctx.getChild(0) );
		
		if ( null == column ) return;

		ColumnIdentifierEntity.Builder columnBuilder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();

		columnBuilder.setColumnName(column);
		if ( 3 == ctx.getChildCount() && null != this.identifiers2Values.get( ctx.getChild(2).getChild(0) ) ) {
			columnBuilder.setColumnAlias( this.identifiers2Values.get( ctx.getChild(2).getChild(0) ) );
		}
		columnBuilder.setContext(ctx);

		this.columns.add( columnBuilder.build() );
	}

	// *** Identifier-related methods *************************************************

	@Override
	public void exitDelimitedIdentifier( DelimitedIdentifierContext ctx ) {
		// Keeps the exact text minus the first and last character, so the case is preserved and
		// the inner characters are kept as they are.
		String delimitedValue = ctx.getText();

		this.identifiers2Values.put(ctx, delimitedValue.substring(1, delimitedValue.length() - 1));
	}

	@Override
	public void exitRegularIdentifier( RegularIdentifierContext ctx ) {
		// Keeps the source text and its case. Columns, catalogs and schemas are later compared
		// ignoring case, but boundedTables keys use the text as written.
		this.identifiers2Values.put(ctx, ctx.getText());
	}

	// *** Literal-related methods *************************************************

	@Override
	public void exitIntegerLiteral( IntegerLiteralContext ctx ) {
		// If build throws, a semantic error records the raw text and no value is stored, so the
		// enclosing predicate builds nothing.
		String literal = ctx.getText();
		LongLiteralValue.Builder literalValueBuilder = TWCSQLParserEntitiesFactory.longLiteralFactory();

		literalValueBuilder.setLiteralValue(literal);
		literalValueBuilder.setContext(ctx);

		try {
			this.literals2Values.put( ctx, literalValueBuilder.build() );
		} catch ( Exception e ) {
			String msg = String.format( NOT_VALID_INTEGER_LITERAL_ERROR_FORMATTER, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Fixed-point text gets the same handling, built as a double literal.
	 */
	@Override
	public void exitFixedPointLiteral( FixedPointLiteralContext ctx ) {
		String literal = ctx.getText();
		DoubleLiteralValue.Builder literalValueBuilder = TWCSQLParserEntitiesFactory.doubleLiteralFactory();

		literalValueBuilder.setLiteralValue(literal);
		literalValueBuilder.setContext(ctx);

		try {
			this.literals2Values.put( ctx, literalValueBuilder.build() );
		} catch ( Exception e ) {
			String msg = String.format( NOT_VALID_DOUBLE_LITERAL_ERROR_FORMATTER, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Only the enclosing quote characters are removed, so 'abc' becomes abc. Building is not
	 * wrapped in a try here, so this handler records no error.
	 */
	@Override
	public void exitStringLiteral( StringLiteralContext ctx ) {
		String literal = ctx.getText();
		StringLiteralValue.Builder literalValueBuilder = TWCSQLParserEntitiesFactory.stringLiteralFactory();

		literalValueBuilder.setLiteralValue(literal.substring(1, literal.length() - 1));
		literalValueBuilder.setContext(ctx);

		this.literals2Values.put( ctx, literalValueBuilder.build() );
	}

	/**
	 * The whole node text is the date value. A value the builder rejects becomes a semantic error
	 * and leaves no entry.
	 */
	@Override
	public void exitDateLiteral( DateLiteralContext ctx ) {
		String literal = ctx.getText();
		DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();

		dateLiteralValueBuilder.setLiteralValue(literal);
		dateLiteralValueBuilder.setContext(ctx);

		try {
			this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
		} catch ( Exception e ) {
			String msg = String.format( NOT_VALID_DATE_LITERAL_ERROR_FORMATTER, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Child 1 holds the quoted text. Its quotes are removed before building, while the error
	 * message shows it with the quotes.
	 */
	@Override 
	public void exitDateStringLiteral( DateStringLiteralContext ctx ) {
		String literal = ctx.getChild(1).getText();
		DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();

		dateLiteralValueBuilder.setLiteralValue(literal.substring(1, literal.length() - 1));
		dateLiteralValueBuilder.setContext(ctx);

		try {
			this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
		} catch ( Exception e ) {
			String msg = String.format( NOT_VALID_DATE_LITERAL_ERROR_FORMATTER, literal );
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(), msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}
	}

	/**
	 * Every CURRENT_DATE in the query resolves to the same day, the one captured by the
	 * constructor, written in ISO text form.
	 */
	@Override
	public void exitCurrentDateLiteral( CurrentDateLiteralContext ctx ) {
		DateLiteralValue.Builder dateLiteralValueBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();

		dateLiteralValueBuilder.setLiteralValue(this.currentDate.toString());
		dateLiteralValueBuilder.setContext(ctx);

		this.literals2Values.put( ctx, dateLiteralValueBuilder.build() );
	}

	// *** ANTLR Error listener methods *************************************************

	@Override
	public void syntaxError(Recognizer<?,?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
		// Syntax errors join the same list as semantic ones, but only when this object is
		// registered as an error listener. With any present, exitCte skips every validation phase,
		// so only parse errors are reported.
		this.errors.add( new SyntaxErrorEntity(this.sql, offendingSymbol, line, charPositionInLine, msg) );
	}

	/**
	 * Ambiguity, full-context and context-sensitivity reports are diagnostics rather than
	 * failures, so they add no error.
	 */
	@Override
	public void reportAmbiguity(Parser recognizer, DFA dfa, int startIndex, int stopIndex, boolean exact, BitSet ambigAlts, ATNConfigSet configs) {}

	@Override
	public void reportAttemptingFullContext(Parser recognizer, DFA dfa, int startIndex, int stopIndex, BitSet conflictingAlts, ATNConfigSet configs) {}

	@Override
	public void reportContextSensitivity(Parser recognizer, DFA dfa, int startIndex, int stopIndex, int prediction, ATNConfigSet configs) {}

	// *** Private methods *************************************************

	/**
	 * Process the <code>tables_expression</code> node for detecting the target <code>Catalog</code>, 
	 * <code>Schema</code> and <code>Table</code>
	 * 
	 * @param tablesExpressionCtx The <code>ParserRuleContext</code> encapsulating information about the parsed <code>tables_expression</code> node
	 */
	private void validateTables( Tables_expressionContext tablesExpressionCtx ) {
		// Gather all Catalog names (upper-cased) specified by the given SQL statement
		Set<String> detectedCatalogs = tables
				.stream()
				.map( t -> {
					// An unqualified table counts as the default catalog. Qualified names are
					// upper-cased, so case differences alone do not count as different catalogs.
					if ( t.getCatalog().isEmpty() ) {
						return this.catalogDefault;
					}
					return t.getCatalog().toUpperCase();
				})
				.collect(Collectors.toSet());

		// Gather all Schema names (upper-cased) specified by the given SQL statement
		Set<String> detectedSchemas = tables
				.stream()
				.map( t -> {
					// The same rule applies to schemas: a.t1 joined with b.t2 gives {A, B} and
					// fails the single-schema check below.
					if ( t.getSchema().isEmpty() ) {
						return this.schemaDefault;
					}
					return t.getSchema().toUpperCase();
				})
				.collect(Collectors.toSet());

		// All supported Catalog names (upper-cased) for the given TWC server
		Set<String> supportedCatalogs = twcMd.getCatalogs()
								.stream()
								.map( c -> {
									// Names of all catalogs the server metadata lists, upper-cased
									// for comparison.
									return c.getName().value().toUpperCase();
								})
								.collect(Collectors.toSet());

		// All supported Schema names (upper-cased) for the given TWC server
		Set<String> supportedSchemas = twcMd.getCatalogs()
								.stream()
								.map( c -> 
									c.getSchemas()
									 .stream()
									 .map( s -> s.getName().value().toUpperCase() )
									 .collect(Collectors.toSet())
								)
								.reduce(
									( s1, s2 ) -> {
										// Merges the per-catalog sets into one set of every schema
										// name on the server; with no catalogs the result is an
										// empty set.
										s1.addAll(s2);

										return s1;
									}
								).orElse( Collections.emptySet() );

		// Validate that the SQL statement does not query across multiple catalogs
		if ( detectedCatalogs.size() > 1 ) {
			// Cannot join tables from multiple catalogs
			String msg = String.format(MULTI_CATALOG_JOIN_ERROR_FORMATTER,detectedCatalogs);
			// Reported against the whole tables part, since no single table is at fault. For
			// example, x.s.t1 joined with y.s.t2 gives {X, Y}.
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, tablesExpressionCtx.getStart(), tablesExpressionCtx.getStop(),msg); 

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}

		// Validate that the SQL statement does not query across multiple schemas
		if ( detectedSchemas.size() > 1 ) {
			// Cannot join tables from multiple schemas
			String msg = String.format(MULTI_SCHEMA_JOIN_ERROR_FORMATTER,detectedSchemas);
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, tablesExpressionCtx.getStart(), tablesExpressionCtx.getStop(),msg); 

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);
		}

		// Check if there are errors
		if ( ! this.errors.isEmpty() ) return;

		// Remove all supported entries - What remains cannot be bound
		detectedCatalogs.removeAll(supportedCatalogs);

		// Check if there are catalogs that we were not able to bind
		if ( ! detectedCatalogs.isEmpty() ) {
			// Each name left after removing the supported ones is reported once for every table
			// that uses it. Any error here stops binding before the first table is used.
			tables
				.stream()
				.filter( t -> detectedCatalogs.contains(t.getCatalog().toUpperCase()) )
				.forEach( t -> {
					String msg = String.format(CATALOG_BIND_ERROR_FORMATTER,TABLE_STR,t,t.getCatalog());
					ParserRuleContext ctx = (ParserRuleContext)t.getContext();
					SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

					LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

					errors.add(se);
				});
		}

		// Remove all supported entries - What remains cannot be bound
		detectedSchemas.removeAll(supportedSchemas);

		// Check if there are schemas that we were not able to bind
		if ( ! detectedSchemas.isEmpty() ) {
			tables
				.stream()
				.filter( t -> detectedSchemas.contains(t.getSchema().toUpperCase()) )
				.forEach( t -> {
					String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,TABLE_STR,t,t.getSchema());
					ParserRuleContext ctx = (ParserRuleContext)t.getContext();
					SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

					LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

					errors.add(se);
				});
		}

		// Check if there are validation errors
		if ( ! this.errors.isEmpty() ) return;

		// Validate that specified tables exist in the target catalog and schema
		TableIdentifierEntity firstTable = this.tables.get(0);
		// By this point every table shares one catalog and one schema, so the first table stands
		// for all of them.
		String catalogValue = firstTable.getCatalog().isEmpty() ? this.catalogDefault : firstTable.getCatalog().toUpperCase();
		String schemaValue = firstTable.getSchema().isEmpty() ? this.schemaDefault : firstTable.getSchema().toUpperCase();
		Set<String> supportedTables = new HashSet<>();

		// Get the target catalog
		for ( Catalog c : twcMd.getCatalogs() ) {
			// Catalog and schema names match ignoring case. catalog stays set even when its schema
			// is then not found.
			if ( catalogValue.compareToIgnoreCase( c.getName().value() ) != 0 ) continue;

			this.catalog = c;

			// Get the target schema
			for ( Schema s : c.getSchemas() ) {
				if ( schemaValue.compareToIgnoreCase( s.getName().value() ) != 0 ) continue;

				// Register the given schema
				this.schema = s;

				// Get the supported tables for the given schema
				supportedTables.addAll( 
					s.getTables()
					 .stream()
					 .map( t -> t.getName().toUpperCase() )
					 .collect(Collectors.toSet())
				);

				// Break out - We found what we needed
				break;
			}
		}

		// The schema may exist only in a catalog other than the selected one
		if ( null == this.schema ) {
			// The error is tied to the first table, which stands for all tables, and binding stops
			// here.
			String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,TABLE_STR,firstTable,firstTable.getSchema());
			ParserRuleContext firstTableCtx = (ParserRuleContext)firstTable.getContext();
			SemanticErrorEntity se = new SemanticErrorEntity(this.sql, firstTableCtx.getStart(), firstTableCtx.getStop(),msg);

			LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

			errors.add(se);

			return;
		}

		// Gather global columns metadata
		this.globalColumns = this.schema.getGlobalColumns()
									    .stream()
									    .collect( Collectors.toMap( c -> c.getName().toUpperCase(), Function.identity() ) );

		// Check if we support all tables
		this.tables
			.stream()
			.sequential()
			.forEach( t -> {
				// Each table binds to the first metadata table whose name matches ignoring case.
				// The global column map built above keys names in upper case; Collectors.toMap
				// throws IllegalStateException if two names differ only by case.
				if ( supportedTables.contains( t.getTable().toUpperCase() ) ) {
					// Get the corresponding table metadata
					com.ibm.norbevia.jdbc.twc.metadata.generated.Table tableMd = this.schema.getTables()
																				  .stream()
																				  .filter( tMd -> tMd.getName().compareToIgnoreCase(t.getTable()) == 0 )
																				  .collect(Collectors.toList())
																				  .get(0);

					// Index metadata information
					BoundedTable boundedTable = new BoundedTable(t, tableMd);

					// Register the bounded table
					if ( t.getAlias().isEmpty() ) {
						// put returns the entry it replaces, so a non-null result means the key
						// was already taken; the later table still replaces the earlier one in the
						// map.
						boundedTable = this.boundedTables.put(t.getTable(), boundedTable);
					} else {
						boundedTable = this.boundedTables.put(t.getAlias(), boundedTable);
					}

					// Check if there is a duplicate table identifier
					if ( null != boundedTable ) {
						// For example, FROM t, t keys both entries on t and fails here, while FROM
						// t a, t b binds them under a and b.
						String msg = String.format(DUPLICATE_TABLE_IDENTIFIER_ERROR_FORMATTER,t);
						ParserRuleContext ctx = (ParserRuleContext)t.getContext();
						SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

						LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

						errors.add(se);
					}

				} else {
					// Cannot bind table
					String msg = String.format(TABLE_BIND_ERROR_FORMATTER,TABLE_STR,t,t.getTable());
					ParserRuleContext ctx = (ParserRuleContext)t.getContext();
					SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg);

					LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

					errors.add(se);
				}
			});

			// Check if there are validation errors
			if ( ! this.errors.isEmpty() ) return;

			// Scan for projectable column and store them
			for ( BoundedTable boundedTable : this.boundedTables.values() ) {
				// Builds the fallback used for unqualified names: each upper-cased column name
				// maps to its metadata and its table.
				for ( com.ibm.norbevia.jdbc.twc.metadata.generated.Column columnInScope : boundedTable.getTable().getColumns() ) {
					ColumnIdentifierEntity.Builder columnIdentifierBuilder = TWCSQLParserEntitiesFactory.columnIdentifierFactory();

					columnIdentifierBuilder.setColumnName( columnInScope.getName() );
					columnIdentifierBuilder.setContext( boundedTable.getTableIdentifier().getContext() );

					BoundedColumn boundedColumnMd = new BoundedColumn(columnIdentifierBuilder.build(),columnInScope,boundedTable.getTable());

					// putIfAbsent keeps the first table in source order, so a column name shared
					// by two tables binds to the earlier table.
					this.columnsInScope.putIfAbsent( columnInScope.getName().toUpperCase(), boundedColumnMd );
				}
			}

	}

	/**
	 * Process the <code>columns</code> of the target SQL statement targeting the specific <code>Schema</code>
	 * 
	 */
	private void validateColumns() {
		// Check if we propagate all columns - Column list containing only the star token
		if ( this.columns.size() == 1 && this.columns.get(0) instanceof ColumnStarIdentifierEntity ) {
			// No per-column metadata is bound in this case; getBoundedColumns builds the columns
			// from table metadata on demand.
			this.projectAllColumns = true;

			LOGGER.info( "QueryId: {} - Projecting all columns. No individual column validation performed.", this.queryId );

			return;
		}

		// Check if all columns are resolved correctly based on the schema information
		for ( ColumnIdentifierEntity c : this.columns ) {
			// Each entry is handled as a literal, a column qualified with another schema, or a
			// column to bind by table or by name. A failure adds an error, but the loop goes on,
			// so every bad column is reported.
			ParserRuleContext ctx = (ParserRuleContext)c.getContext();

			// Check if it is a literal entity
			if ( c.isLiteral() ) {
				// A literal has no metadata, so a synthetic table with an empty name and a
				// synthetic column give it the same shape as a real column.
				com.ibm.norbevia.jdbc.twc.metadata.generated.Table tableMd = new com.ibm.norbevia.jdbc.twc.metadata.generated.Table();
				tableMd.setName("");

				com.ibm.norbevia.jdbc.twc.metadata.generated.Column columnMd = new com.ibm.norbevia.jdbc.twc.metadata.generated.Column();

				// Set relevant information for the bounded column entity
				columnMd.setName( c.getColumn() );
				columnMd.setDatatype( c.getLiteral().getDataType() );
				columnMd.setIsKey(false);
				columnMd.setNullable( c.getLiteral().isNullLiteralValue() );
				columnMd.setVisible(true);
				// A string literal's precision is its length and its scale is 0, so 'abc' gives 3
				// and 0; other literals get -1 for both.
				columnMd.setPrecision( c.getLiteral() instanceof StringLiteralValue ? c.getLiteral().getLiteralValue().length() : -1 );
				columnMd.setScale( c.getLiteral() instanceof StringLiteralValue ? 0 : -1 );

				BoundedColumn bouldedColumn = new BoundedColumn(c,columnMd,tableMd);

				// Register the BoundedColumn entity
				this.boundedColumns.add(bouldedColumn);
			}
			// Check if the schema information points to the currently selected Schema
			else if ( ! c.getSchema().isEmpty() && c.getSchema().compareToIgnoreCase( this.schema.getName().value() ) != 0 ) { 
				// Unexpected schema
				String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,COLUMN_STR,c,c.getSchema());
				// A schema qualifier is accepted only when it is empty or equal, ignoring case, to
				// the selected schema.
				SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

				LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

				errors.add(se);
			}
			else {
				// Get the relevant tableIdentifier entity
				BoundedTable boundedTable = this.boundedTables.get( c.getTable() );

				// No table is registered under that alias or name, which is the case for
				// unqualified columns. The column is then looked up by name across all bound
				// tables.
				if ( null == boundedTable ) {
					BoundedColumn boundedColumnMd =  this.columnsInScope.get( c.getColumn().toUpperCase() );

					if ( null != boundedColumnMd ) {
						BoundedColumn boundedColumn = new BoundedColumn(c, boundedColumnMd.getColumn(), boundedColumnMd.getTable());

						this.boundedColumns.add(boundedColumn);
					} else {
						// Unexpected table
						String msg = String.format(TABLE_BIND_ERROR_FORMATTER,COLUMN_STR,c,c.getTable());
						SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

						LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

						errors.add(se);
					}
				} else {
					// Check if column is within scope
					List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> columnMdList = boundedTable.getTable()
																									   .getColumns()
																									   .stream()
																									   .filter( cMd -> cMd.getName().compareToIgnoreCase( c.getColumn() ) == 0 )
																									   .collect(Collectors.toList());

					// Exactly one column of the table must match ignoring case; no match and more
					// than one match are both bind errors.
					if ( columnMdList.size() == 1 ) {
						BoundedColumn boundedColumn = new BoundedColumn(c,columnMdList.get(0),boundedTable.getTable());

						// All good
						this.boundedColumns.add(boundedColumn);
					} else {
						String msg = String.format(COLUMN_BIND_ERROR_FORMATTER,COLUMN_STR,c,c.getColumn());
						SemanticErrorEntity se = new SemanticErrorEntity(this.sql, ctx.getStart(), ctx.getStop(),msg); 

						LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

						errors.add(se);
					}
				}
			}
		}
	}

	/**
	 * Process the <code>join identifiers</code> of the target SQL statement targeting the specific <code>Schema</code>
	 * 
	 */
	private void validateJoinIdentifiers() {
		
		// Validate the following for each inner join expression:
		//   1. Both column identifiers represent the same column
		//   2. Use of the supported schema identifier
		//   3. Both column identifiers represent the proper (as per strict TWC rules) table identifiers
		//   4. Both column identifiers are part of the composite key for the corresponding table
		this.nodes2JoinExpressions.values()
								.stream()
								.sequential()
								.filter( je -> je instanceof BinaryFilterExpression )
								.forEach( je -> {
									// Each join condition is checked in stages: column names must
									// be equal, then schemas, tables, columns and key flags are
									// checked in that order. Within a stage both sides are checked
									// before returning, so errors on both sides are reported
									// together. HashMap values come in no fixed order, so errors
									// from several joins may not follow source order.
									boolean boundError = false;
									BinaryFilterExpression binaryJE = (BinaryFilterExpression)je;
									ParserRuleContext binaryJECtx = (ParserRuleContext)binaryJE.getContext();

									FilterIdentifierEntity left = binaryJE.getLeftOperand();
									FilterIdentifierEntity right = binaryJE.getRightOperand();

									ParserRuleContext leftCtx = (ParserRuleContext)left.getContext();
									ParserRuleContext rightCtx = (ParserRuleContext)right.getContext();

									// t1.geo = t2.GEO passes this check, while t1.geo = t2.time
									// fails here.
									if ( left.getColumn().compareToIgnoreCase(right.getColumn()) != 0 ) {
										// Expected common column identifiers
										String msg = String.format( INNER_JOIN_COMMON_IDENTIFIERS_ERROR_FORMATTER, left, right );
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, binaryJECtx.getStart(), binaryJECtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										return;
									}

									// Validate identifier schemas
									// Check if the schema information points to the currently selected Schema
									if ( ! left.getSchema().isEmpty() && left.getSchema().compareToIgnoreCase( this.schema.getName().value() ) != 0 ) {
										// Both sides are checked before boundError ends this
										// condition.
										String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,IDENTIFIER_STR,left,left.getSchema());
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										boundError = true;
									}

									if ( ! right.getSchema().isEmpty() && right.getSchema().compareToIgnoreCase( this.schema.getName().value() ) != 0 ) {
										String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,IDENTIFIER_STR,right,right.getSchema());
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										boundError = true;
									}

									if ( boundError ) return;

									// Validate identifier tables
									// Check if the table exists in scope
									BoundedTable leftTable = this.boundedTables.get( left.getTable() );
									BoundedTable rightTable = this.boundedTables.get( right.getTable() );

									// Tables are looked up by alias or name exactly as written,
									// with no case folding, unlike columns.
									if ( null == leftTable ) {
										String msg = String.format(TABLE_BIND_ERROR_FORMATTER,IDENTIFIER_STR,left,left.getTable());
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										boundError = true;
									}

									if ( null == rightTable ) {
										String msg = String.format(TABLE_BIND_ERROR_FORMATTER,IDENTIFIER_STR,right,right.getTable());
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										boundError = true;
									}

									if ( boundError ) return;

									// Validate identifier columns
									List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> leftColumnLst = leftTable.getTable()
																													 .getColumns()
																													 .stream()
																													 .filter( cMd -> cMd.getName().compareToIgnoreCase( left.getColumn() ) == 0 )
																													 .collect(Collectors.toList());

									List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> rightColumnLst = rightTable.getTable()
																													 .getColumns()
																													 .stream()
																													 .filter( cMd -> cMd.getName().compareToIgnoreCase( right.getColumn() ) == 0 )
																													 .collect(Collectors.toList());

									if ( leftColumnLst.size() != 1 ) {
										// Cannot bind column
										String msg = String.format( COLUMN_BIND_ERROR_FORMATTER, IDENTIFIER_STR, left, left.getColumn() );
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										boundError = true;
									}

									if ( rightColumnLst.size() != 1 ) {
									// Cannot bind column
									String msg = String.format( COLUMN_BIND_ERROR_FORMATTER, IDENTIFIER_STR, right, right.getColumn() );
									SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

									LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

									errors.add(se);

									boundError = true;
									}

									// Reached only when both sides bound exactly one column, so
									// index 0 is present. Each side that is not a key column adds
									// its own error.
									if ( boundError ) return;

									// Validate that corresponding columns are part of the composite key
									if ( ! leftColumnLst.get(0).getIsKey() ) {
										// Inner join identifier not part of the composite key
										String msg = String.format( INNER_JOIN_NON_KEY_IDENTIFIERS_NOT_ALLOWED_ERROR_FORMATTER, left, leftTable.getTableIdentifier() );
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);
									}

									if ( ! rightColumnLst.get(0).getIsKey() ) {
										// Inner join identifier not part of the composite key
										String msg = String.format( INNER_JOIN_NON_KEY_IDENTIFIERS_NOT_ALLOWED_ERROR_FORMATTER, right, rightTable.getTableIdentifier() );
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);
									}
								});

	}

	/**
	 * Process the <code>filter identifiers</code> of the target SQL statement targeting the specific <code>Schema</code>
	 * 
	 */
	private void validateFilterIdentifiers() {
		// Validate the following for each UnaryFilterExpression:
		//   1. Use of the supported schema identifier for the <code>FilterOperand</code>
		//   2. The <code>FilterIdentifierEntity</code> represent a proper (as per strict TWC rules) table identifiers or column
		//   3. The <code>FilterIdentifierEntity</code> provides the proper metadata (data type, precision, scale, etc.)
		//   4. The provided <code>LiteralValue</code>, if any, is of a compatible/castable datatype
		this.nodes2FilterExpressions.values()
								.stream()
								.filter( fe -> fe instanceof UnaryFilterExpression )
								.forEach( fe -> {
									// For each unary expression the operand binds in this order: a
									// global column by name, ignoring any table qualifier; then,
									// when no table is found, the name across all bound tables;
									// then a column of the named table. The literals must then fit
									// the column's data type.
									UnaryFilterExpression unaryFE = (UnaryFilterExpression)fe;
									FilterIdentifierEntity operand = unaryFE.getOperand();
									ParserRuleContext operandCtx = (ParserRuleContext)operand.getContext();
									// NULL literals from IS NULL and IS NOT NULL are left out of
									// the type check, so any column can be compared with NULL.
									List<LiteralValue> values = unaryFE.getValues()
																	   .stream()
																	   .filter( v -> ! v.isNullLiteralValue() )
																	   .collect(Collectors.toList());
									// Schema bound check for each UnaryFilterExpression operand
									if ( ! operand.getSchema().isEmpty() && operand.getSchema().compareToIgnoreCase( this.schema.getName().value() ) != 0 ) {
										String msg = String.format(SCHEMA_BIND_ERROR_FORMATTER,IDENTIFIER_STR,operand,operand.getSchema());
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, operandCtx.getStart(), operandCtx.getStop(),msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);

										return;
									}

									// Validate operand identifiers
										// Check if the table exists in scope
									BoundedTable boundedTable = this.boundedTables.get( operand.getTable() );
									// Global columns are matched by upper-cased name and take
									// priority, so a qualified name that equals a global column
									// binds to the global column.
									Column columnMd = this.globalColumns.get( operand.getColumn().toUpperCase() );

									// Reached both for unqualified names and for qualifiers that
									// match no bound table.
									if ( null == columnMd && null == boundedTable ) {
										BoundedColumn boundedColumnMd = this.columnsInScope.get( operand.getColumn().toUpperCase() );

										if ( null == boundedColumnMd ) {
											// Cannot bind table
											String msg = String.format( TABLE_BIND_ERROR_FORMATTER, IDENTIFIER_STR, operand, operand.getTable() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, operandCtx.getStart(), operandCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										columnMd = boundedColumnMd.getColumn();
									}

									// Table is specified and no global column matched - Resolve the column within the table
									if ( null != boundedTable && null == columnMd ) {
										// Check the column existence
										List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> columnLst = boundedTable.getTable()
																														 .getColumns()
																														 .stream()
																														 .filter( cMd -> cMd.getName().compareToIgnoreCase( operand.getColumn() ) == 0 )
																														 .collect(Collectors.toList());

										if ( columnLst.size() != 1 ) {
											// Cannot bind column
											String msg = String.format( COLUMN_BIND_ERROR_FORMATTER, IDENTIFIER_STR, operand, operand.getColumn() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, operandCtx.getStart(), operandCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										columnMd = columnLst.get(0);
									}

									// Check if the provided literal values [if any] can be used for this filter and if their datatypes are compatible
									for ( LiteralValue value : values ) {
										ParserRuleContext valueCtx = (ParserRuleContext)value.getContext();

										// The first incompatible literal ends checking for this
										// expression and leaves its operand without a data type.
										if ( ! value.isDataTypeCompatible( columnMd.getDatatype() ) ) {
											String msg = String.format( 
																INCOMPATIBLE_LITERAL_DATATYPE_ERROR_FORMATTER, 
																value, 
																value.getTypeName(), 
																operand, 
																MetadataUtils.inferDatatypeName(
																	columnMd.getDatatype(), 
																	columnMd.getPrecision().intValue(), 
																	columnMd.getScale().intValue(), 
																	columnMd.getPrecision().intValue()
																)
															);
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, valueCtx.getStart(), valueCtx.getStop(), msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}
									}

									// Stores the resolved type on the operand object that the
									// expression tree holds, so later visitors see it.
									operand.setDataType( columnMd.getDatatype() );
								});

			// Validate the following for each BinaryFilterExpression:
			//   1. The <code>leftOperand</code>/<code>rightOperand</code> <code>FilterIdentifierEntities</code> represent proper (as per strict TWC rules) table identifiers or column
			//   2. The <code>leftOperand</code>/<code>rightOperand</code> <code>FilterIdentifierEntities</code> provide the proper metadata (data type, precision, scale, etc.)
			//   3. The <code>leftOperand</code>/<code>rightOperand</code> <code>FilterIdentifierEntities</code> are of a compatible/castable datatype
			this.nodes2FilterExpressions.values()
								.stream()
								.filter( fe -> fe instanceof BinaryFilterExpression )
								.forEach( fe -> {
									// Each side of a column-to-column comparison binds as in the
									// unary case, and then the two data types must be equal; no
									// implicit casting is done between types.
									BinaryFilterExpression binaryFE = (BinaryFilterExpression)fe;
									ParserRuleContext binaryFECtx = (ParserRuleContext)binaryFE.getContext();

									FilterIdentifierEntity left = binaryFE.getLeftOperand();
									FilterIdentifierEntity right = binaryFE.getRightOperand();
									ParserRuleContext leftCtx = (ParserRuleContext)left.getContext();
									ParserRuleContext rightCtx = (ParserRuleContext)right.getContext();

									// Validate left and right operands tables
										// Check if the table exists in scope
									BoundedTable leftBoundedTable = this.boundedTables.get( left.getTable() );
									BoundedTable rightBoundedTable = this.boundedTables.get( right.getTable() );
									Column leftColumnMd = this.globalColumns.get( left.getColumn().toUpperCase() );
									Column rightColumnMd = this.globalColumns.get( right.getColumn().toUpperCase() );

									if ( null == leftColumnMd && null == leftBoundedTable ) {
										BoundedColumn boundedColumnMd = this.columnsInScope.get( left.getColumn().toUpperCase() );

										if ( null == boundedColumnMd ) {
											// Cannot bind table
											String msg = String.format( TABLE_BIND_ERROR_FORMATTER, IDENTIFIER_STR, left, left.getTable() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										leftColumnMd = boundedColumnMd.getColumn();
									}

									if ( null == rightColumnMd && null == rightBoundedTable ) {
										BoundedColumn boundedColumnMd = this.columnsInScope.get( right.getColumn().toUpperCase() );

										if ( null == boundedColumnMd ) {
											// Cannot bind table
											String msg = String.format( TABLE_BIND_ERROR_FORMATTER, IDENTIFIER_STR, right, right.getTable() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										rightColumnMd = boundedColumnMd.getColumn();
									}

									// Table is specified and no global column matched - Resolve the column within the table
									if ( null != leftBoundedTable && null == leftColumnMd ) {
										List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> columnLst = leftBoundedTable.getTable()
																														 				  .getColumns()
																																		  .stream()
																																		  .filter( cMd -> cMd.getName().compareToIgnoreCase( left.getColumn() ) == 0 )
																																		  .collect(Collectors.toList());

										if ( columnLst.size() != 1 ) {
											// Cannot bind column
											String msg = String.format( COLUMN_BIND_ERROR_FORMATTER, IDENTIFIER_STR, left, left.getColumn() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, leftCtx.getStart(), leftCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										leftColumnMd = columnLst.get(0);
									}

									if ( null != rightBoundedTable && null == rightColumnMd ) {
										List<com.ibm.norbevia.jdbc.twc.metadata.generated.Column> columnLst = rightBoundedTable.getTable()
																														 					.getColumns()
																																			.stream()
																																			.filter( cMd -> cMd.getName().compareToIgnoreCase( right.getColumn() ) == 0 )
																																			.collect(Collectors.toList());

										if ( columnLst.size() != 1 ) {
											// Cannot bind column
											String msg = String.format( COLUMN_BIND_ERROR_FORMATTER, IDENTIFIER_STR, right, right.getColumn() );
											SemanticErrorEntity se = new SemanticErrorEntity(this.sql, rightCtx.getStart(), rightCtx.getStop(),msg); 

											LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

											errors.add(se);

											return;
										}

										rightColumnMd = columnLst.get(0);
									}

									// Check that the data type of both operands is compatible for comparison between them
									if ( ! leftColumnMd.getDatatype().equals( rightColumnMd.getDatatype() ) ) {
										// A type mismatch is reported but does not return, so both
										// operands still get their data types set below.
										String msg = String.format( 
																INCOMPATIBLE_DATA_TYPES_BETWEEN_OPERANDS_ERROR_FORMATTER,
																left, 
																MetadataUtils.inferDatatypeName(
																	leftColumnMd.getDatatype(), 
																	leftColumnMd.getPrecision().intValue(), 
																	leftColumnMd.getScale().intValue(), 
																	leftColumnMd.getPrecision().intValue()
																),
																right, 
																MetadataUtils.inferDatatypeName(
																	rightColumnMd.getDatatype(), 
																	rightColumnMd.getPrecision().intValue(), 
																	rightColumnMd.getScale().intValue(), 
																	rightColumnMd.getPrecision().intValue()
																)
															);
										SemanticErrorEntity se = new SemanticErrorEntity(this.sql, binaryFECtx.getStart(), binaryFECtx.getStop(), msg); 

										LOGGER.info( LOG_SEMANTIC_ERROR, this.queryId, se.getFormattedErrorMessage() );

										errors.add(se);
									}

									// Propagate resolved metadata to operands
									left.setDataType(leftColumnMd.getDatatype());
									right.setDataType(rightColumnMd.getDatatype());
								});

	}

	/**
	 * Resolve the value ranges of the global columns and validate them.
	 * 
	 * @param ctx The <code>ParserRuleContext</code> encapsulating information about the parsed <code>cte</code> node
	 */
	private void generateValueRanges( CteContext ctx ) {
		// Resolves each global column against the root filter. A filter identifier with empty
		// schema and table and the upper-cased name is built, the filter tree accepts a resolver
		// for it, and the resolver returned is stored under that name for the checks below.
		for ( Map.Entry<String, Column> entry : this.globalColumns.entrySet() ) {
			FilterIdentifierEntity.Builder builder = TWCSQLParserEntitiesFactory.filterIdentifierFactory();

			builder.setSchema("");
			builder.setTable("");
			builder.setColumnName(entry.getKey());
			builder.setContext(ctx);
	
			FilterIdentifierEntity filterIdentifier = builder.build();
			BoundedFilterIdentifier boundedFilterIdentifier = new BoundedFilterIdentifier(filterIdentifier, entry.getValue());
			FilterIdentifierValuesResolver resolver = new FilterIdentifierValuesResolver(boundedFilterIdentifier, false, false, false);

			// With no filter, each global column maps to null, which the checks below treat as no
			// values given.
			if ( null == this.rootFilterExpression ) {
				this.valuesResolvers.put(entry.getKey(), null);
				continue;
			}

			FilterIdentifierValuesResolver result = this.rootFilterExpression.accept(resolver);

			this.valuesResolvers.put(entry.getKey(), result);
		}

		// Validate global column postalKey
		FilterIdentifierValuesResolver postalKeyResolver = this.valuesResolvers.get("POSTALKEY");

		// A missing postal key is an error only in strict mode. Otherwise postalKeyValues stays
		// empty, and constructURIs then builds no historical or forecast URI.
		if ( null == postalKeyResolver && this.strictMode ) {
			PlainErrorEntity plainError = new PlainErrorEntity(NO_POSTAL_KEY_VALUE_PROVIDED);

			LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

			errors.add(plainError);
		} else {
			// The begin value of each interval becomes one postal key, so this check must pass
			// before they are read.
			if ( null != postalKeyResolver && ! postalKeyResolver.containsOnlyClosedSingularPointsAsIntervals(!this.strictMode) ) {
				PlainErrorEntity plainError = new PlainErrorEntity(String.format(INVALID_POSTAL_KEY_VALUES_PROVIDED,postalKeyResolver.getIntervals().toString()));

				LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

				errors.add(plainError);
			} else if ( null != postalKeyResolver ) {
				postalKeyValues = postalKeyResolver.getIntervals()
												   .stream()
												   .map( i -> i.getBegin().getLiteralValue() )
												   .collect(Collectors.toList());
			}
		}

		// Validate global column units
		this.units = this.unitsDefault;
		// Units start from the connection default. A filter on units replaces it only when it
		// resolves to exactly one interval that passes the singular-point check; anything else is
		// an error.
		FilterIdentifierValuesResolver unitsResolver = this.valuesResolvers.get("UNITS");

		if ( null != unitsResolver ) {
			if ( 1 == unitsResolver.getIntervals().size() && unitsResolver.containsOnlyClosedSingularPointsAsIntervals(false) ) {
				// Takes the begin value of the single interval as the units value.
				this.units = unitsResolver.getIntervals().toArray(new ValuesInterval[1])[0].getBegin().getLiteralValue();
			} else {
				PlainErrorEntity plainError = new PlainErrorEntity(
					String.format(
						INVALID_UNITS_VALUES_FORMATTER,
						unitsResolver.getIntervals().toString(),
						AbstractConnectionProperty.UnitValues.E.getValue(),
						AbstractConnectionProperty.UnitValues.M.getValue(),
						AbstractConnectionProperty.UnitValues.S.getValue()
					)
				);

				LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

				errors.add(plainError);
			}
		}

		// The final value, from the filter or the default, must equal one of the UnitValues E, M
		// or S ignoring case, so an invalid default is reported here too.
		if ( ! (
				units.equalsIgnoreCase(AbstractConnectionProperty.UnitValues.E.getValue()) 
					|| units.equalsIgnoreCase(AbstractConnectionProperty.UnitValues.M.getValue()) 
					|| units.equalsIgnoreCase(AbstractConnectionProperty.UnitValues.S.getValue())
			)
		) {
			PlainErrorEntity plainError = new PlainErrorEntity(
				String.format(
					INVALID_UNITS_VALUE_FORMATTER,
					units,
					AbstractConnectionProperty.UnitValues.E.getValue(),
					AbstractConnectionProperty.UnitValues.M.getValue(),
					AbstractConnectionProperty.UnitValues.S.getValue()
				)
			);

			LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

			errors.add(plainError);
		}

		// Validate global column language
		this.language = this.languageDefault;
		// Language follows the same rules as units, with the EN_US value as the only one accepted.
		FilterIdentifierValuesResolver languageResolver = this.valuesResolvers.get("LANGUAGE");

		if ( null != languageResolver ) {
			if ( 1 == languageResolver.getIntervals().size() && languageResolver.containsOnlyClosedSingularPointsAsIntervals(false) ) {
				this.language = languageResolver.getIntervals().toArray(new ValuesInterval[1])[0].getBegin().getLiteralValue();
			} else {
				PlainErrorEntity plainError = new PlainErrorEntity(
					String.format(
						INVALID_LANGUAGE_VALUES_FORMATTER,
						languageResolver.getIntervals().toString(),
						AbstractConnectionProperty.LanguageValues.EN_US.getValue()
					)
				);

				LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

				errors.add(plainError);
			}
		}

		if ( ! (language.equalsIgnoreCase(AbstractConnectionProperty.LanguageValues.EN_US.getValue()) ) ) {
			PlainErrorEntity plainError = new PlainErrorEntity(
				String.format(
					INVALID_LANGUAGE_VALUE_FORMATTER,
					language,
					AbstractConnectionProperty.LanguageValues.EN_US.getValue()
				)
			);

			LOGGER.info(LOG_PLAIN_ERROR, this.queryId, plainError.getFormattedErrorMessage());

			errors.add(plainError);
		}
		
		// Validate global column date
		FilterIdentifierValuesResolver datesResolver = this.valuesResolvers.get("DATE");

		// Expected time dimension to be missing within Forecast schema
		if ( Schema.Name.FORECAST.value().compareToIgnoreCase(this.schema.getName().value()) == 0 ) {
			// Forecast queries stop before date handling, so dateValues stays empty and their URIs
			// carry no start or end date.
			return;
		}

		// No date filter, or one that resolves to no intervals, also leaves dateValues empty.
		if ( null != datesResolver && ! datesResolver.getIntervals().isEmpty() ) {
			// Non strict mode only
			if ( ! this.strictMode ) {
				// Adjust the range up to 'yesterday'
				DateLiteralValue.Builder yesterdayLiteralBuilder = TWCSQLParserEntitiesFactory.dateLiteralFactory();
				// Yesterday is derived from the currentDate captured at construction, not from the
				// clock at this moment.
				yesterdayLiteralBuilder.setLiteralValue(this.currentDate.plusDays(-1).toString());
				yesterdayLiteralBuilder.setContext(ctx);

				ValuesInterval minusInfinityToYesterday = new ValuesInterval(null, yesterdayLiteralBuilder.build(), false, true);

				datesResolver.collapseIntervals( ImmutableSet.of(minusInfinityToYesterday) );
			}

			// Convert each interval into closed start and end dates
			for ( ValuesInterval current : datesResolver.getIntervals() ) {
				// A missing begin or end falls back to the SQL date limits of DateLiteralValue,
				// and an unbounded side moves one day inward. An interval open at day d and at day
				// d + 3 becomes d + 1 to d + 2; one open at d and d + 1 leaves start after end and
				// is skipped.
				LocalDate startDate = DateLiteralValue.MIN_SQL_ISO_DATE;
				LocalDate endDate = DateLiteralValue.MAX_SQL_ISO_DATE;

				if ( null != current.getBegin() ) {
					startDate = ((DateLiteralValue)current.getBegin()).getDateValue();
				}

				if ( null != current.getEnd() ) {
					endDate = ((DateLiteralValue)current.getEnd()).getDateValue();
				}

				if ( ! current.isBeginBounded() ) {
					startDate = startDate.plusDays(1);
				}

				if ( ! current.isEndBounded() ) {
					endDate = endDate.minusDays(1);
				}

				// Start and end are added together, which keeps dateValues in start-end pairs.
				if ( ! startDate.isAfter(endDate) ) {
					this.dateValues.add(startDate);
					this.dateValues.add(endDate);
				}
			}
		}
	}

	/**
	 * Build the request URIs for the selected schema.
	 */
	private void constructURIs() {
		// Construct URIs
		//   1. (Postal Key, dateRange) --> One URI per postal key and date range
		//   2. (Postal Key) --> One URI per postal key
		
		// Check if it is one of the "analytical clone" schemas (historical or forecast)
		if ( Schema.Name.HISTORICAL == this.schema.getName() || Schema.Name.FORECAST == this.schema.getName() ) {
			// [commaSeparatedItem] Deterministic sorting based on ordinal
			List<Table> products = this.boundedTables.values()
													 .stream()
													 .map( t -> t.getTable() )
													 .sorted( Comparator.comparingInt(Table::getOrdinal) )
													 .collect( Collectors.toList() );

			// [commaSeparatedItem] Compile comma-separated product list
			String productIdValue = products.stream()
									  			 .map( t -> (null == t.getProductId() ? t.getName() : t.getProductId()) )
									  			 .collect(Collectors.joining(COMMA_STR));

			
			// Exact assembly of base URL
			StringJoiner uriNoConnParameters = new StringJoiner(SLASH_STR);
			// For historical and forecast schemas the path is the base URI, the catalog path and
			// the schema path joined by slashes, with analytical appended for historical only.
			// productIdValue, built above, joins each bound table's product id, or its name when
			// it has none, by ascending table ordinal, so the same tables give the same URI
			// whatever their source order.
			uriNoConnParameters.add(this.baseURI.toString());
			uriNoConnParameters.add(this.catalog.getRelativePath().value());
			uriNoConnParameters.add(this.schema.getRelativePath().value());

			if ( Schema.Name.HISTORICAL == this.schema.getName() ) {
				uriNoConnParameters.add(ANALYTICAL_STR);	// Historical just adds "analytical"
			}

			// E.g.: #1 <base>?postalKey=%s&productId=...&language=...&units=...&format=csv&startDate=%s&endDate=%s
			// E.g.: #2 <base>?postalKey=%s&productId=...&language=...&units=...&format=csv
			StringBuilder uriSB = new StringBuilder(uriNoConnParameters.toString());
			// The URI becomes a format template. The postalKey placeholder, plus the two date
			// placeholders when dates exist, is filled per request, while product, language and
			// units are fixed for every request.
			uriSB.append(QUESTIONMARK_STR)
				 .append("postalKey=%s")
				 .append(AMPERSAND_STR)
				 .append("productId=")
				 .append(productIdValue)
				 .append(AMPERSAND_STR)
				 .append("language=")
				 .append(this.language)
				 .append(AMPERSAND_STR)
				 .append("units=")
				 .append(this.units)
				 .append(AMPERSAND_STR)
				 .append("format=csv");
			
			if ( ! this.dateValues.isEmpty() ) {
				uriSB.append(AMPERSAND_STR)
					 .append("startDate=")
					 .append("%s")
					 .append(AMPERSAND_STR)
					 .append("endDate=")
					 .append("%s")
				;
			}

			String uriFormatter = uriSB.toString();

			// One URI per postal key, times one per date pair when dates exist, so two postal keys
			// and three date pairs give six URIs. Postal keys are URL-encoded, and BASIC_ISO_DATE
			// writes dates as eight digits: year, month, day.
			for ( String postalCode : this.postalKeyValues ) {
				if ( this.dateValues.isEmpty() ) {
					// Format #2
					this.uris.add(String.format(uriFormatter, encodeValue(postalCode)));
				} else {
					// Format #1
					Iterator<LocalDate> it = this.dateValues.iterator();
					while ( it.hasNext() ) {
						LocalDate startDateValue = it.next();
						// dateValues always has even size, so this second next() always finds an
						// element.
						LocalDate endDateValue = it.next();

						this.uris.add(
							String.format(
								uriFormatter, 
								encodeValue(postalCode), 
								startDateValue.format(DateTimeFormatter.BASIC_ISO_DATE), 
								endDateValue.format(DateTimeFormatter.BASIC_ISO_DATE)
							)
						);
					}
				}
			}
		} else if ( Schema.Name.SYSTEM == this.schema.getName() ) {
			
			// A system query builds one URI per relative path of a single bound table, the one
			// findAny returns, with no query parameters; a null path list gives no URI. Any other
			// schema gets one URI made of the schema scheme followed by its relative path.
			Optional<Table> table = this.boundedTables.values().stream().map( t -> t.getTable() ).findAny();
			if ( table.isPresent() ) {
				List<String> relativePaths = table.get().getRelativePaths();

				if ( null != relativePaths ) {
					for ( String relativePath : relativePaths ) {
						String uriNoConnParameters = new StringJoiner(SLASH_STR)
								.add(this.baseURI.toString())
								.add(this.catalog.getRelativePath().value())
								.add(this.schema.getRelativePath().value())
								.add(relativePath).toString();
			
						this.uris.add(uriNoConnParameters);
					}	
				}
			}
		}
		else {
			// Use content-independent URI (non-"analytical clone" schemas)
			this.uris.add(this.schema.getScheme().value() + this.schema.getRelativePath().value());
		}
	}

	/**
	 * URLEncoder produces form encoding: a space becomes a plus sign, and other reserved
	 * characters become percent escapes of their UTF-8 bytes.
	 */
	private String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
		}
		catch ( UnsupportedEncodingException e ) {
			// Every Java platform must support UTF-8, so this fixed text is not expected to be
			// returned.
			return "UnsupportedEncoding";
		}
	}
}
