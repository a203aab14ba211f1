// Stand-in for the content manager's internals (cm.util): the content manager's resources for its plugins, read from the class path.
package com.norbevia.cm.util;

import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;

import java.io.InputStream;

public class CMResourceUtils {
    public static IPluginResourceLoader getResourceLoader() {
        return new IPluginResourceLoader() {
            public InputStream getResourceInputStream(String name) {
                return CMResourceUtils.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
            }

            public String[] listResourceNames(String path) {
                return new String[0];
            }
        };
    }
}
