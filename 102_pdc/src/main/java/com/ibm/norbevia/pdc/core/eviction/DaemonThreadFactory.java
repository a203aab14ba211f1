package com.ibm.norbevia.pdc.core.eviction;

import java.util.concurrent.ThreadFactory;

/**
 * This ThreadFactory produces daemon threads, which will not hinder the
 * application server's shutdown process.
 */
public class DaemonThreadFactory implements ThreadFactory {

	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "CorePDCDaemon");
		// Daemon threads let the JVM exit even while this factory's threads are still running.
		t.setDaemon(true);
		return t;
	}

}
