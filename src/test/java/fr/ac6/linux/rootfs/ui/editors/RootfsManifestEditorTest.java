/*
 * Checks that the editor opened on the build's target folder has exactly two tabs, Skeleton then
 * Properties, and that each tab and its form heading show that title.
 */
package fr.ac6.linux.rootfs.ui.editors;

import static org.junit.Assert.assertEquals;

import fr.ac6.linux.rootfs.stubs.Workbench;

import java.io.File;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.After;
import org.junit.Test;

public class RootfsManifestEditorTest {

	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void opensSkeletonThenPropertiesTitledFromMessages() throws Exception {
		FormEditor editor = Workbench.open(shell, new File("target"));
		// The active page's control sits in the CTabFolder whose items are the tabs.
		CTabFolder tabs = (CTabFolder) editor.getActivePageInstance().getPartControl().getParent();
		String[] titles = { "Skeleton", "Properties" };
		assertEquals(2, tabs.getItemCount());
		for (int i = 0; i < titles.length; i++) {
			// Each page id is built from its title, so "Skeleton" gives ...skeletonFormPage.
			editor.setActivePage("fr.ac6.linux.rootfs.ui.editors.pages." + titles[i].toLowerCase() + "FormPage");
			assertEquals(titles[i], tabs.getItem(i).getText());
			assertEquals(titles[i], editor.getActivePageInstance().getManagedForm().getForm().getText());
		}
	}
}
