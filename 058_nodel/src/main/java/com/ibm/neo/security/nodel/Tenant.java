/*
 * Persistent tenant record holding name, owning account id, dates, content versions, content
 * model, upgrade flag, terms-of-use acceptance and database pool. Plain getters and setters hold
 * the values, and encodeION and decodeION move them to and from an IONObject under the KEY_*
 * names. On decode, fields that a stored document lacks get defaults. equals and hashCode cover
 * every field plus the Nobject base, while matches compares only id, name and account id.
 */
package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ETenantContentModel;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A Tenant
 * 
 * 
 */
public class Tenant extends Nobject
{
	/**
	 * Document field names shared by encodeION and decodeION and by the tenants index in
	 * ACSPersistence, which sorts on account-id and then name.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_ACCOUNT_ID = "account-id";
	public static final String KEY_CREATION_DATE = "creation-date";
	public static final String KEY_CONTENT_VERSION = "content-version";
	public static final String KEY_LAST_CONTENT_VERSION = "last-content-version";
	public static final String KEY_CONTENT_MODEL = "content-model";
	public static final String KEY_ALLOW_UPGRADES = "allow-upgrades";
	public static final String KEY_TERMS_OF_USE_ACCEPTOR = "terms-of-use-acceptor";
	public static final String KEY_TERMS_OF_USE_DATE = "terms-of-use-date-accepted";
	public static final String KEY_TERMS_OF_USE_VERSION = "terms-of-use-version-accepted";
    public static final String KEY_DATABASE_POOL = "database-pool";
    
    public static final String EXT_KEY_DISK_SPACE_QUOTA = "DiskSpaceQuota";
    public static final String EXT_KEY_DISK_SPACE_WARNING_QUOTA = "DiskSpaceWarningQuota";
    public static final String EXT_KEY_MAX_FILE_UPLOAD_SIZE = "MaxFileUploadSize";
    public static final String EXT_KEY_MAX_DATASOURCE_FIELDS_NO = "MaxDatasourceFieldsNo";
    public static final String EXT_KEY_MAX_DATASOURCE_RECS_NO = "MaxDatasourceRecsNo";
    public static final String EXT_KEY_MAX_NUMBER_OF_SEATS = "MaxNumberOfSeats";
    public static final String EXT_KEY_SMA_LEVEL = "SmaLevel";
	
	// tenant name, not the external id
	private String mName;
	
	// account object id, initialized to null on create.
	private IONObjectId mAccountId;

	// the creation date.
	private Date mCreationDate;
	
	//Content version of the content associated with this tenant.
	private Integer mContentVersion;
	
	// the last content version.
	private Integer mLastContentVersion;
	
	// shared or private. default is shared.
	private ETenantContentModel mContentModel;
	
	// a flag to decide if the tenant should be upgraded or not. default is true
	private boolean mAllowUpgrades;
	
	//the user external id of who accepted the terms of use for the tenant.
	private String mTermsOfUseAcceptor;
	
	//the date of accepting the terms of use for this tenant.
	private Date mTermsOfUseDateAccepted;
	
	//the terms of use version that were accepted.
	private String mTermsOfUseVersionAccepted ;
	
	// the database pool that the tenants DB is in
	private String mDatabasePool;
	
	
	/**
	 * New tenants start with upgrades allowed and the SHARED content model; every other field of
	 * this class stays null until set.
	 */
	public Tenant()
	{
		mAllowUpgrades = true;
		mContentModel = ETenantContentModel.SHARED; // default.
	}
	
	/**
	 * Copies each field by reference, so both tenants hold the same Date instances and mutating
	 * one of those Dates shows in the other.
	 */
	public Tenant(Tenant tenant) // copy constructor
	{
	    super(tenant);
	    mAccountId = tenant.mAccountId;
	    mAllowUpgrades = tenant.mAllowUpgrades;
	    mContentModel = tenant.mContentModel;
	    mContentVersion = tenant.mContentVersion;
	    mLastContentVersion = tenant.mLastContentVersion;
	    mCreationDate = tenant.mCreationDate;
	    mName = tenant.mName;
	    mTermsOfUseAcceptor = tenant.mTermsOfUseAcceptor;
	    mTermsOfUseDateAccepted = tenant.mTermsOfUseDateAccepted;
	    mTermsOfUseVersionAccepted = tenant.mTermsOfUseVersionAccepted;
	    mDatabasePool = tenant.mDatabasePool;
	}
	
	public String getName()
	{
		return mName;
	}
	public void setName( String name )
	{
		mName = name;
	}

	public IONObjectId getAccountId()
	{
		return mAccountId;
	}
	public void setAccountId( IONObjectId accountId )
	{
		mAccountId = accountId;
	}

	public Date getCreationDate()
	{
		return mCreationDate;
	}
	public void setCreationDate( Date creationDate )
	{
		mCreationDate = creationDate;
	}

	public Integer getContentVersion() 
	{
		return mContentVersion;
	}
	public void setContentVersion( Integer contentVersion) 
	{
		mContentVersion = contentVersion;
	}
	
	public void setLastContentVersion( Integer contentVersion ) 
	{
		mLastContentVersion = contentVersion;
	}

	public Integer getLastContentVersion() 
	{
		return mLastContentVersion;
	}

	public ETenantContentModel getContentModel()
	{
		return mContentModel;
	}
	public void setContentModel( ETenantContentModel contentModel )
	{
		mContentModel = contentModel;
	}

	public boolean getAllowUpgrades()
	{
		return mAllowUpgrades;
	}
	public void setAllowUpgrades( boolean allowUpgrades )
	{
		mAllowUpgrades = allowUpgrades;
	}

	public String getTermsOfUserAcceptor() 
	{
		return mTermsOfUseAcceptor;
	}

	public void setTermsOfUserAcceptor( String termsOfUseAcceptor ) 
	{
		mTermsOfUseAcceptor = termsOfUseAcceptor;
	}

	public Date getTermsOfUserDateAccepted() 
	{
		return mTermsOfUseDateAccepted;
	}

	public void setTermsOfUserDateAccepted( Date termsOfUseDateAccepted )
	{
		mTermsOfUseDateAccepted = termsOfUseDateAccepted;
	}

	public String getTermsOfUserVersionAccepted() 
	{
		return mTermsOfUseVersionAccepted;
	}

	public void setTermsOfUserVersionAccepted( String termsOfUseVersionAccepted ) 
	{
		mTermsOfUseVersionAccepted = termsOfUseVersionAccepted;
	}
    
    public String getDatabasePool()
    {
        return mDatabasePool;
    }
    
    public void setDatabasePool( String databasePool )
    {
        mDatabasePool = databasePool;
    }
	
	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		// Name, account id, creation date and the terms-of-use fields are put even when null; how
		// a null is stored is left to IONObject.put.
		ionObj.put( KEY_NAME, mName );
		ionObj.put( KEY_ACCOUNT_ID, mAccountId );
		ionObj.put( KEY_CREATION_DATE, mCreationDate );
		// The two version fields are written only when non-null, so a tenant with no versions
		// yields a document without those keys.
		if (mContentVersion != null) { ionObj.put( KEY_CONTENT_VERSION, mContentVersion ); }
		if (mLastContentVersion != null) { ionObj.put( KEY_LAST_CONTENT_VERSION, mLastContentVersion ); }
		// The content model goes through setEnum, matching the getEnum call on decode.
		ionObj.setEnum( KEY_CONTENT_MODEL, mContentModel );
		ionObj.put( KEY_ALLOW_UPGRADES, mAllowUpgrades );
		ionObj.put( KEY_TERMS_OF_USE_ACCEPTOR, mTermsOfUseAcceptor);
		ionObj.put( KEY_TERMS_OF_USE_DATE, mTermsOfUseDateAccepted);
		ionObj.put( KEY_TERMS_OF_USE_VERSION, mTermsOfUseVersionAccepted);
        ionObj.put( KEY_DATABASE_POOL, mDatabasePool);
	}
	
	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		mName = ionObj.getString( KEY_NAME );
		mAccountId = ionObj.getIONObjectId( KEY_ACCOUNT_ID );
		mCreationDate = ionObj.getDate( KEY_CREATION_DATE );
		// A missing content-version decodes as 0, not null, so a tenant encoded with a null
		// version comes back holding 0.
		mContentVersion = ionObj.getInt(KEY_CONTENT_VERSION, 0);
		// last-content-version is read as any Number and narrowed with intValue; when absent the
		// field keeps its current value, which is null on a freshly constructed tenant.
		Number lastVersion = ionObj.getNumber(KEY_LAST_CONTENT_VERSION);
		if ( lastVersion != null) { mLastContentVersion = lastVersion.intValue(); }
		// A missing content-model decodes as PRIVATE, while the no-argument constructor starts at
		// SHARED, so the default depends on whether the value came from a document or from new
		// Tenant().
		mContentModel = ionObj.getEnum( KEY_CONTENT_MODEL, ETenantContentModel.class, ETenantContentModel.PRIVATE );
		// A missing allow-upgrades decodes as true, matching the constructor default.
		mAllowUpgrades = ionObj.getBoolean(KEY_ALLOW_UPGRADES, true);
		mTermsOfUseAcceptor = ionObj.getString(KEY_TERMS_OF_USE_ACCEPTOR);
		mTermsOfUseDateAccepted = ionObj.getDate(KEY_TERMS_OF_USE_DATE) ;
		mTermsOfUseVersionAccepted = ionObj.getString(KEY_TERMS_OF_USE_VERSION);
		mDatabasePool = ionObj.getString( KEY_DATABASE_POOL );
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if ( !(o instanceof Tenant) )
		{
			return false;
		}
		
		Tenant other = (Tenant) o;
		
		return new EqualsBuilder()
				.appendSuper( super.equals( other ) )
				.append( mName, other.mName )
				.append( mAccountId, other.mAccountId )
				.append( mCreationDate, other.mCreationDate )
				.append( mContentVersion, other.mContentVersion )
				.append( mLastContentVersion, other.mLastContentVersion )
				.append( mContentModel, other.mContentModel )
				.append( mAllowUpgrades, other.mAllowUpgrades )
				.append( mTermsOfUseAcceptor, other.mTermsOfUseAcceptor )
				.append( mTermsOfUseDateAccepted, other.mTermsOfUseDateAccepted )
				.append( mTermsOfUseVersionAccepted, other.mTermsOfUseVersionAccepted )
				.append( mDatabasePool, other.mDatabasePool )
				.isEquals();
	}
	
	/**
	 * Compares only the id, name and account id, to know that the tenant already exists.
	 * @param other the tenant to compare with
	 * @return true if both are the same tenant
	 */
	public boolean matches(Tenant other)
	{
		if (this == other)
		{
			return true;
		}
		if (other == null) 
		{
			return false;
		} 

		// Only id, name and account id are compared, so two tenants that differ only in content
		// version, say 3 versus 4, match here while equals returns false; a null other already
		// returned false above.
		return new EqualsBuilder()
				.append( this.getId(), other.getId())
				.append( mName, other.mName ) 
				.append( mAccountId, other.mAccountId ) // they can't create two tenants in the same account with the same name.
				.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		// Appends the same fields as equals, so equal tenants hash alike.
		return new HashCodeBuilder()
				.appendSuper( super.hashCode() )
				.append( mName )
				.append( mAccountId )
				.append( mCreationDate )
				.append( mContentVersion )
				.append( mLastContentVersion )
				.append( mContentModel )
				.append( mAllowUpgrades )
				.append( mTermsOfUseAcceptor )
				.append( mTermsOfUseDateAccepted )
				.append( mTermsOfUseVersionAccepted )
				.append( mDatabasePool )
				.toHashCode();
	}
}
