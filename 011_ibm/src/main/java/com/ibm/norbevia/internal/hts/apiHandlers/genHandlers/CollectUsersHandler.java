package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.LPGUserKey;
import com.ibm.norbevia.internal.hts.util.cam.UserCollector;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This handler collects the users of the human roles and people assignments
 * that are about to be resolved and caches them against the current thread,
 * so that users already cached for the thread are not stored again.
 */
public class CollectUsersHandler extends APIHandler implements IAPIHandler {
    /**
     * Only one of these arrays is set, depending on the constructor used; the other stays null.
     */
    private TGenericHumanRole[] roles;
    private TPeopleAssignments[] pas;

    /**
     * Constructor which takes the human roles whose users are collected.
     * 
     * @param roles
     */
    public CollectUsersHandler(TGenericHumanRole[] roles) {
    	this.roles = roles;
    }
    
    public CollectUsersHandler(TPeopleAssignments[] pas) {
    	this.pas = pas;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl(IAbstractContext context)
            throws HumanTaskServiceException {
    	
    	UserCollector collector = new UserCollector();
    
    	collector.collectUsers(roles);
    	// Both arrays are passed even though one of them is null for any given instance.
    	collector.collectUsers(pas);  //Collect the users from the TPeopleAssignments
    	
        cacheUsers(collector.getUsers(), context);
        handleNextRequest(context);
    }

    /*
     * Stores the users that are not yet cached for the current thread.
     */
    private void cacheUsers(Set<HTSTaskUser> users, IAbstractContext context) throws HumanTaskServiceException { 

        Map<String, Object> threadProps = null;
        // A copy is taken so that removing cached users leaves the collector's set untouched.
        List<HTSTaskUser> newUsers = new ArrayList<HTSTaskUser>(users);
        
        // Without thread properties nothing is stored and the request simply continues.
        if (AbstractContext.getThreadProperties() != null) {
            
            if ((threadProps = AbstractContext.getThreadProperties()) != null) {
                
                // The cache map is shared by all handlers on the same thread under the key
                // "CACHED_USERS".
                Map<LPGUserKey, HTSTaskUser> cachedUsers = (Map<LPGUserKey, HTSTaskUser>) threadProps.get("CACHED_USERS");
                
                if (cachedUsers == null) {
                    // The map is created lazily and stored, so later handlers on this thread see
                    // the same instance.
                    cachedUsers = new HashMap<LPGUserKey, HTSTaskUser>();
                    threadProps.put("CACHED_USERS", cachedUsers);
                }
                
                for( HTSTaskUser taskUser: users) {
                    // Matching is by LPG user key, so a user already cached under that key is not
                    // stored again.
                    if (cachedUsers.containsKey(taskUser.getLPGUserKey())) {
                        newUsers.remove(taskUser);
                    }
                }
                
                // The store runs under RetryHandler and also receives the cache map, so newly
                // stored users can be added to it.
                new RetryHandler(new UserStoreHandler(newUsers, cachedUsers)).handleRequest(context);
            }
        }
    }

}
