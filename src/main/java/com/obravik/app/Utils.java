package com.obravik.app;

import android.content.Context;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class Utils {
    private Utils() {}

    /** The audio file's length in milliseconds, 0 when it is no WAV file the player can read. */
    public static int getMusicSize(Context context, String path) {
        // A WAV file gives its length through the header: data size over byte rate.
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id))) {
                return 0;
            }
            in.skipBytes(8);
            long byteRate = 0;
            while (true) {
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                String chunk = new String(id);
                if (chunk.equals("data")) {
                    return byteRate > 0 ? (int) (size * 1000 / byteRate) : 0;
                }
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                    size -= 12;
                }
                in.skipBytes((int) (size + (size & 1)));
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
