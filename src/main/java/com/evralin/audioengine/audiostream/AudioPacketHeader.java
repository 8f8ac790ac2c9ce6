package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;
import com.evralin.utils.Encodings;

/**
 * 
 * The type and data objects provides header information for an object
 * that implements the {@link AudioPacket} interface.
 * <br><br>
 * 
 * The header has the following layout:
 * 
 * <pre>
 * BYTE 0:    [S] [AAAA] [TTT]   // Header byte
 * BYTE 1:    payload size / 2
 * BYTE 2-..: participant identifier
 * followed by a 4-byte sequence number and a 2-byte timestamp
 * ......................................
 *   T   Type
 *   A   Audio Format
 *   S   Secure Bit
 * </pre>
 * 
 * As indicated above, the T, A, and S bits are packed into the header byte.
 * They indicate the type, audio compression, and security setting of 
 * the packet that the header describes.
 *  */
public class AudioPacketHeader extends AudioPacketId
{

	/**
	 * The participant identifier's encoded length is the variable part of the header. The other
	 * fields take a fixed 1 + 1 + 4 + 2 bytes.
	 */
	private static final int BASE_HEADER_LENGTH = Identifier.getLength();
	protected byte 	headerByte;
	protected boolean secure;
	protected int type; 
	protected int sequenceNumber;
	protected int payloadSize;
	protected int timestamp;
	protected boolean valid;
	
	protected final int audioFormat;
	
	// internal state: 1 = clean, 2 = dirty
	protected int state;
	
	/**
	 * Creates an AudioStreamHeader with the specified header parameters.
	 * 
	 * <br><br>If the type, format, or size parameter is outside
	 * the range for a valid header, its validity state is set to false.
	 * 
	 * @param secure
	 * @param type
	 * @param format
	 * @param id
	 * @param sequenceNumber
	 */
	protected 
	AudioPacketHeader 
	(
		boolean secure,
		int type,
		int format,
		Identifier id,
		int sequenceNumber
	)
	{
		super(id);
		
		this.secure = secure;
		this.type = type;
		this.audioFormat = format;
    	this.sequenceNumber = sequenceNumber;
    	this.payloadSize = 0;
    	this.timestamp = 0;
		this.state = 2;
    	
    	// The header byte is computed once here. Later changes to secure or type through
    	// readHeader do not update it.
    	headerByte = encodeHeaderByte(this.secure, this.type, this.audioFormat);
    	this.valid = checkValid();
	}

    /**
	 * Validate the header with the specified byte stream.
	 * 
	 * <br><br>The byte buffer must have the length of at least
	 * getHeaderLength() bytes.
	 * 
	 * @param rawBytes Byte stream to read the header from.
	 * @return true if the header matches the byte stream, false otherwise.
	 */
	protected boolean
	validateHeader
	(
		byte[] rawBytes
	)
	{
		// clean the state for the validation process
		state = 0;
		// audioFormat is final, so a pooled packet is only valid for data whose format bits match
		// the one it was created with.
		valid = readHeader(rawBytes) && decodeAudioFormat(rawBytes[0]) == audioFormat;
		return valid;
	}

	/**
	 * Check if header is valid.
	 * 
	 * <br><br>A header is considered valid if the type, format, and size 
	 * parameters are all within the allowed range.
	 * 
	 * @return a boolean with containing the validity state of the header 
	 */
	private boolean 
	checkValid()
	{
		// payloadSize travels on the wire as one byte holding half the size. That gives an even
		// range of 0 to 510, since 255 * 2 = 510.
		return (0 <= type && type < 2 && 
				0 <= audioFormat && audioFormat < AudioPacketHeader.LAST_FORMAT &&
				0 <= payloadSize && payloadSize <= 510 && payloadSize % 2 == 0);
	}
		
	/**
	 * Gets the header data byte.
	 * 
	 * @return Header data byte.
	 */
	public final byte getHeaderByte() 
	{
		return headerByte; 
	}

	/**
	 * Gets the header type.
	 * 
	 * @return Audio Stream type.
	 */
	public final int getType() 
	{ 
		return type;
	}

	/**
	 * checks if the header indicates that the packet is secure. 
	 * 
	 * @return true if the packet is secure, false otherwise.
	 */
	public final boolean isSecure()
	{
		return secure;
	}

	/**
	 * Gets the header audio format.
	 * 
	 * @return Audio format for header.
	 */
	public final int getAudioFormat() 
	{
		return audioFormat; 
	}

	/**
	 * Gets the packet's timestamp.
	 * 
	 * @return Timestamp for Stream packet.
	 */
	public final int getTimestamp() 
	{ 
		return timestamp; 
	}

	/**
	 * Gets the packet's sequence number.
	 * 
	 * @return Sequence number of the AudioStream packet.
	 */
	public final int getSequenceNumber() 
	{ 
		return sequenceNumber;
	}


	/**
	 * gets the payload size in bytes. 
	 * 
	 * @return payload size in bytes.
	 */
	public final int getPayloadSize()
	{
		return payloadSize;
	}

	/**
	 * Gets the header validity state.
	 * 
	 * <br><br>A header is considered valid if the type, format, and 
	 * length parameters are each within their valid ranges.
	 * <br><br>If the type, format, or length parameter is outside
	 * the valid range, the header is invalid.
	 * 
	 * @return true if the packet is valid.
	 */
	public final boolean isValid() 
	{ 
		return valid; 
	}

	/**
	 * Returns true if type indicates that no audio is associated with this header.
	 * 
	 * @return true if no audio is associates with the header.
	 */
	public final boolean isNoAudio()
	{
		return (type == 0); 
	}

	/**
	 * Returns true if the packet only contains an audio payload
	 * 
	 * @return true if the packet contains audio
	 */
	public final boolean isAmr()
	{
		return (type == 1); 
	}

	public void setTimestamp( int timestamp )
	{
		state = 2;
		this.timestamp = timestamp;
	}

	public void setSequenceNumber( int sequenceNumber )
	{
		state = 2;
		this.sequenceNumber = sequenceNumber;
	}

	public void setParticipant(Identifier newId)
	{
		state = 2;
		// This copies the id value into the existing identifier instead of replacing it. newId
		// must not be null.
		this.packetId.setId(newId.getId());
	}


	/**
	 * Write the header to the given byte buffer.
	 * 
	 * <br><br>The byte buffer must have the length of at least
	 * getHeaderLength() bytes.
	 * 
	 * @param rawBytes byte buffer to write the header to.
	 * @return the number of bytes that have been written
	 */
	protected int 
	writeHeader 
	( 
		byte[] rawBytes
	)
	{
		int bytesWritten = 0;
		
		// make sure that the raw buffer is long enough to hold data
		if ( rawBytes.length >= getHeaderLength() &&
				(0 <= payloadSize && payloadSize <= 510 && payloadSize % 2 == 0) )
		{
			rawBytes[0] = encodeHeaderByte(secure, type, audioFormat);
			int pos = 1;
			
			// write information from header 
			pos = Encodings.writeLongBytes( payloadSize/2, rawBytes, pos, 1 );

			pos = Identifier.writeToBytes( packetId, rawBytes, pos);
			// The field order here must match readHeader: header byte, size/2, identifier, 4-byte
			// sequence number, 2-byte timestamp.
			pos = Encodings.writeLongBytes( sequenceNumber, rawBytes, pos, 4);
			pos = Encodings.writeLongBytes( timestamp, rawBytes, pos, 2);

			bytesWritten = pos;
			state = 1;
		}
		
		return bytesWritten;	// returns 0 if nothing was written
	} 


	/**
	 * Reads the {@link AudioPacketHeader} from a byte buffer using the format
	 * specific to an {@link AudioPacket}.
	 * 
	 * <br><br>The byte buffer must have the length of at least
	 * getHeaderLength() bytes.
	 * 
	 * @param rawBytes byte array to decode from.
	 * @return true if the header has been read, false if the buffer is too short
	 */
	protected boolean 
	readHeader 
	(
		byte[] rawBytes
	)
	{
		boolean valid = false;
		
			
		// make sure that the raw buffer is long enough to hold data
		if (rawBytes.length >= getHeaderLength())
		{
			// set type byte
			int byteNum = 0;
			byte headerByte = rawBytes[byteNum];
			// The format bits are not stored here. audioFormat is final, and validateHeader
			// compares the format bits separately.
			type = decodeType(headerByte);
			secure = isSecureHeader(headerByte);

			// read id, seq.#, timestamp, and payloadSize
			payloadSize = (int)Encodings.readLongBytes(rawBytes, byteNum = byteNum + 1, 1 );
			// For example, a wire value of 160 gives 320 bytes.
			payloadSize *= 2;  // convert to bytes
			
			// read the Identifer instance and assign to this AudioPacketHeader
			packetId.readFrom(rawBytes, byteNum = byteNum + 1);
			
			// The identifier starts at offset 2. The sequence number follows it at 2 +
			// BASE_HEADER_LENGTH.
			sequenceNumber = (int)Encodings.readLongBytes(rawBytes, byteNum = byteNum + BASE_HEADER_LENGTH, 4 );
			timestamp = (int)Encodings.readLongBytes(rawBytes, byteNum = byteNum + 4, 2 );
			byteNum += 2;
	    	
			state = 1;
			valid = true;
		}
		
    	return valid;
	} 


	/**
	 * Reset the payload size for internal use.
	 */
	protected void
	setPayloadSize
	(
		int newSize
	)
	{
		if (this.payloadSize != newSize)
		{
			// update the state to dirty
			state = 2;
			
			// fill in the new value
			this.payloadSize = newSize;
			
			// check if the header's state has changed
			valid = checkValid();
		}
	}


	/**
	 * Provides a serial formatted version of the header's data
	 */
	@Override
	public  String 
	toString()
	{
		return new StringBuffer()
			.append("AudioPacketHeader:\n")
			.append("  secure:    ").append( secure ).append("\n")		
			.append("  type:      ").append( type ).append("\n")
			.append("  format:    ").append( audioFormat ).append("\n")
			.append("  seqNo:     ").append( sequenceNumber ).append("\n")
			.append("  partId:    ").append( Integer.toHexString(packetId.getId()) ).append("\n")
			.append("  payload:   ").append( payloadSize ).append("\n")
			.append("  timestamp: ").append( timestamp ).append("\n").toString();
	}
	
	/**
	 * Gets the header length in bytes.
	 * 
	 * @return Header length in bytes.
	 */
	public static int 
	getHeaderLength()
	{
		// The 2 covers the header byte and the size byte, the 4 the sequence number and the 2 the
		// timestamp.
		return BASE_HEADER_LENGTH  + 2 + 4 + 2;
	}  
	
	/**
	 * Encodes all of the header fields into the header byte, which 
	 * provides information about the type, compression, and security 
	 * information for the packet.
	 * 
	 * @param secure
	 * @param type
	 * @param audioFormat
	 * @return
	 */
	static final byte 
	encodeHeaderByte
	(
		boolean secure,
		int type,
		int audioFormat
	)
	{
		// The bits are packed as secure at bit 7, format in bits 3 to 6 and type in bits 0 to 2.
		// For example, secure, type 1 and format 5 give 0x80 | 0x28 | 0x01 = 0xA9.
		return (byte) (
			(secure ? 0x80 : 0x00) | 
	        ((audioFormat & 0x0F) << 0x03) | 
	        ((type & 0x07) << 0)
		);
	}

	
	/**
	 * Parse the type from a byte.
	 * 
	 * The type is used to determine the content of the packet.
	 * 
	 * <br><br>If the parsed type value is beyond the valid
	 * range, the type returned is indicates an invalid value.
	 * <br><br>A valid range can be checked using 
	 * 0 <= type < 2.
	 * 
	 * @param headerByte Byte with encoded type field.
	 * @return Stream type or an invalid value if the type is unknown.
	 */
	static final int 
	decodeType
	(
		byte headerByte
	)
	{
		// Values 2 to 7 all collapse to 2, so callers treat 2 as the single invalid type.
		int type = ((headerByte >>> 0) & 0x07);
		// catches invalid type values
		return (type < 2 ? type : 2);
	}

	/**
	 * Parses the audio format field from the given byte.
	 * 
	 * @param headerByte Byte with encoded audio format field.
	 * @return Audio format field from the given byte.
	 */
	static final int 
	decodeAudioFormat
	(
		byte headerByte
	)
	{
		int audioFormat = (headerByte >>> 3) & 0x0F;
		// catches invalid type values
		return (audioFormat < AudioPacketHeader.LAST_FORMAT ? audioFormat : AudioPacketHeader.LAST_FORMAT);
	}

	
	/**
	 * Check the security bit of a header byte. 
	 * 
	 * @param headerByte the header that is checked for the security bit. 
	 * @return true if the security bit is set, false otherwise
	 */
	static final boolean 
	isSecureHeader
	(
		byte headerByte
	)
	{
		return (headerByte & 0x80) != (byte)0x00;
	}
	

	
	/**
	 * The supported audio formats.
	 */
	
	
	public static final int NO_AUDIO		= 0;
	
	// amr audio format definitions
	public static final int AMR_NB			= 1;
	
	public static final int PCMMU			= 2;
	public static final int PCM				= 3;
	
	public static final int CELT			= 4;
	
	public static final int ANB10_2			= 5; 
	public static final int ANB7_95			= 6;
	public static final int ANB7_40			= 7;
	public static final int ANB6_70			= 8;
	public static final int ANB5_90			= 9; 
	public static final int ANB5_15			= 10;
	public static final int ANB4_75			= 11;
	

    /** one past the highest supported format */
    public static final int LAST_FORMAT		= 12;
	
    

	
	public static final String FORMAT_NAME_NO_AUDIO   = "NoAudio";
	public static final String FORMAT_NAME_AMR_NB	  = "Amr";
	public static final String FORMAT_NAME_ANB10_2	  = "Amr-10.2";
	public static final String FORMAT_NAME_ANB7_95	  = "Amr-7.95";
	public static final String FORMAT_NAME_ANB7_40	  = "Amr-7.4";
	public static final String FORMAT_NAME_ANB6_70	  = "Amr-6.7";
	public static final String FORMAT_NAME_ANB5_90	  = "Amr-5.9";
	public static final String FORMAT_NAME_ANB5_15	  = "Amr-5.15";
	public static final String FORMAT_NAME_ANB4_75	  = "Amr-4.75";

	public static final String FORMAT_NAME_PCMMU	  = "PcmMu";
	public static final String FORMAT_NAME_PCM		  = "Pcm";
	public static final String FORMAT_NAME_CELT		  = "Celt";
	public static final String FORMAT_NAME_UNKNOWN	  = "Unknown";
	
	

    /**
     * Get the name of the audio format given by the ID. 
     * 
     * @param formatId the ID of the audio format (0-11)
     * @return the name of the audio format that is associated with the format ID, 
     * 			or "Unknown" if the ID is out of bounds.
     */
    public static String 
    getFormatName
    (
        int formatId
    ) 
    {
        // The starting value is always overwritten, since every path through the switch assigns a
        // name.
        String name = "";

        switch (formatId) 
        {
        case NO_AUDIO:
        	name = FORMAT_NAME_NO_AUDIO;
            break;

        case AMR_NB:
        	name = FORMAT_NAME_AMR_NB;
            break;
            
        case ANB10_2:
            name = FORMAT_NAME_ANB10_2;
            break;
        case ANB7_95:
            name = FORMAT_NAME_ANB7_95;
            break;
        case ANB7_40:
            name = FORMAT_NAME_ANB7_40;
            break;
        case ANB6_70:
            name = FORMAT_NAME_ANB6_70;
            break;
        case ANB5_90:
            name = FORMAT_NAME_ANB5_90;
            break;
        case ANB5_15:
            name = FORMAT_NAME_ANB5_15;
            break;
        case ANB4_75:
            name = FORMAT_NAME_ANB4_75;
            break;

        case PCMMU:
        	name = FORMAT_NAME_PCMMU;
            break;
            
        case PCM:
            name = FORMAT_NAME_PCM;
            break;
        case CELT:
        	name = FORMAT_NAME_CELT;
            break;
            
         default:
        	name = FORMAT_NAME_UNKNOWN;
            break;
        }

        return name;
    }

    
    public static int
    getFormatId 
    (
        String formatName
    )
    {
    	// Matching ignores case. An unknown name yields LAST_FORMAT, not a valid id, and a null
    	// name throws.
    	int formatId = 0;   
    	
    	if (formatName.equalsIgnoreCase(FORMAT_NAME_AMR_NB))
    	{
    		formatId = AMR_NB;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB10_2))
    	{
    		formatId = ANB10_2;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB7_95))
    	{
    		formatId = ANB7_95;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB7_40))
    	{
    		formatId = ANB7_40;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB6_70))
    	{
    		formatId = ANB6_70;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB5_90))
    	{
    		formatId = ANB5_90;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB5_15))
    	{
    		formatId = ANB5_15;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_ANB4_75))
    	{
    		formatId = ANB4_75;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_PCMMU))
    	{
    		formatId = PCMMU;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_PCM))
    	{
    		formatId = PCM;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_CELT))
    	{
    		formatId = CELT;
    	}
    	else if (formatName.equalsIgnoreCase(FORMAT_NAME_NO_AUDIO))
    	{
    		formatId = NO_AUDIO;
    	}
    	else 
    	{
    		formatId = LAST_FORMAT;
    	}
    	
        return formatId;
    }


}
