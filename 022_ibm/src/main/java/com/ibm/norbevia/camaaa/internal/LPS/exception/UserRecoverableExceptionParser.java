/*
 * Builds a UserRecoverableException from a displayObjects element, with one DisplayObject per item
 * child. createUserRecoverableException selects the items.
 * addDisplayObjectsToUserRecoverableException reads each item's type, name, caption and value, and
 * initializeDisplayObject turns the type text into the matching DisplayObject subclass. For
 * singleselect and multiselect, addPromptOptionsToSelectDisplayObject also reads the item's
 * promptOptions into SelectOptions. The XPath expressions are compiled once and match by local
 * name only, so any namespace prefix is accepted. A missing required field or an unknown type
 * throws a client SoapFaultException, and the exception being built is discarded.
 */
package com.ibm.norbevia.camaaa.internal.LPS.exception;

import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.MultiSelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.ReadOnlyDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SelectOption;
import com.ibm.norbevia.camaaa.internal.auth.exception.SingleSelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.TextDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.TextNoEchoDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.VerifyTextNoEchoDisplayObject;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;

/**
 * This class is used to parse SOAP Fault Exception when they are UserRecoverableException.
 */
public class UserRecoverableExceptionParser
{

  /**
   * Evaluated against the displayObjects element; each matched child is one display object.
   */
  private static final XPath ITEM_XPATH = DocumentHelper.createXPath(
      "./*[local-name()='item']");
  private static final XPath DEFAULT_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='default']");
  private static final XPath ID_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='id']");
  /**
   * Evaluated against a single display object item; it reaches two levels down, to each option
   * under promptOptions.
   */
  private static final XPath PROMPT_OPTIONS_ITEM_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='promptOptions']/*[local-name()='item']");

  private static final XPath CAPTION_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='caption']");
  private static final XPath NAME_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='name']");
  private static final XPath TYPE_XPATH = DocumentHelper.createXPath(
          "./*[local-name()='type']");
  /**
   * Shared by both levels: it reads a display object's current value and also each prompt option's
   * value.
   */
  private static final XPath CURRENT_VALUE_XPATH_FILTER_EXPRESSION = DocumentHelper.createXPath(
          "./*[local-name()='value']");
  
  // the exception element name
  private static final String EXCEPTION_ELEMENT_STRING = "exception";

  /**
   * Passed as the source class to every exception this parser creates or throws.
   */
  private static final String CLASS_NAME = UserRecoverableExceptionParser.class.getName();

  /**
   * Iterates various available DisplayObjects and adds them to the passed in
   * UserRecoverableException.
   * 
   * @param userRecoverableException
   * @param displayObjectsItems
   */
  private void addDisplayObjectsToUserRecoverableException(
      LocalizableException userRecoverableException,
      List<?> displayObjectsItems)
      throws SoapFaultException
  {
    // Items are handled in document order, so display objects are added in that order. An empty
    // list leaves the exception with no display objects.
    for (int i = 0; i < displayObjectsItems.size(); i++)
    {
      String type = DocumentHelper.valueOf(TYPE_XPATH,
              (Node)displayObjectsItems.get(i));
      // throwMissingElementException always throws, so later steps never see a null type or name.
      if (type == null)
        throwMissingElementException("displayObject type");

      String name = DocumentHelper.valueOf(NAME_XPATH,
              (Node)displayObjectsItems.get(i));
      if (name == null)
        throwMissingElementException("displayObject name");

      // The caption is optional, but it is still wrapped in a LocalizedMessage for the visible
      // types, so a null caption reaches that constructor.
      String caption = DocumentHelper.valueOf(CAPTION_XPATH,
              (Node)displayObjectsItems.get(i));
      // note: caption can be null. we will not fail for that.

      String value = DocumentHelper.valueOf(CURRENT_VALUE_XPATH_FILTER_EXPRESSION,
              (Node)displayObjectsItems.get(i));

      // initialize the object based on type attribute.
      DisplayObject displayObject = initializeDisplayObject(
                                        type,
                                        name,
                                        caption,
                                        value,
                                        (Node)displayObjectsItems.get(i));

      // add to UserRecoverableException
      ((UserRecoverableException)userRecoverableException).addDisplayObject(displayObject);
    }
  }
  
  /**
   * If the DisplayObject type is a SelectDisplayObject, then add promptOptions.
   * 
   * @param displayObject
   * @param currentDisplayObjectsItemNode
   */
  private void addPromptOptionsToSelectDisplayObject(
      DisplayObject displayObject,
      Node currentDisplayObjectsItemNode)
    throws SoapFaultException
  {
    // An item with no promptOptions gives a select object with no options and no error.
    List<?> promptOptionsList =  DocumentHelper.selectNodes(PROMPT_OPTIONS_ITEM_XPATH,
            currentDisplayObjectsItemNode);
    for (int i = 0; i < promptOptionsList.size(); i++)
    {
      String id = DocumentHelper.valueOf(ID_XPATH, (Node)promptOptionsList.get(i));
      // id, value and default are all required for each option; the first one missing stops
      // parsing of the whole element.
      if (id == null)
        throwMissingElementException("promptOption id");

      String value = DocumentHelper.valueOf(CURRENT_VALUE_XPATH_FILTER_EXPRESSION, (Node)promptOptionsList.get(i));
      if (value == null)
        throwMissingElementException("promptOption value");

      String isDefault = DocumentHelper.valueOf(DEFAULT_XPATH, (Node)promptOptionsList.get(i));
      // Boolean(String) is true only for "true" in any letter case. For example, "TRUE" gives
      // true, while "yes" or "1" gives false rather than an error.
      if (isDefault == null)
        throwMissingElementException("promptOption default");

      ((SelectDisplayObject)displayObject).addOption(
          new SelectOption(id, value, new Boolean(isDefault)));
    }
  }

  
  /**
   * This method will create a UserRecoverableException holding the display objects
   * of the given element.
   * 
   * @param displayObjectsElement
   * @param rootExceptionMessage
   * 
   * @return UserRecoverableException
   * 
   * @throws SoapFaultException
   */
  public UserRecoverableException createUserRecoverableException(
                                        Element displayObjectsElement,
                                        LocalizedMessage rootExceptionMessage)
    throws SoapFaultException
  {
    // Created before the element is checked. The root message is null when the fault carried no
    // message items.
    UserRecoverableException userRecoverableException =
                                 new UserRecoverableException(
                                       CLASS_NAME, null, rootExceptionMessage);
    
    // A null element means the caller found no displayObjects under promptInfo, and that is fatal
    // here.
    if (displayObjectsElement != null)
    {
      // each child node item is a display object item now.
      List<?> displayObjectsItems = DocumentHelper.selectNodes(ITEM_XPATH,
              displayObjectsElement);
      
      addDisplayObjectsToUserRecoverableException(
                                        userRecoverableException,
                                        displayObjectsItems);
    }
    else
      throwMissingElementException("displayObjects");
    
    // Reached only when the element was present and every item was parsed without a fault.
    return userRecoverableException;
  }

  /**
   * Having determined its type, initialize the appropriate DisplayObject.
   * 
   * @param type
   * @param name
   * @param caption
   * @param value
   * @param currentDisplayObjectsItemNode
   * 
   * @return DisplayObject
   * 
   * @throws SoapFaultException
   */
  private DisplayObject initializeDisplayObject(String type,
                                                String name,
                                                String caption,
                                                String value,
                                                Node currentDisplayObjectsItemNode)
    throws SoapFaultException
  {
    DisplayObject displayObject = null;

    // Matching is exact and case-sensitive, so "Text" falls through to the unknown-type fault.
    if (type.equals("text"))
    {
      displayObject = new TextDisplayObject(new LocalizedMessage(caption), name);
    }
    else if (type.equals("textnoecho"))
    {
      displayObject = new TextNoEchoDisplayObject(new LocalizedMessage(caption), name);
    }
    else if (type.equals("verifytextnoecho"))
    {
      displayObject = new VerifyTextNoEchoDisplayObject(new LocalizedMessage(caption), name);
    }
    else if (type.equals("singleselect"))
    {
      displayObject = new SingleSelectDisplayObject(new LocalizedMessage(caption), name);
      // Options can only be added after construction, and they go through a SelectDisplayObject
      // cast. For that reason only the two select branches call this.
      addPromptOptionsToSelectDisplayObject(displayObject, currentDisplayObjectsItemNode);
    }
    else if (type.equals("multiselect"))
    {
      displayObject = new MultiSelectDisplayObject(new LocalizedMessage(caption), name);
      addPromptOptionsToSelectDisplayObject(displayObject, currentDisplayObjectsItemNode);
    }
    else if (type.equals("hidden"))
    {
      // A hidden object carries only a name and value and has no caption.
      displayObject = new HiddenDisplayObject(name, value);
    }
    else if (type.equals("display"))
    {
      displayObject = new ReadOnlyDisplayObject(new LocalizedMessage(caption), name, value);
    }
    else
    {
      // Unlike the missing-element fault, this message carries no arguments, so the bad type text
      // is not reported.
      throw new SoapFaultException("Client",
          SoapFaultException.CLIENT_FAULT_STRING, CLASS_NAME, null, null,
          new Message("AAA_LPS_INVALID_DISPLAY_OBJECT_TYPE"));
    }

    // Copies the item's value only where the new object reports none, so a value already set by
    // its constructor stays as it is.
    if (value != null && displayObject.getValue() == null)
      displayObject.setValue(value);

    return displayObject;
  }

  /*
   * throws a soap fault exception with missing required element message.
   */
  private void throwMissingElementException(String message) throws SoapFaultException
  {
    // The message arguments are the "exception" element name and the missing field, for example
    // "exception" and "promptOption id".
    throw new SoapFaultException("Client",
        SoapFaultException.CLIENT_FAULT_STRING,
        CLASS_NAME, null, null,
        new Message("AAA_LPS_MISSING_REQUIRED_ELEMENT",
            new Object[] {new String(EXCEPTION_ELEMENT_STRING), new String(message)}));
  }
  
}
