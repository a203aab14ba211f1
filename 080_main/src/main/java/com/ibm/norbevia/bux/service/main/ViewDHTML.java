package com.ibm.norbevia.bux.service.main;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.ui.BUXViewBaseImplDHTML;
import com.ibm.norbevia.bux.ui.ResourceLoader;
import com.ibm.norbevia.bux.ui.TemplateNotFoundException;
import com.ibm.norbevia.bux.utils.io.ParameterizedInputStream;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * DHTML based view for the BUX Main Service.
 */
public class ViewDHTML extends BUXViewBaseImplDHTML
{
	private final static String URL_PARAM_DEBUG            = "debug";

    private BiBusConfiguration bibusConfig  = 
        BiBusConfigurationManager.getInstance();

    /**
     * Static and shared by all instances. Entries are keyed by template path and hold UTF-8 bytes.
     */
    private final static Map<String, byte[]> cachedTemplates = new ConcurrentHashMap<String, byte[]>();

    @Override
    public void init(Map<String, Object> oConfig)
    {
        super.init(oConfig);
        // Both templates load at init, so a missing template fails startup with a BUXException
        // rather than failing on a request.
        loadTemplateIntoCache(getMainTemplate());
        loadTemplateIntoCache(getDebugMainTemplate());        
    }
    
    private void loadTemplateIntoCache(String templateName)
    {
        try {
            String templateContentStr = ResourceLoader.getTextResource(
                getBundleReference(), templateName); 
            if ( templateContentStr == null ) {
                throw new TemplateNotFoundException(templateName);
            }
            cachedTemplates.put(templateName, templateContentStr.getBytes("UTF8"));
        } catch (Exception e) {
            throw new BUXException(e);
        }
    }
    
    /**
     * Sets the BiBus configuration used by this view.
     *  
     * @param bibusConfig bibus configuration
     */
    public void setBiBusConfig(BiBusConfiguration bibusConfig)
    {
        this.bibusConfig = bibusConfig;
    }
    
    /**
     * The main template to be used by this view for rendering the BUX UI.
     * 
     * @return the template file, in the form of a classpath-absolute path.
     */
    @Override
    public String getMainTemplate()
    {
        return "/data/templates/mainPage.vm";
    }
    
    @Override
    public String getServiceName()
    {
        return "BUX.Main.UI.DHTML";
    }

    @Override
    public ResponseInformation handleRequest(RequestInformation requestInfo)
    {
        InputStream templateContent = getTemplate(requestInfo);
        if ( templateContent == null ) {
            // Reached only if a template was never cached, because init already throws when one is
            // missing.
            return new ResponseInformation(404, "HTTP-404");
        }

        UIFeatureCheck uicheck = checkUIFeatures(requestInfo);
        
        ViewDHTMLInputStreamResolver resolver = 
            new ViewDHTMLInputStreamResolver(getBundleReference(), requestInfo,
                bibusConfig, false, uicheck);

        try {      
            // Parameters must be loaded before the stream below reads the template and substitutes
            // them.
            resolver.loadAllSubstitutionParameters();

            SharedByteArrayOutputStream processedTemplateContent = 
                new SharedByteArrayOutputStream(65536);
            // Expanding the template and computing its ETag happen in a single pass.
            String eTag = generateETag(new ParameterizedInputStream(resolver, templateContent),
                processedTemplateContent);
            String ifNoneMatchValue = requestInfo.getHeaders().get("If-None-Match");

            // An exact string match is needed. A header listing several ETags, or using "*", gets
            // the full page.
            if ( ifNoneMatchValue != null && ifNoneMatchValue.equals(eTag) ) {
                return new ResponseInformation(304,
                    new ResponsePayload() {
                        @Override
                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(new byte[0]);
                        }
                    });

            } else {
                ResponseInformation responseInfo = 
                    new ResponseInformation(new ResponsePayload() {
                        @Override
                        public InputStream getInputStream() {
                            // Get resolved template as a seekable stream
                            return processedTemplateContent.toStream();
                        }
                    });
                responseInfo.addHeader("ETag", eTag);
                // The page depends on per-user state in cookies, so shared caches must key on
                // Cookie and the browser must revalidate each time.
                responseInfo.addHeader("Vary", "Cookie");
                responseInfo.addHeader("Cache-Control", "private, must-revalidate, max-age=0");
                responseInfo.addHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
                return responseInfo;
            }
        } catch (IOException e) {
            throw new BUXException(e);
        }
    }

    /**
     * Check url parameter if any UI features is suppressed by url parameter <br>
     */
    private UIFeatureCheck checkUIFeatures(RequestInformation requestInfo)
    {
        // Embedded mobile mode hides all three regions and ignores remUI.
        if(requestInfo.isEmbeddedMobileModeOn()){    // disable UI features in embedded mobile mode
        	return new UIFeatureCheck(false, false, false);
        }
        
        boolean showContentPane = true;
        boolean showBanner = true;
        boolean showCollaborationPane = true;
        String remUI = getParam(requestInfo.getParameters(), "remUI");
        if (remUI != null)
        {
            // Options are matched without regard to case, and unknown options are skipped.
            // Whitespace is not trimmed, so "banner, sidebar" does not match "sidebar".
            String[] options = remUI.split(",");
            if (options != null)
            {
                // "content" and "toolbox" each count toward this total, and the pane is hidden on
                // the second one. So "content,toolbox" hides it, and so does "content,content".
                int contentPaneParts = 0;
                for (int i = 0; i < options.length; ++i)
                {
                    if (options[i].compareToIgnoreCase("banner") == 0)
                    {
                        showBanner = false;
                    }
                    else if (options[i].compareToIgnoreCase("sidebar") == 0)
                    {
                        showContentPane = false;
                    }
                    else if (options[i].compareToIgnoreCase("collaboration") == 0)
                    {
                        showCollaborationPane = false;
                    }
                    else if (options[i].compareToIgnoreCase("content") == 0)
                    {
                        if (2 == ++contentPaneParts)
                        {
                            showContentPane = false;
                        }
                    }
                    else if (options[i].compareToIgnoreCase("toolbox") == 0)
                    {
                        if (2 == ++contentPaneParts)
                        {
                            showContentPane = false;
                        }
                    }
                }
            }
        }
        return new UIFeatureCheck(showBanner, showContentPane, showCollaborationPane);
    }

    /**
     * Get the input stream (seekable) for the template to use in this case.
     * 
     * @param requestInfo request information 
     * @return seekable input stream
     */
    private InputStream getTemplate(RequestInformation requestInfo)
    {
         boolean debugOn =
            Boolean.parseBoolean(getParam(requestInfo.getParameters(), URL_PARAM_DEBUG));
         String templateName = 
             debugOn ? getDebugMainTemplate(): getMainTemplate();
        byte[] templateContent = cachedTemplates.get(templateName);
        if ( templateContent == null ) {
            return null;
        }
        // Each request gets its own stream over the shared cached bytes.
        return new ByteArrayInputStream(templateContent);
    }
    
    /**
     * Compute a weak validator based on the CRC32 algorithm:<br/>
     * W/"firstCrc:nextCrc:...:nextCrc:byteCount"
     * 
     * @param in input stream to process
     * @param out output stream where processed content is written
     * 
     * @return the generated ETag.
     * @throws IOException if an I/O error occurs doing the stream processing
     */
    private String generateETag(InputStream in, SharedByteArrayOutputStream out) throws IOException
    {
        // The ETag has one CRC for each chunk read, then the total byte count. For example, 40000
        // bytes read as 32768 and then 7232 give W/"c1:c2:40000".
        StringBuilder eTag = new StringBuilder(32);
        eTag.append("W/");
        eTag.append("\"");
        CRC32 crc32 = new CRC32();
        
        int read = -1;
        byte[] bytes = new byte[32768];

        while ( (read = in.read(bytes, 0, bytes.length)) != -1 )
        {
            // Reset so that each chunk gets its own CRC and not a running one.
            crc32.reset();
            crc32.update(bytes, 0, read);
            // The output is empty before the first chunk, so no leading colon is written.
            if ( out.getInternalBufferSize() > 0 ) {
                eTag.append(":");
            }
            eTag.append(Long.toString(crc32.getValue()));

            // Write the bytes to the out stream at the same time to avoid traversing the
            // stream twice.
            out.write(bytes, 0, read);
        }
        
        eTag.append(":");
        eTag.append(Integer.toString(out.getInternalBufferSize()));
        eTag.append("\"");
        return eTag.toString();
    }
    
    /**
     * The main template for debug rendering of the BUX UI.
     * 
     * @return the template file, in the form of a classpath-absolute path.
     */
    private static String getDebugMainTemplate()
    {
        return "/data/templates/mainPage.debug.vm";
    }
    
    private static String getParam(Map<String, String[]> params, String flag)
    {
        String flagValue = null;
        
        if (params != null)
        {
            String[] flags = params.get(flag);
            if (flags != null && flags.length > 0)
            {
                flagValue = flags[0];
            }
        }
        
        return flagValue;
    }
    
}
