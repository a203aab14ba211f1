/*
 * Base for report object commands. It reads and writes the localized name, description and screen
 * tip, plus an unlocalized comment. jsonToObject removes each key from modelObj as it reads it. It
 * accepts three forms: a plain string for the session's default locale, one object with text and
 * locale, or an array of such objects. objectToJson always writes the localized texts as arrays,
 * so reading them back takes the array path.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

/**
 * This class is used to serialize objects of type:
 * <pre>interface ReportObject extends BaseObject</pre>
 */
public abstract class ReportObjectCommand extends BaseObjectCommand {
    protected static final String PROP_DESCRIPTION = "description";
    protected static final String PROP_SCREEN_TIP  = "screenTip";
    protected static final String PROP_COMMENT     = "comment";
    
    @Override
    protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
    {
        super.jsonToObject(object, modelObj, version, dataOut);
        
        ReportObject reportObject = (ReportObject) object;
        
        Object property;
        
        // name
        for (property = modelObj.remove("name"); property != null; ) {
        	// The enclosing for loop runs at most once because of the break, so it acts as an if
        	// on a non-null removed value. A plain string sets the name in the session's default
        	// locale.
        	if (property instanceof String) {
        		String defaultLocale = reportObject.getSession().getDefaultLocale();
        		reportObject.setName(defaultLocale, (String) property);
        	} else if (property instanceof JSONObject) {
        		// The object form carries its own locale. For example,
        		// {"text":"Sales","locale":"de"} sets the name for that locale only.
        		String text = (String) (((JSONObject) property).get("text"));
        		String locale = (String) (((JSONObject) property).get("locale"));
        		reportObject.setName(locale, text);
        	} else if (property instanceof JSONArray) {
                // Each array element is cast to JSONObject and applied in order. A value of any
                // other type is removed and ignored.
                for (Object locText : (JSONArray) property) {
                    String text = (String) (((JSONObject) locText).get("text"));
                    String locale = (String) (((JSONObject) locText).get("locale"));
                    reportObject.setName(locale, text);
                }
        	}
        	break;
        }
        
        // description
        for (property = modelObj.remove(PROP_DESCRIPTION); property != null; ) {
        	// The description accepts the same three forms, handled in the same one-pass loop as
        	// the name.
        	if (property instanceof String) {
        		String defaultLocale = reportObject.getSession().getDefaultLocale();
        		reportObject.setDescription(defaultLocale, (String) property);
        	} else if (property instanceof JSONObject) {
        		String text = (String) (((JSONObject) property).get("text"));
        		String locale = (String) (((JSONObject) property).get("locale"));
        		reportObject.setDescription(locale, text);
        	} else if (property instanceof JSONArray) {
                for (Object locText : (JSONArray) property) {
                    String text = (String) (((JSONObject) locText).get("text"));
                    String locale = (String) (((JSONObject) locText).get("locale"));
                    reportObject.setDescription(locale, text);
                }
        	}
        	break;
        }
        
        // screenTip
        for (property = modelObj.remove(PROP_SCREEN_TIP); property != null; ) {
        	// The screen tip also accepts the three forms, handled the same way as the name and
        	// description.
        	if (property instanceof String) {
        		String defaultLocale = reportObject.getSession().getDefaultLocale();
        		reportObject.setScreenTip(defaultLocale, (String) property);
        	} else if (property instanceof JSONObject) {
        		String text = (String) (((JSONObject) property).get("text"));
        		String locale = (String) (((JSONObject) property).get("locale"));
        		reportObject.setScreenTip(locale, text);
        	} else if (property instanceof JSONArray) {
                for (Object locText : (JSONArray) property) {
                    String text = (String) (((JSONObject) locText).get("text"));
                    String locale = (String) (((JSONObject) locText).get("locale"));
                    reportObject.setScreenTip(locale, text);
                }
        	}
        	break;
        }

        // comment
        property = modelObj.remove(PROP_COMMENT);
        // The comment has no locale and is set only when it is a string; any other value is
        // removed and dropped.
        if (property instanceof String) {
            reportObject.setComment((String) property);
        }
    }

    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
    {
        super.objectToJson(result, object, version, dataOut);

        ReportObject reportObject = (ReportObject) object;
        
        // The locale count only sets the starting capacity of the arrays; addTextToJson decides
        // what each locale contributes.
        List<String> locales = reportObject.getSupportedLocales();
        
        JSONArray names = new JSONArray(locales.size());
        JSONArray descriptions = new JSONArray(locales.size());
        JSONArray screenTips = new JSONArray(locales.size());
        
        for (String locale : locales) {
            addTextToJson(names, reportObject.getName(locale), locale);
            addTextToJson(descriptions, reportObject.getDescription(locale), locale);
            addTextToJson(screenTips, reportObject.getScreenTip(locale), locale);
        }
        
        result.put("name", names);
        result.put(PROP_DESCRIPTION, descriptions);
        result.put(PROP_SCREEN_TIP, screenTips);
        
        // The comment is written as returned, including when it is null.
        result.put(PROP_COMMENT, reportObject.getComment());
    }
}
