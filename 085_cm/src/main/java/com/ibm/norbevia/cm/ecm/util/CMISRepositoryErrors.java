/*
 * Groups the repository component's message keys into three enums. Each enum constant looks up its
 * localized text through one shared Resource named "cmisrepository".
 */
package com.ibm.norbevia.cm.ecm.util;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

public final class CMISRepositoryErrors {

	private CMISRepositoryErrors() {
	}

	/**
	 * This field is static and shared, so every load call in all three enums reads from the same
	 * bundle.
	 */
	private static final Resource resource = new Resource("cmisrepository");

	public enum CRP_REQ implements Resource.Id {
		invalidConnectionString;

		@Override
		public String load(Locale locale) {
			// Passes the constant itself together with the caller's locale to the shared resource,
			// which returns the text.
			return resource.loadString(this, locale);
		}
	}

	public enum CRP_REP implements Resource.Id {
		failedToPerformHttpRequest, invalidCMISEntry, noResponseToHttpRequest, repositoryConnectionFailed, repositoryLocationAnavailable, repositoryUnauthorized, repositoryUnknownHost;

		@Override
		public String load(Locale locale) {
			return resource.loadString(this, locale);
		}
	}

	public enum CRP_OPF implements Resource.Id {
		failedToTestConnection, failedToGetConnection, failedToQueryCMIS, failedToQueryContent, failedToAddArchive, failedToGetArchive, failedToInitializeArchive, failedToCreateFolder, failedToCheckoutDocument, failedToDeleteContent;

		@Override
		public String load(Locale locale) {
			return resource.loadString(this, locale);
		}
	}

}
