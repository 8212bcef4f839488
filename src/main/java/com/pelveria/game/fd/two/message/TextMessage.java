/*
 * A protobuf-micro message with one optional string field, text, numbered 1. setText marks the
 * field present, and only a present field is sized and written, so a set empty string is still
 * serialized while an unset field is not. mergeFromInput reads tags until the end of input, keeps
 * the last text value seen and passes other fields to parseUnknownField.
 */
package com.pelveria.game.fd.two.message;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TextMessage extends MessageMicro {
    private String text = "";
    private boolean textSet;


    /**
     * Holds the result of the last getSerializedSize call; -1 means none has been stored yet.
     */
    private int cachedSize = -1;



    /**
     * <code>optional string text = 1;</code>
     */
    public String getText() {
        return text;
    }

    /**
     * <code>optional string text = 1;</code>
     */
    public boolean hasText() {
        return textSet;
    }


    @Override
    public int getCachedSize() {
        // Returns the stored size, computing it only when none has been stored; setText does not
        // clear it.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasText()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getText());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        // Delegates so the base type's merge entry point parses into this instance.
        return mergeFromInput(input);
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasText()) {
            output.writeString(1, getText());
        }
    }

    /**
     * <code>optional string text = 1;</code>
     */
    public TextMessage setText(String value) {
        // Marks the field present even for an empty value, so writeTo emits it.
        textSet = true;
        text = value;
        return this;
    }

    public TextMessage mergeFromInput(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 marks the end of input, and the message read so far is returned.
                case 0:
                    return this;
                default:
                    // When parseUnknownField returns false, parsing stops and the message read so
                    // far is returned.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 0xa is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                case 0xa: {
                    setText(input.readString());
                    break;
                }
            }
        }
    }
}
