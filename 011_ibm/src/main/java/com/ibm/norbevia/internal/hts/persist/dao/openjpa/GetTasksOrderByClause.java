/*
 * Turns an order-by string of a property name and an optional direction into a JPQL ORDER BY
 * fragment. parseOrderByClause checks the property against the task search properties and
 * normalises the direction, and getClause then maps the stored property name to its query
 * expression. Calling getClause before any parse, or after parsing a null or empty string, gives
 * an empty string.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.OrderByClause;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

/**
 * Builds the order by clause for use in a query.
 * 
 */
public class GetTasksOrderByClause implements OrderByClause {

	private String _direction = null;

	private String _orderColumn = null;

	private TaskSearchProperties _properties;

	public GetTasksOrderByClause(TaskSearchProperties searchProperties) {
		_properties = searchProperties;
	}

	/**
	 * Parses the order by clause and the direction.
	 * 
	 * Syntax of direction is either ASC or DESC
	 */
	public void parseOrderByClause(String orderByClause) throws HumanTaskServiceException {
		if (orderByClause != null && orderByClause.length() != 0) {

			int index = orderByClause.indexOf(" ");
			// Without a space the whole string is the column: "Task.Name desc" gives column
			// "Task.Name" and direction "desc", while "Task.Name" alone gives an empty direction.
			index = (index == -1) ? orderByClause.length() : index;
			String column = orderByClause.substring(0, index);
			String direction = "";
			if (index < orderByClause.length()) {
				direction = orderByClause.substring(index + 1);
			}
			setOrderByColumn(column.trim());
			setDirection(direction);
		}
	}

	public String getClause() {
		StringBuffer buffer = new StringBuffer();

		if (_orderColumn != null && _orderColumn.length() > 0) {
			buffer.append("ORDER BY ");
			// The property name, not its mapped value, is what was stored, so the mapping is
			// looked up again here.
			buffer.append(_properties.getSearchValue(_orderColumn));
			if (_direction != null && _direction.length() > 0) {
				buffer.append(" ").append(_direction);
			}
		}

		return buffer.toString();
	}

	private void setDirection(String direction) throws HumanTaskServiceException {
		String valid = "";
		// Matching ignores case and stores lower case; an empty direction passes every test and
		// stays empty, so getClause appends nothing, while any other unrecognised word throws.
		if ("asc".equalsIgnoreCase(direction) || "ascending".equalsIgnoreCase(direction)) {
			valid = "asc";
		}
		else if ("desc".equalsIgnoreCase(direction) || "descending".equalsIgnoreCase(direction)) {
			valid = "desc";
		}
		else if (direction != null && direction.length() > 0) {
			Utils.debug("Invalid sort direction for order by clause [" + direction + "]");
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_ORDER_BY);
		}
		_direction = valid;
	}

	private void setOrderByColumn(String column) throws HumanTaskServiceException {
		String dbColumn = _properties.getSearchValue(column);

		if (dbColumn != null && dbColumn.length() > 0) {
			_orderColumn = column;
		}
		else {
			Utils.debug("No mapping found in oreder by clause criteria for property [" + column + "]");
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_ORDER_BY);
		}
	}

}
