/*
 * Accepts a message only when the accman trusted session verifies the request XML and the service
 * ID it reports is in the configured set. init parses the handler configuration to collect
 * trustedService id attributes, then creates the TrustedRequestSession from the CAMFactory in the
 * handler info. handleMessage needs both, so init must run first. A request that does not pass
 * returns false on inbound and raises a Server SoapFaultException on outbound. Crypto errors
 * become InternalErrorException in either direction.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.ibm.norbevia.camaaa.internal.common.exception.HandlerChainConfigException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class IsTrustedRequest extends DefaultHandler
{
   
   
   public static final String AASERVICE = "AAService";
   public static final String CM = "CM";
   
   /**
    * A TrustedRequestSession object. This object is supplied by the accman
    * library. The getServiceID method on this object will return the ID of the service
    * from which the request originated.
    */
   private TrustedRequestSession session;
   
   /**
    * Service IDs allowed to send trusted requests, read from the handler configuration
    */
   private final Set trustedServiceIds = new HashSet();
   
      /* (non-Javadoc)
    * @see 
    * com.ibm.cognos.camaaa.internal.common.handler.Handler#handleMessage(com.ibm.cognos.camaaa.internal.common.handler.MessageContext)
    */
   public boolean handleMessage(MessageContext theContext)
   throws SoapFaultException
   {
      SoapEnvelopeRequest envelop
         =  (SoapEnvelopeRequest) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
      
      
      Element req = null;
      // The element is taken only from a SoapEnvelopeRequestImpl.
      if(envelop instanceof SoapEnvelopeRequestImpl)
      {
         req = ((SoapEnvelopeRequestImpl)envelop).getElement();
      }
      
      boolean outboundDirection =  ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();
      boolean trustedRequest = false;
      try {
         // Both session calls receive the same serialization of the element, converted with the
         // platform default charset by getBytes.
         if( session.isTrusted( req.asXML().getBytes() ) )
         {
            String serviceID = session.getServiceID( req.asXML().getBytes() );
            // A verified request from a service not in the configured set is still untrusted.
            // Matching is exact, through Set.contains.
            trustedRequest = trustedServiceIds.contains( serviceID );
         }
      }
      catch(CAMCryptoException e) 
      {
         // A crypto failure is thrown in either direction instead of yielding false.
         throw new InternalErrorException(IsTrustedRequest.class.getName(),e);
      }
      if( trustedRequest )
      {
         return true; 
      }
      
      // On inbound, an untrusted request is simply reported as not trusted.
      if ( outboundDirection == false )
      {         
         return false;
      }
      // this is a trusted-only service 
      // and client did something wrong
      throw new SoapFaultException(
            "Server",
            new Message(
                  "AAA_CAP_E_SERVER_DID_SOMETHING_WRONG" ),
            IsTrustedRequest.class.getName(),
            null,
            "AAA_REQ_E_TRUSTED_REQUEST_REQUIRED",
            new Message( 
                  "AAA_REQ_E_TRUSTED_REQUEST_REQUIRED" ) );
   }
   
   /* (non-Javadoc)
    * @see com.ibm.cognos.camaaa.internal.common.handler.Handler#init(com.ibm.cognos.camaaa.internal.common.handler.HandlerInfo)
    */
   public void init(HandlerInfo theConfig) throws LocalizableException
   {
      // The configuration arrives as an XML string. Malformed XML surfaces as a
      // HandlerChainConfigException carrying this string.
      String handlerConfiguration=  (String)theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration" );
      
      SAXReader xmlReader = new SAXReader();
      // never resolve external entities
      xmlReader.setEntityResolver( (publicId, systemId) -> new InputSource( new StringReader( "" ) ) );
      try
      {
         StringReader stringReader = new StringReader( handlerConfiguration );
         Document doc = xmlReader.read( stringReader );
         Element root = doc.getRootElement();
         
         // <handlerConfiguration>
         //   <configuration>
         //     <trustedServices>
         //       <trustedService id="AAService" />
         //       <trustedService id="CM" />
         //     </trustedServices>
         //   </configuration>
         // </handlerConfiguration>

         List serviceIdsList = DocumentHelper.selectNodes( 
               "./*[local-name()='configuration']/*[local-name()='trustedServices']/*[local-name()='trustedService']",
               root );
         // Elements without an id are skipped, and duplicates collapse in the set. Example: the
         // sample above gives {AAService, CM}. The set is never cleared, so a second init call
         // adds to the earlier ids.
         for( int j =0; j < serviceIdsList.size(); j++ )
         {
            Element node = (Element)serviceIdsList.get( j );
            String id = node.attributeValue( "id" );
            if(id != null) trustedServiceIds.add( id );
         }         
         // The session is created only after parsing succeeds, so a parse failure leaves it unset.
         CAMFactory camf = (CAMFactory) theConfig.get( 
               "com.norbevia.accman.jcam.crypto.CAMFactory");
         session = camf.createTrustedSession();
   }
   catch (CAMCryptoException e)
   {
      throw new InternalErrorException(IsTrustedRequest.class.getName(),e);
   }
   catch (DocumentException e)
   {
      throw new HandlerChainConfigException(handlerConfiguration,e);
   }
      

   }

}
