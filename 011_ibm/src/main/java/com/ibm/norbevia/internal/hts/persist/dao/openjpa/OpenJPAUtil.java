/*
 * Holds process-wide OpenJPA configuration and one cached EntityManagerFactory per persistence
 * unit. Each instance also keeps one EntityManager with at most one transaction for the
 * ITransactionHandler contract. initialise must run first: it fills the shared map from openjpa.*
 * server properties and resolves connection properties, and it may add a DataSource, a schema and
 * an Oracle dictionary setting. Factories are created lazily from that map and kept until destroy
 * closes them and clears the initialized flag.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.norbevia.jsmcommon.jdbc.props.DatabaseType;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.jdbc.props.ServerPropsFactory;
import com.norbevia.jsmcommon.util.Filter;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.jdbc.HTSCMProperties;
import com.ibm.norbevia.internal.hts.properties.HTSProperties;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.sql.DataSource;

import org.apache.openjpa.jdbc.conf.JDBCConfigurationImpl;
import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;

public final class OpenJPAUtil implements ITransactionHandler {

  /**
   * Unit used by the instance method getEntityManagerFactory, whatever unit the instance was built
   * with.
   */
  private static PersistenceUnit DEFAULT = PersistenceUnit.HUMANTASK_SERVICE;
  private static final String JPA_CONNECTION_FACTORY = "openjpa.ConnectionFactory";
  private static final String JPA_DB_DICT_PROPS = "openjpa.jdbc.DBDictionary";
  private static final String JPA_ORACLE_BATCHING_VALUE = "batchLimit=0";
  private static final String JPA_PERSISTENCE_XML = "openjpa.persistence.xml";
  private static final String DB_TYPE = "test.dbType";

  /**
   * Live map passed to every factory creation and to createConfig; changes made through
   * getConfigProperties affect factories created later, not cached ones.
   */
  private static final Map<String, Object> configMap = new HashMap<String, Object>();
  /**
   * One factory per unit, kept until destroy.
   */
  private static final Map<PersistenceUnit, EntityManagerFactory> emfs = new HashMap<PersistenceUnit, EntityManagerFactory>();

  private static JDBCConnectionProperties props;

  /**
   * Set before the setup work, so if initialise throws, later calls return at once without
   * retrying.
   */
  private static boolean initialized = false;

  private PersistenceUnit persistenceUnit;

  private EntityManager m_session;
  /**
   * Non-null only while this handler has begun a transaction that was not yet committed or rolled
   * back.
   */
  private EntityTransaction m_transaction;

  public static Map<String, Object> getConfigProperties() {
    return configMap;
  }

  public static synchronized void initialise() {
    if (initialized) {
      return;
    }
    initialized = true;
    try {
      HTSProperties usProps = HTSServerProperties.getInstance();

      // Copies only entries whose key starts with "openjpa." and whose value is non-null and
      // non-empty, so an entry like openjpa.Log="" is skipped.
      configMap.putAll(usProps.getProperties(new Filter() {

        public boolean accept(Object object) {
          Map.Entry entry = (Map.Entry) object;
          return entry != null && entry.getKey().toString().startsWith("openjpa.") && entry.getValue() != null && !entry.getValue().toString().equals("");
        }
      }));

      String testDbType = usProps.getProperty(DB_TYPE);
      // Without test.dbType, the existing "HTS" connection properties are used; a failure there is
      // swallowed and leaves props null.
      if (testDbType == null) {
        try {
          props = JDBCConnectionProperties.instance("HTS");
        } catch (Throwable ex) {
        }
      } else {
        props = new ServerPropsFactory().getProperties(new HTSCMProperties(usProps), testDbType);
        JDBCConnectionProperties.setInstance(props, "HTS");
      }

      if (usProps.getProperty(JPA_CONNECTION_FACTORY) != null) {
        // Run schema configurator for pre-configured datasource
        Class<?> connClass = Class.forName(usProps.getProperty(JPA_CONNECTION_FACTORY));
        DataSource ds = (DataSource) connClass.newInstance();
        // The filter above copied this key as a class-name string; the instantiated DataSource
        // replaces it.
        configMap.put(JPA_CONNECTION_FACTORY, ds);
        String schema = null;
        // An explicit schema wins; otherwise the plugin fills configMap from a live connection,
        // which is closed even if configure throws.
        if ((schema = usProps.getProperty("openjpa.jdbc.Schema")) != null && !schema.equals("")) {
          configMap.put("openjpa.jdbc.Schema", schema);
        } else {
          SchemaConfigurationPlugin plugin = new SchemaConfigurationPlugin();
          Connection connection = ds.getConnection();
          try {
            plugin.configure(configMap, connection);
          } finally {
            connection.close();
          }
        }
      }
      if (DatabaseType.ORACLE.toString().equals(testDbType) || (props != null && props.getDBType().equals(DatabaseType.ORACLE))) {
        configMap.put(JPA_DB_DICT_PROPS, JPA_ORACLE_BATCHING_VALUE);
      }
    } catch (Throwable ex) {
      // Wrapped as an Error, so callers catching Exception do not see setup failures.
      throw new ExceptionInInitializerError(ex);
    }
  }

  /**
   * Without props, valueOf throws when test.dbType is missing or is not a DatabaseType constant
   * name.
   */
  public static DatabaseType getDBType() {
    if (props == null) {
      HTSProperties usProps = HTSServerProperties.getInstance();
      String dbType = usProps.getProperty(DB_TYPE);
      return DatabaseType.valueOf(dbType);
    } else {
      return props.getDBType();
    }
  }

  /**
   * Builds a fresh, uncached configuration from configMap, with the dictionary's character column
   * size set to 50.
   */
  public static JDBCConfigurationImpl createConfig() throws HumanTaskServiceException {
    HTSServerProperties.getInstance();

    JDBCConfigurationImpl conf = new JDBCConfigurationImpl();
    conf.fromProperties(configMap);

    conf.getDBDictionaryInstance().characterColumnSize = 50;
    return conf;
  }

  public synchronized EntityManagerFactory getEntityManagerFactory() {
    return getNamedEntityManagerFactory(DEFAULT);
  }

  /**
   * Static and synchronized, so concurrent callers cannot create two factories for one unit; the
   * persistence.xml location comes from configMap and is null when unset.
   */
  public synchronized static EntityManagerFactory getNamedEntityManagerFactory(PersistenceUnit persistenceUnit) {
    EntityManagerFactory ret_value = null;
    Object o;

    if (emfs.containsKey(persistenceUnit)) {
      o = emfs.get(persistenceUnit);
    } else {
      String persistenceUnitName = getPersistenceUnitName(persistenceUnit);
      o = OpenJPAPersistence.createEntityManagerFactory(persistenceUnitName, (String) configMap.get(JPA_PERSISTENCE_XML), configMap);
      emfs.put(persistenceUnit, (EntityManagerFactory) o);
    }

    return (EntityManagerFactory) o;
  }

  /**
   * HUMANTASK_SERVICE on MSSQL gives "humanTaskServiceMSSQL"; on types other than MSSQL, SYBASE
   * and INFORMIX the base name is returned unchanged.
   */
  public static String getPersistenceUnitName(PersistenceUnit persistenceUnit) {
    String persistenceUnitName = persistenceUnit.getName();
    if (getDBType().equals(DatabaseType.MSSQL)) {
      persistenceUnitName += "MSSQL";
    } else if (getDBType().equals(DatabaseType.SYBASE)) {
      persistenceUnitName += "SYBASE";
    } else if (getDBType().equals(DatabaseType.INFORMIX)) {
      persistenceUnitName += "INFORMIX";
    }
    return persistenceUnitName;
  }

  public OpenJPAUtil() {
  }

  /**
   * Throws IllegalArgumentException before initialise or after destroy.
   */
  public OpenJPAUtil(PersistenceUnit pu) {
    if (!initialized) {
      throw new IllegalArgumentException("jpa not initialized");
    }
    persistenceUnit = pu;
  }

  /**
   * Replaces a missing or closed EntityManager with a new one from the unit's cached factory.
   */
  public EntityManager getEntityManager() {
    if (m_session == null || !m_session.isOpen()) {
      m_session = getNamedEntityManagerFactory(persistenceUnit).createEntityManager();
    }
    return m_session;
  }

  /**
   * The previous EntityManager is replaced without being closed.
   */
  public void setEntityManager(EntityManager em) {
    m_session = em;
  }

  /**
   * An active transaction is committed first; if that commit throws, the close is skipped.
   */
  public void closeEntityManager() {
    if (m_transaction != null && m_transaction.isActive()) {
      commitTransaction();
    }
    if (m_session != null && m_session.isOpen()) {
      m_session.close();
    }
  }

  /**
   * One transaction per handler: a second begin before commit or rollback throws RuntimeException.
   */
  public void beginTransaction() {
    if (getEntityManager() != null && m_transaction == null) {
      m_transaction = getEntityManager().getTransaction();
      m_transaction.begin();
    } else {
      throw new RuntimeException("new transaction started when transaction is already open");
    }
  }

  /**
   * Acts on the JDBC connection under the EntityManager; an SQLException is logged, not thrown.
   */
  public void setTransactionIsolation(int isolation) {
    OpenJPAEntityManager kem = OpenJPAPersistence.cast(getEntityManager());

    try {
      ((Connection) kem.getConnection()).setTransactionIsolation(isolation);
    } catch (SQLException e) {
      Utils.logException(e);
    }

  }

  /**
   * Returns -1 when the level cannot be read.
   */
  public int getTransactionIsolation() {
    OpenJPAEntityManager kem = OpenJPAPersistence.cast(getEntityManager());
    int level = -1;
    try {
      level = ((Connection) kem.getConnection()).getTransactionIsolation();
    } catch (SQLException e) {
      Utils.logException(e);
    }
    return level;
  }

  public boolean inTransaction() {
    return (m_transaction != null && m_transaction.isActive());
  }

  /**
   * The field is cleared only after a successful commit.
   */
  public void commitTransaction() {
    if (m_transaction != null && m_transaction.isActive()) {
      m_transaction.commit();
      m_transaction = null;
    } else {
      throw new RuntimeException("commit transaction called when no transaction active");
    }
  }

  /**
   * Clears the field even when no transaction is active, so a later begin always works.
   */
  public void rollbackTransaction() {
    if (m_transaction != null && m_transaction.isActive()) {
      m_transaction.rollback();
    }
    m_transaction = null;
  }

  public void closeSession() {
    closeEntityManager();
  }

  public void openSession() {
    getEntityManager();
  }

  /**
   * Closes every cached factory and resets the flag so initialise runs again; configMap and props
   * keep their contents.
   */
  public static void destroy() {
    for (EntityManagerFactory emf : emfs.values()) {
      if (emf != null) {
        emf.close();
      }
    }
    emfs.clear();
    initialized = false;
  }

}
