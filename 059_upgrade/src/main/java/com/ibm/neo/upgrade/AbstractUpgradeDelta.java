/*
 * Gives upgrade deltas a default per-run context and assertion helpers that turn failed checks
 * into UpgradeException. newContext creates a BaseContext that holds a logger, starting as a no-op
 * logger, and a map of named values passed through the isApplicable, apply and verify steps of one
 * delta. assertEquals and assertTrue report failures through raiseException. wrapException
 * rethrows an UpgradeException unchanged and wraps any other Throwable.
 */
package com.ibm.neo.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for upgrade deltas, providing a default context and assertion helpers.
 */
public abstract class AbstractUpgradeDelta implements IUpgradeDelta {
    
    protected class BaseContext implements IContext {

        private IUpgradeLogger mLogger;
        /**
         * Created on the first setValue, so getValue returns null for every key until something is
         * stored.
         */
        private Map<String, Object> mValues;

        {
            mLogger = new NoOpUpgradeLogger();
        }

        @Override
        public void setLogger(IUpgradeLogger logger) {
            mLogger = logger;
        }

        @Override
        public IUpgradeLogger getLogger() {
            return mLogger;
        }

        @Override
        public void setValue(String key, Object value) {
            if (mValues == null) {
                mValues = new HashMap<>();
            }
            mValues.put(key, value);
        }

        @Override
        public Object getValue(String key) {
            if (mValues == null) {
                return null;
            }
            return mValues.get(key);
        }

        @Override
        public <T> T getValue(String key, Class<T> type) {
            // type.cast passes null through, so a missing key yields null; a stored value of
            // another type throws ClassCastException.
            return type.cast(this.getValue(key));
        }
    }

    @Override
    public IContext newContext() {
        // Each call builds a new context, so values stored during one run are not seen by another.
        return new BaseContext();
    }

    protected void assertEquals(Object expected, Object actual) throws UpgradeException {
        this.assertEquals(expected, actual, null);
    }

    protected void assertEquals(Object expected, Object actual, String message) throws UpgradeException {
        // Two nulls count as equal, exactly one null fails, and otherwise equals decides.
        if (expected == null) {
            if (actual != null) {
                this.raiseException(message);
            }
        } else if (actual == null) {
            this.raiseException(message);
        } else if (!expected.equals(actual)) {
            this.raiseException(message);
        }
    }

    protected void assertTrue(boolean condition) throws UpgradeException {
        this.assertTrue(condition, null);
    }

    protected void assertTrue(boolean condition, String message) throws UpgradeException {
        if (!condition) {
            this.raiseException(message);
        }
    }

    protected void raiseException(String message) throws UpgradeException {
        // A null message uses the message-less constructor.
        if (message == null) {
            throw new UpgradeException();
        } else {
            throw new UpgradeException(message);
        }
    }

    protected void wrapException(Throwable t) throws UpgradeException {
        if (t instanceof UpgradeException) {
            throw (UpgradeException) t;
        } else {
            throw new UpgradeException(t);
        }
    }
}
