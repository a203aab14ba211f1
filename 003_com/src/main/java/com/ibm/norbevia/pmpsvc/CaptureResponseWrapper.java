package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.exceptions.CCLIllegalStateException;
import com.norbevia.ccl4j.exceptions.CCLRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * ServletResponseWrapper class that allows content generated within a JSP, servlet
 * etc to be captured rather than sent to the output stream associated with the request.
 */
public class CaptureResponseWrapper extends HttpServletResponseWrapper {
  /**
   * When this is non-null, the content type is forced to it, replacing whatever callers pass to
   * setContentType.
   */
  private final String forceContentType;
  private CharArrayWriter charOutput;
  private ByteArrayOutputStream byteOutput;

  /**
   * Creates a wrapper that does not force a content type.
   * @param response response to wrap
   */
  public CaptureResponseWrapper(HttpServletResponse response) {
    this(response, null);
  }

  /**
   * 
   * @param response wrap response
   * @param contentType if a valid String is given, content type values
   *                    given to setContentType() will be ignored and only
   *                    this given value will be used.
   */
  public CaptureResponseWrapper(HttpServletResponse response, String contentType) {
    super(response);
    forceContentType = contentType;
  }

  /**
   * Return the captured output text. Depending on whether {@link CaptureResponseWrapper#getWriter()} or {@link CaptureResponseWrapper#getOutputStream()}
   * was used to get the response output, this will return either simple String representation of the 
   * content or a byte array converted to a String using UTF-8 encoding.
   * @return the captured output text.
   */
  public String getCapturedOutput() {
    // Writer output wins if both were somehow set. In practice getWriter and getOutputStream
    // exclude each other, so only one can be non-null.
    if (charOutput != null)
      return charOutput.toString();
    else if (byteOutput != null)
      try {
        // Bytes are always decoded as UTF-8, whatever character encoding the response declares.
        return byteOutput.toString("UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new CCLRuntimeException("unable to convert response to UTF-8");
      }
    else
      throwNoOutputException();
    // This is reached only when no output was requested. The call above always throws, so null is
    // never returned.
    return null;
  }
  
  /**
   * Return bytes captured by this response.
   * @return the captured bytes.
   */
  public byte[] getCapturedBytes(){
    // Captured characters are encoded with the platform default charset, not UTF-8. Non-ASCII text
    // may therefore differ from what getCapturedOutput returns.
    if (charOutput != null)
      return charOutput.toString().getBytes();
    else if (byteOutput != null)
      return byteOutput.toByteArray();
    else
      throwNoOutputException();
    return null;    
  }

  /**
   * Throws an exception to indicate that an attempt was made to retrieve output before
   * any content has been written.
   */
  private void throwNoOutputException() {
    throw new CCLIllegalStateException("attempted to access captured output before any output was written");
  }

  /*
   * 
   * Override methods in HttpServletResponseWrapper.
   * 
   */

  /**
   * {@inheritDoc}
   *
   * Overridden to ignore the given content type; if forceContentType is set,
   * that value is used instead.
   */
  @Override
  public void setContentType(String type) {
    // Without a forced type, every setContentType call is swallowed, so the wrapped response never
    // receives a content type from the code being captured.
    if (null != forceContentType)
      super.setContentType(forceContentType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PrintWriter getWriter() {
    // The first call picks character capture. Calling getOutputStream afterwards fails, matching
    // the servlet rule that only one of the two may be used.
    if (charOutput == null) {
      if (byteOutput != null)
        throw new IllegalStateException("getOutputStream() has already been called for this response");
      else
        charOutput = new CharArrayWriter();
    }
    // A new PrintWriter is made on each call, but all of them share one buffer. Nothing is flushed
    // or closed, so writes go straight to the buffer.
    return new PrintWriter(charOutput) {};
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ServletOutputStream getOutputStream() throws IOException {
    if (byteOutput == null) {
      if (charOutput != null)
        throw new IllegalStateException("getWriter() has already been called for this response");
      else
        byteOutput = new ByteArrayOutputStream();
    }
    // Only write(int) is overridden, so the bulk writes inherited from OutputStream still send
    // each byte through it into the buffer.
    return new ServletOutputStream() {
      @Override
      public void write(int b) throws IOException {
        byteOutput.write(b);
      }

      @Override
      public boolean isReady() {
        return true;
      }

      @Override
      public void setWriteListener(javax.servlet.WriteListener writeListener) {
        throw new IllegalStateException("the captured output is not asynchronous");
      }
    };
  }
}
