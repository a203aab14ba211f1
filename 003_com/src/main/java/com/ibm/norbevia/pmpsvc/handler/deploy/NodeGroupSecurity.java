/*
 * Holds the security settings of one (node, group) pair: a right plus a review depth and a view
 * depth. An instance is built from a NodeSecurity bean, from a NodeSecurityInformation, or from
 * one tab-separated text line, and can be written back out as a NodeSecurityInformation or as a
 * text line in that same format. merge folds a second entry for the same pair into this one,
 * keeping the higher right and the larger of each depth.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningUserRight;

/**
 * define a class to hold node, group [(node, group) pair] and security info for the pair:
 * such as, right, reviewDepth and viewDepth
 */
public class NodeGroupSecurity
{
    private String node;
    private String group;
    private PlanningUserRight right;
    private int reviewDepth;
    private int viewDepth;

    /**
     * Leaves node, group and right null and both depths zero until set some other way.
     */
    public NodeGroupSecurity()
    {
        // default constructor
    }

    public NodeGroupSecurity(String nodeParam, String groupParam, PlanningUserRight rightParam, int reviewDepthParam, int viewDepthParam)
    {
        node = nodeParam;
        group = groupParam;
        right = rightParam;
        reviewDepth = reviewDepthParam;
        viewDepth = viewDepthParam;
    }

    /**
     * Constructor 
     * @param nodeSecurity
     */
    public NodeGroupSecurity(NodeSecurity nodeSecurity)
    {
        node = nodeSecurity.getNode();
        group = nodeSecurity.getUser();
        // The bean's right arrives as a string, so it goes through convertPlanningUserRight, which
        // also accepts REJECT and stores it as REVIEW.
        right = convertPlanningUserRight(nodeSecurity.getRight());
        reviewDepth = nodeSecurity.getReviewDepth();
        viewDepth = nodeSecurity.getViewDepth();
    }

    /**
     * constructor
     * @param nodeSecurityInformation
     */
    public NodeGroupSecurity(NodeSecurityInformation nodeSecurityInformation)
    {
        node = nodeSecurityInformation.getNodeId();
        group = nodeSecurityInformation.getUserId();
        right = PlanningUserRight.fromRights(nodeSecurityInformation.getUserRights());
        reviewDepth = nodeSecurityInformation.getReviewDepth();
        viewDepth = nodeSecurityInformation.getViewDepth();
    }

    /**
     * constructor
     * @param securityInfoLine
     * @exception IllegalArgumentException if security line does not meet format criteria.
     */
    public NodeGroupSecurity(String securityInfoLine)
    {
        // The line must have exactly five tab-separated fields: node, group, right, view depth,
        // review depth. For example "N1\tG1\tVIEW\t2\t1" gives node N1, group G1, right VIEW,
        // viewDepth 2 and reviewDepth 1.
        String[] tokens = securityInfoLine.split("\t");
        if (tokens.length != 5)
        {
            throw new IllegalArgumentException("Security line does not have five tokens: " + securityInfoLine);
        }

        node = tokens[0];
        group = tokens[1];
        right = convertPlanningUserRight(tokens[2]);

        try
        {
            // View depth is the fourth field and review depth the fifth, which is the reverse of
            // the parameter order of the five-argument constructor; constructSecurityInfoLine
            // writes them in this same order.
            viewDepth = Integer.parseInt(tokens[3]);
        }
        catch (NumberFormatException e)
        {
            // Wrapping the parse error means any badly formed line surfaces as an
            // IllegalArgumentException, matching the token-count check above.
            throw new IllegalArgumentException(e);
        }

        try
        {
            reviewDepth = Integer.parseInt(tokens[4]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A new pair is built on each call; merge compares these pairs to confirm both entries belong
     * to the same node and group.
     */
    public NodeGroupPair getNodeGroupPair()
    {
        return new NodeGroupPair(node, group);
    }

    public String getNode()
    {
        return node;
    }

    public String getGroup()
    {
        return group;
    }

    /**
     * Returns the enum constant's name, so callers can compare it with strings such as "VIEW".
     */
    public String getRight()
    {
        return right.name();
    }
    
    public PlanningUserRight getPlanningUserRight()
    {
        return right;
    }
    
    public int getReviewDepth()
    {
        return reviewDepth;
    }

    public int getViewDepth()
    {
        return viewDepth;
    }

    /**
     * merge given node group security information into current object
     * update current object with most powerful security information
     * the caller of this method should guarantee the node and group are the same.
     * @param aNodeGroupSecurity
     */
    public void merge(NodeGroupSecurity aNodeGroupSecurity)
    {
        if (! this.getNodeGroupPair().equals(aNodeGroupSecurity.getNodeGroupPair()))
        {
            throw new IllegalArgumentException("Node and group are not the same: " +
                         "My pair=" + this.getNodeGroupPair() + "|" + "Another pair=" + aNodeGroupSecurity.getNodeGroupPair());
        }

        // The right with the higher ordinal in PlanningUserRight wins, and on a tie the current
        // right is kept.
        if (this.right.ordinal() < aNodeGroupSecurity.right.ordinal())
        {
            this.right = aNodeGroupSecurity.right;
        }

        // Each depth takes the larger value on its own, separately from which right won: review
        // depths 1 and 3 give 3, and view depths 2 and 0 give 2.
        this.reviewDepth = (this.reviewDepth >= aNodeGroupSecurity.reviewDepth) ? this.reviewDepth : aNodeGroupSecurity.reviewDepth;
        this.viewDepth = (this.viewDepth >= aNodeGroupSecurity.viewDepth) ? this.viewDepth : aNodeGroupSecurity.viewDepth;
    }

    public boolean equals(Object o)
    {
        // An argument of any other type throws instead of returning false.
        if ( ! (o instanceof NodeGroupSecurity))
        {
            throw new IllegalArgumentException("Wrong type: " + o.getClass().getName());
        }

        NodeGroupSecurity other = (NodeGroupSecurity)o;
        return  this.node.equals(other.node) &&
                this.group.equals(other.group) &&
                this.right.equals(other.right) &&
                this.reviewDepth == other.reviewDepth &&
                this.viewDepth == other.viewDepth;
    }

    public String toString()
    {
        return "node=" + this.node + "|" +
               "group=" + this.group + "|" +
               "right=" + this.right.name() + "|" +
               "reviewDepth=" + this.reviewDepth + "|" +
               "viewDepth=" + this.viewDepth;
    }

    @Override
    public int hashCode()
    {
        // Only node, group and right feed the hash, so entries differing only in depths share a
        // hash code, and objects that are equal always do.
        return this.node.hashCode() + this.group.hashCode() + this.right.name().hashCode();
    }

    /**
     * convert string right to PlanningUserRight
     * @param rightStr
     * @return PlanningUserRight
     */
    private PlanningUserRight convertPlanningUserRight(String rightStr)
    {
        PlanningUserRight planningUserRight;
        try
        {
            // Enum.valueOf throws IllegalArgumentException for an unknown name; it is caught here
            // so that REJECT can be mapped below.
            planningUserRight = PlanningUserRight.valueOf(rightStr);
        }
        catch (IllegalArgumentException e)
        {
            planningUserRight = null;
        }

        // a right of REJECT is read as REVIEW
        if (planningUserRight == null)
        {
            if (!rightStr.equals("REJECT"))
            {
                throw new IllegalArgumentException("Wrong right: " + rightStr);
            }
            else
            {
                planningUserRight = PlanningUserRight.REVIEW;
            }
        }
        return planningUserRight;
     }

    /**
     * construct NodeSecurityInformation from this object
     * @return NodeSecurityInformation
     */
    public NodeSecurityInformation constructNodeSecurityInformation()
    {
        // toRights converts the enum into the rights form that NodeSecurityInformation expects.
        NodeSecurityInformation nodeSecurityInformation = new NodeSecurityInformation(
                                getNode(),
                                getGroup(),
                                getPlanningUserRight().toRights(),
                                getReviewDepth(),
                                getViewDepth());

        return nodeSecurityInformation;
    }

    /**
     * construct security info line for this object, This can be used for write security entries into file
     * @return String
     */
    public String constructSecurityInfoLine()
    {
        String nodeId = getNode();
        String userId = getGroup();
        String userRight = getRight();
        int viewDepth = getViewDepth();
        int reviewDepth = getReviewDepth();

        // Fields go in the order the String constructor reads them, and the trailing newline lets
        // each line be appended straight to a security file.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(nodeId);
        stringBuffer.append("\t");

        stringBuffer.append(userId);
        stringBuffer.append("\t");

        stringBuffer.append(userRight);
        stringBuffer.append("\t");

        stringBuffer.append((viewDepth+""));
        stringBuffer.append("\t");

        stringBuffer.append((reviewDepth+""));
        stringBuffer.append("\n");

        return stringBuffer.toString();
    }

    /**
     * construct a security line with only the group filled in, for the incremental security file
     * @param group
     * @return String
     */
    public static  String constructSecurityInfoLineWithGroupOnly(String group)
    {
       // All four other fields are left empty. For group G the result is "\tG\t\t\t\n": the group
       // is the second field, and the tabs and final newline keep the five-field layout.
       return "\t" + group + "\t\t\t" + "\n";
    }
}
