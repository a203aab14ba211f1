/*
 * A member-holding UI object whose object class is "distributionList".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface DistributionList extends UiClassWithMembers {
   static final String OBJECT_CLASS_VALUE = "distributionList";
}
