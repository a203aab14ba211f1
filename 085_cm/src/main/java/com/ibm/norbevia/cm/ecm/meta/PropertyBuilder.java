/*
 * Builds CMISProperty objects from configured object-type properties and the values their handlers
 * read from the metadata. TYPE_MAP decides which repository property types are supported and which
 * Java class each value must have. A value of the right class is copied into a property whose name
 * and definition id are both the configured property name. Values of cmis:name pass through a
 * per-character replacement built from the configured character mappings.
 */
package com.ibm.norbevia.cm.ecm.meta;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyType;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constructs the CMIS item's properties.
 */
class PropertyBuilder {

  private final static char DEFAULT_CHAR_REPLACEMENT = ' ';
  
  private final static Map<RepositoryPropertyType, TypeMapping> TYPE_MAP;

  static {
    TYPE_MAP = new HashMap<RepositoryPropertyType, TypeMapping>(RepositoryPropertyType.values().length);

    TYPE_MAP.put(RepositoryPropertyType.STRING, new TypeMapping(CMISPropertyType.STRING, String.class));
    TYPE_MAP.put(RepositoryPropertyType.DATETIME, new TypeMapping(CMISPropertyType.DATETIME, Calendar.class));
    TYPE_MAP.put(RepositoryPropertyType.BOOLEAN, new TypeMapping(CMISPropertyType.BOOLEAN, Boolean.class));
    TYPE_MAP.put(RepositoryPropertyType.INTEGER, new TypeMapping(CMISPropertyType.INTEGER, Integer.class));

    // A STRINGLIST value must be a List and becomes a multi-valued CMIS string property. Types
    // with no entry here, such as ASSOCIATED, produce no property.
    TYPE_MAP.put(RepositoryPropertyType.STRINGLIST, new TypeMapping(CMISPropertyType.STRING, List.class));
  }

  private final CMISPropertyProvider cmisPropProvider;
  private final Map<Character, Character> nameCharReplacementMap;

  PropertyBuilder(CMISPropertyProvider cmisPropProvider, Map<String, String> replacementMap) {
    this.cmisPropProvider = cmisPropProvider;
    // Without mappings the map is empty and names are left unchanged.
    if (replacementMap != null) {
      this.nameCharReplacementMap = getCharacterReplacementMap(replacementMap);
    } else {
      this.nameCharReplacementMap = Collections.emptyMap();
    }
  }

  CMISProperty createProperty(IRepositoryObjectProperty typeProp, IDataDescriptor data) {
    RepositoryPropertyType propertyType = typeProp.getPropertyType();
    CMISProperty cmisProp = null;

    TypeMapping mapping = TYPE_MAP.get(propertyType);
    if (mapping != null) {
      IPropertyValueHandler valueHandler = typeProp.getPropertyValueHandler();
      Object value = valueHandler.getValue(data);
      // A null value yields a null property, which CMISArchiveItem.addProperty drops. A value of
      // the wrong class fails with IllegalStateException instead.
      if(value != null){
	      if (!mapping.getClazz().isInstance(value)) {
	        throw new IllegalStateException("invalid " + propertyType + " object");
	      }
	      String propertyName = typeProp.getPropertyName();
	      cmisProp = createProperty(propertyName, propertyName, mapping.getCmisType());
	      
	      addPropValue(cmisProp, value);
      }
    }
    return cmisProp;
  }

  private void addPropValue(CMISProperty cmisProp, Object value) {
    Object propValue;
    // Each collection element becomes a separate value, without character replacement, even for
    // cmis:name.
    if (value instanceof Collection<?>) {
      Collection<?> values = (Collection<?>)value;
      for (Object item : values) {
        cmisProp.addValue(item);
      }
    } else {
      propValue = value;
      // The definition id equals the configured property name, so this applies when a property is
      // configured as cmis:name.
      if ("cmis:name".equals(cmisProp.getDefinitonID())) {
        propValue = replaceInvalidCharaters( (String) value);
      }
      cmisProp.addValue(propValue);
    }
  }

  /**
   * Replaces each char found as a key, e.g. with '/' mapped to '_' the name "a/b" becomes "a_b".
   * When nothing matches, the same String instance is returned.
   */
  String replaceInvalidCharaters(String value) {
    char[] valueCharArray = value.toCharArray();
    String newValue;
    int changeCount = 0;
    for (int idx = 0; idx < valueCharArray.length; ++idx) {
      char currentChar = valueCharArray[idx];
      if (nameCharReplacementMap.containsKey(currentChar)) {
        Character replacementChar = nameCharReplacementMap.get(currentChar);
        valueCharArray[idx] = replacementChar;
        ++changeCount;
      }
    }
    if (changeCount > 0) {
      newValue = new String(valueCharArray);
    } else {
      newValue = value;
    }
    return newValue;
  }

  CMISProperty createProperty(String name, String definition, CMISPropertyType type) {
    return cmisPropProvider.createProperty(name, definition, type);
  }

  private static class TypeMapping {

    private final CMISPropertyType cmisType;
    private final Class<?> clazz;

    TypeMapping(CMISPropertyType cmisType, Class<?> clazz) {
      this.cmisType = cmisType;
      this.clazz = clazz;
    }

    CMISPropertyType getCmisType() {
      return cmisType;
    }

    Class<?> getClazz() {
      return clazz;
    }
  }

  /**
   * Only the first char of each key and value counts. Empty keys are skipped, and a null or empty
   * value maps to a space, e.g. {"/": "", ":": "-x"} gives '/' to ' ' and ':' to '-'. Keys sharing
   * a first char overwrite each other in entry order.
   */
  static Map<Character, Character> getCharacterReplacementMap(Map<String, String> replacementMap) {
    Map<Character, Character> characterReplacementMap = new HashMap<Character, Character>(replacementMap.size());
    for (Map.Entry<String, String> entry : replacementMap.entrySet()) {
      if (entry.getKey().length() > 0) {
        Character value = DEFAULT_CHAR_REPLACEMENT;
        if (entry.getValue() != null && entry.getValue().length() > 0) {
          value = entry.getValue().charAt(0);
        }
        characterReplacementMap.put(entry.getKey().charAt(0), value);
      }
    }
    return characterReplacementMap;
  }
}
