package keos.img.metadata;

/**
 * One tag of a directory, over com.drew.metadata.Tag.
 */
public class Tag {

    private final com.drew.metadata.Tag tag;

    Tag(com.drew.metadata.Tag tag) {
        this.tag = tag;
    }

    /**
     * "[Directory] Name - description", for example "[Exif IFD0] Make - Canon". Tags the reader
     * does not know are named "Unknown tag (0x....)".
     */
    public String toString() {
        return tag.toString();
    }
}
