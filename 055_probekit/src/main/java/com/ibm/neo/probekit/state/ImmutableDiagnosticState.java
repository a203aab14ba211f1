/*
 * Wraps a DiagnosticState in a read-only map. Map reads go through an unmodifiable view of the
 * wrapped state, so they show its current entries, while the typed getters call the wrapped state
 * directly. Writes inherited from AbstractMap, and those through the view's entry set, throw
 * UnsupportedOperationException.
 */
package com.ibm.neo.probekit.state;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A read-only view of a diagnostics state: it shows the current entries of the state it wraps,
 * and every change through the view throws UnsupportedOperationException.
 */
public class ImmutableDiagnosticState extends AbstractMap<String, Object> implements DiagnosticState
{
    /**
     * The wrapped state; the typed getters and copy read it directly.
     */
    private final DiagnosticState mState;
    private final Map<String, Object> mView;

    /** Constructor */
    public ImmutableDiagnosticState(DiagnosticState state)
    {
        mState = state;
        // A live view, not a snapshot: later changes to the wrapped state show through.
        mView = Collections.unmodifiableMap(state);
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet()
    {
        return mView.entrySet();
    }

    @Override
    public Object get(Object key)
    {
        return mView.get(key);
    }

    @Override
    public boolean containsKey(Object key)
    {
        return mView.containsKey(key);
    }

    @Override
    public int size()
    {
        return mView.size();
    }

    @Override
    public DiagnosticState copy()
    {
        // Built from the wrapped state rather than from this view, giving a state that can be
        // changed.
        return new MutableDiagnosticState(mState);
    }

    @Override
    public DiagnosticState immutable()
    {
        // Already read-only, so no new wrapper is made.
        return this;
    }

    @Override
    public String getString(String key)
    {
        return mState.getString(key);
    }

    @Override
    public String getString(String key, String defaultValue)
    {
        return mState.getString(key, defaultValue);
    }

    @Override
    public Boolean getBoolean(String key)
    {
        return mState.getBoolean(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue)
    {
        return mState.getBoolean(key, defaultValue);
    }

    @Override
    public Integer getInteger(String key)
    {
        return mState.getInteger(key);
    }

    @Override
    public int getInt(String key, int defaultValue)
    {
        return mState.getInt(key, defaultValue);
    }

    @Override
    public Long getLong(String key)
    {
        return mState.getLong(key);
    }

    @Override
    public long getLong(String key, long defaultValue)
    {
        return mState.getLong(key, defaultValue);
    }

    @Override
    public Double getDouble(String key)
    {
        return mState.getDouble(key);
    }

    @Override
    public double getDouble(String key, Double defaultValue)
    {
        return mState.getDouble(key, defaultValue);
    }
}
