package com.galmeto.multidex.multidex;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose names don't start with the given prefix.
 */
final class NonPrefixFileFilter implements FileFilter {
    /**
     * Names are compared case-sensitively; an empty prefix rejects every file.
     */
    final String prefix;
	NonPrefixFileFilter(final String prefix) {
		this.prefix = prefix;
	}
	@Override
    public boolean accept(File pathname) {
        return !pathname.getName().startsWith(prefix);
    }
}
