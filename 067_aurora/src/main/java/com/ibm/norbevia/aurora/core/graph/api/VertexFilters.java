/*
 * Builds IFilter<IVertex> predicates that select vertices by id, label, property value or
 * adjacency to a given vertex. Each factory returns an anonymous filter holding its arguments. The
 * neighbour filters scan the candidate's neighbour iterable on every call, so their cost grows
 * with the candidate's degree.
 */
package com.ibm.norbevia.aurora.core.graph.api;

import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Framework class with static filter element factory methods for filters on vertex types.
 * Filters can be composed together using the boolean operators in the {@code Filters}
 * class.
 */
public final class VertexFilters extends Filters {

  public static IFilter<IVertex> allTrue() {
    return Filters.allTrue(IVertex.class);
  }

  public static IFilter<IVertex> allFalse() {
    return Filters.allFalse(IVertex.class);
  }

  public static IFilter<IVertex> hasId(final int vertexId) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        return v.getId() == vertexId; 
      }
    };
  }
  
  /**
   * A null or empty label list passes every vertex. Unlike ArcFilters.hasLabel, a null argument
   * matches an unlabelled vertex: with labels ("a", null), a vertex whose label is null passes on
   * the second entry.
   */
  public static IFilter<IVertex> hasLabel(final String... labels) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        // If you don't provide filter arguments, the filter passes!
        if(null == labels || 0 == labels.length) {
          return true;
        }
        
        // Null matches null!
        String vLabel = v.getLabel();
        for(String label : labels) {
          if(null == vLabel) {
            if(null == label) {
              return true;
            }
            continue;
          }
          
          if(vLabel.equals(label)) {
            return true;
          }
        }
        
        return false;
      }
    };
  }
  
  /**
   * Null handling is the same as in ArcFilters.hasPropertyValue: an absent or null property equals
   * only a null propertyValue.
   */
  public static IFilter<IVertex> hasPropertyValue(final String propertyName, final Object propertyValue) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        Object value = v.getPropertyValue(propertyName);
        if(null == value) {
          return (null == propertyValue);
        }
        
        if(null == propertyValue) {
          return false;
        }
        
        return value.equals(propertyValue);
      }
    };
  }

  /**
   * Scans neighbors(), which spans both arc directions, and stops at the first equal vertex.
   * hasInNeighbor and hasOutNeighbor limit the scan to one direction.
   */
  public static IFilter<IVertex> hasNeighbor(final IVertex neighbor) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        for(IVertex n : v.neighbors()) {
          if(n.equals(neighbor)) {
            return true;
          }
        }
        return false;
      }
    };
  }
  
  public static IFilter<IVertex> hasInNeighbor(final IVertex neighbor) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        for(IVertex n : v.inNeighbors()) {
          if(n.equals(neighbor)) {
            return true;
          }
        }
        return false;
      }
    };
  }


  public static IFilter<IVertex> hasOutNeighbor(final IVertex neighbor) {
    return new IFilter<IVertex>() {
      @Override
      public boolean passes(IVertex v) {
        for(IVertex n : v.outNeighbors()) {
          if(n.equals(neighbor)) {
            return true;
          }
        }
        return false;
      }
    };
  }
  
  private VertexFilters() {
    //hidden
  }
}
