// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): where a caption is shown.
package com.ibm.vipr.data;

public enum FormatKind {
	Label, Tooltip
}
