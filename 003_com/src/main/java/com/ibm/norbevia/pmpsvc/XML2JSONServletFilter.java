/*
 * Servlet filter that, for request URIs containing "/json/", captures the downstream SOAP XML
 * response and writes it back to the client converted to JSON. Other HTTP requests pass through
 * unchanged.
 */
package com.ibm.norbevia.pmpsvc;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XML2JSONServletFilter implements Filter {
	private FilterConfig filterConfig;

	public void init(FilterConfig inFilterConfig) throws ServletException {
		// When assertions are enabled, this checks that init runs only once per instance.
		assert null == this.filterConfig;
		this.filterConfig = inFilterConfig;
	}

	public void destroy() {
		this.filterConfig = null;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Non-HTTP requests return without calling the chain, so nothing downstream handles them.
		if (!(request instanceof HttpServletRequest))
			return;

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// The match is a plain substring test anywhere in the URI path.
		boolean isJsonRequest = httpRequest.getRequestURI().contains("/json/");

		if (isJsonRequest) {
			chainAndConvertSoapToJson(request, response, chain);
		} else {
			chain.doFilter(request, response);
		}
	}

	private void chainAndConvertSoapToJson(ServletRequest request,
			ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// The wrapper buffers what the chain writes instead of sending it, so the whole XML can be
		// converted first.
		CaptureResponseWrapper responseWrapper = new CaptureResponseWrapper(
				(HttpServletResponse) response, "text/plain");
		chain.doFilter(request, responseWrapper);

		String responseXml = responseWrapper.getCapturedOutput();
		if (responseXml == null) {
			throw new ServletException("No response from AxisServlet");
		}

		AxisJsonConverter converter = new AxisJsonConverter();
		String jsonText = converter.convertString(responseXml);

		// Sets the length in bytes, using the response's character encoding.
		response.setContentLength(jsonText.getBytes(response.getCharacterEncoding()).length);
		PrintWriter out = response.getWriter();
		out.write(jsonText);
	}
}
