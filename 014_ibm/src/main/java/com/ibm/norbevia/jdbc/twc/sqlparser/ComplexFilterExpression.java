package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Entity representing a complex filter expression (always containing conjunction/disjunction). Each complex expression is (potentially) composed of other unary expressions,
 * negation expressions, binary expressions and other complex expressions. The expressions composing the complex expression are joined by logical operators (AND/OR). Such expression
 * can be nested to an arbitrary depth.
 * <p>
 * This class is immutable, so clients of this class are free to perform defensive copying and assume that its state will never change.
 *
 */
public class ComplexFilterExpression extends AbstractFilterExpression implements TWCMessageKeys {

  /**
   * List of all filters composing this complex expression.
   */
  private final List<FilterExpression> filterExpressions;

  /**
   * A private constructor to enforce the use of Builder.
   */
  private ComplexFilterExpression(final List<FilterExpression> filters, final ParseTree ctx) {
    super(null, ctx);

    // Validation order matters: the null check must come first because the later checks call
    // methods on the list, and the odd-size check runs before the alternation check so a list like
    // [A, AND] fails with the clearer message.
    Objects.requireNonNull(filters, TWCMessageUtil.getMessage("0007", "filters"));
    validateFilterExpressionsListNotEmpty(filters);
    validateFilterExpressionsListNotContainingNulls(filters);
    validateOddNumberOfFilterExpressions(filters);
    validateLogicalFilterExpressions(filters);

    // The copy is taken after validation, so later changes to the caller's list (for example a
    // Builder reused after build) never reach this expression.
    List<FilterExpression> tempList = new ArrayList<>(filters);
    this.filterExpressions = Collections.unmodifiableList(tempList);
  }

  /**
   * Checks whether provided filterExpressions list is not empty. Throws IllegalArgumentException otherwise.
   *
   * @param filters - list of filterExpressions that shall not be empty.
   * @throws IllegalArgumentException if provided list is empty.
   */
  private static void validateFilterExpressionsListNotEmpty(final List<FilterExpression> filters) {
    if (filters.isEmpty()) {
      throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "filters"));
    }
  }

  /**
   * Checks whether provided filterExpressions list does not contain any null references. Throws IllegalArgumentException otherwise.
   *
   * @param filters - list of filterExpressions that shall not contain nulls.
   * @throws IllegalArgumentException if provided list contains nulls.
   */
  private static void validateFilterExpressionsListNotContainingNulls(final List<FilterExpression> filters) {
    if (filters.contains(null)) {
      throw new IllegalArgumentException("'filters' list cannot contain null objects.");
    }
  }

  /**
   * Checks whether provided filterExpressions list has odd number of filterExpressions - list has to have odd number of elements so that logical expressions can be inserted between
   * other expressions. Throws IllegalArgumentException otherwise.
   *
   * @param filters - list of filterExpressions that shall have odd number of elements.
   * @throws IllegalArgumentException if provided list has even number of elements.
   */
  private static void validateOddNumberOfFilterExpressions(final List<FilterExpression> filters) {
    if ((filters.size() % 2) == 0) {
      throw new IllegalArgumentException("'filters' list must contain odd number of filter expressions.");
    }
  }

  /**
   * Checks whether across the inspected list all even elements are unary/binary/negation/complex expressions and all odd elements are logical (conjunction/disjunction) expressions.
   * Throws IllegalArgumentException otherwise.
   *
   * @param filters - list of filterExpressions to be inspected.
   * @throws IllegalArgumentException if across the list all even elements are not unary/binary/negation/complex expressions and/or all odd elements are not logical
   *         (conjunction/disjunction) expressions.
   */
  private static void validateLogicalFilterExpressions(final List<FilterExpression> filters) {
    final Iterator<FilterExpression> it = filters.iterator();
    boolean isValid = true;
    int counter = 0;

    while (isValid && it.hasNext()) {
      FilterExpression current = it.next();

      // Even positions (0, 2, 4...) must not be AND/OR; odd positions must be AND/OR. For [A, AND,
      // B, OR, C] positions 1 and 3 are logical, so the list passes. The loop stops at the first
      // mismatch.
      isValid = (!((counter % 2) == 1)) ? (!(FilterExpressionType.CONJUNCTION.equals(current.getFilterExpressionType())
          || FilterExpressionType.DISJUNCTION.equals(current.getFilterExpressionType())))
          : (FilterExpressionType.CONJUNCTION.equals(current.getFilterExpressionType()) || FilterExpressionType.DISJUNCTION.equals(current.getFilterExpressionType()));

      counter++;
    }

    if (!isValid) {
      throw new IllegalArgumentException(
          "'filters' list must contain conjunction/disjunction expressions between" + "unary/binary/negation/complex expressions.");
    }
  }

  /**
   * Gets underlying list of filter expressions.
   *
   * @return underlying list of filter expressions.
   */
  List<FilterExpression> getFilterExpressions() {
    return this.filterExpressions;
  }

  @Override
  public FilterExpressionType getFilterExpressionType() {
    return FilterExpressionType.COMPLEX;
  }

  @Override
  public boolean isEquivalent(final Entity entity) {
    if (entity instanceof ComplexFilterExpression) {
      final List<FilterExpression> providedFilterExpressions = ((ComplexFilterExpression) entity).getFilterExpressions();

      if (this.filterExpressions.size() == providedFilterExpressions.size()) {
        final Iterator<FilterExpression> it = this.filterExpressions.iterator();
        final Iterator<FilterExpression> providedIt = providedFilterExpressions.iterator();

        int counter = 0;
        // Sizes are already equal, so providedIt.next() cannot run out. The counter reaches size
        // only if every pair is equivalent, which also compares the AND/OR operators position by
        // position.
        while (it.hasNext() && it.next().isEquivalent(providedIt.next())) {
          counter++;
        }
        return (this.filterExpressions.size() == counter);
      }
    }
    return false;
  }

  @Override
  public FilterIdentifierValuesResolver accept(final FilterIdentifierValuesResolver visitor) {
    Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007", "visitor"));

    // A fresh resolver collects the combined intervals, so the visitor passed in is never changed
    // by combining the children.
    FilterIdentifierValuesResolver valuesResolver = new FilterIdentifierValuesResolver(visitor.getFilterIdentifier(), visitor.strictlyMatchFilterIdentifiers(), false,
        false);
    List<FilterIdentifierValuesResolver> potentialContradictions = new LinkedList<>();

    int counter = 0;
    int matchingExpressions = 0;
    int nonMatchingExpressions = 0;
    int contradictoryExpressions = 0;

    FilterExpression previous = null;
    final Iterator<FilterExpression> it = this.filterExpressions.iterator();
    while (it.hasNext()) {
      counter++;

      FilterExpression current = it.next();
      FilterIdentifierValuesResolver currentValuesResolver = current.accept(visitor);

      // A null result means the element does not constrain the filter identifier. Conjunctions and
      // disjunctions always return null, so they are counted here as non-matching too.
      if (null == currentValuesResolver) {
        nonMatchingExpressions++;
        previous = current;
        continue;
      }

      matchingExpressions++;

      if (currentValuesResolver.isContradictory()) {
        contradictoryExpressions++;
        potentialContradictions.add(currentValuesResolver);

        // A contradiction joined by AND to what came before makes the accumulated intervals empty
        // as well.
        if (null != previous && FilterExpressionType.CONJUNCTION.equals(previous.getFilterExpressionType())) {
          valuesResolver.clearAllIntervals();
        }

        // Everything joined to the contradiction by AND is contradictory as well
        while (it.hasNext()) {
          counter++;
          contradictoryExpressions++;

          current = it.next();

          if (!(FilterExpressionType.CONJUNCTION.equals(current.getFilterExpressionType()))) {
            break;
          }

          counter++;
          contradictoryExpressions++;
          current = it.next();

          currentValuesResolver = current.accept(visitor);

          if (null != currentValuesResolver) {
            matchingExpressions++;
            potentialContradictions.add(currentValuesResolver);
          }
        }

        previous = current;
        continue;
      }

      // The first matching operand seeds the intervals. Later operands are intersected after AND
      // and unioned after OR. previous is never null here because a second match always follows an
      // operator.
      if (1 == matchingExpressions) {
        valuesResolver.setIntervals(currentValuesResolver.getIntervals());
      } else {
        if (FilterExpressionType.CONJUNCTION.equals(previous.getFilterExpressionType())) {
          valuesResolver.collapseIntervals(currentValuesResolver.getIntervals());
        } else {
          valuesResolver.mergeIntervals(currentValuesResolver.getIntervals());
        }
      }

      previous = current;
    }

    // Every element was irrelevant to the identifier, so null tells the caller that this
    // expression puts no constraint on it.
    if (counter == nonMatchingExpressions) {
      return null;
    } else if (counter == contradictoryExpressions
        || matchingExpressions == potentialContradictions.stream().filter(FilterIdentifierValuesResolver::isContradictory).count()) {
      valuesResolver.setRepresentingContradiction();
      valuesResolver.setContradictory(true);
    }

    return valuesResolver;
  }

  @Override
  public boolean accept(final FilterConditionEvaluator evaluator) {
    return evaluator.visit(this);
  }

  @Override
  public String toString() {
    return this.filterExpressions.stream().map(Object::toString).collect(Collectors.joining(" ", OPEN_PARENTHESIS_STR, CLOSE_PARENTHESIS_STR));
  }

  /**
   * Builder for {@link ComplexFilterExpression}
   *
   */
  static class Builder {

    /**
     * This list is never defensively copied on add; build() hands it to the constructor, which
     * copies it.
     */
    private List<FilterExpression> someFilterExpressions = new ArrayList<>();
    private ParseTree context;

    Builder addFilterExpression(final FilterExpression filterExpression) {
      this.someFilterExpressions.add(filterExpression);
      return this;
    }

    Builder cleanFilterExpressions() {
      this.someFilterExpressions.clear();
      return this;
    }

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    ComplexFilterExpression build() {
      return new ComplexFilterExpression(this.someFilterExpressions, this.context);
    }
  }
}
