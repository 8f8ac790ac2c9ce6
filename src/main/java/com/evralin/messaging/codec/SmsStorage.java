/*
 * Keeps incoming SMS in an in-memory Vector and mirrors it to one app-named file with a .sms
 * suffix. addMessage appends and rewrites the whole file, and load replaces the list from that
 * file, skipping entries that fail to parse. takePending gives the list to the caller and starts
 * an empty one without touching the file. reset deletes the file but leaves the list.
 */
package com.evralin.messaging.codec;

import com.evralin.chat.persistent.MessageStatus;
import com.evralin.contacts.ContactManager;
import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.messages.ItemList;
import com.evralin.proto.messages.MessageItem;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.RawFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SmsStorage {
   private Vector pendingMessages;
   private String storagePath;

   public SmsStorage() {
      this.pendingMessages = new Vector();
      this.storagePath = QnFilePath.getSanitizedAppName() + ".sms";
   }

   /**
    * If save fails, the error is only printed; the message stays in memory either way.
    */
   public void addMessage(IncomingSms sms) {
      this.pendingMessages.addElement(sms);

      try {
         this.save();
      } catch(IOException x) {
         x.printStackTrace();
      }
   }

   /**
    * After this call the file still holds the taken messages until the next save or reset.
    */
   public Vector takePending() {
      Vector result = this.pendingMessages;
      this.pendingMessages = new Vector();
      return result;
   }

   /**
    * Returns the live Vector, not a copy, so the caller's changes affect what save writes.
    */
   public Vector getPending() {
      return this.pendingMessages;
   }

   public void reset() throws IOException {
      RawFile.delete(this.storagePath);
   }

   /**
    * A null sender, recipient or uuid is left unset on the item, and kind is written as its
    * numeric code from get().
    */
   public void save() throws IOException {
      ItemList list = new ItemList();

      for(Enumeration e = this.pendingMessages.elements(); e.hasMoreElements(); ) {
         IncomingSms sms = (IncomingSms)e.nextElement();

         MessageItem item = new MessageItem();
         if(sms.sender != null) {
            item.setSender(sms.sender.toString());
         }

         item.setText(sms.text);
         item.setTimestamp(sms.timestamp);
         if(sms.recipient != null) {
            item.setRecipient(sms.recipient.toString());
         }

         if(sms.uuid != null) {
            item.setUuid(sms.uuid.toString());
         }

         item.setKind(sms.kind.get());
         list.addItem(item);
      }

      RawFile file = new RawFile(this.storagePath, "rw");
      ProtoStreamUtil.writeMessage(file, list);
      file.close();
   }

   /**
    * Memory is cleared first, so a read that throws leaves the list empty; a parse error in one
    * item is printed and that item is dropped.
    */
   void load() throws IOException {
      this.pendingMessages.removeAllElements();
      ItemList list = new ItemList();
      RawFile file = new RawFile(this.storagePath, "r");
      ProtoStreamUtil.readMessage(file, list);
      file.close();

      for(int i = 0; i < list.itemCount(); ++i) {
         MessageItem item = list.getItem(i);

         try {
            IncomingSms sms = new IncomingSms(item.getSender() == null?null:Msisdn.parse(item.getSender()), item.getText(), item.getTimestamp(), item.getRecipient() == null?null:Msisdn.parse(item.getRecipient()), item.getUuid() == null?null:QnUuid.fromString(item.getUuid()), MessageStatus.fromCodeUnchecked(item.getKind()));
            this.pendingMessages.addElement(sms);
         } catch(Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Keying by sender lists each sender once however many messages it sent, and messages with no
    * sender are skipped; the names are joined in Hashtable order, which is not fixed.
    */
   public String summarize(ContactManager contacts) {
      Hashtable messages = new Hashtable();

      Msisdn sender;
      for(Enumeration e = this.pendingMessages.elements(); e.hasMoreElements(); ) {
         IncomingSms sms = (IncomingSms)e.nextElement();
         sender = sms.sender;
         if(sender != null) {
            messages.put(sender, contacts.getContact(sender).getDisplayName());
         }
      }

      return Arrays.hashtableValuesToString(messages);
   }
}
