/*
 * Reads XML documents into the classes registered for their root elements and writes them back
 * out. Before the tests, a proxy Bundle that serves entry listings, resources and classes from the
 * test class path is passed to XmlBase.load, which fills the registry that findElementClass
 * queries. read() looks up the class for the root element's qualified name, instantiates it
 * through its no-argument constructor and reads the stream into it. write() serializes the object,
 * and the round-trip tests compare the reread object with the first one by equals.
 */
package com.ibm.norbevia.bux.schemas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom._Feed;
import com.ibm.norbevia.bux.schemas.dashboard.DashboardType;
import com.ibm.norbevia.bux.schemas.dashboard._Dashboard;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * Loads the schema registry from the shipped manifests (through a bundle that reads the class
 * path, as the schemas bundle's activator does with its own entries), then reads a sample Atom
 * feed and a sample dashboard by their root element's registered class and writes them back.
 */
class XmlBaseTest {

	@BeforeAll
	static void loadRegistry() {
		ClassLoader cl = XmlBaseTest.class.getClassLoader();
		// Only three Bundle methods are answered; every other method returns null, and one
		// returning a primitive would fail on unboxing.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(cl, new Class<?>[] { Bundle.class }, (proxy, m, args) -> {
			switch (m.getName()) {
			case "getEntryPaths":
				List<String> paths = new ArrayList<String>();
				// Lists only the direct children of data/schemas, ending each folder with a slash
				// as Bundle.getEntryPaths does. Turning the resource URL into a File requires the
				// folder to be on the file system rather than inside a jar.
				for (File f : new File(cl.getResource("data/schemas").toURI()).listFiles()) {
					paths.add("data/schemas/" + f.getName() + (f.isDirectory() ? "/" : ""));
				}
				return Collections.enumeration(paths);
			case "getResource":
				return cl.getResource((String) args[0]);
			case "loadClass":
				return cl.loadClass((String) args[0]);
			default:
				return null;
			}
		});
		XmlBase.load(bundle);
	}

	@Test
	void readsAnAtomFeedAndWritesItBack() throws Exception {
		FeedType feed = (FeedType) read(getClass().getResourceAsStream("/bux/schemas/feed.xml"));
		// The registry maps the Atom feed root to _Feed.
		assertTrue(feed instanceof _Feed);
		assertEquals("Sales reports", feed.getTitle().getContent());
		assertEquals("Q4 revenue", feed.getEntryList().get(0).getTitle().getContent());

		String out = write(feed);
		assertTrue(out.contains("<atom:feed xmlns:atom=\"http://www.w3.org/2005/Atom\""), out);
		assertTrue(out.contains("<atom:name>Ann Lee</atom:name>"), out);
		// The round trip holds only if equals of the schema classes compares the full content.
		assertEquals(feed, read(new ByteArrayInputStream(out.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	void readsADashboardAndWritesItBack() throws Exception {
		DashboardType dashboard = (DashboardType) read(getClass().getResourceAsStream("/bux/schemas/dashboard.xml"));
		assertTrue(dashboard instanceof _Dashboard);
		assertEquals("p1", dashboard.getPageList().get(0).getId());

		String out = write(dashboard);
		assertTrue(out.contains("<dashboard xmlns=\"http://www.ibm.com/xmlns/prod/norbevia/bux/1/\""), out);
		assertTrue(out.contains("<windowState>normal</windowState>"), out);
		assertEquals(dashboard, read(new ByteArrayInputStream(out.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	void aTitleWithoutLanguageKeepsTheFeedsLanguage() throws Exception {
		FeedType feed = (FeedType) read(new ByteArrayInputStream(("<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:lang=\"de\">"
				+ "<title>Berichte</title></feed>").getBytes(StandardCharsets.UTF_8)));
		// The title's own xml:lang stays null instead of taking the feed's "de", and the written
		// title at the next check carries none either.
		assertNull(feed.getTitle().getXmlLang());
		String out = write(feed);
		assertTrue(out.contains("<atom:title>Berichte</atom:title>"), out);
	}

	@Test
	void aRootOfAnotherSchemaIsRefused() throws Exception {
		// Lookup uses namespace and local name together, so a name registered in one schema is not
		// found under another schema's namespace.
		assertNull(XmlBase.findElementClass(new QName("http://www.w3.org/2005/Atom", "dashboard")));
		XMLStreamReader xsr = XMLStreamFactory.createXMLStreamReader(new ByteArrayInputStream(
				"<feed xmlns=\"urn:other\"/>".getBytes(StandardCharsets.UTF_8)));
		xsr.nextTag();
		// Reading with _Feed directly when the root is in another namespace is refused with an
		// XMLStreamException.
		XMLStreamException e = assertThrows(XMLStreamException.class, () -> new _Feed().read(xsr, null));
		assertTrue(e.getMessage().contains("The element feed was expected here."), e.getMessage());
	}

	private static XmlBase read(InputStream in) throws Exception {
		XMLStreamReader xsr = XMLStreamFactory.createXMLStreamReader(in);
		// Moves the reader to the root start tag, whose name selects the class.
		xsr.nextTag();
		// findElementClass returns null for an unregistered root, which fails here with a
		// NullPointerException.
		XmlBase root = (XmlBase) XmlBase.findElementClass(xsr.getName()).getDeclaredConstructor().newInstance();
		root.read(xsr, null);
		return root;
	}

	private static String write(XmlBase root) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((XmlSchemaElement) root).write(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
