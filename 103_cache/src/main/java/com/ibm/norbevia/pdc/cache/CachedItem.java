package com.ibm.norbevia.pdc.cache;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.pogo.http.mime.MIMEPartParser;
import com.norbevia.pogo.util.CAMUtils;
import com.ibm.norbevia.pdc.cache.internal.NonClosingOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.SequenceInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;

/**
 * CachedItem objects represent an item in cache. The item is modeled as a MIME
 * message. The item can be read from an InputStream or simply used to grow the
 * MIME multipart.
 * 
 * Several types of input data are processed by the same loading code:
 * 
 * 1. CachedItem can be called with a single input stream.
 * 1a. The single input stream can represent a single part or a multipart MIME stream
 * 1b. The input stream can be no encoding, gzip, UU or base64 encoded 
 * 2. CachedItem can be called with N input streams representing N parts
 * 2a. The input stream and any part can be no encoding, gzip, UU or base64 encoded 
 *
 * Note that the first part may not be named part as a result of this.
 */
public class CachedItem implements Serializable
{
  private static final long serialVersionUID = 5474656643466340146L;
  /**
   * Part name to content; a concurrent map because the item can be read from several request
   * threads. A later part with the same name replaces the earlier one.
   */
  private ConcurrentHashMap<String, Part> parts = new ConcurrentHashMap<String, Part>();
  private String name = null;
  private String firstPart  = null;
  /**
   * SimpleDateFormat is not thread safe, so concurrent setExpiry calls on one item could garble
   * the date.
   */
  private SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
  private StringBuilder cacheHeaders = new StringBuilder();
  /**
   * Sum of decoded body bytes only; headers are not counted.
   */
  private Long estimatedSize = 0L;
  private String etag = null;
  private static CAMUtils camUtils = new CAMUtils();
  private boolean encrypt = false;
 
  /**
   * Create a cached item with an iterator over InputStreams. In this model each stream is a part.
   * 
   * @param inputStreams Iterator over the streams
   * @param encrypt The object should encrypted when persisted
   * @throws IOException if a stream fails to read or a header fails to parse
   */
  public CachedItem(Iterator<InputStream> inputStreams, boolean encrypt) throws IOException
  {
    // Name derived from the clock, e.g. "obj" followed by the nanosecond reading; unique in
    // practice but not guaranteed.
    this.name = "obj" + System.nanoTime();
    load(inputStreams);
    // Runs after load, but load never formats dates, so the GMT zone is still in place before any
    // setExpiry call.
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    // Set after load; Part reads this flag only during serialization, so the order does not matter
    // for loading.
    this.encrypt = encrypt;
  }
   
  /**
   * Create a cached item with an iterator over InputStreams. In this model each stream is a part.
   * 
   * @param name Name of the item in the cache
   * @param inputStreams Iterator over the streams
   * @param encrypt The object should encrypted when persisted
   * @throws IOException if a stream fails to read or a header fails to parse
   */
  public CachedItem(String name, Iterator<InputStream> inputStreams, boolean encrypt) throws IOException
  {
    this.name = name;
    load(inputStreams);
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    this.encrypt = encrypt;
  }

  /**
   * Load all of the various input streams as cached entity objects.
   * @param inputStreams The streams to load into the cache item
   */
  private void load( Iterator<InputStream> inputStreams) throws IOException
  {
    MIMEPartParser  parser;
    Iterator<InputStream> in = inputStreams;

   // These flags survive across loop iterations so a message header seen on the outer stream
   // switches the loop to parsing its inner multipart.
   boolean isMHT = false;
   boolean gzipped = false;
   InputStream inputStream;
   // Reset only after a non message part is stored, so an encoding seen on a message wrapper
   // carries over to the first inner part unless that part sets its own.
   String encoding = null;
   
   try
   {
      while( in.hasNext() )
      {
         StringBuilder headers = new StringBuilder();
         inputStream = in.next();
     
         String partName = null;
         InternetHeaders iHeaders = new InternetHeaders(inputStream);
         Enumeration<?> theHeaders = iHeaders.getAllHeaders();
         Header header;
         
         while (theHeaders.hasMoreElements())
         {
           header = (Header) theHeaders.nextElement();          
           if (header.getName().equalsIgnoreCase("content-disposition"))
           {
             // Adding 10 skips the ten characters of filename=" ; indexOf returning -1 gives 9,
             // meaning no filename attribute.
             int nameStart = header.getValue().indexOf("filename=\"") + 10;
             if (nameStart != 9)
             {
               String tmp = header.getValue().substring(nameStart);
               // Assumes a closing quote; without one, indexOf gives -1 and substring throws.
               partName = tmp.substring(0, tmp.indexOf("\""));
             }
             continue;
           }
           else 
           if (header.getName().equalsIgnoreCase("content-location"))
           {
             String nm = header.getValue();
             if (nm.startsWith("../"))
             {
               // Drops one leading "../" so relative locations match part names requested later.
               // Content-location wins over filename if it comes later in the headers.
               nm = nm.substring(3);
             }           
           
             partName = nm;
             continue;
           }
           else 
           if (header.getName().equalsIgnoreCase("content-transfer-encoding"))
           {
             encoding = header.getValue();
             continue;
           }
           else 
           if (header.getName().equalsIgnoreCase("transfer-encoding"))
           {
             // transfer-encoding is not kept in the part headers
             continue;
           }
           else
           if (header.getName().equalsIgnoreCase("etag"))
           {
             this.etag = header.getValue();
             continue;
           }
           else 
           if (header.getName().equalsIgnoreCase("content-type"))
           {
             // A message content type marks an MHT wrapper whose body is itself a multipart to be
             // parsed.
             if ( header.getValue().startsWith("message") )
             {
               isMHT = true;
             }
           }
           else if (header.getName().equalsIgnoreCase("content-encoding"))
           {
             gzipped = header.getValue().equalsIgnoreCase("gzip");
           }
           
           // Only headers that fall through are replayed with the part; content-disposition,
           // location, transfer encodings and etag are consumed above.
           headers.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");          
         }

         if ( false == isMHT ) {
         
             // We need something to be the default
             if (firstPart == null)
             {
               // The first stored part becomes the default for lookups with a null or empty name,
               // named "main" when it has no name of its own.
               if ( partName == null ) partName = "main";
               firstPart=partName;
             }
             
             // inputStream is presumed to be binary
             byte[] buffer;
             if (encoding != null){
                 // Decodes base64, UU and similar content-transfer-encodings so the buffer always
                 // holds raw bytes.
                 inputStream = MimeUtility.decode(inputStream, encoding);
             }
             buffer = IOUtils.toByteArray(inputStream);
             estimatedSize += buffer.length;
             // Unnamed later parts get a clock-based key, so they can only be reached through the
             // first part default or not at all.
             parts.put(partName != null ? partName : "obj" + System.nanoTime(), new Part(headers.toString(), buffer));
             
             // reset encoding
             encoding = null;
          }
          else
          {
            headers = new StringBuilder();
            if ( gzipped )
            {
               // Content-encoding gzip applies to the whole wrapped message, so decompression
               // comes before reading its inner headers.
               inputStream = new GZIPInputStream(inputStream);
            }
            InternetHeaders moreHeaders = new InternetHeaders(inputStream);
            String[] ct = moreHeaders.getHeader("Content-Type");
            // Replaces the iterator with the parser so the remaining loop iterations walk the
            // inner parts; the headers read here are not stored.
            parser = new MIMEPartParser(inputStream, MIMEPartParser.getBoundaryFromContentType(ct[0]));
            isMHT = false;
            gzipped = false;
            in = parser;
          }

       }
      }
      catch (MessagingException e)
      {
        // Failures fail the load, so no item is made of the parts loaded before the error.
        throw new IOException(e);
      }

  }
  
  /**
   * Retrieve an input stream of a specific part
   * @param partName the name of the part to retrieve; if {@code null} or empty, retrieves the first part loaded
   * @param includeCacheHeaders whether or not to include the cache headers that are recorded
   * @return the InputStream to that part, may be null if no part was loaded with that name
   */
  public InputStream getInputStream(String partName, boolean includeCacheHeaders)
  {
    Part resp;
    
    if ( partName == null || partName.length() == 0 )
    {
      resp = parts.get(getFirstPartName());
    }
    else
    {
      resp = parts.get(partName);
    }
    
    return resp != null ? resp.getResponse(includeCacheHeaders) : null;
  }
  
  /**
   * Get the name assigned to this object
   * @return the name of the cached item
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * Set when the cache expires
   * @param expiry Date of expiration in GMT milliseconds
   */
  public void setExpiry(long expiry)
  {
    cacheHeaders.append("Cache-control: private\r\n");
    // Each call appends; calling twice emits two sets of headers.
    cacheHeaders.append("Expires:").append(formatter.format(expiry)).append("\r\n");
  }
  
  /**
   * Get the name of the first part loaded
   * @return first part loaded from this cached item
   */
  public String getFirstPartName()
  {
    // Falls back to "main" so lookups still work when nothing was loaded.
    return firstPart != null ? firstPart : "main";
  }

  /**
   * Determines if the cached item has a part with the name specified
   * @param partName the name of the part to check for; if {@code null} or empty, checks to see if
   * the first part is part of the item
   * @return whether or not the cached item contains the part
   */
  public boolean hasPart(String partName)
  {
    if (partName == null || partName.length() == 0)
    {
      return parts.get(getFirstPartName()) != null;
    }
    else
    {
      return parts.get(partName) != null;
    }
  }
  
  /**
   * Get the estimated size of this cached item. 
   * @return estimated size of cached item
   */
  public Long getEstimatedSize()
  {
    return estimatedSize;
  }

  /**
   * Get the ETag associated with this cached item.
   * @return ETag as opaque string
   */
  public String getEtag()
  {
    return etag;
  }
  
  private class Part implements Serializable
  {
    private static final long serialVersionUID = -3794527512881425765L;
    private String headers=null;
    /**
     * Transient so default serialization skips it; writeObject and readObject write and read it
     * explicitly, optionally encrypted.
     */
    private transient byte buffer[] = null;

    public Part(String headers, byte[] buffer)
    {
        this.headers = headers;
        this.buffer = buffer;
    }
    
    /**
     * Returns an input stream to the response 
     *  
     * @param includeCacheHeaders whether or not to include the cache headers 
     * in the input stream. Should be true for responses and false for 
     * other usages of this object.
     * @return the input stream to the response
     */
    public InputStream getResponse(boolean includeCacheHeaders)
    {
      // Output is part headers, optional cache headers, then a blank line and the body, so it
      // reads as a complete HTTP style response.
      return new SequenceInputStream (
          new ByteArrayInputStream((headers + 
              (includeCacheHeaders?cacheHeaders.toString():"") + "\r\n").getBytes()),
              new ByteArrayInputStream(buffer));
    }
    
    private void writeObject(java.io.ObjectOutputStream stream) throws IOException, CAMCryptoException
    {  
      stream.defaultWriteObject();
      if (encrypt)
      {
        // Keeps closing the cipher stream, needed to flush the final cipher block, from also
        // closing the outer object stream.
        NonClosingOutputStream ncos = new NonClosingOutputStream(stream);
        CipherOutputStream cos = camUtils.getCamFactory()
          .createEncryptingOutputStream(ncos);
        ObjectOutputStream coos = new ObjectOutputStream(cos);
        
        coos.writeObject(buffer);
        coos.flush();
        coos.close();
      }
      else
      {
        stream.writeObject(buffer);
      }
    }
    
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException, CAMCryptoException
    {
      stream.defaultReadObject();
      // Reads the encrypt flag of the enclosing item, so the item must be deserialized with the
      // same setting it was written with.
      if (encrypt)
      {
        CipherInputStream cis = camUtils.getCamFactory()
          .createDecryptingInputStream(new CloseShieldInputStream(stream));
        ObjectInputStream cois = new ObjectInputStream(cis);
        buffer = (byte[]) cois.readObject();
        cois.close();
      }
      else
      {
        buffer = (byte[]) stream.readObject();
      }
    }
  }
}
