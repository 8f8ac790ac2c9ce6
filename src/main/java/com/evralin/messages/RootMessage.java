/*
 * Top-level container holding a version number and up to fourteen nested messages of different
 * types. parse and toByteArray convert it from and to a byte array by handing the object to
 * Serializer. writeTo always emits the version as field 1, then the parts as fields 11 to 17 and
 * 21 to 27 in that order, with no presence check on any part. readFrom assigns each part as its
 * tag appears and skips unknown fields. A part whose tag never appears is left untouched and stays
 * null on a new instance.
 */
package com.evralin.messages;

public class RootMessage implements com.talvora.stream.Writable
{

    protected Document firstPart;

    protected ChunkHeader secondPart;

    protected RequestEnvelope thirdPart;

    protected Delivery fourthPart;

    protected RequestHeader fifthPart;

    protected ReplyStatus sixthPart;

    protected ShortRecord seventhPart;

    protected Span eighthPart;

    protected Message ninthPart;

    protected Record tenthPart;

    protected BlobPair eleventhPart;

    protected Tag twelfthPart;

    protected Fragment2 thirteenthPart;

    protected TextEvent fourteenthPart;

    /**
     * Defaults to 11 and has no Set flag. writeTo therefore always emits it, and readFrom leaves
     * it at 11 when the stream carries no tag 8.
     */
    protected int version = 11;

    public RootMessage()
    {
        super();
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Only changes the stored number; nothing else in this class checks it or reacts to it.
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    public Document getFirstPart()
    {
        return firstPart;
    }

    public void setFirstPart(Document firstPart)
    {
        this.firstPart = firstPart;
    }

    public ChunkHeader getSecondPart()
    {
        return secondPart;
    }

    public void setSecondPart(ChunkHeader secondPart)
    {
        this.secondPart = secondPart;
    }

    public RequestEnvelope getThirdPart()
    {
        return thirdPart;
    }

    public void setThirdPart(RequestEnvelope thirdPart)
    {
        this.thirdPart = thirdPart;
    }

    public Delivery getFourthPart()
    {
        return fourthPart;
    }

    public void setFourthPart(Delivery fourthPart)
    {
        this.fourthPart = fourthPart;
    }

    public RequestHeader getFifthPart()
    {
        return fifthPart;
    }

    public void setFifthPart(RequestHeader fifthPart)
    {
        this.fifthPart = fifthPart;
    }

    public ReplyStatus getSixthPart()
    {
        return sixthPart;
    }

    public void setSixthPart(ReplyStatus sixthPart)
    {
        this.sixthPart = sixthPart;
    }

    public ShortRecord getSeventhPart()
    {
        return seventhPart;
    }

    public void setSeventhPart(ShortRecord seventhPart)
    {
        this.seventhPart = seventhPart;
    }

    public Span getEighthPart()
    {
        return eighthPart;
    }

    public void setEighthPart(Span eighthPart)
    {
        this.eighthPart = eighthPart;
    }

    public Message getNinthPart()
    {
        return ninthPart;
    }

    public void setNinthPart(Message ninthPart)
    {
        this.ninthPart = ninthPart;
    }

    public Record getTenthPart()
    {
        return tenthPart;
    }

    public void setTenthPart(Record tenthPart)
    {
        this.tenthPart = tenthPart;
    }

    public BlobPair getEleventhPart()
    {
        return eleventhPart;
    }

    public void setEleventhPart(BlobPair eleventhPart)
    {
        this.eleventhPart = eleventhPart;
    }

    public Tag getTwelfthPart()
    {
        return twelfthPart;
    }

    public void setTwelfthPart(Tag twelfthPart)
    {
        this.twelfthPart = twelfthPart;
    }

    public Fragment2 getThirteenthPart()
    {
        return thirteenthPart;
    }

    public void setThirteenthPart(Fragment2 thirteenthPart)
    {
        this.thirteenthPart = thirteenthPart;
    }

    public TextEvent getFourteenthPart()
    {
        return fourteenthPart;
    }

    public void setFourteenthPart(TextEvent fourteenthPart)
    {
        this.fourteenthPart = fourteenthPart;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException
    {


        // The version goes first as field 1. The parts follow in field-number order, and fields 2
        // to 10 and 18 to 20 are never written.
        output.writeInt32(1, version);
        // Each part is passed on whatever its value, including when no setter or read has assigned
        // it.
        output.writeMessage(11, firstPart);
        output.writeMessage(12, secondPart);
        output.writeMessage(13, thirdPart);
        output.writeMessage(14, fourthPart);
        output.writeMessage(15, fifthPart);
        output.writeMessage(16, sixthPart);
        output.writeMessage(17, seventhPart);

        output.writeMessage(21, eighthPart);
        output.writeMessage(22, ninthPart);
        output.writeMessage(23, tenthPart);
        output.writeMessage(24, eleventhPart);
        output.writeMessage(25, twelfthPart);
        output.writeMessage(26, thirteenthPart);
        output.writeMessage(27, fourteenthPart);

    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException
    {
        for (;;)
        {
            // Part tags are field*8+2: 90 is 11*8+2 for firstPart, 138 is 17*8+2 for seventhPart,
            // and 170 is 21*8+2 for eighthPart. Tag 8 is the varint version in field 1.
            int tag = input.readTag();

            switch (tag)
            {
                case 0:
                    return;

                // A repeated version tag overwrites the earlier one, so the last one read wins.
                case 8:
                    version = input.readInt32();
                    break;

                case 90:
                    // Each occurrence gets a new object, so a repeated part replaces the earlier
                    // one instead of merging with it.
                    firstPart = new com.evralin.messages.Document();
                    input.readMessage(firstPart);
                    break;
                case 98:
                    secondPart = new com.evralin.messages.ChunkHeader();
                    input.readMessage(secondPart);
                    break;
                case 106:
                    thirdPart = new com.evralin.messages.RequestEnvelope();
                    input.readMessage(thirdPart);
                    break;
                case 114:
                    fourthPart = new com.evralin.messages.Delivery();
                    input.readMessage(fourthPart);
                    break;

                case 122:
                    fifthPart = new com.evralin.messages.RequestHeader();
                    input.readMessage(fifthPart);
                    break;

                case 130:
                    sixthPart = new com.evralin.messages.ReplyStatus();
                    input.readMessage(sixthPart);
                    break;
                case 138:
                    seventhPart = new com.evralin.messages.ShortRecord();
                    input.readMessage(seventhPart);
                    break;                
                case 170:
                    eighthPart = new com.evralin.messages.Span();
                    input.readMessage(eighthPart);
                    break;
                case 178:
                    ninthPart = new com.evralin.messages.Message();
                    input.readMessage(ninthPart);
                    break;

                case 186:
                    tenthPart = new com.evralin.messages.Record();
                    input.readMessage(tenthPart);
                    break;
                case 194:
                    eleventhPart = new com.evralin.messages.BlobPair();
                    input.readMessage(eleventhPart);
                    break;
                case 202:
                    twelfthPart = new com.evralin.messages.Tag();
                    input.readMessage(twelfthPart);
                    break;
                case 210:
                    thirteenthPart = new com.evralin.messages.Fragment2();
                    input.readMessage(thirteenthPart);
                    break;
                case 218:
                    fourteenthPart = new com.evralin.messages.TextEvent();
                    input.readMessage(fourteenthPart);
                    break;
                // Any other tag, including those for fields 2 to 10 and 18 to 20, is skipped
                // without being kept.
                default:
                    input.skipField(tag);
            }
        }
    }

    /**
     * Creates a fresh instance with its defaults, has Serializer.parseFrom fill it from the bytes,
     * and returns that same instance.
     */
    public static RootMessage parse(byte[] array)
    {
        RootMessage message = new RootMessage();
        com.talvora.stream.Serializer.parseFrom(array, message);
        return message;
    }

    /**
     * Delegates encoding of the whole object to Serializer.toBytes and returns its array
     * unchanged.
     */
    public byte[] toByteArray()
    {
        byte[] array = com.talvora.stream.Serializer.toBytes(this);
        return array;
    }
}
