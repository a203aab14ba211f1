package com.ibm.norbevia.cm.ecm.meta;

import com.norbevia.cm.repository.plugin.configuration.IConfigurationCondition;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectType;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;

/**
 * Links a repository object type to the handle of its parent type, so a matched type can be walked
 * back to the root of the configured type tree. The condition checks delegate to the type.
 */
class ObjectTypeHandle {

  private final ObjectTypeHandle parentHandle;
  private final IRepositoryObjectType type;

  ObjectTypeHandle(ObjectTypeHandle parentHandle, IRepositoryObjectType type) {
    this.parentHandle = parentHandle;
    this.type = type;
  }

  ObjectTypeHandle getParent() {
    return parentHandle;
  }

  IRepositoryObjectType getType() {
    return type;
  }

  boolean hasParent() {
    return parentHandle != null;
  }

  String getName() {
    return type.getName();
  }

  boolean evalueCondition(IDataDescriptor metadata) {
    IConfigurationCondition condition = type.getCondition();
    // A type without a condition object never matches.
    return condition != null && condition.evaluate(metadata);
  }

  boolean hasCondition() {
    return type.hasCondition();
  }
}
