package com.ibm.norbevia.cm.multitenancy.tools.views;

import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RequestCompletionAdaptor;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.ibm.norbevia.cm.multitenancy.tools.jobs.DeleteTenantsThenListTenantsJob;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;
import com.ibm.norbevia.cm.multitenancy.tools.requests.ListTenantsRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * Multitenancy Tools - Tenant Manager view
 * A view to manage tenants in CM.
 *
 */
public class TenantManagerView extends ViewPart {

	public static final String ID = "com.ibm.norbevia.cm.multitenancy.tools.views.TenantManagerView";

	/** The table viewer to display the results in. */
	private TableViewer viewer;

	/** Renders the table, including content provider, label provider and cell modifier. */
	private TenantTableRenderer renderer;

	//Actions
	private Action deleteTenantsAction;
	private Action refreshAction;

	@Override
	public void createPartControl(Composite parent) {
		//Set up the table viewer with the content and label providers
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// The renderer holds the checkbox selection, so it must be attached before any actions
		// read it.
		renderer = new TenantTableRenderer();
		renderer.configureTable(viewer);

		// Actions are built before being added to the menus and toolbar, otherwise null actions
		// would be contributed.
		makeActions();

		//Create the UI elements
		contributeToActionBars();
	}

	/**
	 * Adds actions to this view's menus and tool bars.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Sets up the menu actions.
	 * @param manager The menu to set up.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(refreshAction);
		manager.add(deleteTenantsAction);
	}

	/**
	 * Sets up the toolbar.
	 * @param manager The toolbar to set up.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(refreshAction);
		manager.add(deleteTenantsAction);
	}

	/**
	 * Sets up the view's actions.
	 */
	private void makeActions() {
		ImageRegistry registry = CMToolsCorePlugin.getDefault().getImageRegistry();

		deleteTenantsAction = new Action("Delete tenants", registry.getDescriptor("DELETE")) {
			public void run() {
				handleDeleteTenants();
			}
		};
		deleteTenantsAction.setToolTipText("Delete selected tenants");

		refreshAction = new Action("Refresh", registry.getDescriptor("REFRESH")) {
			public void run() {
				refresh();
			}
		};
	}

	/**
	 * Refreshes the view by running the list tenants CMRequest.
	 */
	private void refresh() {
		// The callbacks may run off the display thread, so both hand their UI work to asyncExec.
		CMCommunicator.getInstance().sendRequest(new ListTenantsRequest(), new RequestCompletionAdaptor<ListTenantsRequest>() {
			@Override
			public void requestFailure(final ListTenantsRequest request, final CMToolsException exception) {
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(viewer.getControl().getShell(),
							"Error",
							"Unable to retrieve the tenants list from Content Manager.\n" + exception.getMessage()
						);
					}
				});
			}

			@Override
			public void requestSuccessful(final ListTenantsRequest request) {
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						displayTenants(request.getTenants());
					}
				});
			};
		});
	}

	/**
	 * Displays the given list of tenants in the table.
	 * @param tenants The tenants to display.
	 */
	private void displayTenants(List<Tenant> tenants) {
		//Filter out tenants with empty IDs
		List<Tenant> filteredTenants = new ArrayList<Tenant>();
		for (Tenant tenant : tenants) {
			// Tenants with an empty ID are hidden; a null ID here would throw.
			if (!tenant.getTenantId().equals("")) {
				filteredTenants.add(tenant);
			}
		}

		// Setting input triggers inputChanged, which clears the renderer's selection set.
		viewer.setInput(filteredTenants);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * Deletes the tenants selected in the table.  Prompts the user for confirmation.
	 */
	private void handleDeleteTenants() {
		// This is the checkbox set kept by the renderer, not the table's own row selection.
		Collection<? extends Tenant> selectedTenants = renderer.getSelectedTenants();

		if (selectedTenants.isEmpty()) {
			MessageDialog.openInformation(viewer.getControl().getShell(),
				"No Tenants Selected",
				"No tenants are selected."
			);
			return;
		}

		StringBuffer confirmMessage = new StringBuffer();
		confirmMessage.append("You are about to permanently delete the following tenants and all their data from Content Manager:\n\n");

		for (Tenant tenant : selectedTenants) {
			confirmMessage.append("'").append(tenant.getTenantId()).append("',\n");
		}

		//Replace the last comma with a period.
		confirmMessage.replace(confirmMessage.length() - 2, confirmMessage.length() - 1, ".\n");
		confirmMessage.append("Continue?");
		boolean shouldContinue = MessageDialog.openConfirm(viewer.getControl().getShell(), "Confirm Delete", confirmMessage.toString());

		if (!shouldContinue) {
			return;
		}

		// The job gets the renderer's live set; it stays unchanged only while no one edits
		// checkboxes or resets the input during the job.
		final DeleteTenantsThenListTenantsJob deleteAndListJob = new DeleteTenantsThenListTenantsJob(selectedTenants);
		deleteAndListJob.setFinishedAction(new Runnable() {
			@Override
			public void run() {
				//Dispatch the UI update to the SWT thread.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						// An exception means the list was not refreshed, so the table keeps
						// showing the tenants as they were before the delete.
						CMToolsException exception = deleteAndListJob.getException();
						if (exception != null) {
							//The delete failed.
							MessageDialog.openError(viewer.getControl().getShell(),
								"Error",
								"An error occured while executing the tenant deletion.\n" + exception.getMessage()
							);
						} else {
							//The delete succeeded.  Display the new list of tenants.
							displayTenants(deleteAndListJob.getResponseTenants());
						}
					}
				});
			}
		});

		deleteAndListJob.schedule();
	}
}
