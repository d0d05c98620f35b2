/*
 * Each test opens WizardSpagoElements in a non-blocking dialog and takes the page's tab folder,
 * where item 0 is the Action tab and item 1 the Publisher tab; the dialog is closed after every
 * test. The tests fill widgets one step at a time and read getErrorMessage after each, so they fix
 * the order in which fields are checked. They also cover saving an action-only row, keeping a
 * custom action type across two saves, and the Publisher tab refilling its type and mode combos
 * from the channel and type chosen. Rows are read back through the page's live association list.
 */
package it.eng.java.jdt.spago.ui.wizards;

import static it.eng.java.jdt.spago.SpagoTestSupport.button;
import static it.eng.java.jdt.spago.SpagoTestSupport.click;
import static it.eng.java.jdt.spago.SpagoTestSupport.fillActionTab;
import static it.eng.java.jdt.spago.SpagoTestSupport.find;
import static it.eng.java.jdt.spago.SpagoTestSupport.openWizard;
import static it.eng.java.jdt.spago.SpagoTestSupport.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WizardInsertSpagoPageIT {

	private WizardDialog dialog;
	private WizardInsertSpagoPage page;
	private CTabFolder tabs;
	private Control actionTab;
	private Control publisherTab;

	@Before
	public void openPage() {
		dialog = openWizard(new WizardSpagoElements(null));
		page = (WizardInsertSpagoPage) dialog.getCurrentPage();
		tabs = find(page.getControl(), CTabFolder.class).get(0);
		actionTab = tabs.getItem(0).getControl();
		publisherTab = tabs.getItem(1).getControl();
	}

	@After
	public void closePage() {
		dialog.close();
	}

	private AssociationTask row(int index) {
		return (AssociationTask) page.getAssociationList().getTasks().get(index);
	}

	@Test
	public void actionTabNamesTheFirstMissingFieldAndSavesAnActionOnlyRow() {
		List<Text> texts = find(actionTab, Text.class);
		texts.get(0).setText("login");
		// With a name but no class, the class is reported; clearing the name then reports the
		// name, so the name is checked first.
		assertEquals("Class name is required", page.getErrorMessage());
		texts.get(0).setText("");
		assertEquals("Logic name is required", page.getErrorMessage());
		texts.get(0).setText("login");
		texts.get(1).setText("com.acme.LoginAction");
		assertEquals("Check the action type", page.getErrorMessage());
		click(button(actionTab, "&Standard Action"));
		assertEquals("Select the action scope", page.getErrorMessage());
		// Save stays disabled while the scope is missing.
		assertFalse(button(actionTab, "S&ave into Association Table").isEnabled());
		select(find(actionTab, Combo.class).get(0), 1);
		assertNull(page.getErrorMessage());
		assertTrue(page.isPageComplete());

		click(button(actionTab, "S&ave into Association Table"));

		assertEquals(1, page.getAssociationList().getTasks().size());
		assertEquals("login", row(0).getActionName());
		assertEquals("com.acme.LoginAction", row(0).getActionClass());
		assertEquals(Parameters.SCOPES[1], row(0).getActionScope());
		// An action-only row keeps the "NOTHING" placeholders on its publisher side.
		assertEquals("NOTHING", row(0).getPublisherName());
		// After a save the form is cleared, and Save and Publisher stay disabled until the tab is
		// filled again.
		assertEquals("", texts.get(0).getText());
		assertFalse(button(actionTab, "S&ave into Association Table").isEnabled());
		assertFalse(button(actionTab, "&Publisher").isEnabled());
	}

	private void fillCustomAction(String name) {
		fillActionTab(actionTab, name, "com.acme.Login", "Custom...");
		assertNull(page.getErrorMessage());
	}

	@Test
	public void customActionIsSavedAndKeptForItsPublisherWithTheChosenClass() throws Exception {
		// Only handles are built here; the test creates no such project, and only the type's path
		// is read later.
		IJavaProject project = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject("custom"));
		IType chosen = project.getPackageFragmentRoot(project.getProject().getFolder("src"))
				.getPackageFragment("com.acme").getCompilationUnit("Login.java").getType("Login");
		// The private field is set by reflection to stand in for the class that the type dialog
		// would hand to the page.
		Field panel = WizardInsertSpagoPage.class.getDeclaredField("actionPanel");
		panel.setAccessible(true);
		((WizardInsertSpagoPage.ActionPanel) panel.get(page)).select = chosen; // what Add... keeps

		fillCustomAction("saved");
		click(button(actionTab, "S&ave into Association Table"));
		fillCustomAction("paired");
		click(button(actionTab, "&Publisher"));
		find(publisherTab, Text.class).get(0).setText("page");
		find(publisherTab, Text.class).get(1).setText("page.jsp");
		for (Combo combo : find(publisherTab, Combo.class))
			select(combo, 0);
		click(button(publisherTab, "S&ave into Association Table"));

		assertEquals("saved", row(0).getActionName());
		// Both rows carry the chosen type's path, so the choice outlives the first save.
		assertEquals(chosen.getPath().toString(), row(0).getActionType());
		assertEquals("paired", row(1).getActionName());
		assertEquals(chosen.getPath().toString(), row(1).getActionType());
	}

	@Test
	public void publisherTabRefillsItsListsAndPairsOnlyTheNextPublisherWithTheKeptAction() {
		fillActionTab(actionTab, "login", "com.acme.LoginAction", "&Standard Action");
		click(button(actionTab, "&Publisher"));
		// Publisher switches to tab 1 and keeps the action without adding a row yet.
		assertEquals(1, tabs.getSelectionIndex());
		assertFalse(button(actionTab, "&Publisher").isEnabled());
		assertEquals(0, page.getAssociationList().getTasks().size());

		List<Text> texts = find(publisherTab, Text.class);
		List<Combo> combos = find(publisherTab, Combo.class);
		// The combos of the Publisher tab come in the order channel, type, mode, prog.
		Combo channel = combos.get(0), type = combos.get(1), mode = combos.get(2), prog = combos.get(3);
		texts.get(0).setText("loginPage");
		// With a name only, the resource is reported, and clearing the name reports the name
		// first.
		assertEquals("Resource name is required", page.getErrorMessage());
		texts.get(0).setText("");
		assertEquals("Logic name is required", page.getErrorMessage());
		texts.get(0).setText("loginPage");
		texts.get(1).setText("login.jsp"); // as Browse... fills it; the next selection checks it
		select(prog, 0);
		// A prog is chosen, but the channel is reported as still missing.
		assertEquals("Channel is required", page.getErrorMessage());
		select(channel, 1);
		assertArrayEquals(Parameters.WAP_TYPE, type.getItems());
		assertEquals("Type is required", page.getErrorMessage());
		select(type, 1);
		// Index 1 of WAP_TYPE is SERVLET, which refills the mode combo with SERVLET_MODE.
		assertArrayEquals(Parameters.SERVLET_MODE, mode.getItems());
		assertEquals("Mode is required", page.getErrorMessage());
		select(mode, 1);
		assertNull(page.getErrorMessage());
		// A prog that is not in the list makes Save show the error and add no row.
		prog.setText("x");
		click(button(publisherTab, "S&ave into Association Table"));
		assertEquals("Prog is required", page.getErrorMessage());
		assertEquals(0, page.getAssociationList().getTasks().size());
		select(prog, 0);

		click(button(publisherTab, "S&ave into Association Table"));

		assertEquals("login", row(0).getActionName());
		assertEquals("loginPage", row(0).getPublisherName());
		assertEquals("login.jsp", row(0).getPublisherResource());
		assertEquals("WAP", row(0).getPublisherChannel());
		assertEquals("SERVLET", row(0).getPublisherType());
		assertEquals(Parameters.SERVLET_MODE[1], row(0).getPublisherMode());
		assertEquals(0, row(0).getPublisherProg());

		texts.get(0).setText("home");
		texts.get(1).setText("home.jsp");
		select(channel, 0);
		// Channel 0 is HTTP, and index 2 of HTTP_TYPE is JSP, which gives the JSP_MODE list.
		select(type, 2);
		assertArrayEquals(Parameters.JSP_MODE, mode.getItems());
		select(mode, 0);
		// The prog has to be chosen again after the previous save.
		assertEquals("Prog is required", page.getErrorMessage());
		select(prog, 0);
		click(button(publisherTab, "S&ave into Association Table"));

		assertEquals(2, page.getAssociationList().getTasks().size());
		// The kept action was paired with the first publisher only, so this row's action side is
		// the placeholder.
		assertEquals("NOTHING", row(1).getActionName());
		assertEquals("home", row(1).getPublisherName());
		assertEquals("JSP", row(1).getPublisherType());
	}
}
