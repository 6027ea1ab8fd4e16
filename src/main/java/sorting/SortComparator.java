package sorting;

import java.util.Comparator;

import app.download.FileInfo;

/** Kind 4 (the only one used): queued files, the smallest packed size first. */
public final class SortComparator implements Comparator<FileInfo> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(FileInfo a, FileInfo b) {
        return Integer.compare(a.packedSize, b.packedSize);
    }
}
