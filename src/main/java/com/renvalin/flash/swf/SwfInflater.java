package com.renvalin.flash.swf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class SwfInflater extends SwfHeaderReader
{

    public SwfInflater()
    {
    }

    // Inflates the body after the 8-byte header and marks the result as uncompressed ('F').
    public static byte[] inflate(byte abyte0[])
    {
        Inflater inflater = new Inflater();
        byte abyte1[] = new byte[1024];
        // Input must be at least 8 bytes, or this array size is negative.
        byte abyte2[] = new byte[abyte0.length - 8];
        System.arraycopy(abyte0, 8, abyte2, 0, abyte0.length - 8);
        inflater.setInput(abyte2);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(abyte0.length - 8);
        do
        {
            // Loops until the end of the compressed stream, or until the input runs out or is
            // corrupt, and each pass drains up to 1024 bytes.
            if(inflater.finished())
                break;
            try
            {
                int i = inflater.inflate(abyte1);
                bytearrayoutputstream.write(abyte1, 0, i);
                if(i == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
            }
            catch(DataFormatException dataformatexception)
            {
                dataformatexception.printStackTrace();
                break;
            }
        } while(true);
        inflater.end();
        try
        {
            bytearrayoutputstream.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Header bytes 1..7, including the length field, are copied unchanged. Only the signature
        // byte is replaced.
        byte abyte3[] = new byte[bytearrayoutputstream.size() + 8];
        System.arraycopy(abyte0, 0, abyte3, 0, 8);
        System.arraycopy(bytearrayoutputstream.toByteArray(), 0, abyte3, 8, bytearrayoutputstream.size());
        abyte3[0] = 70;
        return abyte3;
    }
}
