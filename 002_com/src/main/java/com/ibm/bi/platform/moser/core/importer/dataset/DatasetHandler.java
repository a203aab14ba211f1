/*
 * Turns a multipart upload of an XML part and a CSV part into a Parquet temp file, and answers
 * with a two-part multipart body holding a JSON descriptor and the Parquet bytes. build walks the
 * incoming parts in arrival order, passing each through getInputStream (gzip and optional dump)
 * and then processPart. processPart feeds the shared converter and records the counts in a
 * DatasetDescriptor. The converter lives in a field so that close can release it after build.
 */
package com.ibm.bi.platform.moser.core.importer.dataset;

import com.ibm.bi.org.apache.hadoop.io.ConfigFactory;
import com.ibm.bi.platform.commons.shared.DeleteOnCloseFileInputStream;
import com.ibm.bi.platform.datasetutils.converters.RSVPCsvToParquetConverter;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.wink.common.model.multipart.BufferedOutMultiPart;
import org.apache.wink.common.model.multipart.InMultiPart;
import org.apache.wink.common.model.multipart.InPart;
import org.apache.wink.common.model.multipart.OutPart;
import org.dom4j.DocumentException;

public class DatasetHandler implements Closeable
{
    /**
     * CRLF ending used for every boundary, header line and blank separator line written in the
     * response.
     */
    public static final String SEP = "\r\n";
    
    private RequestEnvironment requestEnv;
    private InMultiPart inMP;
    private RSVPCsvToParquetConverter pc;
    private File parquetFile;
    private String dumpInput;
    
    /**
     * Installs, once per class load, a ConfigFactory whose encryption flag is read from
     * MoserConfig on each call rather than fixed now.
     */
    static
    {
        ConfigFactory.initFactory(new ConfigFactory() {
            @Override
            public boolean isEncryptionEnabled()
            {
                return MoserConfig.isEncryptionEnabled();
            }
        });
    }
    
    public DatasetHandler(RequestEnvironment requestEnv, InMultiPart inMP)
    {
        super();
        this.requestEnv = requestEnv;
        this.inMP = inMP;
        // A null or empty value means no dumping; otherwise it is used as the temp-file prefix for
        // copies of each incoming part.
        dumpInput = MoserConfig.getCSV2ParquetDumpFile();
    }

    public Object build()
    {
        try
        {
            // Created before conversion so the converter has a target path; any exception below
            // deletes it again.
            parquetFile = MoserUtil.createTempFile("csv2_", ".parquet");
            DatasetDescriptor descriptor = new DatasetDescriptor();
            descriptor.setDataFile(parquetFile.getAbsolutePath());
            descriptor.setVersion(MoserConfig.getParquetVersion());
            pc = new RSVPCsvToParquetConverter.Builder(descriptor.getDataFile())
                    .setOutputFilePQVersion(descriptor.getVersion())
                    .build();
            
            // Parts are handled in the order they arrive. A part with any other content type is
            // opened and closed but otherwise ignored.
            while (inMP.hasNext())
            {
                InPart ip = inMP.next();
                processPart(descriptor, ip);
            } 
            return createBOMP(descriptor);
        }
        catch (Exception e)
        {
            // Nothing is thrown to the caller. The temp file is removed, the stack is logged, and
            // an internal-server-error response carrying the message is returned in place of the
            // multipart body.
            FileUtils.deleteQuietly(parquetFile);
            LoggerAdapter.errorExceptionStack(this, e);
            return MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.FAILED_CREATE_DATASET, requestEnv.getProductLocale(), e.getLocalizedMessage(), e);
        }
    }
    
    private void processPart(DatasetDescriptor descriptor, InPart ip) throws DocumentException, IOException
    {
        String contentType = ip.getContentType();
        // try-with-resources closes the stream after each part, including any gzip wrapper or
        // dump-file stream.
        try(InputStream is = getInputStream(ip, contentType))
        {
            if ("text/xml".equals(contentType))
            {
                // The XML part sets up the converter with the Parquet config and reports the
                // column count.
                int numColumns = pc.initialize(is, MoserConfig.createParquetConfig());
                descriptor.setNumberOfColumns(numColumns);
            }
            else if ("text/csv".equals(contentType))
            {
                // The CSV part is decoded as UTF-8, and the converter's int row count is widened
                // into the descriptor's long.
                int numRows = pc.convert(is, StandardCharsets.UTF_8);
                descriptor.setNumberOfRows(numRows);
            }
        }
    }
    
    private InputStream getInputStream(InPart ip, String contentType) throws IOException
    {
        InputStream is = ip.getInputStream();
        is = isPartCompressed(ip) ? new GZIPInputStream(is) : is;
        if (dumpInput != null && !dumpInput.isEmpty())
        {
            // Dump the incoming part to a temp file and read it back from there
            String extension = "text/xml".equals(contentType) ? ".xml" : ".csv";
            // The dump file gets .xml for text/xml parts and .csv for every other type. It is read
            // back already decompressed.
            File tempFile = MoserUtil.createTempFile(dumpInput, extension);
            try (OutputStream fos = new FileOutputStream(tempFile))
            {
                IOUtils.copy(is, fos);
            }
            // The upstream part stream is closed here, because only the dump-file stream is
            // returned.
            is.close();
            is = new FileInputStream(tempFile);
        }
        return is;
    }

    private static Object createBOMP(DatasetDescriptor descriptor) throws FileNotFoundException
    {
        // write frames each part as --boundary CRLF, then the part, then CRLF, and ends with
        // --boundary-- CRLF. With boundary abc and two parts the output is --abc, part, --abc,
        // part, --abc--.
        BufferedOutMultiPart bomp = new BufferedOutMultiPart() {
            @Override
            public void write(OutputStream os, Providers ps) throws IOException
            {
                for (Iterator<? extends OutPart> it = getIterator(); it.hasNext();)
                {
                    OutPart p = it.next();
                    os.write(("--" + getBoundary() + SEP).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
                    p.writePart(os, ps);
                    os.write(SEP.getBytes(StandardCharsets.UTF_8));
                }
                os.write(("--" + getBoundary() + "--" + SEP).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
            }
        };
        
        // The JSON descriptor goes first, so a reader gets the counts before the Parquet bytes.
        OutPart opJSON = new MyPart();
        opJSON.setBody(descriptor.getJson());
        opJSON.setContentType("application/json");
        bomp.addPart(opJSON);
        
        OutPart opParquet = new MyPart();
        // Throws FileNotFoundException if the Parquet file is gone; the part streams the file when
        // the response is written.
        opParquet.setBody(new DeleteOnCloseFileInputStream(descriptor.getDataFile()));
        opParquet.setContentType("application/vnd.ibm.bi.pq");
        bomp.addPart(opParquet);
        
        return bomp;
    }
    
    private static boolean isPartCompressed(InPart ip)
    {
        boolean rc = false;
        // Only the first Content-Encoding value counts, compared ignoring case, so GZIP also
        // qualifies; a missing header means the part is read as is.
        if (ip.getHeadersName().contains(HttpHeaders.CONTENT_ENCODING)) 
        {
            rc = "gzip".equalsIgnoreCase(ip.getHeaders().getFirst(HttpHeaders.CONTENT_ENCODING));
        }
        return rc;
    }

    private static class MyPart extends OutPart
    {
        public MyPart()
        {
            super();
        }

        @Override
        public void writePart(OutputStream os, Providers ps) throws IOException {
            // Each header value becomes its own "Name: value" CRLF line, and a blank CRLF line
            // then separates the headers from the body.
            for (String name : getHeaders().keySet())
            {
                List<String> values = getHeaders().get(name);
                for (String value : values)
                {
                    String header = name + ": " + value + SEP; //$NON-NLS-1$
                    os.write(header.getBytes(StandardCharsets.UTF_8));
                }
            }
            os.write(SEP.getBytes(StandardCharsets.UTF_8));
            writeBody(os, ps);
        }
    }

    @Override
    public void close() throws IOException
    {
        // Releases the converter once and clears the field, so a second close does nothing. The
        // Parquet temp file is not touched here.
        if (pc != null)
        {
            pc.release();
            pc = null;
        }
    }
}
