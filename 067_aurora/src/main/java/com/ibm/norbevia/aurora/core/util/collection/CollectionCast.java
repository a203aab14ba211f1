/*
 * Reinterprets the element type of collections, lists, sets, iterators and list iterators without
 * looking at any element. Each overload returns the same object it was given. Because generics are
 * erased, a wrong element type is not reported here; it shows up later as a ClassCastException
 * where an element is read as T.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class CollectionCast {

  /**
   * No instances are made; only the static overloads are used.
   */
  private CollectionCast() {

  }

  @SuppressWarnings("unchecked")
  public static <T> Collection<T> uncheckedCast(Collection<?> theCollection) {
    return (Collection<T>)theCollection;
  }

  /**
   * The element type argument is not read. It only lets the caller fix T, so uncheckedCast(raw,
   * String.class) yields a Collection<String>.
   */
  @SuppressWarnings("unchecked")
  public static <T> Collection<T> uncheckedCast(Collection<?> theCollection, Class<T> theElementType) {
    return (Collection<T>)theCollection;
  }


  @SuppressWarnings("unchecked")
  public static <T> List<T> uncheckedCast(List<?> theList) {
    return (List<T>)theList;
  }

  @SuppressWarnings("unchecked")
  public static <T> List<T> uncheckedCast(List<?> theList, Class<T> theElementType) {
    return (List<T>)theList;
  }


  @SuppressWarnings("unchecked")
  public static <T> Set<T> uncheckedCast(Set<?> theSet) {
    return (Set<T>)theSet;
  }

  @SuppressWarnings("unchecked")
  public static <T> Set<T> uncheckedCast(Set<?> theSet, Class<T> theElementType) {
    return (Set<T>)theSet;
  }


  @SuppressWarnings("unchecked")
  public static <T> Iterator<T> uncheckedCast(Iterator<?> theIterator) {
    return (Iterator<T>)theIterator;
  }

  @SuppressWarnings("unchecked")
  public static <T> Iterator<T> uncheckedCast(Iterator<?> theIterator, Class<T> theElementType) {
    return (Iterator<T>)theIterator;
  }


  @SuppressWarnings("unchecked")
  public static <T> ListIterator<T> uncheckedCast(ListIterator<?> theIterator) {
    return (ListIterator<T>)theIterator;
  }

  @SuppressWarnings("unchecked")
  public static <T> ListIterator<T> uncheckedCast(ListIterator<?> theIterator, Class<T> theElementType) {
    return (ListIterator<T>)theIterator;
  }

}
