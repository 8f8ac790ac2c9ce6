/*
 * Wraps one stored action as an int type plus the action's record kept as encoded bytes. A caller
 * sets the type and payload and then calls toByteArray. Reading back, parseFrom restores both,
 * getType tells which record it is, and the matching getter decodes the bytes into a fresh record.
 * Each presence flag records whether its field was set or read, and writeTo emits only flagged
 * fields.
 */
package com.evralin.channelkeys.messages;

import com.evralin.messages.BlobPair;
import com.evralin.messages.ChunkHeader;
import com.evralin.messages.Delivery;
import com.evralin.messages.ReplyStatus;
import com.evralin.messages.RequestEnvelope;
import com.evralin.messages.RequestHeader;
import com.evralin.messages.ShortRecord;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored form of a persistent action: the action type and the encoded record of that type. The
 * type says which getter reads the payload: 11 connect request, 12 channel request, 13 payload
 * reply, 14 payload request, 15 ack request, 16 error response, 17 notify request, 21 release,
 * 22 channel control, 23 connect, 24 token request, 25 offer, 26 signal, 27 delayed.
 */
public class ActionEnvelope implements Writable
{
	public int getType()
	{
		return type;
	}

	public void setType(int newType)
	{
		type = newType;
		hasType = true;
	}

	/**
	 * Keeps the record encoded; the getters decode it again as the record of their type.
	 */
	public void setPayload(Writable newPayload)
	{
		payload = Serializer.toBytes(newPayload);
		hasPayload = true;
	}

	/**
	 * No getter checks the type. Each decodes the stored bytes as its own record type, so the
	 * caller must pick the getter from getType.
	 */
	public ConnectRequestRecord getConnectRequest()
	{
		return (ConnectRequestRecord) readPayload(new ConnectRequestRecord());
	}

	public ChunkHeader getChannelRequest()
	{
		return (ChunkHeader) readPayload(new ChunkHeader());
	}

	public RequestEnvelope getPayloadReply()
	{
		return (RequestEnvelope) readPayload(new RequestEnvelope());
	}

	public Delivery getPayloadRequest()
	{
		return (Delivery) readPayload(new Delivery());
	}

	public RequestHeader getAckRequest()
	{
		return (RequestHeader) readPayload(new RequestHeader());
	}

	public ReplyStatus getErrorResponse()
	{
		return (ReplyStatus) readPayload(new ReplyStatus());
	}

	public ShortRecord getNotifyRequest()
	{
		return (ShortRecord) readPayload(new ShortRecord());
	}

	public ReleaseRecord getRelease()
	{
		return (ReleaseRecord) readPayload(new ReleaseRecord());
	}

	public ChannelControlRecord getChannelControl()
	{
		return (ChannelControlRecord) readPayload(new ChannelControlRecord());
	}

	public ConnectRecord getConnect()
	{
		return (ConnectRecord) readPayload(new ConnectRecord());
	}

	public BlobPair getTokenRequest()
	{
		return (BlobPair) readPayload(new BlobPair());
	}

	public OfferRecord getOffer()
	{
		return (OfferRecord) readPayload(new OfferRecord());
	}

	public SignalRecord getSignal()
	{
		return (SignalRecord) readPayload(new SignalRecord());
	}

	public DelayedRecord getDelayed()
	{
		return (DelayedRecord) readPayload(new DelayedRecord());
	}

	/**
	 * Without a payload the record stays empty.
	 */
	private Writable readPayload(Writable record)
	{
		// Each call parses into a new record. Changes made to a returned record never reach the
		// stored bytes, and two calls give two separate objects.
		if (hasPayload)
			{
				Serializer.parseFrom(payload, record);
			}
		return record;
	}

	/**
	 * A buffer without field 1 leaves type at 0 and hasType false.
	 */
	public static ActionEnvelope parseFrom(byte[] buffer)
	{
		ActionEnvelope envelope = new ActionEnvelope();
		Serializer.parseFrom(buffer, envelope);
		return envelope;
	}

	public byte[] toByteArray()
	{
		return Serializer.toBytes(this);
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// An unset type writes nothing rather than 0, so after a round trip the type is still
		// unset.
		if (hasType)
			{
				output.writeInt32(1, type);
			}
		if (hasPayload)
			{
				output.writeBytes(2, payload);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Each case value is the field number times eight, plus 0 for integer fields or 2
				// for byte fields. Type is field 1, 1*8+0 = 8, and payload is field 2, 2*8+2 = 18.
				// Placing default first does not change matching. A repeated field overwrites the
				// earlier value.
				switch (tag)
					{
						case 0:
							{
								return ;
							}
						default:
							{
								input.skipField(tag);
							}
							break;
						case (8):
							{
								type = input.readInt32();
								hasType = true;
							}
							break;
						case (18):
							{
								payload = input.readBytes();
								hasPayload = true;
							}
							break;
					}
			}
	}

	protected int type;
	protected boolean hasType;
	protected byte[] payload;
	protected boolean hasPayload;
}
