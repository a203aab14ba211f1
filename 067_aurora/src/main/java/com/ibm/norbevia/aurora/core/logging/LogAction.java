package com.ibm.norbevia.aurora.core.logging;

/**
 * Enum with important actions to be a part of logs.
 * This makes it easier to specify the action to be taken, and yet support
 * additions of other actions, and other parsers of logfiles that may distinguish 
 * actions with increased sophistication.
 */
public enum LogAction {
	/**
	 * START and FINISH are the default actions of startPerfDebug and stopPerfDebug. The other
	 * values may be passed in their place.
	 */
	START,
	FINISH,
	ENTER,
	EXIT,
	CALL,
	RETURN,
	LOG
}
