/*
 * Edits rows of an association table whose elements are AssociationTask objects, translating
 * between each task's fields and the values the table's cell editors work with. Both getValue and
 * modify find the column from the position of the property name in the viewer's column names list,
 * so that list's order fixes what indexes 0 to 10 mean. Text columns pass strings, column 4 passes
 * a Boolean, and columns 3 and 7 to 10 pass an Integer index into the matching choice array from
 * the viewer. After every modify, the viewer's task list is told that the task changed.
 */
package it.eng.java.jdt.spago.ui.wizards;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Cell modifier for the association table.
 * 
 */
public class AssociationCellModifier implements ICellModifier {
    
    /**
     * Supplies the column names, choice arrays and task list; reads and writes must use the same
     * arrays so that indexes agree.
     */
    private TableViewerAssociation tableViewerAssociation;

    public AssociationCellModifier(TableViewerAssociation tableViewerAssociation) {
        super();
        this.tableViewerAssociation = tableViewerAssociation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
     *      java.lang.String)
     */
    public boolean canModify(Object element, String property) {
        // Every cell of every row is editable.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
     *      java.lang.String)
     */
    public Object getValue(Object element, String property) {
        // Gives -1 when the property is not a column name, which falls to the default branch and
        // returns an empty string.
        int columnIndex = tableViewerAssociation.getColumnNames().indexOf(property);
        Object result = null;
        AssociationTask task = (AssociationTask) element;
        String v = null;
        String[] choices = null;
        int i = 0;
        switch (columnIndex) {
        case 0:
            result = task.getActionName();
            break;
        case 1:
            result = task.getActionClass();
            break;
        case 2:
            result = task.getActionType();
            break;
        case 3:
        	v = task.getActionScope();
    	    choices = tableViewerAssociation.getChoices(property);
            // Scans from the last choice down and stops at a match or at index 0, so an unmatched
            // value selects the first choice; with choices {"a","b","c"}, the value "b" gives 1
            // and "z" gives 0.
            for (i = choices.length - 1; !v.equals(choices[i]) && i > 0; i--) {
            }
            result = new Integer(i);            
            break;
        case 4:
            result = new Boolean(task.isActionDistributed());
            break;
        case 5:
            result = task.getPublisherName();
            break;
        case 6:
            result = task.getPublisherResource();
            break;
        case 7:
        	v = task.getPublisherChannel();
    	    choices = tableViewerAssociation.getChannel(property);
            for (i = choices.length - 1; !v.equals(choices[i]) && i > 0; i--) {
            }
            result = new Integer(i);            
            break;
        case 8:
        	v = task.getPublisherType();
    	    choices = tableViewerAssociation.getType(property);
            for (i = choices.length - 1; !v.equals(choices[i]) && i > 0; i--) {
            }
            result = new Integer(i);            
            break;
        case 9:
        	v = task.getPublisherMode();
    	    choices = tableViewerAssociation.getMode(property);
            for (i = choices.length - 1; !v.equals(choices[i]) && i > 0; i--) {
            }
            result = new Integer(i);            
            break;
        case 10:
        	// The prog is an int, so it is matched against the choices in its decimal text form.
        	v = String.valueOf(task.getPublisherProg());
    	    choices = tableViewerAssociation.getProg(property);
            for (i = choices.length - 1; !v.equals(choices[i]) && i > 0; i--) {
            }
            result = new Integer(i);            
            break;
        default:
            result = "";
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
     *      java.lang.String, java.lang.Object)
     */
    public void modify(Object element, String property, Object value) {
        int columnIndex = tableViewerAssociation.getColumnNames().indexOf(property);

        // Unlike in getValue, the element here is the table item, so the task is taken from its
        // data.
        TableItem item = (TableItem) element;        
        AssociationTask task = (AssociationTask) item.getData();

        switch (columnIndex) {
        case 0:
            task.setActionName(((String) value).trim());
            break;
        case 1:
            task.setActionClass(((String) value).trim());
            break;
        case 2:
            task.setActionType(((String) value).trim());
            break;
        case 3:
            // Turns the selected index back into the trimmed choice text and stores it only when
            // it differs from the current scope.
            String valueString = tableViewerAssociation.getChoices(property)[((Integer) value).intValue()].trim();
            if (!task.getActionScope().equals(valueString)) {
                task.setActionScope(valueString);
            }
            break;
        case 4:
            task.setActionDistributed(((Boolean) value).booleanValue());
            break;
        case 5:
            task.setPublisherName(((String) value).trim());
            break;
        case 6:
            task.setPublisherResource(((String) value).trim());
            break;
        case 7:
            valueString = tableViewerAssociation.getChannel(property)[((Integer) value).intValue()].trim();
            if (!task.getPublisherChannel().equals(valueString)) {
                task.setPublisherChannel(valueString);
            }
            break;
        case 8:
            valueString = tableViewerAssociation.getType(property)[((Integer) value).intValue()].trim();
            if (!task.getPublisherType().equals(valueString)) {
                task.setPublisherType(valueString);
            }
            break;
        case 9:
            valueString = tableViewerAssociation.getMode(property)[((Integer) value).intValue()].trim();
            if (!task.getPublisherMode().equals(valueString)) {
                task.setPublisherMode(valueString);
            }
            break;
        case 10:
            // Parses the chosen text back into an int; a choice that is not a decimal number makes
            // parseInt throw NumberFormatException.
            valueString = tableViewerAssociation.getProg(property)[((Integer) value).intValue()].trim();
            if (!String.valueOf(task.getPublisherProg()).equals(valueString)) {
                task.setPublisherProg( Integer.parseInt(valueString));
            }
            break;
        default:
            break;
        }

        // Runs for every column, including unknown properties and unchanged choices, so listeners
        // are notified even when no field was set.
        tableViewerAssociation.getTaskList().taskChanged(task);
    }
}
