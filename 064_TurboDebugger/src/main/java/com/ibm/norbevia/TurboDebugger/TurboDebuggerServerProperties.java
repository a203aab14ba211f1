/*
 * Holds one saved debugger server entry (a display name, a URL and its breakpoints) that Jackson
 * maps through the field annotations, and renders it for a login dropdown. Every constructor and
 * setter trims the strings, and the breakpoint list is never null after construction.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TurboDebuggerServerProperties {

	@JsonProperty("serverName")
	private String serverName;

	@JsonProperty("serverURL")
	private String serverURL;

	@JsonProperty("breakpoints")
	private List<tm1Breakpoint> breakpoints;

	
	public String getServerName() { return serverName; }

	/**
	 * trim() runs on the argument, so a null name throws NullPointerException; the same holds for
	 * setServerURL and the constructors.
	 */
	public void setServerName(String serverName) { this.serverName = serverName.trim(); }

	public String getServerURL() { return serverURL; }

	public void setServerURL(String serverURL) { this.serverURL = serverURL.trim(); }


	public List<tm1Breakpoint> getBreakpoints() { return breakpoints; }

	/**
	 * Copies before clearing, so passing the list from getBreakpoints still works; clearing first
	 * would empty the source. The existing list object is kept, not replaced.
	 */
	public void setBreakpoints(Collection<tm1Breakpoint> breakpoints) {
		List<tm1Breakpoint> copy = new ArrayList<tm1Breakpoint>(breakpoints);
		this.breakpoints.clear();
		this.breakpoints.addAll(copy);
	}

	public void addBreakpoint(tm1Breakpoint breakpoint) {
		this.breakpoints.add(breakpoint);
	}

	public TurboDebuggerServerProperties() {
		// ensure defaults
		this.serverName = this.serverURL = new String();
		this.breakpoints = new ArrayList<tm1Breakpoint>();
	}

	public TurboDebuggerServerProperties(String _serverName, String _serverURL) {
		this.serverName = _serverName.trim();
		this.serverURL = _serverURL.trim();

		this.breakpoints = new ArrayList<tm1Breakpoint>();
	}

	public TurboDebuggerServerProperties(String _serverName, String _serverURL, Collection<tm1Breakpoint> _breakpoints) {
		this.serverName = _serverName.trim();
		this.serverURL = _serverURL.trim();

		this.breakpoints = new ArrayList<tm1Breakpoint>(_breakpoints);
	}


	/**
	 * Builds Swing HTML with the name in a cell width+75 wide followed by the URL in grey; width
	 * 100 gives width=175. With a null or empty name only the URL is shown.
	 */
	public @JsonIgnore String RenderStringForLoginDropdown(int width) {

		String ret = "<html><table cellspacing=\"0\" cellpadding=\"0\"><tr>";

		if (serverName != null && !serverName.isEmpty()) {
			ret+= "<td width=" + String.valueOf(width + 75) + ">" + serverName
					+ "</td><td><font color=\"#505050\">" + this.serverURL + "</font></td>";
		} else {
			ret+= "<td>" + this.serverURL + "</td>";
		}
		
		ret += "</tr></table></html>";

		return ret;
	}

	public @JsonIgnore String RenderStringForLoginEditPane(int width) {
		return this.serverURL;
	}
	
	/**
	 * Four per character of the name, or of the URL when the name is empty; "prod" gives 16.
	 */
	public @JsonIgnore int getRenderStringLength() {
		if (serverName != null && !serverName.isEmpty()) {

			return this.serverName.length() * 4;
		}
		return this.serverURL.length() * 4;
	}

}
