// Stand-in for the dispatcher SDK's conversation context of the tracking header.
package com.norbevia.pogo.pdk.common;

import org.dom4j.Element;

public class ConversationContext
{
    private final Element m_element;

    public ConversationContext(Element conversationContext)
    {
        m_element = conversationContext;
    }

    /** Empties the context (its children and text), leaving the element in the header. */
    public void clear()
    {
        m_element.clearContent();
    }
}
