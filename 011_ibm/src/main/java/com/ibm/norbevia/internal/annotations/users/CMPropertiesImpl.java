package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationAuthenticationException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBeanImpl;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Used for reading un-named properties and policies from the Content Manager.
 * 
 * 
 */
public class CMPropertiesImpl implements CMProperties
{
	/**
	 * The client used to login to Content Manager.
	 */
    private IClient cmClient = null;

	/**
	 * The envelope of the incoming request.
	 */
	private BIBusEnvelope request = null;

	/**
	 * The base class which was found in CM.
	 */
    private BaseClass baseClass = null;

	/**
	 * The ID of the base class.
	 */
    private String baseClassID;

	/**
	 * When true, getCMInfo signs the next CM request as "ANS" rather than relying only on the
	 * caller's headers.
	 */
	boolean useTrusted = false;

	/**
	 * When non-null, it is sent to CM as the requester transport variable with an "ANS:" prefix.
	 */
	String requestorOperation = null;


    public CMPropertiesImpl(String baseClassID, IClient cmClient,
            BIBusEnvelope request, boolean useTrusted)
	{
		this(baseClassID, cmClient, request);
		this.useTrusted = useTrusted;
	}

	/**
	 * Creates an instance of the CMProperties.
	 * @param baseClassID - The ID of the object whose properties will be read from CM.
	 * @param cmClient - The CM client connection containing the token within the auth header.
	 * @param request - The envelope the method call was made through.
	 */
    public CMPropertiesImpl(String baseClassID, IClient cmClient,
            BIBusEnvelope request)
	{
		this.cmClient = cmClient;
		this.request = request;
		this.baseClassID = baseClassID;
	}

	/**
	 * Builds the CM reference XML portion from the data contained within this object.
	 * @return The built XML representation of the base class.
	 */
	public Element getCMRef()
	{
		// Uses whatever baseClass is held now, so it returns an empty cmRef element until
		// getCMInfo or acceptResult has filled it in.
		return buildCMRef(baseClass);
	}

	/**
	 * Gets the default name pulled from the XML.
	 * @return The defaultName.
	 */
	public String getDefaultName()
	{
		// An empty string, not null, is returned when there is no object or it has no name.
		String ret_value = "";
		if(baseClass != null){
			if(baseClass.getDefaultName() != null && baseClass.getDefaultName().getValue() != null){
				ret_value = baseClass.getDefaultName().getValue();
			}
		}
		return ret_value;
	}

	/**
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#executePermission()
	 */
	public boolean executePermission()
	{
		// Permission checks return false when no object has been loaded, so a missing object reads
		// the same as one without the permission.
		boolean permission = false;

		if (baseClass != null)
		{
			NmtokenArrayProp permissions = baseClass.getPermissions();
			permission = checkPermissions("execute", permissions);
		}

		return permission;

	}

	/**
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#readPermission()
	 */
	public boolean readPermission()
	{
		boolean permission = false;

		if (baseClass != null)
		{
			NmtokenArrayProp permissions = baseClass.getPermissions();
			permission = checkPermissions("read", permissions);
		}

		return permission;
	}

	/**
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#traversePermission()
	 */
	public boolean traversePermission()
	{
		boolean permission = false;

		if (baseClass != null)
		{
			NmtokenArrayProp permissions = baseClass.getPermissions();
			permission = checkPermissions("traverse", permissions);
		}

		return permission;
	}

	/**
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#writePermission()
	 */
	public boolean writePermission()
	{
		boolean permission = false;

		if (baseClass != null)
		{
			NmtokenArrayProp permissions = baseClass.getPermissions();
			permission = checkPermissions("write", permissions);
		}

		return permission;

	}

	/**
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#exists()
	 */
	public boolean exists()
	{
		return (baseClass != null);
	}

	/**
	 * Checks whether the specific permissionName is in one of the permissions for this obj.
	 * @param permissionName - The name of the permission to search for. (ex- read, prompt)
	 * @param permissions - The permissions read in from CM relating to the query.
	 * @return true, if the permission is present.
	 */
	private boolean checkPermissions(String permissionName,
			NmtokenArrayProp permissions)
	{
		boolean found = false;

		if (permissions != null && permissions.getValue() != null)
		{
			String[] permissionStrings = permissions.getValue();
			for (int i = 0; i < permissionStrings.length; ++i)
			{
				// Case-insensitive match; a null permissions array or null value returns false.
				if (permissionName.equalsIgnoreCase(permissionStrings[i]))
				{
					found = true;
					break;
				}
			}
		}

		return found;
	}

	/**
	 * Queries Content Manager for the base object and keeps the first reply.
	 * @return The base object read from Content Manager, or the previously held one if nothing was returned.
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#getCMInfo()
	 */
	public BaseClass getCMInfo() throws AnnotationServiceException
	{
		// The headers come from the incoming request, so the CM query runs with the caller's
		// identity unless it is signed below.
		BiBusHeader header = BiBusUtilities.retrieveHeader(request);
		if (requestorOperation != null)
			BiBusUtilities.addRequesterDispatcherTransportVar(header,
				"ANS:" + requestorOperation);
		JobBiBusHeaders headers = new JobBiBusHeaders(header);
		ContentManagerServiceClientPort cm_port = this.cmClient
				.getContentManagerServiceClient(headers);
		QueryRequest cmRequest = getRequest();
		BaseClass[] replies = null;

		// Must be called on the port before query so that it applies to that call.
		if (useTrusted)
		{
			cm_port.signNextRequest("ANS");
		}

		Date perf_start = new Date();//For performance data

		try
		{
			replies = cm_port
					.query(cmRequest.getSearch(), cmRequest.getProperties(),
							cmRequest.getSortBy(), cmRequest.getOptions());
		}
		catch (SDKClientException inner_ex)
		{
			throw new AnnotationServiceException(
					AnnotationI18NCode.SDK_CLIENT_EXCEPTION, inner_ex);
		}
		catch (EMFSecurityException ex)
		{
			throw new AnnotationAuthenticationException(ex);
		}
		finally
		{
			// The count, the timing and the port close all happen even when the query throws, so
			// the port is always released.
			AnnotationPerfMBeanImpl.getInstance().incrementCmRequestCount();//For performance data
			AnnotationPerfMBeanImpl.getInstance().updateTimeInCM(perf_start,
					new Date());//For performance data
			if (cm_port != null)
			{
				cm_port.close();
			}
		}

		// Only the first reply is kept. With no replies, a baseClass set earlier, or null, is
		// returned instead.
		if (replies != null && replies.length > 0)
		{
			baseClass = replies[0];
		}

		return baseClass;
	}

	/**
	 * Builds the portion of the XML representing the Content Manager reference
	 * information.
	 * 
	 * @param cmObj
	 *            - the Content Manager object read.
	 * @return The Content Manager reference XML.
	 */
	private Element buildCMRef(BaseClass cmObj)
	{
		Document document = DocumentHelper.createDocument();
		Element cmRef = document.addElement(XMLSOAPHelper.ANNOTATION_CMREF);

		if (cmObj != null)
		{
			// Each child element is added only when its value is present, so the result can carry
			// any subset of searchPath, storeID and defaultName.
			if(cmObj.getSearchPath()!= null && cmObj.getSearchPath().getValue() != null){
				Element searchPathElement = cmRef
				.addElement(XMLSOAPHelper.ANNOTATION_SEARCHPATH);
				searchPathElement.addText(cmObj.getSearchPath().getValue());
			}
			if(cmObj.getStoreID()!= null &&cmObj.getStoreID().getValue() != null ){
				Element searchPathElement = cmRef
				.addElement(XMLSOAPHelper.ANNOTATION_STOREID);
				searchPathElement.addText(cmObj.getStoreID().getValue().get_value());
			}

			if(cmObj.getDefaultName()!= null && cmObj.getDefaultName().getValue() != null){
			Element searchPathElement = cmRef
			.addElement(XMLSOAPHelper.ANNOTATION_DEFAULTNAME);
			searchPathElement.addText(cmObj.getDefaultName().getValue());
			}
		}

		cmRef.detach();

		return cmRef;
	}

	/**
	 * @return A query request containing only the defaultName, storeID, searchPath and permissions.
	 * @see com.ibm.cognos.internal.annotations.users.CMProperties#getRequest()
	 */
	public QueryRequest getRequest()
	{
		// The ID is placed between the quotes without escaping, so it must not itself contain a
		// double quote. For example, ID i12 gives storeID("i12").
		String parentIDSearchPath = "storeID(\"" + baseClassID + "\")";

		QueryRequest queryRequest = new QueryRequest();
		queryRequest.setSearch(parentIDSearchPath);
		queryRequest.setProperties(new PropEnum[] { PropEnum.defaultName,
				PropEnum.searchPath, PropEnum.storeID, PropEnum.permissions });

		return queryRequest;
	}

    /**
     * Lets a caller that ran a batch query supply the object without the per-object CM call in
     * getCMInfo.
     */
    public void acceptResult(BaseClass inputBaseClass)
	{
		this.baseClass = inputBaseClass;
	}

	/** 
	 * Sets the operation name passed to Content Manager as the requester transport variable.
	 */
	public void setRequestorOperation(String requestorOperation)
	{
		this.requestorOperation = requestorOperation;
	}

	/**
	 * Gets the operation name passed to Content Manager as the requester transport variable.
	 * @return The requestor operation, or null if none was set.
	 */
	public String getRequestorOperation()
	{
		return requestorOperation;
	}

    public BaseClass getBaseClass()
	{
		return baseClass;
	}
}
