package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.core.eviction.EvictorData;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.util.ArrayList;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;

/**
 * Single instance of this class used within ObjectCacheEvictor Implementations
 * so as to ensure that the memory threshold notification set up in the Tenured
 * Generation memory pool cross only once. Also the actual memory pool monitored
 * is independent of any one instance of ObjectCacheEvictor. While theoretically
 * this implementation does not explicitly prohibit multiple listeners to be
 * present, current design goal is to have only one instance of classes
 * implementing the Listener interface at a time. This is tune with the a single
 * instance of a ObjectCacheEvictorService based PDCEvictionService thread.
 */
public class MemoryUsageNotifier {
	/**
	 * Resolved once at class load; if no heap pool supports usage thresholds, the AssertionError
	 * makes the class fail to initialize.
	 */
	private static final MemoryPoolMXBean tenuredGenPool_ = findTenuredGenPool();

	/**
	 * Not final, so tests can swap in a mock before constructing a notifier.
	 */
	private static NotificationEmitter emitter_ = loadNotificationEmitter();

	public static final double DEFAULT_THRESHOLD_PERCENTAGE = 0.8d;

	/**
	 * A plain ArrayList that the notification thread iterates while add and remove may run
	 * elsewhere, so callers must avoid changing it during notifications.
	 */
	private final List<Listener> listeners_ = new ArrayList<Listener>();
	private double thresholdPercentage_;

	/**
	 * Creates the class instance and sets up the memory threshold notification
	 * using the default value for the threshold percentage.
	 */
	public MemoryUsageNotifier() {
		this(DEFAULT_THRESHOLD_PERCENTAGE);
	}

	/**
	 * Creates the class instance while setting the threshold percentage as
	 * specified.
	 * 
	 * @param percentage
	 *            the factor that determines the size of the MemoryPool for this
	 *            class instance
	 * 
	 * @throws IllegalArgumentException
	 *             if <code>percentage</code> is not in the range (0, 1]
	 * 
	 * @see #setThresholdPercentage(double)
	 */
	public MemoryUsageNotifier(double percentage) {
		// The threshold is set before the listener is registered; an out-of-range percentage
		// throws before any listener is added.
		setThresholdPercentage(percentage);

		// Adds the handler to the memory management bean, for sending
		// notifications when various thresholds are crossed
		emitter_.addNotificationListener(new NotificationListener() {
			@Override
			public void handleNotification(Notification n, Object handback) {

				// Checks to see if its the actual notification
				if (n.getType().equals(
						MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED)) {

					PDCLogging.PDC_DEBUG.fine("Memory threshold crossed count: "
							+ tenuredGenPool_.getUsageThresholdCount());

					for (Listener listener: listeners_){
						// Only notify if the queue is non-empty
						
						 if (listener.getQueueSize() >0){
							 EvictorData data = listener.peekQueue();
							 
							 // The cast assumes every queued EvictorData is a CMPDCTTLEvictorData;
							 // any other type throws ClassCastException.
							 long lastAccessTime = ((CMPDCTTLEvictorData)data).getLastAccessTime();
							 PDCLogging.PDC_DEBUG.finest("LastAccessTime for entry " + data.getKey() + " : " + lastAccessTime);
							 
							 // This uses the system clock rather than PDCClock, so a substituted
							 // test clock has no effect here.
							 if ((System.currentTimeMillis() - lastAccessTime) >= 600000){    // 1/6 th of an hour
								 long maxMemory = tenuredGenPool_.getUsage().getMax();
								 long usedMemory = tenuredGenPool_.getUsage().getUsed();
								 
								 listener.memoryUsageLow(usedMemory, maxMemory);		
							 }						 
						}
					}
				}

			}

		}, null, null);
	}

	/**
	 * Gets the notification emitter of the platform memory management bean.
	 * 
	 * @return the notification emitter
	 */
	private static NotificationEmitter loadNotificationEmitter() {
		PDCLogging.PDC_DEBUG.fine("Loading NotificationEmitter");

		MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
		return ((NotificationEmitter) mbean);
	}

	/**
	 * Finds the tenured generation memory pool if possible. The heuristic used
	 * here is to take the first heap memory pool that supports usage threshold
	 * notification.
	 * 
	 * @return the memory pool
	 * 
	 * @throws AssertionError
	 *             if there is no tenured generation memory pool that supports
	 *             threshold notifications
	 */
	private static MemoryPoolMXBean findTenuredGenPool() {
		// This takes the first matching heap pool in the order returned, which need not be the
		// tenured one on every JVM.
		MemoryPoolMXBean tenured = null;
		List<MemoryPoolMXBean> pools = ManagementFactory
				.getMemoryPoolMXBeans();

		for (MemoryPoolMXBean p : pools) {
			if (p.getType() == MemoryType.HEAP
					&& p.isUsageThresholdSupported()) {

				PDCLogging.PDC_DEBUG.fine("Found Tenured Generation Pool. Name: "
						+ p.getName() + "; Usage: " + p.getUsage());

				tenured = p;
				break;
			}
		}

		if (tenured == null) {
			throw new AssertionError("Could not find tenured generation pool.");
		}

		return tenured;
	}

	/**
	 * Register a new Listener for receiving notifications de to the changes in
	 * memory consumption.
	 * 
	 * @param listener
	 *            a class instance implementing the Listener interface
	 * 
	 * @return true
	 */
	public boolean addListener(Listener listener) {
		return listeners_.add(listener);
	}

	/**
	 * Unregister/remove a Listener from receiving further notifications due to
	 * chages in memory consumption.
	 * 
	 * @param listener
	 *            a class instance implementing the Listener interface
	 * 
	 * @return true if the listener was registered
	 */
	public boolean removeListener(Listener listener) {
		return listeners_.remove(listener);
	}

	/**
	 * Sets the threshold percentage for the threshold notification. A value in
	 * the range (0, 1] is accepted. Based on this value, the threshold to be
	 * set for the Memory Pool is calculated. However, the tenured generation
	 * memory pool may change size during runtime and hence the threshold
	 * percentage is saved.
	 * 
	 * @param percentage
	 *            the percentage which determines the size of the memory pool
	 * 
	 * @throws IllegalArgumentException
	 *             if the <code>percentage</code> is not in the range (0, 1]
	 * 
	 * @see MemoryPoolMXBean#setUsageThreshold(long)
	 */
	public void setThresholdPercentage(double percentage) {
		// Accepts (0, 1]; e.g. 0.8 of a 1000 MB pool max sets an 800 MB threshold.
		if (percentage <= 0 || percentage > 1) {
			throw new IllegalArgumentException(
					"Threshold Percentage not in range");
		}

		thresholdPercentage_ = percentage;

		/* Sets the threshold for the tenured generation memory pool */
		long maxMemory = tenuredGenPool_.getUsage().getMax();
		long threshold = (long) (maxMemory * percentage);

		tenuredGenPool_.setUsageThreshold(threshold);
	}

	public double getThresholdPercentage() {
		return thresholdPercentage_;
	}

	/**
	 * Allows the caller to inject a mock implementation, for use by
	 * <code>MemoryUsageNotifierTest</code>.
	 * 
	 * @param emitter
	 *            the new notification emitter instance
	 */
	public static void setNotificationEmitter_TEST(NotificationEmitter emitter) {
		PDCLogging.PDC_DEBUG.fine("Mock Emitter is Injected.");
		emitter_ = emitter;
	}

	/**
	 * Allows the caller to eject a mock implementation, for use by
	 * <code>MemoryUsageNotifierTest</code>.
	 */
	public static void resetNotificationEmitter_TEST() {
		PDCLogging.PDC_DEBUG.fine("Mock Emitter is Ejected.");
		emitter_ = loadNotificationEmitter();
	}
	
	/**
	 * Classes which implement this Interface may register themselves with the class instance of
	 * MemoryUsageNotifier so as to receive the notifications when memory consumption levels change.
	 */
	
	public static interface Listener {
		public void memoryUsageLow(long fromUsed, long toMax);
		public int getQueueSize();
		public EvictorData peekQueue();
	};
}
