package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.List;

/**
 * Used when the user needs to select a namespace from a list to authenticate
 * against.
 *
 *
 */
public class NamespaceSelectionException extends UserRecoverableException
{
    private static final String CAM_NAMESPACE = "CAMNamespace";

    /** Generated serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an instance of the <code>NamespaceSelectionException</code>
     * class.
     *
     * @param actor Actor for this exception
     * @param namespaces A list of the Namespace objects to include in error.
     * @param requestContext The context for fetching the names.
     */
    public NamespaceSelectionException(
    		String actor,
            List<Namespace> namespaces,
            RequestContext requestContext)
    {
        // No message text, only a caption; the select list is the whole prompt.
        super(actor,
              new Message("AAA_CAP_SELECT_NS"), /* Caption */
              null /* Message */);

        SingleSelectDisplayObject selectNamespace =
        	new SingleSelectDisplayObject(new Message("AAA_CAP_NAMESPACE"), CAM_NAMESPACE);

        // Iterate through all of the entries and add them
        boolean isDefault = true;
        for (Namespace namespace : namespaces) {
        	String namespaceID = namespace.getSearchPath().getNamespaceID();
        	String defaultName = namespace.getDefaultName(requestContext);
            selectNamespace.addOption(new SelectOption(namespaceID, defaultName, isDefault));
            isDefault = false;
        }

        addDisplayObject(selectNamespace);

        // Marks the resubmitted form as a logonAs request so the chosen namespace is used for
        // logon.
        HiddenDisplayObject actionDisplayObject = new HiddenDisplayObject("h_CAM_action", "logonAs");
        addDisplayObject(actionDisplayObject);
    }
}
