package it.eng.java.jdt.spago.ui.wizards;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts association rows by the criteria given at construction; any other value keeps the original
 * order by returning 0.
 */
public class AssociationTaskSorter extends ViewerSorter {
    public static final int ACTIONNAME = 1;
    public static final int ACTIONCLASS = 2;

    private int criteria;

    public AssociationTaskSorter(int criteria) {
        super();
        this.criteria = criteria;
    }
     
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public int compare(Viewer viewer, Object o1, Object o2) {
        // Both elements must be AssociationTask, or the casts throw.
        AssociationTask task1 = (AssociationTask) o1;
        AssociationTask task2 = (AssociationTask) o2;
        switch (criteria) {
        case ACTIONNAME:
            return compareActionName(task1, task2);
        case ACTIONCLASS:
            return compareActionClass(task1, task2);
        default:
            return 0;
        }
    }

    /**
     * Compares task1 action name with task2 action name.
     * Uses the default collator and returns an int following the 
     * String class behaviour
     * 
     * @param task1
     * @param task2
     * @return int
     */
    protected int compareActionName(AssociationTask task1, AssociationTask task2) {
        return collator.compare(task1.getActionName(), task2.getActionName());
    }

    /**
     * Compares task1 action class with task2 action class.
     * Uses the default collator and returns an int following the 
     * String class behaviour
     * 
     * @param task1
     * @param task2
     * @return int
     */
    protected int compareActionClass(AssociationTask task1, AssociationTask task2) {
        // Uses the collator inherited from ViewerSorter.
        return collator.compare(task1.getActionClass(), task2.getActionClass());
    }

    public int getCriteria() {
        return criteria;
    }
}
