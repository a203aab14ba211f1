/*
 * Wraps an in-memory Derby connection in a dynamic proxy that records each Statement the engine
 * gets from it, runs one valid and one failing query, and checks that both statements end up
 * closed.
 */
package com.norbevia.c8HelperLibs.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DatabaseEngineBaseTest {

	@Test
	void queryDataAsXmlClosesItsStatements() throws Exception {
		List<Statement> opened = new ArrayList<>();
		try (Connection derby = DriverManager.getConnection("jdbc:derby:memory:c8helper;create=true")) {
			DatabaseEngineBase engine = new DatabaseEngineBase();
			engine.setDbConnection((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {Connection.class}, (proxy, method, args) -> {
						// Each Connection call is forwarded unchanged to Derby; only results that
						// are Statements, including prepared and callable ones, are recorded.
						Object result = method.invoke(derby, args);
						if (result instanceof Statement) {
							opened.add((Statement) result);
						}
						return result;
					}));
			assertNotNull(engine.getQueryDataAsNorbeviaXml("values 1"));
			// The missing table makes this query fail; the engine returns null instead of
			// throwing, and its statement must still be closed.
			assertNull(engine.getQueryDataAsNorbeviaXml("select * from no_such_table"));
			// A count of two means each query opened exactly one statement.
			assertEquals(2, opened.size());
			for (Statement s : opened) {
				assertTrue(s.isClosed());
			}
		}
	}
}
