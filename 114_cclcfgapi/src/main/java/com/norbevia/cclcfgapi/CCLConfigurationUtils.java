package com.norbevia.cclcfgapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class provides utility functions used by various other classes.
 *  
 */
public class CCLConfigurationUtils 
{        
    /**
     * Guards only the reads and writes of m_binDirectoryPath; the lookup itself runs unlocked, so
     * two threads may both resolve it and the last write wins.
     */
    private static Object m_mutex = new Object();
    
    /**
     * Null means not yet resolved; once resolved it holds a directory path or the empty string,
     * and the empty string is cached too, so a failed lookup is never retried.
     */
    private static String m_binDirectoryPath = null;

    /**
     * Resolve a configured override for the path of a controller, service, dispatcher etc file.
     *
     * @param effectivePath the overridden path to use (may be empty string or NULL).
     * @return the absolute path to use where a configured path is effectively specified.
     */
    public static String resolveEffectivePath(String effectivePath)
    {
        return convertToAbsolutePath(effectivePath);
    }
    
    /**
     * Convert the supplied path to an absolute path, if it is not absolute already. The input path
     * is interpreted relative to the bin directory of the installation if it is a relative path.
     * If the provided path is absolute, then that path converted to a canonical path will be the
     * return value. An empty path yields the bin directory itself.
     * 
     * @param path the input path which is possibly relative or possible absolute.
     * @return the absolute path or the path relative to the bin directory as appropriate.
     */
    static String convertToAbsolutePath(String path)
    {
        // A null input always yields null; every other input is returned with backslashes turned
        // into forward slashes.
        if (null != path)
        {
            if (path.length() > 0)
            {            
                File f = new File(path);

                /* In addition to determining if it is an absolute path using java, so we can handle Windows
                 * formatted paths on all platforms, we also need to handle Unix path separators on
                 * Windows or the effect of trying to convert the path to a canonical path will 
                 * fail.
                 */
                boolean isAbsolutePath = f.isAbsolute() || 
                                         path.charAt(0) == '/' || 
                                         path.charAt(0) == '\\';

                // A leading '/' or '\' counts as absolute even where File.isAbsolute() says
                // otherwise, so "\data\x" on Unix or "/data/x" on Windows is not put under the bin
                // directory.
                if (!isAbsolutePath)
                {                
                    String binDir = determineBinDir();
                    
                    // With no usable bin directory, a relative path comes back unchanged apart
                    // from the separator swap below.
                    if (null != binDir && 0 < binDir.length())
                    {
                        try
                        {
                            // Add the path to the bin dir to canonicalize it correctly. If it
                            // is an absolute path in spite of the isAbsolutePath logic, then
                            // the bin directory will be prefixed to that path.
                            path = (new File(binDir, path)).getCanonicalPath();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
                else
                {
                    try
                    {
                        path = f.getCanonicalPath();
                    }
                    catch (IOException e)
                    {
                        // Do nothing, we will make the path correct on all platforms further down.
                    }
                }
            }
            else
            {
                /* The path is the empty string, return the bin path  */
                path = determineBinDir();
            }
            
            return path.replace('\\', '/');
        }
        
        return null;
    }
    
    /**
     * Tries, in order, the COG_EXEC_PATH property, COG_ROOT plus the bin folder, "../bin" when
     * "../configuration/cogstartup.xml" exists, and a cogroot.link resource. The first hit that is
     * a real directory wins, and the result is cached in m_binDirectoryPath.
     */
    private static String determineBinDir()
    {
        String binPath;
        
        synchronized (m_mutex)
        {
            binPath = m_binDirectoryPath;
        }

        // The bin folder name is worked out on every call, even when a cached path is returned,
        // but only the lookups below use it.
        String binFolderName = "bin";        
   
        /**
         * Use the 64-bit bin folder when either of these Java properties reports a 64-bit VM.
         */
        String propValue = System.getProperty("sun.arch.data.model");
        
        // The second property is read only when sun.arch.data.model is missing, not when it
        // reports 32.
        if (propValue != null)
        {
            if (propValue.equals("64"))
            {
                binFolderName = "bin64";
            }
        }
        else
        {
            propValue = System.getProperty("com.ibm.vm.bitmode");
            
            if (propValue != null && propValue.equals("64"))
            {
                binFolderName = "bin64";
            }
        }
        
        if (null == binPath)
        {
            // Check if the COG_EXEC_PATH system property is set.
            try
            {
                // COG_EXEC_PATH names the bin directory itself, so no bin folder name is added to
                // it.
                String cogExecPath = System.getProperty("COG_EXEC_PATH");
                if (null != cogExecPath)
                {
                    try
                    {
                        binPath = (new File(cogExecPath)).getCanonicalPath();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            catch (SecurityException e)
            {
            }

            if (null == binPath)
            {
                try
                {
                    String cogRoot = System.getProperty("COG_ROOT");
    
                    if (null != cogRoot)
                    {
                        try
                        {
                            binPath = (new File(cogRoot, "./" + binFolderName))
                                    .getCanonicalPath();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
                catch (SecurityException e)
                {
                    // Do nothing
                }
            }

            if (null == binPath)
            {
                // This is relative to the working directory, so this step only works when the
                // process is started from inside the bin directory.
                File f = new File("../configuration/cogstartup.xml");
                try
                {
                    if (null != f && f.exists())
                    {
                        try
                        {
                            binPath = (new File("../" + binFolderName))
                                    .getCanonicalPath();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
                catch (SecurityException e)
                {
                    // Do nothing
                }
            }
    
            if (null == binPath)
            {
                try
                {
                    // Read the install root from a cogroot.link resource visible to the
                    // class loader of this package.
                    InputStream locationStream = 
                        Class.forName("com.norbevia.cclcfgapi.CCLConfiguration2").getClassLoader().
                            getResourceAsStream("cogroot.link");
    
                    if (null != locationStream)
                    {
                        BufferedReader read = 
                            new BufferedReader(new InputStreamReader(locationStream));
    
                        try
                        {
                            // Only the first line of cogroot.link is read, and it must be the
                            // install root. If the resource is empty, readLine gives null and
                            // File(null, child) resolves the bin folder against the working
                            // directory.
                            binPath = (new File(read.readLine(), "./" + binFolderName))
                                    .getCanonicalPath();
                        }
                        catch (IOException e)
                        {
                            binPath = null;
                        }
                    }
                }
                catch (SecurityException e)
                {
                    // Do nothing
                }
                catch (ClassNotFoundException e)
                {
                }
            }
    
            if (null != binPath)
            {
                // path must validate as a directory.
                File f = new File(binPath);
    
                // A candidate that does not exist or is not a directory is turned into the empty
                // string, and later lookups are not tried.
                if (null == f || !f.isDirectory())
                    binPath = new String();
            }
            else
            {
                binPath = new String();
            }
                
            synchronized (m_mutex)
            {
                m_binDirectoryPath = binPath;
                
                // Set jniCFGAPI.setCogRoot to anything but "true" to keep the root from being
                // passed to the native library.
                if (System.getProperty("jniCFGAPI.setCogRoot", "true").equals("true"))
                {
                    //
                    // Strip the cog root directory from the bin path.
                    // The correct way to do this is to start at the right
                    // side of the string and remove the last dir.
                    //
                    int idx = m_binDirectoryPath.lastIndexOf(File.separator);
                    if (idx != -1)
                    {
                        // With a trailing separator, e.g. "/opt/c/bin/", the first hit is the last
                        // character, so the search steps back one more and gives "/opt/c". An
                        // empty path has no separator and nothing is passed on.
                        if (idx == (m_binDirectoryPath.length() - 1))
                        {
                            //
                            // the path might have a trailing /. In this case,
                            // just search backwards for that slash.
                            //
                            idx = m_binDirectoryPath.lastIndexOf(File.separator, idx-1);
                        }
                        if (idx != -1)
                            jniCFGAPI.setCogRoot(m_binDirectoryPath.substring(0, idx));
                    }
                }
            }
        }

        return binPath;
    }
}
