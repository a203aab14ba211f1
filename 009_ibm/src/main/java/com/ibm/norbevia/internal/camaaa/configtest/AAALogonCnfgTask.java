/*
 * Runs a logon test against one authentication namespace as a configuration task. run switches the
 * thread's context class loader to this class's loader, calls doTest, turns any failure into error
 * messages on the feedback object, and then restores the previous loader. doTest asks for
 * credentials with an XML dialog prompt and builds a trimmed copy of the configuration. The copy
 * keeps only the AAA parameter, forces disableCM to true on the single Norbevia instance, and
 * keeps only the provider instance whose id matches the namespace. It then passes that copy and an
 * escaped credential string to HandlerConfigTester.testLogon. The status field is 1 while the test
 * runs, 2 when it completes, and -1 when run catches a failure.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerConfigTester;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.CAM_AAA.Message;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

//=======================================================================================
/**
* Class implementing the ICnfgTask interface for the CAM-AAA AuthProvider instances.
* 
*/
public class AAALogonCnfgTask implements ICnfgTask
{
   /**
    * Namespace under test: its id picks the provider instance to keep and fills the prompt title,
    * and its display name goes into the label.
    */
   private NamespaceConfiguration namespace;
   /**
    * Configuration that run passes to doTest, which reshapes it through tweakConfiguration.
    */
   private ICCLConfiguration      theConfig;
   /**
    * Stays 0 until the first test starts; doTest sets 1 and then 2, and run sets -1 after catching
    * an exception.
    */
   private int                    status;

   /**
    * buildCredentialString joins these four fragments around the namespace id, username and
    * password, giving
    * <credential><namespace>..</namespace><username>..</username><password>..</password></credential>.
    */
   private static final String CREDENTIAL_ELEM_NS   = "<credential><namespace>";
   private static final String CREDENTIAL_ELEM_USER = "</namespace><username>";
   private static final String CREDENTIAL_ELEM_PW   = "</username><password>";
   private static final String CREDENTIAL_ELEM_END  = "</password></credential>";
   
   private static final String CRYPTO_NORBEVIA_INSTANCE_XPATH = "./*[local-name()='parameter'][@name=\"CRYPTO\"]/*[local-name()='value']";
   /**
    * Must match exactly one element; getAAANorbeviaInstance fails otherwise.
    */
   private static final String AAA_NORBEVIA_INSTANCE_XPATH = "./*[local-name()='parameter'][@name=\"AAA\"]/*[local-name()='value']/*[local-name()='instances']/*[local-name()='instance'][@class=\"Norbevia\"]";
   /**
    * Finds the authProvider instances container inside the AAA value; rejected instances are
    * detached from the first match of this path.
    */
   private static final String PROVIDER_INSTANCES_XPATH = "./*[local-name()='parameter'][@name=\"AAA\"]/*[local-name()='value']/*[local-name()='instances'][@name=\"authProvider\"]";
   /**
    * Every provider instance except the Norbevia one; all but the tested namespace are stripped.
    */
   private static final String AAA_PROVIDER_INSTANCE_XPATH = "./*[local-name()='parameter'][@name=\"AAA\"]/*[local-name()='value']/*[local-name()='instances']/*[local-name()='instance'][@class!=\"Norbevia\"]";
   /**
    * Text of an instance's id parameter value, compared ignoring case with the namespace id.
    */
   private static final String ID_XPATH = "./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()";

   public AAALogonCnfgTask(NamespaceConfiguration ns, ICCLConfiguration config)
   {
      super();
      namespace = ns;
      theConfig = config;
   }
   
   public String getLabel()
   {
      // The message key is filled with the namespace display name and localized for the JVM
      // default locale.
      return ( 
         new LocalizedMessage(
			   "CAM_UI_TASK_LABEL", 
			   new String[] {namespace.getDisplayName()}
			).toString(Locale.getDefault())
      );
   }

   public String getDescription()
   {
      return ( 
         new LocalizedMessage(
			   "CAM_UI_LOGON_TASK_DESCRIPTION", 
			   new String[] {namespace.getId()}
			).toString(Locale.getDefault())
      );
   }
   
   /**
    * The task is optional, so the framework may skip it.
    */
   public boolean isMandatory()
   {
      return false;
   }

   //---------------------------------------------------------------------------------------
	public boolean isEnabledForType()
	{
		// The task is enabled for every type that does not start with "OIDC" and for the seven
		// OIDC types listed below; it is disabled for any other OIDC type. The check is
		// case-sensitive, so "OIDC_Generic" and "LDAP" are enabled, "OIDC_Custom" is disabled, and
		// "oidc_custom" is enabled because it does not start with "OIDC".
		boolean isEnabled = true;
		String type = namespace.getType();

		if ((type.equals("OIDC_ADFS")) || (type.equals("OIDC_AzureAD")) || (type.equals("OIDC_OKTA"))
            || (type.equals("OIDC_Ping"))
            || (type.equals("OIDC_SalesForce"))
            || (type.equals("OIDC_Generic"))
            || (type.equals("OIDC_MSIdentity")) || (!type.startsWith("OIDC")))
		{
			return isEnabled;
		}
   
	      // Task is not enabled for the other OIDC authProvider types.
	      isEnabled = false;
	      
	      return isEnabled;
   }
   //---------------------------------------------------------------------------------------
   public boolean run(Object[] args, ICnfgFeedback feedback)
   {
      // Stays null if reading or setting the loader throws a SecurityException, so the finally
      // block then leaves the loader alone.
      ClassLoader currentCL = null;
      try
      {
         currentCL = Thread.currentThread().getContextClassLoader();
         ClassLoader tmpLoader = this.getClass().getClassLoader();
         // For the duration of the test, class and resource lookups made through the context
         // loader use the loader that loaded this task; the finally block puts the caller's loader
         // back on every path.
         Thread.currentThread().setContextClassLoader(tmpLoader);
      }
      catch(SecurityException e)
      {
         currentCL = null;
      }
      try
      {
         // Success returns straight from here; doTest gives false on cancel, on a missing username
         // or password, or when testLogon fails.
         return(doTest(namespace.getId(), theConfig, feedback));
      }
      catch(LocalizableException e)
      {
         // Each message in the exception's stack is shown as its own error, localized for the
         // default locale.
         LocalizableMessage[] mgs = e.getLocalizableMessageStack();
         
         for(int i= 0; i < mgs.length; ++i)
         {
            feedback.showError(mgs[i].getLocalizedMessage(Locale.getDefault()));
         }
      }
      catch(Throwable e)
      {
    	 // Any other failure is printed to standard error and also shown in full, stack trace
    	 // included, through the feedback.
    	 e.printStackTrace();  
         
    	 StringWriter buffer = new StringWriter();
         PrintWriter  out    = new PrintWriter(buffer);
         e.printStackTrace(out);
   	 feedback.showError(buffer.toString());
         
      }
      finally
      {
         if(currentCL != null)
         {
            Thread.currentThread().setContextClassLoader(currentCL);
         }
      }

      // error
      setStatus(-1);
      // Only the two catch blocks lead here, because the try block returns on success; the status
      // has just been set to -1.
      return(false);
   }

   
   public boolean doTest(String namespaceId, ICCLConfiguration theConfig, ICnfgFeedback feedback)
      throws DocumentException, InternalErrorException, LocalizableException, CCLConfigurationException
   {
	   // Starts false, so a cancelled prompt or a reply lacking a username or password yields
	   // false. The configuration is reshaped before the success check, so a malformed AAA section
	   // throws even when the reply is neither a cancel nor a success.
	   boolean logonStatus = false;
      
      // The prompt is an XML request for the credential dialog; feedback.prompt returns the reply
      // as text, which is then checked only by its prefix.
      String basePromptStr = this.getPromptText(namespaceId);
      String prompt = feedback.prompt(basePromptStr);
      
      // quick return if they cancelled or couldn't parse
      if(prompt.startsWith("<cancel"))
      {
    	  // Returns before setStatus, so a cancel leaves the status as it was.
    	  return(logonStatus);
      }
      
      // running
      setStatus(1);
      
      
      // Creating a copy of the config 
      ICCLConfiguration tmpConfig = tweakConfiguration(theConfig);
      
      // Valid prompt returns contain <success/> as a fast check
      if(prompt.startsWith("<success"))
      {
         // Throws DocumentException if the reply is not well-formed XML; run then shows the stack
         // trace and sets status -1.
         String[] userNamePass = getUserNamePassword(prompt);
         
         // can't do anything without both username and password
         if((userNamePass[0] != null) && ((userNamePass[1] != null)))
         {
            // The credential names the namespace being tested, which is also the only provider
            // instance left in tmpConfig.
            String serializedCredential = this.buildCredentialString(userNamePass, namespaceId);
            HandlerConfigTester tester = new HandlerConfigTester();
            
            // The tester gets the trimmed copy, not the caller's configuration, together with the
            // wrapped feedback.
            logonStatus = tester.testLogon(tmpConfig, serializedCredential, new FeedbackImpl(feedback));
         }
      }
   
      // finished
      setStatus(2);
      
      return(logonStatus);
   }
   
   // creates a new copy of the configuration with the AAA section configured for only this namespace
   // and disableCM set to true
   private ICCLConfiguration tweakConfiguration(ICCLConfiguration theConfig) throws CCLConfigurationException
   {
	  // The steps below change this element in place and then build the new configuration from it.
	  Element aaaParamElement = theConfig.getValueElement("", false);
	  
	  // Running this first limits the later XPath searches to what remains under the AAA
	  // parameter.
	  removeNonAAAParameters(aaaParamElement);
      
      // get Norbevia instance
      Element camAAAElement = getAAANorbeviaInstance(aaaParamElement);

      // disableCM parameter
      if(!attemptDisableCM(camAAAElement))
      {
         // When the Norbevia instance has no disableCM parameter, a new one with the value true is
         // appended to it.
         camAAAElement.add(buildDesableCMParam());
      }
      
      // delete extra provider instances
      removeOtherAuthProviderInstance(aaaParamElement, namespace.getId());
      
      // Produce config
      ICCLConfiguration newConfig = CCLConfigurationFactory.createConfiguration(aaaParamElement);
      
      // return it 
      return(newConfig);
   }
   
   // Remove all parameters except the AAA section
   private void removeNonAAAParameters(Element aaaParamElement) 
   {
	   // Each direct child is expected to carry a name attribute; every child whose name is not
	   // exactly "AAA" (case-sensitive) is detached.
	   for (Element element : ((List<Element>)aaaParamElement.elements()))
	   {
		   Attribute attrName = element.attribute("name");
           String valueName = attrName.getValue();
           if (!valueName.equals("AAA"))
           {
        	   aaaParamElement.remove(element);
           }
	   }
   }
   
	private void removeOtherAuthProviderInstance(Element aaaParamElement,  String namespaceId)
	        throws CCLConfigurationException
	    {
	    	// The first list holds the authProvider container and the second holds every
	    	// non-Norbevia instance under any instances element.
	    	List<Element> providerInstances = DocumentHelper.selectNodes(PROVIDER_INSTANCES_XPATH, aaaParamElement);
	    	List<Element> allProviders = DocumentHelper.selectNodes(AAA_PROVIDER_INSTANCE_XPATH, aaaParamElement);
	    
	    	// Fails when there is no provider instance other than Norbevia, or no authProvider
	    	// instances container.
	    	if( allProviders.size() == 0 || providerInstances.size() == 0 )
	    	{
	    		// The same localized configuration error is also thrown by getAAANorbeviaInstance.
	    		Message msg = new Message( "CAM_UI_AAA_SECTION_CONFIG_ERROR" );
	    		throw new CCLConfigurationException(msg.getLocalizedMessage(Locale.getDefault()));
	    	}
	    	
	    	// Example: instances with ids ns1 and ns2 plus the Norbevia instance, tested with
	    	// namespaceId "NS1". The ns2 instance is emptied and removed, ns1 stays because the
	    	// comparison ignores case, and the Norbevia instance is never visited.
	    	for(int i = 0; i < allProviders.size(); ++i)
	    	{
	    		Element validatedElement = allProviders.get(i);
	    		// Each instance needs an id parameter; with none, get(0) throws
	    		// IndexOutOfBoundsException, which run reports as an error.
	    		String id = ((Node)(DocumentHelper.selectNodes(ID_XPATH, validatedElement).get(0))).getText();
	    		
	    		if (!id.equalsIgnoreCase(namespaceId))
	    		{
	    			Element element = allProviders.get(i); 
	    			// Child elements are detached before the instance itself is removed from the
	    			// first authProvider container.
	    			for (Element subElement : ((List<Element>)element.elements()))
	    			{
	    				element.remove(subElement);
	    			}
	    			providerInstances.get(0).remove(element);
	    		}
	    	}
	    }
   
   private Element buildDesableCMParam()
   {
	   Element disableCM = DocumentHelper.createElement("parameter");
	   disableCM.add(DocumentHelper.createAttribute(disableCM, "name", "disableCM"));
	   			
		Element disableCMValue = DocumentHelper.createElement("value");
		disableCMValue.add(DocumentHelper.createAttribute(disableCMValue, "xsi:type", "xsd:boolean"));
		disableCM.add(disableCMValue);
		disableCMValue.setText("true");
		
		return disableCM;
   }
   
   private boolean attemptDisableCM(Element aaaSettings)
   {
      // Scans only the direct children of the Norbevia instance. The first one named "disableCM"
      // gets its value text set to "true". A false result tells tweakConfiguration to append a new
      // parameter.
      for (Element paramValueElement : ((List<Element>)aaaSettings.elements()))
      {
        Attribute attrName = paramValueElement.attribute("name");
        String valueName = attrName.getValue();
        if(valueName.equals("disableCM")) 
        {
           Element disableCM = paramValueElement.element("value");
           disableCM.setText("true");
           return(true);
        }
      }
      
      return(false);
   }

   private Element getAAANorbeviaInstance(Element aaaParameter) throws CCLConfigurationException
   {
      List<Element> camAAAList = DocumentHelper.selectNodes(AAA_NORBEVIA_INSTANCE_XPATH, aaaParameter);
      
      // Zero or several Norbevia instances are both reported as a configuration error.
      if(camAAAList.size() != 1)
      {
         Message msg = new Message( "CAM_UI_AAA_SECTION_CONFIG_ERROR" );
         throw new CCLConfigurationException(msg.getLocalizedMessage(Locale.getDefault()));
      }
      
      // Exactly one match is guaranteed by the size check above.
      return(camAAAList.get(0));
   }

   private String getPromptText(String namespaceId)
   {
	  // If we are prompting, it means that the logon test is starting.
	  String title = (
         new LocalizedMessage(
			   "CAM_UI_LOGON_TASK_DESCRIPTION", 
			   new String[] {namespaceId}
			).toString(Locale.getDefault())
	   );
	   
      StringBuilder sb = new StringBuilder();
      
      sb.append("<prompt name=\"com.norbevia.crconfig.DialogGetCredential\">");
	   sb.append("<title>");
      // Escaping keeps characters such as < or & in a namespace id from breaking the prompt XML.
      sb.append(org.apache.commons.lang.StringEscapeUtils.escapeXml(title));
	   sb.append("</title>");
	   // Requires the dialog to collect a username. A password may still come back empty, and
	   // doTest treats that as a non-null value.
	   sb.append("<mandatoryUsername>true</mandatoryUsername>");
	   sb.append("</prompt>");
	  
	   String basePromptStr = sb.toString();
	   
	   return basePromptStr;
     
   }
   
   /**
    * Values are escaped once inside the XML, and the whole string is escaped again, so "&" in a
    * password comes out as "&amp;amp;".
    */
   public String buildCredentialString(String[] userNamePass, String namespaceId)
   {
	   
	   
	  // Example: a username of a<b becomes a&lt;b here. After the final escape it becomes
	  // a&amp;lt;b, and the tags become &lt;credential&gt; and so on.
	  String ns = org.apache.commons.lang.StringEscapeUtils.escapeXml(namespaceId);
	  String username = org.apache.commons.lang.StringEscapeUtils.escapeXml(userNamePass[0]);
	  String password = org.apache.commons.lang.StringEscapeUtils.escapeXml(userNamePass[1]);
	   
      StringBuilder sb = new StringBuilder();
      sb.append(CREDENTIAL_ELEM_NS);
	  sb.append(ns);
	  sb.append(CREDENTIAL_ELEM_USER);
	  sb.append(username);
	  sb.append(CREDENTIAL_ELEM_PW);   
	  sb.append(password);
	  sb.append(CREDENTIAL_ELEM_END);
	   
	  // The whole credential, tags included, is escaped once more before it goes to testLogon.
	  return org.apache.commons.lang.StringEscapeUtils.escapeXml(sb.toString());
   }

    // Extracts the username and password values from the prompt response.
   public String[] getUserNamePassword(String prompt)throws DocumentException
   {
	// Index 0 holds the username and index 1 the password. An entry stays null when the reply has
	// no such parameter, and doTest then skips the logon.
	String[] desiredPrompt = { null, null };
	   
      // Throws DocumentException on malformed input; doTest calls this only after the reply has
      // passed the "<success" prefix check.
      Document prompts = DocumentHelper.parseText(prompt);
      
      Element root = prompts.getRootElement();
		if (root != null)
      {
			Element paramsEl = root.element("parameters");
			if (paramsEl != null)
         {
				// Only parameter elements directly under the root's parameters element are read. A
				// later parameter with the same name overwrites an earlier one.
				for(Element el : (List<Element>)paramsEl.elements("parameter"))
            {
					Element paramValueEl = el.element("value");
					if (paramValueEl != null)
               {
						// getText returns the element's text, so an empty value element gives an
						// empty string, not null.
						String value = paramValueEl.getText();
						Attribute attrName = el.attribute("name");
						if (attrName != null)
                  {
							String name = attrName.getText();
							if (name.equals("username"))
                     {
								desiredPrompt[0] = value;
							}
							else if (name.equals("password"))
                     {
								desiredPrompt[1] = value;
							}
						}
					}
					
               Attribute attrName = el.attribute("name");
					if (attrName != null && attrName.getText().equals("username"))
               {
						continue;
					}
					
					Element paramPromptEl = el.element("value");
				}
			}
      	}

      return(desiredPrompt);
   	}

   //---------------------------------------------------------------------------------------
   /**
   * Cancels a task.
   * 
   * @throws
   *    Exception if an error occurs during the cancel operation.
   */
   public void cancel(ICnfgFeedback feedback) throws Exception
   {
   }

   //---------------------------------------------------------------------------------------
   /**
   * Return the current status of the task. 
   * 
   * @return An integer which indicates the status of the task.
   * 
   * @see #setStatus
   * @see com.norbevia.crconfig.ICnfgTask#STATUS_RUNNING
   */
   public int getStatus()
   {
      return status;
   }
   
   //---------------------------------------------------------------------------------------
   /**
   * Set the current status of the task. 
   * 
   * @param status  An integer which indicates the status of the task.
   * 
   * @see #getStatus
   * @see com.norbevia.crconfig.ICnfgTask#STATUS_RUNNING
   */
   public void setStatus(int status)
   {
      this.status = status;
   }

   
   /**
    * Returns the prompts for the command line. This task has none.
    *  
    * @return always null.
    * @see com.norbevia.crconfig.ICnfgTaskPrompt
    */
   public ICnfgTaskPrompt[] getPrompts()
   {
      return(null);
   }
   
}
