/*
 * Converts an XML response stream into another text form by running an XSLT stylesheet read from
 * the OSGi bundle. Each constant supplies its stylesheet path and the content type to report.
 * transform compiles the stylesheet once into Templates held on the constant, then on each call
 * creates a fresh Transformer, copies request parameters into it, adds constant-specific
 * parameters and writes the result into the payload. Dojo, DojoCompact, Atom and AtomCompact also
 * pass the tag list parameter.
 */
package com.ibm.norbevia.bux.utils;

import com.ibm.norbevia.bux.BUXURIResolver;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayResponsePayload;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.osgi.framework.Bundle;

public enum ResponseConverters {

	/**
	 * Has no stylesheet path, so getTemplates never compiles anything for it and returns null.
	 */
	None {

		@Override
		public String getContentType() {
			return null;
		}

		@Override
		protected String path() {
			return null;
		}

	},

	Json {

		@Override
		protected String path() {
			return "data/asJSON.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

	},

	JsonCompact {

		@Override
		protected String path() {
			return "data/asJSON_compact.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

	},

	Dojo {

		@Override
		protected String path() {
			return "data/asDOJO.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

		@Override
		protected void setResponseTypeSpecificParameters(Transformer transformer) {
			transformer.setParameter(TAGS_PARAM_NAME, TAGS_LIST);
		}

	},

	DojoCompact {

		@Override
		protected String path() {
			return "data/asDOJO_compact.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

		@Override
		protected void setResponseTypeSpecificParameters(Transformer transformer) {
			transformer.setParameter(TAGS_PARAM_NAME, TAGS_LIST);
		}

	},

	/**
	 * Uses the same stylesheet as Json; it differs from Json only by setting the tag list
	 * parameter.
	 */
	Atom {

		@Override
		protected String path() {
			return "data/asJSON.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

		@Override
		protected void setResponseTypeSpecificParameters(Transformer transformer) {
			transformer.setParameter(TAGS_PARAM_NAME, TAGS_LIST);
		}

	},

	AtomCompact {

		@Override
		protected String path() {
			return "data/asJSON_compact.xslt";
		}

		@Override
		public String getContentType() {
			return MediaType.MEDIA_TYPE_APPLICATION_JAVASCRIPT;
		}

		@Override
		protected void setResponseTypeSpecificParameters(Transformer transformer) {
			transformer.setParameter(TAGS_PARAM_NAME, TAGS_LIST);
		}

	};

	private static final String TAGS_PARAM_NAME = "tagsAsStrings";
	/**
	 * Each name sits between two commas, including the first and the last.
	 */
	private static final String TAGS_LIST = ",term,scheme,label,rel,type,href,title,";

	/**
	 * A single factory is shared by all constants; getTemplates sets its URI resolver before
	 * compiling, so references inside a stylesheet resolve through the bundle.
	 */
	private static TransformerFactory factory = TransformerFactory.newInstance();

	/**
	 * The compiled stylesheet is cached per constant after first use, and a new Transformer is
	 * made from it for each transform call.
	 */
	private Templates templates;

	public abstract String getContentType();

	public void transform(InputStream in, SharedByteArrayResponsePayload out, Map<String, String[]> parameters) {
		try {
			Transformer transformer = getTemplates().newTransformer();
			if (parameters == null)
				return;

			for (Map.Entry<String, String[]> param : parameters.entrySet()) {
				// Only the first value of a multi-valued parameter is passed: {"lang": ["en",
				// "fr"]} sets lang to "en".
				String[] values = param.getValue();
				transformer.setParameter(param.getKey(), values[0]);
			}

			// Runs after the request parameters, so a request parameter named tagsAsStrings is
			// replaced by TAGS_LIST for the four constants that override this method.
			setResponseTypeSpecificParameters(transformer);

			transformer.transform(new StreamSource(in), new StreamResult(out));
		} catch (TransformerException | IOException | URISyntaxException e) {
			// Failures while opening, compiling or running the stylesheet are rethrown unchecked
			// with the original as cause.
			throw new IllegalStateException(e);
		}
	}

	protected abstract String path();

	/**
	 * Compiles only on the first call and only when path() is not null. The system id taken from
	 * the entry URL lets relative references resolve against the stylesheet's own location.
	 */
	private Templates getTemplates() throws TransformerConfigurationException, IOException, URISyntaxException {
		Bundle bundle = Activator.getContext().getBundle();
		if (templates == null && path() != null) {
			URL name = bundle.getEntry(path());
			factory.setURIResolver(new BUXURIResolver(bundle));
			templates = factory.newTemplates(new StreamSource(name.openStream(), name.toURI().toString()));
		}
		return templates;
	}

	/**
	 * By default no extra parameters are set.
	 */
	protected void setResponseTypeSpecificParameters(Transformer transformer) {
		return;
	}
}
