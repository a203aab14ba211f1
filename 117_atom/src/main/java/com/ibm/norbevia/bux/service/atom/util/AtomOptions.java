package com.ibm.norbevia.bux.service.atom.util;

import java.util.Map;

/**
 * The sort options of a feed request: {@code sortBy} (name, lastmod or createdby) and
 * {@code sortOrder} (ascending or descending). A feed without them keeps the provider's order,
 * except the content manager's root feed, which is sorted by name.
 */
public class AtomOptions
{
    /**
     * The parameter names read from the request; only the first value of each is used.
     */
    public static final String PARAM_SORT_BY = "sortBy";
    public static final String PARAM_SORT_ORDER = "sortOrder";

    public enum SortOrder
    {
        defaultOrder, ascending, descending
    }

    public enum SortField
    {
        name, lastmod, createdby
    }

    private SortOrder sortOrder = SortOrder.defaultOrder;
    private SortField sortField = SortField.name;
    private boolean noSort = true;

    /**
     * Unknown or absent values leave the defaults: field name, order defaultOrder, no sort. Names
     * match case-insensitively, so "LastMod" selects lastmod.
     */
    public static AtomOptions parseParameters(Map<String, String[]> params, boolean isCMRoot)
    {
        AtomOptions options = new AtomOptions();
        String sortBy = first(params, PARAM_SORT_BY);
        if (sortBy != null)
        {
            // A sortBy that matches no field leaves noSort true and the field at name.
            for (SortField field : SortField.values())
            {
                if (field.name().equalsIgnoreCase(sortBy))
                {
                    options.sortField = field;
                    options.noSort = false;
                }
            }
        }
        String sortOrder = first(params, PARAM_SORT_ORDER);
        if (sortOrder != null)
        {
            // Any order name matches, including "defaultOrder"; one that matches none keeps the
            // default.
            for (SortOrder order : SortOrder.values())
            {
                if (order.name().equalsIgnoreCase(sortOrder))
                {
                    options.sortOrder = order;
                }
            }
        }
        // The root feed is sorted even without sortBy, on name unless another field was given.
        if (isCMRoot)
        {
            options.noSort = false;
        }
        return options;
    }

    public SortOrder getSortOrder()
    {
        return sortOrder;
    }

    public SortField getSortField()
    {
        return sortField;
    }

    /** True when the request names no sort field (and is not for the content manager's root). */
    public boolean isNoSort()
    {
        return noSort;
    }

    private static String first(Map<String, String[]> params, String name)
    {
        // A null map, a missing name or an empty array all count as absent.
        String[] values = params == null ? null : params.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }
}
