/*
 * Supplies the text for each column of a JFace table whose rows are association tasks. The viewer
 * calls getColumnText once per cell: columns 0 to 4 show the action fields and columns 5 to 10
 * show the publisher fields. No column gets an icon.
 */
package it.eng.java.jdt.spago.ui.wizards;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AssociationLabelProvider extends LabelProvider implements ITableLabelProvider {
	/**
	 * Any column index outside 0 to 10 falls through the switch and yields an empty string; a row
	 * of another type makes the cast throw ClassCastException.
	 */
	public String getColumnText(Object element, int columnIndex) {
		String result = "";
		AssociationTask task = (AssociationTask) element;
		switch (columnIndex) {
			case 0 :
				result = task.getActionName();
				break;
			case 1 :
				result = task.getActionClass();
				break;
			case 2 :
				result = task.getActionType();
				break;
			case 3 :
				// String.valueOf turns a null scope into the text "null", while the other string
				// columns return the getter's null unchanged.
				result = String.valueOf(task.getActionScope());
				break;
			case 4 :
				result = task.isActionDistributed() ? "true" : "false" ;
				break;
			case 5 :
				result = task.getPublisherName();
				break;
			case 6 :
				result = task.getPublisherResource();
				break;
			case 7 :
				result = task.getPublisherChannel();
				break;
			case 8 :
				result = task.getPublisherType();
				break;
			case 9 :
				result = task.getPublisherMode();
				break;
			case 10 :
				// Converts the int to decimal text, so an order of 3 shows as "3".
				result = String.valueOf(task.getPublisherProg());
				break;
		}
		return result;
	}

	/**
	 * Returning null for every cell leaves all columns without an image.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
