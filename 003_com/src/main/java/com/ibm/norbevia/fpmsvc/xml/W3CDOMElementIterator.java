package com.ibm.norbevia.fpmsvc.xml;

import com.norbevia.ccl4j.exceptions.CCLRuntimeException;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks only the element children of one node and skips text, comment and other node types. The
 * child list and its length are taken once, in the constructor.
 */
public class W3CDOMElementIterator implements Iterator<Node> {

  private NodeList _vNodes = null;
  private int _nIdxCurrent = -1;
  private int _nNodesLength = -1;

  public W3CDOMElementIterator(Node ndParent) {
    _vNodes = ndParent.getChildNodes();
    _nNodesLength = _vNodes.getLength();
  }

  /**
   * Resets the position so that iteration can start over.
   */
  public void beforeFirst() {
    _nIdxCurrent = -1;
  }

  /**
   * Looks ahead without moving the position, so repeated calls give the same answer.
   */
  @Override
  public boolean hasNext() {
    boolean bRet = false;
    int nIdx = findNextElement();
    if (nIdx > -1) {
      bRet = true;
    }

    return bRet;
  }

  /**
   * Moves to the next element child, or throws once there are none left.
   */
  @Override
  public Node next() {
    _nIdxCurrent = findNextElement();
    if (_nIdxCurrent == -1) {
      throw new CCLRuntimeException("iterating when there is no 'next'");
    }

    Node nd = _vNodes.item(_nIdxCurrent);
    return nd;
  }

  /**
   * Advance the iterator and return the next element
   *
   * @return the next element of the iterator cast as an org.w3c.dom.Element
   */
  public Element nextElement() {
    // Cast to Element; this always holds because findNextElement returns only element nodes.
    Element elemRet = (org.w3c.dom.Element)this.next();
    return elemRet;
  }

  @Override
  public void remove() {
    throw new CCLRuntimeException("remove method not supported");
  }

  /**
   * Get the first child element that matches the tag name passed in. Do not traverse descendents.
   *
   * @param strChild String containing the tag name to locate
   * @return Element for child if found, null otherwise
   */
  public Element getChildElement(String strChild) {

    // Tag names are compared without regard to case, and the iteration position is not changed.
    for (int i = 0; i < _nNodesLength; i++) {
      Node nd = _vNodes.item(i);
      if (nd != null
          && nd.getNodeType() == Node.ELEMENT_NODE
          && nd.getNodeName().compareToIgnoreCase(strChild) == 0) {
        return (org.w3c.dom.Element)nd;
      }
    }

    return null;
  }

  // Index of the next element node after the current position, or -1 when there is none;
  // the loop ends when item() returns null past the last child.
  private int findNextElement() {
    int nRet = -1;
    Node nd = null;
    int nIdx = _nIdxCurrent;
    while (_nIdxCurrent < _nNodesLength) {
      nIdx++;
      nd = _vNodes.item(nIdx);

      if (nd == null) {
        break;
      } else if (nd.getNodeType() == Node.ELEMENT_NODE) {
        break;
      }
    }

    if (nd != null) {
      nRet = nIdx;
    }

    return nRet;

  }
}
