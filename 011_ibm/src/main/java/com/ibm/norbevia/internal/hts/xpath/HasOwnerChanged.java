/*
 * Implements an XPath function that returns a "true" or "false" text node telling whether the task
 * context reports a changed owner. A null answer from the context yields "false", and any failure
 * becomes a FunctionCallException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;

import java.util.List;

import org.dom4j.Text;
import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class HasOwnerChanged extends UsXpathFunction implements Function
{

  public HasOwnerChanged()
  {}

  
  /**
   * call the hasOwnerChanged method
   * @return Object
   */
  public Object htsCall(Context context, List args) throws FunctionCallException
  {
    String ownerChanged = Boolean.FALSE.toString ();

    try
    {
      IAbstractContext handlerContext = super.getAbstractContext (context);

      // The function takes no arguments, and any that are passed are ignored.
      Boolean changed = handlerContext.hasOwnerChanged();

      if (changed != null)
        ownerChanged = changed.toString ();

    }
    catch (ClassCastException e)
    {
      throw new FunctionCallException (e.getLocalizedMessage());
    }
    catch (Throwable e)
    {
      throw new FunctionCallException (e.getLocalizedMessage());
    }
    Text txt = new DefaultText (ownerChanged);
    return txt;
  }

  
}
