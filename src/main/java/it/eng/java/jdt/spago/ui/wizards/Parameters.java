package it.eng.java.jdt.spago.ui.wizards;

/**
 * Constant lists read by the wizard page and the table editor. Each channel's type list is a
 * prefix of ALL_TYPES and each mode list a prefix of ALL_MODES, so an index chosen in a refilled
 * combo names the same value in the list the table's cell modifier reads.
 */
public class Parameters {

	/**
	 * Cell properties of the association table, in column order.
	 */
	public static final String[] columnNames = { "action_name", "action_class", "action_type",
			"action_scope", "action_distributed", "publisher_name", "publisher_resource",
			"publisher_channel", "publisher_type", "publisher_mode", "publisher_prog" };

	/**
	 * The page stores SCOPES[index] of the scope combo; index 1 is SESSION.
	 */
	public static final String[] SCOPES = { "REQUEST", "SESSION", "APPLICATION" };

	/**
	 * The selected index picks HTTP_TYPE, WAP_TYPE, SOAP_TYPE, EJB_TYPE or JMS_TYPE.
	 */
	public static final String[] CHANNELS = { "HTTP", "WAP", "SOAP", "EJB", "JMS" };

	/**
	 * Starts with AF and keeps the order of ALL_TYPES, so index i here is ALL_TYPES[i].
	 */
	public static final String[] HTTP_TYPE = { "AF", "SERVLET", "JSP" };

	public static final String[] WAP_TYPE = { "AF", "SERVLET" };

	public static final String[] SOAP_TYPE = { "AF" };

	public static final String[] EJB_TYPE = { "AF" };

	public static final String[] JMS_TYPE = { "AF" };

	public static final String[] ALL_TYPES = { "AF", "SERVLET", "JSP" };

	/**
	 * Every mode list starts with "NOTHING", the item the page writes first.
	 */
	public static final String[] AF_MODE = { "NOTHING" };

	/**
	 * Indexes match ALL_MODES, so mode index 1 is FORWARD in every list that has it.
	 */
	public static final String[] SERVLET_MODE = { "NOTHING", "FORWARD", "REDIRECT" };

	public static final String[] JSP_MODE = { "NOTHING", "FORWARD" };

	public static final String[] ALL_MODES = { "NOTHING", "FORWARD", "REDIRECT" };

	/**
	 * Filter extensions of the resource Browse dialog.
	 */
	public static final String[] FILTER_RESOURCE = { "*.jsp", "*.html", "*.*" };
}
