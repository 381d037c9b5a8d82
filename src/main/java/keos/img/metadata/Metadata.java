package keos.img.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The directories of one file, over com.drew.metadata.Metadata.
 */
public class Metadata {

    private final com.drew.metadata.Metadata metadata;

    Metadata(com.drew.metadata.Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Iterates over the directories, each a keos.img.metadata.Directory.
     */
    public Iterator<Directory> getDirectoryIterator() {
        List<Directory> directories = new ArrayList<Directory>();
        for (com.drew.metadata.Directory directory : metadata.getDirectories()) {
            directories.add(new Directory(directory));
        }
        return directories.iterator();
    }
}
