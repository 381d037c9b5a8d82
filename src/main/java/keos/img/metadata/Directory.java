package keos.img.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One directory of tags (Exif, JPEG, JFIF, ...), over com.drew.metadata.Directory.
 */
public class Directory {

    private final com.drew.metadata.Directory directory;

    Directory(com.drew.metadata.Directory directory) {
        this.directory = directory;
    }

    /**
     * Iterates over the directory's tags, each a keos.img.metadata.Tag.
     */
    public Iterator<Tag> getTagIterator() {
        List<Tag> tags = new ArrayList<Tag>();
        for (com.drew.metadata.Tag tag : directory.getTags()) {
            tags.add(new Tag(tag));
        }
        return tags.iterator();
    }
}
