package com.ibm.norbevia.internal.hts.util;

/**
 * The priority bands that a task's numeric priority (0 the most urgent, as in WS-HumanTask) is
 * shown as: 0 to 3 HIGH, 4 to 6 MEDIUM, 7 and above LOW.
 */
public enum TaskPriorityEnum
{
	HIGH, MEDIUM, LOW;

	public static TaskPriorityEnum parseIntValue(int priority)
	{
		// Negative values also fall in HIGH. For example, 5 gives MEDIUM and 7 gives LOW.
		if (priority <= 3)
		{
			return HIGH;
		}
		return priority <= 6 ? MEDIUM : LOW;
	}
}
