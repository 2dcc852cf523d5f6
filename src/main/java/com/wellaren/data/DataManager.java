/*
 * Wraps the configured module list, returned as is, and finds modules by id.
 */
package com.wellaren.data;

import java.util.List;

public final class DataManager {
	private final List<Module> modules;

	public DataManager(List<Module> modules) {
		this.modules = modules;
	}

	public List<Module> getModules() {
		return modules;
	}

	/**
	 * A linear search that returns the first module with that id, or null when none matches.
	 */
	public Module getModuleById(long id) {
		for (Module module : modules) {
			if (module.id == id) {
				return module;
			}
		}
		return null;
	}
}
