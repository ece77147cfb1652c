/*
 * Tests SkeletonFormPage on real folders. Each test opens the editor through the Workbench stub,
 * whose active page at first is the skeleton page. The tree is flattened into a string such as "
 * etc( hostname init.d( rcS))" and compared with the expected text.
 */
package fr.ac6.linux.rootfs.ui.editors.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.ac6.linux.rootfs.stubs.Workbench;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkeletonFormPageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Shell shell = new Shell(Display.getDefault());
	private FormEditor editor;
	private SkeletonFormPage page;

	@After
	public void close() {
		shell.dispose();
	}

	private String[] picked() throws Exception {
		// Only fstab is created here. The passwd path is returned without a file, so the first
		// test writes it and the second leaves it missing to make its copy fail.
		File picked = folder.newFolder("picked");
		Files.writeString(new File(picked, "fstab").toPath(), "proc /proc proc");
		return new String[] { picked + "/passwd", picked + "/fstab" };
	}

	private Tree open(File project) throws Exception {
		editor = Workbench.open(shell, project);
		page = (SkeletonFormPage) editor.getActivePageInstance();
		return PropertiesFormPageTest.find(page.getPartControl(), Tree.class).get(0);
	}

	private static String list(TreeItem[] items) {
		String listed = "";
		for (TreeItem item : items)
			listed += " " + item.getText() + (item.getItemCount() > 0 ? "(" + list(item.getItems()) + ")" : "");
		return listed;
	}

	@Test
	public void listsCopiesIntoTheSelectedFolderAndRereadsOnShow() throws Exception {
		// newFolder creates project/skeleton/etc/init.d, and two getParentFile steps climb back up
		// to skeleton.
		File skeleton = folder.newFolder("project", "skeleton", "etc", "init.d").getParentFile().getParentFile();
		Files.writeString(new File(skeleton, "etc/hostname").toPath(), "board");
		Files.writeString(new File(skeleton, "etc/init.d/rcS").toPath(), "#!/bin/sh");
		String[] picked = picked();
		Files.writeString(new File(picked[0]).toPath(), "root:x:0:0");
		Tree tree = open(skeleton.getParentFile());
		assertEquals(" etc( hostname init.d( rcS))", list(tree.getItems()));
		// Selecting the file hostname must make its folder, etc, the target.
		tree.setSelection(tree.getItem(0).getItem(0));
		assertEquals(new File(skeleton, "etc"), page.getTargetFolder());
		tree.setSelection(tree.getItem(0));
		page.copyFiles(page.getTargetFolder(), picked);
		assertEquals("root:x:0:0", Files.readString(new File(skeleton, "etc/passwd").toPath()));
		// The copied files appear sorted among the ones already there.
		assertEquals(" etc( fstab hostname init.d( rcS) passwd)", list(tree.getItems()));
		// bin is made behind the page's back, so it must not show until the editor switches away
		// and back to the skeleton page.
		assertTrue(new File(skeleton, "bin").mkdir());
		editor.setActivePage("fr.ac6.linux.rootfs.ui.editors.pages.propertiesFormPage");
		editor.setActivePage("fr.ac6.linux.rootfs.ui.editors.pages.skeletonFormPage");
		assertEquals(" bin etc( fstab hostname init.d( rcS) passwd)", list(tree.getItems()));
	}

	@Test
	public void fileThatCannotBeCopiedShowsTheErrorAndOthersGoIntoANewSkeleton() throws Exception {
		String[] picked = picked();
		// The temporary root has no skeleton folder, so copyFiles has to create one.
		open(folder.getRoot());
		String[] shown = new String[2];
		// The error dialog blocks copyFiles, so a timer records its title and label texts and
		// closes it after 500 ms.
		shell.getDisplay().timerExec(500, () -> {
			for (Shell dialog : shell.getShells()) {
				shown[0] = dialog.getText();
				for (Label label : PropertiesFormPageTest.find(dialog, Label.class))
					shown[1] += label.getText();
				dialog.close();
			}
		});
		page.copyFiles(page.getTargetFolder(), picked);
		assertEquals("File Copy Error", shown[0]);
		// The missing passwd must be the path that the error reports.
		assertTrue(shown[1].contains(picked[0]));
		assertTrue(new File(folder.getRoot(), "skeleton/fstab").exists());
	}
}
