/*
 * Checks one namespace's authentication provider for conformance. run asks the namespace manager
 * for the namespace's conformance properties and turns them into a CNFMItemInfo. It validates that
 * item with CAMAuthProviderChecking against a fixed product name and version, then reports the
 * result through the feedback object. isEnabledForType tells callers whether the check covers the
 * namespace's type; the task has no prompts and is not mandatory.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerForTest;
import com.ibm.norbevia.conformance.CNFMCheckResult;
import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.util.Locale;
import java.util.Map;

public class AAACnfgConformanceTask implements ICnfgTask {

	/**
	 * Status starts at 0 and changes only through setStatus; run never updates it.
	 */
	private int status = 0;
	private NamespaceConfiguration namespace = null;
	private NamespaceManagerForTest namespaceManager = null;

	/*******************************************************************************
	 * Constructor
	 ******************************************************************************/
	public AAACnfgConformanceTask(NamespaceConfiguration namespace,
			NamespaceManagerForTest namespaceManager) {
		this.namespace = namespace;
		this.namespaceManager = namespaceManager;
	}

	/*******************************************************************************
	 * ICnfgTask overrides
	 ******************************************************************************/
	public void cancel(ICnfgFeedback feedback) throws Exception {
	}

	public String getDescription() {
		LocalizedMessage message = new LocalizedMessage(
				"CAM_UI_TASK_DESCRIPTION_CONF",
				new String[] { this.namespace.getId() });
		return message.toString(Locale.getDefault());
	}

	public String getLabel() {
		LocalizedMessage message = new LocalizedMessage(
				"CAM_UI_TASK_LABEL_CONF",
				new String[] { this.namespace.getDisplayName() });
		return message.toString(Locale.getDefault());
	}

	public ICnfgTaskPrompt[] getPrompts() {
		return null;
	}

	public int getStatus() {
		return status;
	}

	public boolean isMandatory() {
		return false;
	}

	/**
	 * When validation passes, the check output is shown as information and true is returned;
	 * otherwise the same output is shown as a warning and false is returned. Exceptions from the
	 * namespace manager or the checker are not caught and reach the caller.
	 */
	public boolean run(Object[] configParameter, ICnfgFeedback feedback) throws Exception {

		Map<String, String> props = null;
		props = this.namespaceManager
				.getConformancePropertiesForNamespace(this.namespace.getId());

		CNFMItemInfo ii = makeItemInfoFromProps(props);

		CNFMCheckResult chkRes = null;
		CAMAuthProviderChecking caap = new CAMAuthProviderChecking(ii);

		// fixed product name and version for the conformance check
		String s = "BI";
		String s2 = "10.1";

		chkRes = caap.validate(s, s2);

		if (chkRes.isCheckingOk()) {
			feedback.showInformational(chkRes.buildOutput());
			return true;
		} else {
			// a failed conformance check is reported as a warning
			feedback.showWarning(chkRes.buildOutput());
			return false;
		}
	}

	/*******************************************************************************
	 * Other methods
	 ******************************************************************************/
	private CNFMItemInfo makeItemInfoFromProps(Map<String, String> props) {

		CNFMItemInfo ii = new CNFMItemInfo();
		ii.setCategoryName("AuthProviders");

		// All LDAP variants collapse to the single type LDAP, so a namespace of type LDAP_AD is
		// reported as LDAP; other types pass through unchanged.
		String type = this.namespace.getType();
		if (isNamespaceLdap()) {
			type = "LDAP";
		}

		// A property that is missing, null or empty leaves its value as unknown; a null map leaves
		// all three values as unknown.
		String vendorName = "unknown";
		String releaseNumber = "unknown";
		String architecture = "unknown";

		if (props != null && props.get("vendorName") != null
				&& props.get("vendorName").length() > 0) {
			vendorName = props.get("vendorName");
		}

		if (props != null && props.get("vendorVersion") != null
				&& props.get("vendorVersion").length() > 0) {
			releaseNumber = props.get("vendorVersion");
		}

		if (props != null && props.get("supportedLDAPVersion") != null
				&& props.get("supportedLDAPVersion").length() > 0) {
			architecture = props.get("supportedLDAPVersion");
		}

		ii.setType(type);
		ii.setVersionVendor(vendorName);
		ii.setVersionRelease(releaseNumber);
		// The architecture is set only when supportedLDAPVersion supplied a value; the comparison
		// ignores case, so a property whose text is Unknown is also left out.
		if (!architecture.equalsIgnoreCase("unknown")) {
			ii.setVersionArchitecture(architecture);
		}
		return ii;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Type names must match exactly and case-sensitively; a null type throws a
	 * NullPointerException here.
	 */
	private boolean isNamespaceLdap() {
		String type = this.namespace.getType();
		return (type.equals("LDAP") || type.equals("LDAP_AD")
				|| type.equals("LDAP_IBM") || type.equals("LDAP_SUNONE"));
	}

	/**
	 * AAACnfgTest creates conformance tasks only when this returns true, which is for the LDAP
	 * variants, ActiveDirectory, SiteMinder and SAP.
	 */
	public boolean isEnabledForType() {
		String type = this.namespace.getType();
		return (isNamespaceLdap() || type.equals("ActiveDirectory")
				|| type.equals("SiteMinder") || type.equals("SAP"));
	}

}
