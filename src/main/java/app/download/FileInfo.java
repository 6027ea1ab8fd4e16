/*
 * Describes one asset file: name, backslash-separated directory, size, packed size, 64-bit hash
 * and type, whether built from a disk scan or read from the server list. Equality and hashCode
 * cover name, path, size, hash and type but not check or packedSize, so a scanned entry matches a
 * listed one whenever those five agree.
 */
package app.download;

import java.util.Objects;

public class FileInfo
{
    public boolean check;
    public String name;
    public String path;
    public int size;
    public int packedSize;
    public long hash;
    public int type;
    
    public FileInfo(final String name, final String path, final int size, final long hash) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.hash = hash;
        this.check = false;
    }
    
    public FileInfo() {
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final FileInfo obj = (FileInfo)o;
        return this.size == obj.size && this.hash == obj.hash && this.type == obj.type && Objects.equals(this.name, obj.name) && Objects.equals(this.path, obj.path);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.path, this.size, this.hash, this.type);
    }
}
