package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.norbevia.jdbc.adaptor.resultset.MetadataResultSet;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract factory class with generic adaptor methods
 */
public abstract class AbstractAdaptor {
	
	 public static final String OVERRIDE_PROP_PREFIX = "adaptor.method.override.sql";
	 public static final String REPLACE_NULL_WITH_EMPTY_STR = "adaptor.method.override.sql.replaceNullWithEmptyString";
	 private static final Pattern OPTIONAL_STRING_PATTERN = Pattern.compile("(\\[|\\])");
	 private static final Pattern FORMAT_PATTERN = Pattern.compile("(?<=\\%)(\\d+)(?=\\$)");
	
	 protected AdaptorFactory factory;


	  public AbstractAdaptor(final AdaptorFactory adaptorFactory) {
		    factory = adaptorFactory;
	  }

	/**
	 * Executes the specified SQL statement. Throws exceptions if the sql statement used an incorrect number of parameters
	 *  An example getStringDataType in the adaptor accessory:
	 *     
	 *     Property:<p/\>
	 *          adaptor.method.override.sql.getStringDataType=SELECT 'STRING' AS DATA_TYPE FROM DUAL
	 *     
	 *     Adaptor Code:<p/\>   
	 *          protected ResultSet getStringDataType(DatabaseMetaData dbmd) throws SQLException{
	 *              	
	 *              return adaptor.executeSqlStatement("getStringDataType");
	 *          }
	 *                  
	 * @param name the property key
	 * @param params values to substitute in the sql statement (Format handled by [String.format](https://docs.oracle.com/javase/6/docs/api/java/lang/String.html#format(java.lang.String,%20java.lang.Object...)))
	 * @return ResultSet of the executed statement
	 */
	protected ResultSet executeSqlStatement(String name, Object... params)
			throws SQLException {
		String formatStr = findSQLOverride(name);
		String sqlStmt;
		if (formatStr == null) {
			// Null means no override property exists, which lets the caller fall back to its own
			// behaviour; an empty property instead yields an empty result set.
			return null;
		}
		else if (formatStr.isEmpty()){
			return new EmptyResultSetAdaptor();
		}
		
		// Square brackets delimit optional segments; splitting on them yields alternating plain
		// text and segments that start with ":". For "A[:%2$s B]" the parts are "A" and ":%2$s B".
		String[] parts = OPTIONAL_STRING_PATTERN.split(formatStr);
		StringBuilder frmtBldr = new StringBuilder();
		if (params != null) {
			Object[] fixedParams = new Object[params.length];
			for (String part : parts){
				if (part.startsWith(":")){
					// An optional segment must reference a positional argument such as "%2$s"; the
					// number before "$" picks the parameter that decides whether the segment is
					// kept.
					Matcher match = FORMAT_PATTERN.matcher(part);
					if (!match.find())
						throw new SQLException("Invalid optional parameter: "+part+" in sql statement: "+formatStr);

					int paramNum = -1;
					try {
						// Format positions are 1-based while the params array is 0-based, so
						// "%2$s" maps to params[1]. A segment written "%0$s" gives -1 and fails on
						// the array index below.
						paramNum = Integer.parseInt(match.group(1)) -1;
					} catch (NumberFormatException e){
						throw new SQLException("Invalid optional parameter: "+part+"(not a number) in sql statement: "+formatStr);
					}
					
					// ignore optional parameters if they are not supplied
					if (paramNum >= params.length || params[paramNum] == null )
						continue;
					else
						part = part.substring(1);
				}
				
				// Kept optional segments lose their leading ":", so they join the format string
				// like plain text.
				frmtBldr.append(part);
			} 
			// Nulls are replaced only after the optional segments are chosen, so a null parameter
			// still drops its segment.
			params = replaceNullsIfRequired(params);
			for (int i=0; i < fixedParams.length; i++){
				// convert String[] to databaseMetaData formatting
				if (params[i] instanceof String[]){
					// A String[] becomes a comma-separated list with each element escaped, e.g.
					// {"a","b'c"} gives "a, b''c".
					fixedParams[i] = buildString((String[])params[i]);
				} else if (params[i] instanceof String){
					fixedParams[i] = escapeStringLiteral((String)params[i]);
				} else {
					fixedParams[i] = params[i];
				}
			}
			// Placeholders left in dropped segments never reach String.format, so omitted optional
			// parameters cause no format error.
			sqlStmt = String.format(frmtBldr.toString(), fixedParams);
		} else {
			// With no params the property text runs as-is, so brackets and ":" markers stay in the
			// SQL.
			sqlStmt = formatStr;
		}
		
		Connection connection = getConnection();
		return connection.createStatement().executeQuery(sqlStmt);
	}
	
	/**
	 * Formats a string array as specified in the spec for databaseMetaData
	 * @param strings
	 * @return the string array represented as a comma delimited list
	 */
	private String buildString(String[] strings) {
		StringBuilder bldr = new StringBuilder();
		boolean isFirst = true;
			for (String string : strings) {
				if (!isFirst)
					bldr.append(", ");
				else 
					isFirst = false;
				
				bldr.append(escapeStringLiteral(string));
			}
		return bldr.toString();
	}

	/**
	 * Doubles single quotes so the value stays within an SQL string literal
	 * @param value
	 * @return the value with single quotes doubled
	 */
	private static String escapeStringLiteral(String value) {
		// Null stays null, so it is formatted as the text "null" unless it was replaced earlier.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Looks through sql properties for a matching property
	 * @param propertyName property name / method name
	 * @return sql query or statement
	 */
	private String findSQLOverride(String propertyName) {
		return factory.getAdaptorProperties().getProperty(OVERRIDE_PROP_PREFIX + "." + propertyName);
	}
	
	/**
	 * Wraps the given JDBC object in the matching wrapper of the factory. Result sets are additionally
	 * wrapped as metadata result sets if the property "adaptor.wrap.metadata.resultset.getObject" exists.
	 * @param toWrap object to be wrapped
	 * @return the wrapped object, or the object itself if no wrapper applies
	 */
	 protected Object wrapReturnObject(Object toWrap) {
		 if (toWrap == null)
			return toWrap; 
		
		Object retVal = toWrap;
		if (toWrap instanceof Connection){
			retVal = factory.wrapConnection((Connection)toWrap);
		} else if (toWrap instanceof DatabaseMetaData){
			retVal = factory.wrapDatabaseMetadata((DatabaseMetaData)toWrap);
		} else if (toWrap instanceof CallableStatement){
			retVal = factory.wrapCallableStatement((CallableStatement)toWrap);
		} else if (toWrap instanceof PreparedStatement){
			retVal = factory.wrapPreparedStatement((PreparedStatement)toWrap);
		} else if (toWrap instanceof Statement){
			retVal = factory.wrapStatement((Statement)toWrap);
		} else if (toWrap instanceof ResultSet){
			// Only the property for getObject is checked, so one setting governs every result set
			// wrapped here.
			String retRSMetadata = findProperty(String.format("adaptor.wrap.metadata.resultset.%1$s", "getObject"));
			if (retRSMetadata != null){
				toWrap = MetadataResultSet.wrapResultSet((ResultSet)toWrap, factory, new MetadataResultSet.RSInfo(retRSMetadata));
			}
			// The factory wrapper is applied last, around the metadata wrapper when one was added.
			retVal = factory.wrapResultSet((ResultSet)toWrap);
		} else if (toWrap instanceof ResultSetMetaData){
			retVal = factory.wrapResultSetMetaData((ResultSetMetaData)toWrap);
		}
		return retVal;
	}

	/**
	 * Replaces nulls with empty strings if property "adaptor.method.override.sql.replaceNullWithEmptyString" is not defined or set to true
	 * @param params
	 * @return
	 */
	private Object[] replaceNullsIfRequired(Object[] params){
		String replace = getAdaptorFactory().getAdaptorProperties().getProperty(REPLACE_NULL_WITH_EMPTY_STR);
		// Replacement is on by default; it is skipped only when the property is present and does
		// not parse as true.
		if ( replace != null && !Boolean.parseBoolean(replace))
			return params;
		
		Object[] replaced = new Object[params.length];
		for (int i=0;i < params.length; i++){
			if (params[i] == null){
				replaced[i] = "";
			} else {
				replaced[i] = params[i];
			}
		}
		
		return replaced;
	}

	public abstract Connection getConnection() throws SQLException;
	
	/**
	 * 
	 * @return the factory containing this adaptor
	 */
	public AdaptorFactory getAdaptorFactory() {
		return factory;
	}
	
	public final String findProperty(String name) {
		return factory.getAdaptorProperties().getProperty(name);
	}


}
