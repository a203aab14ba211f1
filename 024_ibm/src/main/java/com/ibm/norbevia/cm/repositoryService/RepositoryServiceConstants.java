/*
 * Holds shared string keys and values for the repository service: message-context and
 * configuration property names, HTTP and dispatcher header names, repository object and property
 * names, resource paths and repository IDs.
 */
package com.ibm.norbevia.cm.repositoryService;

public interface RepositoryServiceConstants
{
	String SERVICE_NAME = "repository";
	/**
	 * Evaluates to "/repository/".
	 */
	String LEADING_URL = "/" + SERVICE_NAME + "/";
	String REPOSITORY_URL_PLACEHOLDER1 = "x";
	String REPOSITORY_URL_PLACEHOLDER2 = "y";	
	String OBJECT_DATASOURCECONNECTION = "dataSourceConnection";
	String OBJECT_DATASOURCESIGNON = "dataSourceSignon";
	String OBJECT_REPORT = "report";
	String PROP_CONNECTIONSTRING = "connectionString";
	String PROP_CREDENTIAL = "credentials";
	String PROP_USERNAME = "userName";
	String PROP_PASSWORD = "password";
	String PROP_PERMISSIONS = "permissions";
	String USERCAPABILITY_NAME = "canViewContentInRepository"; // The capability name for viewing repository content
	
	/**
	 * Message-context key for the request path, which RepositoryHandler encodes in getPath and
	 * checks for "/content" in auditLog.
	 */
	String FILE_PATH_NAME = "path_info";
	String CAM_PASSPORT_COOKIE = "cam_passport";
	String HTTP_SERVLET_REQUEST = "http_servlet_request";
	String HTTP_SERVLET_RESPONSE = "servlet.response";
	String REQUEST_HEADER_HOST = "host";
	String REQUEST_HEADER_ORIG_PORT = "Original-Server_Port";
	String HTTP_HEADER_USER_AGENT = "User-Agent";
	/**
	 * Holds the request envelope; RepositoryHandler replaces it with the validated envelope after
	 * a passport revalidation.
	 */
	String DISP_REQUEST_ENVELOPE = "request.envelope";
	String DISP_REQUEST_HEADERS = "request.headers";
	String DISP_REQUEST_ATTACHMENTS = "request.attachments";
	String DISP_REQUEST_METHOD = "REQUEST_METHOD";
	String DISP_SCRIPT_NAME = "SCRIPT_NAME";
	String DISP_SERVER_PORT = "SERVER_PORT";
	String DISP_SERVER_NAME = "SERVER_NAME";
	/**
	 * Set in the message context together with the new envelope when revalidation succeeds.
	 */
	String AUTH_PASSPORTID = "auth.passportid";
	String REPOSITORY_SHORNAME = "REPS"; // "REPS" = Repository
	String CONFIG_FILENAME = "repositoryConfig";
	String GRAPHIC_CLASS_NAME = "graphic";
	String PAGE_CLASS_NAME = "page";

	String RESOURCE_ROOT = "/WEB-INF/repositories/";
	String RESOURCE_REPOSITORIES_SERVICE = "service/";

	String OBJECT_CM_DATASOURCE = "cm:dataSource";
	String PROP_DEFAULTNAME = "defaultName";
	String ELEMENT_VALUE = "value";
	
	String MEMORY_CACHE_REPOSITORY_ID = "imc"; // Repository IDs
	/**
	 * Used by RepositoryHandler when it tests the external object store connection.
	 */
	String CM_REPOSITORY_ID = "cm";
	String DEFAULT_OUTPUT_ID = "default";
}
