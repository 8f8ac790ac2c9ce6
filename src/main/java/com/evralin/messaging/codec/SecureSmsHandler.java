/*
 * Sends and receives a conversation's text as encrypted SMS, using the peer's key entry of type 1
 * from the key agreement manager. Sending raises the entry's counter, encrypts the UTF-8 text,
 * reports the counter back to the manager, records a local message and hands the encrypted bytes
 * to the context hooks. Receiving decrypts an unknown-status SMS into a stored message and treats
 * any other SMS as a delivery acknowledgement. checkAccess refuses the chat with a notice until a
 * key entry exists.
 */
package com.evralin.messaging.codec;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.factory.AbstractMessageHandler;
import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.TextUtils;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Date;

public class SecureSmsHandler extends AbstractMessageHandler {
   private static final Logger LOG = Logger.getClassLogger(SecureSmsHandler.class);
   
   private final KeyAgreementManager2 keyStore;


   public SecureSmsHandler(ApplicationContext services, Conversation conversation) {
      super(services, conversation);
      this.keyStore = services.getKeyAgreementManager();
   }

   @Override
   public void sendTextMessage(String text) {
      Msisdn number = this.owner.getOtherParticipant();
      KeyExchangeData data =  this.keyStore.getKeyEntry(number, 1);

      Assertions.assertNotNull(data);
      if(data != null) {
         byte[] payload;
         try {
            // The counter is raised before encryption so that the payload and the later
            // requestKeyForPeer call carry the same counter value.
            data.incrementCounter();
            payload = SmsPayloadFormat.encryptVersioned(TextUtils.toUtf8Bytes(text), FeatureList.getInstance().getRetry().getRetryCount(), data);
         } catch(CipherException e) {
            e.printStackTrace();
            return;
         }

         this.keyStore.requestKeyForPeer(number, 1, data.getExchangeId(), data.getCounter());

         TextMessage message = createTextMessage(ChatEntryType.READ, text);
         this.context.getHooks().sendEncoded(number, payload, message.getId());
      }
   }

   /**
    * Grants access only when the base check passes and a key entry exists; with no key, the user
    * is shown a temporary text and the method returns false.
    */
   @Override
   protected boolean checkAccess() {
      if(super.checkAccess()) {
         KeyExchangeData data = this.keyStore.getKeyEntry(this.owner.getOtherParticipant(), 1);
         if(data == null) {
            this.messageSink.queueText(LocalizedStrings.getSmsKeyUnavailable());
         } else {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns false only for an unknown-status SMS that has no key entry or fails to decrypt;
    * stored messages and acknowledgements both return true.
    */
   public boolean handleReceivedSms(IncomingSms sms, Msisdn sender) {
      Date time = new Date(sms.timestamp);
      // Any status other than UNKNOWN goes to updateAck as a delivery update, keyed by the SMS
      // uuid.
      if(sms.kind.equals(MessageStatus.UNKNOWN)) {
         byte[] payload;
         try {
            KeyExchangeData data = this.keyStore.getKeyEntry(sender, 1);
            if(data == null) {
               LOG.warn("SmsKeyNotAvailableException on received SMS");
               return false;
            }

            // SmsCodec first decodes the SMS text to bytes, which are then decrypted against the
            // key entry; integrity, replay, cipher, version and argument failures each log a
            // warning and return false.
            payload = SmsPayloadFormat.decrypt(SmsCodec.decode(sms.text), data);
            this.keyStore.refreshKeyForPeer(sender, 1, data.getExchangeId(), data.getLastValue());
         } catch(IntegrityException e) {
            LOG.warn("WrongSmsHmacException on received SMS");
            return false;
         } catch(PayloadReplayException e) {
            LOG.warn("ReplayAttackException on received SMS");
            return false;
         } catch(CipherException e) {
            LOG.warn("SecurityLibraryException on received SMS");
            return false;
         } catch(UnknownVersionException e) {
            LOG.warn("SmsEncryption.UnsupportedVersionException on received SMS");
            return false;
         } catch (IllegalArgumentException x) {
            LOG.warn("Received SMS unexpectedly not valid QnSecureSms: " + x.getMessage());
            return false;
         }

         String messageText = TextUtils.fromUtf8(payload);

         // The stored message takes the SMS's own timestamp, not the arrival time, and records the
         // sender as both participant and payload recipient.
         TextMessage message = new TextMessage(ChatEntryType.READ, this.owner.getSession());
         message.setTimestamp(time);
         message.setParticipant(sender);
         message.setPayload(new StoredItem(QnUuid.getInstance(), new Recipient(sender)));
         message.text = messageText;
         message.setActive(ready);
         this.owner.storeMessage(message);
      } else {
         this.updateAck(sms.uuid, this.conversation, sender, sms.kind);
      }
      return true;
   }

   @Override
   public void receive(Recipient sender, Date timestamp, SnapshotMessage snapshot, SessionMessage session, byte[] data) {
      // Should never get here.
      Assertions.assertFalse(true);
   }
}
