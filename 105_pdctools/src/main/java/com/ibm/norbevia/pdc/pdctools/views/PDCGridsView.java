/*
 * Shows the grids and maps held by the PDC as a tree, and lets the user look up, put, remove and
 * clear values in a selected map. A refresh sends a list-grids request through the shared
 * CMCommunicator and swaps the tree's single root for the returned PDC. Context-menu actions read
 * the current tree selection, ask for their fields in a PDCPromptForValuesDialog, then either send
 * a request straight away or schedule a RetrieveFirstReadValueJob that builds a commit request.
 * Request callbacks that touch widgets hand their work to the display thread with asyncExec;
 * failures are reported through StatusFactory.
 */
package com.ibm.norbevia.pdc.pdctools.views;

import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RequestCompletionAdaptor;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.cm.cmtools.core.status.StatusFactory;
import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.norbevia.cm.cmtools.ui.tree.TreeItemTree;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;
import com.ibm.norbevia.pdc.pdctools.editors.PDCMapEditorInput;
import com.ibm.norbevia.pdc.pdctools.jobs.RetrieveFirstReadValueJob;
import com.ibm.norbevia.pdc.pdctools.model.CompoundKey;
import com.ibm.norbevia.pdc.pdctools.model.Grid;
import com.ibm.norbevia.pdc.pdctools.model.LoadingTreeItem;
import com.ibm.norbevia.pdc.pdctools.model.PDC;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;
import com.ibm.norbevia.pdc.pdctools.requests.ClearMapRequest;
import com.ibm.norbevia.pdc.pdctools.requests.ListGridsRequest;
import com.ibm.norbevia.pdc.pdctools.requests.PDCCommitRequest;
import com.ibm.norbevia.pdc.pdctools.requests.PDCGetRequest;
import com.ibm.norbevia.pdc.pdctools.ui.dialogs.PDCPromptForValuesDialog;

import java.util.Arrays;

import org.dom4j.Element;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * View that handles the display of Grids and the interraction with Grids and Maps.
 */
public class PDCGridsView extends ViewPart {

	public static final String VIEW_ID = "com.ibm.norbevia.pdc.pdctools.views.PDCGridsView";

	/**
	 * Field labels used both as prompt names when a MapAction is built and as lookup keys in
	 * getValue, so a label must be spelled the same in both places or the lookup will not find the
	 * entered text.
	 */
	private static final String KEY = "Key";
	private static final String SECONDARY_KEY = "Secondary Key";
	private static final String PRIMARY_KEY = "Primary Key";
	private static final String VALUE = "Value";

	private TreeItemTree tree;
	private ImageRegistry	imageRegistry = PDCToolsPlugin.getDefault()
			.getImageRegistry();

	/**
	 * Every action field is built once by createActions, and the context menu adds these same
	 * instances each time it is shown.
	 */
	private Action addMapAction;

	private Action getValueAction;
	private Action getMappedValueAction;

	private Action putValueAction;
	private Action putMappedValueAction;

	private Action removeValueAction;
	private Action removeMappedValueAction;

	private Action clearAction;

	/**
	 * The constructor.
	 */
	public PDCGridsView() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// SWT.SINGLE allows only one selected row, so getFirstSelection gives the whole selection
		// that every action and the double-click handler act on.
		tree = new TreeItemTree(parent, SWT.SINGLE | SWT.V_SCROLL,
				PDCToolsPlugin.getDefault().getImageRegistry());
		tree.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				openPDCMapEditorOnSelection();
			}
		});
		// Actions must exist before the menu listener below runs, because it adds the action
		// fields to the menu and would add nulls otherwise.
		createActions();
		MenuManager mm = new MenuManager();
		// When the menu is about to show, add the appropriate contextMenuItems
		// to the menu
		mm.setRemoveAllWhenShown(true);
		mm.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				TreeItem selected = tree.getFirstSelection();
				if (selected == null) {
					return;
				}

				// Adding a map is offered for any selected item, while the value actions appear
				// only when a PDCMap is selected, which matches the PDCMap check at the start of
				// MapAction.run.
				manager.add(addMapAction);
				if (selected instanceof PDCMap) {
					manager.add(new Separator());
					manager.add(getValueAction);
					manager.add(getMappedValueAction);
					manager.add(putValueAction);
					manager.add(putMappedValueAction);
					manager.add(removeValueAction);
					manager.add(removeMappedValueAction);
					manager.add(clearAction);
				}

			}

		});
		tree.getTreeViewer().getTree()
				.setMenu(mm.createContextMenu(tree.getTreeViewer().getTree()));

		contributeToActionBars();
		// Runs last so the tree exists before it is set to the loading item and then to the
		// fetched PDC.
		refresh();
	}

	/**
	 * Base for actions on one map: run captures the map and grid ids from the selection, opens a
	 * dialog asking for the promptFor fields, and calls dialogWasOked only on OK.
	 */
	private abstract class MapAction extends Action {
		private String actionName;
		protected String mapId;
		protected String gridId;
		protected String[] promptFor;
		
		/**
		 * Replaced on each run; getValue reads from it, so it is only meaningful inside
		 * dialogWasOked after run has opened it.
		 */
		protected PDCPromptForValuesDialog dialog;
		
		protected MapAction(String name, String... promptFor) {
			super(name);
			this.actionName = name;
			this.promptFor = promptFor;
		}

		@Override
		public void run() {
			TreeItem item = tree.getFirstSelection();
			if (!(item instanceof PDCMap)) {
				return;
			}
			PDCMap map = (PDCMap) item;
			mapId = map.getText();
			// The grid id is taken from the map's parent tree item, so a PDCMap is expected to sit
			// directly under its Grid.
			gridId = map.getParent().getText();

			dialog = new PDCPromptForValuesDialog(getSite().getShell(), actionName, Arrays
					.asList(promptFor));
			if (dialog.open() == InputDialog.OK) {
				dialogWasOked();
			}
		}
		
		/**
		 * Returns the text the user entered for a field label, for example getValue(KEY) after a
		 * "Key" prompt.
		 */
		protected String getValue(String field) {
			return dialog.getValue(field);
		}
		
		abstract protected void dialogWasOked();
	}
	
	private void createActions() {
		addMapAction = new Action("Add map...") {
			public void run() {
				String gridId = null;
				TreeItem item = tree.getFirstSelection();
				// The Grid Id default comes from a selected Grid or from a selected map's parent;
				// any other selection leaves the field empty for the user to fill in.
				if (item instanceof Grid) {
					gridId = ((Grid)item).getText();
				} else if (item instanceof PDCMap) {
					gridId = ((PDCMap) item).getParent().getText();
				}
				PDCPromptForValuesDialog dialog = new PDCPromptForValuesDialog(
						getSite().getShell(), "Add Map", Arrays.asList(new String[]{"Grid Id", "Map Id"}));
				if (gridId != null) {
					dialog.setDefault("Grid Id", gridId);
				}
				if (dialog.open() == InputDialog.OK) {

					// A get is sent to the given grid and map with the fixed key "doesntMatter";
					// the view reloads only if that get succeeds, and a failure just shows the
					// error.
					final PDCGetRequest get = new PDCGetRequest(dialog
							.getValue("Grid Id"), dialog.getValue("Map Id"),
							"doesntMatter");

					CMCommunicator.getInstance().sendRequest(get,
							new RequestCompletionAdaptor<PDCGetRequest>() {

								@Override
								public void requestSuccessful(
										final PDCGetRequest request) {
									// asyncExec moves the refresh onto the display's UI thread,
									// whichever thread delivers the callback, since the tree
									// widget is changed there.
									getSite().getShell().getDisplay()
											.asyncExec(new Runnable() {
												public void run() {
													refresh();
												}
											});
								}

								@Override
								public void requestFailure(
										PDCGetRequest request,
										CMToolsException exception) {
									StatusFactory.showBlockingErrorStatus(
											"com.ibm.norbevia.pdc.pdctools",
											"Error", exception.getMessage());

								}
							});

				}
			};
		};
		getValueAction = new MapAction("Get value...", KEY) {
			protected void dialogWasOked() {
				createAndSendGet(gridId, mapId, getValue(KEY));
			};
		};
		// The mapped variants combine the primary and secondary key into one CompoundKey and pass
		// it as the key object, so the same send and schedule helpers serve plain and mapped keys.
		getMappedValueAction = new MapAction("Get mapped value...",
				PRIMARY_KEY, SECONDARY_KEY) {
			protected void dialogWasOked() {
				CompoundKey key = new CompoundKey(getValue(PRIMARY_KEY),
						getValue(SECONDARY_KEY));
				createAndSendGet(gridId, mapId, key);
			};
		};
		putValueAction = new MapAction("Put value...", KEY, VALUE) {
			protected void dialogWasOked() {
				createAndSchedulePut(gridId, mapId, getValue(KEY), getValue(VALUE));
			};
		};
		putMappedValueAction = new MapAction("Put mapped value...",
				PRIMARY_KEY, SECONDARY_KEY, VALUE) {
			protected void dialogWasOked() {
				CompoundKey key = new CompoundKey(getValue(PRIMARY_KEY),
						getValue(SECONDARY_KEY));
				createAndSchedulePut(gridId, mapId, key, getValue(VALUE));
			};
		};

		removeValueAction = new MapAction("Remove value...", KEY){
			protected void dialogWasOked() {
				createAndScheduleRemove(gridId, mapId, getValue(KEY));
			};
		};
		removeMappedValueAction = new MapAction("Removed mapped value...",
				PRIMARY_KEY, SECONDARY_KEY) {
			protected void dialogWasOked() {
				CompoundKey key = new CompoundKey(getValue(PRIMARY_KEY),
						getValue(SECONDARY_KEY));
				createAndScheduleRemove(gridId, mapId, key);
			};
		};

		// Clearing asks for confirmation first; on success nothing is redrawn, and only failures
		// give feedback.
		clearAction = new Action("Clear map") {
			public void run() {
				TreeItem item = tree.getFirstSelection();
				if (!(item instanceof PDCMap)) {
					return;
				}
				PDCMap map = (PDCMap) item;
				if (MessageDialog.openConfirm(getSite().getShell(),
						"Clear...", "Are you sure you want to clear the map '"+ map.getText() + "'?")) {
					// The request is addressed by the parent Grid's text and the map's text, the
					// same pair that MapAction captures.
					ClearMapRequest clear = new ClearMapRequest(map.getParent().getText(), map.getText());

					CMCommunicator.getInstance().sendRequest(clear,
							new RequestCompletionAdaptor<ClearMapRequest>() {
								@Override
								public void requestSuccessful(
										ClearMapRequest request) {
								}

								@Override
								public void requestFailure(
										ClearMapRequest request,
										CMToolsException exception) {
									StatusFactory.showBlockingErrorStatus(
											"com.ibm.norbevia.pdc.pdctools",
											"Error", exception.getMessage());
								}
							});
				}
			}

		};
	}

	/**
	 * Sends a get for one key and, on success, shows the returned value element as XML in an
	 * information dialog.
	 */
	private void createAndSendGet(String gridId, String mapId, Object key) {

		PDCGetRequest get = new PDCGetRequest(gridId, mapId, key);
		CMCommunicator.getInstance().sendRequest(get,
				new RequestCompletionAdaptor<PDCGetRequest>() {

					@Override
					public void requestSuccessful(final PDCGetRequest request) {
						// The dialog is opened through asyncExec so it runs on the UI thread even
						// when the success callback does not.
						getSite().getShell().getDisplay().asyncExec(
								new Runnable() {
									public void run() {
										MessageDialog.openInformation(getSite()
												.getShell(), "Get result",
												request.getValue().asXML());
									}
								});
					};

					@Override
					public void requestFailure(PDCGetRequest request,
							CMToolsException exception) {
						StatusFactory.showBlockingErrorStatus(
								"com.ibm.norbevia.pdc.pdctools", "Error",
								exception.getMessage());
					}
				});

	}

	/**
	 * value is final so the anonymous job can capture it. The job is built with grid, map and key,
	 * and the element it passes to createSecondaryRequest goes into the commit along with the new
	 * value.
	 */
	private void createAndSchedulePut(String gridId, String mapId, Object key,
			final String value) {
		RetrieveFirstReadValueJob putJob = new RetrieveFirstReadValueJob(gridId,
				mapId, key) {

			@Override
			protected CMRequest createSecondaryRequest(Element firstReadValue) {
				PDCCommitRequest put = new PDCCommitRequest(getGridId());
				put.addPut(getMapId(), getKey(), value, firstReadValue);
				return put;
			}
		};

		// Scheduling runs the job in the background, so this returns before the put is committed
		// and nothing here refreshes the view.
		putJob.schedule();
	}

	/**
	 * Works like createAndSchedulePut but adds a remove for the key to the commit, again passing
	 * along the first-read element.
	 */
	private void createAndScheduleRemove(String gridId, String mapId, Object key) {
		RetrieveFirstReadValueJob removeJob = new RetrieveFirstReadValueJob(
				gridId, mapId, key) {

			@Override
			protected CMRequest createSecondaryRequest(Element firstReadValue) {
				PDCCommitRequest put = new PDCCommitRequest(getGridId());
				put.addRemove(getMapId(), getKey(), firstReadValue);
				return put;
			}
		};
		removeJob.schedule();
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager toolbarManager = bars.getToolBarManager();
		fillLocalToolBar(toolbarManager);
	}

	/**
	 * Puts a single Refresh button on the view toolbar, using the "refresh" image from the
	 * plugin's image registry and reloading the tree when pressed.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {

		Action refrehAction = new Action("Refresh", imageRegistry.getDescriptor("refresh")){
			public void run(){
				refresh();
			}
		};
		manager.add(refrehAction);

	}

	/**
	 * Registers the tree as the site's selection provider.
	 */
	public void setFocus() {
		getSite().setSelectionProvider(tree);
	}

	/**
	 * Reloads the whole tree: a LoadingTreeItem is shown at once, then replaced by the PDC root
	 * when the list-grids request succeeds.
	 */
	private void refresh() {
		tree.setItems(Arrays.asList(new TreeItem[] { new LoadingTreeItem() }));

		CMCommunicator.getInstance().sendRequest(new ListGridsRequest(),
		new RequestCompletionAdaptor<ListGridsRequest>() {
			@Override
			public void requestFailure(ListGridsRequest request,
					CMToolsException exception) {
				// On failure only an error is shown; the tree keeps the loading item set above
				// until the next refresh.
				showError(
						"Error",
						"Error occured while retrieving the grids and maps.\n"
								+ exception.getMessage());
			}

			@Override
			public void requestSuccessful(final ListGridsRequest request) {
				// The new root is installed through asyncExec so the tree is changed on the UI
				// thread.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						PDC pdc = request.getPDC();
						tree.setItems(Arrays
								.asList(new TreeItem[] { pdc }));
					}
				});
			}
		});
	}

	/**
	 * Opens the PDCMapEditorPart editor for a selected map when a tree row is double-clicked;
	 * other selections are ignored. The true argument activates the editor, and a
	 * PartInitException is reported in a blocking error dialog.
	 */
	private void openPDCMapEditorOnSelection() {
		TreeItem selection = tree.getFirstSelection();
		if (selection != null && selection instanceof com.ibm.norbevia.pdc.pdctools.model.PDCMap) {
			try {
				com.ibm.norbevia.pdc.pdctools.model.PDCMap map = (com.ibm.norbevia.pdc.pdctools.model.PDCMap) selection;
				getSite()
						.getPage()
						.openEditor(
								new PDCMapEditorInput(map),
								"com.ibm.norbevia.pdc.pdctools.editors.PDCMapEditorPart",
								true);
			} catch (PartInitException e) {
				StatusFactory.showBlockingErrorStatus(
						"com.ibm.norbevia.pdc.pdctools",
						"Unable to open PDCMapEditor", e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Reports an error under the pdctools plugin id with the given title and message.
	 */
	private void showError(final String title, final String message) {
		StatusFactory.showBlockingErrorStatus("com.ibm.norbevia.pdc.pdctools", title, message);
	}
}
