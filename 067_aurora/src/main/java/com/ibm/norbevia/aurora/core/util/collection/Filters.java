/*
 * Builds IFilter predicates and combines them with boolean logic. filterList and filterLists run a
 * filter over lists through FilteringIterable and collect the passing elements, in source order,
 * into new ArrayLists.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class Filters {

  /**
   * The class argument is not read; it only fixes E, so allTrue(String.class) is an
   * IFilter<String> that passes everything.
   */
  public static <E> IFilter<E> allTrue(Class<E> classNode) {

    return new IFilter<E>() {
      public boolean passes(E theObj) {
        return true;
      }
    };
  }

  public static <E> IFilter<E> allFalse(Class<E> classNode) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        return false;
      }
    };
  }

  /**
   * Short-circuits, so right is not called when left fails. The or filter below likewise skips
   * right when left passes.
   */
  public static <E> IFilter<E> and(final IFilter<E> left, final IFilter<E> right) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        return left.passes(theObj) && right.passes(theObj);
      }
    };
  }

  public static <E> IFilter<E> or(final IFilter<E> left, final IFilter<E> right) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        return left.passes(theObj) || right.passes(theObj);
      }
    };
  }

  public static <E> IFilter<E> not(final IFilter<E> filter) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        return !filter.passes(theObj);
      }
    };
  }

  /**
   * With no filters given, anyOf passes nothing, while allOf and noneOf pass everything. Each
   * stops at the first filter that decides the result.
   */
  public static <E> IFilter<E> anyOf(final IFilter<E>... thieFilters) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        for(IFilter<E> f : thieFilters) {
          if(f.passes(theObj)) {
            return true;
          }
        }
        return false;
      }
    };
  }
  
  public static <E> IFilter<E> allOf(final IFilter<E>... thieFilters) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        for(IFilter<E> f : thieFilters) {
          if(!f.passes(theObj)) {
            return false;
          }
        }
        return true;
      }
    };
  }
  
  public static <E> IFilter<E> noneOf(final IFilter<E>... thieFilters) {
    return new IFilter<E>() {
      public boolean passes(E theObj) {
        for(IFilter<E> f : thieFilters) {
          if(f.passes(theObj)) {
            return false;
          }
        }
        return true;
      }
    };
  }
  
  /**
   * Null matches only null, so equalTo(null) passes only null elements, and equals is never called
   * on a null receiver.
   */
  public static <E> IFilter<E> equalTo(final E theObject) {
    return new IFilter<E>() {
      public boolean passes(E theElement) {
        if (null == theElement) {
          if (null == theObject) {
            return true;
          }
          else {
            return false;
          }
        }
        else if (null == theObject) {
          return false;
        }
        return theElement.equals(theObject);
      }
    };
  }
  
  /**
   * Membership follows the given set's contains, so equality rules are the set's own.
   */
  public static <E> IFilter<E> inSet(final Set<E> theSet) {
    return new IFilter<E>() {
      public boolean passes(E theElement) {
        return theSet.contains(theElement);
      }
    };
  }
  
  /**
   * Concatenates the passing elements of each list in the collection's iteration order. For lists
   * [1,2] and [3,4] with an even-number filter, the result is [2,4].
   */
  public static <T> List<T> filterLists(Collection<List<T>> theNodes, IFilter<T> theFilter) {
    List<T> aResult = new ArrayList<T>();
    for(List<T> aNodeList : theNodes) {
      for(T aNode : new FilteringIterable<T>(aNodeList, theFilter)) {
        aResult.add(aNode);
      }
    }
    return aResult;
  }
  
  public static <T> List<T> filterList(List<T> theNodes, IFilter<T> theFilter) {
    List<T> aResult = new ArrayList<T>();
    for(T aNode : new FilteringIterable<T>(theNodes, theFilter)) {
      aResult.add(aNode);
    }
    return aResult;
  }
  
}
