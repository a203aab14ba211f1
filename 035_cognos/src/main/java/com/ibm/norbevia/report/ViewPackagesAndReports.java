package com.ibm.norbevia.report;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.sdk.CRNConnect;
import com.ibm.norbevia.sdk.ViewPackages;

/**
 * A text view of the packages in the content store and the reports of each, one line each.
 */
public class ViewPackagesAndReports {

	/** "Package: name - search path" lines, each followed by its "  Report: name - search path" lines. */
	public String viewAll(CRNConnect connection) {
		StringBuilder out = new StringBuilder();
		ViewPackages view = new ViewPackages();
		// Packages come back sorted by name, so the listing is in name order.
		for (BaseClass pkg : view.getPackages("/content//package", connection)) {
			String path = pkg.getSearchPath().getValue();
			out.append("Package: ").append(pkg.getDefaultName().getValue()).append(" - ").append(path).append('\n');
			// Reports are queried under each package's own search path, one query per package. A
			// failed query throws IllegalStateException and ends the whole view.
			for (BaseClass report : view.getPackages(path + "//report", connection)) {
				out.append("  Report: ").append(report.getDefaultName().getValue()).append(" - ")
						.append(report.getSearchPath().getValue()).append('\n');
			}
		}
		return out.toString();
	}
}
