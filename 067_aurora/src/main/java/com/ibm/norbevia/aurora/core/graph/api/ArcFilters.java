/*
 * Builds IFilter<IArc> predicates that select arcs by id, label, endpoint, endpoint id, endpoint
 * vertex filter or property value. Each factory returns an anonymous filter that captures its
 * arguments and tests one arc per call to passes. The connects variants are made from the
 * single-endpoint filters joined with the and/or methods inherited from Filters. Any result can be
 * passed wherever an arc filter is taken, such as IGraph.arcs or IVertex.arcs.
 */
package com.ibm.norbevia.aurora.core.graph.api;

import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Framework class with static filter element factory methods for filters on arc types.
 */
public final class ArcFilters extends Filters {

  public static IFilter<IArc> allTrue() {
    return Filters.allTrue(IArc.class);
  }

  public static IFilter<IArc> allFalse() {
    return Filters.allFalse(IArc.class);
  }
  
  public static IFilter<IArc> hasId(final int arcId) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return arc.getId() == arcId;
      }
    };
  }
  
  /**
   * A null or empty label list passes every arc; otherwise an arc passes if its label equals any
   * given label. A null argument never matches, because equals is called only on a non-null arc
   * label. So an unlabelled arc fails whenever labels are supplied.
   */
  public static IFilter<IArc> hasLabel(final String... labels) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        // If you don't provide filter arguments, the filter passes!
        if(null == labels || 0 == labels.length) {
          return true;
        }
        
        // An arc without a label never matches
        for(String label : labels) {
          String arcLabel = arc.getLabel();
          if(null != arcLabel && arcLabel.equals(label)) {
            return true;
          }
        }
        
        return false;
      }
    };
  }
  
  public static IFilter<IArc> hasStart(final IVertex start) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return arc.getStart().equals(start);
      }
    };
  }
  
  public static IFilter<IArc> hasStartId(final int startId) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return arc.getStart().getId() == startId;
      }
    };
  }
  
  public static IFilter<IArc> hasEnd(final IVertex end) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return arc.getEnd().equals(end);
      }
    };
  }
  
  public static IFilter<IArc> hasEndId(final int endId) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return arc.getEnd().getId() == endId;
      }
    };
  }

  /**
   * Passes only arcs directed from start to end; the reverse arc fails.
   */
  public static IFilter<IArc> connects(IVertex start, IVertex end) {
    return and(hasStart(start), hasEnd(end));
  }
  
  public static IFilter<IArc> connects(int startId, int endId) {
    return and(hasStartId(startId), hasEndId(endId));
  }
  
  /**
   * Passes arcs in either direction: connectsUndirected(3, 7) accepts both 3 => 7 and 7 => 3, and
   * a self-loop satisfies both branches.
   */
  public static IFilter<IArc> connectsUndirected(IVertex start, IVertex end) {
    return or(connects(start, end), connects(end, start));
  }
  
  public static IFilter<IArc> connectsUndirected(int startId, int endId) {
    return or(connects(startId, endId), connects(endId, startId));
  }

  /**
   * Applies a vertex filter to the arc's start vertex, so VertexFilters predicates can select
   * arcs; endPasses does the same for the end vertex.
   */
  public static IFilter<IArc> startPasses(final IFilter<IVertex> vertexFilter) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return vertexFilter.passes(arc.getStart());
      }
    };
  }

  public static IFilter<IArc> endPasses(final IFilter<IVertex> vertexFilter) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        return vertexFilter.passes(arc.getEnd());
      }
    };
  }

  /**
   * An absent or null property matches only a null propertyValue, and a non-null property never
   * matches null. Otherwise equals decides, so Integer 1 does not match Long 1.
   */
  public static IFilter<IArc> hasPropertyValue(final String propertyName, final Object propertyValue) {
    return new IFilter<IArc>() {
      @Override
      public boolean passes(IArc arc) {
        Object value = arc.getPropertyValue(propertyName);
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
  
  private ArcFilters() {
    //hidden
  }
}
