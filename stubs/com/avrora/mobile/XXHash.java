package com.avrora.mobile;

import net.openhft.hashing.Access;
import net.openhft.hashing.LongHashFunction;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;

/**
 * Stand-in for the app's native xxHash binding: XXH64 with seed 0 of a file's content, computed by
 * zero-allocation-hashing.
 */
public final class XXHash {
    /** The hash of the file at path, or -1 when it cannot be read. */
    public static long getHash(String path) {
        try (FileChannel channel = FileChannel.open(Paths.get(path))) {
            MappedByteBuffer content = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            content.order(ByteOrder.LITTLE_ENDIAN);
            return LongHashFunction.xx().hash(content, Access.toByteBuffer(), 0, content.capacity());
        } catch (IOException e) {
            return -1L;
        }
    }
}
