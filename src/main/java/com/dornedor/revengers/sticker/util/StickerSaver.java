/*
 * Copies a GIF file, or compresses a bitmap to WebP, into a named subdirectory of the app's
 * private files directory. Both methods skip the write when a file of that name already exists,
 * create the subdirectory on demand, log the saved path after a write, and catch I/O errors by
 * printing the stack trace, so callers get no failure signal.
 */
package com.dornedor.revengers.sticker.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerSaver {
    private static final String TAG = "StickerSaver";

    public static void saveGifSticker(Context context, File input, String dir, String fileName) {
        try {
            File gifDir = new File(context.getFilesDir(), dir);
            if (!gifDir.exists()) {
                // mkdir creates only the last level, so if the parent is missing the open below
                // throws and lands in the catch.
                gifDir.mkdir();
            }
            File gif = new File(gifDir, fileName);
            // An existing file is kept unchanged, so a repeat call with the same name writes
            // nothing.
            if (!gif.exists()) {
                try (InputStream in = new FileInputStream(input);
                     FileOutputStream out = new FileOutputStream(gif)) {

                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks: a 2500-byte input takes reads of 1024, 1024 and 452
                    // bytes.
                    while ((read = in.read(buffer)) > 0)
                        out.write(buffer, 0, read);
                } catch (IOException e) {
                    // A cut-off copy is removed, or it would count as saved from now on.
                    gif.delete();
                    // Rethrown after cleanup so the outer handler prints it and the success log is
                    // skipped.
                    throw e;
                }
                LogUtil.d(TAG, "url_webp: " + gif.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveSticker(Context context, Bitmap webP, String dir, String fileName) {
        try {
            File stickerDir = new File(context.getFilesDir(), dir);
            if (!stickerDir.exists()) {
                stickerDir.mkdir();
            }
            File sticker = new File(stickerDir, fileName);
            if (!sticker.exists()) {
                try (FileOutputStream sticker_out = new FileOutputStream(sticker)) {
                    // Quality 80 on the 0 to 100 scale; try-with-resources closes the stream
                    // before the path is logged.
                    webP.compress(Bitmap.CompressFormat.WEBP, 80, sticker_out);
                }
                LogUtil.d(TAG, "url_webp: " + sticker.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
