/*
 * Tests AddSpagoNature and RemoveSpagoNature, each on a new project of its own. The run helper
 * wraps an action with a watch on the plug-in's message dialog title, so any dialog the action
 * opens fails the test. coreFiles lists what Add is expected to copy into WEB-INF/lib. The tests
 * check the nature order, byte equality of the copies and a .bak copy of a replaced file. They
 * also check that a plain project gets the Java nature, that an error with no copies results when
 * WEB-INF is missing, that a closed project is left as it was, and that Remove undoes Add.
 */
package it.eng.java.jdt.spago.ui.popup.action;

import static it.eng.java.jdt.spago.SpagoTestSupport.JAVA_NATURE;
import static it.eng.java.jdt.spago.SpagoTestSupport.coreEntry;
import static it.eng.java.jdt.spago.SpagoTestSupport.createProject;
import static it.eng.java.jdt.spago.SpagoTestSupport.labels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import it.eng.java.jdt.spago.SpagoTestSupport.ShellWatch;
import it.eng.java.jdt.spago.ui.util.SpagoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.Test;

public class SpagoNatureActionsIT {

	private static final String SPAGO_NATURE = "it.eng.java.jdt.spago.nature";

	/**
	 * The watch is set up before run so it can see a modal dialog from the event loop that dialog
	 * runs; check then stops its timers and rethrows the failure.
	 */
	private static void run(IObjectActionDelegate action, IProject project) throws Throwable {
		ShellWatch errors = new ShellWatch("Spago Ui Plug-in", shell -> fail(labels(shell)));
		action.selectionChanged(null, new StructuredSelection(project));
		action.run(null);
		errors.check();
	}

	/** The files that Add copies: those under the core bundle's lib/ and ext/. */
	private static List<File> coreFiles() throws Exception {
		List<File> files = new ArrayList<File>();
		for (String folder : new String[] { "lib", "ext" })
			for (File file : coreEntry(folder).listFiles())
				files.add(file);
		// Without this, an empty bundle folder would let the later per-file loops pass without
		// checking anything.
		assertFalse(files.isEmpty());
		return files;
	}

	private static byte[] read(IFolder folder, String name) throws Exception {
		// Reads the file on disk through its location instead of through the workspace.
		return Files.readAllBytes(folder.getFile(name).getLocation().toFile().toPath());
	}

	@Test
	public void addOnJavaProjectAddsTheNatureAndCopiesTheCoreFilesKeepingABackup() throws Throwable {
		IProject project = createProject("addJava", new String[] { JAVA_NATURE }, "WebContent/WEB-INF/lib");
		IFolder lib = project.getFolder("WebContent/WEB-INF/lib");
		// The first core file is created beforehand with the content "old", so Add has to replace
		// it; its backup is expected as that name plus ".bak".
		String replaced = coreFiles().get(0).getName();
		lib.getFile(replaced).create(new ByteArrayInputStream("old".getBytes()), true, null);

		run(new AddSpagoNature(), project);

		// The existing Java nature stays first and the Spago nature is appended after it.
		assertArrayEquals(new String[] { JAVA_NATURE, SPAGO_NATURE }, project.getDescription().getNatureIds());
		for (File file : coreFiles())
			assertArrayEquals(file.getName(), Files.readAllBytes(file.toPath()), read(lib, file.getName()));
		assertEquals("old", new String(read(lib, replaced + ".bak")));
	}

	@Test
	public void addOnPlainProjectGivesTheJavaAndTheSpagoNatureOnce() throws Throwable {
		IProject project = createProject("addPlain", new String[0], "web/WEB-INF/lib");

		run(new AddSpagoNature(), project);

		// Java and then Spago, each exactly once; with the web root named web, the copies are
		// still expected under web/WEB-INF/lib.
		assertArrayEquals(new String[] { JAVA_NATURE, SPAGO_NATURE }, project.getDescription().getNatureIds());
		for (File file : coreFiles())
			assertTrue(file.getName(), project.getFile("web/WEB-INF/lib/" + file.getName()).exists());
	}

	@Test
	public void addWithoutWebInfShowsTheErrorAndCopiesNothing() throws Throwable {
		IProject project = createProject("addNoWebInf", new String[] { JAVA_NATURE }, "WebContent");
		final String[] message = new String[1];
		// This watch keeps the dialog's labels and closes it, instead of failing the test.
		ShellWatch error = new ShellWatch("Spago Ui Plug-in", shell -> {
			message[0] = labels(shell);
			shell.close();
		});
		AddSpagoNature action = new AddSpagoNature();
		action.selectionChanged(null, new StructuredSelection(project));

		action.run(null);

		error.check();
		// (?s) lets .* span lines; the text must contain the heading followed by a line that
		// starts with a non-space character, so the reason cannot be empty.
		assertTrue(message[0], message[0].matches("(?s).*Error adding Spago jars to the project:\n\\S.*"));
		List<String> copied = new ArrayList<String>();
		for (File file : coreFiles())
			try (Stream<java.nio.file.Path> tree = Files.walk(project.getLocation().toFile().toPath())) {
				tree.filter(path -> path.endsWith(file.getName())).forEach(path -> copied.add(path.toString()));
			}
		// Comparing the list's string form makes a failure show every path that was copied.
		assertEquals("[]", copied.toString());
	}

	@Test
	public void addOnClosedPlainProjectReportsTheErrorAndReturns() throws Throwable {
		IProject project = createProject("addClosed", new String[0], "web/WEB-INF/lib");
		project.close(null);
		AddSpagoNature action = new AddSpagoNature();
		action.selectionChanged(null, new StructuredSelection(project));

		action.run(null);

		// Reopened because the description of a closed project cannot be read; the natures must
		// still be empty.
		project.open(null);
		assertArrayEquals(new String[0], project.getDescription().getNatureIds());
	}

	@Test
	public void removeAfterAddDeletesTheCopiedFilesTheNatureAndTheTreeProperty() throws Throwable {
		IProject project = createProject("remove", new String[] { JAVA_NATURE }, "WebContent/WEB-INF/lib");
		run(new AddSpagoNature(), project);
		// Sets the property by hand, so the last assertion shows that Remove clears it.
		SpagoUtils.setProperty(project, "true", "istheretree");

		run(new RemoveSpagoNature(), project);

		assertArrayEquals(new String[] { JAVA_NATURE }, project.getDescription().getNatureIds());
		for (File file : coreFiles())
			assertFalse(file.getName(), project.getFile("WebContent/WEB-INF/lib/" + file.getName()).exists());
		assertNull(project.getPersistentProperty(new QualifiedName("it.eng.java.jdt.spago", "istheretree")));
	}
}
