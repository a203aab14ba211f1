package com.ibm.norbevia.camaaa.internal.bridge;

import com.norbevia.CAM.AAAException;
import com.norbevia.CAM.AAA_AznRequest_t;
import com.norbevia.CAM.AAA_Interface;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * The content manager's part for the bridge, and no more: it is handed an AAA_Interface, keeps each
 * object's owner and the policy blob that the bridge made for it, and asks the bridge whether a
 * passport may use an object. An object without a policy is asked about with no blob.
 */
public class ExampleContentManager implements AutoCloseable {

    private final AAA_Interface aaa;

    private final Map<String, byte[]> policies = new HashMap<String, byte[]>();

    private final Map<String, String> owners = new HashMap<String, String>();

    public ExampleContentManager(AAA_Interface aaa) throws AAAException {
        this.aaa = aaa;
        // Initialize's result goes through Failed, and the constructor throws on failure. So no
        // manager exists whose interface is not initialized.
        if (aaa.Failed(aaa.Initialize("<initialize/>", null, null))) {
            throw new AAAException("The AAA interface did not initialize");
        }
    }

    /** Logs on with an authenticate document and returns the passport ID of the answer. */
    public String logon(String authenticateDocument) throws AAAException, DocumentException {
        return DocumentHelper.parseText(aaa.Authenticate(authenticateDocument))
                .valueOf("//*[local-name()='CAMPassport']/*[local-name()='id']");
    }

    public void addObject(String object, String ownerCamId) {
        owners.put(object, ownerCamId);
    }

    public void setPolicy(String object, String policyDescription) throws AAAException {
        byte[] old = policies.get(object);
        // The first policy of an object is created. Later ones update the blob already held, and
        // the returned blob replaces it in the map.
        policies.put(object, old == null ? aaa.CreatePolicy(policyDescription, null)
                : aaa.UpdatePolicy(old, policyDescription, null));
    }

    public void deletePolicy(String object) {
        // The blob is removed before DeletePolicy is called. An object without a policy is
        // skipped, and the bridge is not asked.
        byte[] blob = policies.remove(object);
        if (blob != null) {
            aaa.DeletePolicy(blob, null);
        }
    }

    public boolean mayAccess(String passportId, String object, String permission) throws AAAException {
        // Only a result of zero grants access. An unknown object is checked with a null blob and a
        // null owner.
        return aaa.CheckAccess(passportId, policies.get(object), owners.get(object), permission, null) == 0;
    }

    public boolean[] mayAccess(String passportId, String permission, String... objects) throws AAAException {
        AAA_AznRequest_t[] requests = new AAA_AznRequest_t[objects.length];
        for (int i = 0; i < objects.length; i++) {
            requests[i] = new AAA_AznRequest_t();
            requests[i].PolicyBlob = policies.get(objects[i]);
            requests[i].sPermission = permission;
            requests[i].sObjectOwnerCAMID = owners.get(objects[i]);
        }
        // BulkCheckAccess fills nAccess in each request. The answers come back in the order of the
        // objects given.
        aaa.BulkCheckAccess(passportId, requests, null);
        boolean[] answers = new boolean[objects.length];
        for (int i = 0; i < objects.length; i++) {
            answers[i] = requests[i].nAccess == 0;
        }
        return answers;
    }

    @Override
    public void close() {
        // After close the interface is terminated, so the manager must not be used again.
        aaa.Terminate("<terminate/>", null);
    }
}
