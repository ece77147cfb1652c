/*
 * Stand-in for the Eclipse workbench, this plug-in's host, which doesn't run here: it opens the
 * editor that plugin.xml declares on a project folder's rootfs.manifest in a plain SWT window.
 * Every workbench service it hands on does nothing.
 */
package fr.ac6.linux.rootfs.stubs;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.INestableKeyBindingService;
import org.eclipse.ui.forms.editor.FormEditor;
import org.w3c.dom.Element;

public class Workbench {

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(800, 600);
		open(shell, new File(args[0]));
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}

	public static FormEditor open(Shell shell, File folder) throws Exception {
		Element declared = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Workbench.class.getResourceAsStream("/plugin.xml"))
				.getElementsByTagName("editor").item(0);
		// Only the first editor element of plugin.xml is used, whereas the Eclipse workbench picks
		// the editor declared for the file's name or extension.
		FormEditor editor = (FormEditor) Class.forName(declared.getAttribute("class"))
				.getConstructor().newInstance();
		IProject project = standIn(IProject.class,
				Map.of("getLocation", new Path(folder.getAbsolutePath())));
		IFile file = standIn(IFile.class, Map.of("getProject", project));
		editor.init(standIn(IEditorSite.class, Map.of("getShell", shell, "getKeyBindingService",
				standIn(INestableKeyBindingService.class, Map.of()))),
				standIn(IFileEditorInput.class, Map.of("getFile", file)));
		editor.createPartControl(shell);
		shell.layout();
		return editor;
	}

	/**
	 * Gives the answers by method name, a do-nothing service for getService, and does nothing else.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T standIn(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					Class<?> result = method.getReturnType();
					if (answers.containsKey(method.getName()))
						return answers.get(method.getName());
					if (method.getName().equals("getService"))
						return standIn((Class<?>) args[0], Map.of());
					if (result.isPrimitive() && result != void.class)
						return Array.get(Array.newInstance(result, 1), 0);
					return result.isInterface() ? standIn(result, Map.of()) : null;
				});
	}
}
