/*
 * Builds a two-tab wizard page where the user describes actions and publishers, and collects them
 * as AssociationTask entries in one association list shared by the whole page. The Action tab's
 * Save button adds an action-only task. Its Publisher button stores the action, switches to the
 * Publisher tab and sets associatedAction, so the next publisher save pairs that publisher with
 * the most recent stored action. Otherwise a publisher save adds a publisher-only task. Each
 * widget event re-runs a page-level validator that sets the first error message or enables the
 * panel's buttons and reports STATUS_OK. A separate Table View Editor shell shows the list, and
 * when its viewer is disposed the page takes the viewer's list in place of its own.
 */
package it.eng.java.jdt.spago.ui.wizards;

import it.eng.java.jdt.spago.SpagoPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.wizards.NewElementWizardPage;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class WizardInsertSpagoPage extends NewElementWizardPage {
	
	StringButtonDialogField fRootDialogField;
	
	/**
	 * Shared by both panels' save handlers and the table viewer shell. It is replaced wholesale
	 * when the viewer is disposed or when setAssociationTaskList is called.
	 */
	AssociationTaskList associationList = new AssociationTaskList();
	
	/**
	 * Assigned in addActionTab during createControl. Both validators dereference the panels, so no
	 * widget event may reach them before createControl has built both tabs.
	 */
	private ActionPanel actionPanel;
	
	private PublisherPanel publisherPanel;
	
	/**
	 * Tab index 0 is Action and index 1 is Publisher, fixed by the order of the add calls in
	 * createControl; the Publisher button relies on index 1.
	 */
	private CTabFolder tabFolder;
	
	/**
	 * Set true by the Action tab's Publisher button and read then cleared by the Publisher tab's
	 * save. While it is true, the last element of actionPanel.actionList is the action to pair.
	 */
	private boolean associatedAction = false;
	
	/**
	 * Error status used before any form is complete; updateStatus with an error status keeps the
	 * page from being completed.
	 */
	private static final IStatus STATUS_NOTYET = new Status(IStatus.ERROR, SpagoPlugin.getPluginId(), IStatus.ERROR, "You must add data", null); //$NON-NLS-1$
	private static final IStatus STATUS_OK= new Status(IStatus.OK, SpagoPlugin.getPluginId(), IStatus.OK, "", null); //$NON-NLS-1$

	static Logger logger = Logger.getLogger(WizardInsertSpagoPage.class.getName());
	 
	/***************************************************************************
	 * Constructor for WizardInsertSpagoPage.
	 */
	public WizardInsertSpagoPage(String selfolder) {
		// The selfolder argument is not stored or read by the page.
		super("SPAGO settings");
		setTitle("Create SPAGO structure");
		super.setDescription("Create SPAGO structure");
		// The page starts incomplete; only a validator that passes all its checks reports
		// STATUS_OK.
		updateStatus(STATUS_NOTYET);
		
		logger.info("Constructor of WizardInsertSpagoPage");
	}
	
	
	/***************************************************************************
     * createStructure - create the spago structure
     */
	public void createStructure(IJavaProject jproj) {
		// Delegates entirely to StructureCreater; no field of this page, including the association
		// list, is passed along.
		StructureCreater.createStructure(jproj);
		
	}
	
	/***************************************************************************
     * CreateControl
     */
	public void createControl(Composite parent) {
		
		logger.info("BEGIN control panel creation");
		// Zero margins let the tab folder and the button below it fill the page's client area.
		Composite composite= new Composite(parent, SWT.NONE);
		GridLayout gridLayout= new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		composite.setLayout(gridLayout);
		GridData gridData= new GridData(GridData.FILL_BOTH);

		composite.setLayoutData(gridData);
		
		tabFolder= new CTabFolder(composite, SWT.TOP);
		gridData= new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gridData);

		
		// Call order fixes tab indices: Action becomes 0, Publisher becomes 1.
		addActionTab(tabFolder);
		addPublisherTab(tabFolder);

		
		// Sits below the tab folder in the same single-column grid, so it stays visible whichever
		// tab is shown.
		Button tableViewEditor= new Button(composite, SWT.PUSH);
		tableViewEditor.setText("&Table View Editor...");
		tableViewEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tableViewEditor.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				logger.info("begin table view request...");
				// A child shell of the wizard's shell, created anew on each press, so each press
				// opens a separate editor window.
				Shell shell = new Shell(getShell());
				shell.setText("Task List - TableViewer Example");
				shell.setLayout(new GridLayout());
				Composite composite = new Composite(shell, SWT.NONE);
				// The viewer is given the page's current list at the moment of the press; saves
				// made afterwards go to whatever associationList refers to then.
				TableViewerAssociation tableViewerAssociation = new TableViewerAssociation(composite,associationList);
				
				logger.info("TableViewerAssociation instance created");
				
				// When the viewer's control is disposed (for example when the shell closes), its
				// task list becomes the page's list, so edits made in the viewer carry over to
				// later saves and to getAssociationList.
				tableViewerAssociation.getControl().addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent event) {
						associationList = tableViewerAssociation.getTaskList();
					}
				});
				
				shell.open();
				tableViewerAssociation.run(shell);
				}
		});
		
		// Starts on the Action tab.
		tabFolder.setSelection(0);
		tabFolder.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
	        }
			public void widgetSelected(SelectionEvent e) {
				tabChanged(e);			}
		});

		// Registers the root composite as the page's control, as the wizard page API requires
		// before the page is shown.
		setControl(composite);

		logger.info("END control panel creation");
	}
	
	public void tabChanged(SelectionEvent event) {
	}
	
	/**
	 * Validates the action panel fields and enables its buttons when complete.
	 * 
	 * @param fieldName
	 */
	public  void handleFieldActionChanged(String fieldName) {
		
		// Centralized logic
		if (actionPanel.logicNameAction.getText().length() == 0) {
			// Checks run in a fixed order and return at the first failure, so only one message
			// shows at a time; for example, a filled logic name with an empty class name yields
			// "Class name is required".
			setErrorMessage("Logic name is required");
			return;
		}
		else if (actionPanel.classNameAction.getText().length() == 0) {
			setErrorMessage("Class name is required");
			return;
		}
		else if (!actionPanel.standardButton.getSelection() && !actionPanel.httpButton.getSelection() && !actionPanel.customButton.getSelection()) {
			setErrorMessage("Check the action type");
			return;
		}
		else if (actionPanel.scope.getSelectionIndex() == -1) {
			// -1 means no scope item is selected; the read-only combo gives no other way to pick
			// one.
			setErrorMessage("Select the action scope");
			return;
		}

		// Save and Publisher become enabled only after all four checks pass; pressing either one
		// disables both again.
		actionPanel.saveButton.setEnabled(true);
		actionPanel.publisherButton.setEnabled(true);
		updateStatus(STATUS_OK);
	}
	/**
	 * Validates the publisher panel fields and enables its save button when complete.
	 */
	public void handleFieldPublisherChanged() {
		
		// Centralized logic
		if (publisherPanel.logicNamePublisher.getText().length() == 0) {
			// Same first-failure order as the action validator: name, resource, channel, type,
			// mode, prog.
			setErrorMessage("Logic name is required");
			return;
		}
		else if (publisherPanel.resourceName.getText().length() == 0) {
			setErrorMessage("Resource name is required");
			return;
		}
		else if (publisherPanel.channel.getSelectionIndex() == -1) {
			setErrorMessage("Channel is required");
			return;
		}
		else if (publisherPanel.type.getSelectionIndex() == -1) {
			setErrorMessage("Type is required");
			return;
		}
		else if (publisherPanel.mode.getSelectionIndex() == -1) {
			setErrorMessage("Mode is required");
			return;
		}
		else if (publisherPanel.prog.getSelectionIndex() == -1) {
			// The prog combo starts with item "0" but nothing selected, so this check fails until
			// the user picks it from the list.
			setErrorMessage("Prog is required");
			return;
		}
		publisherPanel.saveButton.setEnabled(true);
		updateStatus(STATUS_OK);
	}

	/**
	 * @return the association list
	 */
	public AssociationTaskList  getAssociationList() {
		// Returns the live list, not a copy, so later saves and viewer disposal are visible
		// through the result only if the field was not replaced meanwhile.
		return associationList;
	}

	/**
	 * @param actionList the association list to set
	 */
	public void setAssociationTaskList(AssociationTaskList actionList) {
		this.associationList = actionList;
	}

	/**
	 * Class that create the action gui panel
	 *
	 */
	class ActionPanel implements SelectionListener, ModifyListener{
		
		/**
		 * fAddButton is enabled only while Custom is the chosen type; publisherButton and
		 * saveButton start disabled and are enabled by handleFieldActionChanged.
		 */
		Button standardButton, httpButton, customButton, fAddButton, fRemoveButton, publisherButton, saveButton, distributedButton;
		RadioGroupFieldEditor rgfe;
		Text logicNameAction, classNameAction;
		Combo scope;
		/**
		 * Raw list of ActionBean objects appended by both the Publisher and Save handlers; the
		 * Publisher tab reads its last element when pairing.
		 */
		ArrayList actionList = new ArrayList();
		/**
		 * Type chosen through the Add dialog. It is not reset after a save, so a later custom
		 * action reuses it unless Add is pressed again.
		 */
		IType select;
		Logger logger = Logger.getLogger(ActionPanel.class.getName());
		
		/**
		 * Builds the tab top to bottom in one column: names, type group with Add, scope,
		 * distributed check box, then the Publisher and Save buttons.
		 */
		protected Control createContents(String title, Composite parent) {
			logger.info("BEGIN CONTROL ACTION TAB");
			
			Composite composite = createContainer(parent);
			
			// Add input fields panel
			createNameTextField(composite);
			
			// Add Action Type panel (standard, HTTP, custom, add button)
			createActionBox(composite);

			// Scope selection
			createScopeField(composite);
			
			// Add Action distributed checkbox
			createDistributedPanel(composite);			
			
			// Add publisher and save buttons
			createPublisherSavePanel(composite);
			
			// Return composite
			logger.info("END CONTROL ACTION TAB");
			return composite;
		}
		
		protected Composite createContainer(Composite parent) {
			// Add main container
			Composite composite = new Composite(parent, SWT.NULL);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			composite.setLayout(layout);
			GridData gridData = new GridData(GridData.FILL_BOTH);
			composite.setLayoutData(gridData);
			return composite;
		}
		
		/**
		 * Two-column grid: each row is a label then a text field. Both text fields forward every
		 * edit to handleFieldActionChanged through modifyText.
		 */
		protected void createNameTextField(Composite parent) {

			// Add name container
			Composite container = new Composite(parent, SWT.NULL);
			container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			container.setLayout(layout);
			
			// add action name label
			Label label = new Label(container, SWT.NULL);
			label.setText("Action &Name:");
			
			// add action name text field
			logicNameAction = new Text(container, SWT.SINGLE | SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			logicNameAction.setLayoutData(gd);
	        
			logicNameAction.addModifyListener(this);
			
			// add class name label
			Label labelClass = new Label(container, SWT.NULL);
			labelClass.setText("Class Na&me:");
			
			// add class name text field
			classNameAction = new Text(container, SWT.SINGLE | SWT.BORDER);
			GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
			classNameAction.setLayoutData(gd1);
	        
			classNameAction.addModifyListener(this);

		
		}
		
		/**
		 * Two columns: the radio group on the left, the Add button on the right.
		 */
		protected void createActionBox(Composite parent) {
			// Composite holding the action type group and the add button
			Composite container = new Composite(parent, SWT.NULL);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			container.setLayout(layout);
			
			Group actionType = new Group(container, SWT.SHADOW_IN);
			GridLayout acl = new GridLayout();
			acl.numColumns = 1;
			actionType.setLayout(acl);
	        GridData grid = new GridData(GridData.FILL_HORIZONTAL);
	        actionType.setLayoutData(grid);
			actionType.setText("Action &Type");
			
			// Add standard action radio button
			standardButton = new Button(actionType, SWT.RADIO);
			standardButton.setText("&Standard Action");
            standardButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            standardButton.addSelectionListener(this);
            
			// Add http action radio button
            httpButton = new Button(actionType, SWT.RADIO);
            httpButton.setText("&HTTP Action");
            httpButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            httpButton.addSelectionListener(this);
            
            customButton = new Button(actionType,SWT.RADIO);
            customButton.setText("Custom...");
            customButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            customButton.addSelectionListener(this);
                
            fAddButton = new Button(container, SWT.PUSH);
            fAddButton.setText("&Add...");
            fAddButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fAddButton.addSelectionListener(this);
            // Stays disabled until the Custom radio button is selected.
            fAddButton.setEnabled(false);
		}
		
		/**
		 * Builds a panel with Add and Remove buttons. createAddButton reassigns fAddButton, so
		 * widgetSelected compares events against whichever Add button was created last.
		 */
		protected void createAddRemovePanel(Composite composite) {
			Composite buttonPanel = new Composite(composite, SWT.NULL);
			GridLayout layout= new GridLayout();
			buttonPanel.setLayout(layout);
			GridData gridData = new GridData();
			buttonPanel.setLayoutData(gridData);
			
			createAddButton(buttonPanel);
			createRemoveButton(buttonPanel);
			
		}
		
		protected void createRemoveButton(Composite buttonPanel) {
			fRemoveButton = new Button(buttonPanel, SWT.PUSH);
            fRemoveButton.setText("&Remove");
            fRemoveButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fRemoveButton.addSelectionListener(this);
		}
		
		protected void createAddButton(Composite buttonPanel) {
            fAddButton = new Button(buttonPanel, SWT.PUSH);
            fAddButton.setText("&Add...");
            fAddButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fAddButton.addSelectionListener(this);
		}
		
		protected void createScopeField(Composite composite) {
			// Add label
			Label label = new Label(composite, SWT.WRAP);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			label.setLayoutData(gridData);
			label.setText("Scope");
			
			// Add combo
			scope = new Combo(composite, SWT.READ_ONLY);
			scope.setItems(Parameters.SCOPES);
			gridData = new GridData(GridData.GRAB_HORIZONTAL);

			scope.addSelectionListener(this);
           
		}
		
		protected void createDistributedPanel(Composite parent) {
			// Its state is only read when an ActionBean is built and is cleared after each store.
			distributedButton = new Button(parent, SWT.CHECK);
			distributedButton.setText("&Distributed Action");
			distributedButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			distributedButton.addSelectionListener(this);

		}
		
		
		protected void createPublisherSavePanel(Composite parent) {
			
			publisherButton = new Button(parent, SWT.PUSH);
			// Both buttons start disabled; handleFieldActionChanged enables them once all four
			// checks pass.
			publisherButton.setEnabled(false);
            publisherButton.setText("&Publisher");
            publisherButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            publisherButton.addSelectionListener(this);
            
			saveButton = new Button(parent, SWT.PUSH);
			saveButton.setEnabled(false);
	        saveButton.setText("S&ave into Association Table");
            saveButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            saveButton.addSelectionListener(this);
            
		}

		/**
		 * Default selection (such as pressing Enter) is handled the same as a normal selection.
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
			
		}

		/**
		 * Any text edit, including programmatic setText during a reset, revalidates the form.
		 */
		public void modifyText(ModifyEvent e) {
			handleFieldActionChanged("");
			
		}

		/**
		 * Independent checks on the event source; each event matches at most one widget, and
		 * handleFieldActionChanged always runs at the end.
		 */
		public void widgetSelected(SelectionEvent e) {
			if (e.getSource().equals(fAddButton)) {
				try {
					// A cancelled or empty dialog returns null, which overwrites any earlier
					// choice.
					select=selectType();
					if(select!=null)
						logger.info("The Path of the custom action is "+select.getPath().toString());
				} catch (JavaModelException e1) {
					logger.error("", e1);
				}
			}
			
			if (e.getSource().equals(standardButton)) {
				// Standard and HTTP types take no class choice, so Add is disabled; only Custom
				// enables it.
				fAddButton.setEnabled(false);
			}
			
			if (e.getSource().equals(httpButton)) {
				fAddButton.setEnabled(false);
			}
			
			if (e.getSource().equals(distributedButton)) {
				
			}
			
			if (e.getSource().equals(customButton)) {
				fAddButton.setEnabled(true);
			}
			
			if (e.getSource().equals(publisherButton)) {
				// switch to the "Publisher" tab
				tabFolder.setSelection(1);
				associatedAction=true;
				logger.info("saving the action...");
				// The type string is empty unless Custom is chosen and a type was picked, in which
				// case it is that type's workspace path.
				String type="";
				if(customButton.getSelection() && select!=null)
				{
					type = select.getPath().toString();
				}
				// getItem with index -1 would throw. Reaching this line relies on publisherButton
				// being enabled only while a scope is selected.
				ActionBean ab = new ActionBean (logicNameAction.getText(),classNameAction.getText(),type,scope.getItem(scope.getSelectionIndex()), distributedButton.getSelection());
				// The action goes only into actionList here; its AssociationTask is built later by
				// the Publisher tab's save.
				actionList.add(ab);
				logger.info("actionList has size "+actionList.size());
				logger.info("action saved...");
				// setText fires modify events, so each cleared field re-runs the validator, which
				// ends on "Logic name is required" with the buttons then disabled below.
				logicNameAction.setText("");
				classNameAction.setText("");
				scope.deselectAll();
				distributedButton.setSelection(false);
				standardButton.setSelection(false);
				httpButton.setSelection(false);
				customButton.setSelection(false);
				saveButton.setEnabled(false);
				publisherButton.setEnabled(false);
			}
			
			// Stores the action on its own: it goes into actionList and, wrapped in an action-only
			// AssociationTask, into the association list.
			if (e.getSource().equals(saveButton)) {
				logger.info("saving the action...");
				String type="";
				if(customButton.getSelection())
				{
					if(select!=null)type = select.getPath().toString();
					else type="";
					
				}
				// As with the Publisher button, getItem relies on the scope selection that enabled
				// this button.
				ActionBean ab = new ActionBean (logicNameAction.getText(),classNameAction.getText(),type,scope.getItem(scope.getSelectionIndex()), distributedButton.getSelection());
				actionList.add(ab);
				logger.info("actionList has size "+actionList.size());
				AssociationTask at = new AssociationTask(ab);
				associationList.add(at);
				logger.info("action saved...");
				logicNameAction.setText("");
				classNameAction.setText("");
				scope.deselectAll();
				distributedButton.setSelection(false);
				standardButton.setSelection(false);
				httpButton.setSelection(false);
				customButton.setSelection(false);
				saveButton.setEnabled(false);
				publisherButton.setEnabled(false);
			}
			
			// Runs after every event, so after a store the cleared form immediately shows "Logic
			// name is required".
			handleFieldActionChanged("");
		}

		
	}

	/**
	 * Class that create the publisher gui panel
	 *
	 */
	class PublisherPanel implements SelectionListener,ModifyListener{
		
		Text logicNamePublisher, resourceName;
		Combo channel;
		Combo type;
		Combo mode;
		Combo prog;
		Button saveButton;
		/**
		 * Raw list of PublisherBean objects, only appended to on save.
		 */
		ArrayList publisherList = new ArrayList();
		Button browse;
		Logger logger = Logger.getLogger(PublisherPanel.class.getName());
		protected Control createContents(String title, Composite parent) {
			logger.info("BEGIN CONTROL PUBLISHER PANEL");
			
			Composite composite = createContainer(parent);
			
			// Add input fields panel
			createInputFields(composite);
			
			// Return composite
			logger.info("END CONTROL PUBLISHER PANEL");
			return composite;
		}
		
		protected Composite createContainer(Composite parent) {
			// Add main container
			Composite composite = new Composite(parent, SWT.NULL);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			composite.setLayout(layout);
			GridData gridData = new GridData(GridData.FILL_BOTH);
			composite.setLayoutData(gridData);
			return composite;
		}
		
		/**
		 * Two-column grid for label/field rows; the resource row is a nested three-column
		 * composite holding a label, the text field and the browse button.
		 */
		protected void createInputFields(Composite parent) {

			// Add name container
			Composite container = new Composite(parent, SWT.NULL);
			container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			container.setLayout(layout);
			
			// add publisher name label
			Label label = new Label(container, SWT.NULL);
			label.setText("Publisher &Name:");
			
			// add publisher name text field
			logicNamePublisher = new Text(container, SWT.SINGLE | SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 1;
			logicNamePublisher.setLayoutData(gd);
	        
			logicNamePublisher.addModifyListener(this);
			
			Composite c = new Composite(container, SWT.NULL);
			GridLayout clayout = new GridLayout();
			clayout.numColumns = 3;

			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			c.setLayout(clayout);
			
			// add resource name label
			Label labelClass = new Label(c, SWT.NULL);
			labelClass.setText("Resource Na&me:");
			
			
			// add resource name text field, filled through the browse button
			resourceName = new Text(c, SWT.SINGLE | SWT.BORDER);
			// Read-only so its value comes only from handleBrowse. It has no modify listener, so
			// validation after browsing comes from the final call in widgetSelected.
			resourceName.setEditable(false);
			GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
			resourceName.setLayoutData(gd1);
			
			browse = new Button(c, SWT.PUSH);
			browse.setText("Browse...");
			browse.addSelectionListener(this);

			// Add label
            label = new Label(container, SWT.WRAP);
            GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 2;
            label.setLayoutData(gridData);
            label.setText("C&hannel");
			
			// Add combo
            channel = new Combo(container, SWT.READ_ONLY);
            channel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // The chosen channel index decides which type list replaces the initial ALL_TYPES
            // list.
            channel.setItems(Parameters.CHANNELS);
            channel.addSelectionListener(this);
			
			// Add label
            label = new Label(container, SWT.WRAP);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 2;
            label.setLayoutData(gridData);
            label.setText("T&ype");
			
			// Add combo
            type = new Combo(container, SWT.READ_ONLY);
            type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            type.setItems(Parameters.ALL_TYPES);
            type.addSelectionListener(this);
            
			// Add label
			label = new Label(container, SWT.WRAP);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			label.setLayoutData(gridData);
			label.setText("M&ode");
			
			// Add combo
			mode = new Combo(container, SWT.READ_ONLY);
			mode.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			mode.setItems(Parameters.ALL_MODES);
			mode.addSelectionListener(this);

			// Add label
			label = new Label(container, SWT.WRAP);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			label.setLayoutData(gridData);
			label.setText("P&rog");

			// Add combo
			prog = new Combo(container, SWT.NONE);
			prog.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			prog.add("0", 0);       
			prog.setItem(0, "0");
			prog.addSelectionListener(this);
			
			
			// Save button
			saveButton = new Button(parent, SWT.PUSH);
			saveButton.setEnabled(false);
            saveButton.setText("S&ave into Association Table");
			 saveButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			 saveButton.addSelectionListener(this);
   			logger.info("Exiting create ");



		}

		public void widgetSelected(SelectionEvent e) {
			
			if (e.getSource().equals(channel)) {
				int idx = channel.getSelectionIndex();
				
				// Indices 0 to 4 each load one type list. Any other index, including -1, leaves
				// the list as it is. setItems also clears the type selection, so the validator
				// then reports "Type is required" until a type is picked again.
				switch (idx) {
					case 0: 
						type.setItems(Parameters.HTTP_TYPE);
						break;
					case 1: 
						type.setItems(Parameters.WAP_TYPE);
						break;
					case 2: 
						type.setItems(Parameters.SOAP_TYPE);
						break;
					case 3: 
						type.setItems(Parameters.EJB_TYPE);
						break;
					case 4: 
						type.setItems(Parameters.JMS_TYPE);
						break;
					default: break;
				}
				
			}
			// Loading a new mode list clears the mode selection, so the mode must be picked again
			// after each type change.
			if (e.getSource().equals(type)) {
				// Mode choices follow the type text: AF, SERVLET or JSP.
				if(type.getText().compareTo("AF")==0)
					mode.setItems(Parameters.AF_MODE);
				else
				if(type.getText().compareTo("SERVLET")==0)
					mode.setItems(Parameters.SERVLET_MODE);
				else
				if(type.getText().compareTo("JSP")==0)
					mode.setItems(Parameters.JSP_MODE);
				else
				mode.add("NOTHING",0);
				mode.setItem(0,"NOTHING");
			}
			
			if (e.getSource().equals(browse)) {
				// Only fills resourceName; the validation for it happens at the end of this
				// method.
				handleBrowse();
			}
			
			if (e.getSource().equals(saveButton)) {
				logger.info("saving publisher...");
				// prog is an editable combo (SWT.NONE), so its text may be anything typed; text that
				// is not an integer, or empty text, is not saved.
				int progValue;
				try {
					progValue = Integer.parseInt(prog.getText());
				} catch (NumberFormatException nfe) {
					setErrorMessage("Prog is required");
					return;
				}
				// Channel, type and mode are taken as their displayed text, not their indices.
				PublisherBean pb = new PublisherBean(logicNamePublisher.getText(),resourceName.getText(),channel.getText(),type.getText(),mode.getText(),progValue);
				publisherList.add(pb);
				// The last action in actionList is the one the Publisher button just stored, so
				// the list is never empty here; for example, action A stored via Publisher and
				// then publisher P saved gives one task pairing A with P.
				if(associatedAction)
				{
					logger.info("actionList has size "+actionPanel.actionList.size());
					Iterator iter=actionPanel.actionList.iterator();
					while(iter.hasNext())
						logger.info(((ActionBean)iter.next()).getActionName());
					AssociationTask at =new AssociationTask(((ActionBean)actionPanel.actionList.get(actionPanel.actionList.size()-1)),pb);
					associationList.add(at);
				}
				else
				{
					// Without a pending action, the publisher is saved alone; a second publisher
					// saved after a pairing also takes this path, because the flag is reset below.
					AssociationTask at =new AssociationTask(pb);
					associationList.add(at);
				}
				logger.info("publisher saved...");
				// Clearing the name fires modifyText, so validation runs even before the final
				// call below.
				logicNamePublisher.setText("");
				resourceName.setText("");
				channel.deselectAll();
				type.deselectAll();
				mode.deselectAll();
				prog.deselectAll();
				// Ends the pairing, so each stored action pairs with at most one publisher.
				associatedAction=false;
			}
			handleFieldPublisherChanged();
			
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
		
		
		
		public void modifyText(ModifyEvent e) {
			handleFieldPublisherChanged();
		}
		
		/***********************************************************************
         * Opens a file dialog and puts the chosen file name into the
         * resource name field.
         */
        private void handleBrowse() {
            // Open a Browse Files dialog
            FileDialog dialog = new FileDialog(getShell(), SWT.MULTI);
            dialog.setFilterExtensions(Parameters.FILTER_RESOURCE);
            if (dialog.open() != null) {
                resourceName.setText(dialog.getFileName());
            }
        }

		
	}
	
	/**
	 * Add an "Action" tab to dialog
	 * 
	 * @param tabFolder
	 */
	private void addActionTab(CTabFolder tabFolder) {
		
		// The tab's content composite is created with the folder as its parent, as
		// CTabItem.setControl requires.
		CTabItem containerTab = new CTabItem(tabFolder, SWT.NULL);
		containerTab.setText("Action");
		
		Composite composite = new Composite(tabFolder, SWT.NULL);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        composite.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gridData);
				
		// Add Panel
        actionPanel = new ActionPanel();
        // Creates every Action tab widget and assigns the panel's fields; this must finish before
        // any widget event or validator call.
        actionPanel.createContents("Action Panel", composite);
        
		containerTab.setControl(composite);
        containerTab.setToolTipText("Add ACTIONS to project");
	}
	
	/**
	 * Add an "Publisher" tab to dialog
	 * @param tabFolder
	 */
	
	private void addPublisherTab(CTabFolder tabFolder) {
		
		// Same structure as the Action tab; the Publisher tab gets index 1 because it is added
		// second.
		CTabItem containerTab = new CTabItem(tabFolder, SWT.NULL);
		containerTab.setText("Publisher");
		
		
		Composite composite = new Composite(tabFolder, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        composite.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gridData);
				
		// Add Panel
        publisherPanel = new PublisherPanel();
        publisherPanel.createContents("Publisher Panel", composite);
        
		containerTab.setControl(composite);
        containerTab.setToolTipText("Add PUBLISHERS to project");
	}
	
	/**
	 * method used to select a type to be the custom action
	 * @return the selected type, or null if none was chosen
	 * @throws JavaModelException
	 */
	private IType selectType() throws JavaModelException {
		Shell dialogShell = getShell();
		// Opens a type selection dialog over the whole workspace, listing classes and interfaces,
		// with multiple selection turned off.
		SelectionDialog dialog = JavaUI.createTypeDialog(dialogShell,
				new ProgressMonitorDialog(dialogShell), SearchEngine
						.createWorkspaceScope(), IJavaElementSearchConstants.CONSIDER_TYPES, false);
		dialog.setTitle("Select your Action Class");
		dialog.setMessage("Select your Action Class");
		// Cancel returns null, and the caller stores that null in select.
		if (dialog.open() == Window.CANCEL) {
			return null;
		}
		Object[] types = dialog.getResult();
		if (types == null || types.length == 0) {
			return null;
		}
		// Single selection means the first result is the chosen type.
		return (IType) types[0];
	}
}
