/*
 * Form page that edits the name, version and description of the RootfsProject belonging to the
 * edited file's project, and offers an output-format choice. init resolves the project from an
 * IFileEditorInput and looks up its RootfsProject before any widget exists. createFormContent then
 * builds the General, Output and button sections on the form body and calls initialize to copy the
 * model's values into the text fields. Apply writes the three text fields back to the model and
 * saves it through RootfsManager, while Defaults refills the fields from the model, dropping
 * unapplied edits.
 */
package fr.ac6.linux.rootfs.ui.editors.pages;

import fr.ac6.linux.rootfs.core.RootfsManager;
import fr.ac6.linux.rootfs.core.RootfsProject;
import fr.ac6.linux.rootfs.ui.RootfsUIMessages;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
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

public class PropertiesFormPage extends FormPage implements
		IPageChangedListener {

	/**
	 * The page Id
	 */
	private static final String PAGE_ID = "fr.ac6.linux.rootfs.ui.editors.pages.propertiesFormPage";
	/**
	 * Set in init only when the editor input is a file input, and null otherwise.
	 */
	private IProject project;
	/**
	 * Null when no project was resolved; initialize and performApply then do nothing.
	 */
	private RootfsProject rootfs;
	private FormToolkit toolkit;
	private ScrolledForm form;

	private Text nameText;
	private Text descText;
	private Text versionText;
	private Combo outputCombo;
	
	/**
	 * Labels for the read-only output combo; their order fixes each item's index.
	 */
	String[] itemsFormat = { "Archive (tar.bz2)", "Archive (tar.gz)"};
	
	/**
	 * Registers the page under PAGE_ID with its localized title.
	 */
	public PropertiesFormPage(FormEditor editor) {
		this(editor, PAGE_ID,
				RootfsUIMessages.RootfsEditor_PropertiesEditorPage_title);
	}

	public PropertiesFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);

	}

	@Override
	public void pageChanged(PageChangedEvent event) {

	}

	@Override
	protected void createFormContent(IManagedForm mform) {
		super.createFormContent(mform);
		// These fields must be set before the section builders run, because the private area
		// helpers read toolkit from the field rather than from a parameter.
		toolkit = mform.getToolkit();
		form = mform.getForm();
		form.setText(RootfsUIMessages.RootfsEditor_PropertiesEditorPage_title);
		// A one-column grid stacks the sections vertically in creation order.
		form.getBody().setLayout(new GridLayout());
		createGeneralSection(form, toolkit);
		createImageSection(form, toolkit);
		createButtonSection(form, toolkit);
		// Runs last so the text widgets exist before model values are copied into them.
		initialize();
	}

	protected void createGeneralSection(Composite parent, FormToolkit toolkit) {
		// The parent must be the ScrolledForm itself, because the section is placed on its body;
		// any other composite fails the cast.
		Section section = toolkit.createSection(((ScrolledForm) parent)
				.getBody(), Section.DESCRIPTION | Section.TWISTIE);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup()
				.getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(
				IFormColors.SEPARATOR));
		toolkit.createCompositeSeparator(section);
		// Created with the section as its parent and later set as the section's client, so the
		// twistie expands and collapses it.
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setLayout(new GridLayout(1, false));

		createGeneralPropsArea(composite, new GridData(SWT.FILL, SWT.TOP, true,
				true, 1, 1));

		toolkit.paintBordersFor(composite);
		section.setText("General");
		section.setDescription("Edit Rootfs project general properties");
		section.setClient(composite);
		section.setExpanded(true);

		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	protected void createImageSection(Composite parent, FormToolkit toolkit) {
		// Built the same way as the General section, with a different client area and texts.
		Section section = toolkit.createSection(((ScrolledForm) parent)
				.getBody(), Section.DESCRIPTION | Section.TWISTIE);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup()
				.getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(
				IFormColors.SEPARATOR));
		toolkit.createCompositeSeparator(section);
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setLayout(new GridLayout(1, false));

		createImagePropArea(composite, new GridData(SWT.FILL, SWT.TOP, true,
				true, 1, 1));

		toolkit.paintBordersFor(composite);
		section.setText("Output");
		section.setDescription("Select output image setting");
		section.setClient(composite);
		section.setExpanded(true);

		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	// ---------- General Section -----------//
	private void createGeneralPropsArea(Composite parent, GridData griddata) {
		// Two columns pair each label with the control created right after it.
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayoutData(griddata);
		composite.setLayout(new GridLayout(2, false));

		toolkit.createLabel(composite, "Name:");
		nameText = toolkit.createText(composite, "", SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1,
				1));

		toolkit.createLabel(composite, "Version:");
		versionText = toolkit.createText(composite, "", SWT.BORDER);
		versionText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true,
				1, 1));

		toolkit.createLabel(composite, "Description:");
		descText = toolkit.createText(composite, "", SWT.BORDER
				| SWT.MULTI | SWT.V_SCROLL);
		// Description is the only multi-line field; minimumHeight keeps at least 50 pixels of it
		// visible when space is tight.
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd.minimumHeight = 50;
		descText.setLayoutData(gd);
	}

	// ---------- Image Section -----------//

	private void createImagePropArea(Composite parent, GridData griddata) {
		Composite composite = toolkit.createComposite(parent, SWT.NONE);
		composite.setLayoutData(griddata);
		composite.setLayout(new GridLayout(2, false));

		toolkit.createLabel(composite, "Output Format:");
		// READ_ONLY limits the value to one of itemsFormat; no item is selected at first, so the
		// text stays empty until the user picks one.
		outputCombo = new Combo(composite, SWT.READ_ONLY);
		outputCombo.setItems(itemsFormat);
		
		outputCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true,
				1, 1));
	}

	private void createButtonSection(Composite parent, FormToolkit toolkit) {
		// NO_TITLE makes a bare container used only for the buttons, right-aligned below the other
		// sections by HORIZONTAL_ALIGN_END.
		Section section = toolkit.createSection(((ScrolledForm) parent)
				.getBody(), Section.NO_TITLE | Section.NO_TITLE_FOCUS_BOX);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup()
				.getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(
				IFormColors.SEPARATOR));
		Composite composite = toolkit.createComposite(section, SWT.WRAP);
		composite.setLayout(new GridLayout(1, false));
		createButtonArea(composite);
		section.setClient(composite);
		section.setExpanded(true);
		section.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
	}

	private void createButtonArea(Composite parent) {
		Composite buttonBar = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		buttonBar.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		buttonBar.setLayoutData(gd);
		// Resolves standard JFace keys to localized texts in the same order, so labels[0] labels
		// Defaults and labels[1] labels Apply.
		String[] labels = JFaceResources.getStrings(new String[] {
				"defaults", "apply" });

		Button defaultsButton = toolkit.createButton(buttonBar, labels[0],
				SWT.PUSH);
		// Gives the button the same font as JFace dialogs.
		Dialog.applyDialogFont(defaultsButton);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		defaultsButton.setLayoutData(data);
		defaultsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				performDefaults();
			}
		});

		Button applyButton = toolkit.createButton(buttonBar, labels[1],
				SWT.PUSH);
		Dialog.applyDialogFont(applyButton);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		applyButton.setLayoutData(data);
		applyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				performApply();
			}
		});
	}

	/**
	 * Re-reads the same RootfsProject instance obtained in init, so the fields show the last
	 * applied values.
	 */
	public void performDefaults() {
		initialize();
	}

	public void performApply() {
		// With no model there is nothing to write, so the click is ignored.
		if (rootfs == null)
			return;
		// The model is changed in place, so a later Defaults shows these values rather than the
		// ones loaded at first.
		rootfs.setName(nameText.getText());
		rootfs.setDescription(descText.getText());
		rootfs.setVersion(versionText.getText());
		RootfsManager.saveRootfsProject(rootfs);
	}

	public void initialize() {
		// Without a model the fields keep the empty text they were created with.
		if (rootfs != null) {
			nameText.setText(rootfs.getName());
			versionText.setText(rootfs.getVersion());
			descText.setText(rootfs.getDescription());
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		// FormEditor calls this when the page is added, before its content is created, so rootfs
		// is ready when initialize first runs.
		super.init(site, input);
		// Only file inputs yield a project. For any other input, project and rootfs stay null and
		// the page shows empty fields.
		if (input instanceof IFileEditorInput) {
			project = ((IFileEditorInput) input).getFile().getProject();
		}
		if (project != null)
			rootfs = RootfsManager.getRootfsProject(project);
	}
}
