/*
 * Holds one document record made of optional scalar fields (bytes, numbers, strings and flags) and
 * five nested messages, and serializes it field by field. Every scalar setter pairs its value with
 * a Set flag, and writeTo emits a scalar only when that flag is true. The five nested messages are
 * handed to writeMessage on every call, with no flag. readFrom dispatches on each tag, stores the
 * value, raises the matching flag and skips unknown tags, so values set earlier stay unless the
 * stream supplies that field again.
 */
package com.evralin.messages;

public class Document2 implements com.talvora.stream.Writable
{

    protected boolean contentSet = false;
    protected byte[] digest = null;

    protected byte[] content;
    protected boolean digestSet = false;

    /**
     * Defaults to 1, so getVersion returns 1 before any set or read. versionSet stays false,
     * though, so writeTo leaves field 3 out until setVersion or a read sets it.
     */
    protected int version = 1;

    protected boolean versionSet = false;

    protected long timestamp;

    protected boolean timestampSet = false;

    protected String title;

    protected boolean titleSet = false;

    protected boolean archived;

    protected boolean archivedSet = false;

    /**
     * header, footer, body, options and extension carry no Set flag. Their setters store only the
     * reference, and null is the only sign that one holds nothing.
     */
    protected StatusMessage header;

    protected BatchRequest footer;

    protected Settings2 body;

    protected Settings3 options;

    protected int priority;

    protected boolean prioritySet = false;

    /**
     * extension has no accessor in this class. Only readFrom assigns it, and writeTo writes it
     * back as field 11.
     */
    protected Section extension;

    protected boolean pinned;

    protected boolean pinnedSet = false;

    protected long sequence;

    protected boolean sequenceSet = false;

    protected boolean locked;

    protected boolean lockedSet = false;

    protected String label;

    protected boolean labelSet = false;

    protected int revision;

    protected boolean revisionSet = false;

    public Document2()
    {
        super();
    }

    public byte[] getContent()
    {
        return content;
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to its contents show
     * up in what writeTo emits.
     */
    public void setContent(byte[] content)
    {
        this.content = content;
        this.contentSet = true;  
    }

    public byte[] getDigest()
    {
        return digest;
    }

    public void setDigest(byte[] digest)
    {
        this.digest = digest;
        this.digestSet = true;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
        this.versionSet = true;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
        this.timestampSet = true;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        this.titleSet = true;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
        this.archivedSet = true;
    }

    public StatusMessage getHeader()
    {
        return header;
    }

    public void setHeader(StatusMessage header)
    {
        this.header = header;
    }

    public BatchRequest getFooter()
    {
        return footer;
    }

    public void setFooter(BatchRequest footer)
    {
        this.footer = footer;
    }

    public Settings2 getBody()
    {
        return body;
    }

    public void setBody(Settings2 body)
    {
        this.body = body;
    }

    public Settings3 getOptions()
    {
        return options;
    }

    public void setOptions(Settings3 options)
    {
        this.options = options;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
        this.prioritySet = true;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
        this.pinnedSet = true;
    }

    public long getSequence()
    {
        return sequence;
    }

    public void setSequence(long sequence)
    {
        this.sequence = sequence;
        this.sequenceSet = true;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
        this.lockedSet = true;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
        this.labelSet = true;
    }

    public int getRevision()
    {
        return revision;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
        this.revisionSet = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException
    {
        
        // Fields are written in ascending field number: 1 through 11, then 20, then 22 through 26.
        if (contentSet)
        {
            output.writeBytes(1, content);
        }

        if (digestSet)
        {
            output.writeBytes(2, digest);
        }

        if (versionSet)
        {
            output.writeInt32(3, version);
        }

        if (timestampSet)
        {
            output.writeInt64(4, timestamp);
        }

        if (titleSet)
        {
            output.writeString(5, title);
        }

        if (archivedSet)
        {
            output.writeBool(6, archived);
        }

        // These five are passed to writeMessage on every call, set or not, unlike the flagged
        // scalars above.
        output.writeMessage(7, header);
        output.writeMessage(8, footer);
        output.writeMessage(9, body);
        output.writeMessage(10, options);
        output.writeMessage(11, extension);

        if (prioritySet)
        {
            output.writeInt32(20, priority);
        }

        if (pinnedSet)
        {
            output.writeBool(22, pinned);
        }

        if (sequenceSet)
        {
            output.writeInt64(23, sequence);
        }

        if (lockedSet)
        {
            output.writeBool(24, locked);
        }

        if (labelSet)
        {
            output.writeString(25, label);
        }

        if (revisionSet)
        {
            output.writeInt32(26, revision);
        }

    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException
    {
        for (;;)
        {
            // Tag values are field number times eight plus wire type. For example, 24 is 3*8+0 for
            // the varint version, 42 is 5*8+2 for the length-delimited title, and 58 is 7*8+2 for
            // header.
            int tag = input.readTag();
            switch(tag)
            {

                case 0:
                    return;
                case 10:
                    content = input.readBytes();
                    contentSet = true;
                    break;
                case 18:
                    digest = input.readBytes();
                    digestSet = true;
                    break;
                
                case 24:
                    version = input.readInt32();
                    versionSet = true;
                    break;
                
                case 32:
                    timestamp = input.readInt64();
                    timestampSet = true;
                    break;
                
                case 42:
                    title = input.readString();
                    titleSet = true;
                    break;
                
                case 48:
                    archived = input.readBool();
                    archivedSet = true;
                    break;
                
                case 58:
                    // A fresh StatusMessage is created for each occurrence, so a second field 7 in
                    // the stream replaces the first rather than merging into it.
                    header = new com.evralin.messages.StatusMessage();
                    input.readMessage(header);
                    break;
                
                case 66:
                    footer = new com.evralin.messages.BatchRequest();
                    input.readMessage(footer);
                    break;
                
                case 74:
                    body = new com.evralin.messages.Settings2();
                    input.readMessage(body);
                    break;
                
                case 82:
                    options = new com.evralin.messages.Settings3();
                    input.readMessage(options);
                    break;

                case 90:
                    extension = new com.evralin.messages.Section();
                    input.readMessage(extension);
                    break;

                // Tags from 160 up encode fields 20 to 26: 160 is 20*8, 176 is 22*8, 202 is 25*8+2
                // and 208 is 26*8.
                case 160:
                    priority = input.readInt32();
                    prioritySet = true;
                    break;

                case 176:
                    pinned = input.readBool();
                    pinnedSet = true;
                    break;

                case 184:
                    sequence = input.readInt64();
                    sequenceSet = true;
                    break;

                case 192:
                    locked = input.readBool();
                    lockedSet = true;
                    break;
                
                case 202:
                    label = input.readString();
                    labelSet = true;
                    break;
                
                case 208:
                    revision = input.readInt32();
                    revisionSet = true;
                    break;
                
                // Unrecognized fields, including field 21, which has no case here, are skipped and
                // not kept.
                default:
                    input.skipField(tag);
            }
        }
    }
}
