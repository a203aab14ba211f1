package com.ibm.norbevia.jdbc.twc.sqlparser;

import java.util.Objects;

/*
 * Encapsulates a representation of an interval of literal values.
 */

class ValuesInterval implements Comparable<ValuesInterval>
{
    private LiteralValue m_begin = null;
    private LiteralValue m_end = null;
    private boolean m_beginBounded = false;
    private boolean m_endBounded = false;

    /**
     * ValuesInterval class constructor
     *
     * @param intervalBegins
     *            - first value of the interval. If null = <b>Minus Infinity</b>.
     * @param intervalEnds
     *            - last value of the interval. If null = <b>Max Infinity</b>.
     * @param isBoundedAtBegin
     *            - true = interval begins to be included. false - it doesn't.
     * @param isBoundedAtEnd
     *            - true = interval ends to be included. false - it does not.
     */
    ValuesInterval(LiteralValue intervalBegins, LiteralValue intervalEnds, boolean isBoundedAtBegin, boolean isBoundedAtEnd)
    {
        validateInterval(intervalBegins, intervalEnds,isBoundedAtBegin,isBoundedAtEnd);
        this.m_begin = intervalBegins;
        this.m_end = intervalEnds;
        this.m_beginBounded = isBoundedAtBegin;
        this.m_endBounded = isBoundedAtEnd;
    }

    /**
     * ValuesInterval class constructor validator
     *
     * @param intervalBegins
     *            - first value of the interval.
     * @param intervalEnds
     *            - last value of the interval.
     * @param isBoundedAtBegin
     *            - true = interval begins to be included. false - it doesn't.
     * @param isBoundedAtEnd
     *            - true = interval ends to be included. false - it does not.
     */
    private static void validateInterval(LiteralValue intervalBegins, LiteralValue intervalEnds,
            boolean isBoundedAtBegin, boolean isBoundedAtEnd)
    {
        // An infinite endpoint can never be included, so a null literal with a bound flag set is
        // rejected.
        if (null == intervalBegins && isBoundedAtBegin)
            throw new IllegalArgumentException("'intervalBegins' is set to minus infinity; begin cannot be bound.");
        if (null == intervalEnds && isBoundedAtEnd)
            throw new IllegalArgumentException("'intervalEnds' is set to max infinity; end cannot be bound.");
        // Order checks need two finite endpoints; an interval with an infinite side is always well
        // ordered.
        if (null == intervalBegins || null == intervalEnds)
            return;
        if (intervalBegins.compareTo(intervalEnds) > 0)
        {
            throw new IllegalArgumentException(
                    "Literal 'intervalBegins' must be less or equal than literal 'intervalEnds'.");
        }
        // A single-point interval must be [x,x] or (x,x); the mixed forms [x,x) and (x,x] are
        // rejected.
        if (intervalBegins.compareTo(intervalEnds) == 0 && isBoundedAtBegin != isBoundedAtEnd)
        {
            throw new IllegalArgumentException(
                    "Interval endpoints are equal - Both begin and end must be bounded or unbounded.");
        }
    }

    /**
     * ValuesInterval class getter for beginning of interval.
     *
     * @return Returns the beginning of the interval.
     */
    LiteralValue getBegin()
    {
        return m_begin;
    }

    /**
     * ValuesInterval class getter for end of interval.
     *
     * @return Returns the end literal value of the interval.
     */
    LiteralValue getEnd()
    {
        return m_end;
    }

    /**
     * ValuesInterval class getter for the bounding state of the beginning of the interval.
     *
     * @return Returns whether the beginning of the interval is included.
     */
    boolean isBeginBounded()
    {
        return m_beginBounded;
    }

    /**
     * ValuesInterval class getter for the bounding state of the end of the interval.
     *
     * @return Returns whether the end of the interval is included.
     */
    boolean isEndBounded()
    {
        return m_endBounded;
    }

    /**
     * ValuesInterval class setter for the beginning of the interval.
     *
     * @param newBegin
     *            - the new literal begin of the interval.
     */
    void setBegin(LiteralValue newBegin)
    {
        // Upon set to null (Minus Infinity) begin bounded should be false
        boolean tempBeginBounded = m_beginBounded;
        if (null == newBegin)
        {
            tempBeginBounded = false;
        }
        // Validation runs before any field changes, so a rejected value leaves the interval as it
        // was.
        validateInterval(newBegin, m_end, tempBeginBounded,m_endBounded);
        this.m_begin = newBegin;
        this.m_beginBounded = tempBeginBounded;
    }

    /**
     * ValuesInterval class setter for the end of the interval.
     *
     * @param newEnd
     *            - the new literal end of the interval.
     */
    void setEnd(LiteralValue newEnd)
    {
        // Upon set to null (Max Infinity) end bounded should be false
        boolean tempEndBounded = m_endBounded;
        if (null == newEnd)
        {
            tempEndBounded = false;
        }
        validateInterval(m_begin, newEnd, m_beginBounded, tempEndBounded);
        this.m_end = newEnd;
        this.m_endBounded = tempEndBounded;
    }

    /**
     * ValuesInterval class setter for the beginning bounding state of the interval.
     *
     * @param bounded
     *            - the new beginning bounding state of the interval.
     */
    void setBeginBounded(boolean bounded)
    {
        // Setting the flag on an infinite begin, or making [x,x] half open, throws and leaves the
        // field unchanged.
        validateInterval(m_begin, m_end, bounded, m_endBounded);
        m_beginBounded = bounded;
    }

    /**
     * ValuesInterval class setter for the end bounding state of the interval.
     *
     * @param bounded
     *            - the new end bounding state of the interval.
     */
    void setEndBounded(boolean bounded)
    {
        validateInterval(m_begin, m_end, m_beginBounded, bounded);
        m_endBounded = bounded;
    }

    /**
     * Compare the subject interval with a different object's interval
     *
     * @param interval
     *            - the ValuesInterval object to compare with
     *
     * @return - true = Subject interval includes the given interval, false -
     *         otherwise
     */
    boolean includes(ValuesInterval interval)
    {
        boolean result = true;
        // Fast path for two fully finite intervals; the code below handles any side that runs to
        // infinity.
        if (null != m_begin && null != m_end && null != interval.getBegin() && null != interval.getEnd())
        {
            int compareLeft = m_begin.compareTo(interval.getBegin());
            int compareRight = m_end.compareTo(interval.getEnd());
            result = compareLeft <= 0 && compareRight >= 0;
            // An open endpoint doesn't include an equal closed one, e.g. (5,20] doesn't include [5,20]
            if (result && compareLeft == 0 && interval.isBeginBounded() != m_beginBounded && !m_beginBounded)
                result = false;
            if (result && compareRight == 0 && m_endBounded != interval.isEndBounded() && !m_endBounded)
                result = false;
            return result;
        }
        // A finite begin can never include a begin at minus infinity. A null subject begin skips
        // this block, since minus infinity includes any begin.
        if (null != m_begin)
        {
            if (null == interval.getBegin())
            {
                return false;
            }
            int compareLeft = m_begin.compareTo(interval.getBegin());
            result = compareLeft <= 0;
            if (result && compareLeft == 0 && m_beginBounded != interval.isBeginBounded() && !m_beginBounded)
                result = false;
        }
        // A null subject end means max infinity and includes every end, so only a finite end needs
        // checking.
        if (result && null != m_end)
        {
            if (null == interval.getEnd())
            {
                return false;
            }
            int compareRight = m_end.compareTo(interval.getEnd());
            result = compareRight >= 0;
            if (result && compareRight == 0 && m_endBounded != interval.isEndBounded() && !m_endBounded)
                result = false;
        }

        return result;
    }

    /**
     * Check whether the subject interval collides/intersects with a different object's interval
     *
     * @param interval
     *            - the ValuesInterval object to check the collision with
     *
     * @return - true = Subject interval intersects with the given interval, false -
     *         otherwise
     */
    boolean collides(ValuesInterval interval)
    {
        if (null != m_begin && null != m_end)
        {

            // A finite interval always meets (-Inf,+Inf).
            if (null == interval.getBegin() && null == interval.getEnd())
                return true;

            if (null != interval.getBegin() && null != interval.getEnd())
            {
                // Each interval's begin is checked against the other's end. Touching endpoints
                // collide only when both are closed, e.g. [1,5] and [5,9] collide but [1,5) and
                // [5,9] do not.
                int compareLeft = m_begin.compareTo(interval.getEnd());
                int compareRight = m_end.compareTo(interval.getBegin());
                if (compareLeft > 0 || compareRight < 0)
                    return false;
                else if (compareLeft == 0 && (!m_beginBounded || !interval.isEndBounded()))
                    return false;
                else if (compareRight == 0 && (!m_endBounded || !interval.isBeginBounded()))
                    return false;
            }
            else if (null == interval.getBegin())
            {
                // The other interval runs from minus infinity, so only its end can fall short of
                // this begin.
                int compareLeft = m_begin.compareTo(interval.getEnd());
                if (compareLeft > 0)
                    return false;
                else if (compareLeft == 0 && (!m_beginBounded || !interval.isEndBounded()))
                    return false;
            }
            else
            {
                // The other interval runs to max infinity, so only its begin can lie past this
                // end.
                int compareRight = m_end.compareTo(interval.getBegin());
                if (compareRight < 0)
                    return false;
                else if (compareRight == 0 && (!m_endBounded || !interval.isBeginBounded()))
                    return false;
            }
        }
        else if (null == m_begin && null == m_end)
        {
            // (-Inf,+Inf) collides with every interval.
            return true;
        }
        else if (null == m_begin)
        {
            // Two intervals that both start at minus infinity always overlap.
            if (null == interval.getBegin())
                return true;
            else
            {
                int compareRight = m_end.compareTo(interval.getBegin());
                if (compareRight < 0)
                {
                    // Disjoint intervals.
                    return false;
                }
                else
                {
                    if (compareRight == 0 && (!m_endBounded || !interval.isBeginBounded()))
                        return false;
                }
            }
        }
        else if (null == m_end)
        {
            // Two intervals that both run to max infinity always overlap.
            if (null == interval.getEnd())
                return true;
            else
            {
                int compareLeft = m_begin.compareTo(interval.getEnd());
                if (compareLeft > 0)
                {
                    // Disjoint intervals.
                    return false;
                }
                else
                {
                    if (compareLeft == 0 && (!m_beginBounded || !interval.isEndBounded()))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Compare the subject interval with a different object's interval
     *
     * @param other
     *            - the other ValuesInterval instance to compare with.
     *
     * @return - negative, zero or positive as the subject interval is ordered
     *         before, equal to or after the given interval
     */
    @Override
    public int compareTo(ValuesInterval other)
    {

        /*
         * Intervals are ordered by their begin (minus infinity first, a bounded
         * begin before an unbounded one), then by their end (max infinity last,
         * an unbounded end before a bounded one).
         */

        if (null == m_begin && null == other.getBegin())
        {
            // Both begins are minus infinity, so the ends alone decide the order, with max
            // infinity last.
            if (null == m_end && null == other.getEnd())
                return 0;
            if (null == m_end)
                return 1;
            if (null == other.getEnd())
                return -1;
            if (m_end.compareTo(other.getEnd()) < 0)
                return -1;
            else if (m_end.compareTo(other.getEnd()) > 0)
                return 1;
            else
            {
                // On equal finite ends, a closed end reaches further than an open one and sorts
                // after it, so (-Inf,5) comes before (-Inf,5].
                if (m_endBounded && !other.isEndBounded())
                    return 1;
                else if (!m_endBounded && other.isEndBounded())
                    return -1;
                else
                    return 0;
            }
        }
        // Minus infinity sorts before any finite begin.
        if (null == m_begin)
            return -1;
        if (null == other.getBegin())
            return 1;

        if (m_begin.compareTo(other.getBegin()) < 0)
            return -1;
        else if (m_begin.compareTo(other.getBegin()) > 0)
            return 1;

        else if (m_beginBounded && !other.isBeginBounded())
            return -1;

        else if (!m_beginBounded && other.isBeginBounded())
            return 1;

        else if (null == m_end && null == other.getEnd())
            return 0;

        else if (null == m_end)
            return 1;

        else if (null == other.getEnd())
            return -1;

        if (m_end.compareTo(other.getEnd()) < 0)
            return -1;
        else if (m_end.compareTo(other.getEnd()) > 0)
            return 1;

        else if (m_endBounded && !other.isEndBounded())
            return 1;

        else if (!m_endBounded && other.isEndBounded())
            return -1;

        else
            return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ValuesInterval)
        {
            ValuesInterval other = (ValuesInterval) obj;
            // Equality follows compareTo, yet hashCode hashes the raw fields, so the two stay
            // consistent only while LiteralValue.equals agrees with its compareTo.
            return compareTo(other) == 0;
        }
        else
        {
            return false;
        }
    }

    /**
     * Null begin and end hash like any other value; two unbounded intervals on both sides give the
     * same hash.
     */
    public int hashCode()
    {
        return Objects.hash(m_begin, m_end, m_beginBounded, m_endBounded);
    }

    /**
     * Represent the values interval as a string in interval notation.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // An infinite begin always has its flag false, so it prints as "(-Inf".
        if (m_beginBounded)
        {
            sb.append("[");
        }
        else
        {
            sb.append("(");
        }

        if (null == m_begin)
        {
            sb.append("-Inf");
        }
        else
        {
            sb.append(m_begin);
        }

        sb.append(",");

        if (null == m_end)
        {
            sb.append("+Inf");
        }
        else
        {
            sb.append(m_end);
        }

        if (m_endBounded)
        {
            sb.append("]");
        }
        else
        {
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * A static helper method which retrieves the leftmost begin value between two given ValueIntervals objects
     *
     * @param interval1
     *            ValuesInterval, represents bounds
     * @param interval2
     *            ValuesInterval, represents bounds
     * @return m_begin object, representing the left most begin out of interval1 and interval2
     */
    static LiteralValue getLeftmostBegin(ValuesInterval interval1, ValuesInterval interval2)
    {
        LiteralValue begin = null;
        // Any begin at minus infinity gives null, meaning the leftmost begin is minus infinity.
        if (null != interval1.getBegin() && null != interval2.getBegin())
        {
            begin = interval1.getBegin().compareTo(interval2.getBegin()) <= 0 ? interval1.getBegin() : interval2
                    .getBegin();
        }
        return begin;
    }

    /**
     * A static helper method which retrieves the rightmost begin value between two given ValueIntervals objects
     *
     * @param interval1
     *            ValuesInterval, represents bounds
     * @param interval2
     *            ValuesInterval, represents bounds
     * @return m_begin object, representing the right most begin out of interval1 and interval2
     */
    static LiteralValue getRightmostBegin(ValuesInterval interval1, ValuesInterval interval2)
    {
        LiteralValue begin = null;
        // Here null is treated as minus infinity and skipped, so the finite begin wins as the
        // rightmost, e.g. (-Inf,3] and [1,9] give 1.
        if (null == interval1.getBegin() && null == interval2.getBegin())
        {
            begin = null;
        }
        else if (null == interval1.getBegin())
        {
            begin = interval2.getBegin();
        }
        else if (null == interval2.getBegin())
        {
            begin = interval1.getBegin();
        }
        else
        {
            begin = interval1.getBegin().compareTo(interval2.getBegin()) >= 0 ? interval1.getBegin() : interval2
                    .getBegin();
        }
        return begin;
    }

    /**
     * Static helper method to retrieve the leftmost end of two given ValueInterval objects
     *
     * @param interval1
     *            valuesInterval, represents bounds
     * @param interval2
     *            valuesInterval, represents bounds
     * @return m_end object, representing the left most end out of interval1 and interval2
     */
    static LiteralValue getLeftmostEnd(ValuesInterval interval1, ValuesInterval interval2)
    {
        LiteralValue end = null;
        // A null end means max infinity, so any finite end is further left.
        if (null == interval1.getEnd() && null == interval2.getEnd())
        {
            end = null;
        }
        else if (null == interval1.getEnd())
        {
            end = interval2.getEnd();
        }
        else if (null == interval2.getEnd())
        {
            end = interval1.getEnd();
        }
        else
        {
            end = interval1.getEnd().compareTo(interval2.getEnd()) <= 0 ? interval1.getEnd() : interval2.getEnd();
        }
        return end;
    }


    /**
     * A static helper method which retrieves the rightmost end value between two given ValueIntervals objects
     *
     * @param interval1
     *            ValuesInterval represents the bounds
     * @param interval2
     *            ValuesInterval represents the bounds
     *
     * @return m_end object greedily representing rightmost end out of interval1 and interval2
     */
    static LiteralValue getRightmostEnd(ValuesInterval interval1, ValuesInterval interval2)
    {
        LiteralValue end = null;
        // Any end at max infinity gives null, meaning the rightmost end is max infinity.
        if (null != interval1.getEnd() && null != interval2.getEnd())
        {
            end = interval1.getEnd().compareTo(interval2.getEnd()) >= 0 ? interval1.getEnd() : interval2.getEnd();
        }
        return end;
    }

    /**
     * Returns the intersection of the two given ValueIntervals objects
     *
     * @param interval1
     *            the first interval to collapse
     * @param interval2
     *            the second interval to collapse
     * @return a new ValueInterval that spans from the rightmost begin to the leftmost end of the given intervals
     */
    static ValuesInterval collapseIntervals(ValuesInterval interval1, ValuesInterval interval2)
    {
        // The intersection runs from the later begin to the earlier end; each bound flag is then
        // taken from the interval that supplied that literal.
        LiteralValue beginLiteral = getRightmostBegin(interval1, interval2);
        LiteralValue endLiteral = getLeftmostEnd(interval1, interval2);

        boolean isBeginBounded = false;

        // Endpoints are matched by value, so an equal value held in two distinct objects counts as
        // coming from both intervals and takes both bound flags.
        if (sameValue(interval1.getBegin(), interval2.getBegin()))
        {
            isBeginBounded = interval1.isBeginBounded() && interval2.isBeginBounded();
        }
        else
        {
            // With both begins null, the first branch already applied, so a null begin here means
            // one side was null and getRightmostBegin returned the other side's value.
            isBeginBounded = beginLiteral == interval1.getBegin() ? interval1.isBeginBounded() : interval2
                    .isBeginBounded();
        }

        boolean isEndBounded = false;

        if (sameValue(interval1.getEnd(), interval2.getEnd()))
        {
            isEndBounded = interval1.isEndBounded() && interval2.isEndBounded();
        }
        else
        {
            isEndBounded = endLiteral == interval1.getEnd() ? interval1.isEndBounded() : interval2.isEndBounded();
        }
        // The constructor validates the result, so intervals that do not overlap, e.g. [10,20] and
        // [30,40], give begin 30 after end 20 and throw IllegalArgumentException instead of
        // returning an empty interval.
        return new ValuesInterval(beginLiteral, endLiteral, isBeginBounded, isEndBounded);
    }

    static boolean sameValue(LiteralValue a, LiteralValue b)
    {
        return a == b || (null != a && null != b && a.compareTo(b) == 0);
    }

    /**
     * A static helper method to check whether the given interval represents a closed 'one point' interval
     *
     * @param interval
     *                the ValuesInterval used to evaluate the condition of 'being a closed singular point'
     * @return true or false: true if the interval represents a closed-closed singular point, false o/w.
     */
    static boolean isClosedSingularPoint(ValuesInterval interval)
    {
        // Begin and end are compared by value, so [5,5] built from two distinct but equal literals
        // returns true; both null with both flags set never passes validation.
        return sameValue(interval.getBegin(), interval.getEnd()) && interval.isBeginBounded() && interval.isEndBounded();
    }
}
