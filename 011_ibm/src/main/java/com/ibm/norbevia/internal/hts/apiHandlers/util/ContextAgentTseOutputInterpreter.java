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
 * This class implements the TseOutputInterpreter interface by collecting the ids of all items in the TSE output.
 *
 */
public class ContextAgentTseOutputInterpreter extends TseOutputInterpreterImpl implements TseOutputInterpreter {

	/**
	 * Reads output where every item counts as selected, whatever its status, and takes the outcome
	 * text as given.
	 */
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
	public ContextAgentTseOutputInterpreter (CompleteManualTaskContext context) throws DocumentException
	{
		// The status is always SUCCEEDED regardless of the item content.
		m_eventStatusInfo = new EventStatusInfo(EventStatus.SUCCEEDED);
		List<String> selectedRuns = new ArrayList<String>();
		
		Document doc = getOutputData(context);
		
		@SuppressWarnings("rawtypes")
		List result = doc.selectNodes("//*[local-name()='item']/@id");
		if (result == null || result.size() == 0)
        {
	        // With no items the info holds the single value NONE, never an empty array.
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
		
		@SuppressWarnings("rawtypes")
		List outcome = doc.selectNodes("//*[local-name()='outcome']");
		// The outcome is set only when exactly one outcome element exists; none or several leave
		// it null.
		if (outcome.size () == 1)
        {
	        m_outcome = ((Node)outcome.get(0)).getText();
        }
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
