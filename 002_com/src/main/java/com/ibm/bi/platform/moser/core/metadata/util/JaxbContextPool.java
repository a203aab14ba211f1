/*
 * Pools JAXB contexts per bound class so that XML marshalling and unmarshalling reuse an existing
 * context instead of building one on every call. A keyed pool maps each class to its contexts,
 * which the nested factory creates on demand. The static block sets pool sizes and eviction and
 * warms the Module key before the singleton is published. Each operation borrows a context,
 * derives a marshaller or unmarshaller from it, returns the context at once, and then does the
 * work with that per-call object, so a context is held only briefly.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;

/**
 * <p>Class to manage the pool of JaxbContexts that can be used to
 * Marshal or unmarshal queries</p>
 * 
 */
public class JaxbContextPool {
	
	public static final String RELATIONSHIP = "relationship";
	public static final String STR_QUERYSUBJECT = "querySubject";
	public static final String STR_IDENTIFIER = "identifier";
	public static final String STR_TABLE = "table";
	public static final String STR_NAME = "name";

	/**
	 * Passed as JAXB_FORMATTED_OUTPUT to each marshaller, so false yields XML without added line
	 * breaks or indentation.
	 */
	private static Boolean formatted = false; 

	private static final GenericKeyedObjectPool contextPool = new GenericKeyedObjectPool(new JaxbContextFactory());
	private static JaxbContextPool instance;

	static {
		// Limits apply per class key except maxTotal, which caps all keys together. Because
		// exhaustion grows the pool, a borrow beyond 25 active contexts creates a new one rather
		// than waiting. Idle contexts older than 5 minutes can be evicted on runs every 15
		// minutes.
		contextPool.setMinIdle(10);
		contextPool.setMaxIdle(25);
		contextPool.setMaxActive(25);
		contextPool.setMaxTotal(100);
		contextPool.setNumTestsPerEvictionRun(50);
		contextPool.setMinEvictableIdleTimeMillis(5 * 60 * 1000L);
		contextPool.setTimeBetweenEvictionRunsMillis(15 * 60 * 1000L);
		contextPool.setWhenExhaustedAction(GenericKeyedObjectPool.WHEN_EXHAUSTED_GROW);

		// Registers Module.class as a key and, with true, creates its minimum idle contexts right
		// away, so the first module call does not pay for building a context.
		contextPool.preparePool(Module.class, true);
		instance = new JaxbContextPool();
	}

	public static JaxbContextPool getInstance() {
		return instance;
	}

	private static class JaxbContextFactory extends BaseKeyedPoolableObjectFactory {
		@Override
		public JAXBContext makeObject(Object key) throws Exception {
			// The pool key is the class itself, so each class gets its own JAXBContext built for
			// just that class.
			return JAXBContext.newInstance((Class) key);
		}
	}

	public void marshal(Object obj, OutputStream outputStream) throws Exception {
		JAXBContext jaxbContext = null;
		try {
			jaxbContext = (JAXBContext) contextPool.borrowObject(obj.getClass());
			Marshaller marshaller = jaxbContext.createMarshaller();
			// The context goes back to the pool as soon as the marshaller exists, so the
			// marshalling below runs without holding a pooled context.
			contextPool.returnObject(obj.getClass(), jaxbContext);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
			marshaller.marshal(obj, outputStream);
		} catch (Exception e) {
			// Any context that was obtained is invalidated when a step fails, and the original
			// exception is rethrown to the caller.
			if (jaxbContext != null) {
				contextPool.invalidateObject(obj.getClass(), jaxbContext);
			}
			throw e;
		}
	}

	public Object unmarshal(InputStream inputStream, Class<?> clazz) throws Exception{
		Unmarshaller unmarshaller = createUnmarshaller(clazz);
		return unmarshaller.unmarshal(inputStream);
	}

	public Object unmarshal(String xml, Class<?> clazz) throws Exception {
		Unmarshaller unmarshaller = createUnmarshaller(clazz);
		return unmarshaller.unmarshal(new StringReader(xml));
	}

	/**
	 * Follows the same borrow, create and return pattern as marshal, so each returned Unmarshaller
	 * belongs to the caller alone.
	 */
	private static Unmarshaller createUnmarshaller(Class<?> clazz) throws Exception {
		JAXBContext jaxbContext = null;
		try {
			jaxbContext = (JAXBContext) contextPool.borrowObject(clazz);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			contextPool.returnObject(clazz, jaxbContext);
			return unmarshaller;
		} catch (Exception e) {
			if (jaxbContext != null) {
				contextPool.invalidateObject(clazz, jaxbContext);
			}
			throw e;
		}
	}

}
