/*
 * Reads the length field of a SWF header, either from the first 8 bytes of a file or from a byte
 * array that already holds them.
 */
package com.renvalin.flash.swf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SwfHeaderReader
{

    public SwfHeaderReader()
    {
    }

    public static int readFileLength(File file)
    {
        byte header[] = new byte[8];
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            fileinputstream.read(header);
            fileinputstream.close();
        }
        catch(IOException ioexception)
        {
            System.err.println(ioexception);
        }
        // If the read fails, the header stays all zeros and the result is -1.
        return parseLength(header);
    }

    // The header keeps the length as a little-endian 32-bit value at offset 4.
    public static int parseLength(byte header[])
    {
        int length = 0;
        int index = 0;
        while(index < 4) 
        {
            length = (length << 8) + (header[index + 4] & 0xff);
            index++;
        }
        // Reversing the big-endian accumulation yields the little-endian value, and one is then
        // subtracted; bytes 10 00 00 00 give 16 - 1 = 15.
        return Integer.reverseBytes(length) - 1;
    }
}
