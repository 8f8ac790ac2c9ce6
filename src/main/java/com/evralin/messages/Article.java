/*
 * Holds an article record as six optional fields and converts it to and from a tagged field
 * stream. Each value has a paired has-flag that a setter or readFrom raises and nothing lowers,
 * and writeTo emits only flagged fields, in field order 1 to 6. readFrom reads tags until it gets
 * 0, storing each known field and skipping the rest, so a stream written by writeTo reads back
 * into the same values. Reading into an object that already holds values keeps any field the
 * stream does not carry.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Article implements Writable
{
    public Article() {
    }

    /**
     * Each has-flag records whether its value was set or read; a default value such as an empty
     * title or a zero rank is still written once its flag is true.
     */
    protected String title;
    protected boolean hasTitle;
    protected String author;
    protected boolean hasAuthor;
    protected long timestamp;
    protected boolean hasTimestamp;
    protected String summary;
    protected boolean hasSummary;
    protected String source;
    protected boolean hasSource;
    protected int rank;
    protected boolean hasRank;

    public String getTitle() { return title; }
    public void setTitle(String title) {
        this.title = title;
        hasTitle = true;
    }

    public String getAuthor() { return author; }
    public void setAuthor(String author) {
        this.author = author;
        hasAuthor = true;
    }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        hasTimestamp = true;
    }

    public String getSummary() { return summary; }
    public void setSummary(String summary) {
        this.summary = summary;
        hasSummary = true;
    }

    public String getSource() { return source; }
    public void setSource(String source) {
        this.source = source;
        hasSource = true;
    }

    public int getRank() { return rank; }
    public void setRank(int rank) {
        this.rank = rank;
        hasRank = true;
    }

    /**
     * Writes flagged fields with field numbers 1 to 6; an Article with nothing set produces no
     * output at all.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasTitle) {
            output.writeString(1, this.title);
        }
        if(hasAuthor) {
            output.writeString(2, this.author);
        }
        if(hasTimestamp) {
            output.writeInt64(3, this.timestamp);
        }
        if(hasSummary) {
            output.writeString(4, this.summary);
        }
        if(hasSource) {
            output.writeString(5, this.source);
        }
        if(hasRank) {
            output.writeInt32(6, this.rank);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        // Each case label is the field number times eight plus a type code, 2 for strings and 0
        // for integers: author is field 2, so 2*8+2 = 18, and rank is field 6, so 6*8+0 = 48.
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                title = input.readString();
                hasTitle = true;
                break;
            }
            case 18:
            {
                author = input.readString();
                hasAuthor = true;
                break;
            }
            case 24:
            {
                timestamp = input.readInt64();
                hasTimestamp = true;
                break;
            }
            case 34:
            {
                summary = input.readString();
                hasSummary = true;
                break;
            }
            case 42:
            {
                source = input.readString();
                hasSource = true;
                break;
            }
            case 48:
            {
                rank = input.readInt32();
                hasRank = true;
                break;
            }
            // Unknown tags are skipped rather than rejected, so streams carrying extra fields
            // still parse; a known field that appears twice overwrites the earlier value.
            default:
            {
                input.skipField(tag);
                break;
            }
            }
        }
    }
}
