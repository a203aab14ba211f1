/*
 * Supplies icons and column text for the problems tree. Top nodes show their label and type icon
 * in column 0 only. Analysed items fill description, path and size in megabytes across columns 0
 * to 2, with an icon chosen by their class. The images are passed in and never disposed here.
 */
package com.ibm.norbevia.cm.ger.views;

import com.ibm.norbevia.cm.ger.analysis.AnalysedItem;
import com.ibm.norbevia.cm.ger.analysis.FailedItem;
import com.ibm.norbevia.cm.ger.analysis.ForeignItem;
import com.ibm.norbevia.cm.ger.analysis.OrphanedItem;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class ProblemTreeLabelProvider implements ITableLabelProvider {

	private static final String ITEM_LABEL = "%1.3f MB";

	/**
	 * Multiplying bytes by this gives binary megabytes: 1048576 bytes come out at about 1.000, and
	 * 5242880 bytes show as 5.000 MB.
	 */
	private static final double BYTES_TO_MB = 9.53674e-07;

	private final Image failedImage;

	private final Image orphanImage;

	private final Image foreignImage;

	private final Image validImage;

	ProblemTreeLabelProvider(Image orphan, Image failed, Image foreign, Image valid) {
		this.failedImage = failed;
		this.foreignImage = foreign;
		this.orphanImage = orphan;
		this.validImage = valid;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public Image getColumnImage(Object object, int column) {
		// Only column 0 carries an icon; the other columns get null, meaning no image.
		if (column != 0) {
			return null;
		}
		if (object instanceof ProblemTreeTopNode) {
			return getImage((ProblemTreeTopNode) object);
		} else if (object instanceof OrphanedItem) {
			return orphanImage;
		} else if (object instanceof FailedItem) {
			return failedImage;
		} else if (object instanceof ForeignItem) {
			return foreignImage;
		}
		return null;

	}

	private Image getImage(ProblemTreeTopNode node) {
		switch (node.getType()) {
		case ORPHAN:
			return orphanImage;
		case FAILED:
			return failedImage;
		case FOREIGN:
			return foreignImage;
		case VALID:
			return validImage;
		default:
			return null;
		}
	}

	@Override
	public String getColumnText(Object object, int column) {
		// Top nodes have text only in column 0 and are blank in the other columns; anything else
		// not handled returns null.
		if (object instanceof ProblemTreeTopNode && column == 0) {
			return ((ProblemTreeTopNode) object).getLabel();
		} else if (object instanceof AnalysedItem) {
			return getItemLabel((AnalysedItem) object, column);
		}
		return null;
	}

	private String getItemLabel(AnalysedItem item, int column) {
		switch (column) {
		case 0:
			return item.getDescription();
		case 1:
			return item.getPath();
		case 2:
			// Three decimals are shown, so 524288 bytes give "0.500 MB".
			return String.format(ITEM_LABEL, item.getSize() * BYTES_TO_MB);
		default:
			return null;
		}
	}

}
