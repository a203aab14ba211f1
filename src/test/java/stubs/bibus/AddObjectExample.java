package stubs.bibus;

import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Adds an object to the content store of a BI server (the stand-in of the web application, or one run
 * on its own), as an administrator would: arguments are the server's dispatcher URL, the parent's
 * search path, the object's class (folder, report, dataSource, dataSourceConnection, dataSourceSignon,
 * securedFunction, dispatcher, runTimeState, …), its name, then {@code property=value} pairs, each set
 * as the class's property of that name made from the text (a text, token, XML or run-time state property); a signon's {@code credentials} are given as {@code user:password} and kept
 * encrypted with this machine's key, as the server keeps them. Prints the new object's search path.
 */
public class AddObjectExample {

	public static void main(String[] args) throws Exception {
		ContentManagerService_PortType cm = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(args[0]));
		String type = "com.norbevia.developer.schemas.bibus._3." + Character.toUpperCase(args[2].charAt(0)) + args[2].substring(1);
		Class<?> c;
		try {
			c = Class.forName(type);
		} catch (ClassNotFoundException e) {
			c = Class.forName(type + "_Type"); // a class whose name is a Java type's (dispatcher)
		}
		BaseClass object = (BaseClass) c.getDeclaredConstructor().newInstance();
		object.setDefaultName(new TokenProp(args[3]));
		for (int i = 4; i < args.length; i++) {
			String property = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(property.length() + 1);
			if (property.equals("credentials")) {
				String xml = "<credential><username>" + value.substring(0, value.indexOf(':')) + "</username><password>"
						+ value.substring(value.indexOf(':') + 1) + "</password></credential>";
				byte[] encrypted = JCAMCrypto.createEncryptingSession().encryptData(xml.getBytes(StandardCharsets.UTF_8));
				value = "<credential><encryptedValue>" + Base64.getEncoder().encodeToString(encrypted) + "</encryptedValue></credential>";
			}
			for (Method set : object.getClass().getMethods()) {
				if (set.getName().equalsIgnoreCase("set" + property) && set.getParameterCount() == 1) {
					set.invoke(object, of(set.getParameterTypes()[0], value));
				}
			}
		}
		AddOptions update = new AddOptions();
		update.setUpdateAction(UpdateActionEnum.update);
		BaseClass added = cm.add(new SearchPathSingleObject(args[1]), new BaseClass[] {object}, update)[0];
		System.out.println(added.getSearchPath().getValue());
	}

	/** A property of the text: made from it, or from a value made from it (a run-time state's). */
	private static Object of(Class<?> type, String text) throws Exception {
		try {
			return type.getConstructor(String.class).newInstance(text);
		} catch (NoSuchMethodException e) {
			for (java.lang.reflect.Constructor<?> k : type.getConstructors()) {
				if (k.getParameterCount() == 1 && !k.getParameterTypes()[0].isArray()) {
					return k.newInstance(of(k.getParameterTypes()[0], text));
				}
			}
			throw e;
		}
	}
}
