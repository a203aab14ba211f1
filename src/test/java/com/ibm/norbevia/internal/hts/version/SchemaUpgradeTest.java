/*
 * Tests that the two upgrade handlers create and validate their schemas in one in-memory database,
 * and that a failing version update returns false and logs the persistence error. The first test
 * runs the task service handler, then the annotation handler, then the task service handler again.
 * It then checks over JDBC that tables of both units exist and that the version table holds one
 * row. The second test builds an EntityManagerFactory from a recursive dynamic proxy and captures
 * log4j output through an appender on the root logger.
 */
package com.ibm.norbevia.internal.hts.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.schema.AnnotationVersion;
import com.ibm.norbevia.internal.annotations.service.version.ANSUpgradeHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/** The upgrade handlers create the schemas of both persistence units in the embedded Derby of humanTaskService.properties; a failed version update is logged. */
public class SchemaUpgradeTest {

    @Test
    public void upgradeHandlersCreateTheSchemas() throws Exception {
        // Each handler's result is read from its static validation flag right after that handler
        // initializes.
        new HTSUpgradeHandler().initialize();
        assertTrue(HTSUpgradeHandler.isDBSchemaValidationSuccessful());
        new ANSUpgradeHandler().initialize();
        assertTrue(ANSUpgradeHandler.isDBSchemaValidationSuccessful());
        // a second start finds the schema in place and keeps its version
        new HTSUpgradeHandler().initialize();
        // Tables of both persistence units are looked up in the same memory:hts database. The
        // names are upper case because unquoted identifiers are stored that way.
        try (Connection c = DriverManager.getConnection("jdbc:derby:memory:hts");
             Statement s = c.createStatement()) {
            for (String table : new String[] { "HTS_TASK", "HTS_HUMANROLE", "HTS_DEADLINE", "ANN_ANNOTATION", "ANN_CONTEXT" }) {
                try (ResultSet rs = c.getMetaData().getTables(null, null, table, null)) {
                    assertTrue(rs.next(), table);
                }
            }
            try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM HTS_VERSION")) {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        }
    }

    @Test
    public void aFailedVersionUpdateIsLogged() {
        List<String> logged = new ArrayList<String>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            // Collects only the rendered message text, so the appender needs no layout.
            @Override protected void append(LoggingEvent event) { logged.add(event.getRenderedMessage()); }
            @Override public void close() {}
            @Override public boolean requiresLayout() { return false; }
        };
        // a database whose version query fails
        InvocationHandler database = new InvocationHandler() {
            // One handler serves every proxy. createQuery throws, methods returning boolean give
            // false, methods returning an interface get a new proxy built on this same handler,
            // and anything else gives null. Entity managers and similar objects obtained from the
            // factory are therefore proxies too, and the first query fails with the message
            // checked below.
            @Override public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("createQuery"))
                    throw new PersistenceException("no version table");
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type.isInterface()
                        ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, this) : null;
            }
        };
        EntityManagerFactory factory = (EntityManagerFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { EntityManagerFactory.class }, database);
        // Attached only for the duration of the call and removed in finally, so log output from
        // other tests does not land in this list.
        Logger.getRootLogger().addAppender(appender);
        try {
            // The failure is expected as a false return value, not as a thrown exception.
            assertFalse(new AnnotationVersion(factory, new DAOFactory()).updateDBVersion(2));
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        // Some logged message must contain the PersistenceException text. Null messages are
        // skipped, and the whole list is shown on failure.
        assertTrue(logged.stream().anyMatch(m -> m != null && m.contains("no version table")), logged.toString());
    }
}
