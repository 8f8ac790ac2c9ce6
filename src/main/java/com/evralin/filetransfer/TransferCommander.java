/*
 * Sends file transfer commands for a FileTransferHandler or FileDownloadHandler by firing events,
 * which the handler receives once the constructor subscribes it through dispatchTo. Each method
 * wraps its arguments in one event type, and the event class does not follow the method name:
 * offers fire RequestEvent, requests fire ResponseEvent, aborts fire UpdateEvent and descriptors
 * fire SmsEvent.
 */
package com.evralin.filetransfer;

import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.sync.StoredItem;
import com.evralin.events.EventSender;

public class TransferCommander extends EventSender {
   public TransferCommander( MessageReceiver localHandler ) {
      // Any other handler type fails the assertion, and the cast below needs the handler to be
      // Dispatchable.
      com.evralin.debug.assertions.Assertions.assertTrue( localHandler instanceof FileTransferHandler || localHandler instanceof FileDownloadHandler );
      ( (com.evralin.events.Dispatchable) localHandler ).dispatchTo( this );
   }

   public void sendFileDescriptor( String remoteName,
                                   String mimeType,
                                   String description,
                                   String originalName ) {
      fire( new SmsEvent( remoteName, mimeType, description, originalName ) );
   }

   public void sendFileOffer( StoredItem location ) {
      fire( new RequestEvent( location ) );
   }

   public void sendFileRequest( StoredItem location ) {
      fire( new ResponseEvent( location ) );
   }

   public void sendFileAbort( StoredItem location ) {
      fire( new UpdateEvent( location ) );
   }

   public void sendAutoAccept( boolean enable ) {
      fire( new FlagNotification( enable ) );
   }

   public void sendTransferSettings( boolean allowRousettaSwitch,
                                     boolean allowStreamingMode,
                                     int chunkSizeKB,
                                     boolean allowDeviceDownloads,
                                     boolean compressChunks ) {
      fire( new StatusEvent( allowRousettaSwitch, allowStreamingMode, chunkSizeKB, allowDeviceDownloads, compressChunks ) );
   }
}
