/*
 * Converts chat history records into Document2 protocol messages. toProto fills the shared fields
 * from any record, then picks a section by ChatEntryType: a StatusMessage header for TYPING, a
 * BatchRequest footer with text for MESSAGE and READ, a Settings2 body for RECEIVED and a
 * Settings3 options block for FAILED. Local enum and integer codes are remapped through small
 * switch tables. Unmatched inputs fall to code 1, either after an assertion failure or as the
 * switch default.
 */
package com.evralin.sync;

import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.StatusEntry;
import com.evralin.conversation.event.CallRecordEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.debug.assertions.Assertions;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.messages.BatchRequest;
import com.evralin.messages.Document2;
import com.evralin.messages.Settings2;
import com.evralin.messages.Settings3;
import com.evralin.messages.StatusMessage;
import com.evralin.utils.Encodings;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ProtoConverter {
   /**
    * Maps the five handled entry types to codes 2, 3, 5, 6 and 7, so code 4 is never produced
    * here; any other type fails an assertion and yields 1 if execution continues.
    */
   public static int typeToCode(ChatEntryType entryType) {
      int entry;
      if(entryType == ChatEntryType.TYPING) {
         entry = 2;
      } else if(entryType == ChatEntryType.MESSAGE) {
         entry = 3;
      } else if(entryType == ChatEntryType.READ) {
         entry = 5;
      } else if(entryType == ChatEntryType.RECEIVED) {
         entry = 6;
      } else if(entryType == ChatEntryType.FAILED) {
         entry = 7;
      } else {
         Assertions.fail();
         entry = 1;
      }

      return entry;
   }

   /**
    * Keeps the input order: an array of TYPING then READ yields a Vector of Integer 2 then 5.
    */
   public static Vector toCodes(ChatEntryType[] types) {
      Vector result = new Vector();

      for(int i = 0; i < types.length; ++i) {
         result.addElement(new Integer(typeToCode(types[i])));
      }

      return result;
   }

   public static Vector toCodeList(Vector types) {
      Vector result = new Vector();

      ChatEntryType type;
      // The loop's update clause appends the code after the body has read each element, so every
      // element is converted once, in enumeration order.
      for(Enumeration e = types.elements(); e.hasMoreElements(); result.addElement(new Integer(typeToCode(type)))) {
         type = (ChatEntryType)e.nextElement();
      }

      return result;
   }

   /**
    * Shifts inputs 1 to 4 up by one, so 3 becomes 4; zero, negatives and anything above 4 become
    * 1.
    */
   public static int mapLevel(int level) {
      switch(level) {
      case 1:
         level = 2;
         break;
      case 2:
         level = 3;
         break;
      case 3:
         level = 4;
         break;
      case 4:
         level = 5;
         break;
      default:
         level = 1;
      }

      return level;
   }

   /**
    * Each branch casts the record by its kind, for example TYPING to CallRecordEvent, so a record
    * whose class does not match its kind throws ClassCastException.
    */
   public static Document2 toProto(CallRecordSink sink, SyncEngine engine) {
      Document2 proto = new Document2();
      proto.setContent(sink.getConversation().toByteArray());
      proto.setDigest(sink.getId().toByteArray());
      proto.setVersion(typeToCode(sink.getKind()));
      proto.setTimestamp(toMillis(sink.getTimestamp()));
      proto.setTitle(sink.getParticipant().toString());
      proto.setLabel(sink.getAuthor().getAddress().toString());
      proto.setRevision(sink.getAuthor().getIndex());
      proto.setArchived(sink.isActive());
      proto.setPinned(sink.isFrom(engine.getUser()));
      StatusMessage call;
      BatchRequest request;
      if(sink.getKind() == ChatEntryType.TYPING) {
         call = new StatusMessage();
         CallRecordEvent event = (CallRecordEvent)sink;
         // The outcome passes through mapLevel, so an outcome of 2 is written as 3.
         call.setCount(mapLevel(event.getOutcome()));
         call.setTimeMillis(toMillis(event.getEndTime()));
         call.setLimit(event.getDuration());
         proto.setHeader(call);
      } else if(sink.getKind() == ChatEntryType.MESSAGE || sink.getKind() == ChatEntryType.READ) {
         // MESSAGE and READ records first get their participant statuses written to the document
         // footer; the UTF-8 text and the flag are then set on that same batch.
         request = copyParticipants((ChatSession)sink, proto);
         TextMessage ref = (TextMessage)sink;
         request.setMessage(TextMessageHandler.encodeUtf8(ref.getMessage()));
         request.setFlag(ref.isFlagged());
      } else if(sink.getKind() == ChatEntryType.RECEIVED) {
         TransferEntry file = (TransferEntry)sink;
         Settings2 offset = toProtoFile(file.getFileInfo());
         offset.setEnabled(file.isFlagged());
         proto.setBody(offset);
         // Unlike the text branch, this branch does not use the returned batch further, so a file
         // record's footer holds only statuses and acknowledgements.
         copyParticipants(file, proto);
      } else if(sink.getKind() == ChatEntryType.FAILED) {
         Settings3 failure = new Settings3();
         ParticipationChangeEntry event1 = (ParticipationChangeEntry)sink;
         int type;
         // Change types 1 to 5 become levels 2 to 6. Types 1 to 3 store the target participant in
         // mode, type 4 stores the target name in owner, and type 5 stores neither.
         switch(event1.getChangeType()) {
         case 1:
            type = 2;
            failure.setMode(event1.getTargetParticipant().toString());
            break;
         case 2:
            type = 3;
            failure.setMode(event1.getTargetParticipant().toString());
            break;
         case 3:
            type = 4;
            failure.setMode(event1.getTargetParticipant().toString());
            break;
         case 4:
            type = 5;
            failure.setOwner(event1.getTargetName());
            break;
         case 5:
            type = 6;
            break;
         default:
            type = 1;
         }

         failure.setLevel(type);
         failure.setEnabled(event1.isFlagged());
         proto.setOptions(failure);
      } else {
         Assertions.fail();
      }

      return proto;
   }

   /**
    * Builds one BatchRequest whose name, timestamp and blob lists stay index-aligned per status
    * entry, then adds one tag per acknowledged item and sets the batch as the document footer.
    */
   private static BatchRequest copyParticipants(ChatSession chat, Document2 proto) {
      BatchRequest batch = new BatchRequest();
      StatusEntry status;
      // The update clause adds the status blob after the body adds the name and timestamp, so all
      // three lists grow together on each pass.
      for(Enumeration e = chat.getStates().elements(); e.hasMoreElements(); batch.addBlob(encodeBytes(status.status))) {
         status = (StatusEntry)e.nextElement();
         batch.addName(status.peer.toString());
         batch.addTimestamp(toMillis(status.timestamp));
      }

      for(Enumeration acks = chat.getAcknowledged().elements(); acks.hasMoreElements(); batch.addTag(acks.nextElement().toString())) {;
      }

      proto.setFooter(batch);
      return batch;
   }

   public static long toMillis(Date timestamp) {
      return timestamp.getTime();
   }

   public static byte[] encodeBytes(MessageStatus status) {
      return Encodings.intToBytes(status.get());
   }

   private static Settings2 toProtoFile(UploadItem file) {
      Settings2 proto = new Settings2();
      proto.setDisplayName(file.fileId);
      proto.setCategory(file.filename);
      proto.setPriority((int)file.totalSize);
      proto.setCount((int)file.fileLength);
      proto.setOwner(file.relativePath);
      // Host is set only when a local path exists; otherwise the proto field is left untouched.
      if(file.localPath != null) {
         proto.setHost(file.localPath);
      }

      int result;
      // Transfer states 1 to 16 map through an irregular table, for example state 3 to 2 and state
      // 12 to 3; any unlisted state becomes 1.
      switch(file.state) {
      case 1:
         result = 14;
         break;
      case 2:
         result = 15;
         break;
      case 3:
         result = 2;
         break;
      case 4:
         result = 7;
         break;
      case 5:
         result = 8;
         break;
      case 6:
         result = 9;
         break;
      case 7:
         result = 12;
         break;
      case 8:
         result = 10;
         break;
      case 9:
         result = 11;
         break;
      case 10:
         result = 16;
         break;
      case 11:
         result = 17;
         break;
      case 12:
         result = 3;
         break;
      case 13:
         result = 4;
         break;
      case 14:
         result = 6;
         break;
      case 15:
         result = 5;
         break;
      case 16:
         result = 13;
         break;
      default:
         result = 1;
      }

      proto.setLevel(result);
      proto.setCreatedAt(file.remoteId);
      proto.setUpdatedAt(file.sessionId);
      proto.setMaxRetries(file.chunkSize);
      proto.setPreview(file.initializationVector);
      proto.setHeader(file.cipherKey);
      if(file.uuid != null) {
         proto.setThumbnail(file.uuid.toByteArray());
      }

      proto.setLimit(file.chunkCount);
      proto.setWeight(file.lastChunk);
      proto.setFooter(file.hmacKey);
      proto.setIcon(file.hashKey);
      proto.setSalt(file.chunkHash);
      proto.setDescription(file.hashName);
      proto.setTimeout(file.version);
      proto.setChecksum(file.finalHash);
      // The hash mode and the key size code each shift 1 to 3 up by one, and anything else is
      // written as 1.
      switch(file.getHashMode()) {
      case 1:
         proto.setMode(2);
         break;
      case 2:
         proto.setMode(3);
         break;
      case 3:
         proto.setMode(4);
         break;
      default:
         proto.setMode(1);
      }

      switch(file.getKeySizeCode()) {
      case 1:
         proto.setRevision(2);
         break;
      case 2:
         proto.setRevision(3);
         break;
      case 3:
         proto.setRevision(4);
         break;
      default:
         proto.setRevision(1);
      }

      proto.setLocale(file.description);
      return proto;
   }
}
