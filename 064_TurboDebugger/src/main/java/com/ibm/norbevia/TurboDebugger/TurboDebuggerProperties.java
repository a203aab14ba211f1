/*
 * Holds the debugger's user settings in a bean annotated so that Jackson can write it to JSON and
 * read it back. The settings cover server and URL history, font, window geometry, divider
 * positions, table column widths, find-window position and refresh rate. The constructor sets
 * defaults, and when JSON is read, the annotated setters overwrite them one property at a time.
 * Main-window geometry is kept twice: as Point and Dimension objects that JSON ignores, and as
 * separate serialized int fields, with the setters keeping the two in step. Both history lists are
 * fixed-size arrays filled from the front, and a full list makes room at index 0.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

public class TurboDebuggerProperties {
	
	/**
	 * Initial capacity of both history arrays.
	 */
	private static final int URL_HISTORY_COUNT = 10;

	/**
	 * This field has no annotation, so Jackson maps it through the public getServerList and
	 * setServerList under the name serverList.
	 */
	private TurboDebuggerServerProperties[] m_serverList;

	@JsonProperty( "defaultURL" )
	private String m_defaultURL = "http://localhost:8000/api/v1/";

	@JsonProperty( "urlList" )
	private String[] m_urlList = new String[URL_HISTORY_COUNT];

	@JsonProperty( "fontName" )
	private String m_fontName;

	@JsonProperty( "fontSize" )
	private int m_fontSize;

	/**
	 * Derived from m_mainWindowLoc_X and m_mainWindowLoc_Y, which are the copies written to JSON;
	 * only the setters below keep the two forms in step.
	 */
	@JsonIgnore
	private Point m_mainWindowLocation;

	@JsonProperty( "mainWindowLoc_X" )
	private int m_mainWindowLoc_X;

	@JsonProperty( "mainWindowLoc_Y" )
	private int m_mainWindowLoc_Y;

	@JsonIgnore
	private Dimension m_mainWindowSize;

	@JsonProperty( "mainWindowSize_W" )
	private int m_mainWindowSize_W;

	@JsonProperty( "mainWindowSize_H" )
	private int m_mainWindowSize_H;

	@JsonProperty( "mainWindowState" )
	private int m_mainWindowState;

	@JsonProperty( "loginWindowSize_W" )
	private int m_loginWindowSize_W;

	@JsonProperty( "loginWindowSize_H" )
	private int m_loginWindowSize_H;

	@JsonProperty( "leftDivPos" )
	private int m_leftDivPos;

	@JsonProperty( "rightDivPos" )
	private int m_rightDivPos;

	@JsonProperty( "bottomMiddleDivPos" )
	private int m_bottomMiddleDivPos;

	@JsonProperty( "bottomRightDivPos" )
	private int m_bottomRightDivPos;

	@JsonProperty( "breakpointTableColumnWidths" )
	private int[] m_bpTableColumnWidths;

	@JsonProperty( "objectLockTableColumnWidths" )
	private int[] m_objectLockTableColumnWidths;

	@JsonProperty( "variablesTableColumnWidths" )
	private int[] m_varTableColumnWidths;


	@JsonProperty( "findWindowLoc_X" )
	private int m_findWindowLoc_X;

	@JsonProperty( "findWindowLoc_Y" )
	private int m_findWindowLoc_Y;

	@JsonProperty("refreshRate")
	private int m_refreshRate;

	/**
	 * Slot 0 is seeded from an empty string and m_defaultURL. The window, divider, find-window and
	 * refresh values set here stay in place unless loaded JSON overrides them.
	 */
	TurboDebuggerProperties() {
		m_serverList = new TurboDebuggerServerProperties[URL_HISTORY_COUNT];
		m_serverList[0] = new TurboDebuggerServerProperties("", m_defaultURL);

		setMainWindowLocation(new Point(100,100));
		setMainWindowSize(new Dimension(1024,769));

		setLeftDivPos(200);
		setRightDivPos(600);
		setBottomMiddleDivPos(550);
		setBottomRightDivPos(600);

		setFindWindowLocation(new Point(100,100));

		setRefreshRate(500);
	}

	public String getDefaultURL() {
		return m_defaultURL;
	}

	public void setDefaultURL(String _url) {
		m_defaultURL = _url;
	}

	/**
	 * Entries are compared case-insensitively, and the scan stops at the first null or empty slot,
	 * which is where a new URL goes. If a duplicate is found before that slot, nothing changes.
	 */
	public void addUrlToList(String _url) {
		int i = 0; 
		for (;i < m_urlList.length && m_urlList[i] != null && !m_urlList[i].isEmpty(); i++) {
			// check if the url is already in the list in which case we don't add it
			if (m_urlList[i].equalsIgnoreCase(_url)) {
				return;
			}
		}

		// Only a full list reaches here. Every entry moves one slot toward the end, the last one
		// is dropped, and the loop leaves i at 0, so with ten URLs the new one takes index 0 and
		// the old index 9 is lost.
		if (i >= m_urlList.length) {
			for (i = m_urlList.length - 1; i > 0; i--) {
				m_urlList[i] = m_urlList[i - 1];
			}
		}

		m_urlList[i] = _url;
	}

	@JsonProperty( "urlList" )
	public String[] getUrlList() {
		return m_urlList;
	}

	@JsonProperty( "urlList" )
	public void setUrlList( String[] _urlList ) {
		this.m_urlList = _urlList;
	}

	/**
	 * Uses the same scheme as addUrlToList, keyed on getServerURL, except that only a null slot
	 * ends the scan.
	 */
	public void addServerToList(TurboDebuggerServerProperties _srv) {
		int i = 0; 
		for (;i < m_serverList.length && m_serverList[i] != null; i++) {
			// check if the server is already in the list in which case we don't add it
			if (m_serverList[i].getServerURL().equalsIgnoreCase(_srv.getServerURL())) {
				return;
			}
		}

		if (i >= m_serverList.length) {
			for (i = m_serverList.length - 1; i > 0; i--) {
				m_serverList[i] = m_serverList[i - 1];
			}
		}

		m_serverList[i] = _srv;
	}

	public TurboDebuggerServerProperties[] getServerList() {
		return m_serverList;
	}

	public void setServerList(TurboDebuggerServerProperties[] m_serverList) {
		this.m_serverList = m_serverList;
	}

	/**
	 * A linear, case-insensitive search over server URLs that skips null slots and returns null
	 * when nothing matches, so getDefaultServer is null if the default URL was never added.
	 */
	public TurboDebuggerServerProperties findServerByURL(String _url) {
		for (int i = 0; i < m_serverList.length;i++) {
			if (m_serverList[i] != null && m_serverList[i].getServerURL().equalsIgnoreCase(_url)) {
				return m_serverList[i];
			}
		}
		return null;
	}
	
	@JsonIgnore
	public TurboDebuggerServerProperties getDefaultServer() {
		return findServerByURL(m_defaultURL);
	}

	/**
	 * The URL is added to the history before it becomes the default, so a URL already in the list
	 * keeps its old position.
	 */
	public void setDefaultURLAndAddToList(String _url) {
		addUrlToList(_url);
		setDefaultURL(_url);
	}

	/**
	 * The server's URL becomes the default even when an entry with that URL already exists; in
	 * that case _srv itself is not stored.
	 */
	public void setDefaultServerAndAddToList(TurboDebuggerServerProperties _srv) {
		addServerToList(_srv);
		setDefaultURL(_srv.getServerURL());
	}

	@JsonProperty( "fontName" )
	public String getFontName() {
		return m_fontName;
	}

	@JsonProperty( "fontName" )
	public void setFontName(String _name) {
		m_fontName = _name;
	}

	@JsonProperty( "fontSize" )
	public int getFontSize() {
		return m_fontSize;
	}

	@JsonProperty( "fontSize" )
	public void setFontSize(int _size) {
		m_fontSize = _size;
	}

	@JsonIgnore
	public Font getFont() {
		// A negative size, or a null or empty name, gives null. Style 0 is Font.PLAIN, and a size
		// of 0 still builds a font.
		if (m_fontSize < 0 || m_fontName == null || m_fontName.isEmpty())
			return null;

		return new Font(m_fontName, 0, m_fontSize);
	}

	/**
	 * Stores the Point and copies its x and y into the serialized ints.
	 */
	@JsonIgnore
	public void setMainWindowLocation(Point _pt) {
		m_mainWindowLocation = _pt;
		m_mainWindowLoc_X = _pt.x;
		m_mainWindowLoc_Y = _pt.y;

	}
	@JsonIgnore
	public Point getMainWindowLocation() {
		return m_mainWindowLocation;
	}

	@JsonIgnore
	public void setMainWindowSize(Dimension _size) {
		m_mainWindowSize = _size;
		m_mainWindowSize_W = _size.width;
		m_mainWindowSize_H = _size.height;
	}

	@JsonIgnore
	public Dimension getMainWindowSize() {
		return m_mainWindowSize;
	}

	@JsonProperty( "mainWindowState" )
	public int getMainWindowState() {
		return m_mainWindowState;
	}

	@JsonProperty( "mainWindowState" )
	public void setMainWindowState(int _state) {
		m_mainWindowState = _state;
	}

	@JsonProperty( "leftDivPos" )
	public int getLeftDivPos() {
		return m_leftDivPos;
	}
	@JsonProperty( "leftDivPos" )
	public void setLeftDivPos(int m_leftDivPos) {
		this.m_leftDivPos = m_leftDivPos;
	}
	@JsonProperty( "rightDivPos" )
	public int getRightDivPos() {
		return m_rightDivPos;
	}
	@JsonProperty( "rightDivPos" )
	public void setRightDivPos(int m_rightDivPos) {
		this.m_rightDivPos = m_rightDivPos;
	}
	@JsonProperty( "bottomMiddleDivPos" )
	public int getBottomMiddleDivPos() {
		return m_bottomMiddleDivPos;
	}
	@JsonProperty( "bottomMiddleDivPos" )
	public void setBottomMiddleDivPos(int m_bottomMiddleDivPos) {
		this.m_bottomMiddleDivPos = m_bottomMiddleDivPos;
	}
	@JsonProperty( "bottomRightDivPos" )
	public int getBottomRightDivPos() {
		return m_bottomRightDivPos;
	}
	@JsonProperty( "bottomRightDivPos" )
	public void setBottomRightDivPos(int m_bottomRightDivPos) {
		this.m_bottomRightDivPos = m_bottomRightDivPos;
	}
	@JsonProperty( "mainWindowLoc_X" )
	public int getMainWindowLoc_X() {
		return m_mainWindowLoc_X;
	}

	/**
	 * The Point is rebuilt only when the other coordinate is nonzero; otherwise the earlier Point
	 * is kept. After the constructor's 100,100, loading X = 300 gives Point(300, 100) until the Y
	 * setter runs.
	 */
	@JsonProperty( "mainWindowLoc_X" )
	public void setMainWindowLoc_X(int _x) {
		m_mainWindowLoc_X = _x;
		if (m_mainWindowLoc_Y != 0)
			m_mainWindowLocation = new Point(_x, m_mainWindowLoc_Y);
	}

	@JsonProperty( "mainWindowLoc_Y" )
	public int getMainWindowLoc_Y() {
		return m_mainWindowLoc_Y;
	}

	@JsonProperty( "mainWindowLoc_Y" )
	public void setMainWindowLoc_Y(int _y) {
		m_mainWindowLoc_Y = _y;
		if (m_mainWindowLoc_X != 0)
			m_mainWindowLocation = new Point(m_mainWindowLoc_X, _y);
	}

	@JsonProperty( "mainWindowSize_W" )
	public int getMainWindowSize_W() {
		return m_mainWindowSize_W;
	}

	/**
	 * Follows the same rule as the location setters: after the defaults, loading width 800 gives a
	 * Dimension of 800 by 769 until the height setter runs.
	 */
	@JsonProperty( "mainWindowSize_W" )
	public void setMainWindowSize_W(int _width) {
		m_mainWindowSize_W = _width;
		if (m_mainWindowSize_H != 0)
			m_mainWindowSize = new Dimension(_width, m_mainWindowSize_H);
	}

	@JsonProperty( "mainWindowSize_H" )
	public int getMainWindowSize_H() {
		return m_mainWindowSize_H;
	}

	@JsonProperty( "mainWindowSize_H" )
	public void setMainWindowSize_H(int _height) {
		m_mainWindowSize_H = _height;
		if (m_mainWindowSize_W != 0)
			m_mainWindowSize = new Dimension(m_mainWindowSize_W, _height);
	}

	@JsonProperty( "breakpointTableColumnWidths" )
	public int[] getBpTableColumnWidths() {
		return m_bpTableColumnWidths;
	}

	@JsonProperty( "breakpointTableColumnWidths" )
	public void setBpTableColumnWidths(int[] _widths) {
		m_bpTableColumnWidths = _widths;
	}

	@JsonProperty( "objectLockTableColumnWidths" )
	public int[] getObjectLockTableColumnWidths() {
		return m_objectLockTableColumnWidths;
	}

	@JsonProperty( "objectLockTableColumnWidths" )
	public void setObjectLockTableColumnWidths(int[] _widths) {
		m_objectLockTableColumnWidths = _widths;
	}

	@JsonProperty( "variablesTableColumnWidths" )
	public int[] getVarTableColumnWidths() {
		return m_varTableColumnWidths;
	}

	@JsonProperty( "variablesTableColumnWidths" )
	public void setVarTableColumnWidths(int[] _widths){ 
		m_varTableColumnWidths = _widths;
	}

	/**
	 * The find-window position lives only in the two ints, so each call returns a new Point, and
	 * changing that Point does not change these settings.
	 */
	@JsonIgnore
	public Point getFindWindowLocation() {
		return new Point(m_findWindowLoc_X, m_findWindowLoc_Y);
	}

	@JsonIgnore
	public void setFindWindowLocation(Point _p) {
		m_findWindowLoc_X = _p.x;
		m_findWindowLoc_Y = _p.y;
	}

	@JsonProperty( "findWindowLoc_X" )
	public int getFindWindowLoc_X() {
		return m_findWindowLoc_X;
	}
	
	@JsonProperty( "findWindowLoc_X" )
	public void setFindWindowLoc_X(int x) {
		m_findWindowLoc_X = x;
	}
	
	@JsonProperty( "findWindowLoc_Y" )
	public int getFindWindowLoc_Y() {
		return m_findWindowLoc_Y;
	}
	@JsonProperty( "findWindowLoc_Y" )
	public void setFindWindowLoc_Y(int y) {
		m_findWindowLoc_Y = y;
	}
	
	@JsonProperty( "refreshRate" )
	public int getRefreshRate() {
		return m_refreshRate;
	}
	@JsonProperty( "refreshRate" )
	public void setRefreshRate(int refreshRate) {
		this.m_refreshRate = refreshRate;
	}

	@JsonProperty( "loginWindowSize_W" )
	public int getLoginWindowSize_W() {
		return m_loginWindowSize_W;
	}
	@JsonProperty( "loginWindowSize_W" )
	public void setLoginWindowSize_W(int m_loginWindowSize_W) {
		this.m_loginWindowSize_W = m_loginWindowSize_W;
	}
	@JsonProperty( "loginWindowSize_H" )
	public int getLoginWindowSize_H() {
		return m_loginWindowSize_H;
	}
	@JsonProperty( "loginWindowSize_H" )
	public void setLoginWindowSize_H(int m_loginWindowSize_H) {
		this.m_loginWindowSize_H = m_loginWindowSize_H;
	}
}
