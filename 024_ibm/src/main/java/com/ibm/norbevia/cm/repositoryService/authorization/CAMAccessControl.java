/*
 * Decides access by evaluating an XML policy document held as bytes. On each isAccessGranted call
 * it reads the request envelope header from the message context and asks the AccessControlModule
 * for the caller's identity and for a Policy. It then parses the stored bytes into that policy and
 * lets the policy answer for the requested access type. Burst checks are inherited from
 * BaseAccessControl. Module errors and parse errors are both logged and rethrown as
 * RepositoryException, each with its own message id.
 */
package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlModule;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Implementation of an AccessControl that specifically 
 * uses policies to determine access.
 * 
 *
 */
public class CAMAccessControl extends BaseAccessControl {

	/**
	 * Raw policy XML, parsed again on every isAccessGranted call, so no parsed form is kept
	 * between calls.
	 */
	private final byte[] policies;
	private final AccessControlModule acm;
	
	private static Log log = LogFactory.getLog(BaseAccessControl.class);
	
	/**
	 * Creates a new CAMAccessControl.
	 */
	CAMAccessControl(AccessControlModule acm, 
			         AccessControlHelper acmHelper, 
			         MessageContextHelper contextHelper, 
			         IdentityProvider identityProvider, 
			         byte[] policies) {
		super(acmHelper, contextHelper, identityProvider);
		this.acm = acm;
		this.policies = policies;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.authorization.AccessControl#isAccessGranted(java.lang.String, java.lang.String, com.norbevia.pogo.pdk.MessageContext)
	 */
	public boolean isAccessGranted(String passportID, String accessRequired, MessageContext context) throws RepositoryException {
		try {
			Element header = contextHelper.getRequestEnvelopeHeader(context);
			Identity id = acm.getIdentity(header);
			Policy policy = acm.getPolicy();
			// The policy must be initialized from the document before it is asked about access.
			initializePolicy(policy, policies);
			return policy.isAccessGranted(id, accessRequired);
		} catch (AccessControlException e) {
			throw logAndWrapException(RepositoryServiceErrors.REPS_REP.repositorySecurityError, e);
		} catch (DocumentException e) {
			log.debug("Invalid policy: " + policies);
			throw logAndWrapException(RepositoryServiceErrors.REPS_REP.repositoryPolicyError, e);
		} 
	}

	/**
	 * Returns the wrapped exception instead of throwing it, so each catch block can write throw
	 * and visibly end there.
	 */
	private RepositoryException logAndWrapException(Resource.Id id, Exception e) {
		log.error(e.getMessage(), e);
		Message msg = new Message(id);
		return new RepositoryException(msg, e);
	}

	private void initializePolicy(Policy policy, byte[] policies) throws DocumentException, AccessControlException {
		SAXReader reader = new SAXReader();
		// Resolve external entities and DTDs to nothing so the policies cannot pull in outside content.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Malformed XML raises DocumentException, which isAccessGranted reports as the policy
		// error.
		Document policiesDoc = reader.read(new ByteArrayInputStream(policies));
		
		// The policy is built from the root element. An AccessControlException raised here is
		// reported as the security error.
		policy.init(policiesDoc.getRootElement());
	}
}
