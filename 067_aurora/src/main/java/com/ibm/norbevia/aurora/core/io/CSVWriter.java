package com.ibm.norbevia.aurora.core.io;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueStatus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * CSVWriter is responsible for writing (streaming) values in comma seperated value (CSV) format. 
 * <p>
 *  <strong>THIS TYPE IS <em>NOT</em> THREAD SAFE.</strong>
 */
public class CSVWriter
{
   /**
    * Creates a new instance of CSVWriter.
    * 
    * @param os
    *           the output stream to write to
    * @param fieldSeparator
    *           the character to use as a a field separator
    * @param recordSeparator
    *           the character to use as a record separator
    * @param encapsulator
    *           the character to use as a field encapsulator (can be null)
    * @param nullString
    *           the string to write for null values
    * @throws IOException
    */
   public CSVWriter(OutputStream os, Character fieldSeparator, Character recordSeparator, Character encapsulator, String nullString) throws IOException
   {
      // Output is always UTF-8, whatever the platform default is; the separators and null string
      // are written as given.
      mWriter = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
      mFieldSeparator = fieldSeparator;
      mRecordSeparator = recordSeparator;
      mEncapsulator = encapsulator;
      mNullString = nullString;
   }

   /**
    * Creates a new instance of CSVWriter.
    * 
    * @param csvFile
    *           the file to write to
    * @param fieldSeparator
    *           the character to use as a a field separator
    * @param recordSeparator
    *           the character to use as a record separator
    * @param encapsulator
    *           the character to use as a field encapsulator (can be null)
    * @param nullString
    *           the string to write for null values
    * @throws IOException
    */
   public CSVWriter(File csvFile, Character fieldSeparator, Character recordSeparator, Character encapsulator, String nullString) throws IOException
   {
      // The FileOutputStream created here belongs to this writer and is closed by close().
      this(new FileOutputStream(csvFile), fieldSeparator, recordSeparator, encapsulator, nullString);
   }

   /**
    * Writes the specified record to the CSV file to which this instance was initalized.
    * 
    * @param fields
    *           the record fields
    * @throws IOException
    */
   public void writeRecord(IValue[] fields) throws IOException
   {
      boolean first = true;

      // The buffer is reused across records, so it must be cleared first. The record is built
      // fully before it goes to the writer, so a failure inside the loop writes nothing for that
      // record.
      mRecordBuffer.delete(0, mRecordBuffer.length());

      for (IValue field : fields)
      {
         if (first)
         {
            first = false;
         }
         else
         {
            mRecordBuffer.append(mFieldSeparator.charValue());
         }

         // A value whose status is not OK is written as the null string, just like a null field.
         if (null != field && field.getStatus() == ValueStatus.OK)
         {
            appendWithEscapesAndEncapsulation(field.toString());
         }
         else
         {
            mRecordBuffer.append(mNullString);
         }
      }

      // Every record ends with the separator, including the last one. An empty array writes only
      // the record separator.
      mRecordBuffer.append(mRecordSeparator.charValue());
      // This output is buffered, so it reaches the stream only on flush or close.
      mWriter.append(mRecordBuffer);
   }

   /**
    * Writes the specified record to the CSV file to which this instance was initalized.
    * 
    * @param fields
    *           the record fields
    * @throws IOException
    */
   public void writeRecord(String[] fields) throws IOException
   {
      boolean first = true;

      mRecordBuffer.delete(0, mRecordBuffer.length());

      for (String field : fields)
      {
         if (first)
         {
            first = false;
         }
         else
         {
            mRecordBuffer.append(mFieldSeparator.charValue());
         }

         if (null == field)
         {
            mRecordBuffer.append(mNullString);
         }
         else
         {
            appendWithEscapesAndEncapsulation(field);
         }
      }

      mRecordBuffer.append(mRecordSeparator.charValue());
      mWriter.append(mRecordBuffer);
   }

   /**
    * Writes the specified record to the CSV file to which this instance was initalized.
    * 
    * @param fields
    *           the record fields
    * @throws IOException
    */
   public void writeRecord(Object[] fields) throws IOException
   {
      boolean first = true;

      mRecordBuffer.delete(0, mRecordBuffer.length());

      for (Object field : fields)
      {
         if (first)
         {
            first = false;
         }
         else
         {
            mRecordBuffer.append(mFieldSeparator.charValue());
         }

         if (null == field)
         {
            mRecordBuffer.append(mNullString);
         }
         else
         {
            appendWithEscapesAndEncapsulation(field.toString());
         }
      }

      mRecordBuffer.append(mRecordSeparator.charValue());
      mWriter.append(mRecordBuffer);
   }

   private void appendWithEscapesAndEncapsulation(String str) throws IOException
   {
      int startPos = mRecordBuffer.length();
      boolean needsEncapsulation = false;

      for (int i = 0; i < str.length(); i++)
      {
         char c = str.charAt(i);

         if (null != mEncapsulator)
         {
            // encapsulation helper
            if (!needsEncapsulation)
            {
               // Once a field needs encapsulation the test is skipped for the rest of it; escaping
               // still runs for every character.
               needsEncapsulation = c == mEncapsulator.charValue() || c == mFieldSeparator.charValue() || c == mRecordSeparator.charValue();
            }

            // escape encapsulators by doubling them
            if (c == mEncapsulator.charValue())
            {
               mRecordBuffer.append(c).append(c);
            }
            else
            {
               mRecordBuffer.append(c);
            }
         }
         else
         {
            // just add the char (no special processing required)
            mRecordBuffer.append(c);
         }
      }

      // handle encapsulation
      if (needsEncapsulation)
      {
         // The closing encapsulator is appended before the opening one is inserted; inserting
         // first would shift the end of the buffer, though appending stays correct either way.
         // Example: a,b with a comma separator becomes "a,b".
         mRecordBuffer.append(mEncapsulator.charValue());
         // startPos is the buffer length before this field was appended, so the insert lands just
         // before the field's first character and after any preceding separator.
         mRecordBuffer.insert(startPos, mEncapsulator.charValue());
      }
   }

   /**
    * Flushes the writer to ensure all data is written to the underlying stream
    * 
    * @throws IOException
    */
   public void flush() throws IOException
   {
      mWriter.flush();
   }

   /**
    * Closes the {@link CSVWriter} and releases underlying resources
    * 
    * @throws IOException
    */
   public void close() throws IOException
   {
      mWriter.close();
   }

   private final BufferedWriter mWriter;
   private final Character mFieldSeparator;
   private final Character mRecordSeparator;
   private final Character mEncapsulator;
   private final String mNullString;

   // reused for every record
   private final StringBuilder mRecordBuffer = new StringBuilder();
}
