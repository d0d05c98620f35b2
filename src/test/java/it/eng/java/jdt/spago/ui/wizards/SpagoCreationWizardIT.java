/*
 * Drives SpagoCreationWizard in a non-blocking dialog on the test's own thread. It types the
 * project name, goes forward two pages, fills the Action tab and presses Finish, asserting that
 * the shell was disposed. It then checks that the workspace has the new project with the Java
 * nature alone and no istheretree property. The finally block closes the dialog when an assertion
 * fails before Finish.
 */
package it.eng.java.jdt.spago.ui.wizards;

import static it.eng.java.jdt.spago.SpagoTestSupport.JAVA_NATURE;
import static it.eng.java.jdt.spago.SpagoTestSupport.button;
import static it.eng.java.jdt.spago.SpagoTestSupport.click;
import static it.eng.java.jdt.spago.SpagoTestSupport.fillActionTab;
import static it.eng.java.jdt.spago.SpagoTestSupport.find;
import static it.eng.java.jdt.spago.SpagoTestSupport.openWizard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class SpagoCreationWizardIT {

	@Test
	public void finishCreatesTheJavaProjectAndCopiesNothingWithoutWebInf() throws Exception {
		SpagoCreationWizard wizard = new SpagoCreationWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		// Not blocking, so the test can change widgets and press buttons directly, with no watch.
		WizardDialog dialog = openWizard(wizard);
		Shell shell = dialog.getShell();
		try {
			// The first Text of the first page takes the project name, which the workspace lookup
			// below uses.
			find(dialog.getCurrentPage().getControl(), Text.class).get(0).setText("spagoNew");
			click(button(shell, IDialogConstants.NEXT_LABEL));
			// The second Next reaches the page whose Action tab fillActionTab fills.
			click(button(shell, IDialogConstants.NEXT_LABEL));
			fillActionTab(dialog.getCurrentPage().getControl(), "login", "com.acme.LoginAction", "&Standard Action");
			click(button(shell, IDialogConstants.FINISH_LABEL));
			assertTrue("the wizard stayed open", shell.isDisposed());
		} finally {
			dialog.close();
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("spagoNew");
		assertArrayEquals(new String[] { JAVA_NATURE }, project.getDescription().getNatureIds());
		assertNull(project.getPersistentProperty(new QualifiedName("it.eng.java.jdt.spago", "istheretree")));
	}
}
