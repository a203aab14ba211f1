package com.ibm.norbevia.cm.multitenancy.tools.views;

import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Renders the results of the TenantManagerView table, including providing the table input content,
 * the cell labels, and modifying the cells themselves.
 *
 */
public class TenantTableRenderer extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider, ICellModifier {

	/** Decorates the Tenant model object to add information for display in the table, namely whether the tenant is selected. */
	public static class TableWrappedTenant extends Tenant {
		private boolean selected;

		public TableWrappedTenant(Tenant basedOn) {
			// Only the ID is copied; selection starts false for every new wrapper.
			super(basedOn.getTenantId());
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return this.selected;
		}
	};

	/** Table column constants. */
	public static int COL_CHECKBOX = 0;
	/**
	 * Column indexes must match the order of PROPS and the order columns are created in
	 * configureColumns.
	 */
	public static int COL_NAME = 1;

	/** Property constants. */
	public static String PROP_CHECKBOX = "CHECKBOX";
	public static String PROP_NAME = "NAME";

	//Columns
	public static String[] PROPS = {
		PROP_CHECKBOX,
		PROP_NAME
	};

	/** Image indicating a checkbox is unchecked. */
	private Image unchecked;

	/** Image indicating a checkbox is checked. */
	private Image checked;

	/** The table viewer rendered by this renderer. */
	private TableViewer tableViewer;

	/** The set of tenants selected or checked by the user. */
	private Set<TableWrappedTenant> selectedTenants = new HashSet<TableWrappedTenant>();

	/**
	 * Constructor
	 */
	public TenantTableRenderer() {
		/* Get the images. */
		ImageRegistry registry = CMToolsCorePlugin.getDefault().getImageRegistry();
		// These are fetched once, so the registry must already hold both keys when the renderer is
		// built.
		unchecked = registry.get("UNCHECKED");
		checked = registry.get("CHECKED");
	}

	/**
	 * Connects this renderer to the given table viewer.
	 * @param viewer The table viewer to render.
	 */
	public void configureTable(TableViewer viewer) {
		this.tableViewer = viewer;
		tableViewer.setContentProvider(this);
		tableViewer.setLabelProvider(this);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		configureColumns(tableViewer);
		configureCellEditors(tableViewer);
	}

	/**
	 * Sets up the table columns.
	 * @param viewer The table viewer to set up.
	 */
	private void configureColumns(TableViewer viewer) {
		TableColumn checkColumn = new TableColumn(viewer.getTable(), SWT.NULL);
		// A fixed narrow width suits a column that shows only the checkbox image.
		checkColumn.setWidth(22);

		TableColumn idColumn = new TableColumn(viewer.getTable(), SWT.NULL);
		idColumn.setText("Tenant ID");
		idColumn.pack();
	}

	/**
	 * Sets up the table cell editors.
	 * @param viewer The table viewer for which to set up the cell editors.
	 */
	private void configureCellEditors(TableViewer viewer) {
		viewer.setColumnProperties(PROPS);

		// The array is sized from PROPS and indexed by the column constants, so the three must
		// agree.
		CellEditor[] editors = new CellEditor[PROPS.length];
		editors[COL_CHECKBOX] = new CheckboxCellEditor(viewer.getTable());
		// The name column has an editor, but canModify never allows it to be edited.
		editors[COL_NAME] = new TextCellEditor(viewer.getTable());
		viewer.setCellEditors(editors);

		viewer.setCellModifier(this);
	}

	/**
	 * Notifies this renderer that the input to the table viewer has changed.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Every new input discards the old selection, because getElements makes fresh wrappers and
		// the old ones no longer appear in the table.
		this.selectedTenants = new HashSet<TableWrappedTenant>();
	}

	/**
	 * Gets the checkbox image.
	 * @param element The table viewer element representing the row of data.
	 * @param columnIndex The index of the column in the row.
	 * @return The checkbox image.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		TableWrappedTenant tenant = (TableWrappedTenant)element;
		if (columnIndex == COL_CHECKBOX) {
			if (tenant.isSelected()) {
				return checked;
			} else {
				return unchecked;
			}
		}
		return null;
	}

	/**
	 * Gets the column text.
	 * @param element The table viewer element representing the row of data.
	 * @param columnIndex The index of the column in the row.
	 * @return The column text.
	 */
	public String getColumnText(Object element, int columnIndex) {
		TableWrappedTenant tenant = (TableWrappedTenant)element;
		if (columnIndex == COL_NAME) {
			return tenant.getTenantId();
		}
		return null;
	}

	/**
	 * Gets the elements (rows) for the given table input.
	 * @param inputElement The input to the table viewer.
	 * @return The elements/rows of data to display.
	 */
	@SuppressWarnings("unchecked")
	public Object[] getElements(Object inputElement) {
		List<Tenant> inputTenants = (List<Tenant>)inputElement;
		TableWrappedTenant[] result = new TableWrappedTenant[inputTenants.size()];
		for (int i = 0; i < inputTenants.size(); i++) {
			// A new wrapper is built each time elements are fetched, so selection survives only as
			// long as the viewer keeps these element objects.
			result[i] = new TableWrappedTenant(inputTenants.get(i));
		}
		return result;
	}

	/**
	 * Determines whether the given property of the given element is editable.
	 * @param element The element/row of data to modify.
	 * @param property The property/column of the data to modify.
	 * @return <code>true</code> iff this property is editable.
	 */
	public boolean canModify(Object element, String property) {
		if (property.equals(PROP_CHECKBOX)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the editable value for the given property of the given element.
	 * @param element The element/row of data from which to get a value.
	 * @param property The property/column of which to get the value.
	 * @return The editable value of this element/cell.
	 */
	public Object getValue(Object element, String property) {
		TableWrappedTenant tenant = (TableWrappedTenant)element;
		if (property.equals(PROP_CHECKBOX)) {
			// The checkbox editor works on Boolean values, so the flag is boxed.
			return new Boolean(tenant.isSelected());
		}
		if (property.equals(PROP_NAME)) {
			return tenant.getTenantId();
		}
		return null;
	}

	/**
	 * Modifies an element's property to have a new value.
	 * @param element The table data element/row to modify.
	 * @param property The table data property/column to modify.
	 * @param value The new value for the property.
	 */
	public void modify(Object element, String property, Object value) {
		// JFace passes the table item here rather than the model element, so the wrapper is taken
		// from its data.
		TableItem tableItem = (TableItem)element;
		TableWrappedTenant tenant = (TableWrappedTenant)tableItem.getData();

		if (property.equals(PROP_CHECKBOX)) {
			Boolean bValue = (Boolean)value;
			tenant.setSelected(bValue.booleanValue());
			if (tenant.isSelected()) {
				// The set holds these wrappers by the Tenant's equality, so adding or removing
				// depends on how Tenant defines equals and hashCode.
				selectedTenants.add(tenant);
			} else {
				selectedTenants.remove(tenant);
			}
			// Only this row is refreshed so its checkbox image follows the new state.
			tableViewer.refresh(tenant);
		}
	}

	/**
	 * @return The set of currently selected tenants.
	 */
	public Set<? extends Tenant> getSelectedTenants() {
		// The live set is returned; later checkbox edits or input changes are visible through it.
		return this.selectedTenants;
	}
}
