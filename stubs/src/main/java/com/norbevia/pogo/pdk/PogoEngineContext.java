// Stand-in for the dispatcher SDK's PogoEngineContext: the resources of the web application that the dispatcher runs in.
package com.norbevia.pogo.pdk;

import java.io.InputStream;
import java.util.Set;

public interface PogoEngineContext
{
    /** A resource of the web application by its path ("/WEB-INF/..."), or null. */
    public InputStream getResourceAsStream(String path);

    /**
     * The paths of the web application's resources directly under the given folder path, or null;
     * NoSuchMethodException when the web container cannot list its resources.
     */
    public Set<String> getResourcePaths(String path) throws NoSuchMethodException;
}
