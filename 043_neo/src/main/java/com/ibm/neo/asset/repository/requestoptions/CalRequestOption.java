package com.ibm.neo.asset.repository.requestoptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-thread switch: no value means on, MANUAL means off until reset(), and a count of 0 or more
 * means off for the current request plus that many nested internal requests.
 */
public class CalRequestOption {
	private static final Logger LOGGER = LoggerFactory.getLogger(CalRequestOption.class);
	private static final int MANUAL = -1;
	private final ThreadLocal<Integer> m_option = new ThreadLocal<>();
	private final String m_name;

	CalRequestOption(String _name) {
		m_name = _name;
	}

	/**
	 * Count 0 turns the option off for this thread's request only; resetForRequest() turns it on
	 * again.
	 */
	public final void offForRequest() {
		m_option.set(0);
	}

	/**
	 * Raises the nesting count so that each internal request needs its own resetForRequest()
	 * before the option comes back on.
	 */
	final void incrementForInternalRequest() {
		Integer set = m_option.get();

		// nothing to count while the option is on or has been turned off manually
		if (set == null || set.intValue() == MANUAL) {
			return;
		}
		// if it is not null, then it has been turned off
		m_option.set(++set);
	}

	public final void off() {
		LOGGER.info("request option " + m_name + " set OFF");
		m_option.set(MANUAL);
	}

	/**
	 * Removing the thread value turns the option on, whether it was off manually or per request.
	 */
	public final void reset() {
		LOGGER.info("request option " + m_name + " set ON");
		m_option.remove();
	}

	/**
	 * Example: a count of 2 goes to 1 and stays off; a count of 0 is removed and the option is on.
	 * A MANUAL value is left as it is.
	 */
	public final void resetForRequest() {
		Integer set = m_option.get();
		// the option is on, nothing to reset
		if (set == null) {
			return;
		}

		if (set.intValue() > 0) {
			m_option.set(--set);
		} else if (set.intValue() == 0) {
			m_option.remove();
		}
	}

	public final boolean isOn() {
		return m_option.get() == null;
	}

}
