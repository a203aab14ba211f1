// Stand-in for the dispatcher SDK's IfElseHandler: runs its if_handler when the condition holds, else its else_handler.
package com.norbevia.pogo.handlers.logic;

import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;

import org.apache.log.Logger;

public class IfElseHandler extends IfHandler
{
    protected Handler m_elseHandler;

    public IfElseHandler(Logger log)
    {
        super(log);
    }

    public void compose_impl(PogoEngine engine) throws PogoException
    {
        super.compose_impl(engine);
        String elseName = getConfig() == null ? null : getConfig().attributeValue("else_handler");
        if (elseName != null)
            m_elseHandler = engine.getHandlerPool().find(elseName);
    }

    public void invokeImpl(MessageContext mc) throws PogoException
    {
        if (condition(mc))
            super.invokeImpl(mc);
        else if (m_elseHandler != null)
            m_elseHandler.invoke(mc);
    }
}
