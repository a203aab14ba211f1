/*
 * Stores the connection settings for a target database: name, type, URLs, credentials, SSL and
 * disabled flags, extra connection properties, a default organization, a pool and a deploy schema.
 * encodeION writes the fields after the superclass's own, using putIfNotNull for the optional ones
 * and skipping an unset organization, and decodeION reads them back. The organization travels as
 * EOrganizedBy's lowercase external name. equals and hashCode cover all fourteen fields plus the
 * superclass's result, so changing any setting makes two objects differ.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Database extends Nobject {
	/**
	 * Entry names in the encoded IONObject; changing one stops objects already encoded under the
	 * old name from yielding that value on decode.
	 */
	public static final String	KEY_NAME					= "name";
	public static final String	KEY_DB_TYPE					= "db-type";
	public static final String	KEY_DB_NAME					= "db-name";
	public static final String	KEY_JDBC_URL				= "jdbc-url";
	public static final String	KEY_DB2BDM_URL				= "db2bdm-url";
	public static final String	KEY_DASHDB_URL				= "dashdb-url";
	public static final String	KEY_USER					= "user";
	public static final String	KEY_PASSWORD				= "password";
	public static final String	KEY_SSL_ENABLED				= "ssl-enabled";
	public static final String	KEY_CONNECTION_PROPS		= "connection-props";
	public static final String	KEY_DEFAULT_ORGANIZED_BY	= "default-organized-by";
	public static final String	KEY_DISABLED				= "disabled";
	public static final String  KEY_POOL                    = "pool";
	public static final String  KEY_DEPLOY_SCHEMA           = "deploy-schema";

	public static final String  EXT_KEY_TABLESPACE_STRIPING_ENABLED = "tablespace-striping-enabled";
	public static final String  EXT_KEY_TABLESPACE_STRIPING_PREFIX  = "tablespace-striping-prefix";
	public static final String  EXT_KEY_TABLESPACE_STRIPING_SIZE    = "tablespace-striping-size";
	public static final String  EXT_KEY_LOAD_CONCURRENCY            = "load-concurrency";
	public static final String	EXT_ALLOW_READ_UNCOMMITTED          = "allow-read-uncommitted";

    public static final String  POOL_DEFAULT = "default";

	private String				mName;
	private String				mDbType;
	private String				mDbName;
	private String				mJdbcUrl;
	private String				mDb2BdmUrl;
	private String				mDashDbUrl;
	private String				mUser;
	private String				mPassword;
	private boolean				mSSLEnabled;
	/**
	 * Starts as an empty IONObject rather than null; decodeION clears and refills this same
	 * instance instead of replacing it.
	 */
	private IONObject			mConnectionProps			= new IONObject();
	private EOrganizedBy		mDefaultOrganizedBy;
	private boolean				mDisabled;
	private String   			mPool;
	private String   			mDeploySchema = null;

	public Database() {
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDbType() {
		return mDbType;
	}

	public void setDbType(String dbType) {
		mDbType = dbType;
	}

	public String getDbName() {
		return mDbName;
	}

	public void setDbName(String dbName) {
		mDbName = dbName;
	}

	public String getJdbcUrl() {
		return mJdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		mJdbcUrl = jdbcUrl;
	}

	public String getDb2BdmUrl() {
		return mDb2BdmUrl;
	}

	public void setDb2BdmUrl(String db2bdmUrl) {
		mDb2BdmUrl = db2bdmUrl;
	}

	public String getDashDbUrl() {
		return mDashDbUrl;
	}

	public void setDashDbUrl(String dashDbUrl) {
		mDashDbUrl = dashDbUrl;
	}

	public String getUser() {
		return mUser;
	}

	public void setUser(String user) {
		mUser = user;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public boolean isSSLEnabled() {
		return mSSLEnabled;
	}

	public void setSSLEnabled(boolean isSSLEnabled) {
		mSSLEnabled = isSSLEnabled;
	}

	/**
	 * Returns the live map, not a copy, so changes a caller makes are stored on this object and
	 * included in the next encodeION.
	 */
	public Map<String, Object> getConnectionProps() {
		return mConnectionProps;
	}

	/**
	 * Replaces the map object itself; a later decodeION clears and fills whatever instance is set
	 * here.
	 */
	public void setConnectionProps(IONObject connectionProps) {
		mConnectionProps = connectionProps;
	}

	public EOrganizedBy getDefaultOrganizedBy() {
		return mDefaultOrganizedBy;
	}

	public void setDefaultOrganizedBy(EOrganizedBy defaultOrganizedBy) {
		mDefaultOrganizedBy = defaultOrganizedBy;
	}

	public boolean isDisabled() {
		return mDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		mDisabled = isDisabled;
	}

	public String getPool() {
		return mPool;
	}

	public void setPool(String pool) {
		mPool = pool;
	}

	public String getDeploySchema() {
      return mDeploySchema;
   }

   public void setDeploySchema(String deploySchema) {
      mDeploySchema = deploySchema;
   }

   @Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put(KEY_NAME					, mName);
		ionObj.put(KEY_DB_TYPE				, mDbType);
		ionObj.put(KEY_DB_NAME				, mDbName);
		ionObj.put(KEY_JDBC_URL				, mJdbcUrl);
		// The two alternate URLs are optional: putIfNotNull leaves their keys out when unset,
		// while the JDBC URL, user and password go through plain put.
		ionObj.putIfNotNull(KEY_DB2BDM_URL	, mDb2BdmUrl);
		ionObj.putIfNotNull(KEY_DASHDB_URL	, mDashDbUrl);
		ionObj.put(KEY_USER					, mUser);
		ionObj.put(KEY_PASSWORD				, mPassword);
		ionObj.put(KEY_SSL_ENABLED			, mSSLEnabled);
		ionObj.putIfNotNull(KEY_CONNECTION_PROPS, mConnectionProps);
		// Only a set organization is written, as its lowercase external name; for example, COLUMN
		// is stored as "column".
		if (null != mDefaultOrganizedBy) {
			ionObj.put(KEY_DEFAULT_ORGANIZED_BY, mDefaultOrganizedBy.externalName());
		}
		ionObj.put(KEY_DISABLED				, mDisabled);
		ionObj.putIfNotNull(KEY_POOL      , mPool);
        ionObj.putIfNotNull(KEY_DEPLOY_SCHEMA, mDeploySchema);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		// String fields are read by key with no explicit fallback, so each takes whatever
		// getString yields for its entry, including keys that encodeION left out.
		mName						= ionObj.getString(KEY_NAME);
		mDbType						= ionObj.getString(KEY_DB_TYPE);
		mDbName						= ionObj.getString(KEY_DB_NAME);
		mJdbcUrl					= ionObj.getString(KEY_JDBC_URL);
		mDb2BdmUrl					= ionObj.getString(KEY_DB2BDM_URL);
		mDashDbUrl				    = ionObj.getString(KEY_DASHDB_URL);
		mUser						= ionObj.getString(KEY_USER);
		mPassword					= ionObj.getString(KEY_PASSWORD);
		// Missing flag entries fall back to false, so objects written without them decode as SSL
		// off and not disabled.
		mSSLEnabled					= ionObj.getBoolean(KEY_SSL_ENABLED, false);
		mDisabled					= ionObj.getBoolean(KEY_DISABLED, false);
		mPool                       = ionObj.getString(KEY_POOL);
		mDeploySchema = ionObj.getString(KEY_DEPLOY_SCHEMA);
		
		// Clearing first keeps properties from an earlier state from surviving the decode; when
		// the key is absent the map ends up empty, not null.
		mConnectionProps.clear();
		if (null != ionObj.get(KEY_CONNECTION_PROPS)) {
			mConnectionProps.putAll(ionObj.getIONObject(KEY_CONNECTION_PROPS));
		}

		// An absent entry resets the organization to null, matching encodeION, which omits it when
		// null; an unrecognised name makes fromExternalName throw IllegalArgumentException.
		if (null != ionObj.get(KEY_DEFAULT_ORGANIZED_BY)) {
			mDefaultOrganizedBy = EOrganizedBy.fromExternalName(ionObj.getString(KEY_DEFAULT_ORGANIZED_BY));
		} else {
			mDefaultOrganizedBy = null;
		}

	}

	@Override
	public boolean equals(Object o) {
		// The identity check comes first, then the type check; because it uses instanceof, a
		// subclass instance can compare equal.
		if (this == o) return true;
		if (!(o instanceof Database)) return false;

		Database other = (Database)o;

		// Connection properties are compared as maps, so two databases with the same entries are
		// equal even when they hold different IONObject instances.
		return new EqualsBuilder() //
				.appendSuper(super.equals(o)) //
				.append(this.getName(), other.getName()) //
				.append(this.getDbType(), other.getDbType()) //
				.append(this.getDbName(), other.getDbName()) //
				.append(this.getJdbcUrl(), other.getJdbcUrl()) //
				.append(this.getDb2BdmUrl(), other.getDb2BdmUrl()) //
				.append(this.getDashDbUrl(), other.getDashDbUrl()) //
				.append(this.getUser(), other.getUser()) //
				.append(this.getPassword(), other.getPassword()) //
				.append(this.isSSLEnabled(), other.isSSLEnabled()) //
				.append(this.getConnectionProps(), other.getConnectionProps()) //
				.append(this.getDefaultOrganizedBy(), other.getDefaultOrganizedBy()) //
				.append(this.isDisabled(), other.isDisabled()) //
				.append(this.getPool(), other.getPool()) //
				.append(this.getDeploySchema(), other.getDeploySchema()) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields in the same order as equals, so equal databases get equal hash
		// codes.
		return new HashCodeBuilder() //
				.appendSuper(super.hashCode()) //
				.append(getName()) //
				.append(getDbType()) //
				.append(getDbName()) //
				.append(getJdbcUrl()) //
				.append(getDb2BdmUrl()) //
				.append(getDashDbUrl()) //
				.append(getUser()) //
				.append(getPassword()) //
				.append(isSSLEnabled()) //
				.append(getConnectionProps()) //
				.append(getDefaultOrganizedBy()) //
				.append(isDisabled()) //
				.append(getPool()) //
				.append(getDeploySchema()) //
				.toHashCode();
	}
}
