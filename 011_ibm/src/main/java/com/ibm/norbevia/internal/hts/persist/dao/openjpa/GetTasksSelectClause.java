/*
 * Parses a comma-separated list of task search property names into the SELECT DISTINCT part of a
 * task query, and later turns the raw query rows back into HTSTask objects. Each property is
 * mapped through the task search properties to its query expression, and two parallel lists keep
 * the expressions and the original names in the same order. buildResultObjects depends on that
 * order: the n-th selected value of each row goes to the property at position n. A null, empty or
 * "*" clause selects the whole task entity instead.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.SelectClause;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetTasksSelectClause implements SelectClause<HTSTask> {

	/**
	 * Mapped query expressions in select order, used to build the clause and to count selected
	 * columns.
	 */
	private List<String> _columns = new ArrayList<String>();

	/**
	 * Property names in the same order as _columns; buildResultObjects uses them to choose the
	 * HTSTask setter for each column.
	 */
	private List<String> _mapColumn = new ArrayList<String>();

	private TaskSearchProperties _properties;

	private static final String COMMA = ",";

	public GetTasksSelectClause(TaskSearchProperties searchProperties) {
		_properties = searchProperties;
	}

	public void parseSelectClause(String selectClause) throws HumanTaskServiceException {
		if (selectClause != null && selectClause.length() != 0 && !"*".equals(selectClause)) {
			int index = selectClause.indexOf(COMMA);

			int current = 0;
			if (index == -1) {
				addColumn(selectClause.trim());
			}
			else {
				int len;
				do {
					String col = selectClause.substring(current, index);
					addColumn(col.trim());
					// Example: "Task.ID, Task.Name" yields "Task.ID" inside the loop and
					// "Task.Name" after it; with a trailing comma, current equals the length and
					// nothing more is added.
					current = index + COMMA.length();
					index = selectClause.indexOf(COMMA, current);
				} while (index != -1);

				len = selectClause.length();
				if (current < len) {
					String col = selectClause.substring(current);
					addColumn(col.trim());
				}

			}
		}
	}

	public String getClause() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT DISTINCT");

		boolean first = true;
		for (String column : _columns) {
			if (!first) {
				buffer.append(COMMA);
			}
			buffer.append(" ").append(column);

			first = false;
		}

		// No columns specified
		if (first) {
			// With no columns the mapped "Task" expression is selected, so the rows come back as
			// whole entities.
			buffer.append(" ").append(_properties.getSearchValue("Task"));
		}

		return buffer.toString();
	}

	private void addColumn(String column) throws HumanTaskServiceException {

		String dbColumn = _properties.getSearchValue(column);

		if (dbColumn != null && dbColumn.length() > 0) {
			_columns.add(dbColumn);
			_mapColumn.add(column);

		}
		else {
			Utils.debug("No mapping found in select clause criteria for property [" + column + "]");
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_SELECT);
		}
	}

	@SuppressWarnings("unchecked")
	public List<HTSTask> buildResultObjects(List<?> resultSet) {

		if (_columns.isEmpty()) {
			// Rows are already HTSTask entities in this case, so the list is returned unchanged.
			return (List<HTSTask>) resultSet;
		}

		List<HTSTask> tasks = new ArrayList<HTSTask>(resultSet.size());

		// Create the tasks
		for (int i = 0; i < resultSet.size(); i++) {
			tasks.add(new HTSTask());
		}

		// One task per row is created first; the outer loop walks columns and the inner loop rows,
		// filling task taskIndex from row[column].
		int column = 0;
		for (String mapping : _mapColumn) {

			int taskIndex = 0;
			for (Object result : resultSet) {
				// When a single column is selected JPA returns the bare value instead of an array
				// row, and that value is copied as is.
				if (result instanceof Object[]) {

					Object row[] = (Object[]) result;
					Object value = row[column];
					HTSTask task = tasks.get(taskIndex);
					setTaskValue(task, mapping, value);

				}
				else if (_columns.size() == 1) {
					setTaskValue(tasks.get(taskIndex), mapping, result);
				}
				taskIndex++;
			}
			column++;
		}

		return tasks;
	}

	private void setTaskValue(HTSTask task, String mapping, Object value) {
		// Names not listed here leave the task unchanged; each cast must match the type the query
		// returns for that property, or a ClassCastException follows.
		if ("Task.ID".equals(mapping)) {
			task.setId((String) value);
		}
		else if ("Task.Name".equals(mapping)) {
			task.setName((String) value);
		}
		else if ("Task.Status".equals(mapping)) {
			task.setStatus((String) value);
		}
		else if ("Task.Priority".equals(mapping)) {
			task.setPriority((Integer) value);
		}
		else if ("Task.CreateDate".equals(mapping)) {
			task.setCreatedOn((Long) value);
		}
		else if ("Task.ActivationTime".equals(mapping)) {
			task.setActivationTime((Long) value);
		}
		else if ("Task.ExpirationTime".equals(mapping)) {
			task.setExpirationTime((Long) value);
		}
		else if ("Task.CreatedBy".equals(mapping)) {
			task.setCreatedBy((HTSTaskUser) value);
		}
		else if ("Task.TaskInitiator".equals(mapping)) {
			task.setTaskInitiator((HTSTaskUser) value);
		}
		else if ("Task.ActualOwner".equals(mapping)) {
			task.setActualOwner((HTSTaskUser) value);
		}
		else if ("Task.taskClassVersion".equals(mapping)) {
			task.setTaskClassVersion((String) value);
		}
		else if ("Task.operation".equals(mapping)) {
			task.setOperation((String) value);
		}
	}
}
