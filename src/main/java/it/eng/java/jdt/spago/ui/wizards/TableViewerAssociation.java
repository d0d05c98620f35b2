/*
 * Builds an editable SWT table of association tasks inside a parent composite, backed by a JFace
 * TableViewer whose input is the AssociationTaskList. Construction lays out the composite, creates
 * the table's eleven columns, gives each column a cell editor, sets the content and label
 * providers and the input, and then adds the Add, Delete and Close buttons. The inner content
 * provider registers itself as a change listener on the task list, so list changes reach the
 * viewer one row at a time. The channel and type combo editors are chained: picking a channel
 * refills the type items, and picking a type refills the mode items. The Close button gets its
 * action only in run, so run must come after the constructor.
 */
package it.eng.java.jdt.spago.ui.wizards;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class TableViewerAssociation {

  Table table;

  TableViewer tableViewer;

  private Button closeButton;

  /**
   * Model shared by the content provider, the getter methods and the combo editors, which read
   * their initial item lists from it.
   */
  AssociationTaskList taskList;

  /**
   * Publisher Channel editor (index 7); refresh compares an event's source with its control to
   * tell channel picks from type picks.
   */
  private ComboBoxCellEditor combo;

  /**
   * Publisher Type editor (index 8); its items are replaced whenever a channel is picked.
   */
  private ComboBoxCellEditor type;

  class AssociationContentProvider implements IStructuredContentProvider, ITaskListViewer {

    /**
     * Moves the listener registration from the old input to the new one; setInput(taskList) in
     * addChildControls triggers this, which is what makes list changes call addTask, removeTask
     * and updateTask below.
     */
    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
      if (newInput != null) {
        ((AssociationTaskList) newInput).addChangeListener(this);
      }

      if (oldInput != null) {
        ((AssociationTaskList) oldInput).removeChangeListener(this);
      }
    }

    public void dispose() {
      // Unregisters from the taskList field rather than the current input; these are the same
      // object as long as setInput is only ever given taskList.
      taskList.removeChangeListener(this);
    }

    public Object[] getElements(Object parent) {
      // Ignores the parent argument and always reads the tasks from the taskList field.
      return taskList.getTasks().toArray();
    }

    public void addTask(AssociationTask task) {
      // Incremental add; with a sorter installed, the viewer places the new row in sorted position
      // instead of at the end.
      tableViewer.add(task);
    }

    public void removeTask(AssociationTask task) {
      tableViewer.remove(task);
    }

    public void updateTask(AssociationTask task) {
      // Passing null as the property list asks the viewer for a full update of that row's labels.
      tableViewer.update(task, null);
    }

  };

  public TableViewerAssociation(Composite parent, AssociationTaskList taskList) {
    // The field must be set before addChildControls, because createTableViewer reads the combo
    // choices from taskList.
    this.taskList = taskList;
    addChildControls(parent);
  }

  private ComboBoxCellEditor mode = null;

  static Logger logger = Logger.getLogger(TableViewerAssociation.class.getName());

  void run(Shell shell) {
    closeButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Disposes the grandparent of the table, the container holding the composite passed to the
        // constructor, not just the table.
        table.getParent().getParent().dispose();

      }
    });
    Display display = shell.getDisplay();
    // Standard SWT event loop: blocks the caller, dispatching events and sleeping when idle, until
    // the shell is disposed.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch())
        display.sleep();
    }
  }

  public void dispose() {
    // Only the label provider is disposed here; the content provider is disposed by the viewer
    // along with its table.
    tableViewer.getLabelProvider().dispose();
  }

  private void addChildControls(Composite composite) {
    GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
    composite.setLayoutData(gridData);
    GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 4;
    composite.setLayout(layout);
    // Order matters: the viewer wraps the existing table, the content provider must be set before
    // setInput, and the buttons are created last so they take the grid cells after the table.
    createTable(composite);
    createTableViewer();
    tableViewer.setContentProvider(new AssociationContentProvider());
    tableViewer.setLabelProvider(new AssociationLabelProvider());
    tableViewer.setInput(taskList);
    createButtons(composite);
  }

  public String[] getChoices(String property) {
    // Each of these getters returns the task list's values only when the property name matches
    // exactly, for example "action_scope" gives getScopes(); any other name gives an empty array,
    // never null.
    if ("action_scope".equals(property)) {
      return taskList.getScopes();
    }
    return new String[0];
  }

  public String[] getChannel(String property) {
    if ("publisher_channel".equals(property)) {
      return taskList.getChannel();
    }
    return new String[0];
  }

  public String[] getMode(String property) {
    if ("publisher_mode".equals(property)) {
      return taskList.getMode();
    }
    return new String[0];
  }

  public String[] getProg(String property) {
    if ("publisher_prog".equals(property)) {
      return taskList.getProg();
    }
    return new String[0];
  }

  public String[] getType(String property) {
    if ("publisher_type".equals(property)) {
      return taskList.getType();
    }
    return new String[0];
  }

  private void createButtons(Composite parent) {
    Button add = new Button(parent, SWT.PUSH | SWT.CENTER);
    add.setText("Add");
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.widthHint = 80;
    add.setLayoutData(gridData);
    add.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {
        // Creation of the new task is left to the task list, which receives the viewer's current
        // sorter.
        taskList.addTask(tableViewer.getSorter());
      }

    });

    Button delete = new Button(parent, SWT.PUSH | SWT.CENTER);
    delete.setText("Delete");
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.widthHint = 80;
    delete.setLayoutData(gridData);
    delete.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The table uses SWT.SINGLE, so at most one row is selected; getFirstElement is null when
        // nothing is selected and the delete is then skipped.
        AssociationTask task = (AssociationTask) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
        if (task != null)
          taskList.removeTask(task);
      }
    });

    // Kept as a field because its selection listener is attached later in run.
    closeButton = new Button(parent, SWT.PUSH | SWT.CENTER);
    closeButton.setText("Close");
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
    gridData.widthHint = 80;
    closeButton.setLayoutData(gridData);
  }

  private void createTable(Composite parent) {
    // FULL_SELECTION makes a click anywhere in a row select it, so any cell can start an edit.
    int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
    table = new Table(parent, style);
    GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
    gridData.grabExcessVerticalSpace = true;
    gridData.horizontalSpan = 7;
    table.setLayoutData(gridData);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    // Column indexes 0 to 10 must match the editor array indexes set in createTableViewer.
    TableColumn column = new TableColumn(table, SWT.LEFT, 0);
    column.setText("Action Name");
    column.setWidth(100);
    column.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Clicking the header replaces the viewer's sorter with one using the ACTIONNAME
        // criterion.
        tableViewer.setSorter(new AssociationTaskSorter(AssociationTaskSorter.ACTIONNAME));
      }
    });
    column = new TableColumn(table, SWT.LEFT, 1);
    column.setText("Action Class");
    column.setWidth(100);
    column = new TableColumn(table, SWT.LEFT, 2);
    column.setText("Action Type");
    column.setWidth(100);
    column = new TableColumn(table, SWT.LEFT, 3);
    column.setText("Action Scope");
    column.setWidth(100);
    column = new TableColumn(table, SWT.CENTER, 4);
    column.setText("Action Distributed");
    column.setWidth(100);
    column = new TableColumn(table, SWT.CENTER, 5);
    column.setText("Publisher Name");
    column.setWidth(100);
    column = new TableColumn(table, SWT.CENTER, 6);
    column.setText("Publisher Resource");
    column.setWidth(100);
    column.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        tableViewer.setSorter(new AssociationTaskSorter(AssociationTaskSorter.ACTIONCLASS));
      }
    });
    column = new TableColumn(table, SWT.LEFT, 7);
    column.setText("Publisher Channel");
    column.setWidth(100);
    column = new TableColumn(table, SWT.LEFT, 8);
    column.setText("Publisher Type");
    column.setWidth(100);
    column = new TableColumn(table, SWT.LEFT, 9);
    column.setText("Publisher Mode");
    column.setWidth(100);
    column = new TableColumn(table, SWT.CENTER, 10);
    column.setText("Publisher Prog");
    column.setWidth(100);
  }

  private void createTableViewer() {
    tableViewer = new TableViewer(table);
    // Hash lookup speeds up mapping tasks to rows for add, remove and update, and relies on the
    // tasks' equals and hashCode staying consistent.
    tableViewer.setUseHashlookup(true);
    // Column properties link each editor index to a property name that the cell modifier receives.
    tableViewer.setColumnProperties(Parameters.columnNames);
    // The array is sized from columnNames and indexes 0 to 10 are filled below, so columnNames
    // must hold at least eleven names.
    CellEditor[] editors = new CellEditor[Parameters.columnNames.length];
    /*
     * Column 1 : Action Name (text field)
     */
    TextCellEditor textEditor = new TextCellEditor(table);
    ((Text) textEditor.getControl()).setTextLimit(60);
    editors[0] = textEditor;
    /*
     * Column 2 : Action Class (text field)
     */
    textEditor = new TextCellEditor(table);
    ((Text) textEditor.getControl()).setTextLimit(60);
    editors[1] = textEditor;
    /*
     * Column 3 : Action Type (text field)
     */
    textEditor = new TextCellEditor(table);
    ((Text) textEditor.getControl()).setTextLimit(60);
    editors[2] = textEditor;
    /*
     * Column 4 : Action Scope (combo box)
     */
    editors[3] = new ComboBoxCellEditor(table, taskList.getScopes(), SWT.READ_ONLY);
    /*
     * Column 5 : Action Distributed (checkbox)
     */
    editors[4] = new CheckboxCellEditor(table);
    /*
     * Column 6 : Publisher Name (text field)
     */
    textEditor = new TextCellEditor(table);
    ((Text) textEditor.getControl()).setTextLimit(60);
    editors[5] = textEditor;
    /*
     * Column 7 : Publisher Resource (text field)
     */
    textEditor = new TextCellEditor(table);
    ((Text) textEditor.getControl()).setTextLimit(60);
    editors[6] = textEditor;
    /*
     * Column 8 : Publisher Channel (combo box)
     */
    combo = new ComboBoxCellEditor(table, taskList.getChannel(), SWT.READ_ONLY);
    ((CCombo) combo.getControl()).addSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent e) {
        // Picking a channel or type immediately refills the dependent combo, before the edit is
        // committed.
        refresh(e);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        // Default selection, such as pressing Enter in the combo, is handled the same as a pick.
        widgetSelected(e);
      }
    });
    editors[7] = combo;
    /*
     * Column 9 : Publisher Type (combo box)
     */
    type = new ComboBoxCellEditor(table, taskList.getType(), SWT.READ_ONLY);
    ((CCombo) type.getControl()).addSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent e) {
        refresh(e);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    editors[8] = type;
    /*
     * Column 10 : Publisher Mode (combo box)
     */
    mode = new ComboBoxCellEditor(table, taskList.getMode(), SWT.READ_ONLY);
    editors[9] = mode;
    /*
     * Column 11 : Publisher Prog (combo box)
     */
    editors[10] = new ComboBoxCellEditor(table, taskList.getProg(), SWT.READ_ONLY);
    tableViewer.setCellEditors(editors);
    tableViewer.setCellModifier(new AssociationCellModifier(this));
    // ACTIONNAME is the initial ordering before any header is clicked.
    tableViewer.setSorter(new AssociationTaskSorter(AssociationTaskSorter.ACTIONNAME));
  }


  /**
   * Keeps the dependent combos in step. A channel pick chooses type items by index, for example
   * index 2 gives SOAP_TYPE; any index outside 0 to 4, including -1 for no selection, leaves the
   * type items unchanged. A type pick chooses mode items by the type's text.
   */
  private void refresh(SelectionEvent e) {
    if (e.getSource().equals(combo.getControl())) {
      switch (((CCombo) combo.getControl()).getSelectionIndex()) {
        case 0:
          ((CCombo) type.getControl()).setItems(Parameters.HTTP_TYPE);
          break;
        case 1:
          ((CCombo) type.getControl()).setItems(Parameters.WAP_TYPE);
          break;
        case 2:
          ((CCombo) type.getControl()).setItems(Parameters.SOAP_TYPE);
          break;
        case 3:
          ((CCombo) type.getControl()).setItems(Parameters.EJB_TYPE);
          break;
        case 4:
          ((CCombo) type.getControl()).setItems(Parameters.JMS_TYPE);
          break;
      }
    }
    // Choosing a type refills the mode combo with that type's modes.
    if (e.getSource().equals(type.getControl())) {
      // compareTo returning 0 is an exact, case-sensitive match, so "af" falls through to the last
      // branch.
      if (((CCombo) type.getControl()).getText().compareTo("AF") == 0) {
        mode.setItems(Parameters.AF_MODE);
      } else if (((CCombo) type.getControl()).getText().compareTo("SERVLET") == 0) {
        mode.setItems(Parameters.SERVLET_MODE);
      } else if (((CCombo) type.getControl()).getText().compareTo("JSP") == 0) {
        mode.setItems(Parameters.JSP_MODE);
      } else {
        ((CCombo) mode.getControl()).add("NOTHING", 0);
      }
      ((CCombo) mode.getControl()).setItem(0, "NOTHING");
    }
  }

  public void close() {
    // Disposes the whole shell, unlike the Close button handler in run, which disposes only the
    // table's grandparent.
    Shell shell = table.getShell();
    if (shell != null && !shell.isDisposed()) {
      shell.dispose();
    }
  }

  public List getColumnNames() {
    // Arrays.asList returns a fixed-size list backed by the shared columnNames array, so setting
    // an element changes the array itself.
    return Arrays.asList(Parameters.columnNames);
  }

  public ISelection getSelection() {
    return tableViewer.getSelection();
  }

  public AssociationTaskList getTaskList() {
    return taskList;
  }

  public Control getControl() {
    // Returns the composite holding the table and buttons, not the table.
    return table.getParent();
  }

  public Button getCloseButton() {
    return closeButton;
  }
}
