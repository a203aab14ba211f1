/*
 * Runs the configuration test for one namespace, reporting problems through ICnfgFeedback instead
 * of throwing. run registers the namespace with the namespace manager and then tests its handler
 * configuration. For SiteMinder namespaces it first checks that every namespace id named in the
 * user directory map exists in the full namespace list given at construction. During run the
 * thread's context class loader is switched to this class's loader and restored afterwards. Status
 * goes from 0 to 1 while running, then to 2 on success or -1 when a LocalizableException is
 * caught.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerForTest;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerImpl;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerConfigTester;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AAACnfgTask implements ICnfgTask {

	private int status;
	private NamespaceConfiguration namespace;
	/**
	 * The full namespace list, used only to resolve SiteMinder mapping targets by id.
	 */
	private List<NamespaceConfiguration> namespaces;
	private NamespaceManagerForTest namespaceManager;
	private ConfigurationManager configurationManager;

	/*******************************************************************************
	 * Constructor
	 ******************************************************************************/
	public AAACnfgTask(NamespaceConfiguration namespace,
			List<NamespaceConfiguration> namespaces,
			NamespaceManagerForTest namespaceManager,
			ConfigurationManager configurationManager) {
		this.namespace = namespace;
		this.namespaces = namespaces;
		this.namespaceManager = namespaceManager;
		this.configurationManager = configurationManager;
		this.status = 0;
	}

	/*******************************************************************************
	 * ICnfgTask overrides
	 ******************************************************************************/
	public String getLabel() {
		// The label is built from the display name, while the description uses the namespace id.
		LocalizedMessage message = new LocalizedMessage(
				"CAM_UI_TASK_LABEL",
				new String[] {namespace.getDisplayName()});
		return message.toString(Locale.getDefault());
		
	}

	public String getDescription() {
		LocalizedMessage message = new LocalizedMessage(
				"CAM_UI_TASK_DESCRIPTION", new String[] {namespace.getId()});
		return message.toString(Locale.getDefault());
	}

	public boolean isMandatory() {
		return false;
	}

	public boolean run(Object[] configParameter, ICnfgFeedback feedback) {
		
		ClassLoader saveCl = null;
		
		// If reading or setting the context loader is denied, saveCl stays null and the finally
		// block leaves the loader as it is.
		try 
		{
			// Run with this class's class loader as the context class loader.
			saveCl = Thread.currentThread().getContextClassLoader();			
			ClassLoader camAAAClassLoader = getClass().getClassLoader();
			Thread.currentThread().setContextClassLoader(camAAAClassLoader);
		} 
		catch (SecurityException se)
		{
			saveCl = null;
		}	
		try {
			// Set task status to be running
			setStatus(1);
			// if namespace type is siteminder, we need to verify that the
			// namespace names in the siteminder mapping section exists. if they
			// dont fail.
			if (namespace.getType().equals("SiteMinder")) {
				// Only the map values are checked, not the keys. For a value Corp, the task fails
				// with E_SITEMINDER_UNKNOWN_AUTH_ID_MAPPING unless some namespace has the id Corp;
				// the first unmatched value ends the run.
				HashMap<String, String> siteMinderMap = namespace.getUserDirectoryMap();
				if (!siteMinderMap.isEmpty()) {
					for (Map.Entry<String, String> entry : siteMinderMap.entrySet()) {
						String namespaceId = entry.getValue();
						boolean found = false;
						for (NamespaceConfiguration namespace : namespaces) {
							if (namespaceId.equals(namespace.getId())) {
								found = true;
								break;
							}
						}
						if (!found) {
							feedback.showError(
									new LocalizedMessage("E_SITEMINDER_UNKNOWN_AUTH_ID_MAPPING", 
											new String[]{ namespaceId }
									).toString(Locale.getDefault())
							);
							return false;
						}
					}
				}
			}
			// Register the namespace.
			// Done inside try with catch thrown exception in order to
			// interact with the UI using the ICnfgFeedback object.
			this.namespaceManager.init(this.configurationManager,
					this.namespace.getId());
			// Test the handler configuration.
			HandlerConfigTester handlerConfigTester = new HandlerConfigTester();
			handlerConfigTester.test(this.configurationManager,
					new FeedbackImpl(feedback), this.namespace.getId());

			// Reached only when both the namespace registration and the handler test return
			// normally.
			NamespaceManagerImpl.destroyInstance();
			
			// Set task status to success
			setStatus(2);
			return true;
		} 
		catch (LocalizableException e) 
		{
			// Each message on the exception's stack is shown as its own error, in stack order,
			// localized for the default locale.
			LocalizableMessage message[] = e.getLocalizableMessageStack();
			// Set task status to failure
			setStatus(-1);
			for (int i = 0; i < message.length; ++i) 
			{
				feedback.showError(message[i].getLocalizedMessage(Locale.getDefault()));
			}
			return false;
		}
		catch (Throwable t)
		{
			// Any other failure is printed to standard error, and its full stack trace is also
			// shown as a single error message.
			t.printStackTrace();
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			feedback.showError(sw.toString());
			return false;
		}
		finally
		{
			// restore the original context class loader.
			if ( null != saveCl)
			{
				Thread.currentThread().setContextClassLoader(saveCl);
			}
		}
	}

	public void cancel(ICnfgFeedback feedback) throws Exception 
	{
	}
	
	public int getStatus() 
	{
		return this.status;
	}

	public void setStatus(int status) 
	{
		this.status = status;
	}

	public ICnfgTaskPrompt[] getPrompts() 
	{
		return null;
	}

}
