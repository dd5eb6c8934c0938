/*
 * Reads the whole SWF file into memory once in the constructor, inflates it when compressed, and
 * bit-reads the header RECT into the width and height that the two getters return.
 */
package com.renvalin.flash.swf;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the frame size from a SWF file's header: the RECT after the 8-byte header, in twips (a
 * twentieth of a pixel). A compressed ('CWS') file is inflated first. Both sizes stay 0 when the
 * file can't be read.
 */
public final class SwfParser {

    private int width;
    private int height;

    public SwfParser(String path) {
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            DataInputStream input = new DataInputStream(new FileInputStream(file));
            input.readFully(data);
            input.close();
            // Only the first signature byte is tested; the bit offsets below assume the inflated
            // array still starts with the 8-byte header.
            if (data[0] == 'C') {
                data = SwfInflater.inflate(data);
            }
            // The first 5 bits give the bit count of each of xmin, xmax, ymin and ymax.
            int bits = (data[8] & 0xff) >> 3;
            int[] rect = new int[4];
            for (int i = 0; i < 4; i++) {
                // Bit offset of field i: 64 header bits plus the 5-bit size field, then i earlier
                // fields; with 15-bit fields xmax starts at bit 84.
                int pos = 8 * 8 + 5 + i * bits;
                for (int j = 0; j < bits; j++, pos++) {
                    // Reads bits most significant first: bit 7 - (pos & 7) of byte pos >> 3.
                    rect[i] = (rect[i] << 1) | ((data[pos >> 3] >> (7 - (pos & 7))) & 1);
                }
                // The values are signed.
                rect[i] = (rect[i] << (32 - bits)) >> (32 - bits);
            }
            // Twips to pixels, truncating toward zero: 11000 - 0 twips gives 550.
            width = (rect[1] - rect[0]) / 20;
            height = (rect[3] - rect[2]) / 20;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
