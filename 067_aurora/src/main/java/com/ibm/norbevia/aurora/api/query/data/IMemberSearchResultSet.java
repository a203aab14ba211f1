package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IMember;

/**
 * Tree of members found by a search, organized by depth.
 */
public interface IMemberSearchResultSet extends IResultset
{
  /**
   * Provide the member paths of the matching member.
   * 
   * @return will contain an IResultMember with its matching flag set to false
   *         and its children loaded based on the search specification.
   */
  public IResultMember getStartMember();

  /**
   * One entry per depth, each with its count and whether it was truncated.
   */
  public IDepthMemberInfo[] getDepthMemberInfo();

  public int getMemberCount();

  /**
   * @return the collection of actual members of this result.
   */
  public Iterable<IResultMember> getMembers(int thedepth);

  /**
   * Node of the search tree. Check limitedChildResult before trusting getChildren as complete.
   */
  public interface IResultMember
  {
    /**
     * @return the key member of this instance.
     */
    public IMember getMember();

    /**
     * @return a value indicating whether this instance is part of the matching
     *         result.
     */
    public boolean isSelected();

    /**
     * @return the number of children below this instance. This
     *         number may be greater than getChildren().count()
     */
    public int getChildCount();

    /**
     * @return true indicates children are truncated.
     */
    public boolean limitedChildResult();

    /**
     * @return the child instances below this instance.
     */
    public Iterable<IResultMember> getChildren();

  }

  public interface IDepthMemberInfo
  {
    public int getDepth();

    public int getMemberCount();

    public boolean limitedResult();
  }

}
