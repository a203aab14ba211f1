/*
 * Builds the list of configuration test tasks for the security section and for individual
 * authentication provider namespaces. initialize must be called first, because it stores the
 * configuration and creates the ConfigurationManager and NamespaceManagerForTest that every task
 * shares. getTasks parses the AAA section into NamespaceConfiguration objects and caches them. It
 * then maps the requested parameter path either to the whole security section or to one namespace
 * display name, and returns the matching tasks. Failures are shown through the feedback, kept for
 * getErrorMessage and signalled by a null return; terminate releases the namespace manager.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTest;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerForTest;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.conformance.CNFMConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AAACnfgTest implements ICnfgTest {

	private ICCLConfiguration config;
	private List<NamespaceConfiguration> namespaces;
	/**
	 * Holds the most recent error text. Successful calls leave it unchanged, so it can still hold
	 * a message from an earlier call.
	 */
	private String errorMessage;
	private NamespaceManagerForTest namespaceManager;
	private ConfigurationManager configurationManager;

	/**
	 * These three paths all resolve to the whole security section. SECURITY_AAA_AUTH_PATH followed
	 * by a separator and a name selects a single namespace.
	 */
	private static final String SECTION_LOCAL_CONFIG = "null";
	private static final String SECTION_AAA = "AAA";
	private static final String SECURITY_PATH = "security";
	private static final String SECURITY_AAA_PATH = "security/AAA";
	private static final String SECURITY_AAA_AUTH_PATH = "security/AAA/authProvider";

	private static final String CAM_AAA_UNEXPECTED_PARSING_ERROR_CFG = "CAM_AAA_UNEXPECTED_PARSING_ERROR_CFG";
	private static final String CAM_AAA_COULD_NOT_FIND_CONFIG_NODE = "CAM_AAA_COULD_NOT_FIND_CONFIG_NODE";
	private static final String CAM_AAA_CCL_CONFIGURATION_EXCEPTION = "CAM_AAA_CCL_CONFIGURATION_EXCEPTION";

	/*******************************************************************************
	 * ICnfgTest overrides
	 ******************************************************************************/
	public boolean initialize(ICCLConfiguration config, ICnfgFeedback feedback) 
	{
		this.config = config;
		this.namespaces = null;
		
		try 
		{
			// The XPath selects the value children of the AAA element, matching on local name so
			// element namespaces do not affect the match.
			this.configurationManager = new ConfigurationManager(this.config,
					"./*[local-name()='AAA']/*[local-name()='value']");
			this.namespaceManager = new NamespaceManagerForTest();
		}
		catch (LocalizableException e) 
		{
			// Each localized message on the exception's stack is shown as a separate error, the
			// managers stay unassigned and false is returned.
			LocalizableMessage message[] = e.getLocalizableMessageStack();
			for (int i = 0; i < message.length; ++i) 
			{
				feedback.showError(message[i].getLocalizedMessage(Locale
						.getDefault()));
			}
			return false;
		}

		return true;
	}

	public ICnfgTask[] getTasks(String parameterPath, ICnfgFeedback feedback) 
	{
		List<ICnfgTask> tasks = new ArrayList<ICnfgTask>();

		// Getting namespaces from the AAA section.
		if (this.namespaces == null) 
		{
			// The AAA section is read and parsed only while no list is cached; later calls reuse
			// the cached list, even when it is empty.
			String aaaValue = null;
			// Get value for AAA node.
			// We are actually interested in all the children value of the AAA
			// node.
			try 
			{
				aaaValue = this.config.getValue("AAA", true);
				// An empty AAA value is treated as a missing section.
				if (aaaValue.length() == 0) 
				{
					this.errorMessage = new LocalizedMessage(
							"CAM_AAA_COULD_NOT_RETRIEVE_AAA_SECTION", null)
							.toString(Locale.getDefault());
					feedback.showError(this.errorMessage);
					return null;
				}
			} 
			catch (CCLConfigurationException e) 
			{
				this.errorMessage = new LocalizedMessage(
						CAM_AAA_CCL_CONFIGURATION_EXCEPTION,
						new String[] { e.getMessage() }).toString(Locale
						.getDefault());
				feedback.showError(this.errorMessage);
				return null;
			}

			// Initializing config handler
			ConfigHandler cfgHandler = new ConfigHandler();
			try 
			{
				cfgHandler.parse(aaaValue);
			} 
			catch (Exception e) 
			{
				this.errorMessage = new LocalizedMessage(
						CAM_AAA_UNEXPECTED_PARSING_ERROR_CFG,
						new String[] { e.getMessage() }).toString(Locale
						.getDefault());
				feedback.showError(this.errorMessage);
				return null;
			}
			// The list is assigned only after a successful parse, so a failed read or parse leaves
			// it null and the next call tries again.
			this.namespaces = cfgHandler.getNamespaces();
		}

		// Resolving parameter path (if possible)
		String resolvedParameter = resolveParameterPath(parameterPath);
		// Parameter cannot be resolved.
		if (resolvedParameter == null) 
		{
			this.errorMessage = new LocalizedMessage(
					CAM_AAA_COULD_NOT_FIND_CONFIG_NODE,
					new String[] { parameterPath }).toString(Locale
					.getDefault());
			feedback.showError(this.errorMessage);
			return null;
		}
		// An empty parsed list fails with the same not-found message as an unresolved path.
		if (this.namespaces == null || this.namespaces.isEmpty()) 
		{
			this.errorMessage = new LocalizedMessage(
					CAM_AAA_COULD_NOT_FIND_CONFIG_NODE,
					new String[] { parameterPath }).toString(Locale
					.getDefault());
			feedback.showError(this.errorMessage);
			return null;
		}
		if (resolvedParameter.equals(SECURITY_PATH)) 
		{
			// Parameter is security.
			// Create tasks for all namespaces
			// First, add the AA service test
			tasks.add(new AAServiceCfgTask(this.configurationManager));

			// For each namespace, its AAACnfgTask comes first. Its conformance task follows when
			// conformance checking is not disabled and the type is supported. No logon tasks are
			// added on this path.
			for (int i = 0; i < this.namespaces.size(); ++i) {
				NamespaceConfiguration namespace = this.namespaces.get(i);
				tasks.add(new AAACnfgTask(namespace, this.namespaces,
						this.namespaceManager, this.configurationManager));
				if (!CNFMConfiguration.getInstance()
						.getCNFMCheckingDisabled()) {
					AAACnfgConformanceTask conformanceTask = new AAACnfgConformanceTask(
							namespace, this.namespaceManager);
					if (conformanceTask.isEnabledForType()) {
						tasks.add(conformanceTask);
					}
				}
			}
		}
		else 
		{
			// Create task only for the selected namespace
			// Search for the correct namespace to create the task
			boolean done = false;
			// Only the first namespace whose display name equals the resolved name gets tasks.
			// done stops the loop, so a later namespace with the same display name is ignored.
			for (int i = 0; i < this.namespaces.size() && !done; ++i) 
			{
				NamespaceConfiguration namespace = this.namespaces.get(i);

				if (!namespace.getDisplayName().equals(resolvedParameter))
					continue;

				tasks.add(new AAACnfgTask(namespace, this.namespaces,
						this.namespaceManager, this.configurationManager));
				/* Now conditionally add the logon and conformance tasks */
				// logon
				AAALogonCnfgTask formatTask = new AAALogonCnfgTask(
						namespace, this.config);
				// The logon task is added only when it reports itself enabled for this namespace's
				// type, and it always comes before any conformance task.
				if (formatTask.isEnabledForType())
					tasks.add(formatTask);

				/* conformance test */
				if (!CNFMConfiguration.getInstance()
						.getCNFMCheckingDisabled()) {
					AAACnfgConformanceTask conformanceTask = new AAACnfgConformanceTask(
							namespace, this.namespaceManager);
					if (conformanceTask.isEnabledForType()) {
						tasks.add(conformanceTask);
					}
				}

				done = true;
			}

			// No display name matched, for example when the path names a namespace that is not in
			// the AAA section.
			if (!done) 
			{
				this.errorMessage = new LocalizedMessage(
						CAM_AAA_COULD_NOT_FIND_CONFIG_NODE,
						new String[] { parameterPath }).toString(Locale
						.getDefault());
				feedback.showError(this.errorMessage);
				return null;
			}
		}
		
		// Transforming the tasks list to an array of tasks.
		Object list[] = tasks.toArray();
		ICnfgTask[] ret = new ICnfgTask[list.length];

		for (int i = 0; i < list.length; ++i) 
		{
			ret[i] = (ICnfgTask) list[i];
		}

		return ret;
	}

	/*******************************************************************************
	 * Other methods
	 ******************************************************************************/
	public void terminate(ICnfgFeedback feedback) {
		// release resources used by the namespace manager
		this.namespaceManager.destroy();
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Maps security/AAA/authProvider/Corp to Corp by dropping the prefix and the one character
	 * after it. The literal string null, security and security/AAA all map to security, and any
	 * other path returns null.
	 */
	private String resolveParameterPath(String parameterPath)
	{
		String returnValue = null;
		if (parameterPath.equals(SECTION_LOCAL_CONFIG)
				|| parameterPath.equals(SECURITY_PATH)
				|| parameterPath.equals(SECURITY_AAA_PATH)) {
			returnValue = new String(SECURITY_PATH);
		}
		else if (parameterPath.startsWith(SECURITY_AAA_AUTH_PATH)
				&& parameterPath.length() > SECURITY_AAA_AUTH_PATH.length()) {
			// A path equal to the auth provider prefix with nothing after it is not resolved here.
			String discreteNamespace = new String(parameterPath
					.substring(SECURITY_AAA_AUTH_PATH.length() + 1));
			returnValue = discreteNamespace;
		}
		return returnValue;
	}
}
