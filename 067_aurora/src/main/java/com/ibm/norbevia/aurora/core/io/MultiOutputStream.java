package com.ibm.norbevia.aurora.core.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tiny class that delegates writes to some number of child {@link OutputStream}s.
 * <p>
 * <b>THIS TYPE IS <em>NOT</em> THREAD SAFE.</b>
 */
public final class MultiOutputStream extends OutputStream
{
   /**
    * Creates a new instance of {@link MultiOutputStream}.
    */
   public MultiOutputStream()
   {
      // default no-arg constructor
   }

   /**
    * Adds the specified stream as a delegate of this {@link MultiOutputStream}.
    *
    * @param stream
    *           the stream to add (not null)
    * @throws NullPointerException
    *            if stream is null
    */
   public void addStream(OutputStream stream)
   {
      // Nulls are rejected here so the write loops never meet a null sink.
      if (null == stream)
      {
         throw new NullPointerException(ERRMSG_STREAM_WAS_NULL);
      }
      sinks.add(stream);
   }

   /**
    * Removes the specified stream from this {@link MultiOutputStream}
    *
    * @param stream
    *           the stream to remove (not null)
    * @return true if stream was removed, false otherwise
    * @throws NullPointerException
    *            if stream is null
    */
   public boolean removeStream(OutputStream stream)
   {
      if (null == stream)
      {
         throw new NullPointerException(ERRMSG_STREAM_WAS_NULL);
      }

      // Only the first equal entry is removed. A stream added twice receives every write twice and
      // stays registered once after one removal.
      return sinks.remove(stream);
   }

   /**
    * Clears all {@link OutputStream} streams from this {@link MultiOutputStream} - resulting in a no-op instance.
    */
   public void clearStreams()
   {
      sinks.clear();
   }

   /**
    * Creates a new instance of {@link MultiOutputStream}.
    *
    * @param theSinks
    *           the {@link OutputStream} collection to delegate writes to (not null).
    * @throws NullPointerException
    *            if the theSinks collection is null or contains null.
    */
   public MultiOutputStream(Collection<? extends OutputStream> theSinks)
   {
      // The whole collection is checked before anything is added, so a null entry leaves the
      // instance empty rather than half-filled.
      for (OutputStream stream : theSinks)
      {
         if (null == stream)
         {
            throw new NullPointerException("theSinks contained at least one null OutputStream.");
         }
      }

      sinks.addAll(theSinks);
   }

   /**
    * Writes the given byte to all sinks.
    *
    * @param b
    *           the byte to write
    */
   @Override
   public void write(int b) throws IOException
   {
      // Sinks are written in insertion order. If one throws, the later sinks skip that write and
      // the exception goes to the caller; flush and close behave the same way.
      for (OutputStream stream : sinks)
      {
         stream.write(b);
      }
   }

   /**
    * Writes the entire given byte array to all sinks.
    *
    * @param b
    *           the byte array to write
    */
   @Override
   public void write(byte[] b) throws IOException
   {
      for (OutputStream stream : sinks)
      {
         stream.write(b);
      }
   }

   /**
    * Writes the byte array starting at off for len bytes to all sinks.
    *
    * @param b
    *           the byte array to write
    * @param off
    *           the offset at which to start writing
    * @param len
    *           number of bytes to write
    */
   @Override
   public void write(byte[] b, int off, int len) throws IOException
   {
      for (OutputStream stream : sinks)
      {
         stream.write(b, off, len);
      }
   }

   /**
    * Flushes all sinks.
    */
   @Override
   public void flush() throws IOException
   {
      for (OutputStream stream : sinks)
      {
         stream.flush();
      }
   }

   /**
    * Closes all sinks.
    */
   @Override
   public void close() throws IOException
   {
      // Closing does not clear the list, so writing afterwards still goes to the closed sinks.
      for (OutputStream stream : sinks)
      {
         stream.close();
      }
   }

   private final List<OutputStream> sinks = new ArrayList<OutputStream>();
   private static final String ERRMSG_STREAM_WAS_NULL = "stream was null";
}
