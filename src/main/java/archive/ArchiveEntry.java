package archive;

/**
 * One file of an archive: its path inside the archive and its uncompressed size.
 */
public final class ArchiveEntry {
    public final String name;
    public final long size;

    public ArchiveEntry(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
