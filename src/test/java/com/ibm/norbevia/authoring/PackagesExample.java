package com.ibm.norbevia.authoring;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.Model;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;
import com.norbevia.developer.schemas.bibus._3._package;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Fills the content store of a BI server (the stand-in of the web application) with packages:
 * arguments are the server's dispatcher URL, then model files; each file becomes the package of its
 * name (Sales.xml: the package Sales) holding the model "model" with the file as its specification.
 */
public class PackagesExample {

	/**
	 * args[0] is the dispatcher URL, and each further argument is a model file; with a single
	 * argument, nothing is added.
	 */
	public static void main(String[] args) throws Exception {
		ContentManagerService_PortType cm = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(args[0]));
		AddOptions update = new AddOptions();
		update.setUpdateAction(UpdateActionEnum.update);
		for (int i = 1; i < args.length; i++) {
			Path file = Paths.get(args[i]);
			// Only a trailing ".xml" is cut: Sales.xml gives Sales, while Sales.xml.bak keeps its
			// full name.
			String name = file.getFileName().toString().replaceFirst("\\.xml$", "");
			_package p = new _package();
			p.setDefaultName(new TokenProp(name));
			// The model's parent comes from the search path in the add's reply, not from a path
			// built out of the name.
			BaseClass added = cm.add(new SearchPathSingleObject("/content"), new BaseClass[] {p}, update)[0];
			Model m = new Model();
			m.setDefaultName(new TokenProp("model"));
			m.setSpecification(new AnyTypeProp(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
			// The same options, with the update action, apply to the model's add.
			cm.add(new SearchPathSingleObject(added.getSearchPath().getValue()), new BaseClass[] {m}, update);
			System.out.println("Package " + name + ": " + added.getSearchPath().getValue());
		}
	}
}
