/*
 * Groups the service's message IDs into five enums, each implementing Resource.Id so the same IDs
 * can build Message objects or be looked up directly. Every load call reads the localized text for
 * its constant from one shared resource named "repositoryService".
 */
package com.ibm.norbevia.cm.repositoryService;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

public class RepositoryServiceErrors
{
	/**
	 * Static and shared by all five enums, so every lookup goes through this one resource.
	 */
	private static final Resource resource = new Resource("repositoryService");
	
	public enum REPS_CM implements Resource.Id
	{
		repositoryDataSourceUnavailable,
		repositoryDataSourceError,
		repositoryReportUnavailable,
		repositoryNoCapability,
		repositoryAmbiguousConnection,
		invalidSOAPRequest,
		repositoryObjectNotFound,
		repositoryNoEOSAccess,
		repositoryUnableToAccessEOS,
		repositoryNoEOSUriConfiguredForThisOS,
		repositoryFailCMQuery;
		
		/**
		 * Same lookup in each enum: the constant itself serves as the key and the locale picks the
		 * text.
		 */
		public String load(Locale locale){
			return resource.loadString(this, locale);
		}
	}
	
	public enum REPS_REP implements Resource.Id
	{
		repositoryDocMissing,
		repositoryErrorExample,
		repositoryPolicyError,
		repositorySecurityError,
		repositoryResourceRequestError,
		repositoryInvalidURI,
		repositoryForbiddenURI,
		repositoryMissingPassport,
		repositoryRequestEntityTooLarge,
		repositoryUnknownCache,
		repositoryNoGatewayAccess,
		repositorySaveInCacheFailure,
		repositoryUnsupportedOperation,
		repositoryCacheLimitExceeded,
		repositoryCacheLimitExceededDetail;
		
		public String load(Locale locale){
			return resource.loadString(this, locale);
		}
	}
	
	public enum REPS_DET implements Resource.Id
	{
		repositoryInvalidPart,
		repositoryInvalidQueryParameterValue,
		repositoryInvalidURILeadingSlash,
		repositoryBadRequestMissingResourceID,
		repositoryUnexpectedPart,
		repositoryInvalidID,
		repositoryMissingID;
		
		public String load(Locale locale){
			return resource.loadString(this, locale);
		}		
	}
	
	public enum REPS_SERVER implements Resource.Id
	{
		repositoryCryptoError,
		repositoryACMError,
		repositoryConfigurationError;
		
		public String load(Locale locale){
			return resource.loadString(this, locale);
		}
	}
	
	public enum REPS_LOG implements Resource.Id
	{
		repositoryPathInfo;
		
		public String load(Locale locale){
			return resource.loadString(this, locale);
		}
	}
}
