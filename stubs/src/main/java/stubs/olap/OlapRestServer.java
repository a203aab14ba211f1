// Stands in for the OLAP server's REST (OData) API at /api/v1/, as far as the process debugger window (064_TurboDebugger) calls it.
package stubs.olap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain OLAP REST server on localhost. Its processes are read from the *.pro files of one folder;
 * logon is Basic or CAMNamespace against one user, and a logon opens a session kept in the
 * TM1SessionId cookie. Debug runs are {@link DebugContext}s.
 *
 * Start: OlapRestServer [--port 8000] [--processes examples/turbodebugger] [--user admin:apple]
 * [--auth basic|cam] [--namespace LDAP] [--name Planning]
 */
public class OlapRestServer {

	static final ObjectMapper JSON = new ObjectMapper();
	private static final Pattern KEY = Pattern.compile("^(\\w+)\\('((?:[^']|'')*)'\\)(?:/(.*))?$");

	private final HttpServer server;
	private final String serverName;
	private final String auth;
	private final String namespace;
	private final String user;
	private final String password;
	final Map<String, ObjectNode> processes = new LinkedHashMap<String, ObjectNode>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, DebugContext> contexts = new HashMap<String, DebugContext>();
	private int nextContext = 1;

	public OlapRestServer(int _port, File _processDir, String _user, String _password, String _auth, String _namespace,
			String _serverName) throws IOException {
		user = _user;
		password = _password;
		auth = _auth;
		namespace = _namespace;
		serverName = _serverName;
		File[] files = _processDir.listFiles((d, n) -> n.endsWith(".pro"));
		if (files == null)
			throw new IOException("No process folder " + _processDir);
		java.util.Arrays.sort(files);
		for (File f:files) {
			ObjectNode p = readProcess(f.getName().substring(0, f.getName().length() - 4),
					new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			processes.put(p.get("Name").asText().toLowerCase(), p);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port), 0);
		server.createContext("/api/v1/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * A process file: "name = value" lines for the parameters (value a number or 'text'), then the
	 * four procedures, each after a line "=== Prolog ===", "=== Metadata ===", "=== Data ===" or
	 * "=== Epilog ===". Lines starting with # before the first procedure are comments.
	 */
	static ObjectNode readProcess(String _name, String _text) {
		ObjectNode p = JSON.createObjectNode();
		p.put("Name", _name);
		ArrayNode params = p.putArray("Parameters");
		Map<String, StringBuilder> code = new LinkedHashMap<String, StringBuilder>();
		for (String proc:DebugContext.PROCEDURES)
			code.put(proc, new StringBuilder());
		StringBuilder current = null;
		for (String line:_text.split("\r?\n")) {
			Matcher m = Pattern.compile("^=== (\\w+) ===\\s*$").matcher(line);
			if (m.matches() && code.containsKey(m.group(1))) {
				current = code.get(m.group(1));
			}
			else if (current != null) {
				current.append(line).append('\n');
			}
			else if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				String[] kv = line.split("=", 2);
				ObjectNode param = params.addObject();
				param.put("Name", kv[0].trim());
				param.put("Prompt", "");
				Object v = kv.length > 1 ? DebugContext.literal(kv[1].trim()) : "";
				if (v instanceof Double) {
					param.put("Value", (Double) v);
					param.put("Type", "Numeric");
				}
				else {
					param.put("Value", (String) v);
					param.put("Type", "String");
				}
			}
		}
		for (Map.Entry<String, StringBuilder> e:code.entrySet()) {
			String s = e.getValue().toString();
			// the newline closing the last line is not part of the procedure
			p.put(e.getKey() + "Procedure", s.endsWith("\n") ? s.substring(0, s.length() - 1) : s);
		}
		return p;
	}

	private static final class Reply {
		final int code;
		final String body;

		Reply(int _code, Object _body) {
			code = _code;
			body = _body == null ? null : _body.toString();
		}
	}

	static Reply error(int _code, String _message) {
		ObjectNode e = JSON.createObjectNode();
		ObjectNode err = e.putObject("error");
		err.put("code", Integer.toString(_code));
		err.put("message", _message);
		return new Reply(_code, e);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String session = session(ex);
			if (session == null) {
				reply = error(401, "Authentication required");
				ex.getResponseHeaders().add("WWW-Authenticate",
						auth.equals("cam") ? "CAMPassport http://localhost/login, CAMNamespace" : "Basic Realm=\"TM1\"");
			}
			else {
				String path = ex.getRequestURI().getRawPath().substring("/api/v1/".length());
				String query = ex.getRequestURI().getRawQuery();
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				reply = route(ex.getRequestMethod(), path, query == null ? "" : URLDecoder.decode(query, "UTF-8"), body, session);
			}
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			reply = error(400, String.valueOf(e.getMessage()));
		}
		byte[] out = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
		if (reply.body != null)
			ex.getResponseHeaders().add("Content-Type",
					reply.body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	/**
	 * The session of the request's cookie, or a new one when its Authorization header holds the
	 * right credentials; null otherwise.
	 */
	private String session(HttpExchange ex) {
		for (String cookies:ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList()))
			for (String c:cookies.split(";\\s*"))
				if (c.startsWith("TM1SessionId=") && sessions.containsKey(c.substring(13)))
					return c.substring(13);
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header == null || header.indexOf(' ') < 0)
			return null;
		String scheme = header.substring(0, header.indexOf(' '));
		String cred;
		try {
			cred = new String(Base64.getDecoder().decode(header.substring(header.indexOf(' ') + 1).trim()), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e) {
			return null;
		}
		boolean ok = auth.equals("cam") ? scheme.equals("CAMNamespace") && cred.equals(namespace + ":" + user + ":" + password)
				: scheme.equals("Basic") && cred.equals(user + ":" + password);
		if (!ok)
			return null;
		String id = UUID.randomUUID().toString();
		sessions.put(id, user);
		ex.getResponseHeaders().add("Set-Cookie", "TM1SessionId=" + id + "; Path=/api/v1; HttpOnly");
		return id;
	}

	private Reply route(String _method, String _path, String _query, String _body, String _session) throws IOException {
		if (_path.equals("Configuration") && _method.equals("GET")) {
			ObjectNode c = JSON.createObjectNode();
			c.put("ServerName", serverName);
			return new Reply(200, c);
		}
		if (_path.equals("ActiveSession") && _method.equals("GET")) {
			ObjectNode s = JSON.createObjectNode();
			s.put("ID", _session);
			ObjectNode u = s.putObject("User");
			u.put("Name", sessions.get(_session));
			u.put("FriendlyName", sessions.get(_session));
			return new Reply(200, s);
		}
		if (_path.equals("ActiveSession/tm1.Close") && _method.equals("POST")) {
			sessions.remove(_session);
			return new Reply(204, null);
		}
		if (_path.equals("Processes") && _method.equals("GET")) {
			ObjectNode list = JSON.createObjectNode();
			ArrayNode value = list.putArray("value");
			for (ObjectNode p:processes.values())
				value.add(select(p, _query));
			return new Reply(200, list);
		}
		Matcher m = KEY.matcher(URLDecoder.decode(_path.replace("+", "%2B"), "UTF-8"));
		if (!m.matches())
			return error(404, "No resource " + _path);
		String key = m.group(2).replace("''", "'");
		String rest = m.group(3) == null ? "" : m.group(3);
		if (m.group(1).equals("Processes")) {
			ObjectNode p = processes.get(key.toLowerCase());
			if (p == null)
				return error(404, "Process '" + key + "' not found");
			if (rest.isEmpty() && _method.equals("GET"))
				return new Reply(200, select(p, _query));
			if (rest.equals("tm1.Debug") && _method.equals("POST")) {
				String id = Integer.toString(nextContext++);
				DebugContext ctx = new DebugContext(id, p, processes, _body.isEmpty() ? null : JSON.readTree(_body).get("Parameters"));
				contexts.put(id, ctx);
				return new Reply(201, ctx.toJson());
			}
			return error(404, "No resource " + _path);
		}
		if (m.group(1).equals("ProcessDebugContexts")) {
			DebugContext ctx = contexts.get(key);
			if (ctx == null)
				return error(404, "Debug context '" + key + "' not found");
			return ctxRoute(ctx, _method, rest, _body);
		}
		return error(404, "No resource " + _path);
	}

	private Reply ctxRoute(DebugContext _ctx, String _method, String _rest, String _body) throws IOException {
		if (_rest.isEmpty() && _method.equals("GET")) {
			_ctx.runPending();
			return new Reply(200, _ctx.toJson());
		}
		if (_rest.startsWith("tm1.") && _method.equals("POST")) {
			String err = _ctx.command(_rest.substring(4));
			return err == null ? new Reply(204, null) : error(400, err);
		}
		if (_rest.equals("Breakpoints/$count") && _method.equals("GET"))
			return new Reply(200, Integer.toString(_ctx.breakpoints.size()));
		if (_rest.equals("Breakpoints") && _method.equals("GET")) {
			ObjectNode list = JSON.createObjectNode();
			list.putArray("value").addAll(_ctx.breakpoints.values());
			return new Reply(200, list);
		}
		if (_rest.equals("Breakpoints") && _method.equals("POST")) {
			JsonNode bp = JSON.readTree(_body);
			String err = _ctx.addBreakpoint((ObjectNode) bp);
			return err == null ? new Reply(201, bp) : error(400, err);
		}
		Matcher m = Pattern.compile("^Breakpoints\\('?(\\d+)'?\\)$").matcher(_rest);
		if (m.matches()) {
			ObjectNode bp = _ctx.breakpoints.get(Integer.valueOf(m.group(1)));
			if (bp == null)
				return error(404, "Breakpoint " + m.group(1) + " not found");
			if (_method.equals("DELETE")) {
				_ctx.breakpoints.remove(Integer.valueOf(m.group(1)));
				return new Reply(204, null);
			}
			if (_method.equals("PATCH")) {
				JsonNode changes = JSON.readTree(_body);
				changes.fieldNames().forEachRemaining(f -> {
					if (!f.equals("ID"))
						bp.set(f, changes.get(f));
				});
				return new Reply(200, bp);
			}
		}
		m = Pattern.compile("^CallStack\\('?(\\d+)'?\\)/Variables\\('((?:[^']|'')*)'\\)$").matcher(_rest);
		if (m.matches() && _method.equals("PATCH")) {
			String name = m.group(2).replace("''", "'");
			String err = _ctx.setVariable(name, JSON.readTree(_body).get("Value"));
			return err == null ? new Reply(204, null) : error(400, err);
		}
		return error(404, "No resource ProcessDebugContexts/" + _rest);
	}

	/**
	 * The fields named by $select, or all of them.
	 */
	private static ObjectNode select(ObjectNode _entity, String _query) {
		// Only $select is applied here, and every other query option is ignored. A full OData
		// service would also apply standard options such as $filter, $expand, $orderby and $top to
		// the Processes list and to a single process.
		Matcher m = Pattern.compile("(?:^|&)\\$select=([^&]*)").matcher(_query);
		if (!m.find())
			return _entity.deepCopy();
		ObjectNode out = JSON.createObjectNode();
		for (String f:m.group(1).split(","))
			if (_entity.has(f.trim()))
				out.set(f.trim(), _entity.get(f.trim()).deepCopy());
		return out;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> opt = new HashMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2)
			opt.put(args[i], args[i + 1]);
		String[] cred = opt.getOrDefault("--user", "admin:apple").split(":", 2);
		OlapRestServer s = new OlapRestServer(Integer.parseInt(opt.getOrDefault("--port", "8000")),
				new File(opt.getOrDefault("--processes", "examples/turbodebugger")), cred[0], cred.length > 1 ? cred[1] : "",
				opt.getOrDefault("--auth", "basic"), opt.getOrDefault("--namespace", "LDAP"), opt.getOrDefault("--name", "Planning"));
		s.start();
		System.out.println("OLAP REST stand-in on http://localhost:" + s.getPort() + "/api/v1/ with " + s.processes.size()
				+ " processes; logon " + opt.getOrDefault("--auth", "basic") + " as " + cred[0]);
	}
}
