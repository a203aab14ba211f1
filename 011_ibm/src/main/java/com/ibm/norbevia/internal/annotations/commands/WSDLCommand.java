package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.dom4j.Element;

/**
 * Command to return the WSDL of the Annotation service to the client.
 * 
 */
public class WSDLCommand extends AnnotationCommand
{
    
    /**
     * Placeholder in the WSDL file that gets replaced by the SDK gateway at runtime 
     */
    private static final String SDK_ENDPOINT = "@@SDK_ENDPOINT@@"; //$NON-NLS-1$

    /**
     * The file to be returned for generic WSDL requests.
     */
    private static final String WSDL_NAME = "annotationService.wsdl"; //$NON-NLS-1$

    /**
     * Map used for caching file contents.
     */
    private static HashMap<String,byte[]> dataMap = new HashMap<String,byte[]>();  
    
    public WSDLCommand(MessageContext mc, AnnotationResources resources)
    {
        super(mc, resources);
    }

    @Override
    public RestResponse performRestAction(String sourceID) throws AnnotationServiceException
    {
        // get the gateway location
        String gatewayLocation = null;
        try
        {
            gatewayLocation = getResources().getConfiguration().getProperty("gateway"); //$NON-NLS-1$
        }
        catch (PropertiesException e)
        {
            
            throw new AnnotationServiceException(AnnotationI18NCode.CANNOT_GET_GATEWAY);
        }
        
        byte[] content = null;
        String resource = WSDL_NAME;
        byte[] obj = null;

        // The cache is a static map shared by every instance, but this lock is only on the current
        // instance, so two commands running at once can both miss and both load the file.
        synchronized (this) 
        {
            try 
            {
                obj = dataMap.get(resource);

                if (obj == null) 
                {
                    // The gateway value read on the first request is written into the cached
                    // bytes, so a later change to the "gateway" property is not seen until the
                    // process restarts.
                    obj = getContent(resource);
                    String temp = new String(obj, "UTF-8"); //$NON-NLS-1$
                    temp = replaceEndpoint(temp, SDK_ENDPOINT, gatewayLocation);
                    obj = temp.getBytes("UTF-8"); //$NON-NLS-1$
                    dataMap.put(resource, obj);
                }
            }
            catch (IOException ex) 
            {
                throw new AnnotationServiceException(AnnotationI18NCode.CANNOT_READ_RESOURCE, new Object[]{resource}, ex);
            }
            // getContent throws rather than returning null, so this only guards a null coming back
            // from the cache lookup.
            if (obj == null)
            {
                throw new AnnotationServiceException(AnnotationI18NCode.CANNOT_READ_RESOURCE, new Object[]{resource});
            }

            content = obj;
        }

        
        // return the resulting content
        
        return new RestResponse(new ByteArrayInputStream(content), "text/xml"); //$NON-NLS-1$
    }

    @Override
    public Element performSoapAction() throws AnnotationServiceException
    {
        throw new AnnotationServiceException(AnnotationI18NCode.NOT_IMPLEMENTED);
    }
    
    /**
     * Replaces every occurrence of a marker such as '@@SDK_ENDPOINT@@' inside the wsdl with the endpoint
     * @param rawWSDL
     * @param marker
     * @param endpoint
     * @return
     */
    private String replaceEndpoint( String rawWSDL, String marker, String endpoint )
    {
        // If the marker is absent the input string itself is returned, with no copy made.
        int currentMatch = rawWSDL.indexOf( marker );
        
        if ( currentMatch == -1 )
        {
            return rawWSDL;
        }
        
        int markerLength = marker.length();
        int currentStringPosition = 0;
        StringBuffer strBuf = new StringBuffer();
        
        // Each pass copies the text before the match, then the endpoint, and resumes just past the
        // marker, so the markers need not touch. Example: "a@@SDK_ENDPOINT@@b" with endpoint "X"
        // gives "aX" and a resume position of 17.
        while ( currentMatch != -1 )
        {
            strBuf.append( rawWSDL.substring(currentStringPosition, currentMatch) );
            strBuf.append( endpoint );
            currentStringPosition = currentMatch + markerLength;
            currentMatch = rawWSDL.indexOf( marker, currentStringPosition );
        }
        
        int rawWSDLLength = rawWSDL.length();
        // Text after the last marker is copied here; if the marker ends the string nothing is left
        // to copy.
        if ( currentStringPosition < rawWSDLLength )
        {
            strBuf.append( rawWSDL.substring(currentStringPosition, rawWSDLLength) );
        }
        
        return strBuf.toString();
    }

    /**
     * Read file contents.
     *
     * @param wsdl
     * @return wsdl file contents, as a byte array of UTF-8 characters.
     *
     * @throws IOException
     */
    private byte[] getContent(String wsdl) throws IOException {
        InputStream resourceStream = this.getClass().getClassLoader().getResourceAsStream(wsdl);
        if (resourceStream == null) {
            throw new IOException();
        }

        // The stream is read to its end, since available() is only an estimate of what can be
        // read without blocking.
        return resourceStream.readAllBytes();
    }

}
