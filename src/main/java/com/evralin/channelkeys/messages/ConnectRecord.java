/*
 * Carries nineteen optional fields: the remote device string and index, byte arrays, two longs,
 * five boolean flags and a file size. Each is encoded under its field number, 1 to 19 in
 * declaration order. Every field has a has flag, set by its setter or by readFrom, and writeTo
 * emits only flagged fields, so a default value set on purpose stays distinct from one never set.
 * Setters store arrays as given, and getters return those same arrays.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored snapshot request: the remote device, the request fields, the local user's HMAC,
 * one flag naming the kind of request and, for a file link, the file's size.
 */
public class ConnectRecord implements Writable
{
	public String getRemoteMsisdn()
	{
		return remoteMsisdn;
	}

	/**
	 * Like every setter here, setRemoteMsisdn sets the has flag even for null, and writeTo then
	 * passes that null to the stream.
	 */
	public void setRemoteMsisdn(String newRemoteMsisdn)
	{
		remoteMsisdn = newRemoteMsisdn;
		hasRemoteMsisdn = true;
	}

	/**
	 * Like every int and long getter here, getRemoteIndex returns 0 for an unset field. This class
	 * has no public has getters, so presence shows only in the encoded form or in the protected
	 * flags.
	 */
	public int getRemoteIndex()
	{
		return remoteIndex;
	}

	public void setRemoteIndex(int newRemoteIndex)
	{
		remoteIndex = newRemoteIndex;
		hasRemoteIndex = true;
	}

	public byte[] getConversationId()
	{
		return conversationId;
	}

	public void setConversationId(byte[] newConversationId)
	{
		conversationId = newConversationId;
		hasConversationId = true;
	}

	public byte[] getUuid()
	{
		return uuid;
	}

	public void setUuid(byte[] newUuid)
	{
		uuid = newUuid;
		hasUuid = true;
	}

	public String getMsisdn()
	{
		return msisdn;
	}

	public void setMsisdn(String newMsisdn)
	{
		msisdn = newMsisdn;
		hasMsisdn = true;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int newIndex)
	{
		index = newIndex;
		hasIndex = true;
	}

	/**
	 * createdAt and stamp are written as 64-bit values with writeInt64, as fields 7 and 8, so
	 * values beyond the int range survive a round trip.
	 */
	public long getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(long newCreatedAt)
	{
		createdAt = newCreatedAt;
		hasCreatedAt = true;
	}

	public long getStamp()
	{
		return stamp;
	}

	public void setStamp(long newStamp)
	{
		stamp = newStamp;
		hasStamp = true;
	}

	public byte[] getRef()
	{
		return ref;
	}

	public void setRef(byte[] newRef)
	{
		ref = newRef;
		hasRef = true;
	}

	/**
	 * size (field 10) and fileSize (field 19) are separate ints; setting one leaves the other
	 * untouched.
	 */
	public int getSize()
	{
		return size;
	}

	public void setSize(int newSize)
	{
		size = newSize;
		hasSize = true;
	}

	public byte[] getChunk()
	{
		return chunk;
	}

	public void setChunk(byte[] newChunk)
	{
		chunk = newChunk;
		hasChunk = true;
	}

	public byte[] getTail()
	{
		return tail;
	}

	public void setTail(byte[] newTail)
	{
		tail = newTail;
		hasTail = true;
	}

	/**
	 * getHmac returns null when field 13 was never set or read, as do the other array and string
	 * getters.
	 */
	public byte[] getHmac()
	{
		return hmac;
	}

	public void setHmac(byte[] newHmac)
	{
		hmac = newHmac;
		hasHmac = true;
	}

	/**
	 * The five boolean setters are independent of each other; nothing here stops several of them
	 * from being true at once.
	 */
	public boolean isIndexRequest()
	{
		return indexRequest;
	}

	public void setIndexRequest(boolean newIndexRequest)
	{
		indexRequest = newIndexRequest;
		hasIndexRequest = true;
	}

	public boolean isMetadataRequest()
	{
		return metadataRequest;
	}

	public void setMetadataRequest(boolean newMetadataRequest)
	{
		metadataRequest = newMetadataRequest;
		hasMetadataRequest = true;
	}

	public boolean isMetadataFile()
	{
		return metadataFile;
	}

	public void setMetadataFile(boolean newMetadataFile)
	{
		metadataFile = newMetadataFile;
		hasMetadataFile = true;
	}

	public boolean isMetadataObject()
	{
		return metadataObject;
	}

	public void setMetadataObject(boolean newMetadataObject)
	{
		metadataObject = newMetadataObject;
		hasMetadataObject = true;
	}

	public boolean isMetadataIndex()
	{
		return metadataIndex;
	}

	public void setMetadataIndex(boolean newMetadataIndex)
	{
		metadataIndex = newMetadataIndex;
		hasMetadataIndex = true;
	}

	/**
	 * fileSize is a 32-bit int, so a size above Integer.MAX_VALUE cannot be held here.
	 */
	public int getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(int newFileSize)
	{
		fileSize = newFileSize;
		hasFileSize = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// Fields are written in field-number order. readFrom accepts them in any order, because it
		// dispatches on each tag as it comes.
		if (hasRemoteMsisdn)
			{
				output.writeString(1, remoteMsisdn);
			}
		if (hasRemoteIndex)
			{
				output.writeInt32(2, remoteIndex);
			}
		if (hasConversationId)
			{
				output.writeBytes(3, conversationId);
			}
		if (hasUuid)
			{
				output.writeBytes(4, uuid);
			}
		if (hasMsisdn)
			{
				output.writeString(5, msisdn);
			}
		if (hasIndex)
			{
				output.writeInt32(6, index);
			}
		if (hasCreatedAt)
			{
				output.writeInt64(7, createdAt);
			}
		if (hasStamp)
			{
				output.writeInt64(8, stamp);
			}
		if (hasRef)
			{
				output.writeBytes(9, ref);
			}
		if (hasSize)
			{
				output.writeInt32(10, size);
			}
		if (hasChunk)
			{
				output.writeBytes(11, chunk);
			}
		if (hasTail)
			{
				output.writeBytes(12, tail);
			}
		if (hasHmac)
			{
				output.writeBytes(13, hmac);
			}
		// A boolean set to false is still emitted, because the check is on the has flag and not on
		// the value.
		if (hasIndexRequest)
			{
				output.writeBool(14, indexRequest);
			}
		if (hasMetadataRequest)
			{
				output.writeBool(15, metadataRequest);
			}
		if (hasMetadataFile)
			{
				output.writeBool(16, metadataFile);
			}
		if (hasMetadataObject)
			{
				output.writeBool(17, metadataObject);
			}
		if (hasMetadataIndex)
			{
				output.writeBool(18, metadataIndex);
			}
		if (hasFileSize)
			{
				output.writeInt32(19, fileSize);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Each case is the field number times eight, plus 0 for int, long and boolean
				// fields or 2 for strings and byte arrays. For example, remoteIndex (field 2) is
				// 2*8+0 = 16, hmac (field 13) is 13*8+2 = 106, and fileSize (field 19) is 19*8+0 =
				// 152.
				switch (tag)
					{
						// A 0 tag ends the record. Tags with no case go to skipField and are not
						// stored, so writing the record back leaves them out.
						case 0:
							{
								return ;
							}
						default:
							{
								input.skipField(tag);
							}
							break;
						case (10):
							{
								remoteMsisdn = input.readString();
								hasRemoteMsisdn = true;
							}
							break;
						case (16):
							{
								remoteIndex = input.readInt32();
								hasRemoteIndex = true;
							}
							break;
						case (26):
							{
								conversationId = input.readBytes();
								hasConversationId = true;
							}
							break;
						case (34):
							{
								uuid = input.readBytes();
								hasUuid = true;
							}
							break;
						case (42):
							{
								msisdn = input.readString();
								hasMsisdn = true;
							}
							break;
						case (48):
							{
								index = input.readInt32();
								hasIndex = true;
							}
							break;
						case (56):
							{
								createdAt = input.readInt64();
								hasCreatedAt = true;
							}
							break;
						case (64):
							{
								stamp = input.readInt64();
								hasStamp = true;
							}
							break;
						case (74):
							{
								ref = input.readBytes();
								hasRef = true;
							}
							break;
						case (80):
							{
								size = input.readInt32();
								hasSize = true;
							}
							break;
						case (90):
							{
								chunk = input.readBytes();
								hasChunk = true;
							}
							break;
						case (98):
							{
								tail = input.readBytes();
								hasTail = true;
							}
							break;
						case (106):
							{
								hmac = input.readBytes();
								hasHmac = true;
							}
							break;
						case (112):
							{
								indexRequest = input.readBool();
								hasIndexRequest = true;
							}
							break;
						case (120):
							{
								metadataRequest = input.readBool();
								hasMetadataRequest = true;
							}
							break;
						// A field read twice keeps the last value read; this holds for every case
						// in this switch.
						case (128):
							{
								metadataFile = input.readBool();
								hasMetadataFile = true;
							}
							break;
						case (136):
							{
								metadataObject = input.readBool();
								hasMetadataObject = true;
							}
							break;
						case (144):
							{
								metadataIndex = input.readBool();
								hasMetadataIndex = true;
							}
							break;
						case (152):
							{
								fileSize = input.readInt32();
								hasFileSize = true;
							}
							break;
					}
			}
	}

	/**
	 * The fields are protected, so subclasses and classes in this package can read the presence
	 * flags directly, while other callers see only values through the getters.
	 */
	protected String remoteMsisdn;
	protected boolean hasRemoteMsisdn;
	protected int remoteIndex;
	protected boolean hasRemoteIndex;
	protected byte[] conversationId;
	protected boolean hasConversationId;
	protected byte[] uuid;
	protected boolean hasUuid;
	protected String msisdn;
	protected boolean hasMsisdn;
	protected int index;
	protected boolean hasIndex;
	protected long createdAt;
	protected boolean hasCreatedAt;
	protected long stamp;
	protected boolean hasStamp;
	protected byte[] ref;
	protected boolean hasRef;
	protected int size;
	protected boolean hasSize;
	protected byte[] chunk;
	protected boolean hasChunk;
	protected byte[] tail;
	protected boolean hasTail;
	protected byte[] hmac;
	protected boolean hasHmac;
	protected boolean indexRequest;
	protected boolean hasIndexRequest;
	protected boolean metadataRequest;
	protected boolean hasMetadataRequest;
	protected boolean metadataFile;
	protected boolean hasMetadataFile;
	protected boolean metadataObject;
	protected boolean hasMetadataObject;
	protected boolean metadataIndex;
	protected boolean hasMetadataIndex;
	protected int fileSize;
	protected boolean hasFileSize;
}
