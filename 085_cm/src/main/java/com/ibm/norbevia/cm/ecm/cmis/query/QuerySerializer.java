/*
 * Builds the final query text from a configured template by replacing ${name} placeholders. Main
 * parameters are substituted into the query text first. Then each optional clause gets its own
 * parameters filled in, and the finished clause replaces its ${clauseName} placeholder. If any of
 * a clause's parameters was not supplied, the clause becomes empty text instead. Values are turned
 * into text by their configured type. The template and the configuration maps are captured at
 * construction and only read afterwards, so one instance can serve many calls.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IQueryOptionalClause;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryQueryParameterConfiguration;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.repositoryplugincommon.XMLGregorianCalendarProvider;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class QuerySerializer {

	private final String originalQueryText;
	private final Map<String, IRepositoryQueryParameterConfiguration> parametersConfiguration;
	private final Map<String, IQueryOptionalClause> clauseObjects;

	/**
	 * These are regex fragments. With a name between them they form a pattern such as \$\{owner\},
	 * which matches the literal text ${owner}.
	 */
	private static final String OPENING_BRACKET = "\\$\\{";
	private static final String CLOSING_BRACKET = "\\}";

	QuerySerializer(IQueryConfiguration queryConfiguration) {
		originalQueryText = queryConfiguration.getQueryText();
		parametersConfiguration = queryConfiguration.getParameters();
		clauseObjects = queryConfiguration.getOptionalClauses();
	}

	public String getQueryText(IQueryParameters parameters) {
		parametersConfiguration.values();

		// Optional clauses are applied second, so clause text inserted into the query is not
		// scanned again for the main parameters.
		String queryText = processQueryText(originalQueryText,
				parametersConfiguration.values(), parameters);
		queryText = processOptionalClauses(queryText, clauseObjects, parameters);

		return queryText;
	}

	private String processOptionalClauses(String queryText,
			Map<String, IQueryOptionalClause> clauseObjects,
			IQueryParameters parameters) {
		String processedQueryText = queryText;

		// Clauses are applied in the map's iteration order. A clause whose text contains another
		// clause's placeholder is filled only if that other clause comes later.
		for (IQueryOptionalClause clause : clauseObjects.values()) {
			String processedClauseText = processClauseText(
					clause.getClauseText(), clause.getParameters().values(),
					parameters);
			// The clause name is joined into a regex unquoted, and the clause text is quoted by
			// updateValueInQuery before it is used as a replacement string.
			processedQueryText = updateValueInQuery(processedClauseText,
					clause.getName(), processedQueryText);
		}

		return processedQueryText;
	}

	private String processClauseText(String originalClauseText,
			Collection<IRepositoryQueryParameterConfiguration> caluseParameters,
			IQueryParameters parameters) {
		String clauseText = originalClauseText;

		// Every configured clause parameter must be present in the request. The first missing one
		// turns the whole clause into empty text, which removes it from the query. A parameter
		// that is present but converts to null leaves its placeholder in the clause.
		for (IRepositoryQueryParameterConfiguration config : caluseParameters) {
			String paramName = config.getName();
			IQueryParameter parameter = parameters.getParameter(paramName);
			if (parameter != null) {
				String stringValue = getStringParameterValue(parameter, config.getType());
				clauseText = updateClauseText(paramName, stringValue, clauseText);
			} else {
				return "";
			}
		}

		return clauseText;
	}
	
	private String updateClauseText(String parameterName, String value, String clauseText) {
		String newCaluseText = clauseText;
		if(value != null){
			newCaluseText = updateValueInQuery(value, parameterName, newCaluseText);
		}
		return newCaluseText;
	}

	private String processQueryText(String queryText,
			Collection<IRepositoryQueryParameterConfiguration> parameterConfigValues,
			IQueryParameters parameters) {

		String processedQueryText = queryText;

		for (IRepositoryQueryParameterConfiguration parameterConfiguration : parameterConfigValues) {
			String parameterName = parameterConfiguration.getName();
			IQueryParameter parameter = parameters.getParameter(parameterName);
			// A parameter absent from the request yields null here. Its placeholder is then left
			// in the query untouched, unless it is outputFileClass.
			String stringValue =  getStringParameterValue(parameter, parameterConfiguration.getType());
			
			// "page" in any letter case gives OUTPUTPAGE. Any other value, including an absent
			// one, gives OUTPUTGRAPHIC.
			if ("outputFileClass".equals(parameterName)){
				stringValue = getOutputFileClassName(stringValue);
			}
			
			if(stringValue != null){
				processedQueryText = updateValueInQuery(stringValue,
						parameterName, processedQueryText);
			}
		}

		return processedQueryText;
	}

	private String updateValueInQuery(String value, String parameterName,
			String queryText) {
		// "\", "$", "{" and "}" have special meaning in a replaceAll replacement string, so we have
		// to perform additional quoting
		String newValue = value;
		// The backslash must be doubled first, because doing it later would double the escape
		// backslashes the other replacements add. Example: a$b becomes a\$b, which replaceAll
		// inserts as the literal a$b.
		newValue = newValue.replace("\\", "\\\\");
		newValue = newValue.replace("$", "\\$");
		newValue = newValue.replace("{", "\\{");
		newValue = newValue.replace("}", "\\}");	
        return queryText.replaceAll(OPENING_BRACKET + parameterName + CLOSING_BRACKET, newValue);
	}

	private String getStringParameterValue(IQueryParameter parameter,
			RepositoryPropertyType parameterType) {
		String stringValue = null;
		if (parameter != null) {
			Object parameterValue = parameter.getValue();
			stringValue = convertQueryParameterValueToString(parameterType,
					parameterValue);
		}
		return stringValue;
	}

	private String getOutputFileClassName(String outputClassName) {
		String result;
		if ("page".equalsIgnoreCase(outputClassName)) {
			result = "OUTPUTPAGE";
		} else {
			result = "OUTPUTGRAPHIC";
		}
		return result;
	}

	String convertQueryParameterValueToString(RepositoryPropertyType parameterType,
			Object parameterValue) {
		String stringValue = null;
		XMLGregorianCalendar gCal;

		switch (parameterType) {
		case STRING:
			// Backslashes and single quotes are escaped for use inside a quoted literal, so it's
			// becomes it\'s. A null value stays null.
			stringValue = escapeStringLiteral((String) parameterValue);
			break;
		case DATETIME:
			gCal = XMLGregorianCalendarProvider
					.provide((Calendar) parameterValue);
			stringValue = gCal.toXMLFormat();
			break;
		case STRINGLIST:
			stringValue = convertListToString((List<String>) parameterValue);
			break;
		case BOOLEAN:
			stringValue = String.valueOf(parameterValue);
			break;
		case TENANT_CLAUSE:
			// The value only chooses between two nested placeholders built from the type's string
			// form. An empty tenant ID gives the -noTenantID one and any other value the
			// -useTenantID one. Because $ and braces are escaped on insertion, the placeholder
			// lands as literal text that a later substitution, such as an optional clause of that
			// name, can fill.
			stringValue = (String) parameterValue;
			if(stringValue.isEmpty()){
				stringValue = "${" + parameterType + "-noTenantID}";
			} else {
				stringValue = "${" + parameterType + "-useTenantID}";
			}
		// Types without a case give null, so their placeholder is not replaced.
		default:

		}
		return stringValue;
	}

	/**
	 * Example: [a, b'c] becomes 'a', 'b\'c'. An empty list gives '' so that a list placeholder
	 * still receives one empty literal.
	 */
	private String convertListToString(List<String> parameterValue) {
		StringBuilder sb = new StringBuilder();

		ListIterator<String> it = parameterValue.listIterator();

		if(parameterValue.isEmpty()){
			sb.append("''");
		}
		else{
			while(it.hasNext()){
				sb.append("'");
				String item = it.next();
				sb.append(escapeStringLiteral(item));
				sb.append("'");
				if(it.hasNext()){
					sb.append(", ");
				}	
			}
		}

		return sb.toString();
	}

	private static String escapeStringLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
