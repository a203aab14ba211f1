/*
 * A UI object holding three separate BaseClass arrays, general, security and distribution members,
 * each with its own getter and setter.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface UiClassWithMembers extends UiClass  {
   BaseClass[] getMembers();
   BaseClass[] getSecurityMembers();
   BaseClass[] getDistributionMembers();
   void setMembers(BaseClass[] theMembers);
   void setSecurityMembers(BaseClass[] secMembers);
   void setDistributionMembers(BaseClass[] distMembers);
}
