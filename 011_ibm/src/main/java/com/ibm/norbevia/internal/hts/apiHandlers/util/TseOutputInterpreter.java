package com.ibm.norbevia.internal.hts.apiHandlers.util;

import com.norbevia.jsmcommon.event.EventStatusInfo;

/**
 * This interface provides methods used to extract the selected values from a TSE output.
 * Classes implementing this interface are responsible for pulling values out of it.
 * 
 *
 */
public interface TseOutputInterpreter
{
	/**
	 * Sentinel placed as the sole entry when nothing was selected, so callers never receive an
	 * empty array.
	 */
	public static final String NONE = "none";
	/**
	 * Get names of runs that were selected by the human.  If this task had other outputs placed on it, they could be parsed from the input XML.
	 * @return an array of run ids that the user selected.  If they selected nothing, an array with a single value of NONE is returned.
	 */
	public String[] runSelectedTasks ();

	/**
	 * Get the EventStatusInfo object associated with this
	 * @return The EventStatusInfo object associated with this
	 */
	public EventStatusInfo getEventStatusInfo ();
	
	/**
	 * Get the outcome text from the TSE data.
	 * @return the outcome text from the user.
	 */
	public String getOutcome ();
}
