/*
 * Runs as a two-step progress operation on a Java project: it copies "resources" to the folder
 * returned by SpagoUtils.findJ2EERoot, then sets the project's ISSPAGOTREE property to "true".
 */
package it.eng.java.jdt.spago.ui.workspace;

import it.eng.java.jdt.spago.ui.common.CommonNames;
import it.eng.java.jdt.spago.ui.util.SpagoUtils;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.operation.IRunnableWithProgress;

/** Popola la struttura base per il progetto Spago */
public class CreationTree implements IRunnableWithProgress {
	private IJavaProject currentJavaProject;

	public CreationTree(IJavaProject javaProject) {
		super();
		currentJavaProject = javaProject;
	}

	public void run(IProgressMonitor monitor) {
		monitor.beginTask("Creating tree...", 2);
		try {
			IFolder ifolder = SpagoUtils.findJ2EERoot(currentJavaProject);
			// With no such folder, nothing is copied or marked and monitor.done() is never called.
			if (ifolder != null) {
				SpagoUtils.copyTo(ifolder.getProjectRelativePath(),
						currentJavaProject, "resources");
				monitor.worked(1);
				SpagoUtils.setProperty(currentJavaProject.getProject(), "true",
						CommonNames.ISSPAGOTREE);
				monitor.worked(1);
				monitor.done();
			}
		} catch (CoreException e) {
			// A CoreException from either step is only printed; if copying fails, the property is
			// not set.
			e.printStackTrace();
		}
	}
}
