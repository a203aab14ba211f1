/*
 * Presents a client query as an SDK IQuery. The constructor converts the query to legacy
 * search-expression XML, wraps that in a SOAP envelope and parses it into an SDK proxy Query,
 * whose fields then back the getters. The locale getters read the request context instead.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IQuery;
import com.norbevia.CAM_AAA.authentication.IQueryOption;
import com.norbevia.CAM_AAA.authentication.ISearchExpression;
import com.norbevia.CAM_AAA.authentication.ISortProperty;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Locale;

/**
 * IQueryAdapter The IQueryAdapter class wraps the content of the camaaa SDK class
 * com.norbevia.CAM_AAA.authentication.proxy.Query into an IQuery implementation.
 *
 */
public class IQueryAdapter implements IQuery {

	/**
	 * Filled once by loadQuery in the constructor; the getters return its parsed values directly.
	 */
	private final com.norbevia.CAM_AAA.authentication.proxy.Query query;
	private final RequestContext requestContext;

	/**
	 * Creates a new {@link IQuery} instance loaded from theQuery.
	 *
	 * @param theQuery the query to adapt.
	 *
	 * @throws UnrecoverableException if the searchExpression is null
	 */
	public IQueryAdapter(
			final Query theQuery,
			final RequestContext theRequestContext
	)
			throws UnrecoverableException
	{
		this.requestContext = theRequestContext;
		// The proxy must exist before loadQuery, which parses into it.
		this.query = new com.norbevia.CAM_AAA.authentication.proxy.Query();
		this.loadQuery(IQueryUtil.toLegacySearchExpression(theQuery));
		// If the parsed envelope yields no search expression, construction fails with an
		// unrecoverable error that quotes the client's original expression.
		if (query.getSearchExpression() == null){
			throw new UnrecoverableException(IQueryAdapter.class.getName(),
			                                 new Message("AAA_SYS_E_INTERNAL_ERROR"),
			                                 new Message("AAA_ADM_INVALID_SEARCH_EXPRESSION",
			                                             new String[]{theQuery.getSearchExpression().toString()}
			                                            )
			                                );
			
		}
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getContentLocale()
	 */
	@Override
	public Locale getContentLocale() {
		// Both locales come from the request, not from the parsed query.
		return requestContext.getContentLocale();
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getProductLocale()
	 */
	@Override
	public Locale getProductLocale() {
		return requestContext.getProductLocale();
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getProperties()
	 */
	@Override
	public String[] getProperties() {
		return query.getProperties();
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getQueryOption()
	 */
	@Override
	public IQueryOption getQueryOption() {
		return query.getQueryOption();
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getSearchExpression()
	 */
	@Override
	public ISearchExpression getSearchExpression() {
		return query.getSearchExpression();
	}

	/* (non-Javadoc)
	 * @see com.norbevia.CAM_AAA.authentication.IQuery#getSortProperties()
	 */
	@Override
	public ISortProperty[] getSortProperties() {
		return query.getSortProperties();
	}
	
	/**
	 * Wraps the query XML as the Body of a SOAP envelope with an empty Header and the envelope and
	 * encoding namespace declarations, then has the proxy read it. For example, theQueryXml "<q/>"
	 * yields an Envelope whose Body holds only "<q/>".
	 */
	private void loadQuery(
			String theQueryXml
	) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("<SOAP-ENV:Envelope ");
		buffer.append("xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		buffer.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">");
		buffer.append("<SOAP-ENV:Header/>");
		buffer.append("<SOAP-ENV:Body>");
		buffer.append(theQueryXml);
		buffer.append("</SOAP-ENV:Body>");
		buffer.append("</SOAP-ENV:Envelope>");

		query.readFromXML(buffer.toString());
	}

}
