package com.ibm.norbevia.tm1.javati;

import com.ibm.norbevia.tm1.javati.internal.TM1UserThreadFactory;
import com.ibm.norbevia.tm1.javati.ti.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CountDownLatch;

/**
 * Example host: does the OLAP server's part for Java processes, over cubes kept in memory. It
 * creates user threads, binds each to its TIFunctions and answers the cube and dimension
 * functions a process calls; any other function throws UnsupportedOperationException.
 */
public class InMemoryTM1Server extends TM1Server {
	private final Map<String, List<String>> dims = new HashMap<>();
	private final Map<String, String[]> cubes = new HashMap<>();
	private final Map<String, Object> cells = new HashMap<>();
	private final ThreadGroup group = new ThreadGroup("tm1");
	private static final ThreadLocal<UserThread> CURRENT = new ThreadLocal<>();

	public InMemoryTM1Server() {
		INSTANCE = this;
		TM1UserThread.factory = new TM1UserThreadFactory() {
			@Override public TM1UserThread getThread() {
				UserThread t = CURRENT.get();
				if (t == null) throw new WrongThreadException();
				return t;
			}
		};
	}

	public void dimension(String name, String... elements) {dims.put(name, List.of(elements));}
	public void cube(String name, String... dimensions) {cubes.put(name, dimensions);}

	@Override
	public void createThread(Runnable r) {new Thread(group, r).start();}

	/** Runs the process on a new user thread of this server as the given user and waits for it. */
	public void execute(IJavaTIProcess process, String user) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		RuntimeException[] failure = new RuntimeException[1];
		createThread(() -> {
			UserThread t = new UserThread(user);
			CURRENT.set(t);
			try {
				t.executeTI(process);
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				t.disposed = true;
				CURRENT.remove();
				done.countDown();
			}
		});
		done.await();
		if (failure[0] != null) throw failure[0];
	}

	private String key(String cube, String[] path) {
		String[] cd = cubes.get(cube);
		if (cd == null) throw new IllegalArgumentException("no cube " + cube);
		if (path.length != cd.length) throw new IllegalArgumentException(cube + " has " + cd.length + " dimensions");
		for (int i = 0; i < path.length; i++)
			if (!dims.get(cd[i]).contains(path[i])) throw new IllegalArgumentException(path[i] + " not in " + cd[i]);
		return cube + "\u0000" + String.join("\u0000", path);
	}

	private class UserThread extends TM1UserThread {
		private final String user;
		private final Thread thread = Thread.currentThread();
		private TIFunctions executing;
		volatile boolean disposed;

		UserThread(String user) {this.user = user;}

		@Override
		public void executeTI(IJavaTIProcess process) {
			if (disposed) throw new DisposedException();
			if (Thread.currentThread() != thread) throw new WrongThreadException();
			if (executing != null) throw new AlreadyExecutingException();
			executing = functions(this);
			try {
				process.run(executing);
			} catch (Throwable e) {
				throw new JavaTIExecutionException(e);
			} finally {
				executing = null;
			}
		}

		@Override public boolean isDisposed() {return disposed;}
		@Override public TIFunctions getExecutingTIFunctions() {
			if (executing == null) throw new NotInTIScriptException();
			return executing;
		}
		@Override public InputStream getInputStream() {return new ByteArrayInputStream(new byte[0]);}
		@Override public OutputStream getOutputStream() {return System.out;}
		@Override public boolean isAdmin() {return "Admin".equals(user);}
		@Override public boolean isExecutingTI() {return executing != null;}
	}

	private TIFunctions functions(UserThread t) {
		return (TIFunctions) Proxy.newProxyInstance(TIFunctions.class.getClassLoader(), new Class<?>[] {TIFunctions.class},
				(proxy, m, a) -> {
			if (t.disposed) throw new DisposedException();
			if (Thread.currentThread() != t.thread) throw new WrongThreadException();
			switch (m.getName()) {
				case "isDisposed": return t.disposed;
				case "getUserThread": return t;
				case "isAdminUser": return t.isAdmin();
				case "tm1user": return t.user;
				case "CubeExists": return cubes.containsKey(a[0]);
				case "DimensionExists": return dims.containsKey(a[0]);
				case "tabdim": {
					String[] cd = cubes.get(a[0]);
					long i = (Long) a[1];
					return cd != null && i >= 1 && i <= cd.length ? cd[(int) i - 1] : "";
				}
				case "dimsiz": return (long) dims.get(a[0]).size();
				case "dimnm": {
					List<String> els = dims.get(a[0]);
					long i = (Long) a[1];
					return i >= 1 && i <= els.size() ? els.get((int) i - 1) : "";
				}
				case "dimix": return (long) dims.get(a[0]).indexOf(a[1]) + 1;
				case "dtype": return "N";
				case "CellGetN": return ((Number) cells.getOrDefault(key((String) a[0], (String[]) a[1]), 0.0)).doubleValue();
				case "CellGetS": return cells.getOrDefault(key((String) a[0], (String[]) a[1]), "").toString();
				case "CellPutN": case "CellPutS": cells.put(key((String) a[1], (String[]) a[2]), a[0]); return null;
				case "toString": return "TIFunctions of " + t.user;
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == a[0];
				default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}
}
