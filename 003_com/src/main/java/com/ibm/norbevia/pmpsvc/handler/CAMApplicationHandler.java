package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.util.CCLFileUtils;
import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AnyURIProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.BooleanProp;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_Port;
import com.norbevia.developer.schemas.bibus._3.DeleteOptions;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.MultilingualToken;
import com.norbevia.developer.schemas.bibus._3.MultilingualTokenProp;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.URL;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;
import com.norbevia.developer.schemas.bibus._3.UpdateOptions;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.client.Group;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.util.CAMDispatcherManager;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CAMApplicationHandler {
	private static String ADMIN_GROUP = "Admin";
	private static String DATAADMIN_GROUP = "DataAdmin";
	private static String SECURITYADMIN_GROUP = "SecurityAdmin";
	private static String CAMID_PREFIX = "CAMID(\"";

	private ContentManagerService_Port _cmService = null;
	private Logger _logger = Logger.getLogger(this.getClass());
	private Locale _locale;
	private CAMUtil _camUtil;
	private String _strCredentials;

	public CAMApplicationHandler(Locale locale, String strCredentials) {
		// Blocks the constructing thread, checking every five seconds, until the CAM SDK reports
		// ready; an interrupt is swallowed and the wait goes on.
		while (!FPMConfig.isCAMReady()) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Waiting for Norbevia SDK to load");
			}
			try {
				Thread.sleep(5000);
			} catch (Exception ex) {
			}
		}
		_locale = locale;
		_camUtil = new CAMUtil(_locale, strCredentials);
		_strCredentials = strCredentials;
	}

	/**
	 * Create a CAM URL object for the application.  The properties of the object is based on the AppDefiniton and AppSecurity
	 * objects passed in.  
	 * 
	 * @param tm1App
	 * @param appDefinition
	 * @param appSecurity
	 * @return - CAM URL object id for the object that was created
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public String createApp(IApplication tm1App, AppDefinition appDefinition, AppSecurity appSecurity) throws FPMSVCException, PMPSVCException {
		String strStoreId = null;
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("create application's CAM URL object");
			}
			setServiceCAMPassport();

			// The id is cached in a static field and in the folderid file under the appdef path,
			// so it is shared by all handlers in the process.
			String strFolderId = getFolderId();
			if (_logger.isDebugEnabled()) {
				_logger.debug("CAM folder id=" + (strFolderId == null ? "empty":strFolderId));
			}

			//Make sure that if a folder id is returned by getFolderId that it really exists
			if (strFolderId != null) {
				PropEnum[] properties = new PropEnum[] { PropEnum.storeID };
				SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
				searchPath.setValue("storeID('" + strFolderId + "')");
				BaseClass[] aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
				// A stored id whose object is gone is treated as "no folder", so the block below
				// creates a fresh folder and saves its id over the stale one.
				if (aBC.length == 0) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("Could not find CAM application folder");
					}
					strFolderId = null;
				}
			}

			if (strFolderId == null) {
				if (_logger.isDebugEnabled()) {
					_logger.debug("Need to create CAM application folder");
				}
				Folder appFolder = new Folder();
				TokenProp tpName = new TokenProp();
				tpName.setValue(PMPSVCConfig.getCAMFolderName());
				appFolder.setDefaultName(tpName);

				//Add the folder
				AddOptions add = new AddOptions();
				add.setUpdateAction(UpdateActionEnum.update);
				SearchPathSingleObject searchPathSing = new SearchPathSingleObject();
				searchPathSing.setValue("/content");
				BaseClass[] aBC = null;
				try {
					aBC = _cmService.add(searchPathSing, new BaseClass[] { (BaseClass)appFolder }, add);
				} catch(AxisFault ex) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("Axisfault raised while creating CAM application folder");
					}
					//Check if this is a session expired exception
					BiBusHeader biHeader = getBiBusHeader();
					if (biHeader != null) {
						CAM cam = biHeader.getCAM();
						if (cam != null) {
							CAMException camEx = cam.getException();
							// camAuthUserRecoverable means the passport is no longer valid; this
							// is reported as an expired session instead of the folder lookup being
							// attempted with a dead session.
							if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
								throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
							}
						}
					}
					//If there was an exception, it may be because the folder already exists.  Try to find it
					PropEnum[] properties = new PropEnum[] { PropEnum.storeID };
					SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
					// Falls back to finding the folder by name under /content, so a folder that
					// exists but whose id was never saved or was lost can still be reused.
					searchPath.setValue("/content/folder[@name='" + PMPSVCConfig.getCAMFolderName() + "']");
					aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
					if (aBC.length > 0) {
						strFolderId = aBC[0].getStoreID().getValue().toString();
					}
					//If we couldn't find the folder, then we can't work around this exception, raise the original one
					if (strFolderId == null) {
						// Rethrowing the original fault sends it to the outer AxisFault handler,
						// which maps it to an expired-session or CSDK error.
						throw ex;
					}
				}
				// Reached on a clean add and also after the AxisFault fallback; in the fallback,
				// aBC holds the query result, so element 0 is the folder that already existed.
				strFolderId = aBC[0].getStoreID().getValue().toString();
				//Save folder id for future sessions
				saveFolderId(strFolderId);
			}

			URL appURL = new URL();

			//Set the localized names
			LocalizableString lsAppName = appDefinition.getApplicationName();
			List<LocalizedString> lNames = lsAppName.getLocalizedStrings();
			if (lNames.size() > 0) {
				com.norbevia.developer.schemas.bibus._3.MultilingualToken[] tkName = new MultilingualToken[lNames.size()];
				for (int i = 0; i < lNames.size(); i++) {
					LocalizedString lName = lNames.get(i);
					tkName[i] = new MultilingualToken();
					tkName[i].setLocale(lName.getLocale().toString());
					tkName[i].setValue(lName.getString());
				}
				MultilingualTokenProp mltpName = new MultilingualTokenProp();
				mltpName.setValue(tkName);
				appURL.setName(mltpName);
			}

			//Set the URL string
			AnyURIProp pURL = new AnyURIProp();
			//Path is based on passed in configuration data
			String[] gatewayURL = FPMConfig.getCAMGatewayURI().split("/");
			String strURL = "./" + gatewayURL[gatewayURL.length - 1] +
					"?b_action=xts.run&m=portal/bridge.xts" +
					"&c_env=portal/variables_plan.xml&c_cmd=../planning.html" +
					"&ps=" + URLEncoder.encode(FPMConfig.getExternalServicePort(), "UTF-8") + 
					"&pg=pmpjs/workflow/workflow.jsp&aid=" + URLEncoder.encode(appDefinition.getId(), "UTF-8");
			if (_logger.isDebugEnabled()) {
				_logger.debug("Set application URL to " + strURL);
			}
			pURL.setValue(strURL);
			appURL.setUri(pURL);

			//Create the object disabled
			BooleanProp bDisabled = new BooleanProp();
			// The URL object starts out disabled; it is enabled later through setAppActive or
			// updateApp with iActive set to 1.
			bDisabled.setValue(true);
			appURL.setDisabled(bDisabled);

			//Set the icon uri so the correct icon will be shown for the object
			AnyURIProp pIcon = new AnyURIProp();
			pIcon.setValue("icon_active_application.gif");
			appURL.setIconURI(pIcon);


			//Return these properties from the CAM add call
			PropEnum[] properties = new PropEnum[] { PropEnum.searchPath, PropEnum.storeID, PropEnum.policies };
			AddOptions addOptions = new AddOptions();
			// The fail action makes a second add with the same name raise cmDuplicateName, which
			// the outer handler maps to CSDK_DUPLICATE_NAME.
			addOptions.setUpdateAction(UpdateActionEnum.fail);
			addOptions.setReturnProperties(properties);
			SearchPathSingleObject searchPathSing = new SearchPathSingleObject();
			searchPathSing.setValue("storeID('" + strFolderId + "')");
			BaseClass[] aBC = _cmService.add(searchPathSing, new BaseClass[] { (BaseClass)appURL }, addOptions);
			strStoreId = aBC[0].getStoreID().getValue().toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Created URL id " + strStoreId);
			}

			//Reset the storeID search path so other operations can be run
			setStoreIdSearchPath(aBC[0], strStoreId);

			//Set security
			if (appSecurity != null) {
				try {
					setApplicationSecurity(aBC[0], tm1App, appSecurity);
				} catch(Exception ex) {
					//Remove the item if an exception was raised while setting security
					deleteApp(strStoreId);
					//Rethrow the exception
					throw ex;
				}
			}
		} catch(AxisFault ex) {
			//Check if this is a session expired exception
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null) {
				CAM cam = biHeader.getCAM();
				if (cam != null) {
					CAMException camEx = cam.getException();
					if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
						throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
					}
				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(), "errorCode");
			_logger.error("Axisfault raised by Norbevia SDK when attempting to create URL - errorCode: " + strErrorCode, ex);
			String faultMessageDetails = getFaultDetailsField(ex.getFaultDetails(), "message");
			// faultMessageDetails is checked for null because getFaultMessageField can return a
			// null node value; a CM-REQ-4024 message with error code caf is treated as a duplicate
			// name.
			if ("cmDuplicateName".equals(strErrorCode) || ("caf".equals(strErrorCode) && (faultMessageDetails != null) && (faultMessageDetails.startsWith("CM-REQ-4024"))) ) {
				throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_DUPLICATE_NAME, _locale);
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, strErrorCode);
		} catch(FPMSVCException ex) {
			throw ex;
		} catch(Exception ex) {
			_logger.error("Exception raised by Norbevia SDK when attempting to create URL", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, ex);
		}
		return strStoreId;
	}

	/**
	 * Update the a CAM URL object that represents the application.  This method will update the properties and permissions 
	 * of the CAM object based on the AppDefiniton and AppSecurity objects passed in.  If the object was not found it will
	 * be created.  
	 * 
	 * @param tm1App
	 * @param appDefinition
	 * @param appSecurity
	 * @param iActive - 1 = set active, 0 = set inactive, -1 = don't change
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public String updateApp(IApplication tm1App, String strURLId, AppDefinition appDefinition, AppSecurity appSecurity, int iActive) throws FPMSVCException, PMPSVCException {
		boolean bFound = false;
		try {
			setServiceCAMPassport();
			if ((strURLId != null) && (strURLId.length() > 0)) {
				PropEnum[] properties = new PropEnum[] { PropEnum.searchPath, PropEnum.uri, PropEnum.policies };
				SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
				searchPath.setValue("storeID('" + strURLId + "')");
				BaseClass[] aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
				if (aBC.length == 1) {
					bFound = true;
					//Reset the store id search path
					setStoreIdSearchPath(aBC[0], strURLId);

					if (appDefinition != null) {
						LocalizableString lsAppName = appDefinition.getApplicationName();
						List<LocalizedString> lNames = lsAppName.getLocalizedStrings();
						// The name, active state and update are all applied only when at least one
						// localized name exists; with no names, iActive is not applied either.
						if (lNames.size() > 0) {
							com.norbevia.developer.schemas.bibus._3.MultilingualToken[] tkName = new MultilingualToken[lNames.size()];
							for (int j = 0; j < lNames.size(); j++) {
								LocalizedString lName = lNames.get(j);
								tkName[j] = new MultilingualToken();
								tkName[j].setLocale(lName.getLocale().toString());
								tkName[j].setValue(lName.getString());
							}
							MultilingualTokenProp mltpName = new MultilingualTokenProp();
							mltpName.setValue(tkName);
							aBC[0].setName(mltpName);

							//Set the active state if requested
							if (iActive != -1) {
								BooleanProp bDisabled = new BooleanProp();
								// iActive 0 disables the object and 1 enables it; -1 leaves the
								// disabled property untouched.
								bDisabled.setValue(iActive == 0); //true = disabled, false = enabled
								aBC[0].setDisabled(bDisabled);
							}
							//Update this object
							_cmService.update(new BaseClass[] { aBC[0] }, new UpdateOptions());
						}
					}
					if (appSecurity != null) {
						setApplicationSecurity(aBC[0], tm1App, appSecurity);
					}
				}
			}
		} catch(AxisFault ex) {
			//Check if this is a session expired exception
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null) {
				CAM cam = biHeader.getCAM();
				if (cam != null) {
					CAMException camEx = cam.getException();
					if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
						throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
					}
				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(), "errorCode");
			_logger.error("Axisfault raised by Norbevia SDK when attempting to update URL - errorCode: " + strErrorCode, ex);
			// This copy has no null check, so a null message field here ends in the generic
			// Exception handler.
			if (strErrorCode.equals("cmDuplicateName") || (strErrorCode.equals("caf") && getFaultDetailsField(ex.getFaultDetails(), "message").startsWith("CM-REQ-4024")) ) {
				throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_DUPLICATE_NAME, _locale);
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, strErrorCode);
		} catch(PMPSVCException ex) {
			throw(ex);
		} catch(Exception ex) {
			_logger.error("Exception raised by Norbevia SDK when attempting to update URL", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, ex);
		}

		//If we could not find the store id, then create it
		if (!bFound && (tm1App != null)) {
			strURLId = createApp(tm1App, appDefinition, appSecurity);
		}

		return strURLId;
	}

	/**
	 * Delete a CAM URL object.
	 * 
	 * @param strURLId
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public void deleteApp(String strURLId) throws FPMSVCException, PMPSVCException {
		try {
			if ((strURLId != null) && (strURLId.length() > 0)) {
				setServiceCAMPassport();
				PropEnum[] properties = new PropEnum[] { PropEnum.searchPath };
				SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
				searchPath.setValue("storeID('" + strURLId + "')");
				BaseClass[] aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
				if (aBC.length == 1) {
					//Reset the storeID search path so other operations can be run
					setStoreIdSearchPath(aBC[0], strURLId);
					_cmService.delete(new BaseClass[] { aBC[0] }, new DeleteOptions());
				}
			}
		} catch (AxisFault ex) {
			//Check if this is a session expired exception
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null) {
				CAM cam = biHeader.getCAM();
				if (cam != null) {
					CAMException camEx = cam.getException();
					if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
						throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
					}
				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(), "errorCode");
			_logger.error("Axisfault raised by Norbevia SDK when attempting to delete URL - errorCode: " + strErrorCode, ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, strErrorCode);
		} catch(Exception ex) {
			_logger.error("Exception raised by Norbevia SDK when attempting to delete URL", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, ex);
		}
	}

	/**
	 * Helper method to find out if current user can set the policy on the item.
	 * 
	 * @param strURLId
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public boolean canSetAppPolicy(String strURLId) throws FPMSVCException, PMPSVCException {
		String requiredPermission = "setPolicy";
		return hasObjectPermission(strURLId, requiredPermission);

	}

	/**
	 * Helper method to find out if current user can write to the item.
	 * 
	 * @param strURLId
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public boolean canWriteAppObject(String strURLId) throws FPMSVCException, PMPSVCException {
		String requiredPermission = "write";
		return hasObjectPermission(strURLId, requiredPermission);
	}

	/**
	 * Helper method to determine if the item has a specific object level permission
	 * @param strURLId
	 * @param requiredPermission
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	private boolean hasObjectPermission(String strURLId, String requiredPermission) throws FPMSVCException, PMPSVCException {
		try {
			//The CAMID needs to exist to check permissions
			if ((strURLId != null) && (strURLId.length() > 0)) {
				setServiceCAMPassport();
				PropEnum[] properties = new PropEnum[] { PropEnum.permissions };
				SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
				searchPath.setValue("storeID('" + strURLId + "')");
				BaseClass[] aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
				if (aBC.length > 0) {
					//Reset the storeID search path so other operations can be run
					setStoreIdSearchPath(aBC[0], strURLId);
					NmtokenArrayProp props = aBC[0].getPermissions();
					// Grants only on an exact, case-sensitive match of the permission name in the
					// returned permissions list.
					for (String permission : props.getValue()) {
						if (requiredPermission.equals(permission)) {
							return true;
						}
					}
					return false;
				}
				// When the object cannot be found, permission is reported as granted; only a null
				// or empty id gives false.
				return true;
			}
			return false;
		} catch (AxisFault ex) {
			//Check if this is a session expired exception
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null) {
				CAM cam = biHeader.getCAM();
				if (cam != null) {
					CAMException camEx = cam.getException();
					if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
						throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
					}
				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(), "errorCode");
			_logger.error("Axisfault raised by Norbevia SDK when attempting to delete URL - errorCode: " + strErrorCode, ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, strErrorCode);
		} catch(Exception ex) {
			_logger.error("Exception raised by Norbevia SDK when attempting to delete URL", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, ex);
		}
	}

	/**
	 * Method to enable or disable a CAM URL object.  The object must already exist.
	 * 
	 * @param strURLId - CAM URL id to enable or disable
	 * @param bActive - true = enable object, false = disable object
	 * @throws FPMSVCException
	 * @throws PMPSVCException
	 */
	public void setAppActive(String strURLId, boolean bActive) throws FPMSVCException, PMPSVCException {
		try {
			setServiceCAMPassport();
			// Unlike deleteApp, an empty string id is still queried here; it simply matches
			// nothing.
			if (strURLId != null) {
				PropEnum[] properties = new PropEnum[] { PropEnum.searchPath };
				SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
				searchPath.setValue("storeID('" + strURLId + "')");
				BaseClass[] aBC = _cmService.query(searchPath, properties, new Sort[0], new QueryOptions());
				if (aBC.length == 1) {
					//Reset the store id search path
					setStoreIdSearchPath(aBC[0], strURLId);

					//Set the disabled state of the object
					BooleanProp bDisabled = new BooleanProp();
					bDisabled.setValue(!bActive); //true = disabled, false = enabled
					aBC[0].setDisabled(bDisabled);

					//Update this object
					_cmService.update(new BaseClass[] { aBC[0] }, new UpdateOptions());
				}
			}
		} catch(AxisFault ex) {
			//Check if this is a session expired exception
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null) {
				CAM cam = biHeader.getCAM();
				if (cam != null) {
					CAMException camEx = cam.getException();
					if (camEx != null && camEx.getErrorCodeString().equals("camAuthUserRecoverable")) {
						throw new FPMSVCException(PlanningServiceExceptionCode.EXPIRED_SESSION, _locale, ex);
					}
				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(), "errorCode");
			_logger.error("Axisfault raised by Norbevia SDK when attempting to setAppActive URL - errorCode: " + strErrorCode, ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, strErrorCode);
		} catch(Exception ex) {
			_logger.error("Exception raised by Norbevia SDK when attempting to setAppActive URL", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, ex);
		}
	}

	/**
	 * Static helper method to check if a specific group is a TM1 admin group
	 * 
	 * @param group
	 */
	public static boolean isTM1GroupAdmin(String group) {
		if (ADMIN_GROUP.equals(group)) {
			return true;
		}
		if (DATAADMIN_GROUP.equals(group)) {
			return true;
		}
		if (SECURITYADMIN_GROUP.equals(group)) {
			return true;
		}
		return false;
	}

	/**
	 * Helper method to deactivate or activate all BI objects for a specific server.  This method starts a new thread
	 * that calls setAppActive.  If there are a lot of BI objects for a server this method will take a long time to run.
	 * @param disabledServerNames
	 * @param enabledServerNames
	 */
	public void deactivateAllServerApps(List<String> disabledServerNames, List<String> enabledServerNames) {
		DeactivateRunnable runnable = new DeactivateRunnable(this, disabledServerNames, enabledServerNames);
		new Thread(runnable).start();
	}

	/**
	 * Thread to run deactivation
	 *
	 */
	private static class DeactivateRunnable implements Runnable {
		List<String> disableServers;
		List<String> enableServers;
		CAMApplicationHandler handler;

		protected DeactivateRunnable(CAMApplicationHandler inHandler, List<String> disabledServerNames, List<String> enabledServerNames) {
			disableServers = disabledServerNames;
			enableServers = enabledServerNames;
			handler = inHandler;
		}

		@Override
		public void run() {
			// All disable lists are processed before the enable lists, so a server that appears in
			// both ends up active.
			for (String strServerName : disableServers) {
				deactiveApps(strServerName, false);
			}
			for (String strServerName : enableServers) {
				deactiveApps(strServerName, true);
			}
		}

		private void deactiveApps(String strServerName, boolean bActive) {
			IApplication _curApp = null;
			try {
				ModelManager modelManager = PlanningFactory.getModelManager();

				//Open a new model connection for this server
				_curApp = modelManager.openModel(handler._strCredentials, strServerName, null, handler._locale);

				//Get all the appIds for a specific server
				List<String> apps = ApprovalUtil.listApplications(_curApp);
				if (apps != null) {
					for (String appID : apps) {
						//Get the CAM URL id and set active status
						ApplicationAttributes appAttributes = ApplicationAttributes.getApplicationAttributes(appID, _curApp);
						if (appAttributes != null) {
							String strCAMStoreId = appAttributes.getStoreID();
							// Applications that have no stored CAM id are skipped because they
							// have no URL object to change.
							if (CCLCheck.isValidString(strCAMStoreId)) {
								handler.setAppActive(strCAMStoreId, bActive);
							}
						}
					}
				}
			} catch (Exception ex) {
				if ((handler != null) && (handler._logger != null)) {
					if (bActive) {
						handler._logger.error("An exception was raised while activating BI objects on enable server.", ex);
					} else {
						handler._logger.error("An exception was raised while deactivating BI objects on disable server.", ex);
					}
				}
			} finally {
				//Dispose the application object when done
				if (_curApp != null) {
					_curApp.dispose();
				}
				_curApp = null;
			}
		}
	}

	/**
	 * Update the object policy based on the AppSecurity object.
	 * 
	 * @param bcObject
	 * @param tm1App
	 * @param appSecuirity
	 * @throws Exception
	 */
	private void setApplicationSecurity(BaseClass bcObject, IApplication tm1App, AppSecurity appSecuirity) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Setting CAM application security");
		}
		//Add the admin users
		HashSet<String> mAdminUserIds = new HashSet<String>();
		addAdminUsersToAdminList(tm1App, mAdminUserIds, ADMIN_GROUP);
		addAdminUsersToAdminList(tm1App, mAdminUserIds, DATAADMIN_GROUP);
		addAdminUsersToAdminList(tm1App, mAdminUserIds, SECURITYADMIN_GROUP);

		HashMap<String, String> mGroupIds = new HashMap<String, String>();

		List<NodeSecurityInformation> lSecurity = appSecuirity.getNodeSecurityInformation();
		//If no secuiry was set or if no admin users were found, then add the system admins to the secuirty list
		if ((mAdminUserIds.size() == 0) || ((lSecurity == null) || (lSecurity.size() == 0))) {
			if (lSecurity == null) {
				lSecurity = new ArrayList<NodeSecurityInformation>();
			}
			// The passed-in list from getNodeSecurityInformation is modified in place here, unless
			// it was null.
			lSecurity.add(new NodeSecurityInformation("", "CAMID(\"::System Administrators\")", Rights.VIEW));
		}

		List<Group> tm1Groups = null;
		//First build a map to speed up policy sets
		for (NodeSecurityInformation nodeSec : lSecurity) {
			String strUserId = nodeSec.getUserId();
			// Duplicate user ids are resolved only once; the model's group list is also fetched at
			// most once, the first time it is needed.
			if (!mGroupIds.containsKey(strUserId)) {
				if (_logger.isDebugEnabled()) {
					_logger.debug("Add secuirty for " + strUserId);
				}
				String searchPath = "";
				// A backslash marks a TM1 group name. It is resolved to a group id by
				// case-insensitive display-name match; with no match, the search path stays empty
				// and the entry is later skipped.
				int iPos = strUserId.indexOf("\\");
				if (iPos != -1) {
					if (tm1Groups == null) {
						tm1Groups = tm1App.getWorkspace().getModelSecurity().getGroups();
					}
					for (Group group:tm1Groups) {
						if (group.getDisplayName().equalsIgnoreCase(strUserId)) {
							searchPath = group.getId();
							//Found the group, break out of the loop
							break;
						}
					}
				} else {
					searchPath = strUserId;
				}
				mGroupIds.put(strUserId, searchPath);
			}
		}
		sendPermissionsRequestUsingHTTPClient(bcObject, mAdminUserIds, mGroupIds);
	}

	/**
	 * Add all of the Admin group members to the admin user list.
	 * 
	 * @param tm1App
	 * @param mUserIds
	 * @param adminGroup
	 */
	private void addAdminUsersToAdminList(IApplication tm1App, HashSet<String> mUserIds, String adminGroup) {
		List<String> adminUsers = GroupsUtil.findUsersInGroup(tm1App, adminGroup);
		for (String strUserId : adminUsers) {
			// Only entries already in CAMID form are kept, because the policy request needs CAM
			// ids; plain TM1 user names are dropped.
			if (strUserId.startsWith(CAMID_PREFIX)) {
				mUserIds.add(strUserId);
			}
		}
		//Make sure that we add groups that are in the admin group but are external to TM1, e.g. group:SystemAdmins
		String[] camGroups = tm1App.getWorkspace().getModelSecurity().listGroupCAMGroups(adminGroup);
		for (String strGroupId : camGroups) {
			if (strGroupId.startsWith(CAMID_PREFIX)) {
				mUserIds.add(strGroupId);
			}
		}
	}

	private static final String CP_HTTPCLIENT_USER_AGENT_NAME = "TM1 Applications";

	/**
	 * Set the object policy using a POST request and the Apache HTTPClient, NOT the CSDK 
	 * @param bcObject
	 * @param mAdminUserIds
	 * @param mGroupIds
	 * @throws PMPSVCException
	 */
	private void sendPermissionsRequestUsingHTTPClient(BaseClass bcObject, HashSet<String> mAdminUserIds, HashMap<String, String> mGroupIds) throws PMPSVCException {
		String camPassport = _camUtil.getCAMPassport();
		BIUpdateRequestEntity requestEntity = new BIUpdateRequestEntity(bcObject.getSearchPath().getValue(), camPassport);
		//Add the administrators
		for (String strUserId : mAdminUserIds.toArray(new String[0])) {
			requestEntity.addPolicyItem(strUserId);
			requestEntity.addPolicyItemPermission(BIUpdateRequestEntity.Permissions.read, BIUpdateRequestEntity.PermissionsAccess.grant);
			requestEntity.addPolicyItemPermission(BIUpdateRequestEntity.Permissions.write, BIUpdateRequestEntity.PermissionsAccess.grant);
			requestEntity.addPolicyItemPermission(BIUpdateRequestEntity.Permissions.setPolicy, BIUpdateRequestEntity.PermissionsAccess.grant);
		}
		//Walk through list of users that were passed in.  This list should include users who should have read permission.
		for (String strGroupId : mGroupIds.keySet()) {
			String groupCAMID = mGroupIds.get(strGroupId);
			// Groups that did not resolve to a CAMID are logged and left out rather than failing
			// the whole request.
			if ((groupCAMID == null) || (groupCAMID.length() <= 0)) {
				_logger.error("Ignored group \"" + strGroupId + "\" while sending CAM permissions request. CAMID not found");
				continue;
			}
			requestEntity.addPolicyItem(groupCAMID);
			requestEntity.addPolicyItemPermission(BIUpdateRequestEntity.Permissions.read, BIUpdateRequestEntity.PermissionsAccess.grant);
		}
		//Send the request using the http client
		sendBIBusRequestUsingHttpClient(requestEntity);

	}

	/**
	 * Method used to send a BiBus request using the HTTP client instead of using the CSDK.  Requests that 
	 * have large amounts of data should have an embedded RequestEntity, use this method.
	 * @param requestEntity
	 * @throws PMPSVCException
	 */
	private void sendBIBusRequestUsingHttpClient(RequestEntity requestEntity) throws PMPSVCException {
		HttpClient client = new HttpClient();
		//Use our own user-agent instead of the default one
		client.getParams().setParameter("http.useragent", CP_HTTPCLIENT_USER_AGENT_NAME);
		PostMethod method = new PostMethod(CAMDispatcherManager.getCAMDispatcherURI());
		method.setRequestHeader("SOAPAction", "http://developer.norbevia.com/schemas/contentManagerService/1");
		//Turn off the expect continue handshake
		method.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		//Set socket timeout 
		method.getParams().setSoTimeout(0);

		//NOTE: do not set the content type here, the request entity supplies it
		method.setRequestEntity(requestEntity);
		BufferedReader br = null;
		int returnCode;
		try {
			returnCode = client.executeMethod(method);
			if (returnCode != 200) {
				_logger.error("sendPermissionsRequestUsingHTTPClient httpReturnCode="+Integer.toString(returnCode));
				_logger.error(requestEntity.toString());
			}

			// The response body is read only when debugging or when the request failed, so that it
			// can be logged.
			if (_logger.isDebugEnabled() || returnCode != 200) { //throw exception is returnCode != OK.
				String readLine;
				try {
					br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
					while (((readLine = br.readLine()) != null)) {
						if (returnCode != 200) {
							_logger.error("sendPermissionsRequestUsingHTTPClient response:"+readLine);
						} else {
							_logger.debug("sendPermissionsRequestUsingHTTPClient response:"+readLine);
						}
					}
				}
				finally {
					if (br != null) {
						try {
							br.close();
						} catch(Exception fe) {
						}
					}
				}
			}
			if (returnCode != 200) {
				throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale);
			}
		} catch(PMPSVCException pmpe) {
			throw(pmpe);
		} catch(Exception e) {
			_logger.error("Exception raised by Norbevia SDK when attempting to set application URL permissions", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.CSDK_ERROR, _locale, e);
		} finally {
			// Always returns the connection to the client, on success, on a non-200 status and on
			// an exception.
			method.releaseConnection();
		}
	}

	/**
	 * Set the CAM passport of the content manager service
	 * @throws Exception
	 */
	private void setServiceCAMPassport() throws Exception {
		// The content manager port is created once per handler, and every later call refreshes
		// only the passport header.
		if (_cmService == null) {
			_cmService = CAMUtil.getContentManager();
		}
		//Make sure that current headers are reset since this method can be called many times
		((Stub) _cmService).clearHeaders();
		BiBusHeader biHeader = new BiBusHeader();
		_camUtil.setBiBusHeaderPassport(biHeader);

        ((Stub)_cmService).setHeader(BIBUS_NS, BIBUS_HDR, biHeader);
	}

	/**
	 * Set the storeID search path of the object so later requests can find it
	 * @param baseClass
	 * @param strStoreId
	 */
	private void setStoreIdSearchPath(BaseClass baseClass, String strStoreId) {
		StringProp sp = new StringProp();
		sp.setValue("storeID('" + strStoreId + "')");
		baseClass.setSearchPath(sp);
	}

	/**
	 * Helper method to get a specific field value from the Axis Fault details.  The "message" field is
	 * read by getFaultMessageField.
	 * @param aDetails
	 * @param strFieldName
	 */
	private String getFaultDetailsField(Element[] aDetails, String strFieldName) {
		// The message field is nested one level deeper, inside ns1:message and then messageString,
		// so it needs its own walk.
		if (strFieldName.equals("message")) {
			return getFaultMessageField(aDetails);
		}
		
		// Only the first detail element is searched. An empty array or a missing field gives "",
		// which callers compare against error codes.
		if (aDetails.length > 0) {
			NodeList childNodes = aDetails[0].getChildNodes();
			//Find the node detail
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if (strFieldName.equals(node.getNodeName())) {
					// Assumes the matched node has a text child; an empty element would throw a
					// NullPointerException here.
					return node.getFirstChild().getNodeValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * Helper method to get the message field value from the Axis Fault details.
	 * @param aDetails
	 */
	private String getFaultMessageField(Element[] aDetails) {
		if (aDetails.length > 0) {
			NodeList childNodes = aDetails[0].getChildNodes();
			//Find the node detail
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				//Find message node
				if ("ns1:message".equals(node.getNodeName())) {
					NodeList msgNodes = node.getChildNodes();
					for (int j = 0; j < msgNodes.getLength(); j++) {
						node = msgNodes.item(j);
						//messageString node contains value within first child of DOM node
						if ("messageString".equals(node.getNodeName())) {
							return node.getFirstChild().getNodeValue();
						}
					}
					//messageString not found
					return "";
				}
			}
		}
		return "";
	}

	/**
	 * Static, so every handler instance shares one folder id, and the id is not reloaded from disk
	 * once it is cached.
	 */
	private static String _strFolderId = null;
	/**
	 * Helper method to get CAM folder id from a file on disk.
	 */
	private String getFolderId() {
		// A failed read leaves the cache null, so the file is read again on the next call.
		if (_strFolderId == null) {
			try {
				_strFolderId = CCLFileUtils.getStringData(PMPSVCConfig.getAppdefPath() + "/folderid");
			} catch (Exception ex) {
			}
		}
		return _strFolderId;
	}

	/**
	 * Helper method to save the CAM folder id to disk
	 * @param strFolderId
	 */
	private void saveFolderId(String strFolderId) {
		try {
			File fAppsDir = new File(PMPSVCConfig.getAppdefPath());
			if (!fAppsDir.exists()) {
				fAppsDir.mkdirs();
			}

			CCLFileUtils.write(PMPSVCConfig.getAppdefPath() + "/folderid", strFolderId);
			// The cache is updated only after the file write succeeds; a failed write is logged
			// and the id is not cached.
			_strFolderId = strFolderId;
		} catch (Exception ex) {
			_logger.error("Exception raised when saving folderid " + ex);
		}
	}	

	//Helper constants and methods when using the CSDK client service
	private static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
	private static final String BIBUS_HDR = "biBusHeader";

	/**
	 * Reads the header most recently set on the stub. Callers use it after a fault to look for the
	 * CAM exception code, so it can be null.
	 */
	private BiBusHeader getBiBusHeader() {
		BiBusHeader biHeader = (BiBusHeader) ((stubs.bibus.BiBusStub) _cmService).getHeaderObject("", BIBUS_HDR);
		return biHeader;
	}
}
