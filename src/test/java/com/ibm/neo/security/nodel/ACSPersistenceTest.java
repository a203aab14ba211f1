/*
 * Saves accounts and groups through the in-memory persistence gateway and reads them back by name.
 * It checks that a WA account keeps its subtype and field, that a second account with a taken name
 * is refused, and that a group's creation date survives.
 */
package com.ibm.neo.security.nodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.nodel.wa.WAACSPersistence;
import com.ibm.neo.security.nodel.wa.WAAccount;

import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ACSPersistenceTest {

    /**
     * Terminating after each test lets the next one initialize persistence again.
     */
    @AfterEach
    void terminate() {
        PersistenceService.terminate();
    }

    /** Accounts are unique by name, and a WA account reads back as its own type through the codec libraries. */
    @Test
    void accountsKeepTheirTypeAndUniqueName() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(config);

        // The collection is typed for Account, but the object saved into it is the WAAccount
        // subtype.
        NobjectCollection<Account> accounts = WAACSPersistence.getWaAccountsCollection();
        WAAccount wa = new WAAccount();
        wa.setName("acme");
        wa.setWaAccountId("wa-1");
        accounts.save(wa);

        Account found = accounts.findOne(new QueryBuilder().equalTo(Account.KEY_NAME, "acme").toDocument());
        // The query returns an Account reference; the instanceof check shows the subtype was
        // rebuilt, along with its wa id.
        assertTrue(found instanceof WAAccount);
        assertEquals("wa-1", ((WAAccount) found).getWaAccountId());

        Account twin = new Account();
        twin.setName("acme");
        // twin is a plain Account, not a WAAccount, yet shares the name acme, so the save throws.
        assertThrows(PersistenceException.class, () -> accounts.save(twin));
    }

    @Test
    void aSavedGroupKeepsItsCreationDate() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(config);

        NobjectCollection<Group> groups = ACSPersistence.getGroupsCollection();
        Group group = new Group();
        group.setName("analysts");
        // Date(1000) is one second past the epoch; equality after the round trip needs the
        // milliseconds kept.
        group.setCreationDate(new Date(1000));
        groups.save(group);
        assertEquals(new Date(1000), groups.findOne(new QueryBuilder().equalTo(Group.KEY_NAME, "analysts").toDocument()).getCreationDate());
    }
}
