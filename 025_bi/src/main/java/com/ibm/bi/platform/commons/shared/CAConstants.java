package com.ibm.bi.platform.commons.shared;

/**
 * Custom headers and cookie names.
 */
public class CAConstants {

    /**
     * The original request URI.
     */
    public static final String CA_ORIGINAL_URI = "X-Original-URI";

    /**
     * A URI sent by the client to override the request.
     */
    public static final String CA_OVERRIDE_PATH = "X-Override-Path";

    /**
     * Unique ID for the load balancer.
     */
    public static final String CA_LB_HEADER = "X-CA-LB";

    /**
     * Affinity header, contains the server name ID for the response.
     */
    public static final String CA_AFF_HEADER = "X-CA-Affinity";

    /**
     * Request ID value used to track the transaction.
     */
    public static final String CA_REQUEST_ID_HEADER = "X-CA-RequestID";

    /**
     * Server Name ID header.
     */
    public static final String CA_SERVER_HEADER = "X-CA-Server";

    /**
     * Server Name ID header used by SDK.
     */
    public static final String CA_SDK_HEADER = "X-CA-SDKSERVER";

    /**
     * Gateway name header.
     */
    public static final String CA_GATE_HEADER = "X-CA-Gateway";

    /**
     * The request path.
     */
    public static final String CA_BI_PATH_HEADER = "X-BI-Path";

    /**
     * Compression header.
     */
    public static final String CA_COMPRESSION_HEADER = "X-Compressed-By";

    /**
     * Routing header.
     */
    public static final String CA_ROUTING_HEADER = "X-CA-Routing";

    /**
     * The XSRF protection set by the client.
     */
    public static final String XSRF_TOKEN_HEADER_NAME = "X-XSRF-TOKEN";

    /**
     * The XSRF protection set by the server.
     */
    public static final String XSRF_TOKEN_COOKIE_NAME = "XSRF-TOKEN";

    /**
     * Inserted by the gateway to indicate that a request has been proxied by the gateway.
     */
    public static final String CA_PROXY_HEADER = "X-CA-Proxy";

    /**
     * The trust auth token.
     */
    public static final String CA_TRUST_HEADER = "X-CA-Authorization";

    /**
     * The name of the cookie holding the session token.
     */
    public static final String CAM_PASSPORT_COOKIE_NAME = "cam_passport";

    /**
     * The name of the cookie holding the user session id.
     */
    public static final String USERSESSIONID_COOKIE_NAME = "usersessionid";

    /**
     * The name of the cookie user preferences.
     */
    public static final String USERPREFERENCES_COOKIE_NAME = "up";

    /**
     * The name of the cookie indicating the server will be the same.
     * This cookie value will be applied by the downstream component to indicate to the
     *  gateway server to maintain session affinity of requests on the uploaded content
     */
    public static final String SERVER_ID = "serverID";

    /**
     * The name of the cookie indicating that upload contents will need to be maintained.
     */
    public static final String TEAM_CONTENT = "teamContent";

    /**
     * This header is set to true if the downstream server encoded the response.
     */
    public static final String CA_XSS_ENCODED_HEADER = "X-CA-XSSEncoded";

    /**
     * SID header.
     */
    public static final String CA_SID_HEADER = "X-CA-SID";

    /**
     * The service to target within the given endpoint. Example: analytics.
     */
    public static final String CA_SERVICE_HEADER = "x-ca-service";


    /**
     * Method override header.
     */
    public static final String METHOD_OVERRIDE_HEADER = "X-Http-Method-Override";
    
    /**
     * The endpoint to target. Example: local
     */
    public static final String CA_ENDPOINT_HEADER = "x-ca-endpoint";
    /**
     * The active service variant.
     */
    public static final String CA_VARIANT_HEADER = "x-ca-variant";

};
