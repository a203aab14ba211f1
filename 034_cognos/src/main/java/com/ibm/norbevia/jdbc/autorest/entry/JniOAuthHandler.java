/*
 * Bridges native callers to the inherited OAuth handlers: it turns incoming byte arrays and
 * strings into calls and packs each result into a byte array. Each jni method catches any
 * Exception and converts it into a plain-text error reply instead of letting it propagate. The
 * constructor registers the driver and builds a logger named after the driver's assembly name;
 * loadDriver uses it to record class-loading outcomes. serializeResponse packs a leading byte, the
 * status code, the MIME type and the data.
 */
package com.ibm.norbevia.jdbc.autorest.entry;

import com.ibm.norbevia.autorestphoenix.api.core.LogBuilder;
import com.ibm.norbevia.autorestphoenix.portal.PortalHandler;
import com.ibm.norbevia.autorestphoenix.portal.OAuthResponse;
import com.ibm.norbevia.autorestphoenix.sql.DriverUtil;
import com.ibm.norbevia.autorestphoenix.sql.rowio.RowInputReader;
import com.ibm.norbevia.autorestphoenix.sql.rowio.RowOutputWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Handles OAuth2 authorization requests arriving through JNI and returns
 * serialized responses.
 */
public class JniOAuthHandler extends PortalHandler
{
    /**
     * Created in the constructor and used only by loadDriver.
     */
    private LogBuilder logBuilder;

    public JniOAuthHandler(String driverClassName, int collectTrails)
    {
        super(driverClassName, collectTrails);
        DriverUtil.registerDriver(null, driverClassName);

        String assemblyName = DriverUtil.getAssemblyName(driverClassName);
        // For example, assembly name "X" gives the logger
        // "datadirect.cloud.drivercommunication.X".
        Logger logger = Logger.getLogger("datadirect.cloud.drivercommunication." + assemblyName);
        logBuilder = new LogBuilder(logger);
    }

    // Loads the given class and reports success or failure as plain text
    public byte[] loadDriver(String assemblyName)
    {
        // Starts as success and switches to OAR_RC_ERROR only in the catch block.
        int statusCodeToReturn = OAR_RC_SUCCESS;
        StringBuilder sb = new StringBuilder("loadDriver");
        // Lines are separated by CRLF, e.g. "loadDriver\r\npackaged name: X\r\nstatus: success".
        sb.append("\r\n");
        sb.append("packaged name: ");
        sb.append(assemblyName);
        sb.append("\r\n");
        sb.append("status: ");
        try
        {
            // Loads and initializes the class; a failure that is an Exception, such as
            // ClassNotFoundException, goes to the catch block.
            Class.forName(assemblyName);
            sb.append("success");
            
            logBuilder
                .newEntry()
                .with("class", assemblyName)
                .with("status", "success")
                .log(Level.CONFIG, "JniOAuthHandler.loadDriver");

        }
        catch (Exception e)
        {
            // A null message is appended as the text "null".
            sb.append(e.getMessage());
            statusCodeToReturn = OAR_RC_ERROR;
            
            logBuilder
                .newEntry()
                .with("class", assemblyName)
                .with("status", "fail")
                .withException(e, true)
                .log(Level.SEVERE, "JniOAuthHandler.loadDriver");
        }

        String data = sb.toString();
        OAuthResponse response = new OAuthResponse(MIME_TYPE_PLAIN_TEXT, data.getBytes(StandardCharsets.UTF_8),
                statusCodeToReturn);
        return serializeResponse(response);
    }
    
    /*
     * Handler for the doOAuth2Authorize function
     *
     * @param bytes a serialized map: an int entry count followed by key and
     * value strings
     */
    public byte[] jniDoOAuth2Authorize(byte[] bytes)
    {
        OAuthResponse toReturn;
        try
        {
            // incoming bytes should be valid and not empty
            if (bytes == null || bytes.length < 4)
            {
                // serialization issue
                throw new IllegalArgumentException("jniDoOAuth2Authorize: invalid data provided via JNI");
            }

            // gather map of data
            Map<String, String> oauth2Data = new HashMap<>();
            // now inspect the Map
            try (RowInputReader ri = new RowInputReader(bytes, 0, bytes.length))
            {
                // The entry count comes first, then that many key and value pairs; a count of zero
                // yields an empty map.
                int sz = ri.readInt();
                
                for (int i = 0; i < sz; i++)
                {
                    String key = ri.readString();
                    String val = ri.readString();
                    // With a duplicate key, the later value replaces the earlier one.
                    oauth2Data.put(key, val);
                }
            }

            toReturn = doOAuth2Authorize(oauth2Data);
        }
        catch (Exception ex)
        {
            // Read failures, including the IllegalArgumentException for short input, become
            // OAR_RC_ERROR replies.
            toReturn = errorResponse(ex);
        }

        return serializeResponse(toReturn);
    }

    public byte[] jniDoOAuth2Token(String str)
    {
        OAuthResponse toReturn;
        try
        {
            toReturn = doOAuth2Token(str);
        }
        catch (Exception ex)
        {
            toReturn = errorResponse(ex);
        }

        return serializeResponse(toReturn);
    }

    public byte[] jniDoOAuthRedirect(String driverPropertiesStr)
    {
        OAuthResponse response;
        try
        {
            response = doOAuthRedirect(driverPropertiesStr);
        }
        catch (Exception ex)
        {
            response = errorResponse(ex);
        }

        return serializeResponse(response);
    }

    /**
     * The OAR_RC_ERROR plain-text reply for a failure: the exception message, or the exception's
     * toString() when it has no message.
     */
    private static OAuthResponse errorResponse(Exception ex)
    {
        String errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        return new OAuthResponse(MIME_TYPE_PLAIN_TEXT, errorMessage.getBytes(StandardCharsets.UTF_8), OAR_RC_ERROR);
    }

    static final String MIME_TYPE_PLAIN_TEXT = "text/plain";

    /**
     * The error code is 0 and the success code is 1; native callers compare against these values.
     */
    static final int OAR_RC_ERROR = 0;

    static final int OAR_RC_SUCCESS = 1;

    private byte[] serializeResponse(OAuthResponse response)
    {
        // The 16-byte array is both the writer's starting buffer and the value returned if writing
        // throws IOException.
        byte[] ret = new byte[16];
        try (RowOutputWriter rw = new RowOutputWriter(ret))
        {
            // Field order is one byte 1, int status, MIME type string, data bytes; a native reader
            // must read them in this order.
            rw.writeByte(1);
            rw.writeInt(response.getStatusCode());
            rw.writeString(response.getMimeType());
            rw.writeByteArray(response.getData());
            // The written bytes replace the initial buffer only when every write succeeds.
            ret = rw.toByteArray();
        }
        catch (IOException ex)
        {
            // on failure the initial buffer is returned
        }

        return ret;
    }
}
