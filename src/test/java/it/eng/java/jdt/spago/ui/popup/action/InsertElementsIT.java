/*
 * Runs the InsertElements popup action on a new Java project that has WebContent/WEB-INF/lib, and
 * drives its modal wizard through a ShellWatch. The watch fills the Action tab, saves the row and
 * presses Finish, asserting that the dialog closes. Once run returns, check rethrows any failure
 * caught inside the watch. The test then requires every regular file under the core bundle's
 * resources folder to exist at the same relative path under WebContent, and the project's
 * istheretree property to be "true".
 */
package it.eng.java.jdt.spago.ui.popup.action;

import static it.eng.java.jdt.spago.SpagoTestSupport.JAVA_NATURE;
import static it.eng.java.jdt.spago.SpagoTestSupport.button;
import static it.eng.java.jdt.spago.SpagoTestSupport.click;
import static it.eng.java.jdt.spago.SpagoTestSupport.coreEntry;
import static it.eng.java.jdt.spago.SpagoTestSupport.createProject;
import static it.eng.java.jdt.spago.SpagoTestSupport.fillActionTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import it.eng.java.jdt.spago.SpagoTestSupport.ShellWatch;

import java.nio.file.Files;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

public class InsertElementsIT {

	@Test
	public void finishCopiesTheResourcesTreeIntoTheJ2eeRootAndMarksTheProject() throws Throwable {
		IProject project = createProject("insert", new String[] { JAVA_NATURE }, "WebContent/WEB-INF/lib");
		// Created before run, because run blocks inside the modal dialog and only the watch's
		// timer can reach the shell from there.
		ShellWatch wizard = new ShellWatch("SPAGO Elements Creation Wizard", shell -> {
			Control page = ((WizardDialog) shell.getData()).getCurrentPage().getControl();
			fillActionTab(page, "login", "com.acme.LoginAction", "&Standard Action");
			click(button(page, "S&ave into Association Table"));
			Button finish = button(shell, IDialogConstants.FINISH_LABEL);
			assertTrue(finish.isEnabled());
			click(finish);
			// The shell is disposed only if Finish completed; a wizard that stays open fails here.
			assertTrue("the wizard stayed open", shell.isDisposed());
		});
		InsertElements action = new InsertElements();
		action.selectionChanged(null, new StructuredSelection(project));

		action.run(null);

		wizard.check();
		java.nio.file.Path resources = coreEntry("resources").toPath();
		try (Stream<java.nio.file.Path> tree = Files.walk(resources)) {
			// relativize maps, for example, resources/a/b.jsp to a/b.jsp, so the file is looked
			// for at WebContent/a/b.jsp.
			tree.filter(Files::isRegularFile).forEach(file -> assertTrue(file.toString(),
					project.getFile("WebContent/" + resources.relativize(file)).exists()));
		}
		assertEquals("true", project.getPersistentProperty(new QualifiedName("it.eng.java.jdt.spago", "istheretree")));
	}
}
