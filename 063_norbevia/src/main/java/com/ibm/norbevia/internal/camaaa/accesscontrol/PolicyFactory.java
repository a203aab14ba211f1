/*
 * Factory abstraction whose single method supplies Policy instances to callers.
 */
package com.ibm.norbevia.internal.camaaa.accesscontrol;

public interface PolicyFactory
{
  Policy createPolicy();
}
