// Stands in for one debug run (ProcessDebugContext) of the OLAP server's REST API; see OlapRestServer.
package stubs.olap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A debug run walks the lines of the process's four procedures in order, skipping blank and
 * comment lines. A line "name = expression;" assigns a variable; CellGet and CellPut calls take a
 * read or write lock on their cube. An action (Continue, StepIn, StepOver, StepOut) is carried out
 * when the context is next read, so breakpoints posted right after tm1.Debug are in place for the
 * first run. Continue runs until a breakpoint stops it or the process is complete; the steps run
 * one line (a process runs no other process here, so they are alike).
 */
class DebugContext {

	static final String[] PROCEDURES = { "Prolog", "Metadata", "Data", "Epilog" };
	private static final Pattern ASSIGN = Pattern.compile("^([A-Za-z_$][\\w.$]*)\\s*=(?!=)\\s*(.+?)\\s*;?\\s*$");
	private static final Pattern CELL_PUT = Pattern.compile("(?i)\\b(?:CellPut[NS]|CellIncrementN)\\s*\\([^,]+,\\s*'([^']*)'");
	private static final Pattern CELL_GET = Pattern.compile("(?i)\\bCellGet[NS]\\s*\\(\\s*'([^']*)'");

	final String id;
	final Map<Integer, ObjectNode> breakpoints = new TreeMap<Integer, ObjectNode>();
	private final Map<Integer, Integer> hits = new HashMap<Integer, Integer>();
	private final String name;
	private final String[][] code = new String[PROCEDURES.length][];
	private final Map<String, ObjectNode> processes;
	/** lower-case name to {name, value}, in the order of first assignment */
	private final Map<String, Object[]> vars = new LinkedHashMap<String, Object[]>();
	private final Map<String, ObjectNode> locks = new LinkedHashMap<String, ObjectNode>();
	private int proc = 0;
	private int line = 0;
	private String status = "Running";
	private String pending = "Continue";
	private ObjectNode currentBp = null;
	private long duration = 0;
	private boolean started = false;

	DebugContext(String _id, ObjectNode _process, Map<String, ObjectNode> _processes, JsonNode _params) {
		id = _id;
		processes = _processes;
		name = _process.get("Name").asText();
		for (int i = 0; i < PROCEDURES.length; i++)
			code[i] = _process.get(PROCEDURES[i] + "Procedure").asText().split("\r?\n", -1);
		for (JsonNode p:_process.get("Parameters"))
			vars.put(p.get("Name").asText().toLowerCase(Locale.ROOT), new Object[] { p.get("Name").asText(), value(p.get("Value")) });
		if (_params != null)
			for (JsonNode p:_params)
				if (vars.containsKey(p.get("Name").asText().toLowerCase(Locale.ROOT)))
					setVariable(p.get("Name").asText(), p.get("Value"));
		advance();
	}

	/** Moves to the next line that has code, in this procedure or the following ones. */
	private void advance() {
		// Each procedure is walked once, with no data source. On the real server the Metadata and
		// Data procedures repeat for each record of the data source; here they run a single time,
		// and the call stack reports a null RecordNumber.
		do {
			line++;
			if (line > code[proc].length) {
				proc++;
				line = 1;
			}
		}
		while (proc < PROCEDURES.length && !hasCode(code[proc][line - 1]));
		if (proc >= PROCEDURES.length)
			status = "Complete";
	}

	private static boolean hasCode(String _line) {
		String t = _line.trim();
		return !t.isEmpty() && !t.startsWith("#");
	}

	String command(String _action) {
		if (status.equals("Complete"))
			return "The process has completed";
		if (_action.equals("Pause")) {
			if (pending != null) {
				pending = null;
				status = "Paused";
			}
			return null;
		}
		if (!_action.matches("Continue|StepIn|StepOver|StepOut"))
			return "Unknown action tm1." + _action;
		pending = _action;
		status = "Running";
		currentBp = null;
		return null;
	}

	/** Carries out the pending action. */
	void runPending() {
		if (pending == null || status.equals("Complete"))
			return;
		long t0 = System.nanoTime();
		boolean step = pending.startsWith("Step");
		// A fresh run stops at a breakpoint on its first line; a paused one first runs the line it stands on.
		boolean checkHere = !started;
		started = true;
		pending = null;
		while (true) {
			if (checkHere && (currentBp = lineBreakpoint()) != null)
				break;
			ObjectNode hit = execute(code[proc][line - 1]);
			advance();
			if (status.equals("Complete"))
				break;
			if (hit != null || step) {
				currentBp = hit;
				break;
			}
			checkHere = true;
		}
		if (!status.equals("Complete"))
			status = "Paused";
		duration = (System.nanoTime() - t0) / 1000000;
	}

	/** Runs one line; returns a data or lock breakpoint that it sets off, or null. */
	private ObjectNode execute(String _line) {
		ObjectNode hit = null;
		Matcher m = CELL_GET.matcher(_line);
		while (m.find())
			hit = first(hit, lock(m.group(1), "Read", 1));
		m = CELL_PUT.matcher(_line);
		while (m.find())
			hit = first(hit, lock(m.group(1), "Write", 16));
		m = ASSIGN.matcher(_line.trim());
		if (m.matches()) {
			try {
				Object v = new Expr(m.group(2), vars).parse();
				String key = m.group(1).toLowerCase(Locale.ROOT);
				vars.put(key, new Object[] { vars.containsKey(key) ? vars.get(key)[0] : m.group(1), v });
				for (ObjectNode bp:breakpoints.values())
					if (type(bp).equals("DataBreakpoint") && bp.path("VariableName").asText().equalsIgnoreCase(m.group(1)))
						hit = first(hit, counted(bp));
			}
			catch (RuntimeException e) {
				// an expression this server cannot work out leaves the variable as it was
			}
		}
		return hit;
	}

	private static ObjectNode first(ObjectNode _a, ObjectNode _b) {
		return _a != null ? _a : _b;
	}

	private ObjectNode lock(String _cube, String _mode, int _bit) {
		String key = _cube.toLowerCase(Locale.ROOT);
		ObjectNode l = locks.get(key);
		if (l == null || (_bit == 16 && !l.get("LockMode").asText().equals("Write"))) {
			l = OlapRestServer.JSON.createObjectNode();
			l.put("ObjectName", _cube);
			l.put("ObjectType", "Cube");
			l.put("LockMode", _mode);
			l.put("Scope", "Shared");
			locks.put(key, l);
		}
		ObjectNode hit = null;
		for (ObjectNode bp:breakpoints.values())
			if (type(bp).equals("LockBreakpoint") && bp.path("ObjectName").asText().equalsIgnoreCase(_cube)
					&& bp.path("ObjectType").asText("Cube").equalsIgnoreCase("Cube") && (bp.path("LockMode").asInt() & _bit) != 0)
				hit = first(hit, counted(bp));
		return hit;
	}

	private ObjectNode lineBreakpoint() {
		ObjectNode hit = null;
		for (ObjectNode bp:breakpoints.values())
			if (type(bp).equals("LineBreakpoint") && bp.path("ProcessName").asText().equalsIgnoreCase(name)
					&& procedure(bp.path("Procedure")) == proc && bp.path("LineNumber").asInt() == line)
				hit = first(hit, counted(bp));
		return hit;
	}

	/** Counts a reached breakpoint; returns it when its state, hit mode and condition make it stop the run. */
	private ObjectNode counted(ObjectNode _bp) {
		if (!_bp.path("Enabled").asBoolean(true))
			return null;
		int id = _bp.get("ID").asInt();
		int n = hits.merge(id, 1, Integer::sum);
		String mode = _bp.path("HitMode").asText("BreakAlways");
		int want = _bp.path("HitCount").asInt();
		if ((mode.equals("BreakEqual") || mode.equals("1")) && n != want)
			return null;
		if ((mode.equals("BreakGreaterOrEqual") || mode.equals("2")) && n < want)
			return null;
		String cond = _bp.path("Expression").asText("");
		if (!cond.trim().isEmpty() && !cond.equals("null")) {
			try {
				Object v = new Expr(cond, vars).parse();
				if (v instanceof Double ? (Double) v == 0 : ((String) v).isEmpty())
					return null;
			}
			catch (RuntimeException e) {
				// a condition that cannot be worked out stops the run, so it is seen
			}
		}
		return _bp;
	}

	private static String type(ObjectNode _bp) {
		String t = _bp.path("@odata.type").asText();
		return t.substring(t.lastIndexOf("ProcessDebugContext") + "ProcessDebugContext".length());
	}

	private static int procedure(JsonNode _p) {
		if (_p.isNumber())
			return _p.asInt() - 572;
		for (int i = 0; i < PROCEDURES.length; i++)
			if (PROCEDURES[i].equalsIgnoreCase(_p.asText()))
				return i;
		return -1;
	}

	String addBreakpoint(ObjectNode _bp) {
		if (!_bp.path("ID").isInt())
			return "A breakpoint needs a numeric ID";
		int bpId = _bp.get("ID").asInt();
		if (breakpoints.containsKey(bpId))
			return "Breakpoint " + bpId + " already exists";
		String t = _bp.path("@odata.type").asText();
		if (t.endsWith("LineBreakpoint")) {
			ObjectNode p = processes.get(_bp.path("ProcessName").asText().toLowerCase());
			int pr = procedure(_bp.path("Procedure"));
			int ln = _bp.path("LineNumber").asInt();
			if (p == null)
				return "Process '" + _bp.path("ProcessName").asText() + "' not found";
			if (pr < 0 || pr >= PROCEDURES.length)
				return "Unknown procedure " + _bp.path("Procedure").asText();
			String[] lines = p.get(PROCEDURES[pr] + "Procedure").asText().split("\r?\n", -1);
			if (ln < 1 || ln > lines.length || !hasCode(lines[ln - 1]))
				return "Line " + ln + " of the " + PROCEDURES[pr] + " procedure has no code";
		}
		else if (!t.endsWith("LockBreakpoint") && !t.endsWith("DataBreakpoint")) {
			return "Unknown breakpoint type " + t;
		}
		breakpoints.put(bpId, _bp);
		return null;
	}

	String setVariable(String _name, JsonNode _value) {
		Object[] v = vars.get(_name.toLowerCase(Locale.ROOT));
		if (v == null)
			return "Variable '" + _name + "' not found";
		v[1] = value(_value);
		return null;
	}

	private static Object value(JsonNode _v) {
		return _v == null || _v.isNull() ? "" : _v.isNumber() ? (Object) _v.asDouble() : _v.asText();
	}

	/** A number, or text in single quotes with '' for a quote. */
	static Object literal(String _s) {
		return new Expr(_s, new HashMap<String, Object[]>()).parse();
	}

	ObjectNode toJson() {
		ObjectNode c = OlapRestServer.JSON.createObjectNode();
		c.put("ID", id);
		c.put("Status", status);
		c.put("LastActivityDuration", duration);
		c.putObject("Process").put("Name", name);
		ArrayNode stack = c.putArray("CallStack");
		if (!status.equals("Complete")) {
			ObjectNode f = stack.addObject();
			f.put("ID", 1);
			f.put("Procedure", PROCEDURES[proc]);
			f.put("LineNumber", line);
			f.putNull("RecordNumber");
			f.putObject("Process").put("Name", name);
			ArrayNode vs = f.putArray("Variables");
			for (Object[] v:vars.values()) {
				ObjectNode jv = vs.addObject();
				jv.put("Name", (String) v[0]);
				if (v[1] instanceof Double)
					jv.put("Value", (Double) v[1]);
				else
					jv.put("Value", (String) v[1]);
			}
		}
		c.putArray("ObjectLocks").addAll(new ArrayList<JsonNode>(locks.values()));
		if (currentBp != null)
			c.set("CurrentBreakpoint", currentBp);
		else
			c.putNull("CurrentBreakpoint");
		c.putArray("Breakpoints").addAll(new ArrayList<JsonNode>(breakpoints.values()));
		return c;
	}

	/**
	 * Expressions of Turbo Integrator lines: numbers, 'text', variables, + - * /, | to join text,
	 * comparisons (= <> < > <= >= and @= @<> for text), parentheses and a few functions.
	 */
	static final class Expr {
		private final String s;
		private final Map<String, Object[]> vars;
		private int pos = 0;

		Expr(String _s, Map<String, Object[]> _vars) {
			s = _s;
			vars = _vars;
		}

		Object parse() {
			Object v = compare();
			skip();
			if (pos != s.length())
				throw new IllegalArgumentException("Unexpected '" + s.substring(pos) + "'");
			return v;
		}

		private void skip() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
				pos++;
		}

		private boolean eat(String _op) {
			skip();
			if (s.startsWith(_op, pos)) {
				pos += _op.length();
				return true;
			}
			return false;
		}

		private Object compare() {
			Object a = sum();
			for (String op:new String[] { "@<>", "@=", "<=", ">=", "<>", "=", "<", ">" }) {
				if (eat(op)) {
					Object b = sum();
					int c = op.startsWith("@") ? str(a).compareTo(str(b)) : Double.compare(num(a), num(b));
					boolean r = op.endsWith("<>") ? c != 0 : op.endsWith("<=") ? c <= 0 : op.endsWith(">=") ? c >= 0
							: op.endsWith("=") ? c == 0 : op.equals("<") ? c < 0 : c > 0;
					return r ? 1.0 : 0.0;
				}
			}
			return a;
		}

		private Object sum() {
			Object a = product();
			while (true) {
				if (eat("|"))
					a = str(a) + str(product());
				else if (eat("+"))
					a = num(a) + num(product());
				else if (eat("-"))
					a = num(a) - num(product());
				else
					return a;
			}
		}

		private Object product() {
			Object a = unary();
			while (true) {
				if (eat("*"))
					a = num(a) * num(unary());
				else if (eat("/"))
					a = num(a) / num(unary());
				else
					return a;
			}
		}

		private Object unary() {
			if (eat("-"))
				return -num(unary());
			if (eat("(")) {
				Object v = compare();
				if (!eat(")"))
					throw new IllegalArgumentException("Missing )");
				return v;
			}
			skip();
			if (pos < s.length() && s.charAt(pos) == '\'') {
				StringBuilder b = new StringBuilder();
				for (pos++; pos < s.length(); pos++) {
					if (s.charAt(pos) == '\'') {
						if (pos + 1 < s.length() && s.charAt(pos + 1) == '\'')
							pos++;
						else
							break;
					}
					b.append(s.charAt(pos));
				}
				if (pos++ >= s.length())
					throw new IllegalArgumentException("Unclosed text");
				return b.toString();
			}
			Matcher m = Pattern.compile("\\d+(\\.\\d*)?|\\.\\d+").matcher(s).region(pos, s.length());
			if (m.lookingAt()) {
				pos = m.end();
				return Double.valueOf(m.group());
			}
			m = Pattern.compile("[A-Za-z_$][\\w.$]*").matcher(s).region(pos, s.length());
			if (!m.lookingAt())
				throw new IllegalArgumentException("Unexpected '" + s.substring(pos) + "'");
			pos = m.end();
			String id = m.group();
			if (eat("(")) {
				List<Object> args = new ArrayList<Object>();
				if (!eat(")")) {
					do
						args.add(compare());
					while (eat(","));
					if (!eat(")"))
						throw new IllegalArgumentException("Missing )");
				}
				return call(id.toUpperCase(Locale.ROOT), args);
			}
			Object[] v = vars.get(id.toLowerCase(Locale.ROOT));
			if (v == null)
				throw new IllegalArgumentException("Unknown variable " + id);
			return v[1];
		}

		/**
		 * Only these functions are known, while Turbo Integrator has many more built-ins. Any
		 * other name throws, so execute leaves the assigned variable unchanged, and counted stops
		 * on a breakpoint whose condition uses it.
		 */
		private static Object call(String _f, List<Object> _a) {
			switch (_f) {
				case "NUMBERTOSTRING":
					return str(_a.get(0));
				case "STRINGTONUMBER":
				case "NUMBR":
					return Double.valueOf(str(_a.get(0)).trim());
				case "UPPER":
					return str(_a.get(0)).toUpperCase(Locale.ROOT);
				case "LOWER":
					return str(_a.get(0)).toLowerCase(Locale.ROOT);
				case "TRIM":
					return str(_a.get(0)).trim();
				case "LONG":
					return (double) str(_a.get(0)).length();
				case "SUBST":
					String t = str(_a.get(0));
					int from = Math.max(0, Math.min(t.length(), (int) num(_a.get(1)) - 1));
					return t.substring(from, Math.min(t.length(), from + (int) num(_a.get(2))));
				case "ROUND":
					return (double) Math.round(num(_a.get(0)));
				case "INT":
					return Math.floor(num(_a.get(0)));
				case "ABS":
					return Math.abs(num(_a.get(0)));
				case "MOD":
					return num(_a.get(0)) % num(_a.get(1));
				default:
					throw new IllegalArgumentException("Unknown function " + _f);
			}
		}

		private static double num(Object _v) {
			if (!(_v instanceof Double))
				throw new IllegalArgumentException("Not a number: " + _v);
			return (Double) _v;
		}

		private static String str(Object _v) {
			if (_v instanceof Double) {
				double d = (Double) _v;
				return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
			}
			return (String) _v;
		}
	}
}
