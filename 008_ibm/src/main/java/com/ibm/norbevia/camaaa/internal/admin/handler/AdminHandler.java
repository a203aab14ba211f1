/*
 * Configures this wrapper around one delegate handler, chosen from an XML configuration element in
 * the CAM/AAA/2 namespace. init takes the element from the handler info, or parses it from the
 * configuration string when no element is given. It then names the wrapper after that element. An
 * admin-handler element makes the factory build a new handler, while an admin-handler-ref element
 * looks up an existing handler by name; any other element name fails the configuration.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class AdminHandler
    extends HandlerWrapper
{
  private static final QName ADMIN_HANDLER = QName.get("admin-handler",
      "http://developer.norbevia.com/schemas/CAM/AAA/2/");
  private static final QName ADMIN_HANDLER_REF = QName.get("admin-handler-ref",
      "http://developer.norbevia.com/schemas/CAM/AAA/2/");
  private static final QName HANDLER = QName.get("handler", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

  /**
   * A reference cannot be resolved without a name, so a missing name attribute fails
   * initialisation instead of returning null to the lookup.
   */
  private String getMandatoryNameAttribute(Element theElement) throws InvalidCfgAttributeValueException
  {
    String name = theElement.attributeValue("name");
    if (name == null)
    {
      throw new InvalidCfgAttributeValueException(AdminHandler.class.getName(), name, "name");
    }
    return name;
  }

  @Override
  public void init(HandlerInfo theConfig) throws LocalizableException
  {
    HandlerFactory handlerFactory = (HandlerFactory) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerFactory");
    Element root = (Element) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement");
    String handlerConfiguration = (String) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration");

    // The parsed element takes precedence; the configuration string is parsed only when no element
    // was supplied.
    if (root == null)
    {
      // If we don't have a handler configuration element, we must have a handler configuration string.
      // Parse it to create our element
      SAXReader xmlReader = new SAXReader();
      // Resolve external entities to nothing
      xmlReader.setEntityResolver(new EntityResolver()
      {
        // Every external entity resolves to empty input, so parsing never loads outside content
        // and a DOCTYPE reference still parses.
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
        {
          return new InputSource(new StringReader(""));
        }
      });
      try
      {
        Document doc = xmlReader.read(new StringReader(handlerConfiguration));
        root = doc.getRootElement();
      }
      catch (DocumentException e)
      {
        // Malformed XML is reported with the raw configuration string, so the failing text is
        // visible.
        throw new HandlerChainConfigException(handlerConfiguration, e);
      }
    }

    // Ignore nulls and non-element nodes.
    if (root != null && (root.getNodeType() == Node.ELEMENT_NODE))
    {
      setName(root);
      // The QName comparison needs both the local name and the CAM/AAA/2 namespace URI to match;
      // the same local name in another namespace falls to the error branch.
      if (root.getQName().equals(ADMIN_HANDLER))
      {
        // Copy the admin-handler element in the handler namespace
        Element e = root.createCopy(AdminHandler.HANDLER);

        Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        setHandler(handlerFactory.createHandler(config, e));
      }
      else if (root.getQName().equals(ADMIN_HANDLER_REF))
      {
          // The named handler must already be registered with the factory, so referenced handlers
          // need to be defined before this one is initialised.
          String refName = getMandatoryNameAttribute(root);
          setHandler(handlerFactory.getHandlerByName(refName));
      }
      else
      {
        // The message lists both accepted qualified names joined by "|", telling the user which
        // elements are valid here.
        LocalizableException e = new UnexpectedElementException(ADMIN_HANDLER.getQualifiedName() + "|"
            + ADMIN_HANDLER_REF.getQualifiedName());
        throw new HandlerChainConfigException(handlerConfiguration, e);
      }
    }
  }
} // ~ AdminHandler.java
