// Stand-in for the portal's fragment producer: Stage, one named step of a fragment's pipeline, built with the service's logger.
package com.norbevia.portal.fragment.producer.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.xml.pipeline.PipelineException;

public abstract class Stage
{
    private final ServiceLogger m_logger;
    private String m_name;

    public Stage(ServiceLogger logger)
    {
        m_logger = logger;
        m_name = getClass().getSimpleName();
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    /** Whether the stage's output may be shared between requests. */
    public boolean canShare()
    {
        return true;
    }

    public void execute(StageContext context) throws PipelineException
    {
        executeImpl(context);
    }

    protected abstract void executeImpl(StageContext context) throws PipelineException;
}
