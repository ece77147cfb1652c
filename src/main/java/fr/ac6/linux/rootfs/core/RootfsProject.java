/*
 * Holds one project's manifest values together with the project they belong to. The project is
 * fixed at construction, and the three strings stay null until they are set.
 */
package fr.ac6.linux.rootfs.core;

import org.eclipse.core.resources.IProject;

public class RootfsProject {

	private final IProject project;
	private String name;
	private String version;
	private String description;

	public RootfsProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
