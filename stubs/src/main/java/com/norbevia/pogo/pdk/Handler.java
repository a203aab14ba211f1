// Stand-in for the dispatcher SDK's handler interface: the lifecycle that the dispatcher drives.
package com.norbevia.pogo.pdk;

import org.dom4j.Element;

/**
 * A service handler. The dispatcher calls, in order: setName, contextualize, compose, configure,
 * initialize, start, allServicesStarted; then invoke for each request; reconfigure when the
 * configuration changes; suspend and resume; stop and dispose at shutdown.
 */
public interface Handler
{
    public void invoke(MessageContext mc) throws PogoException;

    public String getName();

    public void setName(String name);

    public void contextualize(Element config) throws PogoException;

    public void compose(PogoEngine pe) throws PogoException;

    public void configure(Configuration config);

    public void initialize();

    public void start();

    public void allServicesStarted();

    public void suspend();

    public void suspend(boolean immediately);

    public void resume();

    public void reconfigure(Configuration config);

    public void stop();

    public void dispose();
}
