// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication.proxy;

import com.ibm.norbevia.camaaa.internal.admin.soap.QueryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilter;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterConditionalExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterFunctionCall;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterRelationExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchStep;
import com.ibm.norbevia.camaaa.internal.admin.soap.SortProperty;
import com.norbevia.CAM_AAA.authentication.IQueryOption;
import com.norbevia.CAM_AAA.authentication.ISearchExpression;
import com.norbevia.CAM_AAA.authentication.ISearchFilter;
import com.norbevia.CAM_AAA.authentication.ISearchFilterConditionalExpression;
import com.norbevia.CAM_AAA.authentication.ISearchFilterFunctionCall;
import com.norbevia.CAM_AAA.authentication.ISearchFilterRelationExpression;
import com.norbevia.CAM_AAA.authentication.ISearchStep;
import com.norbevia.CAM_AAA.authentication.ISortProperty;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * A query read from the SOAP envelope of a query request (its bus:query element: search,
 * properties, sortBy, options), as the provider's search sees it. The search path is read by the
 * service's own search-path reader (008_ibm).
 */
public class Query
{
    private String[] properties;
    private IQueryOption queryOption;
    private ISearchExpression searchExpression;
    private ISortProperty[] sortProperties;

    /**
     * Reads the query of the envelope; when the envelope holds no readable query, the search
     * expression stays null.
     */
    public void readFromXML(String theSoapEnvelope)
    {
        properties = new String[0];
        queryOption = null;
        searchExpression = null;
        sortProperties = new ISortProperty[0];
        QueryImpl query;
        try
        {
            Document doc = DocumentHelper.parseText(theSoapEnvelope);
            Element queryElement = null;
            for (Iterator<?> it = doc.getRootElement().elementIterator(); it.hasNext() && queryElement == null; )
            {
                Element part = (Element) it.next();
                if ("Body".equals(part.getName()) && !part.elements().isEmpty())
                {
                    queryElement = (Element) part.elements().get(0);
                }
            }
            if (queryElement == null)
            {
                return;
            }
            query = new QueryImpl(queryElement);
            if (query.getSearchExpression() == null || query.getSearchExpression().getSteps() == null)
            {
                return;
            }
        }
        catch (Exception e)
        {
            return;
        }
        searchExpression = new Expression(query.getSearchExpression());
        if (query.getProperties() != null)
        {
            properties = query.getProperties();
        }
        if (query.getQueryOptions() != null)
        {
            queryOption = new Option(query.getQueryOptions());
        }
        SortProperty[] sorts = query.getSortProperties();
        if (sorts != null)
        {
            sortProperties = new ISortProperty[sorts.length];
            for (int i = 0; i < sorts.length; i++)
            {
                final SortProperty sort = sorts[i];
                sortProperties[i] = new ISortProperty()
                {
                    public String getPropertyName()
                    {
                        return sort.getPropertyName();
                    }

                    public int getSortOrder()
                    {
                        return sort.getSortOrder();
                    }
                };
            }
        }
    }

    public String[] getProperties()
    {
        return properties;
    }

    public IQueryOption getQueryOption()
    {
        return queryOption;
    }

    public ISearchExpression getSearchExpression()
    {
        return searchExpression;
    }

    public ISortProperty[] getSortProperties()
    {
        return sortProperties;
    }

    private static ISearchFilter filter(SearchFilter theFilter)
    {
        if (theFilter == null)
        {
            return null;
        }
        switch (theFilter.getSearchFilterType())
        {
            case 1:
                return new Relation((SearchFilterRelationExpression) theFilter);
            case 2:
                return new Function((SearchFilterFunctionCall) theFilter);
            default:
                return new Conditional((SearchFilterConditionalExpression) theFilter);
        }
    }

    private static final class Expression implements ISearchExpression
    {
        private final ISearchStep[] steps;
        private final String objectID;

        Expression(SearchExpression theExpression)
        {
            SearchStep[] internal = theExpression.getSteps();
            String id = null;
            if (internal.length > 0 && internal[0].getPredicate() instanceof SearchFilterFunctionCall)
            {
                SearchFilterFunctionCall call = (SearchFilterFunctionCall) internal[0].getPredicate();
                if ("CAMID".equals(call.getFunctionName()) && call.getParameters().length == 2)
                {
                    id = call.getParameters()[1];
                }
            }
            objectID = id;
            steps = new ISearchStep[internal.length];
            for (int i = 0; i < internal.length; i++)
            {
                final SearchStep step = internal[i];
                // a first step CAMID("namespace:id") names the object: its id is the objectID, not a filter
                final ISearchFilter predicate = (i == 0 && id != null) ? null : filter(step.getPredicate());
                steps[i] = new ISearchStep()
                {
                    public int getAxis()
                    {
                        return step.getAxis();
                    }

                    public String getNodeTest()
                    {
                        return step.getNodeTest();
                    }

                    public ISearchFilter getPredicate()
                    {
                        return predicate;
                    }
                };
            }
        }

        public ISearchStep[] getSteps()
        {
            return steps;
        }

        public String getObjectID()
        {
            return objectID;
        }
    }

    private static final class Relation implements ISearchFilterRelationExpression
    {
        private final SearchFilterRelationExpression filter;

        Relation(SearchFilterRelationExpression theFilter)
        {
            filter = theFilter;
        }

        public int getSearchFilterType()
        {
            return 1;
        }

        public String getPropertyName()
        {
            return filter.getPropertyName();
        }

        public String getOperator()
        {
            return filter.getOperator();
        }

        public String getConstraint()
        {
            return filter.getConstraint();
        }
    }

    private static final class Function implements ISearchFilterFunctionCall
    {
        private final SearchFilterFunctionCall filter;

        Function(SearchFilterFunctionCall theFilter)
        {
            filter = theFilter;
        }

        public int getSearchFilterType()
        {
            return 2;
        }

        public String getFunctionName()
        {
            return filter.getFunctionName();
        }

        public String[] getParameters()
        {
            return filter.getParameters();
        }
    }

    private static final class Conditional implements ISearchFilterConditionalExpression
    {
        private final String operator;
        private final ISearchFilter[] filters;

        Conditional(SearchFilterConditionalExpression theFilter)
        {
            operator = theFilter.getOperator();
            SearchFilter[] internal = theFilter.getFilters();
            filters = new ISearchFilter[internal.length];
            for (int i = 0; i < internal.length; i++)
            {
                filters[i] = filter(internal[i]);
            }
        }

        public int getSearchFilterType()
        {
            return 3;
        }

        public String getOperator()
        {
            return operator;
        }

        public ISearchFilter[] getFilters()
        {
            return filters;
        }
    }

    private static final class Option implements IQueryOption
    {
        private final QueryOptions options;

        Option(QueryOptions theOptions)
        {
            options = theOptions;
        }

        public long getSkipCount()
        {
            return options.getSkipCount();
        }

        public long getMaxCount()
        {
            return options.getMaxCount();
        }

        public String[] getRefProps(String thePropertyName)
        {
            return options.getRefProps(thePropertyName);
        }
    }
}
