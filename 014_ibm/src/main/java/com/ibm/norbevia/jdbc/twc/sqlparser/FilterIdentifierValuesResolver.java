package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Visitor that works out the value intervals a filter expression allows for one bound filter
 * identifier (a global column such as postalKey or date). Intervals joined by OR are merged
 * (union), those joined by AND collapsed (intersection). A contradictory resolver stands for a
 * condition that no value meets (an IS NULL, or a column compared with itself by &lt;, &gt; or
 * &lt;&gt;); one representing the contradiction holds no intervals.
 */
class FilterIdentifierValuesResolver implements TWCMessageKeys {

  private final BoundedFilterIdentifier filterIdentifier;
  private final boolean strictMatch;
  private boolean contradictory;
  /**
   * A TreeSet: intervals are kept ordered, and two that compare equal are held once.
   */
  private Set<ValuesInterval> intervals = new TreeSet<>();

  /**
   * @param identifier the bound identifier whose values are resolved.
   * @param strictlyMatch true to match whole identifiers, false to match column names only.
   * @param isContradictory whether the condition resolved can never hold.
   * @param representsContradiction whether the resolver stands for that contradiction (no values).
   */
  FilterIdentifierValuesResolver(final BoundedFilterIdentifier identifier, final boolean strictlyMatch,
      final boolean isContradictory, final boolean representsContradiction) {
    // A missing identifier fails here with the message for key 0007.
    Objects.requireNonNull(identifier, TWCMessageUtil.getMessage("0007", "filterIdentifier"));
    this.filterIdentifier = identifier;
    this.strictMatch = strictlyMatch;
    this.contradictory = isContradictory;
    // Independent of isContradictory: this only empties the intervals and leaves the flag as
    // given.
    if (representsContradiction) {
      setRepresentingContradiction();
    }
  }

  BoundedFilterIdentifier getFilterIdentifier() {
    return this.filterIdentifier;
  }

  boolean strictlyMatchFilterIdentifiers() {
    return this.strictMatch;
  }

  boolean isContradictory() {
    return this.contradictory;
  }

  void setContradictory(final boolean isContradictory) {
    this.contradictory = isContradictory;
  }

  /** No value meets the condition: the resolver holds no intervals. */
  void setRepresentingContradiction() {
    // Leaves the contradictory flag untouched; set it separately.
    this.intervals.clear();
  }

  void clearAllIntervals() {
    this.intervals.clear();
  }

  Set<ValuesInterval> getIntervals() {
    return this.intervals;
  }

  void setIntervals(final Collection<ValuesInterval> someIntervals) {
    // Copied, so later changes to the caller's collection do not reach this resolver.
    this.intervals = new TreeSet<>(someIntervals);
  }

  /** Adds an interval (OR): intervals that it meets are joined with it into one. */
  void mergeInterval(final ValuesInterval interval) {
    ValuesInterval merged = interval;
    // Absorbed intervals are removed after the loop. Removing from the set while iterating it
    // would throw ConcurrentModificationException.
    List<ValuesInterval> joined = new ArrayList<>();
    for (ValuesInterval current : this.intervals) {
      // Tested both ways, and against the grown interval, so absorbing one can make it meet the
      // next. {[1,3],[5,7]} merged with [3,5] gives {[1,7]}.
      if (current.collides(merged) || merged.collides(current)) {
        merged = union(current, merged);
        joined.add(current);
      }
    }
    this.intervals.removeAll(joined);
    // With nothing met, the interval is simply added.
    this.intervals.add(merged);
  }

  void mergeIntervals(final Collection<ValuesInterval> someIntervals) {
    for (ValuesInterval interval : someIntervals) {
      mergeInterval(interval);
    }
  }

  /** Keeps (AND) only the values that both these intervals and the given ones allow. */
  void collapseIntervals(final Collection<ValuesInterval> someIntervals) {
    // Pairwise intersection. Pairs that do not meet add nothing, so disjoint sides leave no
    // intervals: {[1,5],[8,10]} AND {[4,9]} gives {[4,5],[8,9]}.
    Set<ValuesInterval> result = new TreeSet<>();
    for (ValuesInterval current : this.intervals) {
      for (ValuesInterval other : someIntervals) {
        if (current.collides(other) || other.collides(current)) {
          result.add(ValuesInterval.collapseIntervals(current, other));
        }
      }
    }
    this.intervals = result;
  }

  /**
   * Whether every interval is a single value ([v, v]), as the request parameters need.
   *
   * @param allowNoIntervals the answer when there are no intervals at all.
   */
  boolean containsOnlyClosedSingularPointsAsIntervals(final boolean allowNoIntervals) {
    // An empty set says nothing by itself, so the caller chooses the answer.
    if (this.intervals.isEmpty()) {
      return allowNoIntervals;
    }
    return this.intervals.stream().allMatch(ValuesInterval::isClosedSingularPoint);
  }

  private static ValuesInterval union(final ValuesInterval i1, final ValuesInterval i2) {
    LiteralValue begin = ValuesInterval.getLeftmostBegin(i1, i2);
    LiteralValue end = ValuesInterval.getRightmostEnd(i1, i2);
    // The union's begin is bounded if either interval owning that begin is bounded. A null (open)
    // begin is never bounded; the end works the same way.
    boolean beginBounded = (begin != null) && ((ValuesInterval.sameValue(begin, i1.getBegin()) && i1.isBeginBounded())
        || (ValuesInterval.sameValue(begin, i2.getBegin()) && i2.isBeginBounded()));
    boolean endBounded = (end != null) && ((ValuesInterval.sameValue(end, i1.getEnd()) && i1.isEndBounded())
        || (ValuesInterval.sameValue(end, i2.getEnd()) && i2.isEndBounded()));
    return new ValuesInterval(begin, end, beginBounded, endBounded);
  }

  @Override
  public String toString() {
    return this.intervals.toString();
  }
}
