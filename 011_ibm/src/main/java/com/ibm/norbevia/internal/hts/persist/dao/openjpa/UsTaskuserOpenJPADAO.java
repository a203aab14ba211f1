/*
 * Looks up HTSTaskUser rows either by one token and logical people group, or by a collection of
 * users. The collection form narrows the database query to the users' tokens, then keeps in memory
 * only the rows whose token and group both match one of the given users.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Query;

public class UsTaskuserOpenJPADAO extends
        AbstractOpenJPADAO<HTSTaskUser, String> implements
        TaskuserDAO {

    @Override
    public List<HTSTaskUser> findByUser(String userToken, String logicalPeopleGroup) {
        Query query = getEntityManager().createQuery("select a from HTSTaskUser a where a.userToken = :userToken and a.logicalPeopleGroup = :logicalPeopleGroup");
        query.setParameter("userToken", userToken);
        query.setParameter("logicalPeopleGroup", logicalPeopleGroup);
        return query.getResultList();
    }

    /**
     * Collects the tokens that are not null and not made of only spaces, skipping null users; a
     * null collection gives an empty list.
     */
    private List<String> getUserTokens(Collection<HTSTaskUser> users)
    {
    	List<String> userTokens = new ArrayList<String>();

        if (users != null) {
            for (HTSTaskUser htsTaskUser : users) {
                //when matching the user we only do so on the user token, though making a query with only userToken in
                //the in clause may cause a problem because each user token is not unique.
                if (htsTaskUser != null && htsTaskUser.getUserToken() != null
                        && !htsTaskUser.getUserToken().trim().equals("")) {
                    userTokens.add(htsTaskUser.getUserToken());
                }
            }
        }
        return userTokens;
    }

    @Override
    public List<HTSTaskUser> findByUser(Collection<HTSTaskUser> users) {

        // The database filter uses tokens only; the group is checked in memory below.
        Query query = getEntityManager().createQuery("select a from HTSTaskUser a where a.userToken in (:userToken)");
        query.setParameter("userToken", getUserTokens(users));
        List<HTSTaskUser> queryResult = query.getResultList();
        List<HTSTaskUser> resultList = new ArrayList<HTSTaskUser>();
        String userToken = "";
        String lpg = "";
        // users must not be null here: getUserTokens accepts null, but this loop does not.
        for (HTSTaskUser htsTaskUser : users) {
            if (htsTaskUser != null) {
                userToken = htsTaskUser.getUserToken();
                lpg = htsTaskUser.getLogicalPeopleGroup();
                // Users with a blank token or group add nothing to the result.
                if (userToken != null && !userToken.trim().equals("") && lpg != null && !lpg.trim().equals("")) {
                    for (HTSTaskUser taskUser : queryResult) {
                        // A user (u1, g1) keeps the row (u1, g1) but not (u1, g2); a user listed
                        // twice adds its matching rows twice.
                        if (taskUser != null && userToken.equals(taskUser.getUserToken()) && lpg.equals(taskUser.getLogicalPeopleGroup())) {
                            resultList.add(taskUser);
                        }
                    }
                }
            }
        }
        return resultList;
    }
    
}
