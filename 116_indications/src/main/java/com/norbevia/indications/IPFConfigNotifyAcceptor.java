/*
 * Reacts to directory watch events by waiting a fixed delay and then calling
 * LogIPFControl.notifyConfigObservers(), but only when the changed entry is log4j2.xml.
 */
package com.norbevia.indications;

import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.util.function.Consumer;

public class IPFConfigNotifyAcceptor implements Consumer<WatchEvent<Path>>{
	final String LOG4J2_XML =  "log4j2.xml";
	/**
	 * 1000 * 60 = 60000, and accept passes it to Thread.sleep, so it is a wait of 60000
	 * milliseconds, one minute.
	 */
	final long DEFAULT_DELAY = 1000 * 60;
	private long delaySec;
	
	IPFConfigNotifyAcceptor() {
		this.delaySec = DEFAULT_DELAY;
	}

	IPFConfigNotifyAcceptor(long delay) {
		this.delaySec = delay;
	}

	@Override
	public void accept(WatchEvent<Path> ev) {
		Path filepath = ev.context();
		// Path.endsWith compares whole name elements, so an entry named "mylog4j2.xml" does not
		// match.
		if (filepath != null && filepath.endsWith(LOG4J2_XML)) {
			try {
				Thread.sleep(this.delaySec);
			} catch (InterruptedException e) {
				LogIPFLog.debug("IPFConfigNotifyAcceptor::accept() - Interrupted while waiting for calling notifyConfigObservers(). ");
				// Restores the interrupt flag and returns without notifying the observers.
				Thread.currentThread().interrupt();
				return;
			}
			LogIPFControl.notifyConfigObservers();
			LogIPFLog.debug("IPFConfigNotifyAcceptor::accept() - log4j2.xml is updated, called notifyConfigObservers(). ");
		}
	}
}
