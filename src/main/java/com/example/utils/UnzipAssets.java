package com.example.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Releases a zip from the app's assets into the app's files directory. */
public class UnzipAssets {

    /**
     * Unpacks the asset zipName, folders included, into the files directory. An asset that can't be
     * read is logged and the launch goes on.
     */
    public static void releaseData(Context context, String zipName) {
        File dir = context.getFilesDir();
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(zipName))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Entries may come without a folder entry of their own, so each file's parent
                // folders are made first.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read gives -1 at the end of the current entry, which ends this loop and not
                    // the whole zip.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // A failing entry stops the rest of the zip; files already written stay.
            Log.e("UnzipAssets", "can't release " + zipName, e);
        }
    }
}
