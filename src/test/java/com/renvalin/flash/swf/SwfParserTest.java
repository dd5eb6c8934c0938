/*
 * Writes small SWF files to temp files and reads their frame size back with SwfParser: plain,
 * compressed, cut short and corrupt.
 */
package com.renvalin.flash.swf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class SwfParserTest {

    // Header, then the RECT of a 550x400 frame (15-bit fields: 0, 11000, 0, 8000 twips), frame
    // rate, one frame, ShowFrame and End.
    private static final byte[] BODY = {
        0x78, 0x00, 0x05, 0x5F, 0x00, 0x00, 0x0F, (byte) 0xA0, 0x00, 0x00, 0x18, 0x01, 0x00, 0x40, 0x00, 0x00, 0x00 };

    private static int[] parse(String signature, byte[] body) throws Exception {
        ByteArrayOutputStream swf = new ByteArrayOutputStream();
        swf.write(signature.getBytes());
        // The version byte, then the little-endian file length, 8 header bytes plus the 17-byte
        // body = 25; it stays the uncompressed size even for CWS files.
        swf.write(new byte[] {10, (byte) (8 + BODY.length), 0, 0, 0});
        swf.write(body);
        File file = File.createTempFile("game", ".swf");
        Files.write(file.toPath(), swf.toByteArray());
        SwfParser parser = new SwfParser(file.getPath());
        return new int[] {parser.getWidth(), parser.getHeight()};
    }

    /**
     * The timeout stops the run if parsing a cut or corrupt stream never returns.
     */
    @Test(timeout = 10000)
    public void readsTheFrameSizeOfPlainAndCompressedFiles() throws Exception {
        int[] plain = parse("FWS", BODY);
        assertEquals(550, plain[0]);
        assertEquals(400, plain[1]);

        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
        deflater.write(BODY);
        deflater.close();
        int[] inflated = parse("CWS", compressed.toByteArray());
        assertEquals(550, inflated[0]);
        assertEquals(400, inflated[1]);

        // A file cut short or corrupt ends the inflating.
        int[] truncated = parse("CWS", Arrays.copyOf(compressed.toByteArray(), compressed.size() - 2));
        // Dropping the last two compressed bytes still leaves enough inflated data for the RECT,
        // so the width is still read.
        assertEquals(550, truncated[0]);
        compressed.reset();
        // Bytes that do not inflate make the parser give up, with both sizes left at 0.
        compressed.write(new byte[] {0x78, (byte) 0x9c, (byte) 0xff, (byte) 0xff});
        assertEquals(0, parse("CWS", compressed.toByteArray())[0]);
    }
}
