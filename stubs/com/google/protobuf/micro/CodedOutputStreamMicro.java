// Stand-in for protobuf-micro's writer of the protocol buffer wire format into a byte array.
package com.google.protobuf.micro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStreamMicro {
    private final byte[] buffer;
    private int pos;

    private CodedOutputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedOutputStreamMicro newInstance(byte[] buffer) {
        return new CodedOutputStreamMicro(buffer);
    }

    /** Writes a length-delimited UTF-8 string field. */
    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32((field << 3) | 2);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public static int computeStringSize(int field, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint32Size(field << 3) + computeRawVarint32Size(length) + length;
    }

    public static int computeRawVarint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public void writeRawVarint32(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            writeRawBytes(new byte[]{(byte) ((value & 0x7F) | 0x80)});
            value >>>= 7;
        }
        writeRawBytes(new byte[]{(byte) value});
    }

    private void writeRawBytes(byte[] bytes) throws IOException {
        // This stub throws a plain IOException when the array is full, while protobuf-micro throws
        // its OutOfSpaceException subclass with the same message.
        if (bytes.length > buffer.length - pos) throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        System.arraycopy(bytes, 0, buffer, pos, bytes.length);
        pos += bytes.length;
    }
}
