/*
 * Collects, once at construction, a handle for every type in the tree that has a condition, in
 * depth-first order with each parent before its children. Each handle keeps its parent chain,
 * including ancestors that have no condition. provide returns the first handle whose condition
 * holds for the metadata, so a matching parent is chosen over its children. With no root type or
 * no match it returns null.
 */
package com.ibm.norbevia.cm.ecm.meta;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectType;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies the repository object types that correspond to a given data descriptor.
 */
class ObjectTypeHandleProvider {

  private final List<ObjectTypeHandle> conditionedTypes = new ArrayList<ObjectTypeHandle>();

  ObjectTypeHandleProvider(IRepositoryObjectType rootObjectType) {
    prepareBuilder(rootObjectType);
  }

  private void prepareBuilder(IRepositoryObjectType objectType) {
    if (objectType != null) {
      populateConditionedTypeList(null, objectType);
    }
  }

  private void populateConditionedTypeList(ObjectTypeHandle parentHandler, IRepositoryObjectType objectType) {
    ObjectTypeHandle handler = new ObjectTypeHandle(parentHandler, objectType);
    if (handler.hasCondition()) {
      conditionedTypes.add(handler);
    }
    for (IRepositoryObjectType childType : objectType.getChildObjectTypes()) {
      populateConditionedTypeList(handler, childType);
    }
  }

  ObjectTypeHandle provide(IDataDescriptor metadata) {
    for (ObjectTypeHandle element : conditionedTypes) {
      if (element.evalueCondition(metadata)) {
        return element;
      }
    }
    
    return null;
  }
}
