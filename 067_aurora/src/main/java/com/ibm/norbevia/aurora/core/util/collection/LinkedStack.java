package com.ibm.norbevia.aurora.core.util.collection;

import java.util.NoSuchElementException;

/**
 * A last-in first-out stack of linked nodes.
 */
public class LinkedStack<E> {

  private static final class Node<E> {
    final E mElement;
    final Node<E> mNext;

    Node(E element, Node<E> next) {
      mElement = element;
      mNext = next;
    }
  }

  private Node<E> mTop;

  public void push(E element) {
    // The new node points at the old top, so push and pop take constant time and nodes are never
    // changed.
    mTop = new Node<E>(element, mTop);
  }

  /**
   * Throws NoSuchElementException when the stack is empty.
   */
  public E pop() {
    if (null == mTop) {
      throw new NoSuchElementException();
    }
    E element = mTop.mElement;
    mTop = mTop.mNext;
    return element;
  }

  /**
   * Returns null when the stack is empty.
   */
  public E peek() {
    // A pushed null and an empty stack both give null here; only pop tells them apart.
    return (null == mTop) ? null : mTop.mElement;
  }
}
