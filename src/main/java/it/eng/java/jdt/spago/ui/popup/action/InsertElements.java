/*
 * Popup action that opens the Spago elements wizard for the selected Java project.
 * selectionChanged stores the project found in the selection, and run builds the wizard with it,
 * shows it in a modal dialog under a wait cursor, then refreshes the project so files written by
 * the wizard become visible. Any exception is logged and shown in an information dialog.
 */
package it.eng.java.jdt.spago.ui.popup.action;

import it.eng.java.jdt.spago.ui.common.CommonNames;
import it.eng.java.jdt.spago.ui.common.Messages;
import it.eng.java.jdt.spago.ui.util.SelectionUtil;
import it.eng.java.jdt.spago.ui.wizards.WizardSpagoElements;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class InsertElements implements IObjectActionDelegate {

    private IJavaProject currentJavaProject = null;
    private static Logger logger = Logger.getLogger(InsertElements.class.getName());

    
    public InsertElements() {
		super();
	}
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
	
    public void run(IAction action) {
        IWorkbenchWindow window = PlatformUI.getWorkbench()
                             .getActiveWorkbenchWindow();
        
        // Changing mouse cursor while process is performed
        Cursor waitCursor = new Cursor(window.getShell().getDisplay(),
                     SWT.CURSOR_WAIT);
                     
        try {
            
            // Changing mouse cursor while process is performed
            window.getShell().setCursor(waitCursor);
            
            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.WIZARD);

            // The wizard is initialised with the workbench and no selection; it receives the
            // project only through its constructor.
            WizardSpagoElements wizard = new WizardSpagoElements(currentJavaProject);
            wizard.init(window.getWorkbench(), null);
            
            WizardDialog dialog = new WizardDialog(JavaPlugin.getActiveWorkbenchShell(), wizard);
            // open blocks until the dialog is closed, so the refresh below runs after the wizard
            // has finished or been cancelled.
            dialog.open();

            currentJavaProject.getProject().refreshLocal(IProject.DEPTH_INFINITE, null);
            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.SPAGO_NATURE_ADDED);         
        }
        catch (Exception e) {
            // The project name is guarded because the stored Java project is null when the
            // selection lookup found none.
            logger.debug(Messages.ERROR_ADDING_NATURE+ " '" + (currentJavaProject == null ? null : currentJavaProject.getProject().getName()) + "' : " + e);
            Shell shell = new Shell();
            MessageDialog.openInformation(
            shell, CommonNames.PLUGIN_NAME, Messages.ERROR_ADDING_NATURE+":\n"+
                SelectionUtil.getStatusMessages(e));
            shell.dispose();
        }
        finally {
            // Changing mouse cursor to previous state
            window.getShell().setCursor(null);

            // Freeing mouse cursor
            waitCursor.dispose();
        }
	}
	public void selectionChanged(IAction action, ISelection selection) {
        // Replaced on every selection change with whatever the lookup returns, null included.
        currentJavaProject = SelectionUtil.findSelectedJavaProject(selection);
	}
}
