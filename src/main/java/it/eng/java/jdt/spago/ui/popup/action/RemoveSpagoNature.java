/*
 * Popup action that undoes the Spago setup of the selected project. selectionChanged stores the
 * selected Java project or, failing that, the plain project; run then deletes the Spago library
 * files from the WEB-INF lib folder, strips the Spago nature from the project description, clears
 * the Spago tree property and refreshes the project. Errors are logged and shown in an information
 * dialog.
 */
package it.eng.java.jdt.spago.ui.popup.action;

import it.eng.java.jdt.spago.ui.common.CommonNames;
import it.eng.java.jdt.spago.ui.common.Messages;
import it.eng.java.jdt.spago.ui.util.SelectionUtil;
import it.eng.java.jdt.spago.ui.util.SpagoUtils;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RemoveSpagoNature implements IObjectActionDelegate {

    private IJavaProject currentJavaProject;
    private IProject currentProject;
    private static Logger logger = Logger.getLogger(RemoveSpagoNature.class.getName());
    
    public RemoveSpagoNature() {
		super();
	}
    
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
    
    private String[] removeSpagoNature(String[] natures) {
        // Converting original array of natures into an arraylist
        ArrayList arrL = new ArrayList ();
        // Every id equal to SPAGO_NATURE ignoring case is dropped and the rest keep their order;
        // for three ids where only the second matches, the result holds the first and third. When
        // none matches, an array of the same length and content comes back.
        for (int i=0; i< natures.length; i++) {
            if (natures[i].equalsIgnoreCase(CommonNames.SPAGO_NATURE) == true) {
                continue;
            }
            else {
                arrL.add (natures[i]);
            }
        }
        // Converting the arraylist into a new array of natures
        String newNatures[] = new String [arrL.size()];
        for (int i=0; i< arrL.size(); i++) {
            newNatures[i] = (String) arrL.get(i);
        }
        return newNatures;
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        try {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            
            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.REMOVING_NATURE);
            
            // A plain project only gets an IJavaProject handle here; no Java nature is added to
            // it.
            if (currentJavaProject == null) {
                currentJavaProject = JavaCore.create(currentProject);
            }
            
            // Files are removed before the nature is taken off; passing "false" to setProperty
            // removes the ISSPAGOTREE property instead of storing that text.
            SpagoUtils.removeSpagoJars(currentJavaProject);
            removeSpagoNature(currentJavaProject);
            SpagoUtils.setProperty(currentJavaProject.getProject(), "false", CommonNames.ISSPAGOTREE);
            currentJavaProject.getProject().refreshLocal(IProject.DEPTH_INFINITE, null);
            
            ((WorkbenchWindow) window).getStatusLineManager().setMessage(Messages.SPAGO_NATURE_REMOVED); 
        }
        catch (Exception e) {
            logger.debug(Messages.ERROR_REMOVING_NATURE+ " '" + currentJavaProject.getProject().getName() + "': " + e);
            Shell shell = new Shell();
            MessageDialog.openInformation(
                shell, CommonNames.PLUGIN_NAME, Messages.ERROR_REMOVING_NATURE+":\n"+
                SelectionUtil.getStatusMessages(e));
            shell.dispose();
        }
    }
    
    /** 
     * Removes Spago Nature from the project description via Workbench API.
     * The caller must know the java project, not null
     */
    private void removeSpagoNature (IJavaProject currentJavaProject) throws Exception {
        // Reads the description, swaps in the filtered nature ids and writes it back; the change
        // takes effect only through setDescription.
        IProjectDescription description = currentJavaProject.getProject().getDescription();
        String[] natures = description.getNatureIds();
        description.setNatureIds(removeSpagoNature(natures));
        currentJavaProject.getProject().setDescription(description, null);
    }
    

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
        currentJavaProject = SelectionUtil.findSelectedJavaProject(selection);
        // currentProject is left unchanged when a Java project is found, and run reads it only
        // when currentJavaProject is null.
        if (currentJavaProject == null) {
            currentProject = SelectionUtil.findSelectedProject(selection);
        }
	}

}
