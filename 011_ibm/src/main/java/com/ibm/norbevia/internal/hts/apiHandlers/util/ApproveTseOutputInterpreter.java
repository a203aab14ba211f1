package com.ibm.norbevia.internal.hts.apiHandlers.util;

import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.event.EventStatusInfo;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteManualTaskContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;

/**
 * Reads approval output: only items whose status is "accept" count as selected, and the outcome
 * combines the outcome text with its comment.
 */
public class ApproveTseOutputInterpreter extends TseOutputInterpreterImpl implements TseOutputInterpreter {

	private EventStatusInfo			m_eventStatusInfo;
	private String					m_outcome;

	@Override
	public String getOutcome ()
	{
		return m_outcome;
	}

	/**
	 * Constructor
	 * @param context a CompleteManualTaskContext.  Input from this context will be parsed to calculated the values to return to the client.
	 * @throws DocumentException if the output data cannot be parsed
	 */
	public ApproveTseOutputInterpreter (CompleteManualTaskContext context) throws DocumentException
	{
		// The status is always SUCCEEDED; rejected or missing items change only the info list,
		// never the status.
		m_eventStatusInfo = new EventStatusInfo(EventStatus.SUCCEEDED);
		List<String> selectedRuns = new ArrayList<String>();
		
		Document doc = getOutputData(context);
		
		@SuppressWarnings("rawtypes")
		List result = doc.selectNodes("//*[local-name()='item'][@status='accept']/@id");
		if (result == null || result.size() == 0)
        {
	        // With no accepted items the info holds the single value NONE, never an empty array.
	        selectedRuns.add(NONE);
        }
		else
		{
			for(@SuppressWarnings("rawtypes") Iterator it = result.iterator(); it.hasNext();)
			{
				Node node = (Node)it.next();
				selectedRuns.add(node.getText());
			}
		}
		m_eventStatusInfo.setInfo(selectedRuns.toArray(new String[0]));
		
		Node outcome = doc.selectSingleNode(".//*[local-name()='outcome']");
		// A missing element becomes "?", so the outcome is never null; for outcome "approve" with
		// no comment it reads "approve. ?".
		String outcome_text = outcome == null ? "?" : outcome.getText();		
		Node outcome_comment = doc.selectSingleNode(".//*[local-name()='outcomeComment']");
		String outcome_comment_text = outcome_comment == null ? "?" : outcome_comment.getText();
		m_outcome = outcome_text + ". " + outcome_comment_text;
	}
	
	/**
	 * Get names of runs that were selected by the human.  If this task had other outputs placed on it, they could be parsed from the input XML.
	 * @return an array of run ids that the user selected.  If they selected nothing, an array with a single value of NONE is returned.
	 */
	public String[] runSelectedTasks ()
	{
		return m_eventStatusInfo.getInfo();
	}

	public EventStatusInfo getEventStatusInfo ()
	{
		return m_eventStatusInfo;
	}
}
