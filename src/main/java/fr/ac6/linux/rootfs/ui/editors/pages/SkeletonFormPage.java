/*
 * Shows a project's skeleton folder as a tree in an editor page and copies files the user picks
 * into it. init takes the project from a file editor input, and createFormContent then builds the
 * section, the tree and the Add Files button. addFiles hands the picked paths to copyFiles, which
 * copies them into the folder getTargetFolder derives from the tree selection and then calls
 * refresh; pageChanged also calls refresh whenever this page becomes selected. refresh empties the
 * tree and rebuilds it from disk with fillTree. project and skeletonTree are the state these steps
 * share, so init and page creation must happen before any refresh.
 */
package fr.ac6.linux.rootfs.ui.editors.pages;

import fr.ac6.linux.rootfs.ui.RootfsUIMessages;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class SkeletonFormPage extends FormPage implements
		IPageChangedListener {

	/**
	 * The page Id
	 */
	private static final String PAGE_ID = "fr.ac6.linux.rootfs.ui.editors.pages.skeletonFormPage";
	/**
	 * Set by init only for a file editor input; while it is null, addFiles and refresh do nothing.
	 */
	private IProject project;
	private FormToolkit toolkit;
	private ScrolledForm form;

	/**
	 * Each item's data is the File it stands for, which getTargetFolder reads back.
	 */
	private Tree skeletonTree;

	public SkeletonFormPage(FormEditor editor) {
		this(editor, PAGE_ID,
				RootfsUIMessages.RootfsEditor_SkeletonEditorPage_title);
	}

	public SkeletonFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);

	}

	@Override
	public void pageChanged(PageChangedEvent event) {
		// Rereading on each selection makes changes made on disk outside this page show up when
		// the user comes back to it.
		if (event.getSelectedPage() == this)
			refresh();
	}

	@Override
	protected void createFormContent(IManagedForm mform) {
		super.createFormContent(mform);
		toolkit = mform.getToolkit();
		form = mform.getForm();
		form.setText(RootfsUIMessages.RootfsEditor_SkeletonEditorPage_title);
		form.getBody().setLayout(new GridLayout());
		createSkeletonSection(form, toolkit);
	}

	protected void createSkeletonSection(Composite parent, FormToolkit toolkit) {
		// The cast requires parent to be the ScrolledForm that createFormContent passes.
		Section section = toolkit.createSection(((ScrolledForm) parent)
				.getBody(), Section.DESCRIPTION | Section.TWISTIE);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup()
				.getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(
				IFormColors.SEPARATOR));
		toolkit.createCompositeSeparator(section);
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setLayout(new GridLayout(1, false));

		createSkeletonArea(composite, new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		toolkit.paintBordersFor(composite);
		section.setText("Skeleton");
		section.setDescription("Files copied as they are into the root file system");
		section.setClient(composite);
		section.setExpanded(true);

		section.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	// ---------- Skeleton Section -----------//
	private void createSkeletonArea(Composite parent, GridData griddata) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayoutData(griddata);
		composite.setLayout(new GridLayout(2, false));

		skeletonTree = toolkit.createTree(composite, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd.heightHint = 200;
		skeletonTree.setLayoutData(gd);

		Button addButton = toolkit.createButton(composite, "Add Files...",
				SWT.PUSH);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false,
				1, 1));
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addFiles();
			}
		});
	}

	private void addFiles() {
		// Without a project there is no skeleton folder to copy into.
		if (project == null)
			return;
		FileDialog dialog = new FileDialog(getSite().getShell(), SWT.OPEN
				| SWT.MULTI);
		// open returns null when the user cancels the dialog.
		if (dialog.open() == null)
			return;
		String[] names = dialog.getFileNames();
		String[] paths = new String[names.length];
		// getFileNames gives bare names relative to getFilterPath, so each name is joined to that
		// path; for example, filter path /home/u with names a and b gives /home/u/a and /home/u/b.
		for (int i = 0; i < names.length; i++)
			paths[i] = new File(dialog.getFilterPath(), names[i]).getPath();
		copyFiles(getTargetFolder(), paths);
	}

	/**
	 * A selected file stands for its folder; with nothing selected, the skeleton folder.
	 */
	File getTargetFolder() {
		TreeItem[] selection = skeletonTree.getSelection();
		if (selection.length == 0)
			return getSkeletonFolder();
		// Only the first selected item counts. For example, selecting etc/hostname targets etc,
		// and selecting etc targets etc itself.
		File file = (File) selection[0].getData();
		return file.isDirectory() ? file : file.getParentFile();
	}

	/**
	 * A file that can't be copied is reported and the others are still copied.
	 */
	public void copyFiles(File folder, String[] paths) {
		// mkdirs creates a missing skeleton folder, so the first copy into a new project still
		// works.
		folder.mkdirs();
		for (String path : paths) {
			File file = new File(path);
			try {
				// The copy keeps the source's name and replaces any file of that name already in
				// the folder.
				Files.copy(file.toPath(), new File(folder, file.getName())
						.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// openError blocks until the user closes the dialog, and the loop then goes on
				// with the next path.
				MessageDialog.openError(getSite().getShell(),
						RootfsUIMessages.RootfsEditor_FileCopy_error_title,
						NLS.bind(RootfsUIMessages.RootfsEditor_FileCopy_error_message, path));
			}
		}
		// One refresh after all the copies rebuilds the whole tree, which clears the selection.
		refresh();
	}

	public void refresh() {
		skeletonTree.removeAll();
		if (project != null)
			fillTree(null, getSkeletonFolder());
	}

	private void fillTree(TreeItem parent, File folder) {
		// listFiles gives null for a plain file or a missing folder. This ends the recursion at
		// files, and a project without a skeleton folder shows an empty tree.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		// Entries are sorted by path, which within one folder is the same as sorting by name:
		// fstab, hostname, init.d, passwd.
		Arrays.sort(files);
		for (File file : files) {
			TreeItem item = parent == null ? new TreeItem(skeletonTree,
					SWT.NONE) : new TreeItem(parent, SWT.NONE);
			// Expanding each parent keeps every level of the tree opened.
			if (parent != null)
				parent.setExpanded(true);
			item.setText(file.getName());
			item.setData(file);
			fillTree(item, file);
		}
	}

	private File getSkeletonFolder() {
		return project.getLocation().append("skeleton").toFile();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		if (input instanceof IFileEditorInput) {
			project = ((IFileEditorInput) input).getFile().getProject();
		}
	}
}
