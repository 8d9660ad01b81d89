package com.tornevik.wificonsole.util;

/**
 * The folder a file explorer opened last for one purpose, such as "ToLoadFloorMap". One row of
 * the FileExplorerLastPath table.
 */
public class LastPathEntry {
	private String purpose;
	public String path;

	public LastPathEntry(String purpose, String path) {
		this.purpose = purpose;
		this.path = path;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getPath() {
		return path;
	}
}
