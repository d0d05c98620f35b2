package it.eng.java.jdt.spago.ui.wizards;

import it.eng.java.jdt.spago.ui.workspace.CreationTree;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class StructureCreater {

	/**
	 * 
	 * @param	project		 the just created project
	 */
	public static void createStructure(IJavaProject project) {
		try {
			// Errors from the tree creation are printed, not passed on; the project is registered
			// in any case.
			createSpagoTree(project);
			project.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}

		Project spagoProject = new Project(project.getProject());
		// Only swaps in an entry already cached; if the project is not yet cached, nothing
		// changes.
		Project.addToWorkspace(spagoProject);

	}

	/**
	 * 
	 * @param project the contener project
	 * @throws CoreException
	 */
	private static void createSpagoTree(IJavaProject project)
			throws CoreException {
		IRunnableWithProgress op = new CreationTree(project);
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Uses the first workbench window as the dialog's parent, so at least one window must be
		// open.
		IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
		try {
			// Runs the tree creation in the calling UI thread, which may hold the workspace rule a
			// forked thread would wait for; failures and cancellation are only printed.
			new ProgressMonitorDialog(window.getShell()).run(false, true, op);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
