package com.ibm.norbevia.camaaa.internal.common.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleMessage implements LocalizableMessage 
{
   /**
   * The name of the resource bundle to use to localize the message
   */
    private final String bundleName;

    /**
    * The ID of the message in the resource bundle
    */
    private final String messageID;

    /**
    * The parameters that are used in String substitution with the resource bundle's contents
    */
    private Object[] parameters;

   /**
    * Creates a new <code>ResourceBundleMessage</code> instance.
    *
    * @param theBundleName a <code>String</code> value
    * @param theMessageID a <code>String</code> value
    */
    public ResourceBundleMessage(String theBundleName, String theMessageID)
    {
        bundleName = theBundleName;
        messageID = theMessageID;
        // Null means the bundle text is formatted with no substitution arguments.
        parameters=null;

        // Load the ResourceBundle.  This is a check to ensure that the resource exists.
        ResourceBundle.getBundle(bundleName);
    }

   /**
    * Creates a new <code>ResourceBundleMessage</code> instance.
    *
    * @param theBundleName a <code>String</code> value
    * @param theMessageID a <code>String</code> value
    * @param theParameters an <code>Object[]</code> value
    */
    public ResourceBundleMessage(String theBundleName, String theMessageID,Object[] theParameters)
    {
        this(theBundleName, theMessageID);
        // The array is stored as given, so later changes to its elements show up in formatting,
        // equality and hash code.
        parameters = theParameters;
    }

    /**
     * Both arrays null, or both non-null with the same length and elements equal by position; a
     * null element in this array throws NullPointerException.
     */
    private boolean areParametersEqual(ResourceBundleMessage other)
    {
       boolean areEqual=false;
       if(this.parameters == null && other.parameters ==null){
          areEqual = true;
       } else if((this.parameters != null && other.parameters !=null)){
          // With unequal lengths areEqual stays false and the loop below never runs.
          if(this.parameters.length==other.parameters.length){
            areEqual=true;
          }
          for(int i=0;i<this.parameters.length && areEqual;i++){
            areEqual= areEqual && 
                      this.parameters[i].equals(other.parameters[i]);
          }
       }
       return areEqual;
    }

    /**
     * Equal when bundle name, message ID and parameters all match; the subclass check keeps
     * equality symmetric.
     */
    @Override
    public boolean equals(Object otherObject){
      if(this==otherObject){
         return true;
      }
      if(otherObject==null){
         return false;
      }
      if(getClass() != otherObject.getClass()){
         return false;
      }
      
      ResourceBundleMessage other = (ResourceBundleMessage)otherObject;
      // Throws NullPointerException if this message was built with a null bundle name or message
      // ID.
      return this.bundleName.equals(other.bundleName) &&  
             this.messageID.equals(other.messageID) && 
             areParametersEqual(other);
    }
   /**
    * <code>getLocalizedMessage</code> returns the localized message in the resource bundle for the specified Locale
    *
    * @param theLocale a <code>Locale</code> value
    * @return a <code>String</code> value - the localized message.
    */
    public String getLocalizedMessage(Locale theLocale)
    {
        // The bundle is looked up again on every call so each caller gets the text for its own
        // locale, with the usual fallback toward the base bundle.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
                                                         theLocale);

        // Throws MissingResourceException if the ID is absent. Patterns such as {0} are filled
        // from parameters, and single quotes in the bundle text follow MessageFormat quoting
        // rules.
        return MessageFormat.format(bundle.getString(messageID),
                                    parameters);

    }

   /**
    * <code>hashCode</code> returns the hash code for the message
    *
    * @return an <code>int</code> value
    */
    @Override
    public int hashCode(){
      // Element hashes are summed, so the order of parameters does not affect the hash; equal
      // messages still get equal hashes, as equals requires.
      int theHashCode=0;
      if (this.parameters != null){
         for (int i=0; i< this.parameters.length; i++){
            theHashCode+=this.parameters[i].hashCode();
         }
      }
      // Integer overflow in the sum wraps around, which is harmless for a hash code.
      return this.bundleName.hashCode() + this.messageID.hashCode() + theHashCode; 
    }
}
