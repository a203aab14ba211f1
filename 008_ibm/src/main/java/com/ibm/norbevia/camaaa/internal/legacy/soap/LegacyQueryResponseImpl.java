package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseQueryResponseImp;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryRequest;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.Serializer;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import org.dom4j.Element;

/**
 * <p>
 * Implementation class for QueryResponse - Implements the internal version of a legacy query's response. This
 * implementation is responsible for providing the legacy serializer.
 * </p>
 * 
 */
public class LegacyQueryResponseImpl extends BaseQueryResponseImp
{
	private final Query query;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param theQueryRequest
	 *            Original client's request.
	 * @param theRequestContext
	 *            Context of this request.
	 */
	LegacyQueryResponseImpl(QueryRequest theQueryRequest, RequestContext theRequestContext)
	{
		// The result array has one slot per query, but only the first query is kept; an empty
		// query array throws here.
		super(new QueryResult[theQueryRequest.getQuery().length], theRequestContext);
		query = theQueryRequest.getQuery()[0];
	}

	@Override
	public Element getRootElement()
	{
		Element queryResponse = super.getQueryResponseRootElement();
		Element returns = queryResponse.addElement("queryResult");
		returns.addAttribute("xsi:type", "SOAP-ENC:Array");

		String[] props = query.getProperties();
		QueryOptions queryOptions = query.getQueryOptions();
		// Only the first result is serialized, matching the single stored query.
		BaseClass[] objects = super.getResult()[0].getAll();
		// Array attributes are added before any item so they sit on the queryResult element ahead
		// of its children.
		super.addQueryResultAttributes(returns, objects);

		for (int j = 0; j < objects.length; j++)
		{
			serializeQueryResultItem(returns, objects[j], props, queryOptions);
		}
		return queryResponse;
	}

	@Override
	protected Serializer getSerializer()
	{
		// A new serializer is returned per call, so legacy output carries no property metadata.
		return new LegacySerializerImpl();
	}
}
