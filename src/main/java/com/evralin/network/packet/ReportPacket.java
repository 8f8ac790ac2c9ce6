/*
 * Packet of type code 125 reporting a label, a time, a duration, an int code, a message and an int
 * status, along with source and target endpoints and an enabled flag. Callers fill the fields
 * through setters before dispatch, and each getter returns the value last set, or null or zero if
 * it was never set. Dispatch forwards only PacketVisitor events, and MalformedMsisdnException from
 * the visitor propagates.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.events.Event;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class ReportPacket extends Packet {
	private boolean enabled;
	private Endpoint2 target;
	private Endpoint2 source;
	private String label;
	private long time;
	private long duration;
	private int code;
	private String message;
	private int status;
	
	public ReportPacket() {
		super(QnUuid.getInstance());
		setType(125);
	}
	
	public ReportPacket(QnUuid id) {
		super(id);
		setType(125);
	}
	
	public void setTarget(Endpoint2 target) {
		this.target = target;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setSource(Endpoint2 source) {
		this.source = source;
	}
	
	public Endpoint2 getSource() {
		return source;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Stored as a raw long; this class applies no unit conversion or check.
	 */
	public void setTime(long time) {
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
	
	/**
	 * Taken as given, with no check that it is non-negative or consistent with time.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Code and status are separate ints, and nothing here links or validates them.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}

	@Override
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		// Events that are not PacketVisitors are ignored, so the report is handled only through
		// visitLater.
		if (visitor instanceof PacketVisitor) {
			accept((PacketVisitor)visitor);
		}
	}

	/**
	 * Calls visitLater, not visit as most packets here do, so a visitor must provide
	 * visitLater(ReportPacket) for this packet to be processed.
	 */
	public void accept(PacketVisitor visitor) throws MalformedMsisdnException {
		visitor.visitLater(this);
	}
}
