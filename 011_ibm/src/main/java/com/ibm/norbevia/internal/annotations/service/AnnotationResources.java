/*
 * Mutable holder that carries the annotation service's factories, entity manager factory, client
 * and configuration, so a single object can be passed around instead of each dependency. Every
 * getter returns exactly what the matching setter stored, with no defaults or checks. Each field
 * is therefore null until it is set, and callers must populate the holder before use.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.ibm.norbevia.internal.annotations.convert.deserialize.DeserializerFactory;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerFactory;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.persist.PersistorFactory;
import com.ibm.norbevia.internal.annotations.query.QueryFactory;

import javax.persistence.EntityManagerFactory;

/**
 * Holds the shared factories and configuration used by the annotation service.
 */
public  class AnnotationResources {
  
  /**
   * No field has an initializer. A later setter call replaces the value for every caller that
   * holds this same object.
   */
  private SerializerFactory serializerFactory;
  private DeserializerFactory deserializerFactory;
  private CommandFactory commandFactory;
  private EntityManagerFactory entityManagerFactory;
  private IClient clientFactory;
  private QueryFactory queryFactory;
  private CRNProperties configuration;
  private PersistorFactory persistorFactory;
  /**
   * The field has the same name as its type; in an expression the simple name resolves to the
   * field, which is how the accessors below read and assign it without "this".
   */
  private DAOFactory DAOFactory;
  
  public SerializerFactory getSerializerFactory() {
    return serializerFactory;
  }
  public void setSerializerFactory(SerializerFactory serializerFactory) {
    this.serializerFactory = serializerFactory;
  }
  public DeserializerFactory getDeserializerFactory() {
    return deserializerFactory;
  }
  public void setDeserializerFactory(DeserializerFactory deserializerFactory) {
    this.deserializerFactory = deserializerFactory;
  }
  public CommandFactory getCommandFactory() {
    return commandFactory;
  }
  public void setCommandFactory(CommandFactory commandFactory) {
    this.commandFactory = commandFactory;
  }
  public EntityManagerFactory getEntityManagerFactory() {
    return entityManagerFactory;
  }
  public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
    this.entityManagerFactory = entityManagerFactory;
  }
  public QueryFactory getQueryFactory() {
    return queryFactory;
  }
  public void setQueryFactory(QueryFactory queryFactory) {
    this.queryFactory = queryFactory;
  }
  public CRNProperties getConfiguration() {
    return configuration;
  }
  public void setConfiguration(CRNProperties configuration) {
    this.configuration = configuration;
  }
  public IClient getClientFactory() {
    return clientFactory;
  }
  public void setClientFactory(IClient clientFactory) {
    this.clientFactory = clientFactory;
  }
  public PersistorFactory getPersistorFactory() {
    return persistorFactory;
  }
  public void setPersistorFactory(PersistorFactory persistorFactory) {
    this.persistorFactory = persistorFactory;
  }
  public DAOFactory getDAOFactory() {
    return DAOFactory;
  }
  public void setDAOFactory(DAOFactory factory) {
    // The unqualified DAOFactory here is the field, because a variable name takes precedence over
    // a type name wherever both could apply.
    DAOFactory = factory;
  }

}
