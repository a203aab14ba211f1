package com.ibm.norbevia.pdc.pdctools.views;

import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RequestCompletionAdaptor;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.status.StatusFactory;
import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;
import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.Grid;
import com.ibm.norbevia.pdc.pdctools.model.PDC;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;
import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;
import com.ibm.norbevia.pdc.pdctools.requests.AbstractViewDiagnosticsRequest;
import com.ibm.norbevia.pdc.pdctools.requests.AbstractViewDiagnosticsRequest.AgeStatsOption;
import com.ibm.norbevia.pdc.pdctools.requests.GetDiagnosticDataForGrid;
import com.ibm.norbevia.pdc.pdctools.requests.GetDiagnosticDataForMap;
import com.ibm.norbevia.pdc.pdctools.requests.GetDiagnosticDataForPDC;
import com.ibm.norbevia.pdc.pdctools.ui.AgeStatsSection;
import com.ibm.norbevia.pdc.pdctools.ui.CountersSection;
import com.ibm.norbevia.pdc.pdctools.ui.PDCFormToolkit;
import com.ibm.norbevia.pdc.pdctools.ui.SizeStatsSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

/**
 * The PDCDiagnosticsView is used for displaying diagnostic information about a selected PDC, map or grid.
 * 
 *@see org.eclipse.ui.part.ViewPart
 */
public class PDCDiagnosticsView extends ViewPart {
	public static final String VIEW_ID = "com.ibm.norbevia.pdc.pdctools.views.PDCDiagnosticsView";
	/**
	 * The ID of the preference that indicates the view's age statistics options.
	 */
	public static final String PREF_AGE_STATS = "com.ibm.pdc.pdctools.preferences.MapDiagnosticsView.ageStatsOption";
	/**
	 * The ID of the preference that indicates whether we should query for size statistics.
	 */
	public static final String PREF_SIZE_STATS = "com.ibm.pdc.pdctools.preferences.MapDiagnosticsView.querySizeStats";
	/**
	 * An instance of a toolkit that we use to create our form.
	 */
	private PDCFormToolkit toolkit;
	/**
	 * The scrolled form that is the top level component of the view.
	 */
	private ScrolledForm form;
	/**
	 * The Age Statistics section of the view.
	 */
	private AgeStatsSection ageStatsSection;
	/**
	 * The Size Statistics section of the view.
	 */
	private SizeStatsSection sizeStatsSection;
	/**
	 * The Counters section of the view.
	 */
	private CountersSection counterSection;
	/**
	 * The selection listener.
	 */
	private ISelectionListener listener;
	/**
	 * Creates the Age Statistics menu that we add to the menu manager.
	 */
	private class AgeStatisticsMenuCreator implements IMenuCreator {
		private Menu menu;
		private MenuItem none;
		private MenuItem noAverages;
		private MenuItem all;

		public Menu getMenu(Menu parent) {
			if (menu == null) {
				menu = new Menu(parent);

				none = new MenuItem(menu, SWT.CHECK);
				none.setText("None");
				none.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// The items are SWT.CHECK rather than radio items, so every other item is
						// cleared by hand to keep exactly one checked.
						clearSelection();
						none.setSelection(true);
						ageStatsOption = AgeStatsOption.None;
						refresh();
					}
				});

				noAverages = new MenuItem(menu, SWT.CHECK);
				noAverages.setText("Do not include averages");
				noAverages.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						clearSelection();
						noAverages.setSelection(true);
						ageStatsOption = AgeStatsOption.skipAverages;
						refresh();
					}
				});

				all = new MenuItem(menu, SWT.CHECK);
				all.setText("All");
				all.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						clearSelection();
						all.setSelection(true);
						ageStatsOption = AgeStatsOption.All;
						refresh();
					}
				});
			

				// The check marks are set from the current option only when the menu is first
				// built; after that the item handlers keep them in step.
				if (ageStatsOption.equals(AgeStatsOption.All)) {
					all.setSelection(true);
				} else if (ageStatsOption.equals(AgeStatsOption.skipAverages)) {
					noAverages.setSelection(true);
				} else if (ageStatsOption.equals(AgeStatsOption.None)) {
					none.setSelection(true);
				}
			}
			return menu;
		}


		/**
		 * Clears the selection.
		 */
		private void clearSelection() {
			none.setSelection(false);
			noAverages.setSelection(false);
			all.setSelection(false);
		}

		/**
		 * No menu is offered when the action is shown on a toolbar or other control; only the
		 * pull-down form is supported.
		 */
		public Menu getMenu(Control parent) {
			return null;
		}

		public void dispose() {
			// The menu only exists once getMenu(Menu) has built it.
			if (menu != null) {
				menu.dispose();
			}
		}
	}
	/**
	 * The query options for age statistics.
	 */
	private AgeStatsOption ageStatsOption = AgeStatsOption.None;
	/**
	 * The image registry from the PDC Tools plug-in.
	 */
	private ImageRegistry imageRegistry = PDCToolsPlugin.getDefault().getImageRegistry();
	/**
	 * The Eclipse selection service.
	 */
	private ISelectionService selectionService;

	/**
	 * The action to toggle querying for size statistics.
	 */
	private Action refreshAction;
	/**
	 * The menu creator for the age statistics menu.
	 */
	private AgeStatisticsMenuCreator ageStatsMenu;
	/**
	 * The current tree item that is selected.
	 */
	private TreeItem current;
	/**
	 * The option to query for size statistics.
	 */
	private boolean querySizeStatistics;


	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		// Preferences are loaded before the action bars are built, so the size-statistics check
		// box and the age-statistics menu start from the saved options rather than the field
		// defaults.
		loadPreferences();
		contributeToActionBars();

		// Sections must exist before the selection listener is registered and the initial
		// selection is handled, since handling a selection writes straight into them.
		toolkit = new PDCFormToolkit(parent.getDisplay());
		toolkit.setBorderStyle(SWT.NULL);
		form = toolkit.createScrolledForm(parent);
		GridLayout layout = new GridLayout(1, true);
		form.getBody().setLayout(layout);

		counterSection = new CountersSection(form.getBody(), toolkit);
		sizeStatsSection = new SizeStatsSection(form.getBody(), toolkit);
		ageStatsSection = new AgeStatsSection(form.getBody(), toolkit);

		selectionService = getSite().getWorkbenchWindow().getSelectionService();
		registerSelectionListener();
		handleInitialSelection();
	}


	/**
	 * Handles the initial selection in the tree view.
	 * If there is no selection, the counter, age statistics and size statistics sections are collapsed
	 *  and we do nothing.
	 * Otherwise the selection is handled as in {@link #handleSelection(ISelection)}.
	 */
	private void handleInitialSelection() {
		ISelection selection = selectionService.getSelection();
		// A null selection collapses the sections without clearing current; an empty selection is
		// handled by handleSelection.
		if (selection == null) {
			counterSection.setExpanded(false);
			ageStatsSection.setExpanded(false);
			sizeStatsSection.setExpanded(false);
		} else {
			handleSelection(selection);
		}
	}

	/**
	 * Registers the selection listener which handles the selections in the tree view.
	 * 
	 *@see #handleSelection(ISelection)
	 */
	private ISelectionService registerSelectionListener() {
		listener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				handleSelection(selection);
			}
		};
		selectionService.addSelectionListener(listener);
		return selectionService;
	}

	/**
	 * Queries diagnostics when a new tree item is selected, otherwise clears the sections.
	 * 
	 *@see #handleInitialSelection()
	 */
	private void handleSelection(ISelection selection) {
		// Any empty or non-structured selection clears the view, so a selection from another part
		// of the workbench also blanks the diagnostics.
		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			clearSections();
		} else {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Only the first element of a multiple selection is used.
			Object obj = structuredSelection.getFirstElement();
			if (obj instanceof TreeItem) {
				TreeItem item = (TreeItem) obj;
				// A query is only sent when the selected tree item changes; reselecting the same
				// item does nothing, and the Refresh action is the way to query it again.
				TreeItem old = current;
				current = item;
				if (current != old) {
					queryForDiagnostics(current);
				}
			} else {
				clearSections();
			}
		}
	}

	/**
	 * Clears the sections and collapses them.
	 */
	private void clearSections() {
		// Clearing current means a later refresh does nothing until a new tree item is selected,
		// and the next selection of the former item is treated as a change.
		current = null;
		counterSection.setExpanded(false);
		ageStatsSection.setExpanded(false);	
		sizeStatsSection.setExpanded(false);

		counterSection.setCounters(null, null);
		sizeStatsSection.setSizeStats(null);
		ageStatsSection.setAgeStats(null);
	}

	/**
	 * Creates the menus and toolbar actions for the view.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}


	/**
	 * Fills the pull down menus.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		// Despite its name this action toggles size-statistics querying and then re-queries the
		// current item.
		refreshAction = new Action("Query size statistics", Action.AS_CHECK_BOX) {
			public void run() {
				querySizeStatistics = isChecked();
				refresh();
			}
		};
		refreshAction.setChecked(querySizeStatistics);

		// This action does nothing itself; it only hosts the age-statistics drop-down menu.
		Action ageStatistics = new Action("Query age statistics", Action.AS_DROP_DOWN_MENU) {
		};
		ageStatsMenu = new AgeStatisticsMenuCreator();
		ageStatistics.setMenuCreator(ageStatsMenu);

		manager.add(refreshAction);
		manager.add(ageStatistics);
	}

	/**
	 * Fills the toolbar menus.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		Action refresh = new Action("Refresh", imageRegistry.getDescriptor("refresh")) {
			public void run() {
				refresh();
			}
		};

		manager.add(refresh);
	}

	/**
	 * Forces a refresh of the diagnostic information.
	 */
	private void refresh() {
		if (current != null) {
			queryForDiagnostics(current);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		form.setFocus();
	}

	/**
	 * Saves the view's options into the preference store and disposes the form.
	 */
	public void dispose() {
		savePreferences();
		toolkit.dispose();
		// The selection service is looked up again from the site rather than taken from the field.
		ISelectionService selectionService = getSite().getWorkbenchWindow().getSelectionService();
		selectionService.removeSelectionListener(listener);
		super.dispose();
	}

	/**
	 * Sends a request to the CMServer requesting diagnostics for the selected tree item.
	 * 
	 * @param treeItem
	 *            the treeItem that is selected.
	 */
	private void queryForDiagnostics(TreeItem treeItem) {
		// Old results are emptied before the request is sent, so stale figures are never shown
		// while the reply is pending or after a failure.
		emptyAllSections();

		AbstractViewDiagnosticsRequest request = null;

		if (treeItem instanceof PDCMap) {
			// A map is identified by its parent PDC's name plus its own name, so a map item is
			// expected to have a parent in the tree.
			String pdcName = treeItem.getParent().getText();
			String mapName = treeItem.getText();
			request = new GetDiagnosticDataForMap(pdcName, mapName);
		} else if (treeItem instanceof Grid) {
			String gridName = treeItem.getText();
			request = new GetDiagnosticDataForGrid(gridName);
		} else if (treeItem instanceof PDC) {
			// A PDC request carries the names of all its child grids; a PDC with no children sends
			// an empty list.
			List<String> gridNames = new ArrayList<String>();
			for (TreeItem child : treeItem.getChildren()) {
				gridNames.add(child.getText());
			}
			request = new GetDiagnosticDataForPDC(gridNames);
		} else {
			// Tree items of any other type send no request, but the sections have already been
			// emptied above.
			return;
		}

		// The options are read when the request is built, so a change in the menus only takes
		// effect on the next query, which the menu handlers trigger through refresh.
		request.setAgeStatsOption(ageStatsOption);
		request.setIncludeSizeStats(querySizeStatistics);

		CMCommunicator.getInstance().sendRequest(request,
				new RequestCompletionAdaptor<AbstractViewDiagnosticsRequest>() {
					public void requestFailure(AbstractViewDiagnosticsRequest request, CMToolsException exception) {
						showError("Error", "Error occured while retrieving diagnostic information.\n"
								+ exception.getMessage());
					}

					public void requestSuccessful(final AbstractViewDiagnosticsRequest request) {
						// The completion callback may run off the UI thread, so widget updates are
						// posted to the display thread.
						form.getDisplay().asyncExec(new Runnable() {
							public void run() {
								List<Counter> counters = null;
								Collection<Counter> countersCollection = request.getCounters();
								if (countersCollection != null) {
									// The returned collection is copied before sorting so the
									// request's own collection is left untouched.
									counters = new ArrayList<Counter>(countersCollection);

									// Counters are shown in order of name; a counter with a null
									// name would make this comparison throw.
									Collections.sort(counters, new Comparator<Counter>() {
										public int compare(Counter o1, Counter o2) {
											return o1.getName().compareTo(o2.getName());
										}
									});
								}

								List<Counter> rollupCounters = null;
								Collection<Counter> rollupCountersCollection = request.getRollupCounters();
								if (rollupCountersCollection != null) {
									rollupCounters = new ArrayList<Counter>(rollupCountersCollection);

									Collections.sort(rollupCounters, new Comparator<Counter>() {
										public int compare(Counter o1, Counter o2) {
											return o1.getName().compareTo(o2.getName());
										}
									});
								}

								// A section is expanded only when the reply carried data for it;
								// an empty but non-null collection still expands the counters
								// section.
								counterSection.setExpanded(counters != null || rollupCounters != null);
								counterSection.setCounters(counters, rollupCounters);

								AgeStatistics ageStats = request.getAgeStats();
								ageStatsSection.setExpanded(ageStats != null);
								ageStatsSection.setAgeStats(request.getAgeStats());

								SizeStatistics sizeStats = request.getSizeStats();
								sizeStatsSection.setExpanded(sizeStats != null);
								sizeStatsSection.setSizeStats(request.getSizeStats());
							}
						});
					}
				});

	}

	/**
	 * Empties the counter fields and removes the size and age statistics.
	 */
	private void emptyAllSections() {
		counterSection.emptyFields();
		sizeStatsSection.setSizeStats(null);
		ageStatsSection.setAgeStats(null);
	}

	/**
	 * Displays a blocking error status to the user.
	 * 
	 * @param title
	 *            The title of the error message.
	 * @param message
	 *            The body of the error message.
	 */
	private void showError(String title, String message) {
		StatusFactory.showBlockingErrorStatus("com.ibm.norbevia.pdc.pdctools", title, message);
	}


	/**
	 * Loads the view's saved preferences from the preference store.
	 */
	private void loadPreferences() {
		IPreferenceStore prefs = PDCToolsPlugin.getDefault().getPreferenceStore();

		if (prefs.contains(PREF_SIZE_STATS)) {
			querySizeStatistics = prefs.getBoolean(PREF_SIZE_STATS);
		}

		if (prefs.contains(PREF_AGE_STATS)) {
			String ageStatsOptionString = prefs.getString(PREF_AGE_STATS);
			// valueOf throws IllegalArgumentException for a stored string that names no
			// AgeStatsOption, so the null check below never catches a bad value.
			AgeStatsOption option = AgeStatsOption.valueOf(ageStatsOptionString);
			if (option != null) {
				ageStatsOption = option;
			}
		}
	}

	/**
	 * Saves the changes made to the preferences to the preference store.
	 */
	private void savePreferences() {
		IPreferenceStore prefs = PDCToolsPlugin.getDefault().getPreferenceStore();
		prefs.setValue(PREF_SIZE_STATS, querySizeStatistics);
		// The option is stored by its enum name, which is the form loadPreferences reads back with
		// valueOf.
		prefs.setValue(PREF_AGE_STATS, ageStatsOption.toString());
	}
}
