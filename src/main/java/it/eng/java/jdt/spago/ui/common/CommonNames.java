/*
 * Holds shared string constants: a project nature identifier, the plug-in display name, core and
 * UI identifiers, a tree marker key, and library and extension folder names.
 */
package it.eng.java.jdt.spago.ui.common;

public class CommonNames {

    public final static String SPAGO_NATURE = "it.eng.java.jdt.spago.nature";

    public static final String PLUGIN_NAME = "Spago Ui Plug-in";

    public static final String CORE_PATH = "it.eng.java.jdt.spago.core";

    public static final String UI_PATH = "it.eng.java.jdt.spago";

    public static final String ISSPAGOTREE = "istheretree";

    /**
     * Holds the same "lib" value as WEBAPP_LIB_FOLDER, so both constants resolve to one folder
     * name.
     */
    public static final String SPAGO_LIB_FOLDER = "lib";

    public static final String SPAGO_EXT_FOLDER = "ext";

    public static final String WEBAPP_LIB_FOLDER = "lib";
}
