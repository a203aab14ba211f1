/*
 * Extends CMProperties with the identity accounts of a session and an administrator check.
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BaseClass;

public abstract interface Session extends CMProperties
{
  public abstract BaseClass[] getIdentity();

  public abstract boolean isAdministrator();
}
