package it.eng.java.jdt.spago;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/** Workspace, widget and modal-dialog helpers shared by the tests that run in the workbench. */
public class SpagoTestSupport {

	/**
	 * Same id as JavaCore.NATURE_ID. Nature arrays are compared in order, and this one comes
	 * first.
	 */
	public static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature";

	/** A new open project with the given natures and folders (paths such as WebContent/WEB-INF/lib). */
	public static IProject createProject(String name, String[] natures, String... folders) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// A project left by an earlier run is deleted along with its contents, so each test starts
		// empty.
		if (project.exists())
			project.delete(true, true, null);
		project.create(null);
		project.open(null);
		// Natures are set after open, because a closed project's description cannot be changed.
		IProjectDescription description = project.getDescription();
		description.setNatureIds(natures);
		project.setDescription(description, null);
		for (String path : folders) {
			IContainer parent = project;
			// Segments are made one at a time because a folder needs its parent first: "a/b"
			// creates a, then a/b.
			for (String segment : path.split("/")) {
				IFolder folder = parent.getFolder(new Path(segment));
				if (!folder.exists())
					folder.create(true, true, null);
				parent = folder;
			}
		}
		return project;
	}

	/** A folder or file of the core bundle on disk. */
	public static File coreEntry(String path) throws Exception {
		// getEntry returns null for a path the bundle lacks; toFileURL gives a local file for the
		// entry.
		return new File(FileLocator.toFileURL(Platform.getBundle("it.eng.java.jdt.spago.core").getEntry(path)).getPath());
	}

	/**
	 * Depth first, root before its children, in getChildren order, so index 0 is the first match
	 * in that walk.
	 */
	public static <T extends Widget> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(find(child, type));
		return found;
	}

	public static Button button(Control root, String text) {
		for (Button button : find(root, Button.class))
			if (text.equals(button.getText()))
				return button;
		// Text is matched exactly, mnemonic included, e.g. "&Publisher".
		throw new AssertionError("no button " + text);
	}

	/** Sends the selection a user's click sends; radio and check buttons are selected first. */
	public static void click(Widget widget) {
		if (widget instanceof Button && (widget.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
			((Button) widget).setSelection(true);
		// notifyListeners runs only the registered listeners, not the platform's own handling of a
		// click.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	public static String labels(Control root) {
		StringBuilder text = new StringBuilder();
		for (Label label : find(root, Label.class))
			text.append(label.getText()).append('\n');
		return text.toString();
	}

	/**
	 * Runs an action on the visible shell titled title once it opens, from the event loop that the
	 * modal code runs. A failing action closes that shell; a dialog still open after a minute is
	 * closed too. {@link #check} stops the watch and throws what went wrong.
	 */
	public static class ShellWatch implements Runnable {
		/**
		 * The display of the creating thread. A watch must be made on the UI thread, where
		 * getCurrent is not null.
		 */
		private final Display display = Display.getCurrent();
		private final String title;
		private final Consumer<Shell> action;
		/**
		 * Kept as one object, so timerExec(-1, guard) in check cancels the very timer that was
		 * scheduled.
		 */
		private final Runnable guard = this::closeDialogs;
		private Predicate<Shell> ready = shell -> true;
		private Throwable failure;

		public ShellWatch(String title, Consumer<Shell> action) {
			this.title = title;
			this.action = action;
			// Polls every 100 ms from the event loop that the modal code spins, so the action runs
			// while open still blocks.
			display.timerExec(100, this);
			display.timerExec(60000, guard);
		}

		/** Waits also for ready: a shell may already show while the code that opened it goes on. */
		public ShellWatch when(Predicate<Shell> ready) {
			this.ready = ready;
			return this;
		}

		public void run() {
			for (Shell shell : display.getShells()) {
				// Only the first matching shell gets the action. The poll is not rescheduled after
				// it, so the action runs at most once.
				if (shell.isVisible() && title.equals(shell.getText()) && ready.test(shell)) {
					try {
						action.accept(shell);
					} catch (Throwable t) {
						// Closing the shell lets the modal code return, so the test reaches check
						// and throws this.
						failure = t;
						if (!shell.isDisposed())
							shell.close();
					}
					return;
				}
			}
			display.timerExec(100, this);
		}

		private void closeDialogs() {
			for (Shell shell : display.getShells()) {
				// Only shells with a parent shell, so the workbench window is left alone.
				if (shell.isVisible() && shell.getParent() != null) {
					// The first failure is kept, so a timeout never hides an earlier assertion.
					if (failure == null)
						failure = new AssertionError("left open: " + shell.getText() + "\n" + labels(shell));
					shell.close();
				}
			}
			// Checks again every second until check cancels it.
			display.timerExec(1000, guard);
		}

		public void check() throws Throwable {
			// -1 cancels the pending timers of these runnables, so a late poll cannot run in a
			// later test.
			display.timerExec(-1, this);
			display.timerExec(-1, guard);
			if (failure != null)
				throw failure;
		}
	}

	/** Opens the wizard in a dialog over the workbench window without blocking. */
	public static WizardDialog openWizard(IWizard wizard) {
		// open returns at once, so the test drives the dialog itself and must close it.
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Fills the Action tab of the elements page with an action of the given type in the first scope. */
	public static void fillActionTab(Control page, String name, String className, String actionType) {
		List<Text> texts = find(page, Text.class);
		// Relies on widget order: first text is the name, second the class, first combo the scope.
		texts.get(0).setText(name);
		texts.get(1).setText(className);
		click(button(page, actionType));
		select(find(page, Combo.class).get(0), 0);
	}

	public static void select(Combo combo, int index) {
		combo.select(index);
		// Combo.select sends no Selection event, so the listeners are notified here.
		combo.notifyListeners(SWT.Selection, new Event());
	}
}
