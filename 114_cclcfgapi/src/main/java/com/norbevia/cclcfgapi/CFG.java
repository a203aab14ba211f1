/*
 * Reads the factory default configuration once, when the class is initialized, from
 * cfg_factory_defaults.txt, found through CCLConfigurationUtils.convertToAbsolutePath so that a
 * bin directory, when one is found, anchors the relative path. Lines after the startup header and
 * before the runtime header go to startupDefaults; lines after the runtime header go to
 * runtimeDefaults. A missing file or a read error leaves both lists empty.
 */
package com.norbevia.cclcfgapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** 
 *CFG is a wrapper class for storing the factory default configuration
 */
public final class CFG       
{

    /**
     * Only the static initializer fills these arrays: the file's lines in order, then one trailing
     * null.
     */
    public static String[] startupDefaults = null;
    public static String[] runtimeDefaults = null;
    public CFG()
    {
    }

    static
    {
        ArrayList<String> startupDefaultsList = new ArrayList<String>();
        ArrayList<String> runtimeDefaultsList = new ArrayList<String>();
        
        try
        {
            // With a bin directory of /opt/x/bin, this canonicalizes to
            // /opt/x/configuration/cfg_factory_defaults.txt.
            File defaultsFile = new File(CCLConfigurationUtils.convertToAbsolutePath("../configuration/cfg_factory_defaults.txt"));
            FileInputStream fis = new FileInputStream(defaultsFile);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(isr);
            String startupSection = "[startup Defaults]";
            String runtimeSection = "[runtime Defaults]";
            boolean foundStartup = false;
            boolean foundRuntime = false;

            String sLine = reader.readLine();
                    
            //
            // Get file upto the startup section
            //
            while (sLine != null)
            {
                // Headers are found with indexOf, so a header anywhere in a line matches. Lines
                // before the first header are dropped. If the runtime header comes first, startup
                // stays empty.
                int index = sLine.indexOf(startupSection);
           
                if (index != -1)
                {
                    foundStartup = true;
                    break;
                }
                else
                {
                    index = sLine.indexOf(runtimeSection);
              
                    if (index != -1)
                    {
                        // File has no startup section
                        foundRuntime = true;
                        break;
                    }
                }
                    //
                    // Get the next line
                    //
                sLine = reader.readLine();
            }
                
            //
            // Go past the startup section header
            //
            if (foundStartup)
            {
                //
                // Get the file until you reach the Run time section
                //
                sLine = reader.readLine();
                
                while (sLine != null)
                {
                    // Every line is kept verbatim, blank lines included, until the runtime header.
                    int index = sLine.indexOf(runtimeSection);
        
                    if (index != -1)
                    {
                        // startup section defaults may be empty
                        foundRuntime = true;
                        break;
                    }
                    startupDefaultsList.add(sLine);
                    sLine = reader.readLine();
                }               
            }
            
            // Without a runtime header, nothing is stored as a runtime default.
            if (foundRuntime)
            {
                //
                // Go past the runtime section header
                //
                sLine = reader.readLine();
            
                while (sLine != null)
                {
                    runtimeDefaultsList.add(sLine);
                    sLine = reader.readLine();
                }
            }

            fis.close();
        }
        catch (FileNotFoundException fnfe)
        {
        }
        catch (IOException ioe)
        {
        }
                
        // The extra slot marks the end. For example, 3 lines give an array of length 4 with index
        // 3 set to null, and an empty list gives length 1.
        startupDefaults = new String[startupDefaultsList.size() + 1];
        for (int i = 0; i < startupDefaultsList.size(); i++)
        {
            startupDefaults[i] = startupDefaultsList.get(i);
        }
        startupDefaults[startupDefaultsList.size()] = null;
         
        runtimeDefaults = new String[runtimeDefaultsList.size() + 1];
        for (int i = 0; i < runtimeDefaultsList.size(); i++)
        {
            runtimeDefaults[i] = runtimeDefaultsList.get(i);
        }
        runtimeDefaults[runtimeDefaultsList.size()] = null;
    }
}
