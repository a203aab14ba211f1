// Stand-in for the planning engine SDK's MDX helpers (com.norbevia.planning.common.util).
package com.norbevia.planning.common.util;

import com.norbevia.planning.api.interfaces.query.IDisposableQuery;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.utils.Range;

import stubs.planning.MdxQuery;

/** Builds MDX queries and reads their cells from the application's server. */
public final class MDXQueryUtil {
    private MDXQueryUtil() {
    }

    /** SELECT columns ON COLUMNS, rows ON ROWS FROM [cube] (WHERE slicer, when given). */
    public static String constructMdxQueryString(String cube, String columns, String rows, String slicer, boolean nonEmpty) {
        String ne = nonEmpty ? "NON EMPTY " : "";
        String mdx = "SELECT " + ne + columns + " ON COLUMNS, " + ne + rows + " ON ROWS FROM [" + cube + "]";
        if (slicer != null && slicer.length() > 0) {
            mdx += " WHERE " + slicer;
        }
        return mdx;
    }

    public static IDisposableQuery createMdxQuery(IApplication application, String cube, String mdx) {
        return MdxQuery.parse(application, cube, mdx);
    }

    public static IDisposableQuery createMdxQuery(IApplication application, String cube, String columns, String rows,
            String slicer, boolean nonEmpty) {
        return createMdxQuery(application, cube, constructMdxQueryString(cube, columns, rows, slicer, nonEmpty));
    }

    public static IResultSetRead readMdxView(IDisposableQuery query) {
        return query.compute(Range.ALL, Range.ALL);
    }

    public static IResultSetRead readMdxView(IApplication application, String cube, String columns, String rows) {
        return readMdxView(application, cube, columns, rows, "", false);
    }

    public static IResultSetRead readMdxView(IApplication application, String cube, String columns, String rows, String slicer) {
        return readMdxView(application, cube, columns, rows, slicer, false);
    }

    public static IResultSetRead readMdxView(IApplication application, String cube, String columns, String rows,
            String slicer, boolean nonEmpty) {
        IDisposableQuery q = createMdxQuery(application, cube, columns, rows, slicer, nonEmpty);
        try {
            return readMdxView(q);
        } finally {
            q.dispose();
        }
    }
}
