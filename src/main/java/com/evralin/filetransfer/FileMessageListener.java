/*
 * Routes download replies from the network connection to FileTransferManager: a TextFlagsMessage
 * that answers a download request goes to its download-start handling, and a LengthMessage goes to
 * its error handling. FileTransferManager creates and registers this listener, and removes and
 * stops it on shutdown.
 */
package com.evralin.filetransfer;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.LengthMessage;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.TextFlagsMessage;
import com.evralin.recipient.MalformedMsisdnException;

class FileMessageListener extends NullMessageVisitor{
   private final FileTransferManager manager;

   public FileMessageListener( FileTransferManager manager, EventSource2 eventSource2 ) {
      super( eventSource2 );
      this.manager = manager;
   }

   @Override
   public void visitLater( final TextFlagsMessage textMessage ) throws MalformedMsisdnException {
      FileTransferManager.onDownloadFile( manager, textMessage );
   }

   @Override
   public void visitLater( final LengthMessage message ) throws MalformedMsisdnException {
      FileTransferManager.onDownloadFileError( manager, message );
   }
}
