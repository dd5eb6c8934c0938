package com.renvalin.flash.swf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SwfHeaderReader
{

    public SwfHeaderReader()
    {
    }

    /**
     * Reads only the first 8 bytes. A failed or short read leaves zeros in the buffer, and all
     * zeros yield -1.
     */
    public static int readFileLength(File file)
    {
        byte abyte0[] = new byte[8];
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            fileinputstream.read(abyte0);
            fileinputstream.close();
        }
        catch(IOException ioexception)
        {
            System.err.println(ioexception);
        }
        return parseLength(abyte0);
    }

    // The header keeps the length as a little-endian 32-bit value at offset 4.
    public static int parseLength(byte abyte0[])
    {
        int i = 0;
        int j = 0;
        while(j < 4) 
        {
            // Builds bytes 4..7 big-endian, and reverseBytes turns that into the little-endian
            // value. E.g. bytes 10 00 00 00 give 16, which is returned as 15.
            i = (i << 8) + (abyte0[j + 4] & 0xff);
            j++;
        }
        return Integer.reverseBytes(i) - 1;
    }
}
