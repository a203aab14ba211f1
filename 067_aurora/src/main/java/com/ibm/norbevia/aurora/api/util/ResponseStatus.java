package com.ibm.norbevia.aurora.api.util;

import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Status carried in a JSON response; the level defaults to OK when unset.
 */
public class ResponseStatus implements IJSONSerializable {
	
	public static final String ENCODING = "UTF-8";
	
	// JSON properties names
	public static final String CODE = "code";		                // property containing JSON serialized code of a JSON response status.
	public static final String MESSAGE = "message";		          // property containing JSON serialized message of a JSON response status.
	public static final String LEVEL = "level";                   // property containing JSON serialized level of a JSON response status.
	public static final String DESCRIPTION = "description";       // property containing JSON serialized description of a JSON response status.
	public static final String MORE_INFO = "moreInfo";            // property containing JSON serialized moreInfo of a JSON response status.
	public static final String DEVELOPER = "developer";           // property containing JSON serialized developer of a JSON response status.
	
	public static enum Level {
		OK,
		WARNING,
		ERROR
	}

	private String code;		                                    // code value
	private String message;		                                  // message value
	private Level level;                                          // level value
	private String description;                                   // description value
	private URL moreInfo;                                         // moreInfo value
	private String developer;                                     // developer value
	
	/**
	 * Empty strings rather than nulls, so toJSON gives strings for every text field.
	 */
	public ResponseStatus() {
		this("", "", null, "", null, "");	
	}
	
	public ResponseStatus(String code, String message, Level level, String description, URL moreInfo, String developer) {
		setCode(code);
        setMessage(message);
        setLevel(level);
        setDescription(description);
        setMoreInfo(moreInfo);
        setDeveloper(developer);
	}
	
	@Override
	public JSONObject toJSON() throws Exception {
		JSONObject obj = new JSONObject();

		// add top-level basic properties (without any occurrences, just name/values)
		obj.put(CODE, getCode());
		obj.put(MESSAGE, getMessage());
		if (getLevel() != null) {
			obj.put(LEVEL, getLevel().name());
		} else {
			// A null level is written as OK.
			obj.put(LEVEL, Level.OK.name());
		}
		obj.put(DESCRIPTION, getDescription());
		obj.put(MORE_INFO, getMoreInfoAsString());
		obj.put(DEVELOPER, getDeveloper());
		
		return obj;
	}
	
	private String getMoreInfoAsString() {
		if (moreInfo != null) {
			try {
				// The URL is written percent-encoded; fromJSON decodes it before parsing.
				return URLEncoder.encode(moreInfo.toString(), ENCODING);
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Sets all features found in json object to the {@link ResponseStatus} object
	 * 
	 * @param json
	 * @throws Exception
	 */
	@Override
	public void fromJSON(JSONObject json) throws Exception {
		
		// Keys that are missing or not strings leave the existing values as they are.
		if (json != null) {
				
			if (json.containsKey(CODE)) {
				Object code = json.get(CODE);
				if (code instanceof String) {
					setCode((String)code);
				}
			}
			
			if (json.containsKey(MESSAGE)) {
				Object message = json.get(MESSAGE);
				if (message instanceof String) {
					setMessage((String)message);
				}
			}
			
			if (json.containsKey(LEVEL)) {
				Object level = json.get(LEVEL);
				if (level instanceof String) {
					setLevel(getLevelFromString((String)level));
				}
			}
			
			if (json.containsKey(DESCRIPTION)) {
				Object description = json.get(DESCRIPTION);
				if (description instanceof String) {
					setDescription((String)description);
				}
			}

			if (json.containsKey(MORE_INFO)) {
				Object moreInfo = json.get(MORE_INFO);
				if (moreInfo instanceof String) {
					String decoded = URLDecoder.decode((String) moreInfo, ENCODING);
					// A value that is not a valid URL throws MalformedURLException out of
					// fromJSON.
					URL url = new URL(decoded);
					setMoreInfo(url);
				}
			}
			
			if (json.containsKey(DEVELOPER)) {
				Object developer = json.get(DEVELOPER);
				if (developer instanceof String) {
					setDeveloper((String)developer);
				}
			}
		}
	}
	
	/**
	 * Exact, case-sensitive match; an unknown value gives a null level.
	 */
	private Level getLevelFromString(String level) {
		if (Level.OK.name().equals(level)) {
			return Level.OK;
		} else if (Level.WARNING.name().equals(level)) {
		    return Level.WARNING;
		} else if (Level.ERROR.name().equals(level)) {
		    return Level.ERROR;
		}
		return null;
	}
	
  public String getCode() { return code; }
  public void setCode(String code) { this.code = code; }
  
  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  
  public Level getLevel() { return level; }
  public void setLevel(Level level) { this.level = level; }
  
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  
  public URL getMoreInfo() { return moreInfo; }
  public void setMoreInfo(URL moreInfo) { this.moreInfo = moreInfo; }

  public String getDeveloper() { return developer; }
  public void setDeveloper(String developer) { this.developer = developer; }

}
