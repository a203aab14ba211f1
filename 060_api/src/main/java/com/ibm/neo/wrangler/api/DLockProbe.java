/*
 * Builds optional probe events around distributed lock use: one event times how long acquiring a
 * lock takes, the other times how long it is held. Callers pair startAcquire with endAcquire and
 * startHeld with endHeld, and may call setLeaked in between on the held event. Each start method
 * returns null when its probe is disabled, and every other method returns at once on null. An
 * event is committed only when it is slow enough to matter, when acquiring did not succeed, or
 * when it records an error or a leak.
 */
package com.ibm.neo.wrangler.api;

import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ProbeFactory;
import com.ibm.neo.probekit.ProbeSchema;
import com.ibm.neo.probekit.ProbeUtils;

import java.util.Date;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DLockProbe {

	/*
	 * Probe schemas
	 */

	static final class DLockAcquireSchema extends ProbeSchema {
		final ProbeSchema.Field<Date> startTime = new StartTimeField();
		final ProbeSchema.Field<Date> endTime = new EndTimeField();
		/**
		 * The duration is derived from the start and end time fields of the same schema.
		 */
		final ProbeSchema.Field<Long> duration = new DurationTimeField(startTime, endTime);
		final ProbeSchema.Field<String> host = new HostField();
		final ProbeSchema.Field<String> hostAddress = new HostAddressField();
		final ProbeSchema.Field<String> thread = new StartThreadField();
		final ProbeSchema.Field<String> startStack = new StartStackField(50);

		final ProbeSchema.Field<String> lockName = new StringField("LockName");
		final ProbeSchema.Field<Boolean> acquired = new BooleanField("Acquired");
		final ProbeSchema.Field<Boolean> failed = new BooleanField("Failed");
		final ProbeSchema.Field<String> error = new StringField("Error");
		final ProbeSchema.Field<String> exceptionId = new StringField("ExceptionId");

		DLockAcquireSchema() {
			super("DLockAcquire");
		}
	}

	static final class DLockHeldSchema extends ProbeSchema {
		final ProbeSchema.Field<Date> startTime = new StartTimeField();
		final ProbeSchema.Field<Date> endTime = new EndTimeField();
		final ProbeSchema.Field<Long> duration = new DurationTimeField(startTime, endTime);
		final ProbeSchema.Field<String> host = new HostField();
		final ProbeSchema.Field<String> hostAddress = new HostAddressField();
		final ProbeSchema.Field<String> thread = new StartThreadField();
		final ProbeSchema.Field<String> startStack = new StartStackField(50);

		final ProbeSchema.Field<String> lockName = new StringField("LockName");
		/**
		 * Set only through setLeaked; a leaked event is committed by endHeld however short the
		 * hold was.
		 */
		final ProbeSchema.Field<Boolean> leaked = new BooleanField("Leaked");
		final ProbeSchema.Field<Boolean> failed = new BooleanField("Failed");
		final ProbeSchema.Field<String> error = new StringField("Error");
		final ProbeSchema.Field<String> exceptionId = new StringField("ExceptionId");

		DLockHeldSchema() {
			super("DLockHeld");
		}
	}

	/*
	 * Probe configuration keys
	 */

	private static final long DEFAULT_MIN_ACQUIRE_TIME = 1000;
	/**
	 * Threshold in milliseconds, since it is compared with differences of
	 * System.currentTimeMillis; 1000 applies when the key is absent.
	 */
	private static final String PROP_MIN_ACQUIRE_TIME = "min-acquire-time";

	/**
	 * Held events shorter than this many milliseconds (default 30000) are dropped unless leaked or
	 * failed.
	 */
	private static final long DEFAULT_MIN_HELD_TIME = 30000;
	private static final String PROP_MIN_HELD_TIME = "min-held-time";

	/*
	 * Init probes
	 */

	private static final DLockAcquireSchema ACQUIRE_SCHEMA = new DLockAcquireSchema();
	private static final DLockHeldSchema HELD_SCHEMA = new DLockHeldSchema();

	private static final IProbe ACQUIRE_PROBE = ProbeFactory.create(ACQUIRE_SCHEMA, false);
	private static final IProbe HELD_PROBE = ProbeFactory.create(HELD_SCHEMA, false);

	/*
	 * Create probe events
	 */

	public static IEvent startAcquire(String lockName) {
		// Null stands for a disabled probe, so callers can pass the result to endAcquire without
		// checking it.
		if (!ACQUIRE_PROBE.isEnabled()) {
			return null;
		}
		IEvent acquireEvt = ACQUIRE_PROBE.createEvent();
		acquireEvt.setField(ACQUIRE_SCHEMA.lockName, lockName);
		// Defaults to false so a committed event always carries a value for this flag.
		acquireEvt.setField(ACQUIRE_SCHEMA.failed, false);
		return acquireEvt;
	}

	public static void endAcquire(IEvent evt, boolean acquired, Throwable e) {
		if (null == evt) {
			return;
		}
		if (acquired) {
			// Example: with the default 1000 ms, a lock acquired 400 ms after the event's start
			// time returns here without committing.
			long acquireTime = System.currentTimeMillis() - evt.getField(ACQUIRE_SCHEMA.startTime).getTime();
			if (acquireTime < getMinAcquireTime()) {
				return;
			}

			evt.setField(ACQUIRE_SCHEMA.acquired, true);
		} else {
			evt.setField(ACQUIRE_SCHEMA.acquired, false);
			if (null != e) {
				evt.setField(ACQUIRE_SCHEMA.failed, true);
				evt.setField(ACQUIRE_SCHEMA.error, ExceptionUtils.getFullStackTrace(e));
				evt.setField(ACQUIRE_SCHEMA.exceptionId, ProbeUtils.object2Id(e));
			}
		}
		evt.commit();
	}

	public static IEvent startHeld(String lockName) {
		if (!HELD_PROBE.isEnabled()) {
			return null;
		}
		IEvent heldEvt = HELD_PROBE.createEvent();
		heldEvt.setField(HELD_SCHEMA.lockName, lockName);
		heldEvt.setField(HELD_SCHEMA.leaked, false);
		heldEvt.setField(HELD_SCHEMA.failed, false);
		return heldEvt;
	}

	public static void setLeaked(IEvent evt) {
		if (null == evt) {
			return;
		}
		evt.setField(HELD_SCHEMA.leaked, true);
	}

	public static void endHeld(IEvent evt, Throwable e) {
		if (null == evt) {
			return;
		}
		if (null != e) {
			// Errors are always committed, with no time threshold applied.
			evt.setField(HELD_SCHEMA.failed, true);
			evt.setField(HELD_SCHEMA.error, ExceptionUtils.getFullStackTrace(e));
			evt.setField(HELD_SCHEMA.exceptionId, ProbeUtils.object2Id(e));
		} else {
			// commit this if the lock was held for too long or if the lock was leaked
			if (!evt.getField(HELD_SCHEMA.leaked)) {
				long heldTime = System.currentTimeMillis() - evt.getField(HELD_SCHEMA.startTime).getTime();
				// Example: a lock held 5000 ms and not leaked is dropped with the default 30000 ms
				// threshold.
				if (heldTime < getMinHeldTime()) {
					return;
				}
			}
		}
		evt.commit();
	}

	/*
	 * Utils
	 */

	private static long getMinAcquireTime() {
		// The threshold is read from the probe's configuration on every call rather than cached in
		// this class.
		return ACQUIRE_PROBE.getConfig().getChildLongValue(PROP_MIN_ACQUIRE_TIME, DEFAULT_MIN_ACQUIRE_TIME);
	}

	private static long getMinHeldTime() {
		return HELD_PROBE.getConfig().getChildLongValue(PROP_MIN_HELD_TIME, DEFAULT_MIN_HELD_TIME);
	}
}
