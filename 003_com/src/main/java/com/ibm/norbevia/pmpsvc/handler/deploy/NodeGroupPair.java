/*
 * Holds a node name and a group name as one key, with equality and hashing over both strings, and
 * projects sets of such pairs onto their distinct groups or nodes, as HierarchySecurity does when
 * collecting groups from changed pairs.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import java.util.HashSet;
import java.util.Set;

/**
 * define a class to hold node and group pair
 * 
 */
public class NodeGroupPair
{
    // node
    //
    private String node;

    // group
    //
    private String group;

    public NodeGroupPair(String nodeParam, String groupParam)
    {
        node = nodeParam;
        group = groupParam;
    }

    public String getNode()
    {
        return node;
    }

    public String getGroup()
    {
        return group;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Assumes a NodeGroupPair argument; any other type throws ClassCastException.
        NodeGroupPair aNodeGroupPair = (NodeGroupPair)obj;

        if (this.getNode().equals(aNodeGroupPair.getNode()) && this.getGroup().equals(aNodeGroupPair.getGroup()))
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Adding the two hashes makes (a, b) and (b, a) collide, which equals still tells apart; a
        // null node or group throws NullPointerException here.
        return this.node.hashCode() + this.group.hashCode();
    }

    @Override
    public String toString()
    {
        return "(" + node + ", " + group + ")";
    }

    public static Set<String> getAllGroups(Set<NodeGroupPair> nodeGroupPairSet)
    {
        // Collecting into a set collapses duplicates, so pairs (n1, g) and (n2, g) yield the
        // single group g.
        Set<String> groupSet = new HashSet<String>();

        for (NodeGroupPair pair : nodeGroupPairSet)
        {
            groupSet.add(pair.getGroup());
        }

        return groupSet;
    }

    public static Set<String> getAllNodes(Set<NodeGroupPair> nodeGroupPairSet)
    {
        Set<String> nodeSet = new HashSet<String>();

        for (NodeGroupPair pair : nodeGroupPairSet)
        {
            nodeSet.add(pair.getNode());
        }

        return nodeSet;
    }
}
