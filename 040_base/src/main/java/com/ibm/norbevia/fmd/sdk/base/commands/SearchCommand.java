/*
 * Looks up a model object by a path string: the URL's ID segment selects a registered BaseObject,
 * whose session resolves the required "path" property through findById.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command to search the model using a given query path.
 */
public class SearchCommand extends ActionCommand {

    @Override
    protected Object action(String url, JSONObject modelObj, JSONObject dataOut) {
        BaseObject modelObject = (BaseObject)getObjectFromPath(url, BaseObject.class, dataOut);
        if (modelObject == null) {
            return null;
        }
        FMMDSession session = modelObject.getSession();
        if (session == null) {
            // Returns Boolean.FALSE, not null, when the object has no session, and records no
            // error.
            return false;
        }
        
        //Get path
        String sPath =  getStringProperty("path", modelObj, dataOut);
        if (sPath == null) {
            return null;
        }
        
        return session.findById(sPath);
    }

}
