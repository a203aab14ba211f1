/*
 * Implements an XPath function that reports, as a "true" or "false" text node, whether the task
 * context holds any changed human roles for a given change mode. The mode comes from the single
 * string argument through the enum's valueOf, and it defaults to the added mode when that argument
 * is null.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangedHumanRoleMode;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;

import java.util.List;
import java.util.Locale;

import org.dom4j.Text;
import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class HasChangedRoles extends UsXpathFunction implements Function {
  
  public HasChangedRoles() {
  }

  
  /**
   * Returns whether any human roles of the task changed in the given mode.
   * 
   * @return Object
   */
  public Object htsCall(Context context, List args) throws FunctionCallException {
      String rolesChanged = Boolean.FALSE.toString ();

      try {
          ChangedHumanRoleMode mode = ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED;
          IAbstractContext htsContext = super.getAbstractContext (context);
          String modeString = "";
          String roleString = "";
          // A null argument string keeps the default mode; an unknown name makes valueOf throw
          // IllegalArgumentException, which the Throwable handler below turns into a
          // FunctionCallException.
          if ((args != null) && (args.size () == 1)) {
              modeString = (String) args.get (0);
              if (modeString != null) {
	             mode = ChangedHumanRoleMode.valueOf(modeString);
              }
          }
          if (args.size () != 1 || mode == null) {
              Locale locale;
              if(htsContext != null){
              	locale = htsContext.getLocale();
              }else{
              	locale = Locale.getDefault();
              }

        	  String message = I18NUtil.getMessage (UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
        		  "?" /* argument name unknown */,
        		  "getChangedRoles",
        		  modeString + "," + roleString
        	  }, locale);           
        	  // The Throwable handler below catches this exception and rethrows it as a new
        	  // FunctionCallException with the same localized message.
        	  throw new FunctionCallException (message);
          } 

          // The result is true whenever the list returned for the mode has at least one entry, so
          // a single added role gives "true".
          Boolean changed = (htsContext.getChangedHumanRoles (mode, null).size () > 0);
          
          if (changed != null)
              rolesChanged = changed.toString ();

      }
      catch (ClassCastException e) {
          // Each failure is passed on with only its localized message, not the original exception.
          throw new FunctionCallException (e.getLocalizedMessage());
      }
      catch (Throwable e) {
          throw new FunctionCallException (e.getLocalizedMessage());
      }
      Text txt = new DefaultText (rolesChanged);
      return txt;
  }

  
}
