/*
 * Localized UI strings: the static initializer has Eclipse NLS fill each public static String
 * field from the message bundle key that matches its name.
 */
package fr.ac6.linux.rootfs.ui;

import org.eclipse.osgi.util.NLS;

public class RootfsUIMessages extends NLS {
	private static final String BUNDLE_NAME = "fr.ac6.linux.rootfs.ui.messages"; //$NON-NLS-1$
	
	public static String RootfsEditor_SkeletonEditorPage_title;
	public static String RootfsEditor_PropertiesEditorPage_title;

	public static String RootfsEditor_FileCopy_error_title;
	public static String RootfsEditor_FileCopy_error_message;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RootfsUIMessages.class);
	}
}
