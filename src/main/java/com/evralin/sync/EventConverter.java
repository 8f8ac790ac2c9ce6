/*
 * Converts message-layer records into conversation objects: a Frame becomes an EventGroup, and a
 * Document2 becomes a call record, text message, file transfer or participation change, chosen by
 * its version. convertRecord reads the current user and a sender index from the SyncEngine and
 * builds a StoredItem from the record's priority, digest and sequence. It also maps numeric codes
 * in the record onto the local codes the target classes take. The list forms convert each element
 * in order and keep any null that convertRecord returns, since Vector accepts nulls.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.StatusEntry;
import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.conversation.event.CallRecordEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.conversation.event.EventGroup;
import com.evralin.debug.assertions.Assertions;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.messages.BatchRequest;
import com.evralin.messages.Bundle3;
import com.evralin.messages.Document2;
import com.evralin.messages.Frame;
import com.evralin.messages.Settings3;
import com.evralin.utils.Encodings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EventConverter {

	/**
	 * Builds an EventGroup from a Frame. The data bytes give the conversation, each label a
	 * participant, the range a nested record converted by convertRecord, height and width the
	 * start and end, and the style an optional Contact whose id comes from its sequence.
	 */
	public static EventGroup convertEvent(Frame proto, SyncEngine engine) {
		ConversationId conversation = ConversationId.fromBytesUnchecked(proto.getData());
		Msisdn[] participants = new Msisdn[proto.getLabelCount()];
		for (int i = 0; i < proto.getLabelCount(); i++) 
			participants[i] = Msisdn.fromNullable(proto.getLabel(i));
		// A missing range leaves the group's record null instead of failing.
		CallRecordSink record = (proto.getRange() == null) ? null : convertRecord(proto.getRange(), engine);
		int start = proto.getHeight();
		int end = proto.getWidth();
		Contact update = null;
		Bundle3 contact = proto.getStyle();
		// Without a style, the contact update stays null.
		if (contact != null) {
			update = new Contact(contact.getTitle(), Msisdn.fromNullable(contact.getSource()), contact.getPayload(), new Date(contact.getTimestamp()), contact.isPinned());
			update.setId(contact.getSequence());
		}
		boolean eventType = proto.isFlagged();

		EventGroup result = new EventGroup(conversation, participants,  record, start, end, update, eventType);
		return result;
	}
	
	/**
	 * Converts each element in order; every element must be a Frame or the cast throws.
	 */
	public static Vector convertEvents(Vector elements, SyncEngine engine) {
		Vector results = new Vector();
		
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			EventGroup result = convertEvent((Frame) e.nextElement(), engine);
			results.addElement(result);
		}
		return results;
	}
	
	/**
	 * Converts each element in order; every element must be a Document2 or the cast throws.
	 */
	public static Vector convertRecords(Vector elements, SyncEngine engine) {
		Vector results = new Vector();
		
		for (Enumeration e = elements.elements(); e.hasMoreElements();) {
			CallRecordSink result = convertRecord((Document2) e.nextElement(), engine);
			results.addElement(result);
		}
		return results;
	}

	/**
	 * Returns null for a null record or an unknown version. Otherwise the built entry also gets
	 * its sequence set to the sender's index in the conversation, taken from engine.indexOfUser.
	 */
	public static CallRecordSink convertRecord(Document2 proto, SyncEngine engine) {
		CallRecordSink result;
		if (proto == null) {
			result = null;
		} else {
			Msisdn myself = engine.getUser();
			Date ts = EventConverter.toDate(proto.getTimestamp());
			Msisdn from = Msisdn.fromNullable(proto.getTitle());
			// The recipient pairs the label's member with the record's revision.
			Recipient to = new Recipient(Msisdn.fromNullable(proto.getLabel()), proto.getRevision());
			ConversationId conversation = ConversationId.fromBytesUnchecked(proto.getContent());

			int global = proto.getPriority();
			QnUuid localId = QnUuid.fromBytesUnchecked(proto.getDigest());
			long localTime = proto.getSequence();
			// The priority becomes the item's index, the sequence becomes its timestamp and the
			// digest bytes become its uuid.
			StoredItem item = new StoredItem(global, localId, localTime, to);
			boolean dirty = proto.isArchived();

			// The version selects the entry kind: 2 is a call record, 3 to 5 a text message, 6 a
			// file transfer and 7 a participation change.
			switch (proto.getVersion()) {
			case 2: {
				// mapSubType remaps the header count, so a count of 3 becomes code 2 and unknown
				// counts become 0.
				int code = EventConverter.mapSubType(proto.getHeader().getCount());
				int duration = proto.getHeader().getLimit();
				Date callTime = EventConverter.toDate(proto.getHeader().getTimeMillis());

				result = new CallRecordEvent(from, conversation, ts, item, dirty, duration, code, callTime);
				break;
			}
			case 3:
			case 4:
			case 5: {
				String text = TextMessageHandler.decodeUtf8(proto.getFooter().getMessage());
				Hashtable properties = extractProperties(proto);
				ObjectSet tags = extractTags(proto);
				boolean flag = proto.getFooter().getFlag();
				// Only versions 3 to 5 reach this call, so text entries are MESSAGE for 3 and READ
				// for 4 or 5.
				ChatEntryType status = EventConverter.toSyncStatus(proto.getVersion());
				result = new TextMessage(status, conversation, text, from, ts, properties, tags, item, dirty, flag);
				break;
			}
			case 6: { // transfer
				String filename = proto.getBody().getDisplayName();
				String filetype = proto.getBody().getCategory();
				int filesize = proto.getBody().getPriority();
				int chunks = proto.getBody().getCount();
				String filehash = proto.getBody().getOwner();
				String picture = proto.getBody().getHost();
				
				// Maps the body level to a transfer status. For example, level 7 gives 4, and any
				// level outside 2 to 17 gives 0.
				int status;
				switch (proto.getBody().getLevel()) {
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
				
				int width = proto.getBody().getWeight();
				int height = proto.getBody().getLimit();
				int duration = proto.getBody().getMaxRetries();
				String video = proto.getBody().getDescription();
				int screens = proto.getBody().getTimeout();
				byte[] movie = proto.getBody().getHeader();
				byte[] preview = proto.getBody().getPreview();
				byte[] data = proto.getBody().getFooter();
				// Absent created and updated times become 0.
				long fs = (proto.getBody().hasCreatedAt()) 
					? proto.getBody().getCreatedAt() : 0;
				long fd = (proto.getBody().hasUpdatedAt()) 
					? proto.getBody().getUpdatedAt() : 0;
						
				// Body modes 2, 3 and 4 map to 1, 2 and 3; any other mode becomes 100.
				int income = 0;
				switch (proto.getBody().getMode()) {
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

				// The body revision follows the same scheme: 2 to 4 become 1 to 3, and anything
				// else becomes 100.
				int outcome = 0;
				switch (proto.getBody().getRevision()) {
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
				
				boolean visible = proto.getBody().isEnabled();
				
				// A body without a locale gives an empty caption.
				String caption = proto.getBody().hasLocale() ?
					proto.getBody().getLocale() : "";

				UploadItem desc = new UploadItem(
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
				
				// The uuid is set only when the body has a thumbnail; otherwise desc.uuid stays as
				// UploadItem constructed it.
				if (proto.getBody().hasThumbnail()) 
					desc.uuid = QnUuid.fromBytesUnchecked(proto.getBody().getThumbnail());
				
				desc.hashKey = proto.getBody().getIcon();
				
				desc.chunkHash = proto.getBody().getSalt();
				desc.finalHash = proto.getBody().getChecksum();
				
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
				
				Settings3 presence = proto.getOptions();
				// Levels 2 to 4 give codes 1 to 3, with the affected member read from the mode
				// field. Level 5 gives code 4 with a location from the owner field, level 6 gives
				// 5, and other levels leave code 0 with no member or location.
				switch (presence.getLevel()) {
				case 2: 
					code = 1;
					who = Msisdn.fromNullable(presence.getMode());
					break;
				case 3: 
					code = 2;
					who = Msisdn.fromNullable(presence.getMode());
					break;
				case 4:
					code = 3;
					who = Msisdn.fromNullable(presence.getMode());
					break;
				case 5: 
					code = 4;
					location = presence.getOwner();
					break;
				case 6: 
					code = 5;
					break;
				default:
					break;
				}
				boolean response = presence.isEnabled();
				result = new ParticipationChangeEntry(from, myself, conversation, ts, item, dirty, code, who, location, response);
				break;
			}
			// Unknown versions return at once, so they skip the sequence step below.
			default:
				return null;
			}
			result.setSequence(engine.indexOfUser(conversation, from));
		}
		return result;
	}
	
	/**
	 * Builds a map from member to StatusEntry out of the footer's parallel timestamp, name and
	 * blob lists, which the assertions require to have equal lengths. Each status code is the int
	 * that hashBytes reads from the blob. A member listed twice keeps only its last entry, because
	 * put replaces the earlier one.
	 */
	private static Hashtable extractProperties(Document2 proto) {
		Hashtable properties = new Hashtable();
		BatchRequest batch = proto.getFooter();
		Assertions.assertTrue(batch.nameCount() == batch.timestampCount());
		Assertions.assertTrue(batch.blobCount() == batch.timestampCount());
		for (int i = 0; i < batch.timestampCount(); i++) {
			Date ts = EventConverter.toDate(proto.getFooter().getTimestamp(i));
			Msisdn by = Msisdn.fromNullable(proto.getFooter().getName(i));
			MessageStatus status = MessageStatus.fromCodeUnchecked(EventConverter.hashBytes(proto.getFooter().getBlob(i)));
			properties.put(by, new StatusEntry(status, ts, by));
		}
		return properties;
	}
	
	/**
	 * Adds each footer tag, read as a member, to a new ObjectSet in tag order.
	 */
	private static ObjectSet extractTags(Document2 proto) {
		ObjectSet tags = new ObjectSet();
		for (int i = 0; i < proto.getFooter().tagCount(); i++) {
			Msisdn by = Msisdn.fromNullable(proto.getFooter().getTag(i));
			tags.add(by);
		}
		return tags;
	}

	/**
	 * Maps a record version to an entry type: 2 is TYPING, 3 MESSAGE, 4 and 5 READ, 6 RECEIVED and
	 * 7 FAILED. Any other value fails the assertion and, if that call returns, yields null.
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

	/**
	 * Each element must be an Integer; the result keeps input order, with one type per status.
	 */
	public static Vector toSyncStatuses(Vector statuses) {
		Vector results = new Vector();
		for (Enumeration e = statuses.elements(); e.hasMoreElements();) {
			results.addElement(toSyncStatus(((Integer) e.nextElement()).intValue()));
		}
		return results;
	}

	/**
	 * Maps 2 to 5 onto 1 to 4, and every other value to 0.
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

	/**
	 * Treats the value as milliseconds since the epoch, as java.util.Date does.
	 */
	public static Date toDate(long timestamp) {
		return new Date(timestamp);
	}

	/**
	 * Returns the int that Encodings.readInt reads from the blob; no hash is computed here.
	 */
	public static int hashBytes(byte[] blob) {
		return Encodings.readInt(blob);
	}
}
