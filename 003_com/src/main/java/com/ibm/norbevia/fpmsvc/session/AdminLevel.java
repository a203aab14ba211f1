package com.ibm.norbevia.fpmsvc.session;

import java.util.List;

/**
 * Levels are matched by name throughout, and only FULL, DATA_OR_SECURITY, DATA and SECURITY are
 * granted.
 */
public enum AdminLevel
{
  FULL, DATA_OR_SECURITY, SECURITY, DATA, NONE;

  private static final String GROUP_SECURITY_ADMIN = "SecurityAdmin";
  private static final String GROUP_DATA_ADMIN = "DataAdmin";
  private static final String GROUP_ADMIN = "ADMIN";

  /**
   * This overloads equals rather than overriding Object.equals. The match is exact and
   * case-sensitive, for example "FULL" but not "full".
   */
  public final boolean equals(String level)
  {
    return this.name().equals(level);
  }

  /**
   * The group checks run in priority order. ADMIN wins over everything, and both DataAdmin and
   * SecurityAdmin give DATA_OR_SECURITY. An empty list gives NONE, and a null list throws.
   */
  public static AdminLevel calculateLevel(List<String> userAdminGroups)
  {
    if (userAdminGroups.contains(GROUP_ADMIN))
    {
      return AdminLevel.FULL;
    }
    else if (userAdminGroups.contains(GROUP_DATA_ADMIN) && userAdminGroups.contains(GROUP_SECURITY_ADMIN))
    {
      return AdminLevel.DATA_OR_SECURITY;
    }
    else if (userAdminGroups.contains(GROUP_DATA_ADMIN))
    {
      return AdminLevel.DATA;
    }
    else if (userAdminGroups.contains(GROUP_SECURITY_ADMIN))
    {
      return AdminLevel.SECURITY;
    }
    else
    {
      return AdminLevel.NONE;
    }
  }

  /**
   * This merges one more group list into an existing level and never lowers it. For example,
   * current DATA with [SecurityAdmin] gives DATA_OR_SECURITY, and current SECURITY with [] stays
   * SECURITY.
   */
  public static AdminLevel calculateHighestLevel(AdminLevel current, List<String> userAdminGroups)
  {
    // if the current level is FULL then it will stay like that
    if (AdminLevel.FULL.name().equals(current.name()))
    {
      return current;
    }
    // check if the user belongs to ADMIN
    if (userAdminGroups.contains(GROUP_ADMIN))
    {
      return AdminLevel.FULL;
    }
    // if the current level is DATA_OR_SECURITY
    // then the new level cannot be higher so keep what we have
    if (AdminLevel.DATA_OR_SECURITY.name().equals(current.name()))
    {
      return current;
    }
    if (userAdminGroups.contains(GROUP_SECURITY_ADMIN) && userAdminGroups.contains(GROUP_DATA_ADMIN))
    {
      // the ADMIN group has been checked earlier, so DATA_OR_SECURITY
      // is the highest level reachable here
      return AdminLevel.DATA_OR_SECURITY;
    }
    if (AdminLevel.DATA.name().equals(current.name()) && userAdminGroups.contains(GROUP_SECURITY_ADMIN))
    {
      return AdminLevel.DATA_OR_SECURITY;
    }
    if (AdminLevel.SECURITY.name().equals(current.name()) && userAdminGroups.contains(GROUP_DATA_ADMIN))
    {
      return AdminLevel.DATA_OR_SECURITY;
    }
    // A DATA or SECURITY level without the complementary group is kept, and a single group of the
    // same kind adds nothing.
    if (AdminLevel.DATA.name().equals(current.name()) || AdminLevel.SECURITY.name().equals(current.name()))
    {
      return current;
    }
    if (userAdminGroups.contains(GROUP_SECURITY_ADMIN))
    {
      return AdminLevel.SECURITY;
    }
    if (userAdminGroups.contains(GROUP_DATA_ADMIN))
    {
      return AdminLevel.DATA;
    }
    return AdminLevel.NONE;
  }

  /**
   * This is an access check, not symmetric equality. Examples: DATA.equals(DATA_OR_SECURITY) is
   * true, DATA_OR_SECURITY.equals(DATA) is true, FULL.equals(DATA) is false, and
   * DATA.equals(SECURITY) is false.
   */
  public final boolean equals(AdminLevel other)
  {
    if (this.name().equals(other.name()))
    {
      return true;
    }
    if (other.name().equals(AdminLevel.FULL.name()))
    {
      // if the received admin level is FULL then this checks succeeds always
      return true;
    }
    if (this.name().equals(AdminLevel.FULL.name()))
    {
      // if the current admin level is FULL then do not pass the other admin level
      return false;
    }
    if (this.name().equals(AdminLevel.DATA_OR_SECURITY.name()))
    {
      // in case of DATA OR SECURITY return true if the received admin level is either SECURITY or DATA or DATA_OR_SECURITY
      return other.name().equals(AdminLevel.SECURITY.name()) || other.name().equals(AdminLevel.DATA.name()) || other.name().equals(AdminLevel.DATA_OR_SECURITY.name());
    }
    if (this.name().equals(AdminLevel.DATA.name()))
    {
      // in case of DATA return true if the received admin level is either DATA or DATA_OR_SECURITY
      return other.name().equals(AdminLevel.DATA.name()) || other.name().equals(AdminLevel.DATA_OR_SECURITY.name());
    }
    if (this.name().equals(AdminLevel.SECURITY.name()))
    {
      // in case of SECURITY return true if the received admin level is either SECURITY or DATA_OR_SECURITY
      return other.name().equals(AdminLevel.SECURITY.name()) || other.name().equals(AdminLevel.DATA_OR_SECURITY.name());
    }

    // Only NONE reaches this line, so a NONE requirement accepts any level.
    return true;
  };

}
