// Stand-in for protobuf-micro's reader of the protocol buffer wire format.
package com.google.protobuf.micro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CodedInputStreamMicro {
    private final byte[] buffer;
    private int pos;

    private CodedInputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer) {
        return new CodedInputStreamMicro(buffer);
    }

    /** The next tag, or 0 at the end of the input. */
    public int readTag() throws IOException {
        if (pos >= buffer.length) return 0;
        int tag = readRawVarint32();
        if (tag == 0) throw new IOException("Protocol message contained an invalid tag (zero).");
        return tag;
    }

    public String readString() throws IOException {
        int size = readRawVarint32();
        return new String(readRawBytes(size), StandardCharsets.UTF_8);
    }

    /** Skips one field; false when the tag ends a group. */
    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0: readRawVarint64(); return true;
            case 1: readRawBytes(8); return true;
            case 2: readRawBytes(readRawVarint32()); return true;
            case 3:
                int next;
                // Unlike protobuf, which throws unless the group closes with an end-group tag of
                // the same field number, this loop accepts any end-group tag and also ends without
                // error when the input runs out.
                while ((next = readTag()) != 0 && skipField(next)) { }
                return true;
            case 4: return false;
            case 5: readRawBytes(4); return true;
            default: throw new IOException("Protocol message tag had invalid wire type.");
        }
    }

    public int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawBytes(1)[0];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IOException("Protocol message contained a malformed varint.");
    }

    private byte[] readRawBytes(int size) throws IOException {
        if (size < 0 || size > buffer.length - pos)
            throw new IOException("While parsing a protocol message, the input ended unexpectedly.");
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, pos, bytes, 0, size);
        pos += size;
        return bytes;
    }
}
