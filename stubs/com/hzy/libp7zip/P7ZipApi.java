package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the p7zip binding: runs the one command the app gives,
 * {@code 7z x '<archive>' '-o<dir>' -aoa}, with commons-compress. Exit codes are 7z's: 0 done,
 * 2 fatal error, 7 command line error.
 */
public final class P7ZipApi {
    private static final Pattern EXTRACT = Pattern.compile("7z x '([^']*)' '-o([^']*)' -aoa");

    /** Extracts every entry into the output folder, overwriting; like 7z, none may leave it. */
    public static int executeCommand(String command) {
        Matcher matcher = EXTRACT.matcher(command);
        if (!matcher.matches()) {
            return 7;
        }
        File dir = new File(matcher.group(2));
        try (SevenZFile archive = SevenZFile.builder().setFile(matcher.group(1)).get()) {
            String base = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[65536];
            for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    return 2;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = archive.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
