package com.ibm.norbevia.sdk.report;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Model;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;
import com.ibm.norbevia.sdk.CRNConnect;

import java.io.StringReader;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * A report of the content store: saving its specification into a package, and the metadata of
 * a package's model that reports are built from.
 * <p>
 * The metadata is the package's model (its specification): folders (namespaces) holding
 * dimensions, hierarchies, levels with their members, and measures, each with its name and
 * reference (_ref). It comes back under a ResponseRoot element.
 */
public class ReportObject {

	/** The namespace of report specifications. */
	public static final String REPORT_NS = "http://developer.norbevia.com/schemas/report/7.0/";

	private final String specification;

	/**
	 * @param connection the connection the report is read or saved with
	 * @param reportPath the report's search path when it exists already (may be null)
	 * @param specification the report's specification, for saveReport (may be null)
	 */
	public ReportObject(CRNConnect connection, String reportPath, String specification) {
		this.specification = specification;
	}

	/** The metadata of the package (its name or search path): ResponseRoot holding the model's folders; null without a model. */
	public Document getMetadata(CRNConnect connection, String packagePath) throws AxisFault {
		Document model = readModel(connection, packagePath);
		if (model == null) {
			return null;
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ResponseRoot");
		// Only the model root's children are copied, detached from the parsed model, so the
		// model's own root element is replaced by ResponseRoot.
		for (Object e : model.getRootElement().elements()) {
			root.add(((Element) e).createCopy());
		}
		return doc;
	}

	/** The members of one level (named by its reference) of the package's model: ResponseRoot/level/member. */
	public Document getMetadata(CRNConnect connection, String packagePath, String level) throws AxisFault {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ResponseRoot");
		Document model = readModel(connection, packagePath);
		if (model != null) {
			// Levels are searched at any depth. Every level whose _ref matches is copied, so
			// duplicate references give several level elements. A null level gives an empty
			// ResponseRoot.
			for (Object o : model.getRootElement().selectNodes("//level")) {
				Element l = (Element) o;
				if (level != null && level.equals(l.attributeValue("_ref"))) {
					Element copy = root.addElement("level");
					copy.addAttribute("name", l.attributeValue("name"));
					copy.addAttribute("_ref", level);
					for (Object m : l.elements("member")) {
						copy.add(((Element) m).createCopy());
					}
				}
			}
		}
		return doc;
	}

	/**
	 * Saves the specification as the report of that name in the package (an existing one is
	 * updated), in the report namespace; returns the saved report's search path and store id.
	 */
	public BaseClass saveReport(CRNConnect connection, BaseClass packageObject, String reportName) throws RemoteException, DocumentException {
		Document spec = read(specification);
		Element report = spec.getRootElement();
		// A specification without a namespace is put into the report namespace.
		if (report.getNamespaceURI().isEmpty()) {
			report.addNamespace("", REPORT_NS);
		}
		Report r = new Report();
		r.setDefaultName(new TokenProp(reportName));
		// Children serialized with xmlns="" lose that declaration, so they inherit the report
		// namespace of the root.
		r.setSpecification(new AnyTypeProp(spec.asXML().replaceAll(" xmlns=\"\"", "")));
		AddOptions options = new AddOptions();
		// Update lets a report of the same name in the package be replaced.
		options.setUpdateAction(UpdateActionEnum.update);
		BaseClass[] saved = connection.getCMService().add(new SearchPathSingleObject(packageObject.getSearchPath().getValue()),
				new BaseClass[] {r}, options);
		return saved[0];
	}

	private Document readModel(CRNConnect connection, String packagePath) throws AxisFault {
		// Values starting with "/" or "storeID(" are used as search paths. Anything else is a
		// name, so "Sales" becomes /content//package[@name="Sales"]. Quotes are removed so a name
		// cannot close the predicate.
		String path = packagePath.startsWith("/") || packagePath.startsWith("storeID(") ? packagePath
				: "/content//package[@name=\"" + packagePath.replace("\"", "") + "\"]";
		try {
			BaseClass[] models = connection.getCMService().query(new SearchPathMultipleObject(path + "/model"),
					new PropEnum[] {PropEnum.searchPath, PropEnum.specification}, new Sort[0], new QueryOptions());
			// No model, or a model without a specification, gives null rather than an error.
			if (models.length == 0 || ((Model) models[0]).getSpecification() == null) {
				return null;
			}
			return read(((Model) models[0]).getSpecification().getValue());
		} catch (RemoteException e) {
			// Server faults and parse errors both surface as an AxisFault.
			throw AxisFault.makeFault(e);
		} catch (DocumentException e) {
			throw AxisFault.makeFault(e);
		}
	}

	/** Parses XML without resolving external entities. */
	private static Document read(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// External entities are off, so parsing a specification never reads files or URLs.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}
}
