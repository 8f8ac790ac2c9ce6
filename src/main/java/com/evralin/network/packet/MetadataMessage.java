/*
 * Holds descriptive metadata (timeout, title, author, comment, version, headers and config)
 * alongside routing and an acknowledgment flag. It hands itself to a PacketVisitor when
 * dispatched. Unlike routing, headers and config are typed as Endpoint rather than Endpoint2, so
 * the two kinds are not interchangeable in these setters.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.network.message.Endpoint;
import com.evralin.network.message.Endpoint2;
import com.evralin.utils.QnUuid;

public class MetadataMessage extends Packet{

	private boolean ackRequired;
	private Endpoint2 routing;
	private int timeout;
	private String title;
	private String author;
	private String comment;
	private Endpoint headers;
	private int version;
	private Endpoint config;

	public MetadataMessage() {
		super(QnUuid.getInstance());
		setType(3);
	}

	public MetadataMessage(QnUuid anUuid) {
		super(anUuid);
		setType(3);
	}

	/**
	 * @param routing whenever we'd like to set a message field that refers
	 * to Routing, we'd pass it as an Endpoint2 object to this method.   
	*/
	public void setRouting(Endpoint2 routing) {
		this.routing = routing;
	}
	public void setAckRequired(boolean ackRequired) {
		this.ackRequired = ackRequired;
	}
	/**
	 * Timeout is kept as a raw int, with no unit conversion or range check in this class.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setHeaders(Endpoint headers) {
		this.headers = headers;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setConfig(Endpoint config) {
		this.config = config;
	}
	public Endpoint getConfig() {
		return config;
	}


	/**
	 * Non-visitor events are ignored. No checked exception is declared here, so the visit call in
	 * accept cannot throw one.
	 */
	@Override
	public void dispatch(Event anEvt) {
		if (anEvt instanceof PacketVisitor) {
			accept((PacketVisitor)anEvt);
		}
	}

	public void accept(PacketVisitor aVisitor) {
		aVisitor.visit(this);
	}

}
