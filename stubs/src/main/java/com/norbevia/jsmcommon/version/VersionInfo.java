// Stand-in for the job scheduler common SDK (jsmcommon): VersionInfo, version values read from a component's jar manifest.
package com.norbevia.jsmcommon.version;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Subclasses name their jar (initialise) and the manifest section of their component. Without the
 * jar every value is null and every build composite 0.
 */
public abstract class VersionInfo implements IVersionInfo
{
    public static final Attributes.Name BUILD_DATE = new Attributes.Name("Build-Date");

    private Manifest manifest;
    private boolean read;

    /** Opens the component's jar, or returns null when it is not there. */
    protected abstract JarFile initialise();

    /** The file path of the jar of that name on the class path (a file: URL), or null. */
    protected String searchClassLoader(String jarName)
    {
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator))
            if (new File(entry).getName().equals(jarName))
                return entry;
        try
        {
            URL url = getClass().getClassLoader().getResource("META-INF/MANIFEST.MF");
            if (url != null && "jar".equals(url.getProtocol()))
            {
                String file = url.getFile();
                String path = file.substring(file.indexOf(':') + 1, file.indexOf('!'));
                if (path.endsWith("/" + jarName))
                    return URLDecoder.decode(path, "UTF-8");
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return null;
    }

    private synchronized Manifest manifest()
    {
        if (!read)
        {
            read = true;
            JarFile jar = initialise();
            if (jar != null)
            {
                try
                {
                    manifest = jar.getManifest();
                }
                catch (IOException e)
                {
                    manifest = null;
                }
                finally
                {
                    try
                    {
                        jar.close();
                    }
                    catch (IOException e)
                    {
                        // already read
                    }
                }
            }
        }
        return manifest;
    }

    /** The value in the component's manifest section, else in the main attributes. */
    protected String getManifestValue(String component, Attributes.Name name)
    {
        Manifest mf = manifest();
        if (mf == null)
            return null;
        Attributes section = mf.getAttributes(component);
        if (section != null && section.getValue(name) != null)
            return section.getValue(name);
        return mf.getMainAttributes().getValue(name);
    }

    protected String getBuildDate(String component)
    {
        return getManifestValue(component, BUILD_DATE);
    }

    /** The part of a dotted build number ("11.1.7.2"); 0 where the number has no such part. */
    protected int getBuildComposite(String buildNumber, BuildComposite bc)
    {
        if (buildNumber == null)
            return 0;
        String[] parts = buildNumber.trim().split("\\.");
        int i = bc.ordinal();
        if (i >= parts.length)
            return 0;
        try
        {
            return Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
