/*
 * Filename filter that accepts names whose category, from FileCategoryHelper, equals the one
 * given.
 */
package com.telmevo.xxt.util.file;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {
    private FileCategory category;

    public FileFilter(FileCategory c) {
        this.category = c;
    }

    @Override
    public boolean accept(File dir, String name) {
    	// Only the bare name is passed, so the helper's directory test resolves it against the
    	// working directory, not dir.
    	return category == FileCategoryHelper.getCategoryFromPath(name);
    }

}
