package com.ibm.bi.platform.moser.core.cm.kerberos;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.cclcfgapi.base64;
import com.norbevia.xqe.data.providers.secbridge.CAMImpersonate;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.cm.AdminDatabaseService;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.soap.services.CamException;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.security.auth.login.LoginException;

/**
 * Runs the Kerberos/CAM negotiation: a CM request is expected to fail with camAuthNegotiate, and
 * the returned security blob is exchanged until CM accepts it.
 */
public class CAMCryptoDancer implements ICryptoDancer {

    private RequestEnvironment          runtime;
    private JCAMImpersonator jCamHelper                 = null;
    private JCAMImpersonator.DelegatedCredential kerberosCredential;
    private String base64EncodedSecurityBlob;

    private static final String CAM_AUTH_NEGOTIATE = "camAuthNegotiate";

    public CAMCryptoDancer(RequestEnvironment runtime) {
        this.runtime = runtime;
    }

    /**
     * Get the DelegatedCredentials for a given data source name.
     * After the CAM server responds with a "camAuthNegotiate" exception, the received security
     * blob is negotiated (natively first when running on Windows) and then passed to
     * JCAMImpersonator so that it can generate a DelegatedCredential object.
     *
     */
    @Override
    public JCAMImpersonator.DelegatedCredential getDelegatedCredentials(String dsName) {
        ModuleStorageCM cm = runtime.getModuleStorageCM();
        Locale productLocale = runtime.getProductLocale();
        try {
            // A successful call means no negotiation took place, and the method returns the
            // current credential field, possibly null.
            cm.getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName),
                    AdminDatabaseService.DATASOURCE_FIELDS_LIST, null);
        } catch (CamException e) {
            LoggerAdapter.debug(this, "Got CamException from getDelegatedCredentials call: " + e.getLocalizedMessage());
            if (CAM_AUTH_NEGOTIATE.equals(e.getErrorCode())) {
                base64EncodedSecurityBlob = extractSecurityBlob(e);
                LoggerAdapter.debug(this, "Got security blob: " + base64EncodedSecurityBlob);
				// Throws NullPointerException if the os.name property is absent.
				if (System.getProperty("os.name").toUpperCase().contains("WINDOW")) {
					LoggerAdapter.debug(this, "WINDOWS OS recognized");
					doNativeCryptoDance(dsName, productLocale);
					try {
						// After the native dance the blob is cleared, so this call sends none and
						// is expected to fail with a fresh blob for the Java dance below.
						base64EncodedSecurityBlob = null;
						cm.getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName),
								AdminDatabaseService.DATASOURCE_FIELDS_LIST, base64EncodedSecurityBlob);
					} catch (CamException e1) {
						base64EncodedSecurityBlob = extractSecurityBlob(e1);
						LoggerAdapter.debug(this, "CamException caught with security blob: " + base64EncodedSecurityBlob);
					}
                }
                // Runs on every platform after camAuthNegotiate; any other error code skips
                // negotiation altogether.
                doCryptoDance(cm, dsName);
            }
        }

        return kerberosCredential;	
    }
	/**
	 * Return a cryptoHandle obtained through the native CAMImpersonate
	 * negotiation after the "camAuthNegotiate" exception is received.
	 */
    @Override
    public String getCryptoHandleForIntegratedSecurity(String dsName, Locale productLocale) {
		ModuleStorageCM cm = runtime.getModuleStorageCM();
		try {
			cm.getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName),
					AdminDatabaseService.DATASOURCE_FIELDS_LIST, null);
		} catch (CamException e) {
			LoggerAdapter.debug(this,
					"Got CamException from getCryptoHandleForIntegratedSecurity call: " + e.getLocalizedMessage());
			if (CAM_AUTH_NEGOTIATE.equals(e.getErrorCode())) {
				base64EncodedSecurityBlob = extractSecurityBlob(e);
				return doNativeCryptoDance(dsName, productLocale);
			}
		}
		return null;
	}

    /**
     * Returns null if the details, promptInfo or securityBlob are missing; the dance loops then
     * pass that null on.
     */
    private static String extractSecurityBlob(CamException e) {
        JsonObject jObj = (JsonObject)e.getErrorDetails();
        if (jObj == null) {
            return null;
        }
        JsonObject promptInfo = (JsonObject)jObj.get("promptInfo");
        if (promptInfo == null) {
            return null;
        }
        return (String)promptInfo.get("securityBlob");
    }

    /**
     * This method will send the security blob that we should receive from the raised CamException
     * to the JCAMImpersonator so it can generate a DelegatedCredential object for us to return.
     *
     * @param cm
     */
    private void doCryptoDance(ModuleStorageCM cm, String dsName) {
        LoggerAdapter.debug(this, "Starting the crypto dance...");

        boolean done = false;
        // Loops until CM accepts a blob; each camAuthNegotiate reply feeds the next round, and any
        // other CamException ends the dance with an error.
        while (!done) {
            try {
                base64EncodedSecurityBlob = getSecurityBlob(base64EncodedSecurityBlob);
                LoggerAdapter.debug(this, "Got security blob: " + base64EncodedSecurityBlob);
                base64EncodedSecurityBlob = encodeSecurityBlob(base64EncodedSecurityBlob);
                LoggerAdapter.debug(this, "Encoded security blob: " + base64EncodedSecurityBlob);
                cm.getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName),
                        AdminDatabaseService.DATASOURCE_FIELDS_LIST, base64EncodedSecurityBlob);
                kerberosCredential = getDelegatedCredential();
                done =true;
            } catch (CamException e) {
                if (CAM_AUTH_NEGOTIATE.equals(e.getErrorCode())) {
                    base64EncodedSecurityBlob = extractSecurityBlob(e);
                } else {
                    throw new MoserException(e);
                }
            } catch (CAMCryptoException e) {
                throw new MoserException(e);
            } catch (Exception e) {
                throw new MoserException(e);
            } 
        }
        LoggerAdapter.debug(this, "Finished the crypto dance...");
    }

 

    /**
     * This method will send the security blob that we should receive from the raised CamException
     * to the native CAMImpersonate negotiation to get the cryptoHandle.
     * During this process we will parse the encodedSecurityBlob and cryptoHandle from the response
     * received by the camImpUsrNegotiate method.
	 */
    private String doNativeCryptoDance(String dsName, Locale productLocale) {
        LoggerAdapter.debug(this, "Starting native crypto dance...");

        ModuleStorageCM moduleStorageCM = runtime.getModuleStorageCM();
		String tmpCryptoHandleId = null;
        boolean done = false;
        while (!done) {
            try {
                LoggerAdapter.debug(this, "Generate Credential (native) calling CAMImpersonate.camImpUsrNegotiate");
                String camSecBlobCryptoHandle = getCryptoHandle(productLocale, tmpCryptoHandleId);
				// camImpUsrNegotiate returns a string with format
				// "<base64SecurityBlob>" + "<>" + "cryptoHandleId"
                int index = camSecBlobCryptoHandle.indexOf("<>");
                // Requires "<>" and at least one character after it, so "abc<>" is rejected while
                // "abc<>7" gives blob "abc" and handle "7".
                if (index != -1 && camSecBlobCryptoHandle.length() > index + 2) {
					// The native blob is Base64-encoded again before being sent to CM, just as in
					// the Java dance.
					base64EncodedSecurityBlob = encodeSecurityBlob(camSecBlobCryptoHandle.substring(0, index));
					LoggerAdapter.debug(this, "Security blob from native dance: " + base64EncodedSecurityBlob);
					// The handle is passed back on the next round so the native negotiation
					// continues the same context.
					tmpCryptoHandleId = camSecBlobCryptoHandle.substring(index + 2);
					moduleStorageCM.getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName),
							AdminDatabaseService.DATASOURCE_FIELDS_LIST, base64EncodedSecurityBlob);
					done = true;
                } else {
                    LoggerAdapter.debug(this, "Generate Credential (native) Unexpected exception occurred while parsing camSecBlobCryptoHandle");
                    throw new MoserException(MoserError.MSR_WSB_CAM_NEGOTIATION_FAILURE);
                }
            } catch (CamException e) {
                if (CAM_AUTH_NEGOTIATE.equals(e.getErrorCode())) {
                    base64EncodedSecurityBlob = extractSecurityBlob(e);
                } else {
                    throw new MoserException(MoserError.MSR_WSB_CAM_NEGOTIATION_FAILURE, e);
                }
            } catch (MoserException ex) {
                LoggerAdapter.error(this, "Unexpected exception: " + ex.toString());
                // The key is compared by reference, so only that exact constant is rethrown
                // unwrapped.
                if (ex.getMessageKey() == MoserError.MSR_WSB_BRIDGE_INIT_ERROR) {
                    // Bridge initialisation errors are rethrown unchanged.
                    throw ex;
                }
				throw new MoserException(MoserError.MSR_WSB_CAM_NEGOTIATION_FAILURE, ex);
            } catch (Exception ex) {
                LoggerAdapter.error(this, "Unexpected exception: " + ex.toString());
                throw new MoserException(MoserError.MSR_WSB_CAM_NEGOTIATION_FAILURE, ex);
            }
        }

        LoggerAdapter.debug(this, "Finished native crypto dance...");

		return tmpCryptoHandleId;

    }
    private static String encodeSecurityBlob(String securityBlob) {

        // ISO-8859-1 turns each char back into the one byte it came from, so a binary token
        // from JCAMImpersonator is sent unchanged.
        return base64.encode(0, securityBlob.getBytes(StandardCharsets.ISO_8859_1));
    }

    public String getCryptoHandle(Locale productLocale, String currentCryptoHandle) throws Exception {
        // Reads the blob from the field, so the caller must store the latest blob before each
        // round.
        return CAMImpersonate.camImpUsrNegotiate(productLocale, base64EncodedSecurityBlob, currentCryptoHandle);
    }

    public String getSecurityBlob(String inSecurityBlob) {
        createJCAMHelper();
        return jCamHelper.camImpUsrNegotiate(inSecurityBlob);
    }

    /**
     * The impersonator is created lazily once and reused by both the negotiation and credential
     * calls.
     */
    private void createJCAMHelper() {
        if (jCamHelper  == null) {
            try {
                jCamHelper = new JCAMImpersonator();
            } catch (LoginException | CAMCryptoException e) {
                throw new MoserException(e);
            }
        }
    }

    public JCAMImpersonator.DelegatedCredential getDelegatedCredential() throws Exception {
        createJCAMHelper();
        return jCamHelper.getDelegatedCredential();
    }
}
