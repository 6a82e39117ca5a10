package jaltelin.comp.pclauncher.model;

import java.io.File;
import java.util.Date;

/**
 * A file of a file list, with the size and last-modified date that its owner sets.
 */
public class FileListEntry {

    private final File path;
    private long size;
    private Date lastModified;

    public FileListEntry(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public String getName() {
        return path.getName();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
