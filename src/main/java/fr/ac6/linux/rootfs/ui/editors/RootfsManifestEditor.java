/*
 * Two-page form editor: addPages creates the skeleton and properties pages, adds them in that
 * order, and registers each page as a page-change listener. Save As is disallowed.
 */
package fr.ac6.linux.rootfs.ui.editors;

import fr.ac6.linux.rootfs.ui.editors.pages.PropertiesFormPage;
import fr.ac6.linux.rootfs.ui.editors.pages.SkeletonFormPage;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IShowEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RootfsManifestEditor extends FormEditor implements
		IShowEditorInput {

	private SkeletonFormPage skeletonFormPage;
	private PropertiesFormPage propsFormPage;

	public RootfsManifestEditor() {
	}

	/**
	 * Each page reaches this toolkit through its managed form.
	 */
	protected FormToolkit createToolkit(Display display) {
		return new FormToolkit(display);
	}

	public void showEditorInput(IEditorInput editorInput) {
	}

	@Override
	protected void addPages() {

		try {
			skeletonFormPage = new SkeletonFormPage(this);
			propsFormPage = new PropertiesFormPage(this);
			addPage(skeletonFormPage);
			addPage(propsFormPage);
			// Registering both pages lets each one receive a PageChangedEvent when the user
			// switches tabs.
			addPageChangedListener(skeletonFormPage);
			addPageChangedListener(propsFormPage);
		} catch (PartInitException e) {
			// If an addPage call fails, the remaining pages and listener registrations are
			// skipped, and only the stack trace is printed.
			e.printStackTrace();
		}

	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

}
