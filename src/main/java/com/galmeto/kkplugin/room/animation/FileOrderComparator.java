/*
 * Orders files so that directories come before files, and otherwise compares names with
 * String.compareTo. That comparison is case-sensitive and character by character, so 10.png sorts
 * before 2.png.
 */
package com.galmeto.kkplugin.room.animation;

import java.io.File;
import java.util.Comparator;

class FileOrderComparator implements Comparator {
	final AnimationManager owner;

	FileOrderComparator(AnimationManager animationManager) {
		this.owner = animationManager;
	}

	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}

	public int compareFiles(File f1, File f2) {
		if (f1.isDirectory() && f2.isFile())
			return -1;
		else if (f1.isFile() && f2.isDirectory())
			return 1;
		else
			return f1.getName().compareTo(f2.getName());
	}
}
