package com.ibm.norbevia.aurora.core.util;

import java.util.HashSet;
import java.util.Set;

/**
 * UniqueNameSet is a helper class for managing unique names and avoiding
 * collisions when representing information systems entities as MUN strings.
 */
public final class UniqueNameSet {
  private final Set<String> mUniqueNames = new HashSet<String>();

  public boolean contains(String clause) {
    return mUniqueNames.contains(clause);
  }

  /**
   * Inserts name, if necessary, after having modified it to be unique among
   * existing names. 
   * @return the uniquified name actually inserted
   */
  public String insert(String name) {
    // Duplicates get a space and a counter that starts at 2: inserting "x" three times yields "x",
    // "x 2", "x 3". A generated suffix that collides with an existing name keeps counting up.
    String insertedName = name; 
    int i = 2;
    while (mUniqueNames.add(insertedName) == false) {
      insertedName = name + " " + i++;
    }
    return insertedName;
  }

  public void clear() {
    mUniqueNames.clear();
  }
}
