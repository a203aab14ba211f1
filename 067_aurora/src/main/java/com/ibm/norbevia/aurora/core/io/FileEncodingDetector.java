package com.ibm.norbevia.aurora.core.io;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * FileEncodingDetector is used to identify the character set encoding used in file input.
 * Supports detection via Byte Order Markers (BOMs) and heuristic detection.
 *
 */
public final class FileEncodingDetector
{
   private FileEncodingDetector()
   {
   }

   /**
    * Examines the specified file to determing the character set encoding that should be used to read data from the file.
    * If an encoding cannot be reliably detected, ISO-8859-1 or UTF-8 is returned.
    *
    * @param file
    *        the file to examine
    * @return the detected character set
    * @throws IOException
    */
   public static Charset detectCharset(File file) throws IOException
   {
      if (!file.exists())
      {
         throw new IOException("File does not exist: " + file.getPath());
      }

      boolean isDebugEnabled = logger.isDebugEnabled();

      // load up to the first SAMPLE_SIZE bytes from the file for BOM detection
      long fileLen = file.length();
      // The buffer is never larger than the file, so small files are read whole and the second
      // sample can't read past the start.
      ByteBuffer sampleBuf = ByteBuffer.allocate((int) Math.min(SAMPLE_SIZE, fileLen));
      sampleBuf.clear();
      int sampleSize = loadSample(file, sampleBuf, 0, sampleBuf.capacity());
      // Fraction of the file read in the first sample. Example: a 400 KB file with a 100 KB sample
      // gives 0.25. An empty file returns early below, since fileLen of zero gives a NaN coverage
      // and a sample under 4 bytes.
      float sampleCoverage = 1.0f - ((float) (fileLen - sampleSize) / fileLen);

      if (isDebugEnabled)
      {
         String msg = String.format("Sampled first %d bytes (%.1f%%) of file '%s'", sampleSize, sampleCoverage * 100.0f, file.getPath());
         logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
      }

      // Fewer than 4 bytes can't hold a full BOM check or give a useful heuristic sample.
      if (sampleSize < 4)
      {
         if (isDebugEnabled)
         {
            logger.debug("Sample size too small - falling back to ISO-8859-1", FileEncodingDetector.class.getName() + "::detectCharset()");
         }
         return ISO_8859_1_CHARSET;
      }

      // first check whether a BOM is present
      String charsetName = detectBOM(sampleBuf.array(), sampleSize);
      if (null != charsetName)
      {
         Charset charset = Charset.forName(charsetName);
         if (null != charset)
         {
            if (isDebugEnabled)
            {
               String msg = String.format("BOM detected for %s", charsetName);
               logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
            }

            return charset;
         }
         else
         {
            if (isDebugEnabled)
            {
               String msg = String.format("Unsupported BOM detected for %s - falling back to ISO-8859-1", charsetName);
               logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
            }
            return ISO_8859_1_CHARSET;
         }
      }
      else
      {
         if (isDebugEnabled)
         {
            logger.debug("No BOM detected", FileEncodingDetector.class.getName() + "::detectCharset()");
         }
      }

      // try to infer the character set heuristically
      CharsetMatch firstMatch = detectWithICU4J(sampleBuf.array(), sampleSize);
      // A match below the confidence threshold is treated as no match, so a fallback or the other
      // sample can decide.
      if (null != firstMatch && firstMatch.getConfidence() < HEURISTIC_CONFIDENCE_THRESHOLD)
      {
         if (isDebugEnabled)
         {
            String msg = String.format("Heuristic confidence of sample is too low (%d %%)", firstMatch.getConfidence());
            logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
         }
         firstMatch = null;
      }

      // check the end of the file if the first sample covered less than SAMPLE_COVERAGE_THRESHOLD of it
      CharsetMatch secondMatch = null;
      // A tail sample is read only when the first sample covered under half the file. In that case
      // fileLen is over twice SAMPLE_SIZE, so the start offset is positive.
      if (sampleCoverage < SAMPLE_COVERAGE_THRESHOLD)
      {
         // load last SAMPLE_SIZE bytes
         sampleBuf.clear();
         // This overwrites the first sample; buffer contents from here on are the tail bytes.
         sampleSize = loadSample(file, sampleBuf, fileLen - SAMPLE_SIZE, sampleBuf.capacity());

         if (isDebugEnabled)
         {
            String msg = String.format("Sampled last %d bytes of file '%s'", sampleSize, file.getPath());
            logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
         }

         secondMatch = detectWithICU4J(sampleBuf.array(), sampleSize);
         if (null != secondMatch && secondMatch.getConfidence() < HEURISTIC_CONFIDENCE_THRESHOLD)
         {
            if (isDebugEnabled)
            {
               String msg = String.format("Heuristic confidence of sample is too low (%d %%)", secondMatch.getConfidence());
               logger.debug(msg, FileEncodingDetector.class.getName() + "::detectCharset()");
            }
            secondMatch = null;
         }
      }

      // try falling back to ISO-8859-1 or UTF-8 based on length if we had no matches
      if (null == firstMatch)
      {
         if (null == secondMatch)
         {
            if (isDebugEnabled)
            {
               logger.debug("No heuristic matches", FileEncodingDetector.class.getName() + "::detectCharset()");
            }

            // clear() only resets position and limit, so the decoders read the whole buffer
            // capacity, including any bytes past the ones actually read.
            sampleBuf.clear();
            int isoLength = getDecodedLength(sampleBuf, ISO_8859_1_CHARSET);
            sampleBuf.clear();
            int utf8Length = getDecodedLength(sampleBuf, UTF8_CHARSET);

            // A decode error returns Integer.MAX_VALUE, so the charset that fails loses. On a tie
            // ISO-8859-1 is chosen; since that charset decodes every byte to one char, UTF-8 wins
            // only when it decodes without error into fewer chars, meaning valid multi-byte
            // sequences were present.
            if (isoLength <= utf8Length)
            {
               if (isDebugEnabled)
               {
                  logger.debug("Falling back to ISO-8859-1 based on decoded length", FileEncodingDetector.class.getName() + "::detectCharset()");
               }
               return ISO_8859_1_CHARSET;
            }

            if (isDebugEnabled)
            {
               logger.debug("Falling back to UTF-8 based on decoded length", FileEncodingDetector.class.getName() + "::detectCharset()");
            }
            return UTF8_CHARSET;
         }
         else
         {
            // we got a match on the second sample
            if (isDebugEnabled)
            {
               logger.debug("Heuristic matched on second sample", FileEncodingDetector.class.getName() + "::detectCharset()");
            }
            charsetName = secondMatch.getName();
         }
      }
      else
      {
         if (null == secondMatch)
         {
            // we got a match on the first sample
            if (isDebugEnabled)
            {
               logger.debug("Heuristicly matched on first sample", FileEncodingDetector.class.getName() + "::detectCharset()");
            }
            charsetName = firstMatch.getName();
         }
         else
         {
            // Both samples contain heuristic matches. Select whichever
            // has highest confidence - if equal, first wins.
            if (firstMatch.getConfidence() >= secondMatch.getConfidence())
            {
               if (isDebugEnabled)
               {
                  logger.debug("Heuristic matched both samples; first sample wins", FileEncodingDetector.class.getName() + "::detectCharset()");
               }
               charsetName = firstMatch.getName();
            }
            else
            {
               if (isDebugEnabled)
               {
                  logger.debug("Heuristic matched both samples; second sample wins", FileEncodingDetector.class.getName() + "::detectCharset()");
               }
               charsetName = secondMatch.getName();
            }
         }

      }

      try
      {
         // verify the detected name is valid
         Charset charset = Charset.forName(charsetName);
         if (isDebugEnabled)
         {
            logger.debug("Using character set " + charsetName, FileEncodingDetector.class.getName() + "::detectCharset()");
         }
         return charset;
      }
      catch (Exception ex)
      {
         if (logger.isWarnEnabled())
         {
            logger.warn("No supported character set could be detected - falling back to ISO-8859-1", FileEncodingDetector.class.getName() + "::detectCharset()");
         }
         return ISO_8859_1_CHARSET;
      }
   }

   private static String detectBOM(byte buf[], int len) throws IOException
   {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(buf, 0, len);
      BOMDetector.BOM bom = BOMDetector.detect(inputStream);
      if (null == bom)
      {
         return null;
      }
      else
      {
         return bom.getCharsetName();
      }
   }

   private static CharsetMatch detectWithICU4J(byte[] buf, int len) throws IOException
   {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(buf, 0, len);
      CharsetDetector detector = new CharsetDetector();
      detector.setText(inputStream);
      return detector.detect();
   }

   /**
    * The file is reopened for each sample and always closed. Reading stops early at end of file,
    * so the returned count may be less than count.
    */
   private static int loadSample(File file, ByteBuffer buffer, long startPos, int count) throws IOException
   {
      FileInputStream fis = new FileInputStream(file);

      try
      {
         FileChannel channel = fis.getChannel();
         channel.position(startPos);

         int len, totalRead = 0;
         while (totalRead < count)
         {
            len = channel.read(buffer);
            if (len == -1)
            {
               break;
            }
            else
            {
               totalRead += len;
            }
         }

         return totalRead;
      }
      finally
      {
         fis.close();
      }
   }

   private static int getDecodedLength(ByteBuffer buffer, Charset charset)
   {
      try
      {
         CharsetDecoder decoder = charset.newDecoder();
         // Malformed input must throw rather than be replaced; otherwise every charset would
         // decode and their lengths could not be compared.
         decoder.onMalformedInput(CodingErrorAction.REPORT);
         CharBuffer chars = decoder.decode(buffer);
         return chars.remaining();
      }
      catch (CharacterCodingException ex)
      {
         return Integer.MAX_VALUE;
      }
   }

   private static final Charset ISO_8859_1_CHARSET = Charset.forName("ISO-8859-1");
   private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

   // up to first SAMPLE_SIZE bytes are used for heuristic detection.
   private static final int SAMPLE_SIZE = 100 * 1024;
   // if sample coverage is less than this threshold (relative to file size)
   // then the last SAMPLE_SIZE bytes are also examined
   private static final float SAMPLE_COVERAGE_THRESHOLD = 0.5f;
   // ignore heuristic matches with less confidence than this value (i.e. 40%)
   private static final int HEURISTIC_CONFIDENCE_THRESHOLD = 40;

   private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.aurora_core");
}
