package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpressionImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of TerminateSessions Request. This class is used to get search
 * expression from the request XML
 */
public class TerminateSessionsRequestImpl implements TerminateSessionsRequest
{
	/**
	 * Matched on local name and namespace only.
	 */
	static final QName SACAM_TERMINATE_SESSIONS = QName.get("terminateSessions",
			"http://developer.norbevia.com/schemas/saCAMService/1");
	private static final String SEARCH_EXPRESSION = "search";

	private SearchExpression searchExpression;

	/**
	 * If the element is not terminateSessions, getSearchExpression returns null.
	 */
	TerminateSessionsRequestImpl(Element theRequestElement) throws SoapFaultException
	{
		if (theRequestElement.getQName().equals(SACAM_TERMINATE_SESSIONS))
		{
			// A matching request without a search child throws NullPointerException here, because
			// element() returns null.
			String expression = theRequestElement.element(SEARCH_EXPRESSION).getText();
			searchExpression = new SearchExpressionImpl(expression);
		}
	}

	public int getType()
	{
		return 26;
	}

	public SearchExpression getSearchExpression()
	{
		return this.searchExpression;
	}

}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
