/*
 * Tests the Properties page against a manifest in a temporary project folder. Each test writes the
 * manifest text, opens the editor on that folder through the Workbench stub, reads the page's Text
 * fields in widget order and presses buttons by their labels. Each call to openProperties builds a
 * new editor in the same shell, and page always points at the latest one.
 */
package fr.ac6.linux.rootfs.ui.editors.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.ac6.linux.rootfs.stubs.Workbench;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesFormPageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Shell shell = new Shell(Display.getDefault());
	/**
	 * stored lists the values the page should show. text is their manifest form, where the escaped
	 * \n is read back as a newline in the description.
	 */
	private final List<String> stored = List.of("board-rootfs", "1.0", "First line\nSecond line");
	private final String text = "name=board-rootfs\nversion=1.0\ndescription=First line\\nSecond line\n";
	private Control page;

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Goes depth-first with each parent before its children, so fields come back in creation
	 * order. The tests rely on that order being name, version, description.
	 */
	static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(find(child, type));
		return found;
	}

	private File manifest(String text) throws Exception {
		File manifest = new File(folder.getRoot(), "rootfs.manifest");
		// A null text gives the path without writing it, so a test can check whether the file
		// exists.
		if (text != null)
			Files.writeString(manifest.toPath(), text);
		return manifest;
	}

	private List<Text> openProperties() throws Exception {
		page = Workbench.open(shell, folder.getRoot())
				.setActivePage("fr.ac6.linux.rootfs.ui.editors.pages.propertiesFormPage").getPartControl();
		return find(page, Text.class);
	}

	private void press(String label) {
		for (Button button : find(page, Button.class))
			if (button.getText().replace("&", "").equals(label))
				button.notifyListeners(SWT.Selection, null);
	}

	private List<String> values() {
		return find(page, Text.class).stream().map(Text::getText).toList();
	}

	@Test
	public void showsStoredValuesAndAbsentKeysEmpty() throws Exception {
		manifest(text);
		openProperties();
		assertEquals(stored, values());
		// This overwrites the first manifest. Reopening then shows the two absent keys as empty
		// fields.
		manifest("name=board-rootfs\n");
		openProperties();
		assertEquals(List.of("board-rootfs", "", ""), values());
	}

	@Test
	public void applyWritesTheManifestThatReopeningShows() throws Exception {
		manifest(text);
		List<String> edited = List.of("new-rootfs", "2.0", "Other\ntext");
		List<Text> texts = openProperties();
		// Relies on the page having exactly three fields, in the same order as edited.
		for (int i = 0; i < texts.size(); i++)
			texts.get(i).setText(edited.get(i));
		press("Apply");
		openProperties();
		assertEquals(edited, values());
	}

	@Test
	public void restoreDefaultsPutsStoredValuesBack() throws Exception {
		manifest(text);
		openProperties().forEach(field -> field.setText("edited"));
		press("Restore Defaults");
		assertEquals(stored, values());
	}

	@Test
	public void withoutManifestFieldsStayEmptyAndApplyWritesNothing() throws Exception {
		// Without a manifest, a typed value still shows in its field, but Apply must not create
		// the file.
		openProperties().get(0).setText("name");
		assertEquals(List.of("name", "", ""), values());
		press("Apply");
		assertFalse(manifest(null).exists());
	}
}
