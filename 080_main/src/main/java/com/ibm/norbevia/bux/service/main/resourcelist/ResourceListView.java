/*
 * Serves the web resource list page. init reads the template from the bundle once into a static
 * cache of UTF-8 bytes. Each request then streams those bytes through a ParameterizedInputStream
 * driven by a ViewDHTMLInputStreamResolver, buffers the whole result in memory and returns it as
 * text/plain. init must run before handleRequest; otherwise the cache lookup misses and the
 * request gets a 404.
 */
package com.ibm.norbevia.bux.service.main.resourcelist;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.service.main.UIFeatureCheck;
import com.ibm.norbevia.bux.service.main.ViewDHTMLInputStreamResolver;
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

public class ResourceListView extends BUXViewBaseImplDHTML
{
    /**
     * Package-private, and replaceable through setBiBusConfig; it is passed to every resolver this
     * view creates.
     */
    BiBusConfiguration bibusConfig = 
        BiBusConfigurationManager.getInstance();
    
    /**
     * Static, so every instance shares it; it is keyed by template path.
     */
    private final static Map<String, byte[]> cachedTemplates = new ConcurrentHashMap<String, byte[]>();

    @Override
    public void init(Map<String, Object> oConfig)
    {
        super.init(oConfig);
        loadTemplateIntoCache(getMainTemplate());
    }
    
    /**
     * Any failure, including a missing template, is rethrown as BUXException, so init fails rather
     * than leaving the cache empty.
     */
    private void loadTemplateIntoCache(String templateName)
    {
        try {
            String templateContentStr = ResourceLoader.getTextResource(
                getBundleReference(), templateName); 
            if ( templateContentStr == null ) {
                throw new TemplateNotFoundException(templateName);
            }
            // Keeps the bytes so each request can wrap a fresh ByteArrayInputStream without
            // reading the bundle again.
            cachedTemplates.put(templateName, templateContentStr.getBytes("UTF8"));
        } catch (Exception e) {
            throw new BUXException(e);
        }
    }

    /**
     * The template used by this view for rendering the web resource list.
     * 
     * @return the template file, in the form of a classpath-absolute path.
     */
    @Override
    public String getMainTemplate()
    {
        return "/data/templates/webresources.vm";
    }
    
    @Override
    public String getServiceName()
    {
        return "BUX.WebResources.UI.DHTML";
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
    
    @Override
    public ResponseInformation handleRequest(RequestInformation requestInfo)
    {
        InputStream templateContent = getTemplate(requestInfo);
        if ( templateContent == null ) {
            return new ResponseInformation(404, "HTTP-404");
        }

        // Uses the default UIFeatureCheck, with banner, content pane and collaboration pane all
        // left true.
        ViewDHTMLInputStreamResolver resolver = 
            new ViewDHTMLInputStreamResolver(getBundleReference(), 
                                             requestInfo,
                                             bibusConfig, 
                                             false,
                                             new UIFeatureCheck());

        try {      
            // Loads only the web resource substitution parameters, which the resolver applies
            // while the template is read below.
            resolver.loadWebResourceRequestSubstitutionParameters();

            SharedByteArrayOutputStream out = new SharedByteArrayOutputStream(32768);
            ParameterizedInputStream in = null;
            try {
                in = new ParameterizedInputStream(resolver, templateContent);

                int read = -1;
                byte[] bytes = new byte[32768];
                // Copies in 32 KB chunks until read returns -1, so the whole substituted page is
                // held in out before any response is built.
                while ( (read = in.read(bytes, 0, bytes.length)) != -1 )
                {
                    out.write(bytes, 0, read);
                }

                // The payload hands back a stream over the buffered output each time it is asked.
                ResponseInformation responseInfo = new ResponseInformation(new ResponsePayload() {
                    @Override
                    public InputStream getInputStream() {
                        return out.toStream();
                    }
                });
                responseInfo.setContentType("text/plain");
                
                return responseInfo;

            } finally {
            	if(out != null){
            		out.close();
            	}
            	
            	// Errors from closing the input are swallowed, so they cannot replace the response
            	// or the IOException handled below.
            	try {
	                if ( in != null ) {
	                    in.close();
	                }
            	} catch (Exception ex) {
            	}
            }
        } catch (IOException e) {
            throw new BUXException(e);
        }
    }


    /**
     * Get the input stream (seekable) for the template to use in this case.
     * 
     * @param requestInfo request information 
     * @return seekable input stream
     */
    private InputStream getTemplate(RequestInformation requestInfo)
    {
        // Same path as getMainTemplate, which is the only key init puts in the cache.
        String templateName = "/data/templates/webresources.vm";

        byte[] templateContent = cachedTemplates.get(templateName);
        // A miss here means init never cached the template, and handleRequest turns this null into
        // a 404.
        if ( templateContent == null ) {
            return null;
        }
        return new ByteArrayInputStream(templateContent);
    }
}
