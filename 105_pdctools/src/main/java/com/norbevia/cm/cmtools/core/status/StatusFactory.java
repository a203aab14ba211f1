package com.norbevia.cm.cmtools.core.status;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The tools' error statuses, and showing them to the user.
 */
public final class StatusFactory {

	private StatusFactory() {
	}

	/** @return An error status of the plug-in, with the exception that caused it (or <code>null</code>). */
	public static IStatus createErrorStatus(String pluginId, String message, Throwable exception) {
		return new Status(IStatus.ERROR, pluginId, message, exception);
	}

	/**
	 * Shows the error in a dialog on the display thread, and waits until it is closed. Without a
	 * display (a headless run) the status is written to the error stream instead.
	 */
	public static void showBlockingErrorStatus(String pluginId, final String title, String message) {
		// No exception, so the dialog shows only the message.
		final IStatus status = createErrorStatus(pluginId, message, null);
		final Display display = workbenchDisplay();
		if (display == null || display.isDisposed()) {
			System.err.println(title + ": " + status.getMessage());
			return;
		}
		// syncExec runs the dialog on the display thread and blocks the caller until the modal
		// dialog returns.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				Shell shell = display.getActiveShell();
				ErrorDialog.openError(shell, title, null, status);
			}
		});
	}

	/** The workbench's display, or <code>null</code> when no workbench runs in this process. */
	private static Display workbenchDisplay() {
		try {
			return PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : null;
		} catch (LinkageError noWindowingSystem) {
			return null;
		}
	}
}
