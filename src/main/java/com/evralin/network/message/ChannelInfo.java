package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 123 of SessionMessage (version 120): the file transfer upload signal,
 * carrying the file size. Other fields are skipped on reading.
 */
public class ChannelInfo implements Writable {

    protected int fileSize; protected boolean fileSizeSet;

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
        this.fileSizeSet = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (fileSizeSet) output.writeInt32(1, fileSize);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 8:
                    setFileSize(input.readInt32());
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
