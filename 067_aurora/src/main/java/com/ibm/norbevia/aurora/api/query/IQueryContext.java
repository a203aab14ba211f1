package com.ibm.norbevia.aurora.api.query;

import com.ibm.icu.util.TimeZone;

import java.util.Locale;

/**
 * The IQueryContext is a shared container for all entities that live for the duration of a request.
 * It also controls the request lifetime (notify cancellation). It has a 1-1 relationship with a session, that is
 * a query context cannot be reassigned to a different session once created.
 *
 * During the entire lifetime of the query context, the following entities are guaranteed to not change:
 *  1. Session
 *  2. Content locale
 *  3. Product locale
 *  4. Time zone
 *  5. Axis tuple limits
 */
public interface IQueryContext extends ICancelManager {
    ISession getSession();
    Locale getContentLocale();
    Locale getProductLocale();
    TimeZone getTimeZone();

    /**
     * Redeclared from ICancelManager to group it with the other lifetime controls of the request.
     */
    @Override
    boolean isCanceled();
    void terminate();

    /**
     * Axis tuple limits are listed among the values that stay fixed for the life of the context.
     */
    int[] getAxisTupleLimits();
    void setAxisTupleLimits(int[] duplicates);
}
