package it.eng.java.jdt.spago.ui.wizards;

import it.eng.java.jdt.spago.SpagoPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jdt.internal.ui.wizards.NewElementWizard;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This is the main wizard class.
 * When invoked on a project, this wizard invoke the Wizard Panel
 * and then creates a complex structure in that project folder
 */
public class WizardSpagoElements extends NewElementWizard {

  /**
   * The mainpage of the wizard
   */
  private WizardInsertSpagoPage fSpagoPage;
  /**
   * The project at which you selected to execute the wizard
   */
  private IJavaProject project;
  /**
   * Configuration element passed to the perspective update
   */
  private IConfigurationElement fConfigElement;

  /**
   *
   * @param project The project at which the wizard is called
   */
  public WizardSpagoElements(IJavaProject project) {
    super();
    // Pages store their settings in the plugin's dialog settings.
    setDialogSettings(SpagoPlugin.getDefault()
        .getDialogSettings());
    setWindowTitle("SPAGO Elements Creation Wizard");
    this.project = project;

  }

  /**
   * Construct the UI components
   */
  public void addPages() {
    fSpagoPage = new WizardInsertSpagoPage("");
    addPage(fSpagoPage);
  }

  /**
   * This method construct the structure of SPAGO, after what the
   * second mainpage of the wizard is finished.
   * @param monitor The indicator of the running thread
   * @throws InterruptedException
   * @throws CoreException
   */
  protected void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException {
    // A CoreException from building or refreshing is shown in a dialog and not rethrown. The
    // perspective update and selectAndReveal below run either way. InterruptedException is not
    // caught.
    try {
      fSpagoPage.createStructure(project.getJavaProject());
      IProject projResource = project.getProject();
      // Refreshes the whole project tree so the workspace sees files the page wrote directly to
      // disk; a null monitor means no progress is reported.
      projResource.refreshLocal(IResource.DEPTH_INFINITE, null);
      Project.getWorkspaceProjects();
    } catch (CoreException ce) {
      final String title = "Unable to execute Wizard";
      final String message = "Unable to execute wizard on the selected project";
      ExceptionHandler.handle(ce, getShell(), title, message) ;
    }
    // Runs even when structure creation failed and the error dialog was shown.
    BasicNewProjectResourceWizard.updatePerspective(fConfigElement);
    selectAndReveal(project.getProject());
  }

  /**
   * finishPage runs in the UI thread: StructureCreater opens a progress dialog, which only the UI
   * thread may do.
   */
  protected boolean canRunForked() {
    return false;
  }

  /**
   * Always returns null
   */
  public IJavaElement getCreatedElement() {
    return null;
  }

}
