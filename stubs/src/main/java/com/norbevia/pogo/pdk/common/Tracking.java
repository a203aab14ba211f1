// Stand-in for the dispatcher SDK's tracking header: the request's and session's contexts.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class Tracking
{
    private final Element m_element;

    public Tracking(Element tracking)
    {
        m_element = tracking;
    }

    public String getRequestContext()
    {
        return m_element.elementText("requestContext");
    }

    public void setRequestContext(String requestContext)
    {
        BiBusHeader.child(m_element, "requestContext").setText(requestContext);
    }

    public String getSessionContext()
    {
        return m_element.elementText("sessionContext");
    }

    public ConversationContext getConversationContext()
    {
        return new ConversationContext(BiBusHeader.child(m_element, "conversationContext"));
    }
}
