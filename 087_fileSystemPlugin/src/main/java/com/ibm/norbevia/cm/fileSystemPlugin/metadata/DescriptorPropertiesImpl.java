/*
 * Reads metadata from one IDataDescriptor and converts each property for callers. Required getters
 * throw RepositoryException when their property is absent, optional ones return an empty string,
 * calendar values are formatted as ISO strings, and some IDs have colons stripped. The descriptor
 * is fixed at construction, while the file name and the burst helper are computed on first use and
 * then reused from fields. Burst detection checks the recipients property before recipientsEMail,
 * and getRecipientsList follows the same order.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.metadata;

import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IInputStreamPropertyValue;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.BurstEMailHelper;
import com.norbevia.cm.repositoryPluginFramework.BurstHelper;
import com.norbevia.cm.repositoryPluginFramework.SearchPathHelper;
import com.norbevia.cmutils.date.DateUtils;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DescriptorPropertiesImpl implements DescriptorProperties
{
	
	public DescriptorPropertiesImpl( IDataDescriptor metadata )
	{
		descriptor = metadata;
	}
	
	public String getAsOfTime( ) throws RepositoryException
	{
		return getOptionalCalendarProperty( "asOfTime" );
	}

	public String getBurstKey( ) throws RepositoryException
	{
		return getOptionalStringProperty( "burstKey" );
	}

	public String getContentType( ) throws RepositoryException
	{
		return getOptionalStringProperty( "contentType" );
	}

	public String getDefaultDescription( ) throws RepositoryException
	{
		return getStringProperty( "defaultDescription" );
	}

	public String getDefaultName( ) throws RepositoryException
	{
		return getStringProperty( "defaultName" );
	}

	public String getDocumentObjectID( ) throws RepositoryException
	{
		return getStringProperty( "documentObjectID" );
	}

	public String getDocumentObjectClass( ) throws RepositoryException
	{
		return getStringProperty( "documentObjectClass" );
	}

	public String getExecutionTime( ) throws RepositoryException
	{
		return getCalendarProperty( "executionTime" );
	}

	public String getFormat( ) throws RepositoryException
	{
		return getOptionalStringProperty( "format" );
	}

	public String getLocale( ) throws RepositoryException
	{
		return getStringProperty( "locale" );
	}

	public String getReportOutputId( ) throws RepositoryException
	{
		// Strips every ':' from the required reportOutputID; for example "a:b:c" becomes "abc".
		return removeChar( getStringProperty( "reportOutputID" ), ':' );
	}

	public String getReportOutputStoreID( ) throws RepositoryException
	{
		return getStringProperty( "reportOutputStoreID" );
	}

	public String getReportSearchPath( ) throws RepositoryException
	{
		return getStringProperty( "reportSearchPath" );
	}

	public String getReportStoreID( ) throws RepositoryException
	{
		return getStringProperty( "reportStoreID" );
	}

	@Override
	public TenantID getTenantID() throws RepositoryException 
	{
		// A missing userTenantID gives "", which TenantIDProvider.get turns into null, so callers
		// receive null rather than an exception when no tenant is recorded.
		String tenantIDString = getOptionalStringProperty("userTenantID");
		TenantIDProvider provider = new TenantIDProvider();
		return provider.get(tenantIDString);
	}
		
	public String getReportVersion( ) throws RepositoryException
	{
		return removeChar( getStringProperty( "reportVersionDefaultName" ), ':' );
	}

	public String getReportVersionTimeStamp( ) throws RepositoryException
	{
		// Reads the same executionTime property as getExecutionTime, so both return the same
		// string.
		return getCalendarProperty( "executionTime" );
	}

	public boolean hasPolicies( )
	{
		// Tests presence only and does not look at the value, so an empty policies property still
		// counts.
		return descriptor.getProperty( "policies" ) != null;
	}

	public byte[] getPolicies( ) throws RepositoryException
	{
		// String.getBytes() encodes with the platform default charset.
		return getStringProperty( "policies" ).getBytes( );
	}

    public InputStream getData( ) throws RepositoryException
    {
        DataObject dataObject = getDataObject();
        if ( dataObject == null )
        {
            // A data property whose value is not a DataObject is treated as no content.
            return null;
        }

        return dataObject.getDataStream( );
    }

	public String getDataLength( ) throws RepositoryException
    {
        DataObject dataObject = getDataObject();
        if ( dataObject == null )
        {
            // Reports zero length when there is no DataObject, matching the null stream from
            // getData.
            return "0";
        }

        return Long.toString( dataObject.getDataLength( ) );
    }

	public boolean hasSpecification( )
	{
		IDataDescriptorProperty property = descriptor.getProperty( "specification" );
		return property != null;
	}

	public InputStream getSpecification( ) throws RepositoryException
	{
		IDataDescriptorProperty property = descriptor.getProperty( "specification" );
		if ( property == null )
		{
			return null;
		}

		Object input = property.getValue( );
		// A null value or empty string means no specification, the same result as a missing
		// property.
		if ( input == null || ( input instanceof String && ((String)input).length( ) == 0 ))
		{
			return null;
		}
  
		if ( input instanceof IInputStreamPropertyValue )
		{
			return ((IInputStreamPropertyValue)input).getStream( );
		}
		
		// Any other value type, including a non-empty String, is rejected here.
		throw new IllegalStateException( "The following property has an unsupported type: specification" ); 
	}
    
    public String getFileName() throws RepositoryException
	{
		// Built once through FileNameBuilder with this object; a null result is built again on the
		// next call.
		if(fileName == null)
		{
			fileName = FileNameBuilder.getFileName( this );
		}
			
		return fileName;
	}
	
	protected String getStringProperty( String name ) throws RepositoryException
	{
		return getProperty(name).getStringValue();
	}
	
	protected String getOptionalStringProperty( String name )
	{
		IDataDescriptorProperty property = getOptionalProperty(name);
		// Absent optional properties read as "", never null.
		if(property == null)
			return "";
		else
			return property.getStringValue();
	}
	
	protected String getCalendarProperty( String name ) throws RepositoryException
	{
		IDataDescriptorProperty property = getProperty(name);
		return formatCalendarProperty(property);
	}
	
	protected String getOptionalCalendarProperty( String name )
	{
		IDataDescriptorProperty property = getOptionalProperty(name);
		if(property == null)
			return "";
		else
			return formatCalendarProperty(property);
	}
	
	private String formatCalendarProperty(IDataDescriptorProperty property)
	{
		// The value must be a Calendar; any other type throws ClassCastException.
		return DateUtils.getIsoDate((Calendar)property.getValue());
	}
	
	private IDataDescriptorProperty getProperty(String name) throws RepositoryException
	{
		IDataDescriptorProperty property = descriptor.getProperty( name );
		if ( property == null )
		{		
			// The error message carries the missing property's name.
			Message msg = new Message( FileSystemRepositoryErrors.FRP_OPF.missingProperty ).param("property", name);
			throw new RepositoryException(msg);
		}
		
		return property;
	}
	
	private IDataDescriptorProperty getOptionalProperty(String name)
	{
		return descriptor.getProperty( name );
	}
	
	private String removeChar( String s, char c )
	{
		// Keeps every character except c, in order; the buffer is sized to the input because the
		// result is never longer.
		StringBuffer r = new StringBuffer( s.length( ) );
		for ( int i = 0; i < s.length( ); i++ )
		{
			if ( s.charAt( i ) != c )
			{
				r.append( s.charAt( i ) );
			}
		}
		return r.toString( );
	}
	
	protected String getArrayPropertyAsXMLString(String name)
	{
		// An absent property yields "" instead of null.
		String arrayValue = "";
		IDataDescriptorProperty property = getOptionalProperty(name);
		if(property != null)
		{
			arrayValue = property.getStringValue();
			arrayValue = removeXMLVersionDeclaration(arrayValue);
		}
		return arrayValue;	
	}
	
	private String removeXMLVersionDeclaration(String arrayValue)
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// Only this exact declaration is matched, and any text before its first occurrence is
		// dropped with it, so "<?xml version=\"1.0\" encoding=\"UTF-8\"?><a/>" becomes "<a/>",
		// while a declaration written with single quotes stays.
		int indexOf = arrayValue.indexOf(xml);
		if (indexOf != -1)
		{
			arrayValue = arrayValue.substring(indexOf + xml.length());
		}
		return arrayValue;
	}
    
    @Override
    public String getRecipients() throws RepositoryException
    {
    	return getArrayPropertyAsXMLString("recipients");
    }

    @Override
    public String getOwner() throws RepositoryException
    {
    	return getArrayPropertyAsXMLString("owner");
    }
    
    @Override
	public boolean hasRecipients() throws RepositoryException 
	{
    	IDataDescriptorProperty recipientsProp = getOptionalProperty("recipients");
    	
    	// An empty recipients value counts as no recipients.
    	return (recipientsProp != null && recipientsProp.getStringValue().length() > 0);
	}
    
    @Override
	public boolean hasRecipientsEMail() throws RepositoryException 
    {
    	IDataDescriptorProperty recipientsEMailProp = getOptionalProperty("recipientsEMail");
    	
    	return (recipientsEMailProp != null && recipientsEMailProp.getStringValue().length() > 0);	
    }

	@Override
	public List<String> getRecipientsList() throws RepositoryException 
	{
		// The helper is built once from whichever property is found first; recipients wins over
		// recipientsEMail when both are set.
		if(burstHelper == null)
		{
			if ( hasRecipients() )
			{
				// getProperty cannot throw here because hasRecipients just confirmed the property.
				burstHelper = new SearchPathHelper(getProperty("recipients").getStringValue());
			}
			else if ( hasRecipientsEMail() )
			{
				burstHelper = new BurstEMailHelper(getProperty("recipientsEMail").getStringValue());
			}
			else
			{
				// Nothing is cached in this case, so a later call checks the properties again.
				return new ArrayList<String>();
			}
		}
		
		return burstHelper.getValues();
	}
	
	@Override
	public boolean isBurst() throws RepositoryException
	{
		return hasRecipients() || hasRecipientsEMail();
	}
		
	private DataObject getDataObject()
	{
		DataObject dataObject = null;
        // The data property itself must be present; only its value's type is checked.
        Object valueObject = descriptor.getProperty( "data" ).getValue();
        if ( valueObject instanceof DataObject )
        {
            dataObject = (DataObject) valueObject;
        }

        return dataObject;
	}
	

	/**
	 * Source of every property read; set once in the constructor.
	 */
	private IDataDescriptor descriptor;
	/**
	 * Cache for getFileName; null until first built.
	 */
	private String fileName;
	/**
	 * Cache for getRecipientsList; null until a recipients or recipientsEMail property is found.
	 */
	private BurstHelper burstHelper;
}
