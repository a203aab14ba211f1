package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Entity representing a literal DATE value.
 * <p>
 * This class is immutable, so clients of this class are free to perform defensive copying and assume that its state will never change.
 *
 */
class DateLiteralValue extends AbstractLiteralValue implements TWCMessageKeys {

  /**
   * Earliest accepted DATE value - 0001-01-01.
   */
  static final LocalDate MIN_SQL_ISO_DATE = LocalDate.of(1, 1, 1);

  /**
   * Latest accepted DATE value - 9999-12-31.
   */
  static final LocalDate MAX_SQL_ISO_DATE = LocalDate.of(9999, 12, 31);

  /**
   * Actual DATE value parsed from the literal.
   */
  private final LocalDate value;

  /**
   * A private constructor to enforce the use of Builder.
   *
   * @param literal - literal value to be parsed and represented as {@link LocalDate}.
   * @param ctx - parsing context associated with this expression.
   *
   * @throws DateTimeParseException if provided literal is not an ISO local date or lies outside the accepted range.
   */
  private DateLiteralValue(final String literal, final ParseTree ctx) {
    super(literal, Column.Datatype.DATE, ctx);
    // Parsing throws DateTimeParseException for any text that is not yyyy-MM-dd, and for a null
    // literal this throws before the range check.
    this.value = LocalDate.parse(literal, DateTimeFormatter.ISO_LOCAL_DATE);

    // LocalDate accepts years far outside 1 to 9999, so ISO parsing alone does not bound the
    // value. For example, 0000-12-31 parses but is rejected here. Both bounds are inclusive.
    if (this.value.isBefore(MIN_SQL_ISO_DATE) || this.value.isAfter(MAX_SQL_ISO_DATE)) {
      throw new DateTimeParseException(
          TWCMessageUtil.getMessage("0075", this.value, MIN_SQL_ISO_DATE, MAX_SQL_ISO_DATE), literal, 0);
    }
  }

  @Override
  public boolean isEquivalent(final Entity entity) {
    if (entity instanceof DateLiteralValue) {
      // isEqual compares only the calendar date, matching compareTo returning 0.
      return this.value.isEqual(((DateLiteralValue) entity).getDateValue());
    }
    return false;
  }

  @Override
  public int compareTo(final LiteralValue o) {
    if (o instanceof DateLiteralValue) {
      final DateLiteralValue literal = (DateLiteralValue) o;

      final LocalDate v1 = getDateValue();
      final LocalDate v2 = literal.getDateValue();

      if (v1.isBefore(v2))
        return -1;
      else if (v1.isAfter(v2))
        return 1;
      else
        return 0;
    }
    // Comparing with any other literal type is rejected rather than ordered.
    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0026", o));
  }

  LocalDate getDateValue() {
    return this.value;
  }

  /**
   * Builder for {@link DateLiteralValue}.
   *
   */
  static class Builder {

    private String literalValue;
    private ParseTree context;

    Builder setLiteralValue(final String literal) {
      this.literalValue = literal;
      return this;
    }

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    DateLiteralValue build() {
      return new DateLiteralValue(this.literalValue, this.context);
    }
  }
}
