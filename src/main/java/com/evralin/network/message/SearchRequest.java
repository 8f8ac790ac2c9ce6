/*
 * Decodes a search request and can write it back out. Beside metadata (field 50) and the active
 * flag (field 51) it holds pageSize (1), title (2), subtitle (3), url (4), an Endpoint header (5),
 * count (6) and an Endpoint footer (7). Scalars and strings carry Set flags that readFrom raises
 * and writeTo checks, while metadata and the two Endpoint fields are written without a check.
 * writeTo emits fields in ascending number after 50 and 51.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SearchRequest implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    /**
     * pageSize and count both default to 100, the value the getters report when the input omits
     * field 1 or field 6. Neither default is written back, because its flag stays false.
     */
    protected int pageSize = 100;
    protected boolean pageSizeSet;
    public int getPageSize() { return pageSize; }

    protected String title;
    protected boolean titleSet;
    public String getTitle() { return title; }

    protected String subtitle;
    protected boolean subtitleSet;
    public String getSubtitle() { return subtitle; }

    protected String url;
    protected boolean urlSet;
    public String getUrl() { return url; }

    protected Endpoint header;
    public Endpoint getHeader() { return header; }

    protected int count = 100;
    protected boolean countSet;
    public int getCount() { return count; }

    protected Endpoint footer;
    public Endpoint getFooter() { return footer; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        if (this.pageSizeSet) {
            out.writeInt32(1, pageSize);
        }
        if (this.titleSet) {
            out.writeString(2, title);
        }
        if (this.subtitleSet) {
            out.writeString(3, subtitle);
        }
        if (this.urlSet) {
            out.writeString(4, url);
        }
        // Header and footer have no Set flag, so they are passed to writeMessage on every call.
        out.writeMessage(5, header);
        if (this.countSet) {
            out.writeInt32(6, count);
        }
        out.writeMessage(7, footer);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            switch (next_tag_byte) {
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
                // Tags are field * 8 + wire type. The int32 fields 1 and 6 give 8 and 48 with wire
                // type 0. The string and message fields 2, 3, 4, 5 and 7 give 18, 26, 34, 42 and
                // 58 with wire type 2.
                case 8:
                    pageSize = in.readInt32();
                    pageSizeSet = true;
                    break;
                case 18:
                    title = in.readString();
                    titleSet = true;
                    break;
                case 26:
                    subtitle = in.readString();
                    subtitleSet = true;
                    break;
                case 34:
                    url = in.readString();
                    urlSet = true;
                    break;
                case 42:
                    header = new Endpoint();
                    in.readMessage(header);
                    break;
                case 48:
                    count = in.readInt32();
                    countSet = true;
                    break;
                case 58:
                    footer = new Endpoint();
                    in.readMessage(footer);
                    break;
            }
        }
    }
}
