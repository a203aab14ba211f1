package com.ibm.bi.platform.moser.members;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetTypeEnabled;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.SortListType;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.List;

import javax.ws.rs.core.Response;

/**
 * Member query spec generator
 *
 */
public class MembersQuerySpecGenerator
{
    /**
     * JSON key names of the request format.
     */
    private static final String OPERATION = "operation";

    private static final String DATAITEMS = "dataItems";

    private static final String ADD = "add";

    private static final String KEEP = "keep";

	private static final String CONNECTIONS = "connections";

	private static final String PARAMETER_VALUES = "parameterValues";

    private Module mModule;

    /**
     * Selection array, created lazily on the first data item. Each instance is meant to build one
     * spec, because this field is not reset by createQuerySpec.
     */
    private JSONArray mSelection;

    private JSONObject mQuerySpec;

    public MembersQuerySpecGenerator(Module module)
    {
    	mModule = module;
        // Resolves the module as soon as the generator is built, so references can be bound later
        // by findColumn.
        MoserUtil.resolveModule(module);
    }

    /**
     * Generate the data request JSON (MembersQuery spec)
     * @param startAtPath member's path to start from
     * @param contains Filter value used to find the members, null value means
     *            to find all members.
     * @param descendants If true, then startAt will treated as top of sub-tree,
     *            and all children down the tree will be searched
     * @param allProperties If true, request all properties from the query
     * @param searchMember If true, searches contains as member id, otherwise searches as a filter string
     * @param limit Limits the number of members returned in the response
	 * @param offset The starting offset of the response
     * @param parameter The prompt parameter values
     * @param connectionSpec The connection spec
     * @return MembersQuery Spec JSON
     */
    public JSONObject toQuerySpec(String startAtPath, String contains, boolean descendants, boolean allProperties, boolean searchMember, int limit, int offset, String parameter, String connectionSpec)
    {
        // Must run before createQuerySpec; an unknown item throws 400 before any JSON is built.
        String itemId = getQueryItem(startAtPath, descendants);
        String projectionId = "id_members"; // reference to DataItem in data request JSON
        createQuerySpec(itemId, projectionId, limit, offset, allProperties, parameter, connectionSpec);
        // A member search keeps exactly the given member id. Otherwise contains is treated as
        // display text to search for.
        if (searchMember)
        {
            JSONArray values = new JSONArray();
            values.add(contains);
            addAction(KEEP, "set", values);
        }
        else
        {
            // If the levelOrMember has members selected from the tree or branch, then we apply filter
            // function on the descendants of the levelOrMember, otherwise we apply the filter on the
            // query item (could be hierarchy/relational level) itself.
            if (descendants && contains != null)
            {
                addFilterFunctionAction(startAtPath, contains);
            }
            else
            {
                addActionWithDetailFilters(itemId, startAtPath, contains, projectionId);
            }
        }

        // Runs last, so the sort action comes after any add or keep action in the selection.
        addSortForRelational(itemId);

        LoggerAdapter.trace(this, "Query Spec for members: " + mQuerySpec);

        return mQuerySpec;
    }

    // Add sort for the query item when needed
    private void addSortForRelational(String itemId)
    {
        // Only add Sort action when it's a relational level and doesn't have sort item
        QueryItem qi = MemberUtils.findColumn(mModule, itemId);

        // Only a column, or an item with no category, is considered for the default sort.
        if ((qi.getSourceCategory() != null) && (SourceCategoryType.COLUMN != qi.getSourceCategory()))
        {
            return;
        }

        boolean bNeedSort = false;
        FacetType facet = qi.getFacetDefinition();

        // The default ascending sort is added when there is no facet, or when an automatic facet
        // has no sort items. Other facet states add no sort.
        if (facet == null)
        {
            bNeedSort = true;
        }
        else if (FacetTypeEnabled.AUTOMATIC == facet.getEnabled())
        {
            SortListType sortList = facet.getSortList();
            if (sortList == null)
            {
                bNeedSort = true;
            }
            else
            {
                @SuppressWarnings("unchecked")
                List<SortListType.SortItem> sortItems = sortList.basicGetSortItem();
                bNeedSort = sortItems == null || sortItems.isEmpty();
            }
        }

        if (bNeedSort)
        {
            JSONObject sort = new JSONObject();
            sort.put("type", "asc");
            addAction("order", "sort", sort);
        }
    }

    private void createQuerySpec(String itemId, String projectionId, int limit, int offset, boolean allProperties, String parameter, String connectionSpec)
    {
        mQuerySpec = new JSONObject();
        mQuerySpec.put("version", "1");
		mQuerySpec.put("intent", "metadata");
        mQuerySpec.put("limit", limit);
		// Zero or a negative offset is left out, so the server default applies.
		if (offset > 0)
		{
			mQuerySpec.put("offset", offset);
		}
        mQuerySpec.put("allProperties", allProperties);

        addDataItem(itemId, projectionId);

		// Only a non-empty "connections" array is copied. Unparsable JSON is logged and skipped
		// rather than failing the request.
		if (connectionSpec != null)
		{
			try
			{
				JSONObject jConnSpec = JSONObject.parse(connectionSpec);
				JSONArray connections = (JSONArray)jConnSpec.get(CONNECTIONS);
				if ((connections != null) && (!connections.isEmpty()))
				{
					mQuerySpec.put(CONNECTIONS, connections);
				}
			}
			catch (IOException e)
			{
				LoggerAdapter.info(this, "Failed to parse connection spec.");
			}
		}

        // Same rule as connections: only a non-empty parameterValues array is copied, and a parse
        // failure is logged only.
        if (parameter != null)
        {
            try
            {
                JSONObject jParameter = JSONObject.parse(parameter);
                JSONArray jParameterValues = (JSONArray) jParameter.get(PARAMETER_VALUES);
                if ((jParameterValues != null) && (!jParameterValues.isEmpty()))
                {
                    mQuerySpec.put(PARAMETER_VALUES, jParameterValues);
                }
            }
            catch (IOException e)
            {
                LoggerAdapter.info(this, "Failed to parse prompt parameters spec.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private JSONObject addDataItem(String itemId, String projectionId)
    {
    	// The first call creates the dataItems and projections arrays together. Each data item's
    	// id is also listed as a projection.
    	JSONArray dataItems = (JSONArray)mQuerySpec.get(DATAITEMS);
    	if (dataItems == null)
    	{
    		dataItems = new JSONArray();
    		mQuerySpec.put(DATAITEMS, dataItems);

    		JSONArray projections = new JSONArray();
    		mQuerySpec.put("projections", projections);
       }
    	JSONObject dataItem = new JSONObject();
    	dataItems.add(dataItem);
		dataItem.put("id", projectionId);
		dataItem.put("itemId", itemId);

        JSONArray projections = (JSONArray)mQuerySpec.get("projections");
        projections.add(projectionId);
		return dataItem;
	}

    private void addFilterFunctionAction(String startAtPath, String contains)
    {
        boolean ignoreCase = true;
        // A filter function only applies when descendants is true
        if (contains == null)
        {
            // Unreachable from toQuerySpec, which checks contains before calling.
            throw new IllegalArgumentException("descendants must be specified with a filter condition");
        }
        // if filters specified for members, then apply filter function on the
        // descendants of the startAt member, otherwise apply filter on root
        // member
        if (isFilteredMember(startAtPath))
        {
            addAction(ADD, "descendants", getDescendantsAction(startAtPath));
        }
        addAction(KEEP, "filter", getFilterFunctionAction(contains, ignoreCase));
    }

    private static JSONObject getFilterFunctionAction(String contains, boolean ignoreCase)
    {
        JSONArray dataFilters = new JSONArray();
        addDataFilter(dataFilters, createDataFilterExpression("contains", contains, null, ignoreCase));
        JSONObject filters = createFilterFunctionFilter(dataFilters);
        return filters;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject getDescendantsAction(String startAtPath)
    {
        JSONObject descendants = new JSONObject();
        descendants.put("member", startAtPath);
        descendants.put("distance", "1");
        descendants.put("flag", "self after");
        return descendants;
    }

    private static JSONObject createFilterFunctionFilter(JSONArray dataFilters)
    {
        // A single filter is returned as it is; two or more are wrapped in an "and".
        if (dataFilters.size() == 1)
        {
            return (JSONObject)dataFilters.get(0);
        }
        JSONObject filter = new JSONObject();
        JSONArray and = new JSONArray();
        filter.put("and", and);
        for (Object df : dataFilters)
        {
            and.add(df);
        }
        return filter;
    }

    private static void addDataFilter(JSONArray dataFilters, JSONObject filter)
    {
        if (filter != null)
        {
            dataFilters.add(filter);
        }
    }

    private void addAction(String operation, String actionType, Object actionSpec)
    {
        addAction(operation, actionType, actionSpec, getSelection());
    }

    @SuppressWarnings("unchecked")
    private void addAction(String operation, String actionType, Object actionSpec, JSONArray selection)
    {
        if (actionType != null)
        {
            JSONObject action = new JSONObject();
            action.put(OPERATION, operation);

            // The action is added to the selection before it is filled; the JSON object is shared,
            // so the result is the same.
            selection.add(action);
            action.put(actionType, actionSpec);
        }
    }

    /**
     * Attaches the selection to the first data item, so it needs createQuerySpec to have run
     * first.
     */
    private JSONArray getSelection()
    {
        if (mSelection == null)
        {
            JSONArray dataItems = (JSONArray)mQuerySpec.get(DATAITEMS);
            JSONObject dataItem = (JSONObject)dataItems.get(0);

            mSelection = new JSONArray();
            dataItem.put("selection", mSelection);
        }
        return mSelection;
    }

    private void addActionWithDetailFilters(String itemId, String startAtPath, String contains, String projectionId)
    {
        boolean ignoreCase = true;
        // A member path lists that member's children. A hierarchy item with no filter starts at
        // the root members. A relational column adds nothing and returns all its values.
        if (isFilteredMember(startAtPath))
        {
            addAction(ADD, "children", startAtPath);
        }
        else
        {
            QueryItem column = MemberUtils.findColumn(mModule, itemId);
            boolean hasFilter = (contains != null && !contains.isEmpty());
            if (column != null && !hasFilter && (SourceCategoryType.HIERARCHY_LEVEL.equals(column.getSourceCategory()) || SourceCategoryType.HIERARCHY_PARENT_CHILD.equals(column.getSourceCategory())))
            {
                addAction(ADD, "rootMembers", Boolean.TRUE);
            }
        }
        // Skipped for a null or empty contains, so an empty filter never restricts the result.
        addDetailFilter("contains", contains, projectionId, mQuerySpec, ignoreCase);
    }

    // Convert column PUI ref to expression ID
    private String getQueryItem(String startAtPath, boolean descendents)
    {
        String itemId = MemberUtils.extractItemID(startAtPath);
        QueryItem col = MemberUtils.findColumn(mModule, itemId);

        // With descendants set, a relational level is queried through its enclosing hierarchy when
        // one exists. This is checked before the null-column test.
        if (descendents && col != null && SourceCategoryType.LEVEL.equals(col.getSourceCategory()))
        {
            // convert relational level ref to hierarchy ref
            QueryItem hierarchy = MemberUtils.getHierarchy(col);
            if (hierarchy != null)
            {
                return hierarchy.getIdForExpression();
            }
        }
        if (col == null)
        {
            LoggerAdapter.info(this, "Column not found: " + itemId);
            MoserException e = new MoserException(MoserError.MSR_MEM_ITEMID_NOTFOUND);
            e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
            throw e;
        }

        return col.getIdForExpression();
    }

    /**
     * Determine if the member path is to text based member (such as from
     * display browser or filtered level)
     * @param startAtPath the member path
     * @return true if filtered path, otherwise false
     */
    private boolean isFilteredMember(String startAtPath)
    {
        return startAtPath.indexOf("->") != -1;
    }

    //
    // Add a detail filter to a query spec
    //
    @SuppressWarnings("unchecked")
    private static JSONObject createDetailFilter(JSONObject querySpec)
    {
        JSONArray filters = getOrCreateDetailFilters(querySpec);
        JSONObject filter = new JSONObject();
        filters.add(filter);
        filter.put("type", "pre");
        return filter;
    }

    @SuppressWarnings("unchecked")
    private static JSONArray getOrCreateDetailFilters(JSONObject querySpec)
    {
        JSONArray filters = (JSONArray)querySpec.get("filters");
        // An empty filters array is replaced too, not appended to.
        if (filters == null || filters.isEmpty())
        {
            filters = new JSONArray();
            querySpec.put("filters", filters);
        }
        return filters;
    }

    @SuppressWarnings("unchecked")
    private void addDetailFilter(String filterOperator, String value, String dataItemId, JSONObject querySpec, boolean ignoreCase)
    {
        if (value == null || value.isEmpty())
        {
            return;
        }

        JSONObject filter = createDetailFilter(querySpec);
        JSONObject expression = createDataFilterExpression(filterOperator, value, dataItemId, ignoreCase);
        filter.put("expression", expression);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject createDataFilterExpression(String filterOperator, String value, String dataItemId, boolean ignoreCase)
    {
        // A null value gives no expression, and addDataFilter then drops it.
        if (value == null)
        {
            return null;
        }
        JSONObject expression = new JSONObject();
        // A filter-function expression has no dataItem; a detail filter names the projection it
        // applies to.
        if (dataItemId != null)
        {
            expression.put("dataItem", dataItemId);
        }
        expression.put("ignoreCase", ignoreCase);
        expression.put("operator", filterOperator);
        expression.put("valueType","display");

        JSONArray values = new JSONArray();
        values.add(value);
        expression.put("values", values);

        return expression;
    }
}
