package it.eng.java.jdt.spago.ui.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Static helpers for the popup actions: the project behind a selection and the text of an error.
 */
public class SelectionUtil {

    /**
     * @return the Java project of the selected element, or null when it is not an open Java project
     */
    public static IJavaProject findSelectedJavaProject(ISelection selection) {
        IProject project = findSelectedProject(selection);
        try {
            // hasNature throws on a closed project, so isOpen must be tested before it; the checks
            // run left to right.
            if (project != null && project.isOpen() && project.hasNature(JavaCore.NATURE_ID)) {
                return JavaCore.create(project);
            }
        } catch (CoreException e) {
            // a project whose description cannot be read is no Java project
        }
        return null;
    }

    /**
     * @return the selected project, or null when the selection holds none
     */
    public static IProject findSelectedProject(ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            // Only the first element of a multiple selection counts; adapting also finds the
            // project behind elements that are not resources themselves.
            IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(),
                    IResource.class);
            // A folder, a file or an element with no resource gives null, not its project.
            if (resource instanceof IProject) {
                return (IProject) resource;
            }
        }
        return null;
    }

    /**
     * @return the messages of a CoreException's status and of its children, one a line, or the
     *         exception's own message
     */
    public static String getStatusMessages(Exception e) {
        if (e instanceof CoreException) {
            StringBuffer messages = new StringBuffer();
            appendMessages(((CoreException) e).getStatus(), messages);
            return messages.toString();
        }
        // Can be null when the exception carries no message.
        return e.getMessage();
    }

    /**
     * Depth first, each status before its children. The newline goes before every message but the
     * first, so there is no trailing newline: a status with two children gives
     * "top\nchild1\nchild2".
     */
    private static void appendMessages(IStatus status, StringBuffer messages) {
        if (messages.length() > 0) {
            messages.append('\n');
        }
        messages.append(status.getMessage());
        IStatus[] children = status.getChildren();
        for (int i = 0; i < children.length; i++) {
            appendMessages(children[i], messages);
        }
    }
}
