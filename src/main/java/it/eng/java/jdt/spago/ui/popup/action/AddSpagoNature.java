/*
 * Workbench popup action that turns the selected project into a Spago project. selectionChanged
 * records the selected Java project, or the plain project when none is found, and run later reads
 * those fields. run adds the Java nature when needed and then the Spago nature, copies the Spago
 * library folders into the WEB-INF lib folder through SpagoUtils, and refreshes the project. A
 * wait cursor and status-line messages frame the work, and failures are reported to the user
 * instead of being passed on.
 */
package it.eng.java.jdt.spago.ui.popup.action;

import it.eng.java.jdt.spago.ui.common.CommonNames;
import it.eng.java.jdt.spago.ui.common.Messages;
import it.eng.java.jdt.spago.ui.util.SelectionUtil;
import it.eng.java.jdt.spago.ui.util.SpagoUtils;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AddSpagoNature implements IObjectActionDelegate {

	/**
	 * Written by selectionChanged and read by run; when it is null, run works from currentProject
	 * and creates the Java project handle itself.
	 */
	private IJavaProject currentJavaProject;
    private IProject currentProject;
    private static Logger logger = Logger.getLogger(AddSpagoNature.class.getName());

	public AddSpagoNature() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
    
    /**
     * Appends natureId to the project's natures.
     */
    private void addNature(IProject project, String natureId) throws CoreException {
        // Natures live in the project description, so it is read, copied into an array one slot
        // longer with natureId last, and written back; with two existing ids the result has three,
        // the new one at index 2. No duplicate check is made, so an id already present is appended
        // again.
        IProjectDescription description = project.getDescription();
        String[] natures = description.getNatureIds();
        String[] newNatures = new String[natures.length + 1];
        System.arraycopy(natures, 0, newNatures, 0, natures.length);
        newNatures[natures.length] = natureId;
        description.setNatureIds(newNatures);
        project.setDescription(description, null);
    }

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
        // The workbench window's status line shows the progress below.
        IWorkbenchWindow window = PlatformUI.getWorkbench()
                             .getActiveWorkbenchWindow();
        
        // Changing mouse cursor while process is performed
        Cursor waitCursor = new Cursor(window.getShell().getDisplay(),
                     SWT.CURSOR_WAIT);
                     
        try {
            
            // Changing mouse cursor while process is performed
            window.getShell().setCursor(waitCursor);
        
            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.ADDING_NATURE);
            // A plain project gets the Java nature before the Spago nature, and the IJavaProject
            // handle is created only afterwards, so the SpagoUtils call and the refresh below have
            // a Java project to work on.
            if (currentJavaProject == null) {
                addNature(currentProject, JavaCore.NATURE_ID);
                addNature(currentProject, CommonNames.SPAGO_NATURE);
                currentJavaProject = JavaCore.create(currentProject);
            } else {
                addNature(currentJavaProject.getProject(), CommonNames.SPAGO_NATURE);
            }
    		
            SpagoUtils.addSpagoJars(currentJavaProject);

            // Re-syncs the whole project tree after the library files were copied, so the
            // workbench views show them.
            currentJavaProject.getProject().refreshLocal(IProject.DEPTH_INFINITE, null);

            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.SPAGO_NATURE_ADDED);  
        } catch (CoreException e) {
            // CoreExceptions from the nature, copy or refresh steps go to the JDT exception
            // handler with an empty title; any other exception falls to the next handler instead.
            ExceptionHandler.handle(e, "", Messages.ERROR_ADDING_NATURE);
            // currentJavaProject is still null when addNature failed on a plain project.
            logger.debug(Messages.ERROR_ADDING_NATURE+ " '" + (currentJavaProject == null ? currentProject : currentJavaProject.getProject()).getName() + "' : " + e);
        }
        catch (Exception e) {
            logger.debug(Messages.ERROR_ADDING_NATURE+ " '" + (currentJavaProject == null ? currentProject : currentJavaProject.getProject()).getName() + "' : " + e);
            // The dialog gets a temporary Shell of its own, which is disposed once the modal
            // dialog returns.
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

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
        // currentProject is reassigned only when no Java project is found, so it may still hold a
        // project from an earlier selection; run reads it only in that null case.
        currentJavaProject = SelectionUtil.findSelectedJavaProject(selection);
        if (currentJavaProject==null) {
            currentProject = SelectionUtil.findSelectedProject(selection);
        }
	}

}
