/*
 * Wraps one handler for use in an auth chain and records its control flag, which AuthHandlerChain
 * uses to combine results. init takes the configuration element from the handler info, or parses
 * the configuration string when no element is given. It then resolves the wrapped handler and
 * reads the type attribute. An auth-handler element creates a new handler from a copy renamed to
 * handler, and an auth-handler-ref element looks up an existing handler by its name attribute. A
 * missing or unrecognised flag, or any other element, fails init with a
 * HandlerChainConfigException. destroy resets the flag to unknown.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.admin.handler.AdminHandler;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.HandlerChainConfigException;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidCfgAttributeValueException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.UnexpectedElementException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerFactory;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerWrapper;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

public class AuthHandler extends HandlerWrapper
{
 /**
  * Flag values returned by getHandlerType. UNKNOWN remains before init, after destroy, or when the
  * root is not an element node.
  */
 public static final int UNKNOWN_HANDLER_TYPE = 0;
 
 public static final int OPTIONAL_HANDLER_TYPE = 1;
 
 public static final int REQUIRED_HANDLER_TYPE = 2;
 
 public static final int REQUISITE_HANDLER_TYPE = 3;
 
 public static final int SUFFICIENT_HANDLER_TYPE = 4;
 
 
 
 private static final String OPTIONAL = "optional";

 private static final String REQUIRED = "required";

 private static final String REQUISITE = "requisite";

 private static final String SUFFICIENT = "sufficient";
 
 private static final QName HANDLER = 
 QName.get("handler", "http://developer.norbevia.com/schemas/CAM/AAA/2/");
 
 private static final QName AUTH_HANDLER = 
 QName.get("auth-handler", "http://developer.norbevia.com/schemas/CAM/AAA/2/");
  
 private static final QName AUTH_HANDLER_REF = 
 QName.get("auth-handler-ref", "http://developer.norbevia.com/schemas/CAM/AAA/2/");
  
 private static final QName CONTROL_FLAG_ATTR = 
 QName.get("type");
 
 private int type = UNKNOWN_HANDLER_TYPE;
 
 
 
 public AuthHandler ()
 {
 }
 
 public void destroy()
 {
  super.destroy();
  
  this.type = UNKNOWN_HANDLER_TYPE;
 }
 
 /**
  * This method is package-private, so only classes in this package, such as the chain, read the
  * flag.
  */
 int getHandlerType()
 {
  return this.type;
 }
 
 public void init(HandlerInfo theConfig) 
 throws LocalizableException
 {
  // The flag is reset first, so a re-run or failed init does not keep an earlier flag.
  this.type = UNKNOWN_HANDLER_TYPE;
  
  final String handlerConfiguration =
  (String)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration");
  
  Element root = 
  (Element)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement");
  
  final SAXReader xmlReader = new SAXReader();
  
  // need to be able to load handler statically and from elements
  if (root == null)
  {	
   // A parse error is wrapped together with the raw configuration text, so the resulting fault
   // shows which configuration was rejected.
   try
   {
    final Document doc = 
    xmlReader.read(new StringReader(handlerConfiguration));
           
    root = doc.getRootElement();
    
   }
   catch (DocumentException e)
   {
    throw new HandlerChainConfigException(handlerConfiguration, e);
   } 
  }
   
  // The wrapped handler is resolved before the flag is read, so a bad flag is rejected only after
  // the factory has already been called.
  if (root != null && root.getNodeType() == Node.ELEMENT_NODE)
  {
   this.populateHandler(root, theConfig);
   
   final String authFlag = root.attributeValue(CONTROL_FLAG_ATTR);
   
   // A missing type attribute is rejected, with null as the reported value, rather than given a
   // default.
   if (authFlag == null)
   {
    final LocalizableException e = 
    new InvalidCfgAttributeValueException(AuthHandler.class.toString(),
                                          authFlag, 
                                          CONTROL_FLAG_ATTR.getQualifiedName());
   
    throw new HandlerChainConfigException(handlerConfiguration, e);
   }
   
      
   // Matching is exact and case-sensitive: a value such as "Required" leaves the type unknown, and
   // the check below then rejects it.
   if (authFlag.equals(OPTIONAL))
   {
    this.type = OPTIONAL_HANDLER_TYPE;
   }
   else if (authFlag.equals(REQUIRED))
   {
    this.type = REQUIRED_HANDLER_TYPE;
   }
   else if (authFlag.equals(REQUISITE))
   {
    this.type = REQUISITE_HANDLER_TYPE;
   }
   else if (authFlag.equals(SUFFICIENT))
   {
    this.type = SUFFICIENT_HANDLER_TYPE;
   }
    
   if (this.type == UNKNOWN_HANDLER_TYPE)
   {
    final LocalizableException e = 
    new InvalidCfgAttributeValueException(AuthHandler.class.toString(),
                                          authFlag, 
                                          CONTROL_FLAG_ATTR.getQualifiedName());
    throw new HandlerChainConfigException(handlerConfiguration, e);
   }
  }      
 }
 
 private void populateHandler(final Element theElement, final HandlerInfo theConfig)
 throws LocalizableException
 {
  final HandlerFactory handlerFactory = 
  (HandlerFactory)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerFactory");
    
  final String handlerConfiguration =
  (String)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration");
  
  // The element's namespace-qualified name decides whether a handler is created or referenced.
  final QName handlerType = theElement.getQName();
   
  this.setName(theElement);
  
  if (handlerType.equals(AUTH_HANDLER)) 
  {  	
   // The copy keeps the attributes and children under the plain handler name, which is the form
   // the factory is given.
   final Element e = theElement.createCopy(HANDLER);
   
   final Configuration config = 
   (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
	      
   this.setHandler(handlerFactory.createHandler(config, e));
  } 
  else if (handlerType.equals(AUTH_HANDLER_REF))
  {  	   	
   final String refName = theElement.attributeValue("name");
   // A reference without a name attribute is rejected before any lookup by name.
   if (refName == null)
   {
    throw new InvalidCfgAttributeValueException(AdminHandler.class.getName(), 
                                                refName, 
                                                 "name");
   }
      	    
   this.setHandler(handlerFactory.getHandlerByName(refName));
  }
  else
  {
   // The expected-element text lists both accepted names, separated by "|".
   final LocalizableException e = 
   new UnexpectedElementException(handlerType.getQualifiedName(), 
                                  AUTH_HANDLER.getQualifiedName() +
                                  "|" +
                                  AUTH_HANDLER_REF.getQualifiedName());
   
   throw new HandlerChainConfigException(handlerConfiguration, e);
  }
 }
 
}
