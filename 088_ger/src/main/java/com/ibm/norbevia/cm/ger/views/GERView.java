/*
 * Eclipse view that runs an AnalyserJob over the repository directory named in the core plugin's
 * preference store and shows the results as a lazy three-column tree of valid, orphaned, failed
 * and foreign items. The Analyse toolbar action asks for confirmation, clears the tree and
 * schedules the job. A done listener then hands the results to the UI thread, which sets them as
 * viewer input and writes a summary into the content description. A context menu, rebuilt from the
 * current selection each time it opens, offers export of orphans to a text file and, in dev mode
 * only, deletion through DeleteJob, which re-runs the analysis when it finishes. The four icons
 * are created once in createPartControl and shared with the label provider until dispose.
 */
package com.ibm.norbevia.cm.ger.views;

import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.norbevia.cm.cmtools.core.config.CMToolsConfiguration;
import com.ibm.norbevia.cm.ger.analysis.AnalysedResults;
import com.ibm.norbevia.cm.ger.analysis.AnalyserJob;
import com.ibm.norbevia.cm.ger.analysis.OrphanedItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class GERView extends ViewPart {

	public static final String ID = "com.ibm.norbevia.cm.ger.views.GERView";

	/**
	 * Summary filled in displaySuccessfulResult: three counts, then used and free space with two
	 * decimals each, so 3.456 GB used prints as 3.46.
	 */
	private static final String GER_ANALYSIS = "Found %1d orphans, %2d failed items, %3d foreign files. %4.2f GB used, %5.2f GB free.";

	private static final String ANALYSE_TIP = "Click on the Analyse button to begin";

	private static final String ANALYSE_LABEL = "Analyse";

	private static final String ANALYSE_TOOLTIP = "Analyse Global External Repository";

	private static final String WORKING_LABEL = "Working...";

	private static final String FAILURE_MESSAGE = "A failure occured while analysing the repository.";

	private static final int DEFAULT_SIZE_WIDTH = 150;

	private static final int DEFAULT_PATH_WIDTH = 350;

	private static final int DEFAULT_DESCRIPTION_WIDTH = 550;

	private static final String ERROR_TITLE = "Error";

	private static final String CONFIRM_MULTI_DELETE = "Are you sure you want to delete these %1d orphans?";

	private static final String CONFIRM_DELETE_TITLE = "Confirm Delete";

	private static final String ANALYSE_CONFIRMATION_TITLE = "Are you sure?";

	private static final String ANALYSE_CONFIRMATION_MESSAGE = "This operation will make heavy usage of both your global external repository "
			+ "and your active CM node. You must be a full system admin to correctly determine orphans. Are you sure you want to proceed?";

	private Action analyseAction;

	private TreeViewer problemsTreeViewer;

	private Tree problemsTree;

	private Image foreignImage;

	private Image orphanImage;

	private Image failedImage;

	private Image validImage;

	/**
	 * Selection restored when a multi-selection holds anything other than an OrphanedItem; it
	 * starts empty, so if the first multi-selection is rejected the selection is cleared.
	 */
	private ISelection lastSelection = TreeSelection.EMPTY;

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Images are created before the viewer because the label provider receives them in its
		// constructor; this view disposes them in dispose.
		orphanImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.norbevia.cm.ger", "icons/orphan.gif")
				.createImage();
		failedImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.norbevia.cm.ger", "icons/error.gif").createImage();
		foreignImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.norbevia.cm.ger", "icons/warning.gif")
				.createImage();
		validImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.norbevia.cm.ger", "icons/valid.gif").createImage();
		createProblemsTree(parent);
		createProblemsTreeViewer();
		generateActions();
		setContentDescription(ANALYSE_TIP);
		// registerContextMenu lets the workbench add its own contributions to this menu as well.
		MenuManager mgr = generateContextMenuManager();
		problemsTree.setMenu(mgr.createContextMenu(problemsTreeViewer.getControl()));
		getSite().registerContextMenu(mgr, problemsTreeViewer);
	}

	/**
	 * Overriding the dispose method to ensure that we tidy up our images on
	 * view close
	 */
	@Override
	public void dispose() {
		// The label provider only holds references to these images, so this view releases them.
		super.dispose();
		problemsTree.dispose();
		foreignImage.dispose();
		orphanImage.dispose();
		failedImage.dispose();
		validImage.dispose();
	}

	@Override
	public void setFocus() {
	}

	private void createProblemsTree(Composite parent) {
		// SWT.VIRTUAL makes the tree ask for rows on demand, which the lazy
		// ProblemTreeContentProvider answers; SWT.MULTI allows the multi-selection that
		// multiSelectOnlyOrphanedItems then restricts.
		problemsTree = new Tree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.VIRTUAL);
		problemsTree.setHeaderVisible(true);
		problemsTree.setLinesVisible(true);
		// Column order must match the indices ProblemTreeLabelProvider uses: 0 description, 1
		// path, 2 size.
		TreeColumn description = new TreeColumn(problemsTree, SWT.RIGHT);
		description.setText("Description");
		description.setWidth(DEFAULT_DESCRIPTION_WIDTH);
		TreeColumn path = new TreeColumn(problemsTree, SWT.LEFT);
		path.setText("Path");
		path.setWidth(DEFAULT_PATH_WIDTH);
		TreeColumn size = new TreeColumn(problemsTree, SWT.LEFT);
		size.setText("Size");
		size.setWidth(DEFAULT_SIZE_WIDTH);
	}

	private void createProblemsTreeViewer() {
		problemsTreeViewer = new TreeViewer(problemsTree);
		problemsTreeViewer.setContentProvider(new ProblemTreeContentProvider());
		problemsTreeViewer.setLabelProvider(new ProblemTreeLabelProvider(orphanImage, failedImage, foreignImage,
				validImage));
		multiSelectOnlyOrphanedItems();
	}

	private void generateActions() {
		createAnalyseAction();
		analyseAction.setText(ANALYSE_LABEL);
		analyseAction.setToolTipText(ANALYSE_TOOLTIP);
		analyseAction.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.norbevia.cm.ger",
				"icons/analyse.png"));
		IActionBars bars = getViewSite().getActionBars();
		bars.getToolBarManager().add(analyseAction);
	}

	private void createAnalyseAction() {
		analyseAction = new Action() {
			public void run() {
				handleAnalyseAction();
			}
		};
	}

	private void handleAnalyseAction() {
		// Only a confirmed click reaches analyseGer with isUserAction true; the re-analysis after
		// a delete skips this dialog.
		if (MessageDialog.openConfirm(getSite().getShell(), ANALYSE_CONFIRMATION_TITLE, ANALYSE_CONFIRMATION_MESSAGE)) {
			analyseGer(true);
		}
	}

	private void analyseGer(boolean isUserAction) {
		// The content provider builds no top nodes for any input other than AnalysedResults, so
		// this empties the tree while the job runs.
		problemsTreeViewer.setInput(new Object());
		setContentDescription(WORKING_LABEL);
		showBusy(true);
		// The directory is read from the preference on every run, so a changed preference takes
		// effect on the next analysis.
		File gerLocation = new File(CMToolsCorePlugin.getDefault().getPreferenceStore()
				.getString("com.norbevia.cm.cmtools.gerlocation"));
		AnalyserJob job = new AnalyserJob(gerLocation);
		job.setUser(isUserAction);
		// The listener is added before schedule so that it is already attached when the job
		// finishes.
		listenForJobCompletion(job);
		job.schedule();
	}

	private void listenForJobCompletion(final AnalyserJob job) {
		job.addJobChangeListener(new IJobChangeListener() {

			@Override
			public void sleeping(IJobChangeEvent event) {

			}

			@Override
			public void scheduled(IJobChangeEvent event) {
			}

			@Override
			public void running(IJobChangeEvent event) {
			}

			// done is the only event acted on; it fires for success, failure and cancellation
			// alike, and may arrive on a non-UI thread.
			@Override
			public void done(IJobChangeEvent event) {
				onJobComplete((AnalyserJob) event.getJob());
			}

			@Override
			public void awake(IJobChangeEvent event) {

			}

			@Override
			public void aboutToRun(IJobChangeEvent event) {

			}
		});

	}

	private void onJobComplete(final AnalyserJob job) {
		// Any result other than Status.OK_STATUS, such as cancellation or an error status, is
		// reported as a failure.
		if (job.getResult().equals(Status.OK_STATUS)) {
			displaySuccessfulResult(job);
		} else {
			displayFailure();
		}

	}

	private void displaySuccessfulResult(final AnalyserJob job) {
		// Widget and viewer calls must run on the UI thread, so the work is posted with asyncExec;
		// the disposed check covers a view closed while the job was running.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (problemsTree.isDisposed()) {
					return;
				}
				AnalysedResults results = job.getResults();
				problemsTreeViewer.setInput(results);
				// Example: 12 orphans, 3 failed, 0 foreign, 1.234 GB used and 40.5 GB free give
				// "Found 12 orphans, 3 failed items, 0 foreign files. 1.23 GB used, 40.50 GB
				// free."
				setContentDescription(String.format(GER_ANALYSIS, results.getOrphanedItemCount(),
						results.getFailedItemCount(), results.getForeignItemCount(), results.getUsedSpace(),
						results.getFreeSpace()));
				showBusy(false);
			}
		});

	}

	private void displayFailure() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				setContentDescription(FAILURE_MESSAGE);
				showBusy(false);
			}
		});

	}

	private MenuManager generateContextMenuManager() {
		final MenuManager mgr = new MenuManager();
		// The menu is emptied and refilled by fillContextMenu each time it opens, so its entries
		// follow the selection at that moment.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});
		return mgr;
	}

	private void fillContextMenu(IMenuManager mgr) {
		// A multi-selection can hold only OrphanedItems, so the selection is either one top node
		// or orphan leaves, and at most one of these two calls adds entries.
		generateTopItems(mgr);
		generateOrphanedItemActions(mgr);
	}

	private void generateOrphanedItemActions(IMenuManager mgr) {
		// Only OrphanedItem rows are kept; with none selected, no export or delete entry is added.
		final List<OrphanedItem> items = buildOrphanList(problemsTree.getSelection());
		if (items.size() == 0) {
			return;
		}
		generateExportAction(mgr, items);
		generateDeleteMultiAction(mgr, items);

	}

	private void generateTopItems(IMenuManager mgr) {
		TreeItem[] selection = problemsTree.getSelection();
		if (selection.length == 0) {
			return;
		}
		// Only the first selected row is inspected; a top node can only be selected on its own,
		// since multi-selections are limited to orphans.
		Object item = selection[0].getData();
		if (!(item instanceof ProblemTreeTopNode)) {
			return;
		}
		ProblemTreeTopNode node = (ProblemTreeTopNode) item;
		// Only the orphans top node gets entries; the failed, foreign and valid nodes get an empty
		// menu.
		if (ProblemTreeTopNode.NodeType.ORPHAN == node.getType()) {
			generateExportAction(mgr, node);
			generateDeleteMultiAction(mgr, node);
		}
	}

	private void generateDeleteMultiAction(IMenuManager mgr, final ProblemTreeTopNode node) {
		// Deletion is offered only when dev mode is enabled in the shared configuration, while
		// export is always offered.
		if (!CMToolsConfiguration.INSTANCE.isDevModeEnabled()) {
			return;
		}
		Action deleteAllAction = new Action("Delete All...") {
			public void run() {
				// The cast relies on this being the orphans node, whose contents come from
				// getOrphanedItems.
				handleDeleteMultipleOrphans((List<OrphanedItem>) node.getContents());
			}
		};
		mgr.add(deleteAllAction);
	}

	private void generateExportAction(IMenuManager mgr, final List<OrphanedItem> items) {
		Action exportAction = new Action("Export Orphans File...") {
			public void run() {
				handleExportAction(items);
			}
		};
		mgr.add(exportAction);
	}

	private void generateExportAction(IMenuManager mgr, final ProblemTreeTopNode node) {
		Action exportAction = new Action("Export Orphans File...") {
			public void run() {
				handleExportAction((List<OrphanedItem>) node.getContents());
			}
		};
		mgr.add(exportAction);
	}

	private void handleExportAction(List<OrphanedItem> items) {
		try {
			String path = getExportFileName();
			// A null path means the save dialog was cancelled, and nothing is written.
			if (path != null) {

				FileWriterWithEncoding writer = new FileWriterWithEncoding(new File(path), Charsets.UTF_8);
				// Each orphan writes two lines, its path then its data path, so two orphans give a
				// four-line file.
				for (OrphanedItem item : items) {
					writer.write(item.getPath());
					writer.write(IOUtils.LINE_SEPARATOR);
					writer.write(item.getDataPath());
					writer.write(IOUtils.LINE_SEPARATOR);
				}
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			// An IOException while opening or writing is shown in an error dialog with its
			// message.
			ErrorDialog.openError(getSite().getShell(), ERROR_TITLE, "Unable to export list", new Status(IStatus.ERROR,
					"com.ibm.norbevia.cm.ger", e.getMessage()));
		}
	}

	private String getExportFileName() {
		FileDialog dlg = new FileDialog(getSite().getShell(), SWT.SAVE);
		dlg.setFilterExtensions(new String[] { "*.txt" });
		dlg.setFilterNames(new String[] { "Text Files" });
		// The dialog opens in the user's home directory and proposes export.txt.
		dlg.setFilterPath(System.getProperty("user.home"));
		dlg.setFileName("export.txt");
		return dlg.open();
	}

	private void generateDeleteMultiAction(IMenuManager mgr, final List<OrphanedItem> items) {
		if (!CMToolsConfiguration.INSTANCE.isDevModeEnabled()) {
			return;
		}
		Action deleteMultiAction = new Action("Delete...") {
			public void run() {
				handleDeleteMultipleOrphans(items);
			}
		};
		mgr.add(deleteMultiAction);
	}

	private void handleDeleteMultipleOrphans(List<OrphanedItem> items) {
		if (MessageDialog.openConfirm(getSite().getShell(), CONFIRM_DELETE_TITLE,
				String.format(CONFIRM_MULTI_DELETE, items.size()))) {
			DeleteJob job = new DeleteJob(items);
			job.setUser(true);
			job.schedule();
		}

	}

	private List<OrphanedItem> buildOrphanList(TreeItem[] nodes) {
		// The selection size is an upper bound on the result; rows that are not orphans, such as
		// top nodes, are skipped.
		List<OrphanedItem> orphans = new ArrayList<OrphanedItem>(nodes.length);
		for (TreeItem node : nodes) {
			if (node.getData() instanceof OrphanedItem) {
				orphans.add((OrphanedItem) node.getData());
			}
		}
		return orphans;
	}

	private void multiSelectOnlyOrphanedItems() {
		problemsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// A single selection of any row is accepted; a selection of two or more, such as
				// an orphan plus a top node, is reverted to the last accepted one if any element
				// is not an OrphanedItem.
				if (selection.size() > 1) {
					for (Object obj : selection.toArray()) {
						if (!(obj instanceof OrphanedItem)) {
							problemsTreeViewer.setSelection(lastSelection);
							return;
						}
					}
				}
				lastSelection = selection;
			}
		});
	}

	/**
	 * Background job that deletes each given orphan and then starts a new non-user analysis so the
	 * tree shows what was removed.
	 */
	private class DeleteJob extends Job {
		private final List<OrphanedItem> orphans;

		DeleteJob(List<OrphanedItem> items) {
			super("Deleting orphans...");
			this.orphans = items;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			boolean success = true;
			// A failed delete does not stop the loop: every remaining orphan is still tried, and
			// the failure only changes the returned status.
			for (OrphanedItem item : orphans) {
				if (!item.delete()) {
					success = false;
				}
			}
			// The refresh runs whether or not every delete succeeded.
			refresh();
			if (success) {
				return Status.OK_STATUS;
			} else {
				return new Status(IStatus.WARNING, "com.ibm.norbevia.cm.ger", "Some orphans were not deleted");
			}
		}

		private void refresh() {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// analyseGer touches widgets, so it is posted to the UI thread from this job
					// thread.
					analyseGer(false);
				}
			});
		}
	}
}
