/*
 * Chat history entry for one file transfer, which holds the transfer's UploadItem and reads its
 * state and metadata from it. FileTransferManager sets the states: 6 and 7 while running, 10 for a
 * finished sender, 11 for an unverified receiver, 12 completed, 13 to 15 cancelled and 16 failed.
 * This class derives the cancel, finish and visibility rules from those numbers. Several getters
 * read UploadItem fields with other names; for example, getFileSize returns remoteId and
 * getContentType returns relativePath.
 */
package com.evralin.filetransfer;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.utils.ObjectSet;

import java.util.Date;
import java.util.Hashtable;

public class TransferEntry extends ChatSession {
   /**
    * The second constructor keeps the object it is given, and FileTransferManager replaces it with
    * the running transfer's info.
    */
   UploadItem fileInfo;

   public TransferEntry( ConversationId conversation ) {
      // Starts with an empty UploadItem, which duplicate replaces with a copy of the original's.
      super( ChatEntryType.RECEIVED, conversation );
      fileInfo = new UploadItem();
   }

   public TransferEntry( final ConversationId conversation,
                         final Msisdn sender,
                         final Date time,
                         final UploadItem fileInfo,
                         final Hashtable userData,
                         final ObjectSet recipients,
                         final StoredItem fileLocation,
                         final boolean hasTimeStamp,
                         final boolean isOffline ) {
      super( ChatEntryType.RECEIVED, conversation, sender, time, userData, recipients, fileLocation, hasTimeStamp, isOffline );

      this.fileInfo = fileInfo;
   }

   @Override
   public boolean isOpen() {
      // An entry counts as open once a file name is set.
      return getFileName() != null;
   }

   @Override
   public ChatSession duplicate() {
      TransferEntry sessionCopy = new TransferEntry( conversation );
      sessionCopy.fileInfo = fileInfo.copy();
      copyTo( sessionCopy );
      return sessionCopy;
   }

   @Override
   public boolean isSameAs( Object another ) {
      boolean isSame = false;

      if ( another instanceof TransferEntry ) {
         TransferEntry entry = (TransferEntry) another;
         // State 0 matches any state, so 0 against 7 passes while 7 against 12 does not. The other
         // entry's file name and description must be non-null, since equals is called on them.
         boolean statusOK = entry.getState() == 0 || getState() == 0 ||
                            entry.getState() == getState();
         isSame = entry.getFileName().equals( getFileName() ) &&
                  entry.getDescription().equals( getDescription() ) &&
                  statusOK && super.isSameAs( another );
      }
      return isSame;
   }

   @Override
   public String toString() {
      return new StringBuffer().
         append( "FileTransfer " ).append( '\"' ).
         append( getFileName() ).append( '\"' ).append( ' ' ).
         append( getDescription() ).append( '\"' ).append( ' ' ).
         append( getStateText( false ) ).append( ' ' ).
         append( '(' ).append( getProgress() ).append( '/' ).append( 100 ).append( ')' ).append( ' ' ).
         append( super.toString() ).toString();
   }

   @Override
   public boolean isOwnerActive( Msisdn deviceNumber ) {
      // By Java precedence this reads ((state 16 or no participants) and owner) or the inherited
      // check.
      return ( getState() == 16 || hasNoParticipants() ) && isOwner( deviceNumber ) || super.isOwnerActive( deviceNumber );
   }

   @Override
   public String getMessage() {
      //Add file info
      return LocalizedStrings.formatFile( fileInfo.getDisplayName() );
   }

   @Override
   public boolean isFinished() {
      // Only states 16 and 13 finish the entry here; 14 and 15 are left to the inherited check.
      return fileInfo.state == 16 ||
             fileInfo.state == 13 ||
             super.isFinished();
   }

   ////////////////////////////////
   // Accessors
   ///////////////////////////
   public String getFileId() {
      return fileInfo.fileId;
   }

   public String getFileName() {
      return fileInfo.filename;
   }

   public String getFileUrl() {
      return fileInfo.localPath;
   }

   public String getContentType() {
      return fileInfo.relativePath;
   }

   public void setRemoteName( String fileLocation ) {
      fileInfo.hashName = fileLocation;
   }

   public void setFlags( short flags ) {
      fileInfo.version = flags;
   }

   public long getOffset() {
      return fileInfo.totalSize;
   }

   public long getLength() {
      return fileInfo.fileLength;
   }

   public byte[] getSessionKey() {
      return fileInfo.cipherKey;
   }

   public byte[] getInitializationVector() {
      return fileInfo.initializationVector;
   }

   public byte[] getDigest() {
      return fileInfo.hmacKey;
   }

   public long getFileSize() {
      return fileInfo.remoteId;
   }

   public long getStartTime() {
      return fileInfo.sessionId;
   }

   public int getProgress() {
      return fileInfo.getProgress();
   }

   public int getPartCount() {
      return fileInfo.getKeySizeCode();
   }

   public int getState() {
      return fileInfo.state;
   }

   public void setState( int state ) {
      fileInfo.state = state;
   }

   public int getRetryCount() {
      return fileInfo.getHashMode();
   }

   public String getStatusMessage() {
      return fileInfo.getDisplayName();
   }

   public String getStateText( boolean incoming ) {
      return fileInfo.getStatusText( incoming );
   }

   public String getDescription() {
      return fileInfo.description;
   }

   public UploadItem getFileInfo() {
      return fileInfo;
   }

   public boolean isCancelable() {
      // A failed entry in state 16 still counts as cancelable; only completion or a cancel state
      // prevents it.
      return getState() != 12 && !isCanceled();
   }

   public boolean isCanceled() {
      int state = getState();
      return state == 13 ||
             state == 15 ||
             state == 14;
   }

   public boolean isCompleted() {
      return getState() == 12;
   }

   public boolean isRetryExhausted( Msisdn deviceNumber ) {
      //failed after the last chunk was sent
      return getState() == 16 &&
             isFrom( deviceNumber ) &&
             fileInfo.lastChunk + 1 == fileInfo.chunkCount;
   }

   @Override
   public boolean isVisibleTo( Msisdn deviceNumber ) {
      // Besides the inherited rule, the entry must be completed, cancelled, or out of retries.
      return super.isVisibleTo( deviceNumber ) && ( getState() == 12 || isCanceled() || isRetryExhausted( deviceNumber ) );
   }
}
