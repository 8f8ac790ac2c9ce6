package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.StatusEntry;
import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.chat.records.CallRecord;
import com.evralin.chat.records.PresenceRecord;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.debug.assertions.Assertions;
import com.evralin.files.TransferDescriptor;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.messages.BatchRequest;
import com.evralin.protocol.messages.ContactMessage;
import com.evralin.protocol.messages.EventMessage;
import com.evralin.protocol.messages.PresenceMessage;
import com.evralin.protocol.messages.RecordMessage;
import com.evralin.utils.Encodings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Converts sync protocol messages into chat record and conversation event objects, mapping wire
 * enum codes to local codes.
 */
public class EventConverter {

	/**
	 * Builds a conversation event; the record and contact update stay null when the message
	 * carries none.
	 */
	public static EventGroup convertEvent(EventMessage proto, SyncEngine engine) {
		ConversationId conversation = ConversationId.fromBytesUnchecked(proto.getConversationId());
		Msisdn[] participants = new Msisdn[proto.getParticipantCount()];
		for (int i = 0; i < proto.getParticipantCount(); i++) 
			participants[i] = Msisdn.fromNullable(proto.getParticipant(i));
		CallRecordSink record = (proto.getRecord() == null) ? null : convertRecord(proto.getRecord(), engine);
		int start = proto.getStart();
		int end = proto.getEnd();
		Contact update = null;
		ContactMessage contact = proto.getContact();
		if (contact != null) {
			update = new Contact(contact.getName(), Msisdn.fromNullable(contact.getNumber()), contact.getStatus(), new Date(contact.getTime()), contact.getState());
			update.setId(contact.getId());
		}
		int eventType = proto.getEventType();

		EventGroup result = new EventGroup(conversation, participants,  record, start, end, update, eventType);
		return result;
	}
	
	/**
	 * Converts each element in order; every element must be an EventMessage or the cast throws.
	 */
	public static Vector convertEvents(Vector elements, SyncEngine engine) {
		Vector results = new Vector();
		
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			EventGroup result = convertEvent((EventMessage) e.nextElement(), engine);
			results.addElement(result);
		}
		return results;
	}
	
	/**
	 * Converts each element in order; an unknown record type adds a null entry rather than being
	 * skipped.
	 */
	public static Vector convertRecords(Vector elements, SyncEngine engine) {
		Vector results = new Vector();
		
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			CallRecordSink result = convertRecord((RecordMessage) e.nextElement(), engine);
			results.addElement(result);
		}
		return results;
	}

	/**
	 * Returns null for a null message or an unrecognised record type, and in that case no contact
	 * info is resolved.
	 */
	public static CallRecordSink convertRecord(RecordMessage proto, SyncEngine engine) {
		CallRecordSink result;
		if (proto == null) {
			result = null;
		} else {
			Msisdn myself = engine.getOwnMsisdn();
			Date ts = EventConverter.toDate(proto.getTimestamp());
			Msisdn from = Msisdn.fromNullable(proto.getSender());
			Recipient to = new Recipient(Msisdn.fromNullable(proto.getRecipient()), proto.getRecipientIndex());
			ConversationId conversation = ConversationId.fromBytesUnchecked(proto.getConversationId());

			int global = proto.getGlobalId();
			QnUuid localId = QnUuid.fromBytes(proto.getLocalId());
			long localTime = proto.getLocalTime();
			StoredItem item = new StoredItem(global, localId, localTime, to);
			boolean dirty = proto.isDirty();

			// Types 3 to 5 share the text path; toSyncStatus then maps 4 and 5 both to READ.
			switch (proto.getType()) {
			case 2: {
				int code = EventConverter.mapSubType(proto.getCall().getSubType());
				int duration = proto.getCall().getDuration();
				Date callTime = EventConverter.toDate(proto.getCall().getTime());

				result = new CallRecord(from, conversation, ts, item, dirty, duration, code, callTime);
				break;
			}
			case 3:
			case 4:
			case 5: {
				String text = TextMessageHandler.decodeUtf8(proto.getTextPart().getMessage());
				Hashtable properties = extractProperties(proto);
				ObjectSet tags = extractTags(proto);
				boolean flag = proto.getTextPart().getFlag();
				ChatEntryType status = EventConverter.toSyncStatus(proto.getType());
				result = new TextMessage(status, conversation, text, from, ts, properties, tags, item, dirty, flag);
				break;
			}
			case 6: { // transfer
				String filename = proto.getTransfer().getFilename();
				String filetype = proto.getTransfer().getFiletype();
				int filesize = proto.getTransfer().getFilesize();
				int chunks = proto.getTransfer().getChunks();
				String filehash = proto.getTransfer().getFilehash();
				String picture = proto.getTransfer().getPicture();
				
				int status;
				// Wire transfer status codes are renumbered to local ones; any unlisted code
				// becomes 0.
				switch (proto.getTransfer().getStatus()) {
				case 2: {
					status = 3;
					break;
				}
				case 3: {
					status = 12;
					break;
				}
				case 4: {
					status = 13;
					break;
				}
				case 5: {
					status = 15;
					break;
				}
				case 6: {
					status = 14;
					break;
				}
				case 7: {
					status = 4;
					break;
				}
				case 8: {
					status = 5;
					break;
				}
				case 9: {
					status = 6;
					break;
				}
				case 10: {
					status = 8;
					break;
				}
				case 11: {
					status = 9;
					break;
				}
				case 12: {
					status = 7;
					break;
				}
				case 13: {
					status = 16;
					break;
				}
				case 14: {
					status = 1;
					break;
				}
				case 15: {
					status = 2;
					break;
				}
				case 16: {
					status = 10;
					break;
				}
				case 17: {
					status = 11;
					break;
				}
				default: {
					status = 0;
					break;
				}
				}
				
				int width = proto.getTransfer().getWidth();
				int height = proto.getTransfer().getHeight();
				int duration = proto.getTransfer().getDuration();
				String video = proto.getTransfer().getVideo();
				int screens = proto.getTransfer().getScreens();
				byte[] movie = proto.getTransfer().getMovie();
				byte[] preview = proto.getTransfer().getPreview();
				byte[] data = proto.getTransfer().getData();
				// Absent start or end times become 0 rather than the field default.
				long fs = (proto.getTransfer().hasStartTime()) 
					? proto.getTransfer().getStartTime() : 0;
				long fd = (proto.getTransfer().hasEndTime()) 
					? proto.getTransfer().getEndTime() : 0;
						
				int income = 0;
				// Incoming and outgoing codes 2 to 4 map to 1 to 3; anything else becomes 100.
				switch (proto.getTransfer().getIncome()) {
				case 2: {
					income = 1;
					break;
				}
				case 3: {
					income = 2;
					break;
				}
				case 4: 
					income = 3;
					break;
				default: {
					income = 100;
					break;
				}
				}

				int outcome = 0;
				switch (proto.getTransfer().getOutcome()) {
				case 2:
					outcome = 1;
					break;
				case 3:
					outcome = 2;
					break;
				case 4:
					outcome = 3;
					break;
				default:
					outcome = 100;
					break;
				}

				Hashtable properties = extractProperties(proto);
				ObjectSet tags = extractTags(proto);
				
				boolean visible = proto.getTransfer().isVisible();
				
				// A missing caption is stored as an empty string, never null.
				String caption = proto.getTransfer().hasCaption() ?
					proto.getTransfer().getCaption() : "";

				TransferDescriptor desc = new TransferDescriptor(
						filename, 
						filetype, 
						filehash, 
						picture, 
						filesize, 
						chunks, 
						duration, 
						outcome, 
						income, 
						movie, 
						preview, 
						data, 
						video, 
						(short) screens, 
						fs, 
						fd, 
						height, 
						width, 
						status, 
						caption);
				
				if (proto.getTransfer().hasKeyId()) 
					desc.keyId = QnUuid.fromBytes(proto.getTransfer().getKeyId());
				
				desc.keyBlob = proto.getTransfer().getKeyBlob();
				
				desc.origin = proto.getTransfer().getOrigin();
				desc.destination = proto.getTransfer().getDestination();
				
				TransferEntry swap = new TransferEntry(conversation, from, ts, 
						desc, 
						properties, 
						tags, item, dirty, visible);
				result = swap;
				break;
			}
			case 7: {
				int code = 0;
				Msisdn who = null;
				String location = null;
				
				PresenceMessage presence = proto.getPresence();
				// Only kinds 2 to 4 carry a participant and only kind 5 a location; unknown kinds
				// leave code 0.
				switch (presence.getKind()) {
				case 2: 
					code = 1;
					who = Msisdn.fromNullable(presence.getWho());
					break;
				case 3: 
					code = 2;
					who = Msisdn.fromNullable(presence.getWho());
					break;
				case 4:
					code = 3;
					who = Msisdn.fromNullable(presence.getWho());
					break;
				case 5: 
					code = 4;
					location = presence.getLocation();
					break;
				case 6: 
					code = 5;
					break;
				default:
					break;
				}
				boolean response = presence.isResponse();
				result = new PresenceRecord(from, myself, conversation, ts, item, dirty, code, who, location, response);
				break;
			}
			default:
				return null;
			}
			// Runs for every converted record, after the type switch has set the result.
			result.setContactInfo(engine.resolveContact(conversation, from));
		}
		return result;
	}
	
	/**
	 * Reads parallel name, timestamp and blob lists; the assertions require equal lengths.
	 * Repeated names keep only the last entry.
	 */
	private static Hashtable extractProperties(RecordMessage proto) {
		Hashtable properties = new Hashtable();
		BatchRequest batch = proto.getTextPart();
		Assertions.assertTrue(batch.nameCount() == batch.timestampCount());
		Assertions.assertTrue(batch.blobCount() == batch.timestampCount());
		for (int i = 0; i < batch.timestampCount(); i++) {
			Date ts = EventConverter.toDate(proto.getTextPart().getTimestamp(i));
			Msisdn by = Msisdn.fromNullable(proto.getTextPart().getName(i));
			// Each blob is read as an int and used as the status code.
			MessageStatus status = MessageStatus.fromCodeUnchecked(EventConverter.hashBytes(proto.getTextPart().getBlob(i)));
			properties.put(by, new StatusEntry(status, ts, by));
		}
		return properties;
	}
	
	/**
	 * Duplicate tag numbers collapse, since they go into a set.
	 */
	private static ObjectSet extractTags(RecordMessage proto) {
		ObjectSet tags = new ObjectSet();
		for (int i = 0; i < proto.getTextPart().tagCount(); i++) {
			Msisdn by = Msisdn.fromNullable(proto.getTextPart().getTag(i));
			tags.add(by);
		}
		return tags;
	}

	/**
	 * Codes outside 2 to 7 fail the assertion and return null if assertions do not stop execution.
	 */
	public static ChatEntryType toSyncStatus(int status) {
		ChatEntryType result;
		switch (status) {
		case 2:
			result = ChatEntryType.TYPING;
			break;
		case 3:
			result = ChatEntryType.MESSAGE;
			break;
		case 4:
		case 5:
			result = ChatEntryType.READ;
			break;
		case 6:
			result = ChatEntryType.RECEIVED;
			break;
		case 7:
			result = ChatEntryType.FAILED;
			break;
		default:
			Assertions.fail();
			result = null;
			break;
		}
		return result;
	}

	public static Vector toSyncStatuses(Vector statuses) {
		Vector results = new Vector();
		for (Enumeration e = statuses.elements(); e.hasMoreElements();) {
			results.addElement(toSyncStatus(((Integer) e.nextElement()).intValue()));
		}
		return results;
	}

	/**
	 * Call subtypes 2 to 5 map to 1 to 4; others map to 0.
	 */
	public static int mapSubType(int subtype) {
		int result;
		switch (subtype) {
		case 2:
			result = 1;
			break;
		case 3:
			result = 2;
			break;
		case 4:
			result = 3;
			break;
		case 5:
			result = 4;
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	public static Date toDate(long timestamp) {
		return new Date(timestamp);
	}

	public static int hashBytes(byte[] blob) {
		return Encodings.bytesToInt(blob);
	}
}
