/*
 * Builds the deadline instances for a task as soon as it is constructed, from the deadlines of the
 * task's taskclass. Each deadline's "for" expression (a duration from now) or "until" expression
 * (a point in time) is tried first as a literal value and, if that fails to parse, as an XPath
 * expression evaluated against the task. Each resolved date becomes an HTSDeadlineInstance with a
 * new id, the deadline's signature and its timeout in epoch milliseconds. The instance is linked
 * to the task in both directions. Deadlines whose date cannot be resolved produce no instance.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.Duration;

import org.dom4j.Node;

public class DeadlineInstanceBuilder {

	private HTSTask task;
	private List<HTSDeadlineInstance> deadlineInstances = new ArrayList<HTSDeadlineInstance>();
	/**
	 * Becomes true once any deadline with a "for" expression is processed, even if its date could
	 * not be resolved; processing never sets it back to false.
	 */
	private boolean wasDurationDeadline;

	public boolean wasDurationDeadline() {
		return wasDurationDeadline;
	}

	public void setWasDurationDeadline(boolean wasDurationDeadline) {
		this.wasDurationDeadline = wasDurationDeadline;
	}

	public DeadlineInstanceBuilder(HTSTask task)
			throws HumanTaskServiceException {

		this.task = task;

		// Processing runs inside the constructor, so XPath failures surface here and the instance
		// list is ready right after construction.
		processDeadlines();
	}

	public List<HTSDeadlineInstance> getDeadlineInstances() {

		return deadlineInstances;
	}

	private Date evaluateDateExpression(HTSDeadline deadline, HTSTask task)
			throws HumanTaskServiceException {

		XPathVariableContext vc = new XPathVariableContext();
		vc.setVariableValue(XPathVariableContext.XPathVariable.TASK, task);

		XPathEvaluator evaluator = new XPathEvaluator(vc);

		Date deadlineDate = null;
		// A "for" expression wins; an "until" expression on the same deadline is ignored. With
		// neither, the date stays null and no instance is made.
		if (deadline.getTimeForExpression() != null) {

			deadlineDate = makeTimeForDate(evaluator, deadline.getTimeForExpression());
			wasDurationDeadline = true;
		} else if (deadline.getTimeUntilExpression() != null) {

			deadlineDate = makeTimeUntilDate(evaluator, deadline.getTimeUntilExpression());
		}

		return deadlineDate;
	}

	/**
	 * Any parse failure is swallowed and reported as null, which callers use as the signal to fall
	 * back to XPath.
	 */
	private Date getTimeUntilDate(String date) {
		Date untilDate = null;
		try {
			untilDate = TimeUtils.getDate(date);
		} catch (Throwable e) {
		}

		return untilDate;
	}

	/**
	 * Parses an XML Schema duration and adds it to the current time; any failure yields null.
	 */
	private Date getTimeForDate(String durationString)
			throws HumanTaskServiceException {
		Date date = null;

		try {
			Duration duration = Utils.getDataTypeFactory().newDuration(durationString);
			Calendar cal = Calendar.getInstance();
			// Add the duration to the current date
			duration.addTo(cal);
			// A duration without a time part is measured against midnight
			if (duration.getHours() == 0 && duration.getMinutes() == 0
					&& duration.getSeconds() == 0) {
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
			}
			date = cal.getTime();
		} catch (Throwable e) {
		}

		return date;
	}

	private void processDeadlines() throws HumanTaskServiceException {
		List<HTSDeadline> deadlines = task.getHtsTaskclass().getHtsDeadlines();

		// Returns before the clear, so the list keeps its initial empty state.
		if (deadlines == null || deadlines.size() == 0) {

			return;
		}

		deadlineInstances.clear();

		for (HTSDeadline hTSDeadline : deadlines) {
			// Null entries in the deadline list are skipped.
			if (hTSDeadline == null) {

				continue;
			}

			Date deadlineDate = null;
			deadlineDate = evaluateDateExpression(hTSDeadline, task);

			HTSDeadlineInstance deadlineInstance = makeDeadlineInstance(
					deadlineDate, hTSDeadline);

			// An unresolved date gives a null instance, which is dropped here.
			if (deadlineInstance != null) {

				deadlineInstances.add(deadlineInstance);
			}
		}
	}

	private HTSDeadlineInstance makeDeadlineInstance(Date deadlineDate,
			HTSDeadline deadline) throws HumanTaskServiceException {

		HTSDeadlineInstance deadlineInstance = null;
		if (deadlineDate != null) {

			deadlineInstance = new HTSDeadlineInstance();
			// Timeout is stored as epoch milliseconds.
			deadlineInstance.setTimeout(deadlineDate.getTime());
			deadlineInstance.setId(GuidUtils.create());

			deadlineInstance.setDeadlineSignature(deadline
					.getDeadlineSignature());
			deadlineInstance.setHtsTask(task);
			// bi di relationship
			List<HTSDeadlineInstance> deaInstLst = task
					.getHtsDeadlineInstance();
			// Adds the instance to the task's own list as well, so the task holds every instance
			// built here.
			deaInstLst.add(deadlineInstance);

		}

		return deadlineInstance;
	}

	private Date makeTimeUntilDate(XPathEvaluator evaluator, String durationExpression) throws HumanTaskServiceException 
	{
		Date date = getTimeUntilDate(durationExpression);
		
		// The expression is parsed as a literal date first; only if that fails is it evaluated as
		// XPath and the selected node's text parsed.
		if (date == null)
		{
			Node nodeUntil = (Node) evaluator.selectNode(durationExpression);
			
			// No matching node leaves the date null.
			String timeUntil = (nodeUntil != null ? nodeUntil.getText() : null);
			
			if ( timeUntil != null )
			{
				date = getTimeUntilDate(timeUntil);
			}
		}
		
		return date;
	}
	
	private Date makeTimeForDate(XPathEvaluator evaluator, String durationExpression) throws HumanTaskServiceException 
	{
		Date date = null;
		
		date = getTimeForDate(durationExpression);
		
		// Same literal-then-XPath fallback as for "until" dates, with the node text parsed as a
		// duration.
		if ( date == null )
		{
			Node nodeFor = (Node) evaluator.selectNode(durationExpression);
			
			String timeFor = (nodeFor != null ? nodeFor.getText() : null);
			
			if ( timeFor != null )
			{
				date = getTimeForDate(timeFor);
			}
		}
		
		return date;
	}
}
