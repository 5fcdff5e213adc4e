/*
 * Writes the little-endian format that BinaryReader reads: byte-reversed ints and longs, one-byte
 * booleans and length-prefixed UTF-8 strings.
 */
package nz.co.drasadex.horror.View;

import story.engine.Writer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class BinaryWriter implements Writer {
    private DataOutputStream output;
    public BinaryWriter(OutputStream output) {
        this.output = new DataOutputStream(output);
    }

    @Override
    public void writeBoolean(boolean value) throws IOException {
        output.writeByte(value ? 1 : 0);
    }

    @Override
    public void writeInt(int value) throws IOException {
        // DataOutputStream writes big-endian, so reversing first puts the low byte first; writing
        // 1 produces bytes 01 00 00 00.
        output.writeInt(Integer.reverseBytes(value));
    }

    @Override
    public void writeLong(long value) throws IOException {
        output.writeLong(Long.reverseBytes(value));
    }

    @Override
    public void close() throws IOException {
        output.close();
    }

    @Override
    public void writeString(String value) throws IOException {
        if (value == null)
            value = "";
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not characters, so "é" writes length 2.
        writeInt(data.length);
        output.write(data);
    }
}
