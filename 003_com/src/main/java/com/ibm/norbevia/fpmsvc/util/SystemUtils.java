/*
 * Reports free physical memory in megabytes by running the Windows typeperf command on an
 * available-memory counter and keeping the smallest of five samples. It also reports free disk
 * space for a path. executeMemoryTypePerf chooses the counter name. It tries the name held in the
 * static _memoryTypePerfCommand first, then each localized name in order, and it remembers a
 * working name for later calls. getAvailableMemoryMegaBytes parses the sample lines, and on any
 * failure it logs the raw output before rethrowing.
 */
package com.ibm.norbevia.fpmsvc.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.fpmsvc.handler.RemoteTm1ServerHandler;

import java.io.IOException;

import org.apache.commons.io.FileSystemUtils;
import org.apache.log4j.Logger;

public class SystemUtils {

    /**
     * Counter paths are tried in this order. A success with the first entry leaves
     * _memoryTypePerfCommand unchanged, while a success with any later entry is recorded.
     */
    private static final String MEMORY_AVAILABLE_M_BYTES_COUNTER[] = new String[] {
            "\\Memory\\Available MBytes",
            "\\M\u00E9moire\\M\u00E9gaoctets disponibles",
            "\\Arbeitsspeicher\\Verf\u00FCgbare MB",
            "\\Memoria\\Mbytes disponibles",
            "\\Memoria\\MByte disponibili",
            "\\Mem\u00F3ria\\Mbytes Dispon\u00EDveis",
        };

    private static Logger logger = Logger.getLogger(SystemUtils.class);

    /**
     * Shared by all instances. Written by setMemoryTypePerfCommand and by a successful fallback in
     * executeMemoryTypePerf.
     */
    private static String _memoryTypePerfCommand = "";

    public long getAvailableMemoryMegaBytes() throws Exception {
        long availableMemory = 0;
        String out[] = null;

        try {
            out = executeMemoryTypePerf();

            // The loop below reads indexes 2 to 6, so shorter output is rejected here. This
            // includes the empty array returned when every counter fails.
            if (out.length < 8) {
                throw new Exception( "Unexpected output from typeperf" );
            }

            for( int i=2; i<7; i++ ) {
                String outLine = out[i];

                if( outLine.length() > 0 ) {
                    long sample = parseTypePerfMemory(outLine);
                    // Keeps the smallest sample. While the running value is zero or less, the next
                    // sample replaces it, so samples 1377, 1300 and 1410 give 1300.
                    availableMemory = availableMemory <= 0 ? sample : Math.min(sample, availableMemory);
                }
            }
        } catch (Exception e) {
            logger.error("SystemUtils.getAvailableMemoryMegaBytes() failed!");
            logger.error(e);

            if (out != null) {
                StringBuffer buf = new StringBuffer("Unexpected output from typeperf -sc 5 \"\\Memory\\Available MBytes\":\n");
                for( String line : out) {
                    buf.append(line);
                    buf.append("\n");
                }
                logger.error(buf.toString());

                buf = new StringBuffer("Expected output:\n");
                buf.append("\"(PDH-CSV 4.0)\",\"\\\\ServerName\\Memory\\Available MBytes\"\n");
                buf.append("\"02/01/2012 11:48:18.916\",\"1377.000000\"\n");
                buf.append("\"02/01/2012 11:48:18.916\",\"1377.000000\"\n");
                buf.append("\"02/01/2012 11:48:18.916\",\"1377.000000\"\n");
                buf.append("\"02/01/2012 11:48:18.916\",\"1377.000000\"\n");
                buf.append("\"02/01/2012 11:48:18.916\",\"1377.000000\"\n");
                buf.append("\n");
                buf.append("The command completed successfully.\n");
                logger.error(buf.toString());
            }
            // Rethrows the original exception after logging. When out is the empty array, only the
            // header line of the first message is logged.
            throw e;
        }

        return availableMemory;
    }

    /**
     * Returns at least 8 lines when some counter works, and otherwise an empty array. A thrown
     * exception or a null result from executeTypePerf counts as failure, because reading the
     * length of null throws inside the try.
     */
    protected String[] executeMemoryTypePerf() {
        String[] out = new String[0];

        // If this system has a valid memory encoded, use that only
        if ( CCLCheck.isValidString( _memoryTypePerfCommand ) )
        {
            try {
                out = executeTypePerf( _memoryTypePerfCommand );

                // if no valid results, try the default name
                if ( out.length < 8 )
                {
                    out = new String[ 0 ];
                }
            } catch (Exception e) {
                out = new String[0];
            }
        }

        // if there is no memory command encoded, or the encoded doesn't work,
        // use one of the default names
        if ( ( null == out ) || ( out.length < 8 ) )
        {
            for ( String name : MEMORY_AVAILABLE_M_BYTES_COUNTER )
            {
                if ( CCLCheck.isValidString( name ) )
                {
                    try {
                        out = executeTypePerf( name );

                        if ( out.length < 8 )
                        {
                            out = new String[ 0 ];
                        }
                    } catch (Exception e) {
                        out = new String[0];
                    }
                }

                // This needs at least 8 lines, which is enough for the caller.
                if ( ( out != null ) && ( out.length >= 8 ) )
                {
                    // If we got results with a new command, record the command
                    if ( !name.equals( MEMORY_AVAILABLE_M_BYTES_COUNTER[0] ) )
                    {
                        _memoryTypePerfCommand = name;
                    }

                    break;
                }
            }
        }

        return out;
    }
    
    protected String[] executeTypePerf( String memoryCounter ) throws IOException, InterruptedException
    {
        // The -sc 5 option asks typeperf for five samples. The counter path is quoted because it
        // contains spaces, and the caller treats each returned element as one output line.
        String[] out = RemoteTm1ServerHandler.execute( "typeperf -sc 5 \"" + memoryCounter + "\"" );
        return out;
    }

    private long parseTypePerfMemory(String outLine)
            throws Exception {
        String memory = "";
        double val = 0.0;
        try {
            String[] lineSplit = outLine.split(",");
            memory = lineSplit[1];
        } catch (IndexOutOfBoundsException e) {
            throw new Exception("Unexpected TypePerf output=" + outLine, e);
        }
        // Takes the second comma-separated field and drops its first character and its last two.
        // The field "1377.000000" becomes 1377.00000, which parses and truncates to 1377.
        memory = memory.substring(1, memory.length()-2);
        try {
            val = Double.parseDouble(memory);
        } catch (NumberFormatException e) {
            throw new Exception("Unexpected TypePerf output=" + outLine, e);
        }
        return (long) val;
    }


    public long getAvailableDiskMegaBytes(String path) throws IOException {
        // Divides kilobytes by 1000 with integer truncation, so 2,500,999 KB reports 2500.
        return FileSystemUtils.freeSpaceKb(path) / 1000;
    }

    /**
     * Record the name of the memory type perf command that works on this
     * system.
     * 
     * @param memoryTypePerfCommand A valid type perf command.
     */
    public static void setMemoryTypePerfCommand( String memoryTypePerfCommand )
    {
        // A value that CCLCheck.isValidString rejects is ignored, and the previously recorded
        // counter is kept.
        if ( CCLCheck.isValidString( memoryTypePerfCommand ) )
        {
            _memoryTypePerfCommand = memoryTypePerfCommand;
        }
    }
}
