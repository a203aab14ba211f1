/*
 * Lists the persistence units by base name; findByName returns the constant whose name equals the
 * argument, or null when none matches.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

public enum PersistenceUnit {

  HUMANTASK_SERVICE("humanTaskService"), ANNOTATIONS("annotations");

  private String name;

  private PersistenceUnit(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public static PersistenceUnit findByName(String aName) {
    PersistenceUnit ret_value = null;
    for (PersistenceUnit p : PersistenceUnit.values()) {
      if (p.getName().equals(aName)) {
        ret_value = p;
      }
    }
    return ret_value;
  }
}
