package com.ibm.norbevia.autorestphoenix.portal;

import com.ibm.norbevia.autorestphoenix.api.PhoenixDriver;
import com.ibm.norbevia.autorestphoenix.api.core.PortalLogWriter;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.phoenix.api.core.SqlTypeNames;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * A {@link Thread} which answers requests received by a <code>PortalServer</code>
 * on a {@link Socket}.
 */
class PortalRequestHandler extends Thread {
    // Server and connection.
    private final PortalServer server;
    private final Socket socket;
    // Logging.
    private final PortalLogWriter logWriter;
    // Constants.
    static final String utf8Charset = "UTF-8";
    static final String crlf = "\r\n";
    static final String oAuthIdKey = "oAuthID";
    static final String acceptHeader = "Accept";
    static final String jsonMimeType = "application/json";
    static final String formMimeType = "application/x-www-form-urlencoded";
    static final String secretKey = "secret";
    static final String stringType = "string";
    // Log message notices.
    static final String infoPrefix = " INFO: ";
    static final String errorPrefix = " ERROR: ";
    static final String warningPrefix = " WARNING: ";
    // Log message prefixes.
    private final String serverName;
    private final int instanceId = ++instanceCounter;
    private static int instanceCounter = 0;
    // Other objects.
    private PortalHandler oAuthHandler;
    // For table-list query.
    private static final String tableListSql = "SELECT t.TABLE_SCHEM,t.TABLE_NAME "
	+ "FROM INFORMATION_SCHEMA.SYSTEM_TABLES t "
	+ "WHERE t.TABLE_SCHEM NOT IN ('INFORMATION_SCHEMA', 'SYSTEM_LOBS') "
	+ "AND t.TABLE_NAME <> '_CONFIGURATION' "
	+ "ORDER BY 1,2";
    // MIME types for certain extensions.
    private static final String htmlContentType = "text/html;charset=utf-8";
    private static final String jsonContentType = "application/json;charset=utf-8";
    private static final String pngContentType = "image/png";
    private static final String svgContentType = "image/svg+xml;charset=utf-8";
    private static final Map<String, String> contentTypesByExtension = new HashMap<>();
    static {
	contentTypesByExtension.put("html", htmlContentType);
	contentTypesByExtension.put("json", jsonContentType);
	// ICO files are sent as PNG.
	contentTypesByExtension.put("ico", pngContentType);
	contentTypesByExtension.put("png", pngContentType);
	contentTypesByExtension.put("svg", svgContentType);
    }
    // Help resources from the help file.
    private static final Map<String, byte[]> helpResources = new HashMap<>();
    // For converting sizes and byte counts.
    private static final BigDecimal gigabyte = new BigDecimal(1000000000);
    private static final BigDecimal megabyte = new BigDecimal(1000000);

    /** 
     * Create an instance of PortalRequestHandler.
     */
    PortalRequestHandler(PortalServer server, Socket socket) {
	this.server = server;
	this.socket = socket;
	this.serverName = server.driver.getClass().getSimpleName();
	Logger logger = Logger.getLogger("datadirect.cloud.adapter." + serverName);
	this.logWriter = new PortalLogWriter(logger);
	this.oAuthHandler = new PortalHandler(server.url, server.serverSocket.getLocalPort());
    }

    /**
     * Answer a request received on the socket.
     */
    @Override
    public void run() {
	// Time out and shut down the server after specified number of seconds.
	server.setTimeout(5);
	String request = "";
	try {
	    // Time out reads on this socket after 5 seconds.
	    socket.setSoTimeout(5000);
	    InputStream stream = socket.getInputStream();
	    // Read the first line.
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    for (int i = 0; i >= 0; ) {
		i = stream.read();
		switch (i) {
		case -1:
		case '\r':
		    continue;
		case '\n':
		    i = -2;
		    break;
		default:
		    outputStream.write((byte)i);
		    break;
		}
	    }
	    request = outputStream.toString(utf8Charset);
	    if (request.startsWith("POST")) {
		// Read the request parameters.
		Map<String, String> params = readFormParams(stream);
		// Route it and generate a response.
		routePost(request.split(" ")[1], params);
		// Indicate that the transmission is complete.
		socket.shutdownOutput();
	    }
	    else if (request.startsWith("GET")) {
		routeGet(request.split(" ")[1]);
		// Indicate that the transmission is complete.
		socket.shutdownOutput();
	    }
	    else {
		writeParts(socket.getOutputStream(),
		    "HTTP/1.1 400 Bad Request", crlf, 
		    crlf);
		// Indicate that the transmission is complete.
		socket.shutdownOutput();
	    }
	}
	catch (Exception e) {
	    try {
		if (logWriter.isLoggable()) {
		    logWriter.log(Level.SEVERE, buildLogMessage(" HANDLER ERROR ", request, errorPrefix), e);
		}
		// Send an error message.
		writeParts(socket.getOutputStream(),
		    "HTTP/1.1 500 Internal Server Error", crlf, 
		    e.getMessage(), crlf, 
		    crlf);
		// Indicate that the transmission is complete.
		socket.shutdownOutput();
	    }
	    catch (Exception ee) {
		try {
		    if (logWriter.isLoggable()) {
			logWriter.log(Level.SEVERE, buildLogMessage(
			    " HANDLER EXCEPTION HANDLER ERROR ", request, errorPrefix), ee);
		    }
		}
		catch (Exception eee) {
		    // Ignore it.
		}
	    }
	}
	// Sleep a second to give the socket time to flush before closing it.
	try { sleep(1000); } catch (InterruptedException e) { currentThread().interrupt(); }
	// Close the socket.
	try {
	    socket.close();
	}
	catch (IOException e) {
	    // Ignore it.
	}
    }

    /**
     * Handle a GET from the configuration or portal.
     */
    private void routeGet(String path) throws IOException
    {
	if (path.startsWith("/form")) {
	    serveResource(jsonContentType, (server.odbc) ? "odbcConfig.json" : "jdbcConfig.json");
        }
	else if (path.startsWith("/oauth2")) {
	    OAuthResponse oar = oAuthHandler.handleGet(path);
	    writeParts(socket.getOutputStream(), oar.getBody());
	}
	else if (path.startsWith("/diags")) {
	    serveDiagnostics();
	}
	else if (path.startsWith("/options")) {
	    sendText(jsonContentType, server.options.toString(), 200);
	}
	else if (path.startsWith("/help/")) {
	    serveHelp(path.substring("/help/".length()));
	}
	else if (path.startsWith("/about")) {
	    serveAbout();
	}
	else {
	    if (path.startsWith("/relay") && path.toLowerCase().contains("url=")) {
		relayUrl(path.toLowerCase().split("url=")[1]);
	    }
	    else if (path.contains("html")) {
		serveResource(htmlContentType, "portal-web.html.gz");
	    }
	    else {
		String resource = null;
		for (String name : server.driver.getResourceNames()) {
		    int i = name.lastIndexOf('.');
		    String ext = name.substring(i + 1);
		    if (ext.equals("gz")) {
			ext = name.substring(name.substring(0, i).lastIndexOf('.') + 1, i);
		    }
		    if (path.contains(name)) {
			serveResource(contentTypesByExtension.get(ext), name);
			resource = name;
			break;
		    }
		}
		if (resource == null) {
		    OAuthResponse oar = oAuthHandler.findResource(path);
		    if (oar != null) {
			sendBytes(oar.getContentType(), oar.getBody(), oar.getStatusCode());
		    }
		    else {
			writeParts(socket.getOutputStream(), "HTTP/1.1 404 Not Found", crlf, crlf);
		    }
		}
	    }
	}
    }

    /**
     * Build a log message.
     */
    private String buildLogMessage(String key, String request, String notice) {
	return new StringBuilder(serverName)
	    .append((server.odbc) ? ":odbc" : ":jdbc")
	    .append(":portal-ui")
	    .append(":")
	    .append(server.serverSocket.getLocalPort())
	    .append(crlf)
	    .append(" Request")
	    .append(" : ")
	    .append(request)
	    .append(crlf)
	    .append(notice)
	    .append(key).toString();
    }

    /**
     * Serve specified help as a gzip.
     */
    private void serveHelp(String name) throws IOException
    {
	if (helpResources.isEmpty()) {
	    byte[] bytes = new byte[100];
	    int bytesCount = 0;
	    String path = "/" + server.driver.getClass().getPackage().getName().replace('.', '/')
		+ "/portal/" + ((server.odbc) ? "odbchelp.bin" : "jdbchelp.bin");
	    try (BufferedInputStream bis = new BufferedInputStream(
		server.driver.getClass()
		.getResourceAsStream(path))) {
		for (int i = -1; ; ) {
		    i = bis.read();
		    if (i != 0 && i != -1) {
			if (bytesCount == bytes.length) {
			    bytes = Arrays.copyOf(bytes, bytes.length << 1);
			}
			bytes[bytesCount++] = (byte)i;
		    } else if (i == -1) {
			break;
		    } else {
			// A zero byte ends the key; a 3-byte length and the data follow.
			String key = new String(bytes, 0, bytesCount, StandardCharsets.UTF_8);
			bytesCount = 0;
			int val = (bis.read() & 0xff) * 0x10000
			    + (bis.read() & 0xff) * 0x100
			    + (bis.read() & 0xff);
			byte[] bites = new byte[val];
			for (int base = 0; base < val; ) {
			    base += bis.read(bites, base, val - base);
			}
			helpResources.put(key, bites);
		    }
		}
	    }
	}
	if (name.endsWith(".html")) {
	    name = name.substring(0, name.length() - ".html".length());
	}
	// Strip all dots for sub-topics, then look for dotless name.
	String dotless = name.replace(".", "").toLowerCase();
	byte[] bytes = helpResources.get(dotless);
	OutputStream stream = socket.getOutputStream();
	if (bytes == null) {
	    writeParts(stream,
		"HTTP/1.1 404 Not Found", crlf, 
		crlf);
	}
	else {
	    writeParts(stream, 
		"HTTP/1.1 200 OK", crlf, 
		"Content-Type:", htmlContentType, crlf,
		"Content-Encoding:gzip", crlf,
		"Content-Length:", bytes.length, crlf, 
		crlf, bytes);
	}
	stream.flush();
    }

    /**
     * Serve diagnostic data.
     */
    private void serveDiagnostics() throws IOException
    {
	ObjectNode json = JsonUtil.mapper.createObjectNode();
	ObjectNode status = JsonUtil.mapper.createObjectNode();
	ObjectNode props = JsonUtil.mapper.createObjectNode();
	ObjectNode components = JsonUtil.mapper.createObjectNode();
	json.set("JVM Status", status);
	json.set("Third-Party Components", components);
	json.set("System Properties", props);
	// Available processors.
	status.put("Available Processors", Runtime.getRuntime().availableProcessors());
	status.put("Free Memory", formatBytes(Runtime.getRuntime().freeMemory()));
	status.put("Total Memory", formatBytes(Runtime.getRuntime().totalMemory()));
	status.put("Maximum Memory", formatBytes(Runtime.getRuntime().maxMemory()));
	// Sort the system properties.
	Map<String, Object> map = new TreeMap<>();
	for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
	    map.put(entry.getKey().toString(), entry.getValue());
	}
	for (Map.Entry<String, Object> entry : map.entrySet()) {
	    props.put(entry.getKey(), entry.getValue().toString());
	}
	// Add components.
	for (String key : server.driver.getComponentNames()) {
	    components.put(key, "");
	}
	if (server.odbc) {
	    components.put("ICU", "");
	    components.put("libcurl", "");
	    components.put("minizip", "");
	    components.put("OpenSSL", "");
	    components.put("zlib", "");
	}
	// Send the data.
	sendText(jsonContentType, json.toString(), 200);
    }

    /**
     * Serve about page.
     */
    private void serveAbout() throws IOException
    {
	String location = PortalRequestHandler.class.getProtectionDomain().getCodeSource().getLocation().toString();
	String version = server.driver.getMajorVersion() + "." + server.driver.getMinorVersion()
	    + "." + PhoenixDriver.getBuildNumber(server.url);
	ArrayNode years = JsonUtil.mapper.createArrayNode();
	years.add(2019);
	years.add(Calendar.getInstance().get(Calendar.YEAR));
	ObjectNode json = JsonUtil.mapper.createObjectNode();
	json.put("Name", server.getName());
	json.put("Version", version);
	json.put("Location", location);
	json.set("CopyrightYears", years);
	sendText(jsonContentType, json.toString(), 200);
    }

    /**
     * Format byte count.
     */
    private static String formatBytes(long bytes)
    {
	String result;
	if (bytes >= gigabyte.longValue()) {
	    // gigabytes
	    result = new BigDecimal(bytes).divide(gigabyte)
		.setScale(1, RoundingMode.HALF_UP).toPlainString() + " gigabytes";
	}
	else if (bytes >= megabyte.longValue()) {
	    // megabytes
	    result = new BigDecimal(bytes).divide(megabyte)
		.setScale(1, RoundingMode.HALF_UP).toPlainString() + " megabytes";
	}
	else {
	    result = String.format("%,d", bytes) + " bytes";
	}
	return result;
    }

    /**
     * Status text for common status codes.
     */
    private String statusText(int statusCode)
    {
	String text = "";
	switch (statusCode) {
	case 200:
	    text = "OK";
	    break;
	case 400:
	    text = "Bad Request";
	    break;
	case 500:
	    text = "Server Error";
	}
	return text;
    }

    /**
     * Send a character data.
     */
    private void sendText(String contentType, String text, int statusCode) 
	throws IOException
    {
	sendBytes(contentType, text.getBytes(StandardCharsets.UTF_8), statusCode);
    }

    /**
     * Relay a URL's content: only http or https on a host and port named in the portal's
     * URL or saved options.
     */
    private void relayUrl(String url)
	throws IOException
    {
	URL target = new URL(url);
	if (!target.getProtocol().matches("https?") || target.getHost().isEmpty()
	    || !Pattern.compile("://" + Pattern.quote(target.getAuthority()) + "([/?#;\"\\s]|$)")
		.matcher((server.url + " " + server.options).toLowerCase()).find()) {
	    throw new IOException("Not a configured address: " + url);
	}
	sendBytes(jsonContentType, JsonUtil.readBytes(target.openStream(), null), 200);
    }

    /**
     * Send a byte array.
     */
    private void sendBytes(String contentType, byte[] bytes, int statusCode)
	throws IOException
    {
	OutputStream stream = socket.getOutputStream();
	writeParts(stream, 
	    "HTTP/1.1 ", statusCode, " ", statusText(statusCode), crlf, 
	    "Content-Type:",contentType, crlf,
	    "Access-Control-Allow-Origin:*"
	);
	// Send larger data zipped.
	if (bytes.length > 64) {
	    try ( ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
		try (GZIPOutputStream gzos = new GZIPOutputStream(baos)) {
		    gzos.write(bytes);
		}
		writeParts(stream, 
		    crlf,
		    "Content-Encoding:gzip", crlf,
		    "Content-Length:", baos.size(), crlf, 
		    crlf);
		baos.writeTo(stream);
	    }
	}
	else {
	    writeParts(stream, 
		crlf,
		crlf, 
		bytes);
	}
	stream.flush();
    }

    /**
     * Serve static data from the portal directory.
     */
    private void serveResource(String contentType, String name) throws IOException
    {
	OutputStream stream = socket.getOutputStream();
	String base = "/" + server.driver.getClass().getPackage().getName().replace('.', '/') + "/portal/";
	InputStream zStream;
	byte[] buff = new byte[1024];
	// Look for it in three different ways.
	if (name.endsWith(".gz")) {
	    // If asked for an existing zipped name, look for zipped file.
	    zStream = server.driver.getClass().getResourceAsStream(base + name);
	    if (zStream == null) {
		zStream = server.driver.getClass().getResourceAsStream('/' + name);
	    }
	    if (zStream == null) {
		// If not found, try it without the zip extension.
		name = name.substring(0, name.length() - ".gz".length());
	    }
	}
	else {
	    // If asked for an unzipped name, look for zipped name.
	    zStream = server.driver.getClass().getResourceAsStream(base + name + ".gz");
	    if (zStream == null) {
		zStream = server.driver.getClass().getResourceAsStream('/' + name + ".gz");
	    }
	    if (zStream != null) {
		name = name + ".gz";
	    }
	}
	if (zStream == null) {
	    // If not found, try it without the zip name.
	    zStream = server.driver.getClass().getResourceAsStream(base + name);
	    if (zStream == null) {
		zStream = server.driver.getClass().getResourceAsStream('/' + name);
	    }
	}
	byte[] bytes;
	if (name.endsWith(".gz")) {
	    // If the streamed resource is zipped, read it as-is.
	    bytes = JsonUtil.readBytes(zStream, null);
	}
	// Otherwise, zip it on-the-fly.
	else {
	    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
		try (GZIPOutputStream gzos = new GZIPOutputStream(baos)) {
		    for (int size; (size = zStream.read(buff)) != -1; ) {
			gzos.write(buff, 0, size);
		    }
		}
		bytes = baos.toByteArray();
	    }
	}
	zStream.close();
	// Always serve it zipped.
	writeParts(stream, 
	    "HTTP/1.1 200 OK", crlf, 
	    "Content-Type:", contentType, crlf, 
	    "Content-Encoding:gzip", crlf,
	    "Content-Length:", bytes.length, crlf, 
	    "Access-Control-Allow-Origin:*", crlf,
	    crlf, bytes);
	stream.flush();
    }

    /**
     * Write to the output stream.
     */
    private void writeParts(OutputStream stream, Object... parts) throws IOException {
	for (Object obj : parts) {
	    if (obj instanceof byte[]) {
		stream.write((byte[])obj);
	    }
	    else {
		stream.write(obj.toString().getBytes(StandardCharsets.UTF_8));
	    }
	}
    }

    /**
     * Parse an integer parameter and apply default if missing or <= 0.
     */
    private int parseIntParam(Map<String, String> params, String name, int defaultVal) {
	int idx;
	String str = params.get(name);
	if (str == null) {
	    // it's missing.
	    return defaultVal;
	}
	Integer intVal = null;
	for (idx = 0; idx < str.length(); idx++) {
	    char ch = str.charAt(idx);
	    if ('0' <= ch && ch <= '9') {
		intVal = (((intVal == null) ? 0 : (intVal * 10)) + ch - '0');
	    }
	}
	return (intVal == null || intVal <= 0) ? defaultVal : intVal;
    }

    // Tell whether it's Safari.
    private boolean isSafari(Map<String, String> params) {
	return "true".equals(params.get("safari"));
    }

    /**
     * Handle a POST from the portal or configuration.
     */
    private void routePost(String path, Map<String, String> params) throws IOException
    {
	if (path.startsWith("/ping")) {
	    if (isSafari(params)) {
		// Use a long timeout for Safari.
		server.setTimeout(3600);
	    }
	    else {
		// Time out and shut down in 5 seconds.
		server.setTimeout(5);
	    }
	    sendText(jsonContentType, "{\"success\":true}", 200);
	}
	else if (path.startsWith("/validate")) {
	    validate(params);
	}
	else if (path.startsWith("/connect")) {
	    connect(params);
	}
	else if (path.startsWith("/oauth2")) {
	    OAuthResponse oar = oAuthHandler.handlePost(params);
	    sendBytes(oar.getContentType(), oar.getBody(), oar.getStatusCode());
	}
	else if (path.startsWith("/save")) {
	    // Return status 501 "Not Implemented".
	    writeParts(socket.getOutputStream(), "HTTP/1.1 501 Not Implemented", crlf, crlf);
	}
	else if (path.startsWith("/changeTimeout")) {
	    if (isSafari(params)) {
		// Use a long timeout for Safari.
		server.setTimeouts(3600, 5);
	    }
	    else {
		server.setTimeouts(5, 5);
	    }
	    sendText(jsonContentType, "{\"success\":true}", 200);
	}
	else if (path.startsWith("/quit")) {
	    serveResource(htmlContentType, "bye.html");
	    server.quit = true;
	}
	else {
	    writeParts(socket.getOutputStream(), 
		"HTTP/1.1 400 Bad Request", crlf, 
		crlf);
	}
    }

    /**
     * Validate the connection.
     */
    private void validate(Map<String, String> params) throws IOException
    {
	String validationUrl = params.get("dv");
	Map<String, Object> map = new LinkedHashMap<>();
	try {
	    DataSourceValidator.check(server.url, validationUrl, map, null);
	}
	catch (URISyntaxException e) {
	    throw new IOException(e);
	}
	ObjectNode node = DataSourceValidator.toNode(map); 
	sendText(jsonContentType, node.toString(), 200);
    }

    /**
     * Connect to the data source and query it.
     */
    private void connect(Map<String, String> params) throws IOException
    {
	// Get parameters.
	String user = params.get("us");
	String dataSource = params.get("dv");
	Integer top = parseIntParam(params, "top", 100);
	String sql = params.get("sql");
	Connection con = null;
	if (JsonUtil.isBlank(sql)) {
	    // Use a table list query.
	    sql = tableListSql;
	}
	// Initialize the result node.
	ObjectNode node = JsonUtil.mapper.createObjectNode();
	node.put("connection", dataSource);
	node.put("sql", sql);
	// Try to open the connection.
	try {
	    con = openConnection(dataSource, user, params, false);
	}
	catch (Exception e) {
	    node.put("error", e.getMessage());
	}
	if (con != null) {
	    try {
		executeQuery(con, sql, top, node);
	    }
	    catch (Exception e) {
		node.put("error", e.getMessage());
	    }
	    finally {
		JsonUtil.closeQuietly(con);
	    }
	}
	sendText(jsonContentType, node.toString(), 200);
    }

    /**
     * Open a database connection.
     */
    private Connection openConnection(String dataSource, String user, 
	Map<String, String> params, boolean retried) throws SQLException {
	Connection con = null;
	try {
	    if (user == null || user.isEmpty()) {
		con = DriverManager.getConnection(dataSource);
	    } 
	    else {
		con = DriverManager.getConnection(dataSource, user, params.get("pw"));
	    }
	}
	catch (SQLException e) {
	    if (retried || !isRetryableError(e)) {
		throw e;
	    }
	    // Retry once with a new map.
	    // If something goes wrong with the retry, throw the original error.
	    SQLException orig = e;
	    try {
		con = openConnection(dataSource + ";CreateMap=ForceNew", user, params, true);
	    }
	    catch (SQLException ee) {
		throw orig;
	    }
	}
	return con;
    }

    /**
    * Tell whether the error calls for a retry with a new map.
    */
    private boolean isRetryableError(SQLException e) {
	return Math.abs(e.getErrorCode()) == 9090;
    }

    /**
     * Get result set data and place it in the JSON node.
     */
    void executeQuery(Connection con, String sql, Integer top, ObjectNode node) throws SQLException
    {
	ArrayNode rowsNode = JsonUtil.mapper.createArrayNode();
	node.set("rows", rowsNode);
	if (top < 0) {
	    // Don't fetch data if top < 0.
	    sql = "SELECT * FROM NULL";
	}
	try (Statement s = con.createStatement()) {
	    if (s.execute(sql)) {
		try (ResultSet rs = s.getResultSet()) {
		    ArrayNode namesNode = JsonUtil.mapper.createArrayNode();
		    ArrayNode typesNode = JsonUtil.mapper.createArrayNode();
		    node.set("names", namesNode);
		    node.set("types", typesNode);
		    int n = rs.getMetaData().getColumnCount();
		    for (int i = 1; i <= n; i++) {
			namesNode.add(rs.getMetaData().getColumnLabel(i));
			typesNode.add(SqlTypeNames.nameOf(rs.getMetaData(), i));
		    }
		    for (int rowsFetched = 0; rs.next() && rowsFetched++ < top;) {
			ArrayNode rowNode = JsonUtil.mapper.createArrayNode();
			rowsNode.add(rowNode);
			for (int i = 1; i <= n; i++) {
			    rowNode.add(rs.getString(i));
			}
		    }
		}
	    }
	    else {
		int count = s.getUpdateCount();
		node.put("information", String.format("Statement executed successfully."
		    + " The number of affected rows was %d.", count));
	    }
	}
    }

    /**
     * Determine the content-length.
     */
    private int readContentLength(InputStream stream) throws IOException {
	StringBuilder builder = new StringBuilder();
	String key = "content-length:";
	for (int i; (i = stream.read()) != -1; ) {
	    switch (i) {
	    case '\n':
		String line = builder.toString().toLowerCase();
		if (line.startsWith(key)) {
		    int size = 0;
		    for (i = line.indexOf(':') + 1; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch >= '0' && ch <= '9') {
			    size *= 10;
			    size += (ch - '0');
			}
		    }
		    return size;
		}
		builder.setLength(0);
		break;
	    case '\r':
		break;
	    default:
		builder.append((char)i);
		break;
	    }
	}
	return 0;
    }

    /**
     * Read the parameters on a POST request.
     */
    private Map<String, String> readFormParams(InputStream stream) throws IOException {
	// Read the content-length.
	int contentLength = readContentLength(stream);
	// Skip past the headers.
	for (int whiteSpaceRun = 1; whiteSpaceRun != 2;) {
	    switch (stream.read()) {
	    case -1:
		whiteSpaceRun = 2;
		break;
	    case '\n':
		whiteSpaceRun++;
		break;
	    case '\r':
		break;
	    default:
		whiteSpaceRun = 0;
	    }
	}
	// Read the content
	byte[] bytes = new byte[contentLength];
	for (int pos = 0; pos < contentLength;) {
	    int size = stream.read(bytes, pos, bytes.length - pos);
	    if (size > 0) {
		pos += size;
	    }
	    else if (size < 0) {
		throw new IOException("Unexpected end of request content");
	    }
	}
	// Parse the content to produce a request-parameter map.
	Map<String, String> params = new HashMap<>();
	// If the content is empty or JSON, return an empty map.
	if (bytes.length == 0 || bytes[0] == '{') {
	    return params;
	}
	// Otherwise parse it as form content.
	for (String tok : new String(bytes, StandardCharsets.UTF_8).split("\\&")) {
	    int idx = tok.indexOf('=');
	    params.put(URLDecoder.decode(tok.substring(0, idx), utf8Charset),
		URLDecoder.decode(tok.substring(idx+1), utf8Charset));
	}
	return params;
    }

}
