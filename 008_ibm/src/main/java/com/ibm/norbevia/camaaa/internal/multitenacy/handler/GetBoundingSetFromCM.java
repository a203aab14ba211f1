/*
 * Asks CM which tenants the current user belongs to and merges them into the bounding tenant array
 * in the message context. Each inbound request follows a fixed chain: build a tenant membership
 * query from the context, sign it with the trusted session, send it through the accessor, parse
 * the reply, then merge the tenant ids. init must run first, because it sets the accessor, opens
 * the trusted session and reads the disableCM setting. When that setting is true the handler does
 * nothing. Crypto, encoding and parse failures all surface as InternalErrorException.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.handler.QueryTenantMembershipBuilder;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class GetBoundingSetFromCM extends DefaultHandler
{
    private ICMAccessor cm;
    /**
     * Created once in init from the CAMFactory in the handler info, then reused to sign every
     * request.
     */
    private TrustedRequestSession session;
    private boolean cmIsDisabled;

    @Override
    public void init( HandlerInfo theConfig )
            throws LocalizableException
    {
        init(theConfig, CMAccessor.getInstance());
    }
    
    /**
     * The accessor is taken as a parameter, so a caller can pass any ICMAccessor; the public init
     * passes CMAccessor.getInstance().
     */
    public void init( HandlerInfo theConfig, ICMAccessor cmAccessor )
            throws LocalizableException
    {
        this.cm = cmAccessor;
        
        // The factory is looked up by its class name as key. If the session cannot be created,
        // init stops with an InternalErrorException that wraps the crypto error.
        CAMFactory camf = (CAMFactory) theConfig.get(CAMFactory.class.getName());
        try
        {
            session = camf.createTrustedSession();
        }
        catch (CAMCryptoException e)
        {
            throw new  InternalErrorException(this.getClass().toString(), e);
        }
        Configuration config = (Configuration) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration" );
        // Same rule as in DetermineTenantsForCMQuery: the disableCM value must read "true", in any
        // letter case, to skip CM.
        cmIsDisabled = getIsCMDisabled(config);
    }

    @Override
    protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
        // When CM is disabled, the bounding array in the context is left exactly as earlier
        // handlers put it.
        if(cmIsDisabled)
            return true;
                
        //make a request to CM
        Element request = createRequest(theContext);
        
        //trust the request
        String signedRequest = signRequest(request);
         
        //send request to CM
        Document response = sendRequest(signedRequest);
         
        //retrieve the bounding set
        retrieveBoundingSetFromResponse(theContext, response);
                 
        return true;
    }

    private Document sendRequest( String signedRequest ) throws SoapFaultException
    {
        Document result;
        try
        {
            // The accessor's reply is taken as XML text. A reply that does not parse becomes an
            // InternalErrorException, so no merge happens from a broken document.
            result = DocumentHelper.parseText( cm.invoke(signedRequest) );
        }
        catch ( DocumentException e )
        {
            throw new InternalErrorException(this.getClass().toString(),e);
        }
        return result;
    }
    
    private void retrieveBoundingSetFromResponse(MessageContext theContext, Document response){
        // When the reply yields no tenant ids, nothing changes: the existing array stays in the
        // context untouched.
        Set<String> tenantIds = QueryTenantMembershipBuilder.parseResponse(response);
        if(!tenantIds.isEmpty()){
            Set<String> boundingSet = new HashSet<String>();
                        
            //get the current bounding
            String[] providerBoundingSet = (String[]) theContext.remove( "com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds" );
            if(providerBoundingSet!=null)
                boundingSet.addAll(Arrays.asList(providerBoundingSet));
            boundingSet.addAll(tenantIds);
                    
            theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds", boundingSet.toArray(new String[boundingSet.size()]));
        }
    }
    
    private String signRequest( Element request ) throws InternalErrorException
    {
        String result;
        try
        {
            // The XML is encoded as UTF-8 bytes and signed for the CAMSASVC target. The signed
            // bytes are decoded back with the UTF8 charset alias, which names the same encoding.
            result = new String(session.setMessageTrust( "CAMSASVC", request.asXML().getBytes("UTF-8")),"UTF8"); //$NON-NLS-1$
        }
        catch ( CAMCryptoException e )
        {
            throw new InternalErrorException(this.getClass().toString(), e);
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new InternalErrorException(this.getClass().toString(), e);
        }
        return result;
    }
    
    private Element createRequest( MessageContext theContext ) throws InternalErrorException
    {
        // The query body is built from values in the message context and then wrapped together
        // with the SOAP response object stored there under the soapResponse key.
        Element requestBody = QueryTenantMembershipBuilder.createRequestBodyForQueryTenantMembership(theContext);
        SoapEnvelopeResponse soapEnvResponse = (SoapEnvelopeResponse) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse" );
        
        Element newRequest;
        try
        {
            newRequest = CMAccessor.createCMRequest(requestBody, soapEnvResponse);
            //strip elements that must not be propagated to the new request
            SoapEnvelopeRequestImpl.removeNonPropagatableRequestElements(newRequest);
        }
        catch ( DocumentException e )
        {
            throw new  InternalErrorException(this.getClass().toString(), e);
        }
        
        return newRequest;
    }

    private boolean getIsCMDisabled(Configuration config)
    {
        boolean disableCM = false;
        if(config != null)
        {
            // Only the text "true", in any letter case, disables CM; a missing parameter defaults
            // to "false".
            String value = config.getOptionalValue("./*[local-name()='instances']/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()", Boolean.FALSE.toString());
            disableCM = Boolean.valueOf(value).booleanValue();
        }
        return disableCM;
    }
}
