/*
 * Describes one picture folder for SelectPictureActivity: its path, a display name taken from that
 * path, a cover image path and the PictureItem list it holds, which starts empty and is filled
 * directly.
 */
package com.alvoto.laodian.activity;

import java.util.ArrayList;
import java.util.List;

final class PictureFolder {	    		

	private String path;

	private String coverPath;

	private String name;

	public List<PictureItem> images;

	final SelectPictureActivity activity;
	
	PictureFolder(SelectPictureActivity activity) {
		this.activity = activity;
		images = new ArrayList<PictureItem>();
	}

	public final String getCoverPath() {
		return coverPath;
	}

	public final void setPath(String path) {
		
		this.path = path;
		
		int index = this.path.lastIndexOf("/");

		// The name keeps the slash: a path ending in /DCIM yields the name /DCIM.
		name = this.path.substring(index);
	}

	public final String getName() {
		return name;
	}

	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
}
