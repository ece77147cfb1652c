/*
 * Keeps a project's name, version and description in a properties file at the project's root.
 * getRootfsProject reads the file into a new RootfsProject, and saveRootfsProject writes such an
 * object back. Both find the file through getManifest, so they read and write the same path.
 */
package fr.ac6.linux.rootfs.core;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.core.resources.IProject;

public class RootfsManager {

	/**
	 * At the project's root, a properties file with the keys name, version and description.
	 */
	private static final String MANIFEST = "rootfs.manifest";

	/**
	 * Returns null for a project without a manifest; a key missing from the manifest reads as "".
	 */
	public static RootfsProject getRootfsProject(IProject project) {
		Path manifest = getManifest(project);
		// A folder with the manifest's name counts as no manifest too.
		if (!Files.isRegularFile(manifest))
			return null;
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(manifest)) {
			props.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure is only printed, and the caller then gets the same null as for a
			// missing manifest.
			return null;
		}
		RootfsProject rootfs = new RootfsProject(project);
		rootfs.setName(props.getProperty("name", ""));
		rootfs.setVersion(props.getProperty("version", ""));
		rootfs.setDescription(props.getProperty("description", ""));
		return rootfs;
	}

	public static void saveRootfsProject(RootfsProject rootfs) {
		Properties props = new Properties();
		props.setProperty("name", rootfs.getName());
		props.setProperty("version", rootfs.getVersion());
		props.setProperty("description", rootfs.getDescription());
		// Opening the writer truncates the file, so any keys other than these three are dropped. A
		// write failure is only printed and never reaches the caller.
		try (Writer writer = Files.newBufferedWriter(getManifest(rootfs.getProject()))) {
			props.store(writer, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Path getManifest(IProject project) {
		return project.getLocation().append(MANIFEST).toFile().toPath();
	}
}
