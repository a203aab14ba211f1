// Stand-in for the dispatcher SDK's HandlerFactory: builds handlers from their class names.
package com.norbevia.pogo.config;

import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.PogoConfigException;

public class HandlerFactory
{
    private final ClassLoader m_loader;

    public HandlerFactory()
    {
        this(Thread.currentThread().getContextClassLoader());
    }

    public HandlerFactory(ClassLoader loader)
    {
        m_loader = loader != null ? loader : HandlerFactory.class.getClassLoader();
    }

    /** A new handler of that class (with a public no-argument constructor), named as given. */
    public Handler createHandler(String name, String className) throws PogoConfigException
    {
        try
        {
            Handler h = (Handler) Class.forName(className, true, m_loader).getDeclaredConstructor().newInstance();
            h.setName(name);
            return h;
        }
        catch (ReflectiveOperationException | ClassCastException | LinkageError e)
        {
            throw new PogoConfigException("HandlerFactory.cantInstantiate " + className + ": " + e, e);
        }
    }
}
