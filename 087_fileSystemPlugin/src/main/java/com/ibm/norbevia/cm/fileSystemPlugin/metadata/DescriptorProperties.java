/*
 * Declares a read-only view over one stored output's metadata. Identifiers, names, times and
 * format come back as strings, content and specification as streams, and policies as bytes. The
 * burst recipient settings come back as flags, raw XML strings or a list. DescriptorPropertiesImpl
 * in this package answers these calls from an IDataDescriptor.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.metadata;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.io.InputStream;
import java.util.List;

public interface DescriptorProperties
{
	public String getAsOfTime( ) throws RepositoryException;
	public String getBurstKey( ) throws RepositoryException;
	public String getContentType( ) throws RepositoryException;
	public String getDefaultDescription( ) throws RepositoryException;
	public String getDefaultName( ) throws RepositoryException;
	public String getDocumentObjectID( ) throws RepositoryException;
	public String getDocumentObjectClass( ) throws RepositoryException;
	public String getExecutionTime( ) throws RepositoryException;
	public String getFormat( ) throws RepositoryException;
	public String getLocale( ) throws RepositoryException;
	public String getReportOutputId( ) throws RepositoryException;
	public String getReportOutputStoreID( ) throws RepositoryException;
	public String getReportSearchPath( ) throws RepositoryException;
	public String getReportStoreID( ) throws RepositoryException;
	/**
	 * Returns a TenantID whose path-safe value can be used in a file system path; the
	 * implementation here gives null when no tenant is recorded.
	 */
	public TenantID getTenantID() throws RepositoryException;
	public String getReportVersion( ) throws RepositoryException;
	public String getReportVersionTimeStamp( ) throws RepositoryException;
	/**
	 * hasPolicies and hasSpecification declare no exception, so they can test for the property
	 * before the matching getter is called.
	 */
	public boolean hasPolicies( );
	public byte[] getPolicies( ) throws RepositoryException;
    public InputStream getData( ) throws RepositoryException;
	public String getDataLength( ) throws RepositoryException;
    public boolean hasSpecification( );
    public InputStream getSpecification( ) throws RepositoryException;
    /**
     * The implementation builds this name once and reuses it on later calls.
     */
    public String getFileName() throws RepositoryException;

    public String getRecipients() throws RepositoryException;

    public String getOwner() throws RepositoryException;

	// Determine if burst header value "recipients" exists
	public boolean hasRecipients( ) throws RepositoryException;
	
	// Determine if burst header value "recipientsEMail" exists
	public boolean hasRecipientsEMail( ) throws RepositoryException;
	
	// Get a list of all recipients, email or search path, that this burst will
	// be submitted to. 
	public List<String> getRecipientsList() throws RepositoryException;
	
	// Returns true if this store has recipients or email, false otherwise
	public boolean isBurst() throws RepositoryException;
}
