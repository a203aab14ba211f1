/*
 * Parses a GetTasks where string into a list of comparison pieces, then renders them as a JPQL
 * WHERE clause and binds their values to the query. parseWhereClause splits the text on AND, finds
 * each piece's operator, URL-decodes both sides and replaces markers, and asks the task search
 * properties for the column and the typed value. getClause and setParameterValues both walk the
 * pieces in list order with a counter starting at PARAM_START, so the parameter names written into
 * the clause match those bound later; the list must not change between the two calls.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.persist.dao.WhereClause;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.StringUtil;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.ParamNameValue;
import com.ibm.norbevia.internal.hts.util.dao.WhereClauseParseException;
import com.ibm.norbevia.internal.hts.util.dao.WhereClausePiece;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.persistence.Query;

/**
 * Build the where clause for use with a GetTasks request.
 * 
 * The where clause is of the form:
 * <property><operator><value>( AND <property><operator><value>)*
 * 
 * where <property> 
 * is a task search property
 * <operator> 
 * is one of <>, <=, >=, =, <, > or IN
 * <value> 
 * is the value to compare against
 * 
 * Properties and values are URL decoded, so characters can be encoded as %xy.
 * 
 */

public class GetTasksWhereClause implements WhereClause {

	/**
	 * Pieces in the order they were parsed or added; getClauses hands out this same list, so
	 * callers can alter it directly.
	 */
	private List<WhereClausePiece> m_whereClauses = new ArrayList<WhereClausePiece>();

	private static final int PARAM_START = 0;
	private static final String AND_LC = " and";
	private static final String AND_UC = " AND";

	/**
	 * Markers and their replacements are parallel arrays, set by the most recent parseWhereClause
	 * call.
	 */
	private String m_markers[];
	private String m_substitutions[];
	private TaskSearchProperties _properties;

	public GetTasksWhereClause(TaskSearchProperties searchProperties) {
		_properties = searchProperties;
	}

	public boolean valuesContain(Object value) {
		if (value == null) {
			return false;
		}
		boolean contains = false;
		for (WhereClausePiece pnv : m_whereClauses) {
			contains = pnv.containsValue(value);
			if (contains)
				break;
		}

		return contains;
	}

	public List<WhereClausePiece> getClauses() {
		return m_whereClauses;
	}

	public boolean remove(WhereClausePiece pnv) {
		return m_whereClauses.remove(pnv);
	}

	public String getClause() {
		StringBuffer buffer = new StringBuffer();

		if (m_whereClauses.size() > 0) {
			buffer.append("WHERE ");
			int counter = PARAM_START;
			int pieceIndex = 0;
			for (WhereClausePiece pnv : m_whereClauses) {
				// Each piece writes its own text and returns the next free parameter counter,
				// which the following piece continues from.
				counter = pnv.appendWhereCaluse(buffer, counter);
				pieceIndex++;
				if (pieceIndex < m_whereClauses.size()) // If the pnv is not the last this so we need an AND
				{
					buffer.append(" AND ");
				}
			}
		}

		return buffer.toString();
	}

	public void addWhereClause(String property, String operator, Object value) {

		// Unlike parse, nothing here checks that the property maps to a column or that the value
		// is non-null.
		WhereClausePiece pnv = ParamNameValue.makeParamNameValue(_properties.getSearchValue(property), operator, value);

		m_whereClauses.add(pnv);

	}

	public void parseWhereClause(String whereClause) throws HumanTaskServiceException {
		parseWhereClause(whereClause, new String[0], new String[0]);
	}

	public void parseWhereClause(String whereClause, String[] markers, String[] substitutions)
			throws HumanTaskServiceException {

		if (whereClause != null && whereClause.length() != 0) {
			// Markers and substitutions must pair up one to one; a null array or unequal lengths
			// rejects the whole clause.
			if (markers != null && substitutions != null && markers.length == substitutions.length) {
				this.m_markers = markers;
				this.m_substitutions = substitutions;
				Iterator<String> pairs = split(whereClause);
				while (pairs.hasNext()) {
					String clause = pairs.next();
					parse(clause);
				}

			}
			else {
				throw new WhereClauseParseException(UsI18NCode.MSG_US_INVALID_WHERE);
			}
		}
	}

	/**
	 * Sets the parameter values of all where clause pieces on the query.
	 * 
	 */
	public void setParameterValues(Query query) {
		int counter = PARAM_START;

		for (WhereClausePiece pnv : m_whereClauses) {
			counter = pnv.setParameter(query, counter);
		}
	}

	/**
	 * Encode a token (property, value, etc) into a URL safe form.
	 * 
	 * @throws HumanTaskServiceException
	 */
	public static String encodeWhereClauseToken(String token) throws HumanTaskServiceException {
		try {
			token = URLEncoder.encode(token, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Utils.throwHumanTaskServiceException(e);
		}
		return token;
	}

	/**
	 * Decode a URL encoded token.
	 * 
	 * @throws HumanTaskServiceException
	 */
	public static String decodeWhereClauseToken(String token) throws HumanTaskServiceException {
		try {
			token = URLDecoder.decode(token, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Utils.throwHumanTaskServiceException(e);
		}

		return token;
	}

	private void parse(String whereClause) throws WhereClauseParseException, HumanTaskServiceException {

		String lhs = null;
		String rhs = null;

		String operator = findOperator(whereClause);

		String dbCol = "";
		Object paramValue = null;

		if (!isValidWhereClause(whereClause, operator)) {
			throw new WhereClauseParseException(UsI18NCode.MSG_US_INVALID_WHERE, new Object[] { whereClause });
		}

		if (operator.equalsIgnoreCase("IN")) {

			// Assumes exactly one space before IN and one after it. For "Task.Status IN (a,b)", IN
			// starts at 12, so the left side is characters 0 to 10, "Task.Status", and the right
			// side starts at 15, "(a,b)".
			lhs = doSubstitutions(decodeWhereClauseToken(whereClause.substring(0, whereClause.indexOf(operator) - 1)));

			rhs = doSubstitutions(decodeWhereClauseToken(whereClause.substring(whereClause.indexOf(operator) + operator.length() + 1,
					whereClause.length())));

			dbCol = _properties.getSearchValue(lhs);
			paramValue = _properties.makeObjectValue(lhs, rhs);
			// The first opening and first closing parenthesis are stripped from the string form of
			// the value, leaving the inner list text.
			paramValue = paramValue.toString().replaceFirst("\\(", "");
			paramValue = paramValue.toString().replaceFirst("\\)", "");

		}
		else {
			// Every character of the operator is a delimiter, so "Task.Priority>=3" splits into
			// "Task.Priority" and "3"; exactly two tokens are required.
			StringTokenizer st = new StringTokenizer(whereClause, operator);
			if (st == null || st.countTokens() != 2) {
				throw new WhereClauseParseException(UsI18NCode.MSG_US_INVALID_WHERE, new Object[] { whereClause });
			}

			for (int i = 0; i < 2; i++) {
				String token = st.nextToken();
				// A side that itself holds an operator is rejected: with operator "=", "a=b<c"
				// gives the token "b<c", which contains "<".
				if (isValidWhereClause(token)) {
					throw new WhereClauseParseException(UsI18NCode.MSG_US_INVALID_WHERE, new Object[] { whereClause });
				}
				if (i == 0) { // LHS
					lhs = doSubstitutions(decodeWhereClauseToken(token.trim()));
				}
				if (i == 1) { // RHS
					rhs = doSubstitutions(decodeWhereClauseToken(token.trim()));
				}
			}
			// Now to make our nameValue pair for later substitutions
			dbCol = _properties.getSearchValue(lhs);
			paramValue = _properties.makeObjectValue(lhs, rhs);
		}

		// A piece is added only when the property maps to a column and a value was made; otherwise
		// the condition is dropped without an error.
		if (dbCol != null && dbCol.length() > 0 && paramValue != null) {

			WhereClausePiece pnv = ParamNameValue.makeParamNameValue(dbCol, operator, paramValue);

			m_whereClauses.add(pnv);
		}
	}

	private String doSubstitutions(String target) { // Replace each marker with its substitution
		if (this.m_markers != null && target != null) {
			for (int i = 0; i < m_markers.length; i++) {
				if (m_markers[i] != null && m_substitutions[i] != null) {
					// Replacements run in array order, so text produced by an earlier substitution
					// can be matched by a later marker.
					target = target.replace(m_markers[i], m_substitutions[i]);
				}
			}
		}
		return target;
	}

	private Iterator<String> split(String whereClause) {

		List<String> items = new ArrayList<String>();

		// Lower-case " and" is raised to upper case first so both spellings split; each AND must
		// have a leading space to be found.
		whereClause = whereClause.replaceAll(AND_LC, AND_UC);
		int pos = whereClause.indexOf(AND_UC);
		int current = 0;
		if (pos == -1) {
			items.add(whereClause);
		}
		else {
			do {
				addItem(whereClause.substring(current, pos), items);
				current = pos + AND_UC.length();
				pos = whereClause.indexOf(AND_UC, current);
			} while (pos != -1);

			// Adds the text after the last AND, which is empty when the clause ends with AND.
			if (current <= whereClause.length()) {
				addItem(whereClause.substring(current, whereClause.length()), items);
			}

		}
		return items.iterator();
	}

	private void addItem(String item, List<String> items) {
		item = StringUtil.trim(item);
		items.add(item);
	}

	private String findOperator(String whereClause) {
		String operator = null;
		// Two-character operators are tested before their one-character prefixes, so "a<=1" is
		// read as "<=" and not "<"; IN is tried last, only when no comparison sign appears
		// anywhere.
		if (whereClause.indexOf("<>") != -1) {
			operator = "<>";
		}
		else if (whereClause.indexOf("<=") != -1) {
			operator = "<=";
		}
		else if (whereClause.indexOf(">=") != -1) {
			operator = ">=";
		}
		else if (whereClause.indexOf("=") != -1) {
			operator = "=";
		}
		else if (whereClause.indexOf("<") != -1) {
			operator = "<";
		}
		else if (whereClause.indexOf(">") != -1) {
			operator = ">";
		}
		else if (whereClause.indexOf("IN(") != -1 || whereClause.indexOf("IN (") != -1) {
			operator = "IN";
		}
		return operator;
	}

	private boolean isValidWhereClause(String whereClause) {
		return isValidWhereClause(whereClause, findOperator(whereClause));
	}

	private boolean isValidWhereClause(String whereClause, String operator) {
		// Rejects any text containing " OR " or " IS " in any case, and any text with no
		// recognised operator.
		return whereClause.toUpperCase().indexOf(" OR ") == -1 && whereClause.toUpperCase().indexOf(" IS ") == -1 && operator != null;
	}

}
