/*
 * Answers GET with a small HTML status page that shows a build version, the current time and a
 * fixed Running state; the other three verbs leave dataOut alone and return 0.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.IResponder;
import com.ibm.json.java.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelftTestCommand implements IResponder {
	private   final static String externalVersion = "2.0.0";


private	final static	String	replyText	=
"<html>" 																	+ "\n"+
"<head><title>IBM Norbevia FMD SDK</title></head>"							+ "\n"+
"<body>"													  				+ "\n"+
"\t<p><b><font face=Verdana size=5 color=#cc0000>IBM Norbevia</font></b></p>"+ "\n"+
"\t<p><b><font face=Verdana size=5>FMD SDK</fount></b></p>"				+ "\n"+
"\t<b><font face=Verdana size=2>Build: </font></b><font face=Verdana size=2>TEMPLATE_VERSION</font></b><br>"+ "\n"+
"\t<b><font face=Verdana size=2>Current time: </font></b><font face=Verdana size=2>TEMPLATE_TIME</font><br>"+ "\n"+
"\t<b><font face=Verdana size=2>State: </font></b><font face=Verdana size=2>TEMPLATE_STATE</font><br>"+ "\n"+
"</body>"																	+ "\n"+
"</html>"																	+ "\n";


	public	int	processGet(String objectId, JSONObject dataIn, JSONObject dataOut, int version) {
		
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
		// uses the default locale and time zone and gives the full weekday, short month, day,
		// year, a 12-hour time with AM/PM, and the zone.
		DateFormat	dateFormat	=	new	SimpleDateFormat("EEEE, MMM d, yyyy h:mm:ss a z");
		String	timeDate	=	dateFormat.format(new Date());
		String	tmp			=	replyText.replace("TEMPLATE_VERSION", externalVersion);
			tmp				=	tmp.replace("TEMPLATE_TIME", timeDate);
			tmp				=	tmp.replace("TEMPLATE_STATE", "Running");
				
		// Each placeholder appears once in the template. The filled page leaves only through
		// dataOut, and the method returns 200 as its status.
		dataOut.put("com.ibm.norbevia.fmd.sdk.result.text", tmp);
	
		return	200;		
	}
	

	public  int processPost(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return 0;
	}

	public  int processPut(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return 0;
	}

	public  int processDelete(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return 0;
	}

}
