// Stand-in for protobuf-micro's message base: serialise to bytes, merge from bytes, skip unknown fields.
package com.google.protobuf.micro;

import java.io.IOException;

public abstract class MessageMicro {
    public abstract int getCachedSize();

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        try {
            writeTo(CodedOutputStreamMicro.newInstance(bytes));
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return bytes;
    }

    public MessageMicro mergeFrom(byte[] data) throws IOException {
        return mergeFrom(CodedInputStreamMicro.newInstance(data));
    }

    /** Skips the field of this tag; false at an end-group tag. */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) throws IOException {
        return input.skipField(tag);
    }
}
