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
    public static byte[] inflate(byte data[])
    {
        Inflater inflater = new Inflater();
        byte buffer[] = new byte[1024];
        // Input must be at least 8 bytes, or this array size is negative.
        byte body[] = new byte[data.length - 8];
        System.arraycopy(data, 8, body, 0, data.length - 8);
        inflater.setInput(body);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(data.length - 8);
        do
        {
            // Loops until the end of the compressed stream, or until the input runs out or is
            // corrupt, and each pass drains up to 1024 bytes.
            if(inflater.finished())
                break;
            try
            {
                int count = inflater.inflate(buffer);
                bytearrayoutputstream.write(buffer, 0, count);
                if(count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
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
        byte result[] = new byte[bytearrayoutputstream.size() + 8];
        System.arraycopy(data, 0, result, 0, 8);
        System.arraycopy(bytearrayoutputstream.toByteArray(), 0, result, 8, bytearrayoutputstream.size());
        result[0] = 'F';
        return result;
    }
}
