package com.ibm.norbevia.jdbcx.autorest;

import com.ibm.norbevia.autorestphoenix.jdbcx.PhoenixDataSource;

import java.net.URI;
import java.sql.SQLException;
import java.util.Objects;

import javax.naming.Reference;

/**
 * Data source for AutoREST connections.  Its properties are written to
 * JNDI references and to the connection property name/value string.
 */
public class AutoRESTDataSource extends PhoenixDataSource
{
	/**
	 * Fixed serial version. Any new field must be added to both implAddProperties and
	 * implGetPropertyNameValuePairs under the same key.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The access token to use for data access (AccessToken).
	 */
	String accessToken;
	
	/**
	 * How the access token is passed in the request header (AuthHeader).
	 */
	String authHeader;
	
	/**
	 * AuthParam is used when the query string requires an 
	 * access token. This property defines the token name that 
	 * the REST API expects.
	 */
	String authParam;
	
	/**
	 * The authorization URI to use for sourcing user 
	 * authentication (AuthURI).
	 */
	String oauthAuthUri;
	
	/**
	 * The client ID to use for accessing data.
	 */
	String clientId;
	
	/**
	 * The client secret to use for accessing data.
	 */
	String clientSecret;
	
	/**
	 * Server-side map mode (CreateMap).  Defaults to 
	 * &quot;Session&quot;.
	 */
	String createMap = "Session";
	
	/**
	 * Custom authentication parameters to supply to the API.
	 */
	String customAuthParams;
	
	/**
	 * Debug playback setting (DebugPlayback).
	 */
	String debugPlayback;
	
	/**
	 * Debug recording setting (DebugRecord).
	 */
	String debugRecord;
	
	/**
	 * The encryption method the REST API requires.
	 * Defaults to SSL.
	 */
	String encryptionMethod = "SSL";
	
	/**
	 * The number of rows requested per fetch.  Defaults to 100.
	 */
	Integer fetchSize = 100;
	
	/**
	 * The health-check URI (HealthURI).
	 */
	URI healthUri;
	
	/**
	 * Limit on the number of IN values (InValuesLimit).  
	 * Defaults to 100.
	 */
	Integer inValuesLimit = 100;
	
	/**
	 * The URI to use for logging off from the OAuth target.
	 */
	String oauthLogoffUri;
	
	/**
	 * A <i>user-intervention</i> authorization token (OAuthCode).
	 */
	String oauthCode;
	
	/**
	 * Number of read-ahead threads (ReadAhead).  Defaults to 0.
	 */
	Integer readAheadThreads = 0;
	
	/**
	 * Whether the connection is read-only.  Defaults to 
	 * <b>true</b>.
	 */
	Boolean readOnly = true;
	
	/**
	 * The redirect URI for the OAuth transaction.
	 */
	String oauthRedirUri;
	
	/**
	 * Whether dirty cache entries are refreshed.  Defaults to 
	 * <b>true</b>.
	 */
	Boolean refreshDirtyCache = true;
	
	/**
	 * Whether schema definitions are refreshed.  Defaults to 
	 * <b>false</b>.
	 */
	Boolean refreshSchema = false;
	
	/**
	 * The refresh token to use to request a new access token.
	 */
	String refreshToken;
	
	/**
	 * Schema map setting (SchemaMap).
	 */
	String schemaMap;
	
	/**
	 * The OAuth scope.
	 */
	String oauthScope;
	
	/**
	 * Security token for key-based authentication.
	 */
	String securityToken;
	
	/**
	 * Statement call limit (StmtCallLimit).  Defaults to 0.
	 */
	Integer stmtCallLimit = 0;
	
	/**
	 * What happens once <b>StmtCallLimit</b> is reached.  
	 * Defaults to <b>ErrorAlways</b>.
	 */
	String stmtCallLimitBehavior = "ErrorAlways";
	
	/**
	 * The token URI to use for requesting tokens & refresh tokens
	 */
	String oauthTokenUri;
	
	/**
	 * Transaction mode.  Defaults to <b>NoTransactions</b>.
	 */
	String transactionMode = "NoTransactions";
	
	/**
	 * Web service fetch size (WSFetchSize).  Defaults to 2000.
	 */
	Integer wsFetchSize = 2000;
	
	/**
	 * Web service pool size (WSPoolSize).  Defaults to 1.
	 */
	Integer wsPoolSize = 1;
	
	/**
	 * Web service retry count (WSRetryCount).  Defaults to 5.
	 */
	Integer wsRetryCount = 5;
	
	/**
	 * Web service timeout (WSTimeout).  Defaults to 120.
	 */
	Integer wsTimeout = 120;
	
	/**
	 * The URI of the project the connection is supposed to use.
	 */
	URI restConfiguration;
	
	/**
	 * The number of binary bytes to allocate to scalar (primitive) fields by default.  This value
	 * can be set as a number ("100") or a multiple of a sample size ("5x").
	 */
	String defaultBinarySize = "1.5x";
	
	/**
	 * The number of characters that should be allocated to scalar fields by default.  This
	 * value can be set as a number ("100") or a multiple of a sample size ("5x").
	 */
	String defaultVarcharSize = "1.5x";
	
	/**
	 * Whether binary types are detected (DetectBinary).  
	 * Defaults to <b>true</b>.
	 */
	Boolean detectBinaryTypes = true;
	
	/**
	 * How JSON elements are typed (JSONType).  Defaults to 
	 * &quot;JSON&quot;.
	 */
	String jsonType = "JSON";
	
	/**
	 * Suffix appended to field names that conflict with 
	 * reserved words.
	 */
	String keywordConflictSuffix = "_";
	
	/**
	 * The maximum binary size for scalar fields.  Defaults to 4000.
	 */
	Integer maxBinarySize = 4000;
	
	/**
	 * The maximum varchar size for scalar fields.  Defaults to 4000.
	 */
	Integer maxVarcharSize = 4000;
	
	/**
	 * The minimum binary size for scalar fields.  Defaults to 1.
	 */
	Integer minBinarySize = 1;
	
	/**
	 * The minimum varchar size for scalar fields.  Defaults to 64.
	 */
	Integer minVarcharSize = 64;
	
	/**
	 * The name of the per-record column in which to store the current <i>position</i>.
	 */
	String positionColumnName = "position";
	
	/**
	 * Sample URI (Sample).
	 */
	String sampleUri;
	
	/**
	 * Whether internal tables are shown.  Defaults to <b>true</b>.
	 */
	Boolean showInternalTables = true;
	
	/**
	 * How <i>special characters</i> in field names are handled.
	 * Defaults to <code>Strip</code>.
	 */
	String specialCharBehavior = "Strip";
	
	/**
	 * Sample table name (Table).
	 */
	String sampleTablename;
	
	/**
	 * Type detection threshold (Threshold).  Only written to the 
	 * reference when non-zero.
	 */
	Double typeThreshold = 0.0;
	
	/**
	 * Whether identifiers are uppercased (UppercaseIdentifiers).
	 * Defaults to <b>true</b>.
	 */
	Boolean upperCaseIdentifiers = true;
	
	/**
	 * The authentication method to use for the connection.  
	 * Defaults to &quot;None&quot;.
	 */
	String authenticationMethod = "None";
	
	@Override
	protected void implAddProperties(Reference reference)
	{
		// The parent's properties are added first so that the keys below are added after them.
		// Keys shared with the parent are written through upsertReference, as every key here is.
		super.implAddProperties(reference);
		
		// Properties without a default are always passed to upsertReference, even when null, so
		// the reference reflects their current value.
		upsertReference(reference, "AccessToken", this.accessToken);
		upsertReference(reference, "AuthHeader", this.authHeader);
		upsertReference(reference, "AuthParam", this.authParam);
		upsertReference(reference, "AuthURI", this.oauthAuthUri);
		upsertReference(reference, "ClientID", this.clientId);
		upsertReference(reference, "ClientSecret", this.clientSecret);
		// Properties that carry a default are written only when their value differs from that
		// default, so an unchanged data source keeps its reference short. Each default literal
		// must match the field initializer above; otherwise the default value gets written on
		// every call. The same holds for every isDifferent guard below.
		if (isDifferent("Session", this.createMap)) upsertReference(reference, "CreateMap", this.createMap);
		upsertReference(reference, "CustomAuthParams", this.customAuthParams);
		upsertReference(reference, "DebugPlayback", this.debugPlayback);
		upsertReference(reference, "DebugRecord", this.debugRecord);
		// The key is spelled "encryptionMethod", with a lowercase first letter, and
		// implGetPropertyNameValuePairs uses the same spelling. Any change to a key name must be
		// made in both methods.
		if (isDifferent("SSL", this.encryptionMethod)) upsertReference(reference, "encryptionMethod", this.encryptionMethod);
		if (isDifferent(100, this.fetchSize)) upsertReference(reference, "FetchSize", this.fetchSize);
		// URI-typed fields are turned into their string form by the Object overload of
		// upsertReference. A null URI is passed on as null rather than as the text "null".
		upsertReference(reference, "HealthURI", this.healthUri);
		if (isDifferent(100, this.inValuesLimit)) upsertReference(reference, "InValuesLimit", this.inValuesLimit);
		upsertReference(reference, "LogoffURI", this.oauthLogoffUri);
		upsertReference(reference, "OAuthCode", this.oauthCode);
		if (isDifferent(0, this.readAheadThreads)) upsertReference(reference, "ReadAhead", this.readAheadThreads);
		if (isDifferent(true, this.readOnly)) upsertReference(reference, "ReadOnly", this.readOnly);
		upsertReference(reference, "RedirectURI", this.oauthRedirUri);
		if (isDifferent(true, this.refreshDirtyCache)) upsertReference(reference, "RefreshDirtyCache", this.refreshDirtyCache);
		if (isDifferent(false, this.refreshSchema)) upsertReference(reference, "RefreshSchema", this.refreshSchema);
		upsertReference(reference, "RefreshToken", this.refreshToken);
		upsertReference(reference, "SchemaMap", this.schemaMap);
		upsertReference(reference, "Scope", this.oauthScope);
		upsertReference(reference, "SecurityToken", this.securityToken);
		if (isDifferent(0, this.stmtCallLimit)) upsertReference(reference, "StmtCallLimit", this.stmtCallLimit);
		if (isDifferent("ErrorAlways", this.stmtCallLimitBehavior)) upsertReference(reference, "StmtCallLimitBehavior", this.stmtCallLimitBehavior);
		upsertReference(reference, "TokenURI", this.oauthTokenUri);
		if (isDifferent("NoTransactions", this.transactionMode)) upsertReference(reference, "TransactionMode", this.transactionMode);
		if (isDifferent(2000, this.wsFetchSize)) upsertReference(reference, "WSFetchSize", this.wsFetchSize);
		if (isDifferent(1, this.wsPoolSize)) upsertReference(reference, "WSPoolSize", this.wsPoolSize);
		if (isDifferent(5, this.wsRetryCount)) upsertReference(reference, "WSRetryCount", this.wsRetryCount);
		if (isDifferent(120, this.wsTimeout)) upsertReference(reference, "WSTimeout", this.wsTimeout);
		
		// Config holds the project URI. Like HealthURI, it is written as text, or as null when
		// unset.
		upsertReference(reference, "Config", this.restConfiguration);
		if (isDifferent("1.5x", this.defaultBinarySize)) upsertReference(reference, "DefaultBinarySize", this.defaultBinarySize);
		if (isDifferent("1.5x", this.defaultVarcharSize)) upsertReference(reference, "DefaultVarcharSize", this.defaultVarcharSize);
		if (isDifferent(true, this.detectBinaryTypes)) upsertReference(reference, "DetectBinary", this.detectBinaryTypes);
		if (isDifferent("JSON", this.jsonType)) upsertReference(reference, "JSONType", this.jsonType);
		if (isDifferent("_", this.keywordConflictSuffix)) upsertReference(reference, "KeywordConflictSuffix", this.keywordConflictSuffix);
		if (isDifferent(4000, this.maxBinarySize)) upsertReference(reference, "MaxBinarySize", this.maxBinarySize);
		if (isDifferent(4000, this.maxVarcharSize)) upsertReference(reference, "MaxVarcharSize", this.maxVarcharSize);
		if (isDifferent(1, this.minBinarySize)) upsertReference(reference, "MinBinarySize", this.minBinarySize);
		if (isDifferent(64, this.minVarcharSize)) upsertReference(reference, "MinVarcharSize", this.minVarcharSize);
		if (isDifferent("position", this.positionColumnName)) upsertReference(reference, "PositionName", this.positionColumnName);
		
		upsertReference(reference, "Sample", this.sampleUri);
	
		if (isDifferent(true, this.showInternalTables)) upsertReference(reference, "ShowInternalTables", this.showInternalTables);
		if (isDifferent("Strip", this.specialCharBehavior)) upsertReference(reference, "SpecialCharBehavior", this.specialCharBehavior);
		upsertReference(reference, "Table", this.sampleTablename);
		// Threshold uses a numeric comparison with 0 rather than isDifferent, because no Double
		// overload exists. Any non-zero value, negatives included, is written using
		// Double.toString, for example 0.25 becomes "0.25".
		if (this.typeThreshold == null || this.typeThreshold != 0) upsertReference(reference, "Threshold", this.typeThreshold);
		if (isDifferent(true, this.upperCaseIdentifiers)) upsertReference(reference, "UppercaseIdentifiers", this.upperCaseIdentifiers);

		// This compares against the literal "AuthenticationMethod", not against the field's "None"
		// initializer. With the default value the property is therefore written, and the key is
		// spelled "authenticationMethod" to match the name/value string.
		if (! "AuthenticationMethod".equals(this.authenticationMethod)) upsertReference(reference, "authenticationMethod", this.authenticationMethod); 
	}
	
	/**
	 * Writes a non-String field through upsertReference as its toString() text, or as null when
	 * the field is null, so an unset value is passed on as null rather than as the text "null".
	 */
	private void upsertReference(final Reference reference, final String key, final Object value)
	{
		upsertReference(reference, key, Objects.toString(value, null));
	}
	
	/**
	 * True when the value is null or differs from the default.
	 */
	private static boolean isDifferent(final boolean defaultValue, final Boolean value)
	{
		// The null check must come first, because the comparison that follows unboxes value.
		return value == null || defaultValue != value;
	}
	
	/**
	 * Same rule for Integer fields. Because value is unboxed only after the null check, Integer
	 * caching plays no part, and for example 2000 compares equal to a boxed 2000.
	 */
	private static boolean isDifferent(final int defaultValue, final Integer value)
	{
		return value == null || defaultValue != value;
	}
	
	/**
	 * Same rule for String fields, using equals rather than reference identity. defaultValue is
	 * always a literal at the call sites, so it is never null here.
	 */
	private static boolean isDifferent(final String defaultValue, final String value)
	{
		return value == null || ! defaultValue.equals(value);
	}
	
	@Override
	protected String implGetPropertyNameValuePairs() throws SQLException {
		final StringBuilder builder = new StringBuilder(super.implGetPropertyNameValuePairs());

		append(builder, "AccessToken", this.accessToken);
		append(builder, "AuthHeader", this.authHeader);
		append(builder, "AuthParam", this.authParam);
		append(builder, "AuthURI", this.oauthAuthUri);
		append(builder, "ClientID", this.clientId);
		append(builder, "ClientSecret", this.clientSecret);
		append(builder, "CreateMap", this.createMap);
		append(builder, "CustomAuthParams", this.customAuthParams);
		append(builder, "DebugPlayback", this.debugPlayback);
		append(builder, "DebugRecord", this.debugRecord);
		append(builder, "encryptionMethod", this.encryptionMethod);
		// Boxed numbers, Booleans and URIs are handed to append as objects. How null and
		// non-string values are rendered is decided by append.
		append(builder, "FetchSize", this.fetchSize);
		append(builder, "HealthURI", this.healthUri);
		append(builder, "InValuesLimit", this.inValuesLimit);
		append(builder, "LogoffURI", this.oauthLogoffUri);
		append(builder, "OAuthCode", this.oauthCode);
		append(builder, "ReadAhead", this.readAheadThreads);
		append(builder, "ReadOnly", this.readOnly);
		append(builder, "RedirectURI", this.oauthRedirUri);
		append(builder, "RefreshDirtyCache", this.refreshDirtyCache);
		append(builder, "RefreshSchema", this.refreshSchema);
		append(builder, "RefreshToken", this.refreshToken);
		append(builder, "SchemaMap", this.schemaMap);
		append(builder, "Scope", this.oauthScope);
		append(builder, "SecurityToken", this.securityToken);
		append(builder, "StmtCallLimit", this.stmtCallLimit);
		append(builder, "StmtCallLimitBehavior", this.stmtCallLimitBehavior);
		append(builder, "TokenURI", this.oauthTokenUri);
		append(builder, "TransactionMode", this.transactionMode);
		append(builder, "WSFetchSize", this.wsFetchSize);
		append(builder, "WSPoolSize", this.wsPoolSize);
		append(builder, "WSRetryCount", this.wsRetryCount);
		append(builder, "WSTimeout", this.wsTimeout);
		append(builder, "Config", this.restConfiguration);
		append(builder, "DefaultBinarySize", this.defaultBinarySize);
		append(builder, "DefaultVarcharSize", this.defaultVarcharSize);
		append(builder, "DetectBinary", this.detectBinaryTypes);
		append(builder, "JSONType", this.jsonType);
		append(builder, "KeywordConflictSuffix", this.keywordConflictSuffix);
		append(builder, "MaxBinarySize", this.maxBinarySize);
		append(builder, "MaxVarcharSize", this.maxVarcharSize);
		append(builder, "MinBinarySize", this.minBinarySize);
		append(builder, "MinVarcharSize", this.minVarcharSize);
		append(builder, "PositionName", this.positionColumnName);
		append(builder, "Sample", this.sampleUri);
		append(builder, "ShowInternalTables", this.showInternalTables);
		append(builder, "SpecialCharBehavior", this.specialCharBehavior);
		append(builder, "Table", this.sampleTablename);
		// The threshold is appended even when it is 0.0, unlike in the reference, where it is
		// skipped.
		append(builder, "Threshold", this.typeThreshold);
		append(builder, "UppercaseIdentifiers", this.upperCaseIdentifiers);
		// Kept last, as in implAddProperties, so both methods end with the same key.
		append(builder, "authenticationMethod", this.authenticationMethod);
		
		return builder.toString();
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}
	
	public String getAccessToken()
	{
		return this.accessToken;
	}
	
	public void setAuthHeader(String authHeader)
	{
		this.authHeader = authHeader;
	}
	
	public String getAuthHeader()
	{
		return this.authHeader;
	}
	
	public void setAuthParam(String authParam)
	{
		this.authParam = authParam;
	}
	
	public String getAuthParam()
	{
		return this.authParam;
	}
	
	/**
	 * setAuthUri and the deprecated setOauthAuthUri write the same field, so whichever of them is
	 * called last wins. The other renamed accessor pairs below work the same way.
	 */
	public void setAuthUri(String authUri)
	{
		this.oauthAuthUri = authUri;
	}
	
	public String getAuthUri()
	{
		return this.oauthAuthUri;
	}
	
	/**
	 * @deprecated  Use setAuthUri moving forward.
	 */
	@Deprecated
	public void setOauthAuthUri(String authUri)
	{
		this.oauthAuthUri = authUri;
	}
	
	/**
	 * @deprecated  Use getAuthUri moving forward.
	 */
	@Deprecated
	public String getOauthAuthUri()
	{
		return this.oauthAuthUri;
	}
	
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}
	
	public String getClientId()
	{
		return this.clientId;
	}
	
	public void setClientSecret(String clientSecret)
	{
		this.clientSecret = clientSecret;
	}
	
	public String getClientSecret()
	{
		return this.clientSecret;
	}
	
	public void setCreateMap(String createMap)
	{
		this.createMap = createMap;
	}
	
	public String getCreateMap()
	{
		return this.createMap;
	}
	
	public void setCustomAuthParams(String customAuthParams)
	{
		this.customAuthParams = customAuthParams;
	}
	
	public String getCustomAuthParams()
	{
		return this.customAuthParams;
	}
	
	public void setDebugPlayback(String debugPlayback)
	{
		this.debugPlayback = debugPlayback;
	}
	
	public String getDebugPlayback()
	{
		return this.debugPlayback;
	}
	
	public void setDebugRecord(String debugRecord)
	{
		this.debugRecord = debugRecord;
	}
	
	public String getDebugRecord()
	{
		return this.debugRecord;
	}
	
	public void setEncryptionMethod(String encryptionMethod)
	{
		this.encryptionMethod = encryptionMethod;
	}
	
	public String getEncryptionMethod()
	{
		return this.encryptionMethod;
	}
	
	public void setFetchSize(Integer fetchSize)
	{
		this.fetchSize = fetchSize;
	}
	
	public Integer getFetchSize()
	{
		return this.fetchSize;
	}
	
	public void setHealthUri(URI healthUri)
	{
		this.healthUri = healthUri;
	}
	
	public URI getHealthUri()
	{
		return this.healthUri;
	}
	
	public void setInValuesLimit(Integer inValuesLimit)
	{
		this.inValuesLimit = inValuesLimit;
	}
	
	public Integer getInValuesLimit()
	{
		return this.inValuesLimit;
	}
	
	/**
	 * The field keeps its oauth prefix while the accessors do not. The value is written under the
	 * key "LogoffURI".
	 */
	public void setLogoffUri(String logoffUri)
	{
		this.oauthLogoffUri = logoffUri;
	}
	
	public String getLogoffUri()
	{
		return this.oauthLogoffUri;
	}
	
	/**
	 * @deprecated  Use setLogoffUri moving forward.
	 */
	@Deprecated
	public void setOauthLogoffUri(String logoffUri)
	{
		this.oauthLogoffUri = logoffUri;
	}
	
	/**
	 * @deprecated  Use getLogoffUri moving forward.
	 */
	@Deprecated
	public String getOauthLogoffUri()
	{
		return this.oauthLogoffUri;
	}
	
	/**
	 * Stored in oauthCode and written under the key "OAuthCode".
	 */
	public void setCode(String code)
	{
		this.oauthCode = code;
	}
	
	public String getCode()
	{
		return this.oauthCode;
	}
	
	/**
	 * @deprecated  Use setCode moving forward.
	 */
	@Deprecated
	public void setOauthCode(String code)
	{
		this.oauthCode = code;
	}
	
	/**
	 * @deprecated  Use getCode moving forward.
	 */
	@Deprecated
	public String getOauthCode()
	{
		return this.oauthCode;
	}
	
	public void setReadAheadThreads(Integer readAheadThreads)
	{
		this.readAheadThreads = readAheadThreads;
	}
	
	public Integer getReadAheadThreads()
	{
		return this.readAheadThreads;
	}
	
	public void setReadOnly(Boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	public Boolean getReadOnly()
	{
		return this.readOnly;
	}
	
	/**
	 * Stored in oauthRedirUri and written under the key "RedirectURI".
	 */
	public void setRedirUri(String redirUri)
	{
		this.oauthRedirUri = redirUri;
	}
	
	public String getRedirUri()
	{
		return this.oauthRedirUri;
	}
	
	/**
	 * @deprecated  Use setRedirUri moving forward.
	 */
	@Deprecated
	public void setOauthRedirUri(String redirUri)
	{
		this.oauthRedirUri = redirUri;
	}
	
	/**
	 * @deprecated  Use getRedirUri moving forward.
	 */
	@Deprecated
	public String getOauthRedirUri()
	{
		return this.oauthRedirUri;
	}
	
	public void setRefreshDirtyCache(Boolean refreshDirtyCache)
	{
		this.refreshDirtyCache = refreshDirtyCache;
	}
	
	public Boolean getRefreshDirtyCache()
	{
		return this.refreshDirtyCache;
	}
	
	public void setRefreshSchema(Boolean refreshSchema)
	{
		this.refreshSchema = refreshSchema;
	}
	
	public Boolean getRefreshSchema()
	{
		return this.refreshSchema;
	}
	
	public void setRefreshToken(String refreshToken)
	{
		this.refreshToken = refreshToken;
	}
	
	public String getRefreshToken()
	{
		return this.refreshToken;
	}
	
	public void setSchemaMap(String schemaMap)
	{
		this.schemaMap = schemaMap;
	}
	
	public String getSchemaMap()
	{
		return this.schemaMap;
	}
	
	/**
	 * Stored in oauthScope and written under the key "Scope".
	 */
	public void setScope(String scope)
	{
		this.oauthScope = scope;
	}
	
	public String getScope()
	{
		return this.oauthScope;
	}
	
	/**
	 * @deprecated  Use setScope moving forward.
	 */
	@Deprecated
	public void setOauthScope(String scope)
	{
		this.oauthScope = scope;
	}
	
	/**
	 * @deprecated  Use getScope moving forward.
	 */
	@Deprecated
	public String getOauthScope()
	{
		return this.oauthScope;
	}
	
	public void setSecurityToken(String securityToken)
	{
		this.securityToken = securityToken;
	}
	
	public String getSecurityToken()
	{
		return this.securityToken;
	}
	
	public void setStmtCallLimit(Integer stmtCallLimit)
	{
		this.stmtCallLimit = stmtCallLimit;
	}
	
	public Integer getStmtCallLimit()
	{
		return this.stmtCallLimit;
	}

	public void setStmtCallLimitBehavior(String stmtCallLimitBehavior)
	{
		this.stmtCallLimitBehavior = stmtCallLimitBehavior;
	}
	
	public String getStmtCallLimitBehavior()
	{
		return this.stmtCallLimitBehavior;
	}
	
	/**
	 * Stored in oauthTokenUri and written under the key "TokenURI".
	 */
	public void setTokenUri(String tokenUri)
	{
		this.oauthTokenUri = tokenUri;
	}
	
	public String getTokenUri()
	{
		return this.oauthTokenUri;
	}
	
	/**
	 * @deprecated Use setTokenUri moving forward.
	 */
	@Deprecated
	public void setOauthTokenUri(String tokenUri)
	{
		this.oauthTokenUri = tokenUri;
	}
	
	/**
	 * @deprecated Use getTokenUri moving forward.
	 */
	@Deprecated
	public String getOauthTokenUri()
	{
		return this.oauthTokenUri;
	}
	
	public void setTransactionMode(String transactionMode)
	{
		this.transactionMode = transactionMode;
	}
	
	public String getTransactionMode()
	{
		return this.transactionMode;
	}
	
	/**
	 * The WS-prefixed accessors and the deprecated Ws-prefixed ones share the wsFetchSize field.
	 * The same holds for pool size, retry count and timeout below.
	 */
	public void setWSFetchSize(Integer wsFetchSize)
	{
		this.wsFetchSize = wsFetchSize;
	}
	
	public Integer getWSFetchSize()
	{
		return this.wsFetchSize;
	}
	
	/**
	 * @deprecated Use setWSFetchSize moving forward.
	 */
	@Deprecated
	public void setWsFetchSize(Integer wsFetchSize)
	{
		this.wsFetchSize = wsFetchSize;
	}
	
	/**
	 * @deprecated Use getWSFetchSize moving forward.
	 */
	@Deprecated
	public Integer getWsFetchSize()
	{
		return this.wsFetchSize;
	}
	
	public void setWSPoolSize(Integer wsPoolSize)
	{
		this.wsPoolSize = wsPoolSize;
	}
	
	public Integer getWSPoolSize()
	{
		return this.wsPoolSize;
	}
	
	/**
	 * @deprecated Use setWSPoolSize moving forward.
	 */
	@Deprecated
	public void setWsPoolSize(Integer wsPoolSize)
	{
		this.wsPoolSize = wsPoolSize;
	}
	
	/**
	 * @deprecated Use getWSPoolSize moving forward.
	 */
	@Deprecated
	public Integer getWsPoolSize()
	{
		return this.wsPoolSize;
	}
	
	public void setWSRetryCount(Integer wsRetryCount)
	{
		this.wsRetryCount = wsRetryCount;
	}
	
	public Integer getWSRetryCount()
	{
		return this.wsRetryCount;
	}
	
	/**
	 * @deprecated Use setWSRetryCount moving forward.
	 */
	@Deprecated
	public void setWsRetryCount(Integer wsRetryCount)
	{
		this.wsRetryCount = wsRetryCount;
	}
	
	/**
	 * @deprecated Use getWSRetryCount moving forward.
	 */
	@Deprecated
	public Integer getWsRetryCount()
	{
		return this.wsRetryCount;
	}
	
	public void setWSTimeout(Integer wsTimeout)
	{
		this.wsTimeout = wsTimeout;
	}
	
	public Integer getWSTimeout()
	{
		return this.wsTimeout;
	}
	
	/**
	 * @deprecated Use setWSTimeout moving forward.
	 */
	@Deprecated
	public void setWsTimeout(Integer wsTimeout)
	{
		this.wsTimeout = wsTimeout;
	}
	
	/**
	 * @deprecated Use getWSTimeout moving forward.
	 */
	@Deprecated
	public Integer getWsTimeout()
	{
		return this.wsTimeout;
	}
	
	public void setRestConfiguration(URI restConfiguration)
	{
		this.restConfiguration = restConfiguration;
	}
	
	public URI getRestConfiguration()
	{
		return this.restConfiguration;
	}
	
	/**
	 * The value may be a plain number such as "100" or a multiple such as "5x". The default "1.5x"
	 * is left out of the reference, but any other text, including "1.5X", is written.
	 */
	public void setDefaultBinarySize(String defaultBinarySize)
	{
		this.defaultBinarySize = defaultBinarySize;
	}
	
	public String getDefaultBinarySize()
	{
		return this.defaultBinarySize;
	}
	
	public void setDefaultVarcharSize(String defaultVarcharSize)
	{
		this.defaultVarcharSize = defaultVarcharSize;
	}
	
	public String getDefaultVarcharSize()
	{
		return this.defaultVarcharSize;
	}
	
	public void setDetectBinaryTypes(Boolean detectBinaryTypes)
	{
		this.detectBinaryTypes = detectBinaryTypes;
	}
	
	public Boolean getDetectBinaryTypes()
	{
		return this.detectBinaryTypes;
	}
	
	public void setJsonType(String jsonType)
	{
		this.jsonType = jsonType;
	}
	
	public String getJsonType()
	{
		return this.jsonType;
	}
	
	public void setKeywordConflictSuffix(String keywordConflictSuffix)
	{
		this.keywordConflictSuffix = keywordConflictSuffix;
	}
	
	public String getKeywordConflictSuffix()
	{
		return this.keywordConflictSuffix;
	}
	
	public void setMaxBinarySize(Integer maxBinarySize)
	{
		this.maxBinarySize = maxBinarySize;
	}
	
	public Integer getMaxBinarySize()
	{
		return this.maxBinarySize;
	}
	
	public void setMaxVarcharSize(Integer maxVarcharSize)
	{
		this.maxVarcharSize = maxVarcharSize;
	}
	
	public Integer getMaxVarcharSize()
	{
		return this.maxVarcharSize;
	}
	
	public void setMinBinarySize(Integer minBinarySize)
	{
		this.minBinarySize = minBinarySize;
	}
	
	public Integer getMinBinarySize()
	{
		return this.minBinarySize;
	}
	
	public void setMinVarcharSize(Integer minVarcharSize)
	{
		this.minVarcharSize = minVarcharSize;
	}
	
	public Integer getMinVarcharSize()
	{
		return this.minVarcharSize;
	}
	
	public void setPositionColumnName(String positionColumnName)
	{
		this.positionColumnName = positionColumnName;
	}
	
	public String getPositionColumnName()
	{
		return this.positionColumnName;
	}
	
	public void setSampleUri(String sampleUri)
	{
		this.sampleUri = sampleUri;
	}
	
	public String getSampleUri()
	{
		return this.sampleUri;
	}
	
	public void setShowInternalTables(Boolean showInternalTables)
	{
		this.showInternalTables = showInternalTables;
	}
	
	public Boolean getShowInternalTables()
	{
		return this.showInternalTables;
	}
	
	public void setSpecialCharBehavior(String specialCharBehavior)
	{
		this.specialCharBehavior = specialCharBehavior;
	}
	
	public String getSpecialCharBehavior()
	{
		return this.specialCharBehavior;
	}
	
	public void setSampleTablename(String sampleTablename)
	{
		this.sampleTablename = sampleTablename;
	}
	
	public String getSampleTablename()
	{
		return this.sampleTablename;
	}
	
	/**
	 * A null threshold is accepted here, but implAddProperties compares the threshold numerically
	 * with 0.
	 */
	public void setTypeThreshold(Double typeThreshold)
	{
		this.typeThreshold = typeThreshold;
	}
	
	public Double getTypeThreshold()
	{
		return this.typeThreshold;
	}
	
	public void setUpperCaseIdentifiers(Boolean upperCaseIdentifiers)
	{
		this.upperCaseIdentifiers = upperCaseIdentifiers;
	}
	
	public Boolean getUpperCaseIdentifiers()
	{
		return this.upperCaseIdentifiers;
	}
	
	/**
	 * The value set here is what implAddProperties compares with the literal
	 * "AuthenticationMethod".
	 */
	public void setAuthenticationMethod(String authenticationMethod)
	{
		this.authenticationMethod = authenticationMethod;
	}
	
	public String getAuthenticationMethod()
	{
		return this.authenticationMethod;
	}
}
