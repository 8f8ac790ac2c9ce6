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
import com.evralin.core.records.FailureEvent;
import com.evralin.debug.assertions.Assertions;
import com.evralin.files.TransferFile;
import com.evralin.messages.BatchRequest;
import com.evralin.proto.messages.CallProto;
import com.evralin.proto.messages.FailureProto;
import com.evralin.proto.messages.FileProto;
import com.evralin.proto.messages.MessageProto;
import com.evralin.utils.Encodings;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Turns local chat records into sync protocol messages. Unknown inputs fall back to code 1, which
 * serves as the default in every mapping below.
 */
public class ProtoConverter {
   /**
    * Code 1 is used only for unsupported types, after an assertion failure.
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
      for(Enumeration e = types.elements(); e.hasMoreElements(); result.addElement(new Integer(typeToCode(type)))) {
         type = (ChatEntryType)e.nextElement();
      }

      return result;
   }

   /**
    * Shifts the level by one: for example 1 becomes 2 and 4 becomes 5; anything outside 1 to 4
    * becomes 1.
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
    * The entry type decides which concrete record the sink is cast to, so the type and the class
    * must agree or the cast throws.
    */
   public static MessageProto toProto(CallRecordSink sink, SyncEngine engine) {
      MessageProto proto = new MessageProto();
      proto.setSessionId(sink.getSession().toByteArray());
      proto.setUuid(sink.getUuid().toByteArray());
      proto.setType(typeToCode(sink.getType()));
      proto.setTimestamp(toMillis(sink.getDate()));
      proto.setStatus(sink.getState().toString());
      proto.setAddress(sink.getLocation().getAddress().toString());
      proto.setIndex(sink.getLocation().getIndex());
      proto.setRead(sink.isRead());
      proto.setOwnMessage(sink.isOwnMessage(engine.getLocalUser()));
      CallProto call;
      BatchRequest request;
      if(sink.getType() == ChatEntryType.TYPING) {
         call = new CallProto();
         CallRecordEvent event = (CallRecordEvent)sink;
         call.setLevel(mapLevel(event.getLevel()));
         call.setEndTime(toMillis(event.getEndTime()));
         call.setReason(event.getReason());
         proto.setCall(call);
      } else if(sink.getType() == ChatEntryType.MESSAGE || sink.getType() == ChatEntryType.READ) {
         request = copyParticipants((ChatSession)sink, proto);
         TextMessage ref = (TextMessage)sink;
         request.setMessage(TextMessageHandler.encodeUtf8(ref.getMessage()));
         request.setFlag(ref.isFlagged());
      } else if(sink.getType() == ChatEntryType.RECEIVED) {
         TransferEntry file = (TransferEntry)sink;
         FileProto offset = toProtoFile(file.getFile());
         offset.setFlag(file.isFlagged());
         proto.setFile(offset);
         // Runs after the file part is set; the returned batch is not needed here.
         copyParticipants(file, proto);
      } else if(sink.getType() == ChatEntryType.FAILED) {
         FailureProto failure = new FailureProto();
         FailureEvent event1 = (FailureEvent)sink;
         int type;
         // Event types 1 to 5 map to 2 to 6. Types 1 to 3 also carry a detail text, type 4 carries
         // a raw payload, and type 5 carries neither.
         switch(event1.getEventType()) {
         case 1:
            type = 2;
            failure.setDetail(event1.getDetail().toString());
            break;
         case 2:
            type = 3;
            failure.setDetail(event1.getDetail().toString());
            break;
         case 3:
            type = 4;
            failure.setDetail(event1.getDetail().toString());
            break;
         case 4:
            type = 5;
            failure.setPayload(event1.getPayload());
            break;
         case 5:
            type = 6;
            break;
         default:
            type = 1;
         }

         failure.setKind(type);
         failure.setRetryable(event1.isRetryable());
         proto.setFailure(failure);
      } else {
         Assertions.fail();
      }

      return proto;
   }

   /**
    * Adds one name, one timestamp and one status blob per participant state, in the same order, so
    * the lists line up by index; acknowledgements are added as tags.
    */
   private static BatchRequest copyParticipants(ChatSession chat, MessageProto proto) {
      BatchRequest batch = new BatchRequest();
      StatusEntry status;
      for(Enumeration e = chat.getStates().elements(); e.hasMoreElements(); batch.addBlob(encodeBytes(status.status))) {
         status = (StatusEntry)e.nextElement();
         batch.addName(status.peer.toString());
         batch.addTimestamp(toMillis(status.timestamp));
      }

      for(Enumeration acks = chat.getAcknowledged().elements(); acks.hasMoreElements(); batch.addTag(acks.nextElement().toString())) {;
      }

      proto.setBatch(batch);
      return batch;
   }

   /**
    * Throws NullPointerException when the date is null.
    */
   public static long toMillis(Date timestamp) {
      return timestamp.getTime();
   }

   public static byte[] encodeBytes(MessageStatus status) {
      return Encodings.encode(status.getCode());
   }

   private static FileProto toProtoFile(TransferFile file) {
      FileProto proto = new FileProto();
      proto.setId(file.id);
      proto.setFilename(file.filename);
      // Size and progress are cut to int, so values beyond the int range do not fit.
      proto.setSize((int)file.size);
      proto.setProgress((int)file.progress);
      proto.setPath(file.path);
      if(file.thumbnail != null) {
         proto.setThumbnail(file.thumbnail);
      }

      int result;
      // The mapping is not monotonic: for example state 3 becomes 2, 12 becomes 3 and 1 becomes
      // 14. Both sides must keep this exact table.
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

      proto.setState(result);
      proto.setStartTime(file.startTime);
      proto.setRetries(file.retries);
      proto.setChunkSize(file.chunkSize);
      proto.setInitializationVector(file.initializationVector);
      proto.setKey(file.key);
      if(file.digest != null) {
         proto.setDigest(file.digest.toByteArray());
      }

      proto.setOffset(file.offset);
      proto.setLimit(file.limit);
      proto.setWindow(file.window);
      proto.setCount(file.count);
      proto.setFlags(file.flags);
      proto.setNote(file.note);
      proto.setVersion(file.version);
      proto.setRevision(file.revision);
      // Direction and visibility codes 1 to 3 are shifted to 2 to 4; any other value maps to 1.
      switch(file.getDirectionCode()) {
      case 1:
         proto.setDirection(2);
         break;
      case 2:
         proto.setDirection(3);
         break;
      case 3:
         proto.setDirection(4);
         break;
      default:
         proto.setDirection(1);
      }

      switch(file.getVisibilityCode()) {
      case 1:
         proto.setVisibility(2);
         break;
      case 2:
         proto.setVisibility(3);
         break;
      case 3:
         proto.setVisibility(4);
         break;
      default:
         proto.setVisibility(1);
      }

      proto.setDescription(file.description);
      return proto;
   }
}
