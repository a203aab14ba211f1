/*
 * Query exception whose constructors and nested subclasses each attach a message context built
 * from an EQLSMessageCode. Each nested subclass fixes the code for one condition, the plain
 * constructors default to INTERNAL_ERROR, and Builder lets a caller set message, cause and code
 * before calling build.
 */
package com.ibm.norbevia.aurora.api.query;

import com.ibm.neo.exception.WatsonException;
import com.ibm.neo.exception.WatsonMessageContext;

import java.sql.SQLException;

public class QLSQueryException extends WatsonException
{
  private static final long serialVersionUID = 1L;

  public static class ConnectionFailure extends QLSQueryException
  {
    private static final long serialVersionUID = 1L;

    public ConnectionFailure(String message, Throwable cause)
    {
      super(message, cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.CONNECTION_FAILURE));
    }
  }

  public static class JDBCException extends QLSQueryException
  {

    private static final long serialVersionUID = 1L;

    public JDBCException(String message, SQLException cause)
    {
      super(message, cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.JDBC_ERROR));
    }
  }

  public static class MaximumResultSizeException extends QLSQueryException
  {
    private static final long serialVersionUID = 1L;

    public MaximumResultSizeException(Throwable _cause)
    {
      // Passes a null message, so only the cause and the MAXIMUM_RESULT_SIZE code carry detail.
      super(null, _cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.MAXIMUM_RESULT_SIZE));
    }

  }

  public static class ResourceExhaustion extends QLSQueryException
  {

    private static final long serialVersionUID = 1L;

    public ResourceExhaustion(SQLException cause)
    {
      // Fixed message text; only the SQLException cause varies between instances.
      super("Insufficient database resources to continue. Please try again later.", cause,
          EQLSMessageCode.createMessageContext(EQLSMessageCode.DATABASE_RESOURCES_EXHAUSTED));
    }
  }

  /**
   * Carries neither message nor cause, so the code in its context is the only thing that
   * identifies it.
   */
  public static class TimeoutException extends QLSQueryException
  {
    private static final long serialVersionUID = 1L;

    public TimeoutException()
    {
      // Reports TIMEOUT, so callers matching on the code can tell a timeout from a size overflow.
      super(null, null, EQLSMessageCode.createMessageContext(EQLSMessageCode.TIMEOUT));
    }
  }

  public static class ValidationException extends QLSQueryException
  {

    private static final long serialVersionUID = 1L;

    public ValidationException(Throwable _cause)
    {
      super(null, _cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.VALIDATION_ERROR));
    }

  }

  /**
   * Uses the same "Internal error" text as the Throwable-only constructor; the two differ only in
   * the cause.
   */
  public QLSQueryException()
  {
    super("Internal error", null, EQLSMessageCode.createMessageContext(EQLSMessageCode.INTERNAL_ERROR));
  }

  public QLSQueryException(String _message)
  {
    super(_message, null, EQLSMessageCode.createMessageContext(EQLSMessageCode.INTERNAL_ERROR));
  }

  public QLSQueryException(Throwable _cause)
  {
    super("Internal error", _cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.INTERNAL_ERROR));
  }

  public QLSQueryException(String _message, Throwable _cause)
  {
    super(_message, _cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.INTERNAL_ERROR));
  }

  /**
   * Every nested subclass and Builder.build come through this constructor, since it is the only
   * one that accepts an explicit context.
   */
  public QLSQueryException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
  {
    super(_message, _cause, _messageContext);
  }

  public static Builder newBuilder()
  {
    return new Builder();
  }

  public static final class Builder
  {
    private String mMessage = null;
    private Throwable mCause = null;
    /**
     * Starts at INTERNAL_ERROR, so a build without withConditionCode matches the plain
     * constructors; message and cause start as null.
     */
    private EQLSMessageCode mCoditionCode = EQLSMessageCode.INTERNAL_ERROR;

    public Builder withMessage(String message)
    {
      this.mMessage = message;
      return this;
    }

    public Builder withCause(Throwable cause)
    {
      this.mCause = cause;
      return this;
    }

    public Builder withConditionCode(EQLSMessageCode conditionCode)
    {
      this.mCoditionCode = conditionCode;
      return this;
    }

    /**
     * Builds the context the same way createMessageContext does. Each call creates a new exception
     * from the current fields, so one builder can be reused and changed between builds.
     */
    public QLSQueryException build()
    {
      WatsonMessageContext context = new WatsonMessageContext(mCoditionCode);
      return new QLSQueryException(mMessage, mCause, context);
    }
  }
}
