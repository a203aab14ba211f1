package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.commons.messages.CommonsRuntimeException;
import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.common.utils.ResponseUtils;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.ma.MoserPassThroughXQEException;
import com.ibm.bi.platform.moser.core.metadata.util.ICodec;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.metadata.util.XMLCodec;
import com.ibm.bi.platform.moser.core.utils.migration.MigrationManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.xml.XMLToJSONTransformer;
import com.ibm.neo.dataimport.api.WAImportException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PrimitiveIterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Static helpers for responses, time values, codec round trips, name cleaning and upload file
 * checks. The class cannot be instantiated, and its mime/extension tables are filled once in the
 * static block at the end of the file.
 */
public class MoserUtil {
    public static final Pattern STOREID_PATTERN = Pattern.compile("i[A-F0-9]{32}");
    public static final Pattern CMNEXT_STOREID_PATTERN = Pattern.compile("^(?=.*\\.)[a-zA-Z0-9\\.-]+$");
    /**
     * Matcher used to extract the object type of a searchPath. Valid searchPath contain a pattern like <blanks>+</objectType> + <blanks> + '['@name'='+<blanks> with
     * eventual blanks in-between their parts. Input searchPath for this test should be the searchPath of the object, whose objectType should be determined.
     * Match-group 2 of this matcher contains the objectType. E.g. "/content[@name='Leistungsnachweis']" will match this pattern with group 2 containing the
     * expression "/content[@name=".
     */
    public static final Pattern OBJECT_TYPE_PATTERN = Pattern.compile("(.*)(/\\w*\\[@name=)(.*)$");
    public static final Pattern WHITESPACE = Pattern.compile("\\s+");
    
    public static final String TO_CM = "toCM"; //$NON-NLS-1$
    public static final String TO_FILE = "toFile"; //$NON-NLS-1$
    public static final String MY_FOLDERS = ".my_folders"; //$NON-NLS-1$
    public static final String PUBLIC_FOLDERS = ".public_folders"; //$NON-NLS-1$
    public static final String ETAG_TYPE_MODIFICATIONTIME = "modificationTime"; //$NON-NLS-1$
    public static final String DOUBLEQUOTE = "\""; //$NON-NLS-1$
    public static final String BLANK = ""; //$NON-NLS-1$
    public static final String UNDERSCORE = "_"; //$NON-NLS-1$
    public static final String DOT = "."; //$NON-NLS-1$
    public static final String OPEN_SQBRACKET = "["; //$NON-NLS-1$
    public static final String CLOSE_SQBRACKET = "]"; //$NON-NLS-1$
    public static final String MODIFICATION_TIME = "modificationTime"; //$NON-NLS-1$
    public static final String APPLICATION_PARQUET = "application/vnd.ibm.bi.pq"; //$NON-NLS-1$
    /**
     * Xsd pattern for date time.
     * 
     * [0-9]{4}-[0-9]{2}-[0-9]{2}T[^.]+([.][0-9]{3}|)(Z|[+-][0-9]{2}:[0-9]{2})" Explanation: yyyy mm dd T HH:MM:SS
     * [optional milliseconds]+(Z or (+ zoneOffset:minutes))
     */
    private static final Pattern XSD_DATE_TIME_PATTERN = Pattern
            .compile("[0-9]{4}-[0-9]{2}-[0-9]{2}T[^.]+([.][0-9]{3}|)(Z|[+-][0-9]{2}:[0-9]{2})"); //$NON-NLS-1$

    private static final Pattern useSpecIdPattern = Pattern.compile("M[0-9]+\\."); //$NON-NLS-1$
    private static DatatypeFactory datatypeFactory = null;

    static {
        try {
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            LoggerAdapter.trace(DatatypeFactory.class, e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Supported mime types mapped to the file extensions allowed for them.
     * An empty list allows any file extension for that mime type.
     */
    private static Map<String, List<String>> mimeTypesAndExtsMap = new HashMap<>(); 
	private static HashSet<String> supportedFileExtensions;

    private MoserUtil() {
    }

    /**
     * Remove invalid characters from the filename, that is, any characters within this pattern:
     * 
     * [\\/:"*?<>|] and any whitespace
     * 
     * Each character in the pattern is escaped with a backslash when necessary and put into a character class within
     * square brackets. Each invalid character is replaced with an underscore.
     * 
     * @param filename
     * @return filename without invalid characters
     */
    public static String stripInvalidFilenameCharacters(String filename) {
        if (filename != null) {
            // Every whitespace character and each of \ / : " * ? < > | is replaced one for one by
            // "_". For example, "a b/c" becomes "a_b_c".
            return filename.replaceAll("[\\\\/:\"*?<>|\\s]",
                    UNDERSCORE);
        }
        return null;
    }

    /**
     * Remove any invalid leading characters in the filename, like this one: .LocalFile74.tab
     * that will not work in R7. Then replace all invalid character, as defined below.
     *
     * An object name must begin with a letter a-z or A-Z. After the first character, underscore and alphanumeric is allowed.
     *
     * If the file name begins with an invalid
     * character, cut them off and  replace all other invalid characters with an underscore.
     *
     * If the remaining file name begins with a number we get this error message
     *
     * {"message":"There is an error in the metadata definition"}
     *
     *
     * @param fileName input filename
     * @return filename with valid characters as first characters
     */
    public static String stripCharactersForR7Uploads(String fileName) {
        String localFileName = fileName;

        if (localFileName != null) {

            // Get rid of all invalid characters, including a leading . which
            // will break uploads to R7
            for (int i = 0; i < localFileName.length(); ++i) {
                // This skips leading characters until the first letter, so digits are dropped
                // along with dots and symbols. ".1LocalFile" becomes "LocalFile". When there is no
                // letter, the string is kept as it is and every character that is not a letter or
                // digit becomes "_".
                if (!Character.isLetter(localFileName.charAt(i))) {
                    continue;
                }
                if (i > 0) {
                    localFileName = localFileName.substring(i);
                }
                break;
            }

            // Get rid of all invalid characters in the rest of the file name.
            // In this case we want to get rid of all invalid characters (including .) since there are more of them that will break R7.
            IntStream characters = localFileName.codePoints();
            PrimitiveIterator.OfInt it = characters.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                int c = it.nextInt();
                // The result has the same number of code points as the input tail. Each disallowed
                // character becomes exactly one underscore, for example "LocalFile74.tab" becomes
                // "LocalFile74_tab".
                if (Character.isLetterOrDigit(c) || c == '_') {
                    sb.appendCodePoint(c);
                } else {
                    sb.append('_');
                }
            }
            return sb.toString();
        }
        return null;

    }

    /**
     * If the metadata has a folder with a dot (.) at the begining of the folder name,
     * R7 will throw this error message
     *
     * {"message":"There is an error in the metadata definition"}
     * To prevent this, remove any invalid leading characters in the filename (fileName). Then
     * replace all invalid character, as defined below.
     *
     * For example this filename: (.LocalFile74.tab)
     * will be turned into this (LocalFile74_tab).
     *
     * @param fileName input QUERYSUBJECT_NAME 
     * @return filename with valid characters as first characters
     */
    public static String stripInvalidFilenameCharactersIncludingDot(String fileName) {
        String localFileName = fileName;

        if (localFileName != null) {

            // Get rid of all invalid characters, including a leading . which
            // will break uploads to R7
            for (int i = 0; i < localFileName.length(); ++i) {
                // Unlike stripCharactersForR7Uploads, a leading digit is kept here. Only
                // characters that are neither letters nor digits are cut from the front.
                if (!Character.isLetterOrDigit(localFileName.charAt(i))) {
                    continue;
                }
                if (i > 0) {
                    localFileName = localFileName.substring(i);
                }
                break;
            }

            // Get rid of all invalid characters in the rest of the file name.
            // In this case we want to get rid of all invalid characters (including .) since there are more of them that will break R7.
            IntStream characters = localFileName.codePoints();
            PrimitiveIterator.OfInt it = characters.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                int c = it.nextInt();
                if (Character.isLetterOrDigit(c) || c == '_') {
                    sb.appendCodePoint(c);
                } else {
                    sb.append('_');
                }
            }
            return sb.toString();
        }
        return null;

    }

    /**
     * Get the time, now, as XMLGregorianCalendar.
     * @return XMLGregorianCalendar
     */
    public static XMLGregorianCalendar getCurrentTimeGregorian() {
        return getTimeGregorian(System.currentTimeMillis());
    }
    
    /**
     * Get the time, now, as XMLGregorianCalendar in UTC.
     * @return XMLGregorianCalendar
     */
    public static XMLGregorianCalendar getCurrentTimeGregorianUTC() {
       return getTimeGregorianUTC(System.currentTimeMillis());
    }
    
    /**
     * @param time milliseconds
     * @return this time in XMLGregorianCalendar
     */
    public static XMLGregorianCalendar getTimeGregorian(long time) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(time);
        // This uses the JVM's default time zone. datatypeFactory stays null if its creation failed
        // in the static block, and then this call throws.
        return datatypeFactory.newXMLGregorianCalendar(c);
    }
    
    /**
     * @param time milliseconds
     * @return this time in XMLGregorianCalendar in UTC
     */
    public static XMLGregorianCalendar getTimeGregorianUTC(long time) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
        c.setTimeInMillis(time);
        XMLGregorianCalendar time_x = datatypeFactory.newXMLGregorianCalendar(c);
        // The zone offset is forced to 0 so that the XML value is printed with a Z suffix. Without
        // this line it would carry whatever offset the calendar produced.
        time_x.setTimezone(0);
        return time_x;
    }

    public static XMLGregorianCalendar getTimeGregorian(String s) {
        if (s == null) {
            return null;
        }
        if (s.isEmpty()) {
            return null;
        }
        // Strings that do not match the XSD form are rejected before they are parsed, so callers
        // receive null instead of an exception. The pattern needs an explicit zone, either Z or
        // ±hh:mm, and allows only 3-digit milliseconds.
        if (!XSD_DATE_TIME_PATTERN.matcher(s).matches()) {
            // example format of this time string: 2012-10-10T14:00:31Z ....
            return null;
        }
        return datatypeFactory.newXMLGregorianCalendar(s);
    }

    public static String formatDate(XMLGregorianCalendar time, Locale locale) {
        return formatDate(time, DateFormat.SHORT, locale);
    }

    private static String formatDate(XMLGregorianCalendar time, int format, Locale locale) {
        DateFormat df = DateFormat.getDateInstance(format, locale);
        // The formatter uses the calendar's own offset, so the printed date shows the time as it
        // was stored, not in the server's zone.
        df.setTimeZone(time.getTimeZone(time.getTimezone()));
        return df.format(time.toGregorianCalendar().getTime());
    }

    public static String formatDateTime(XMLGregorianCalendar time, Locale locale) {
        return formatDateTime(time, DateFormat.SHORT, locale);
    }

    private static String formatDateTime(XMLGregorianCalendar time, int format, Locale locale) {
        // format, format, locale = dateStyle, timeStyle, locale resp.
        DateFormat df = DateFormat.getDateTimeInstance(format, format, locale);
        df.setTimeZone(time.getTimeZone(time.getTimezone()));
        return df.format(time.toGregorianCalendar().getTime());
    }

    public static long getLastModifiedFromCS(JSONArray ja) {
        // Only the entry at position 0 is considered
        if (ja == null || ja.isEmpty()) {
            return 0L;
        }
        Object o = ja.get(0);
        if (!(o instanceof JSONObject))
            return 0L;
        return getLastModifiedFromCS((JSONObject) o);
    }

    public static long getLastModifiedFromCS(JSONObject jo) {
        if (jo == null || jo.isEmpty()) {
            return 0L;
        }
        // A missing modificationTime gives 0 through the null check in getTimeGregorian.
        String lastModified = (String) jo.get(ETAG_TYPE_MODIFICATIONTIME);
        return getTimeInMillis(lastModified);
    }

    /**
     * Calculate the time in milliseconds corresponding to the input date.
     * 
     * @param s
     *            string representation of date as 2012-10-10T14:00:31Z encoded according to ISO 8601.
     * @return the time in milliseconds, or 0 if the input is not a valid date time
     */
    public static long getTimeInMillis(String s) {
        XMLGregorianCalendar cal = getTimeGregorian(s);
        if (cal == null) {
            return 0L;
        }
        return cal.toGregorianCalendar().getTimeInMillis();
    }

    /**
     * Returns the response carried by a pass-through exception, or null so that the caller builds
     * its own error response.
     */
    protected static Response getPassThroughResponse(Throwable e) {
        if (!(e instanceof MoserPassThroughXQEException)) {
            return null;
        }
        // Return the response carried by the exception instead of wrapping it
        MoserPassThroughXQEException passThrough = (MoserPassThroughXQEException) e;
        return passThrough.getResponse(null);
    }
    
    public static Response getResponse(Response.Status status, Message message, Locale locale, Throwable e){
        Response r = getPassThroughResponse(e);
        if (r != null) {
            return r;
        }

        String msg = message.getLocalizedMessage(locale);
        JSONObject response = buildExceptionResponse(msg, e, locale);
        return getResponse(status, response);
        
    }

    public static Response getResponseXML(Response.Status status, Message message, Locale locale, Throwable e) {
        Response r = getPassThroughResponse(e);
        if (r != null) {
            return r;
        }

        String msg = message.getLocalizedMessage(locale);
        Document response = buildExceptionResponseXML(msg, e);
        return getResponseXML(status, response);
    }

    public static Response getResponse(Response.Status status, IMessageKey.Param0 key, Locale locale, Throwable e) {
        Response r = getPassThroughResponse(e);
        if (r != null) {
            return r;
        }

        String msg = MoserMessages.getMessage(key, locale);
        JSONObject response = buildExceptionResponse(msg, e, locale);
        return getResponse(status, response);
    }

    public static Response getResponse(Response.Status status, IMessageKey.Param1 key, Locale locale, String param1,
            Throwable e) {
        Response r = getPassThroughResponse(e);
        if (r != null) {
            return r;
        }

        String msg = MoserMessages.getMessage(key, locale, param1);
        JSONObject response = buildExceptionResponse(msg, e, locale);
        // Only this overload sets the content type to JSON explicitly on the built response.
        return Response.fromResponse(getResponse(status, response)).type(MediaType.APPLICATION_JSON_TYPE).build();
    }

    public static Response getResponse(Response.Status status, IMessageKey.Param2 key, Locale locale, String param1,
            String param2, Throwable e) {
        Response r = getPassThroughResponse(e);
        if (r != null) {
            return r;
        }

        String msg = MoserMessages.getMessage(key, locale, param1, param2);
        JSONObject response = buildExceptionResponse(msg, e, locale);
        return getResponse(status, response);
    }

    public static Response buildTasksResponse(String tasksID) {
        JSONObject json = new JSONObject();
        json.put("taskID", tasksID); //$NON-NLS-1$
        json.put("href", ("/tasks/" + tasksID)); //$NON-NLS-1$ //$NON-NLS-2$
        return getResponse(Response.Status.ACCEPTED, json);
    }

    public static Response getResponse(Response.Status status) {
        return getResponse(status, null);
    }

    public static Response getResponse(Response.Status status, Object entity) {
        return ResponseUtils.getResponse(status, entity);
    }
    
    public static Response getResponse(Response.Status status, Object entity, MediaType type, String eTag, long lastModified) {
        return ResponseUtils.getResponse(status, entity, type, eTag, lastModified);
    }

    public static Response getResponse(int status, Object entity) {
        if (entity == null) {
            return Response.status(status).build();
        }
        return Response.status(status).entity(entity).build();
    }

    public static Response getResponseXML(Response.Status status, Object entity) {
        if (entity == null) {
            return Response.status(status).type(MediaType.TEXT_XML_TYPE).build();
        }
        return Response.status(status).type(MediaType.TEXT_XML_TYPE).entity(entity).build();
    }

    private static JSONObject buildExceptionResponse(String msg, Throwable e, Locale locale) {
        JSONObject response = new JSONObject();

        response.put("msg", msg); //$NON-NLS-1$
        if (e != null) {
        	// These exception types supply a message localized for the request locale. Any other
        	// exception falls back to the JVM default locale message.
        	if(e instanceof WAImportException) {		
				String exMessage = ((WAImportException) e).getLocalizedMessage(locale);
				response.put("exceptionMsg", exMessage); //$NON-NLS-1$	
        	} else if (e instanceof com.ibm.bi.platform.commons.messages.CommonsRuntimeException) {
					String exMessage = ((com.ibm.bi.platform.commons.messages.CommonsRuntimeException) e)
							.getLocalizedMessage(locale);
					response.put("exceptionMsg", exMessage); //$NON-NLS-1$ 
			} else
				response.put("exceptionMsg", e.getLocalizedMessage()); //$NON-NLS-1$

            Throwable t = e.getCause();
            if (t != null) {
                // Only the direct cause is reported. Deeper causes are not included.
                response.put("exceptionCauseMsg", getLocalizedMessage(t, locale)); //$NON-NLS-1$
            }
        }
        return response;
    }

    private static String getLocalizedMessage(Throwable e, Locale locale) {
        if (e instanceof WAImportException) {
            return ((WAImportException) e).getLocalizedMessage(locale);
        }
        if (e instanceof CommonsRuntimeException) {
            return ((CommonsRuntimeException) e).getLocalizedMessage(locale);
        }
        return e.getLocalizedMessage();
    }

    private static Document buildExceptionResponseXML(String msg, Throwable e) {
        Document dom = createXML();

        Element msgElm = dom.createElement("message"); //$NON-NLS-1$
        dom.getDocumentElement().appendChild(msgElm);
        Text text = dom.createTextNode(msg);
        msgElm.appendChild(text);

        if (e != null) {
            Element exceptionMsgElm = dom.createElement("exceptionMsg"); //$NON-NLS-1$
            dom.getDocumentElement().appendChild(exceptionMsgElm);
            // The XML variant does not localize by locale, unlike the JSON variant.
            Text exceptionText = dom.createTextNode(e.getLocalizedMessage());
            exceptionMsgElm.appendChild(exceptionText);

            Throwable t = e.getCause();
            if (t != null) {
                Element exceptionCauseMsgElm = dom.createElement("exceptionCauseMsg"); //$NON-NLS-1$
                dom.getDocumentElement().appendChild(exceptionCauseMsgElm);
                Text exceptionCauseMsg = dom.createTextNode(t.getLocalizedMessage());
                exceptionCauseMsgElm.appendChild(exceptionCauseMsg);
            }
        }
        return dom;
    }

    public static Document createXML() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are left unexpanded. The document always has a "ResponseRoot" element,
        // and the error builders append to it.
        dbf.setExpandEntityReferences(false); // do not expand entity references
        DocumentBuilder builder = null;
        try {
            builder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // This should never happen with a well-written parser
            throw new MoserException(e);
        }
        Document doc = builder.newDocument();
        Element element = doc.createElement("ResponseRoot");  //$NON-NLS-1$
        doc.appendChild(element);
        return doc;
    }

    /**
     * check if the given string is/looks like a valid norbevia store id. e.g. i9BF60EA134654B348B40EFFBFDBBBC43 or
     * .my_folders
     * 
     * @param id
     * @return true if the string looks like a store id
     */
    public static boolean isStoreId(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        // CMNEXT_STOREID_PATTERN accepts any string made only of letters, digits, dots and hyphens
        // that holds at least one dot. That means names like "a.b" count as store ids as well.
        // MY_FOLDERS matches only by exact equality.
        return STOREID_PATTERN.matcher(id).matches() || MY_FOLDERS.equals(id) || CMNEXT_STOREID_PATTERN.matcher(id).matches();
    }

    /**
     * Extracts the objectType (like content, folder, package, etc.) from the last step of the searchPath that has a
     * name predicate. Returns null if the searchPath is empty, is a store id or does not match the pattern.
     * 
     * @param searchPath - input searchPath containing the object type like
     * 
     *            <pre>
     *            /content[@name='Leistungsnachweis'] => content
     *            /folder[@name='foldername']/folder[@name='sub folder']/reportName => folder
     * </pre>
     * @return returns the object types without any blanks
     */
    public static String getObjectType(String searchPath) {
        // Store ids are rejected first. Without this check a dotted id could reach the pattern
        // match.
        if (StringUtils.isEmpty(searchPath) || isStoreId(searchPath)) {
            return null;
        }
        Matcher matcher = OBJECT_TYPE_PATTERN.matcher(searchPath);

        if (matcher.matches()) {
            String objectType = matcher.group(2);
            // Group 2 has the form "/<type>[@name=". Removing the leading "/" and the 7 trailing
            // characters "[@name=" leaves the type. For example, "/folder[@name=" gives "folder".
            // Because group 1 is greedy, the last such step in the path is the one used.
            return objectType.substring(1, objectType.length() - 7);
        }
        return null;
    }

    public static String stripToStoreID(String id) {
        if (StringUtils.isEmpty(id)) {
            return id;
        }

        // New format: id.id.type
        String cleanId = id.replace("datasets.", "");  //$NON-NLS-1$//$NON-NLS-2$
        cleanId = cleanId.replace("datasets:", "");  //$NON-NLS-1$//$NON-NLS-2$
        cleanId = cleanId.replace(".basemodule", "");  //$NON-NLS-1$//$NON-NLS-2$
        cleanId = cleanId.replace(".physicalmodule", "");  //$NON-NLS-1$//$NON-NLS-2$
        // -> Result: storeID("id")
        if (cleanId.startsWith("storeID(\"") && cleanId.endsWith("\")")) { //$NON-NLS-1$//$NON-NLS-2$
            // The 9 skipped characters are the length of the prefix storeID(" and the 2 dropped at
            // the end are "). For example, storeID("abc") gives abc.
            cleanId = cleanId.substring(9, cleanId.length() - 2);
        }
        return cleanId;
    }

    /**
     * Function the replace the root of path by blank. This is to calculate RELATIVE path files/folders.
     * 
     * @param root
     *            parent folder path
     * @param path
     *            full path of a file or folder
     * @return
     */
    public static String makeRelativePath(String root, String path) {
        String r = root.replaceAll("\\\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        String p = path.replaceAll("\\\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$

        // The root may match anywhere in the path, not only at the start. Everything up to and
        // including the first occurrence is removed. For example, root "C:\a" and path
        // "C:\a\b.txt" give "/b.txt" with its leading slash kept. When the root is not found, the
        // path is returned normalized but otherwise unchanged.
        int index = p.indexOf(r);
        if (index < 0) {
            return p;
        }

        return p.substring(index + r.length());
    }
    
    /**
     * check if a package name is valid
     */

    public static void checkNameForCM(Module module ) {
        String label = module.getLabel();
        module.setLabel(checkNameForCM(label));
    }

    public static String checkNameForCM(String label) {
        // CM does not like whitespaces other than blanks
        String sanitizedLabel = label;
        // Each run of whitespace, including tabs and newlines, collapses to a single blank.
        sanitizedLabel = WHITESPACE.matcher(sanitizedLabel).replaceAll(" "); //$NON-NLS-1$

        // CM does not like names containing both kinds of quotes, and "~" or "~~" are not allowed as names
        if (sanitizedLabel.contains("'") && sanitizedLabel.contains("\"")) { //$NON-NLS-1$//$NON-NLS-2$
            throw new MoserException(MoserError.INVALID_CHARS_IN_NAME);
        } else if ("~~".equals(sanitizedLabel) || "~".equals(sanitizedLabel)) { //$NON-NLS-1$//$NON-NLS-2$
            throw new MoserException(MoserError.INVALID_NAME, sanitizedLabel);
        }
        return sanitizedLabel;
    }

    /**
     * Encode module to cmBlock.
     * 
     * @param module
     * @param zipped
     * @return json representation of the model
     */
    public static String encode(Object module, boolean zipped) {
        ICodec codec = new JSONCodec();

        // The zipped form is Base64 of gzip bytes, which is the form that getCompressedInputStream
        // reads back. finish() must run before toByteArray, or the gzip trailer would be missing.
        if (zipped) {
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                try (GZIPOutputStream zos = new GZIPOutputStream(bos)) {
                    // Both branches pass the object through versionCheck before encoding.
                    codec.encode(MigrationManager.manager().versionCheck(module), zos);
                    zos.finish();
                    return Base64.encodeBase64String(bos.toByteArray());
                }
            } catch (Exception e) {
                throw new MoserException(e);
            }
        }
        return codec.encode(MigrationManager.manager().versionCheck(module));
    }

    public static Object decode(Class<?> type, String moduleContent) {
        if (moduleContent == null) {
            return null;
        }

        // First we try to decode as json
        ICodec codec = new JSONCodec();
        // JSON is tried before XML. Only a null result, caused by an exception or a failed
        // migration, leads to the XML attempt.
        Object module = decode(type, moduleContent, codec);

        // If we get null we try to decode as xml
        if (module == null) {
            codec = new XMLCodec();
            module = decode(type, moduleContent, codec);
        }
        return module;
    }

    private static Object decode(Class<?> type, String moduleContent, ICodec codec) {
        try (InputStream input = getCompressedInputStream(moduleContent)) {

            // When the content decodes as Base64 and as gzip or zip, the codec reads the
            // decompressed stream. Otherwise it decodes the raw string.
            Object module = (input != null) ? codec.decode(type, input) : codec.decode(type, moduleContent);
            // A Module that fails migration is reported as null. This also sends decode(type,
            // content) on to the XML codec.
            if (module instanceof Module) {
                Module module_ = (Module) module;
                if (MigrationManager.manager().migrate(module_)) {
                    return module;
                }
                return null;
            }
            return module;

        } catch (Exception e) {
            LoggerAdapter.trace(MoserUtil.class, e.getLocalizedMessage(), e);
            return null;
        }
    }

    private static byte[] getDecodedBytes(String moduleContent) {
        byte[] decodedBase64 = null;
        // Plain text made only of Base64 alphabet characters also passes this test. In that case
        // the gzip and zip attempts below are what turn it back into null.
        if (Base64.isBase64(moduleContent)) {
            // This might be compressed -> try to decompress it
            decodedBase64 = Base64.decodeBase64(moduleContent);

        }
        return decodedBase64;
    }

    private static InputStream createCompressedInputStream(byte[] decodedBase64) {
        if (decodedBase64 == null) {
            return null;
        }
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(decodedBase64);
            // The GZIPInputStream constructor reads the header right away, so data that is not
            // gzip fails here and falls through to the zip attempt.
            return new GZIPInputStream(bis);
        } catch (IOException e) {
            LoggerAdapter.trace(MoserUtil.class, e.getLocalizedMessage(), e);
            ByteArrayInputStream bis = new ByteArrayInputStream(decodedBase64);
            ZipInputStream zis = new ZipInputStream(bis);
            try {
                ZipEntry ze = zis.getNextEntry();
                // A zip stream is returned already positioned at its first entry, so only that
                // entry's bytes are read. An archive with no entries gives null.
                if (ze != null) {
                    return zis;
                }
                zis.close();
            } catch (IOException e1) {
                LoggerAdapter.trace(MoserUtil.class, e1.getLocalizedMessage(), e1);
                try {
                    zis.close();
                } catch (IOException e2) {
                    LoggerAdapter.trace(MoserUtil.class, e2.getLocalizedMessage(), e2);
                }
            }
            return null;
        }
    }

    private static InputStream getCompressedInputStream(String moduleContent) {
        byte[] decodedBase64 = getDecodedBytes(moduleContent);
        return createCompressedInputStream(decodedBase64);
    }

    /**
     * Decompress a Base64 encoded gzip or zip string and read it as UTF-8. If it was not
     * compressed, null is returned.
     * 
     * @param xmlZipped
     * @return the decompressed string or null
     */
    public static String unzipString(String xmlZipped) {
        try (InputStream is = getCompressedInputStream(xmlZipped)) {
            return (is == null) ? null : IOUtils.toString(is, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LoggerAdapter.trace(MoserUtil.class, e.getLocalizedMessage(), e);
            return null;
        }
    }

    public static File createTempFile(String prefix, String suffix) throws IOException {
        File tmpDir = new File(MoserConfig.getInstance().getTempDirectory());
        org.apache.commons.io.FileUtils.forceMkdir(tmpDir);
        return File.createTempFile(prefix, suffix, tmpDir);
    }

    public static File createTempDirectory(String prefix) throws IOException {
        File tmpDir = new File(MoserConfig.getInstance().getTempDirectory());
        org.apache.commons.io.FileUtils.forceMkdir(tmpDir);
        return Files.createTempDirectory(tmpDir.toPath(), prefix).toFile();
    }

    public static File createTempUploadDirectory(String prefix) throws IOException {
        File tmpDir = new File(MoserConfig.getInstance().getTempUploadDirectory());
        org.apache.commons.io.FileUtils.forceMkdir(tmpDir);
        return Files.createTempDirectory(tmpDir.toPath(), prefix).toFile();
    }

    public static File createTempUploadDirectory(String prefix, String suffix) throws IOException {
        File tmpDir = new File(MoserConfig.getInstance().getTempUploadDirectory());
        // Unlike the other temp helpers, this one does not create the upload directory first, so
        // the call fails if the directory is missing.
        return File.createTempFile(prefix, suffix, tmpDir);
    }

    public static boolean isProperty(org.dom4j.Element obj) {
        Attribute attr = obj.attribute("isProperty");
        // A missing attribute means false. Any value other than "0" means true.
        return attr != null && !("0").equals(attr.getValue()); //$NON-NLS-1$
    }

    public static BufferedReader getBufferedFileReader(File f) throws FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
    }

    public static String repairQuerySubjectReference(String ref) {
        if (ref == null)
            return null;
        // example: M0.M7test25.storeID("id")//M0.RPT_
        // in this example we search for 'M7.*'
        // i.e. search for at least two occurrences of M[0-9]+ followed by a dot '.'
        StringBuilder sb = new StringBuilder(ref.length());
        int start = 0;
        boolean found = false;
        Matcher m = useSpecIdPattern.matcher(ref);
        // The first find() only checks that the first match sits at index 0. The while loop then
        // starts from the second match, so the leading "M<n>." is always copied unchanged. For
        // example, "M0.M7test25.x" becomes "M0.M7test25.x" with only the later "M7." turned into
        // "M7_", which gives "M0.M7_test25.x".
        if (m.find()) {
            // if we find the pattern, it must occur at the beginning of the string
            if (m.start() != 0)
                return ref;
            // for all occurrences of the pattern
            while (m.find()) {
                found = true;
                // get pattern end
                int end = m.end() - 1;
                // copy the reference unchanged up to this point, but without the
                // final '.'
                sb.append(ref.substring(start, end));
                sb.append(UNDERSCORE);
                start = end + 1;
            }
        }
        // When there is only one match, or none, the reference is returned unchanged.
        if (!found) {
            return ref;
        }
        // copy the rest of the string
        sb.append(ref.substring(start));
        return sb.toString();
    }

    public static String buildSchemaDefaultName(String database, String catalog, String schema) {
        StringBuilder defaultName = new StringBuilder();

        // The literal text "null" is treated the same as a missing value.
        String cat = "null".equals(catalog) ? null : catalog; //$NON-NLS-1$
        String sch = "null".equals(schema) ? null : schema;//$NON-NLS-1$

        if (StringUtils.isNotEmpty(cat))
            defaultName.append(cat);

        if (StringUtils.isNotEmpty(sch)) {
            if (defaultName.length() != 0)
                defaultName.append("/"); //$NON-NLS-1$
            defaultName.append(sch);
        }

        // The result is "catalog/schema", or just the one that is present. When both are empty it
        // falls back to the database name.
        if (defaultName.length() == 0)
            return database;
        return defaultName.toString();
    }

    public static String convertXMLToJSON(String xml, Charset encoding) throws SAXException, IOException {
        try (InputStream is = IOUtils.toInputStream(xml, encoding)) {
            // move to json
            String json = XMLToJSONTransformer.transform(is);
            return json;
        }
    }

    public static JSONObject convertXMLToJSONObject(String xml, Charset encoding) throws SAXException, IOException {
        String json = convertXMLToJSON(xml, encoding);
        return JSONObject.parse(json);
    }

    public static JSONObject convertCmdBlockToJSONObject(String cmdblock) {
        // Only &lt; and &gt; are unescaped before the XML is parsed. Other entities stay as they
        // are.
        String content = cmdblock.replaceAll("&lt;", "<").replaceAll("&gt;", ">"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
        try {
            return convertXMLToJSONObject(content, StandardCharsets.UTF_8);
        } catch (SAXException | IOException e) {
            LoggerAdapter.error(MoserUtil.class, e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * Lists all files found in the directory.
     *
     * @param source directory
     * @return list of files
     */
    public static List<File> listAllFiles(File source) {

        // Subdirectories are walked recursively, and only regular files are collected. A missing
        // source gives an empty list that cannot be changed.
        if (source == null || !source.exists()) {
            return Collections.emptyList();
        }

        List<File> result = new ArrayList<>();

        if (source.isDirectory()) {
            File[] files = source.listFiles();
            if (files != null) {
                for (File f : files) {
                    result.addAll(listAllFiles(f));
                }
            }
        } else {
            result.add(source);
        }

        return result;

    }

    public static String getCMType(UseSpecType uType) {
        if (uType == null) {
            return null;
        }
        switch (uType) {
            case FILE:
                return "uploadedFile";
            case DATASET:
                return "dataSet2";
            default:
                return uType.value();
        }
    }

    public static boolean isBaseModule(UseSpecType type) {
        // Every type except MODULE counts as a base module, and so does null.
        return type != UseSpecType.MODULE;
    }

    public static int getPollingTime(int loopCount, int pollingAcceleration, int pollingInitialSpeed, int pollingMinTime, int pollingMaxTime) {
        // The wait grows as a quadratic in loopCount, as in 0.5*a*n^2 + v*n + min. For example,
        // a=2, v=10, min=100 and n=3 gives 9+30+100 = 139. Results at or above the maximum, and
        // values that are not positive, such as int overflow, are clamped to pollingMaxTime.
        int time = (int) (0.5 * pollingAcceleration * loopCount * loopCount + pollingInitialSpeed * loopCount + pollingMinTime);
        if (time < pollingMaxTime && time > 0) {
            return time;
        }
        return pollingMaxTime;
    }

    /**
     * Converts the given object to JSON.
     * 
     * @param obj
     *            will probably not work on a String or byte[]
     * @return the {@link JSONObject} JSONObject representation of this object.
     */
    public static JSONObject toJSON(Object obj) {
        ICodec codec = new JSONCodec();
        String encoded = codec.encode(obj);
        JSONObject json = null;
        try {
            json = JSONObject.parse(encoded);
        } catch (IOException e) {
            LoggerAdapter.trace(MoserUtil.class, e.getLocalizedMessage(), e);
        }
        return json;
    }

    public static Response getResponse(Response.Status status, Message message, Locale locale) {
        return getResponse(status, message, locale, null);
    }
    
    public static Response getResponse(Response.Status status, IMessageKey.Param2 message, Locale locale, String arg1, String arg2) {
        return getResponse(status, message, locale, arg1, arg2, null);
    }
   
    public static Response getResponse(Response.Status status, IMessageKey.Param1 message, Locale locale, String arg1) {
        return getResponse(status, message, locale, arg1, null);
    }
   

    public static Response getResponse(Response.Status status, IMessageKey.Param0 message /* 0 parameters */, Locale locale) {
        return getResponse(status, message, locale, null);
    }
    
    public static <S,T> List<S> downcast(List<T> theList, Class<T> fromType, Class<S> toType) {
    	// The check is only on the Class objects given. The list elements are not inspected, so a
    	// wrong element shows up later as a ClassCastException when it is read.
    	if(!fromType.isAssignableFrom(toType)) {
    		throw new ClassCastException();
    	}
        @SuppressWarnings("unchecked")
        List<S> downcast = (List<S>) theList;
        return downcast;
    }

	/**
	 * Casts the list of Subtype to list of SuperType.
	 * 
	 * Note: the type parameter T is really redundant, but needed to make Java's type inference do the right thing
     */
	@SuppressWarnings("unchecked")
	public static <T> List<T> upcast(List<? extends T> theList, Class<T> theType) {
		return (List<T>)theList;
	 
	}

	public static void resolveModule(Module module) {
		ReferenceResolver.resolve(module);
		// References are resolved before parents are set.
		setItemParents(module);
	}

	/**
	 * removes all double quotes from the representation
	 * @param etag
	 * @return the etag without double quotes
	 */
	public static String trimDoubleQuotes(String etag) {
		return etag.replaceAll(DOUBLEQUOTE, BLANK);
	}

	private static void setItemParents(Module module) {

		for (QuerySubject qs : module.getQuerySubject()) {
			for (ItemType item : qs.getItem()) {
				item.setParent(qs); // top-level items have query subject as their
									// parent
				setParentItemChildren(item);
			}
		}

	}

	private static void setParentItemChildren(ItemType parent) {
		List<ItemType> itemList = null;
		// Each item links to its parent through only one of query item, named set or folder,
		// checked in that order. An item that has none of them ends the recursion.
		if (parent.getQueryItem() != null) {
			parent.getQueryItem().setParent(parent); // make sure the query item
														// has the right parent
			itemList = parent.getQueryItem().basicGetItem();
		} else if (parent.getNamedSet() != null) {
			parent.getNamedSet().setParent(parent);
			itemList = parent.getNamedSet().basicGetItem();
		} else if (parent.getFolder() != null) {
			parent.getFolder().setParent(parent);
			itemList = parent.getFolder().basicGetItem();
		}

		if (itemList != null) {
			for (ItemType item : itemList) {
				item.setParent(parent); // nested items have the enclosing item as
										// their parent
				setParentItemChildren(item);
			}
		}
	}
    
    /**
     * @param fileName incoming file name
     * @return return true if file has a supported file extension
     */
    public static boolean isSupportedFileExtension(String fileName) {
    	String extension = FilenameUtils.getExtension(fileName);
    	if (StringUtils.isBlank(extension)) {
    		// A file name with no extension at all, such as "report", passes this check.
    		return true; // if blank we assume that's ok
    	} else if (supportedFileExtensions.contains(extension)) {
			return true;
		}
    	return false;
	}
    
    /**
     * @param fileName file name of incoming file
     * @param mimeType file type 
     * @return true if supported mime-type and supported file extension
     */
    public static boolean isSupportedMimeTypeAndFileExt(String fileName, String mimeType) {
    	String extension = FilenameUtils.getExtension(fileName);
    	// A mime type that is absent from the map is rejected. An empty extension list accepts any
    	// file name. A file name with no extension is accepted for every known type. For example,
    	// "data.xlsx" with "text/csv" is rejected, while "data" with "text/csv" is accepted.
    	List<String> extensionsForType = mimeTypesAndExtsMap.get(mimeType);
    	if (extensionsForType == null) {
    		return false;
    	} else if (extensionsForType.isEmpty()) {
    		return true;
    	} else if (StringUtils.isBlank(extension)) {
    		return true;
    	} else if (extensionsForType.contains(extension)) {
    		return true;
    	}
    	return false;
     }
    
    static {
        // get all the supported mime-types from the configuration
        Set<String> mimeTypes =  MoserConfig.getSupportedMimeTypes();
        for (String mimeType : mimeTypes) {
        	// Configured mime types are first mapped to empty lists, which allow any extension.
        	// The fixed entries below replace them when a key is the same, so a configured
        	// "text/csv" still ends up limited to "csv".
        	mimeTypesAndExtsMap.put(mimeType, Arrays.<String>asList());
        }

        mimeTypesAndExtsMap.put("application/vnd.ms-excel", Arrays.asList("xls", "xlm")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/vnd.ms-excel+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Arrays.asList("xlsx")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/vnd.ms-excel.sheet.macroenabled.12", Arrays.asList("xlsm")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/vnd.ms-excel.sheet.macroenabled.12+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/csv", Arrays.asList("csv")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/csv+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("text/csv", Arrays.asList("csv")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("text/csv+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("text/tab-separated-values", Arrays.asList("tab", "tsv", "txt")); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        mimeTypesAndExtsMap.put("text/tab-separated-values+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("text/plain", Arrays.asList("txt", "tab", "tsv", "ipynb", "csv", "xls", "xlm", "xlsx", "xlsm", "gz", "zip")); //$NON-NLS-1$
        mimeTypesAndExtsMap.put("text/plain+gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/gzip", Arrays.asList("gz")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/zip", Arrays.asList("zip")); //$NON-NLS-1$ //$NON-NLS-2$
        mimeTypesAndExtsMap.put("application/zip+gzip", Arrays.asList("zip", "gz")); //$NON-NLS-1$ //$NON-NLS-2$
        
        // The extension set is the union of every list in the map, so an extension allowed for any
        // one mime type passes isSupportedFileExtension no matter which type the file claims. Mime
        // types from the configuration add nothing here because their lists are empty.
        supportedFileExtensions = new HashSet<>();
        Collection<List<String>> fileExtensions = mimeTypesAndExtsMap.values();
        
        for(List<String> exts : fileExtensions) {
        	supportedFileExtensions.addAll(exts);
        }
    }
}
