/*
 * Reads the story engine's binary format. Ints and longs are little-endian, obtained by
 * byte-reversing DataInputStream's big-endian reads; strings are a length int followed by that
 * many UTF-8 bytes; booleans are one byte.
 */
package nz.co.drasadex.horror.View;

import story.engine.Reader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BinaryReader implements Reader {
    private DataInputStream input;

    public BinaryReader(InputStream input) {
        this.input = new DataInputStream(input);
    }

    @Override
    public int readInt() throws IOException {
        // For example, bytes 01 00 00 00 read big-endian give 16777216, and reversing them gives
        // 1.
        return Integer.reverseBytes(input.readInt());

    }

    @Override
    public String readString() throws IOException {
        byte[] data = new byte[readInt()];
        input.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public long readLong() throws IOException {
        return Long.reverseBytes(input.readLong());
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public boolean readBoolean() throws IOException {
        // Only a byte equal to 1 is true, and any other value reads as false.
        return input.readByte() == 1;
    }
}
