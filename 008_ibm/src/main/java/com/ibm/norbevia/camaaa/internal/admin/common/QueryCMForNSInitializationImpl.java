/*
 * Builds SOAP request envelopes as plain strings, sends them through an ICMAccessor, and parses
 * the replies with dom4j readers that refuse doctype declarations. XPath expressions match
 * elements by local-name(), so the prefixes the CM uses in its replies do not matter. The two
 * queries, createAncestorDirectory and retrieveNamespaceFormatFromCM, go through callActiveCm,
 * which retries and can redirect to the active CM. addNamespaceToCM and deleteNamespaceFromCM
 * invoke the stored accessor once and silently ignore a standby fault. The accessor field is set
 * only by the constructors, and callActiveCm swaps only a local copy, so a redirect does not carry
 * over to later calls.
 */
package com.ibm.norbevia.camaaa.internal.admin.common;

import com.ibm.norbevia.camaaa.internal.admin.soap.Directory;
import com.ibm.norbevia.camaaa.internal.admin.soap.DirectoryImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessorHTTP;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.util.CAMEncoder;
import com.ibm.norbevia.camaaa.internal.common.util.LocaleUtil;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class QueryCMForNSInitializationImpl implements QueryCMForNSInitialization
{

   private final static String SOAP_ENVELOPE_CLOSING_TAG = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";    
   /**
    * Path to each result item of a query reply, shared as the prefix of the two compiled XPaths
    * below.
    */
   private final static String QUERY_RESULT_ITEM_XPATH_EXPRESSION = "/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']";
   /**
    * Compiled once at class load. It selects every child of a name's value element, and each child
    * is later read for its own locale and value children.
    */
   private final static XPath  NAME_ITEMS_XPATH_EXPRESSION        = DocumentHelper.createXPath(QUERY_RESULT_ITEM_XPATH_EXPRESSION + "/*[local-name()='name']/*[local-name()='value']/*");
   private final static XPath  NAMESPACE_FORMAT_XPATH_EXPRESSION  = DocumentHelper.createXPath(QUERY_RESULT_ITEM_XPATH_EXPRESSION + "/*[local-name()='namespaceFormat']/*[local-name()='value']");
   private final static String SOAP_ENVELOPE_OPENING_TAG = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
   /**
    * Reaches the defaultName that the CM echoes back in an addNamespace reply, so the caller's
    * name can be compared with it.
    */
   private final static String ADD_NAMESPACE_SUCCESS_XPATH_EXPRESSION = "/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='addNamespaceResponse']/*[local-name()='result']/*[local-name()='item']/*[local-name()='defaultName']/*[local-name()='value']";
   private  static final String CLASS_NAME = QueryCMForNSInitializationImpl.class.getName();

   // Number of attempts to reach the active CM and the delay in
   // milliseconds between two attempts.
   private final static int  QUERY_CM_MAXIMUM_ATTEMPTS = 4;
   /**
    * A sleep follows only an attempt that returned nothing without a standby fault, including the
    * last attempt, so the worst case waits 4 × 1000 ms = 4 seconds.
    */
   private final static long QUERY_CM_ATTEMPT_DELAY    = 1000;

   /**
    * Used directly by add and delete; callActiveCm starts from it on every call.
    */
   private ICMAccessor cmAccessor;

    public QueryCMForNSInitializationImpl()
    throws LocalizableException
    {
        // Uses the accessor returned by CMAccessor.getInstance(); any failure from that call
        // propagates as LocalizableException.
        this (CMAccessor.getInstance());
    }

    public QueryCMForNSInitializationImpl(ICMAccessor theCmAccessor)
    {
        cmAccessor = theCmAccessor;
    }


   /**
    * Sends one addNamespace request under /directory with the namespace marked active and
    * updateAction "update", then checks the reply's defaultName against the one requested.
    */
   public void addNamespaceToCM(String namespaceId, String defaultName, String namespaceFormat, String[] capabilities)
   throws LocalizableException
   {

      // Building a right XML addNamespace element to add a namespace into the CM
      StringBuilder cmAddRequest = new StringBuilder();
      cmAddRequest.append(SOAP_ENVELOPE_OPENING_TAG);
      cmAddRequest.append(" <SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header><SOAP-ENV:Body>");
      // Namespace parameters
      cmAddRequest.append("<cm1:addNamespace xmlns:cm1=\"http://developer.norbevia.com/schemas/contentManagerService/1\">");
      cmAddRequest.append("<parentPath xsi:type=\"bus:searchPathSingleObject\">/directory</parentPath>");
      cmAddRequest.append("<objects xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:baseClass[1]\">");
      cmAddRequest.append("<item xsi:type=\"bus:namespace\">");
      cmAddRequest.append("<defaultName xsi:type=\"bus:stringProp\"><value xsi:type=\"xsd:string\">").append(CAMEncoder.encode1(defaultName)).append("</value></defaultName>");
      cmAddRequest.append("<id xsi:type=\"bus:stringProp\"><value xsi:type=\"xsd:string\">");
      // A null or empty id writes ":" into the id value; deleteNamespaceFromCM applies the same
      // rule.
      if (namespaceId != null && !namespaceId.isEmpty()) {
          // decodeQuote runs before encode2, so the encoding is applied to the decoded form of the
          // id.
          cmAddRequest.append(CAMEncoder.encode2(CAMEncoder.decodeQuote(namespaceId)));
      } else {
          cmAddRequest.append(":");
      }
      cmAddRequest.append("</value></id>");
      cmAddRequest.append("<active xsi:type=\"booleanProp\"><value xsi:type=\"boolean\">true</value></active>");
      cmAddRequest.append("<namespaceFormat xsi:type=\"bus:anyURIProp\"><value xsi:type=\"xsd:string\" xml:space=\"preserve\">");
      cmAddRequest.append(namespaceFormat);
      cmAddRequest.append("</value></namespaceFormat>");
      cmAddRequest.append("<capabilities xsi:type=\"bus:nmtokenArrayProp\">");
      cmAddRequest.append("<value xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"xsd:string[");
      // The declared array length matches the number of items appended below; null capabilities
      // give "xsd:string[0]" and an empty value element.
      cmAddRequest.append(capabilities == null ? 0 : capabilities.length).append("]\">");
      if (null != capabilities) {
         for (String aCapability : capabilities) {
            cmAddRequest.append("<item xsi:type=\"xsd:string\">")
                        .append(aCapability)
                        .append("</item>");
         }
      }
      cmAddRequest.append("</value></capabilities>");
      cmAddRequest.append("</item></objects><options xsi:type=\"bus:addOptions\">");
      cmAddRequest.append("<updateAction xsi:type=\"bus:updateActionEnum\">").append("update").append("</updateAction>");
      cmAddRequest.append("</options></cm1:addNamespace>");
      cmAddRequest.append(SOAP_ENVELOPE_CLOSING_TAG);

      String response = null;
      try
      {

          // Send the message
          response = cmAccessor.invoke(cmAddRequest.toString());

          if (response != null)
          {
             //add Namespace seems to have succeeded. Now verify if it is
             // what we asked (ie by verifying the returned defaultName matches the passed in defaultName)
             SAXReader reader = createReader();
             Document responseDoc;
             try
             {
                responseDoc = reader.read(new StringReader(response));
             }
             catch (DocumentException e)
             {
                throw new InternalErrorException (CLASS_NAME);
             }

             String value = DocumentHelper.valueOf(ADD_NAMESPACE_SUCCESS_XPATH_EXPRESSION, responseDoc.getRootElement());
             // A mismatch is reported only when the reply carries a non-empty name. For example,
             // sending "Corp" and getting back "Other" raises the error with {"Corp", "Other"},
             // while a reply with no defaultName is accepted as success.
             if (value != null && value.length() > 0 && !defaultName.equals(value)) {
                throw new LocalizableException(new Message("AAA_SYS_E_ADD_NS_RESPONSE_ERROR", new String[]{defaultName, value == null ? "null" : value}));
             }
          }
          else
          {
             // The accessor returning null is treated as the CM not being initialized.
             throw new LocalizableException(new Message("AAA_SYS_E_CM_NOT_INITIALIZED"));
          }

      } // end try
      catch (SoapFaultException sfe)
      {
         String errorCodeString = sfe.getErrorCodeString();
         // A standby fault is swallowed, so the method returns normally; any other fault is
         // wrapped with the requested name and id, with "null" substituted for a null id.
         if (!"cmInStandByMode".equals(errorCodeString))
         {
            throw new LocalizableException(new Message("AAA_SYS_E_ADD_NS_RESPONSE_ERROR", new String[]{defaultName, namespaceId == null ? "null" : namespaceId}), sfe);
         }
         //else ignore

      } // end catch

   }

   /**
    * Tries up to QUERY_CM_MAXIMUM_ATTEMPTS times and returns the first non-null reply. A null
    * result is never returned: it ends with either the last SOAP fault or a "CM not initialized"
    * error.
    */
   private String callActiveCm (StringBuffer cmRequest)
   throws LocalizableException, InternalErrorException, SoapFaultException
   {
      // send the request to the CM
      String response = null;
      // A local copy, so switching to the active CM affects only this call.
      ICMAccessor theCmAccessor = cmAccessor;
      SoapFaultException failure = null;

      // try up to QUERY_CM_MAXIMUM_ATTEMPTS times to get a response
      // from the active CM
      for (int attempt = 0; attempt < QUERY_CM_MAXIMUM_ATTEMPTS; attempt++)
      {
          try {
            // Cleared first so that an attempt ending in a fault leaves no reply from an earlier
            // attempt.
            response = null;
            response = theCmAccessor.invoke(cmRequest.toString());
          }
          catch (SoapFaultException sfe) {
             // save last failure
             failure = sfe;
             String errorCodeString = sfe.getErrorCodeString();
             if ("cmInStandByMode".equals(errorCodeString))
             {
                 // swap the CMAccessor if the CM contacted was the standby
                 theCmAccessor = new CMAccessorHTTP(CMAccessorHTTP.getActiveCM(cmAccessor));
                 continue;
             }
          }

          // Reached on success, on a null reply, or after a non-standby fault; the latter two wait
          // and then retry against the same accessor.
          if (response != null) break;
          else                  sleep(QUERY_CM_ATTEMPT_DELAY);
      } // end for

      // last attempt may have thrown a SoapFaultException but response
      // could still be null
      if (failure != null && response == null) throw failure;

      if (response == null)
      {
        throw new LocalizableException(new Message("AAA_SYS_E_CM_NOT_INITIALIZED"));
      }

      return response;
   }

   /**
    * Queries the name property of /directory and collects each localized name into a new
    * DirectoryImpl.
    */
   public Directory createAncestorDirectory()
   throws LocalizableException
   {
      StringBuffer cmRequest = new StringBuffer();

      cmRequest.append(SOAP_ENVELOPE_OPENING_TAG);
      cmRequest.append(" <SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header><SOAP-ENV:Body>");
      cmRequest.append("<bus:query><search xsi:type=\"xsd:string\">");
      cmRequest.append("/directory");
      cmRequest.append("</search><properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">");
      cmRequest.append("<item xsi:type=\"cm:propEnum\">name</item></properties></bus:query>");
      // Unlike the other requests, this one has a trailing space after the closing tags.
      cmRequest.append(SOAP_ENVELOPE_CLOSING_TAG + " ");


      String response = callActiveCm(cmRequest);

      // If the response is not null we parse the localized collection of
      // name strings into a Directory object.
      Directory directory = null;
      SAXReader reader = createReader();
      Document responseDoc;
      try
      {
         responseDoc = reader.read(new StringReader(response));
      }
      catch (DocumentException e)
      {
         throw new InternalErrorException (CLASS_NAME);
      }

      //
      // The directory element will have a list of name items that
      // represent its top level containers.
      //
      List nameItems = DocumentHelper.selectElements(NAME_ITEMS_XPATH_EXPRESSION, responseDoc);
      directory = new DirectoryImpl();
      for ( int i=0; i < nameItems.size(); i++)
      {
         String localeStr = DocumentHelper.valueOf("./*[local-name()='locale']", (Element) nameItems.get(i));
         // The locale string comes from the item's own locale child, so each name is stored under
         // its own locale.
         Locale locale = LocaleUtil.createContentLocale(localeStr, null);
         String value = DocumentHelper.valueOf("./*[local-name()='value']", (Element) nameItems.get(i));
         directory.addName(locale, value);
      }
      return directory;
   }

   /**
    * Sends one deleteNamespace request for the id, using ":" when the id is null or empty, and
    * discards the reply body.
    */
   public void deleteNamespaceFromCM (String namespaceId)
   throws LocalizableException
   {

      // Building a right XML deleteNamespace element to delete a namespace from the CM
      StringBuilder cmDeleteRequest = new StringBuilder();
      cmDeleteRequest.append(SOAP_ENVELOPE_OPENING_TAG);
      cmDeleteRequest.append(" <SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header><SOAP-ENV:Body>");
      cmDeleteRequest.append("<cm1:deleteNamespace xmlns:cm1=\"http://developer.norbevia.com/schemas/contentManagerService/1\">");
      cmDeleteRequest.append("<id xsi:type=\"xsd:string\">");
      if (namespaceId != null && !namespaceId.isEmpty()) {
          cmDeleteRequest.append(CAMEncoder.encode2(CAMEncoder.decodeQuote(namespaceId)));
      } else {
          cmDeleteRequest.append(":");
      }
      cmDeleteRequest.append("</id></cm1:deleteNamespace>");
      cmDeleteRequest.append(SOAP_ENVELOPE_CLOSING_TAG);

      String response = null;
      try
      {
          // Send the message
          response = cmAccessor.invoke(cmDeleteRequest.toString());
          // Only a null reply counts as an error; the content of a non-null reply is not
          // inspected.
          if (response == null) {
            throw new LocalizableException(new Message("AAA_SYS_E_CM_NOT_INITIALIZED"));
          }
          // else, we do not need to do anything here
      } // end try
      catch (SoapFaultException sfe)
      {
         String errorCodeString = sfe.getErrorCodeString();
         // As in addNamespaceToCM, a standby fault is ignored; other faults are wrapped with the
         // id, or "null" when the id is null.
         if (!"cmInStandByMode".equals(errorCodeString))
         {
            throw new LocalizableException(new Message("AAA_SYS_E_DELETE_NS_ERROR", new String[]{namespaceId == null ? "null" : namespaceId}), sfe);
         }
         //else ignore
      }
   }

    /**
     * Looks up the namespace by its CAMID search path and returns its namespaceFormat. The
     * built-in default is returned when the reply has no format or an empty one.
     */
    public String retrieveNamespaceFormatFromCM(String namespaceId)
    throws LocalizableException
    {
       String namespaceFormat = null;

       StringBuffer cmRequest = new StringBuffer();
       cmRequest.append(SOAP_ENVELOPE_OPENING_TAG);
       cmRequest.append("<SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header>");
       cmRequest.append("<SOAP-ENV:Body><bus:query><search xsi:type=\"xsd:string\">");
       // The id passes through the same decodeQuote then encode2 steps as in add and delete,
       // wrapped in CAMID("...").
       cmRequest.append("CAMID(\"").append(CAMEncoder.encode2(CAMEncoder.decodeQuote(namespaceId))).append("\")");
       cmRequest.append("</search><properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">");
       cmRequest.append("<item xsi:type=\"cm:propEnum\">namespaceFormat</item></properties></bus:query>");
       cmRequest.append(SOAP_ENVELOPE_CLOSING_TAG);

       String response = callActiveCm(cmRequest);

       // If the response is not null we read the namespace format from it.
        if (response != null)
        {
           SAXReader reader = createReader();
           Document responseDoc;
           try
           {
              responseDoc = reader.read(new StringReader(response));
           }
           catch (DocumentException e)
           {
              throw new InternalErrorException (CLASS_NAME);
           }
           String value = DocumentHelper.valueOf(NAMESPACE_FORMAT_XPATH_EXPRESSION, responseDoc.getRootElement());
           // A missing element and an empty value are treated alike and both fall back to the
           // default format.
           if (value != null && value.length() > 0)
           {
              namespaceFormat = value;
           }
           else
           {
              // default namespace format
              namespaceFormat = "http://developer.norbevia.com/schemas/CAM/AAANamespaceFormat/3/";
           }
        }
        else
        {
           throw new LocalizableException(new Message("AAA_SYS_E_CM_NOT_INITIALIZED"));
        }
        return namespaceFormat;

    }

   // SOAP responses carry no DTD, so doctype declarations are refused
   private static SAXReader createReader ()
   throws InternalErrorException
   {
      SAXReader reader = new SAXReader();
      // A fresh reader is made for every parse, and failure to set this feature is reported as
      // InternalErrorException rather than parsing without it.
      try   { reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
      catch (SAXException e)  { throw new InternalErrorException(CLASS_NAME); }
      return reader;
   }

   private void sleep (long time)
   throws InternalErrorException
   {
      // An interrupt becomes InternalErrorException, which ends the retry loop in callActiveCm at
      // once.
      try   { Thread.sleep(time); }
      catch (InterruptedException e)  { throw new InternalErrorException(this.getClass().getName(), e);}
   }

}
