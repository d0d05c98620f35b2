/*
 * Creates a Java project and then lays out a SPAGO structure inside it, through three pages shown
 * in order: the platform page for name and location, a Java settings page built on that first
 * page, and the SPAGO page. On finish, the Java page's runnable creates the project first, because
 * both the SPAGO page and the refresh need the new project to exist. Any failure shows an error
 * dialog and keeps the wizard open by returning false. Only on success is the perspective switched
 * and the project revealed.
 */
package it.eng.java.jdt.spago.ui.wizards;

import it.eng.java.jdt.spago.SpagoPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.dialogs.StatusInfo;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPage;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * 
 * Wizard that creates a new Java project and then builds the SPAGO
 * structure inside it.
 */

public class SpagoCreationWizard
		extends BasicNewProjectResourceWizard
		implements IModuleWizard {

	private WizardNewProjectCreationPage fMainPage;

	private JavaProjectWizardPage fJavaPage;

	private WizardInsertSpagoPage fSpagoPage;

	/**
	 * Set by the workbench through setInitializationData and passed to updatePerspective after a
	 * successful finish.
	 */
	private IConfigurationElement fConfigElement;

	/**
	 * The constructor.
	 */
	public SpagoCreationWizard() {
		setDialogSettings(SpagoPlugin.getDefault().getDialogSettings());
		setWindowTitle("SPAGO Project Creation Wizard");
	}

	/* (non-Javadoc)
	 * Method declared on IWizard.
	 */
	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		fMainPage = new WizardNewProjectCreationPage("Project settings");
		fMainPage.setTitle("Project settings");
		fMainPage.setDescription("Project settings");
		addPage(fMainPage);

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Takes the first page so that the Java settings follow the name and location chosen
		// there.
		fJavaPage = new JavaProjectWizardPage(this, root, fMainPage);
		IStatus status = new StatusInfo(); // assume new project
		fJavaPage.updateStatus(status);
		addPage(fJavaPage);
		fSpagoPage = new WizardInsertSpagoPage("");
		addPage(fSpagoPage);
	}

	private void throwCoreException(String message)
			throws CoreException {
		IStatus status =
				new Status(
						IStatus.ERROR,
						SpagoPlugin.getPluginId(),
						IStatus.OK,
						message,
						null);
		throw new CoreException(status);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {

		// Wraps the Java page's runnable so that its workspace changes run as one workspace
		// operation.
		IRunnableWithProgress op = new WorkspaceModifyDelegatingOperation(fJavaPage.getRunnable());
		try {
			// Runs in the UI thread, not forked, and can be cancelled; cancelling surfaces as
			// InterruptedException and returns false without a dialog.
			getContainer().run(false, true, op);

			// structure creater
			fSpagoPage.createStructure(fJavaPage.getNewJavaProject());
			// Refreshes to full depth so that files written by the SPAGO page become visible in
			// the workspace.
			fJavaPage.getNewJavaProject().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			// Rebuilds the static cache of Java projects so that it includes the new project.
			Project.getWorkspaceProjects();

		} catch (InvocationTargetException e) {
			//exception handling
			String title = "Unable to create a project";
			String message = "Unable to create a project";
			ExceptionHandler.handle(e, getShell(), title, message);
			return false;
		} catch (InterruptedException e) {
			return false;
		} catch (CoreException ce) {
			//exception handling
			String title = "Unable to create a project";
			String message = "Unable to create a project";
			ExceptionHandler.handle(ce, getShell(), title, message);
			return false;
		}
		// perspective
		updatePerspective(fConfigElement);
		selectAndReveal(fJavaPage.getNewJavaProject().getProject());

		return true;
	}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchWizard.
	 */
	public void setInitializationData(
			IConfigurationElement cfig,
			String propertyName,
			Object data) {
		fConfigElement = cfig;
	}

	public IJavaProject getProjectContainer() {
		// Returns the project created by the Java settings page.
		return fJavaPage.getNewJavaProject();
	}

	/**
	 * Java settings page whose updateStatus is declared public again so that addPages can set its
	 * initial status.
	 */
	static class JavaProjectWizardPage extends NewJavaProjectWizardPage {
		final SpagoCreationWizard spagoCreationWizard;

		public JavaProjectWizardPage(
				SpagoCreationWizard wizard,
				IWorkspaceRoot root,
				WizardNewProjectCreationPage mainpage) {
			super(root, mainpage);
			spagoCreationWizard = wizard;
		}

		public void updateStatus(IStatus status) {
			super.updateStatus(status);
		}
	}
}
