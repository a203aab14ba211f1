package com.ibm.norbevia.bux.utils.xml.dom;

import org.w3c.dom.Node;

/**
 * Generic DOM Node traverse callback
 */
public interface TraverseCallback
{
    /**
     * 
     * Traverse state. It is a callback result code to control the traverse routing.
     */
    public enum TraverseState
    {
        /** Continue normal behaviors, dive into children when possible */
        continueNormal,
        /** Skip children of the current node */
        continueNextSibling,
        /** Stop here */
        stop;
    }

    /**
     * Callback when visiting a node
     * 
     * @param node
     *            the node currently in visit
     * @return control the result telling the traverse routine to continue normally, or skip the children of the
     *         currently visiting node. If this returns TraverseState.stop, terminate the visit iterations.
     */
    TraverseState handle(Node node);
}
