/*
 * Tracks file uploads and downloads for conversations, keeping each transfer's TransferEntry in
 * the history store in step with the running ChunkedUploader or FileDownloader. removeGroup must
 * run first: it stores the context, connection and timeout pool and registers
 * TransferEventListener2, whose service-state message later registers the FileMessageListener. A
 * download starts by sending a request under a fresh id kept in pendingRequests; the reply
 * carrying that id creates or resumes a FileDownloader stored under the transfer's location in
 * activeTransfers. Transfers report back through the UploadListener callbacks, which look the
 * entry up again in the history, move its state and store it. shutdown detaches the listener,
 * stops the running transfers and clears all three maps.
 */
package com.evralin.filetransfer;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.chat.persistent.SessionManager;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.session.key.SessionKeyBase;
import com.evralin.session.key.SessionKeyManager;
import com.evralin.d.messages.DelayedAction;
import com.evralin.d.messages.SignalAction;
import com.evralin.d.messages.TokenRequest;
import com.evralin.sync.StoredItem;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.LengthMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.TextFlagsMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.filetransfer2.ChunkedUploader;
import com.evralin.filetransfer2.FileDownloader;
import com.evralin.filetransfer2.FileTransfer;
import com.evralin.filetransfer2.UploadItem;
import com.evralin.filetransfer2.UploadListener;
import com.evralin.pool.ConnectionPool;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileTransferManager implements SessionManager, UploadListener {
   private static Logger logger = Logger.getClassLogger( FileTransferManager.class );

   private Connection sender;
   private ConnectionPool timeoutPolicy;
   private FileMessageListener networkListener;
   private TransferEventListener2 sessionListener;
   private CommandDispatcher notifier;
   /**
    * Maps a transfer's StoredItem location to its running FileTransfer; an entry here is what
    * startDownload and startUpload treat as already started.
    */
   private Hashtable activeTransfers = new Hashtable();
   /**
    * Maps a location to the TokenRequest given to startUpload, which is executed again once the
    * sender's upload reaches the completed state.
    */
   private Hashtable uploadCallbacks = new Hashtable();
   /**
    * Maps the QnUuid sent with each download request to the location it is for, so the reply can
    * be matched to its entry.
    */
   private Hashtable pendingRequests = new Hashtable();
   private ApplicationContext context;
   /**
    * When null, composeFilePath picks the target directory from the content type.
    */
   private String storagePath;

   /**
    * These static helpers give FileMessageListener and TransferEventListener2 access to private
    * members of the manager.
    */
   static void registerNetworkListener( FileTransferManager manager ) {
      manager.createNetworkListener();
   }

   static void onDownloadFile( FileTransferManager manager, TextFlagsMessage textMessage ) throws MalformedMsisdnException {
      manager.processDownloadFile( textMessage );
   }

   static void onDownloadFileError( FileTransferManager manager, LengthMessage message ) throws MalformedMsisdnException {
      manager.processDownloadFileError( message );
   }

   static ConnectionPool getTimeoutPolicy( FileTransferManager manager ) {
      return manager.timeoutPolicy;
   }

   @Override
   public void removeGroup( final ApplicationContext context ) {
      this.context = context;
      sender = context.getNetwork().getConnection();
      // Both limits are built from milliseconds per day, giving 86,400,000 (one day) and
      // 345,600,000 (four days); every transfer created here shares this pool, and
      // TransferEventListener2 pauses and resumes it.
      timeoutPolicy = new ConnectionPool( context.getThread(), 24 * 60 * 60 * 1000, 4 * 24 * 60 * 60 * 1000 );
      notifier = context.getCache();
      sessionListener = new TransferEventListener2( this, context.getThread() );
      // Registering this listener is what later triggers createNetworkListener, so the context and
      // sender must already be set above.
      context.getCredentials().addListener( sessionListener );
   }

   // Factory method
   @Override
   public RoomSession openSession( Conversation context ) {
      RoomSession result;
      // With the extended protocol enabled, every conversation gets a FileDownloadHandler, whether
      // or not it is secure.
      if ( FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled() ) {
         result = new FileDownloadHandler( this.context, context );
      } else {
         // The host of the connection's network is handed to the handler as its device name.
         String deviceName = this.context.getNetwork().getConnection().getNetwork().getHost();
         try {
            result = context.isSecure() ? new MessageSession( this.context, context, deviceName, timeoutPolicy ) :
                     new FileTransferHandler( this.context, context, deviceName, timeoutPolicy );
         } catch ( Exception ex ) {
            ex.printStackTrace();
            // Hmac.create throws CipherException undeclared, so any exception is caught here. A
            // cipher failure returns null, so callers must handle a missing session.
            result = null;
         }
      }
      return result;
   }

   /**
    * Needs removeGroup to have set context and sender first.
    */
   private void createNetworkListener() {
      networkListener = new FileMessageListener( this, context.getThread() );
      sender.addMessageListener( networkListener );
   }

   @Override
   public void shutdown() {
      // The listener is detached first so that no reply arriving during teardown starts a new
      // download.
      if ( networkListener != null ) {
         sender.removeMessageListener( networkListener );
         networkListener.stop2();
         networkListener = null;
      }

      FileTransfer currentTransfer;
      for ( Enumeration iter = activeTransfers.elements(); iter.hasMoreElements(); ) {
         currentTransfer = (FileTransfer) iter.nextElement();
         // Encrypted transfers are failed with an empty message and the rest are cancelled, before
         // the maps are cleared.
         if ( currentTransfer.isEncrypted() )
            currentTransfer.fail( "" );
         else
            currentTransfer.cancel();
      }
      activeTransfers.clear();
      uploadCallbacks.clear();
      pendingRequests.clear();

      timeoutPolicy.closeAll();
   }

   /**
    * A download already tracked under the entry's payload is ignored; otherwise a download request
    * is sent from the entry's stored file info.
    */
   public void startDownload( final TransferEntry entry ) {
      if ( activeTransfers.containsKey( entry.getPayload() ) ) { //did not we already start it?
         logger.info( "File download is already started, discard download request" );
      } else {
         onFileInfoUpdated( entry.getId(), entry.getAuthor(), entry.getFileInfo() );
      }
   }

   /**
    * Handles the reply to a download request: the reply's payload is turned into the request id,
    * which must be in pendingRequests, and the matching history entry must still exist; otherwise
    * only a warning results.
    */
   private void processDownloadFile( final TextFlagsMessage textMessage ) throws MalformedMsisdnException {
      //if transaction ids is not matching, discard
      StoredItem location = (StoredItem) pendingRequests.get( NetworkEvents.uuidFromProtocol( textMessage.getPayload() ) );
      FileTransfer trans;
      if ( location == null )
         logger.warn( "Unexpected DownloadFile received. Discarding." );
      else {
         TransferEntry entry = findTransfer( location );
         if ( entry != null ) {
            trans = (FileTransfer) activeTransfers.get( location );
            FileDownloader downloader;
            if ( trans == null ) {
               // A first reply prepares the entry: state 6, the final local path built from the
               // name and the content type held in relativePath, and the remote name and flags
               // taken from the reply.
               entry.setState( 6 );
               //create final name for future download
               entry.fileInfo.filename = resolveFilePath( entry.fileInfo.filename, entry.fileInfo.relativePath );
               entry.setRemoteName( textMessage.getText() );
               entry.setFlags( (short) textMessage.getFlags() );
               // Without a cipher key in the file info, the key comes from the session key found
               // for the author and the file uuid; if none is found, the entry is stored in state
               // 16 and no downloader is made.
               if ( entry.fileInfo.cipherKey == null ) {
                  SessionKeyManager security = (SessionKeyManager) context.getSessionKeys();
                  SessionKeyBase sys = security.findSessionKey( entry.getAuthor(), entry.fileInfo.uuid );
                  if ( sys == null ) {
                     logger.warn( "Cannot find session key " + entry.fileInfo.uuid + " for file " + entry.getPayload() );
                     entry.setState( 16 );
                     context.getHistory().storeBinding( entry );
                     return;
                  }
                  entry.fileInfo.cipherKey = sys.getKeyBytes();
               }

               // The entry is stored before the downloader is registered under the reply's
               // location, so a later reply for the same location reuses that downloader.
               context.getHistory().storeBinding( entry );
               downloader = new FileDownloader( entry.fileInfo, this, context.getThread(), timeoutPolicy, false );
               activeTransfers.put( location, downloader );
            } else if ( !( trans instanceof FileDownloader ) ) {
               com.evralin.debug.assertions.Assertions.assertTrue( false );
               return;
            } else {
               downloader = (FileDownloader) trans;
            }
            // Start failures are shown to the user through onException, and the downloader stays
            // in activeTransfers.
            try {
               downloader.start( entry.getId(), entry.getAuthor(), context.getNetwork().getHost() );
            } catch ( Exception ex ) {
               onException( ex );
               ex.printStackTrace();
            }
         }
      }
   }

   private void processDownloadFileError( final LengthMessage message ) throws MalformedMsisdnException {
      //if transaction ids is not matching, discard
      StoredItem location = (StoredItem) pendingRequests.get( NetworkEvents.uuidFromProtocol( message.getPayload() ) );
      TransferEntry entry;
      if ( location == null )
         logger.warn( "Unexpected DownloadFileError received. Discarding." );
      else {
         entry = findTransfer( location );
         if ( entry == null ) {

         }
      }
   }

   /**
    * Looks the location up in the history and returns null both when nothing is stored there and
    * when the stored item is not a TransferEntry, logging which case it was.
    */
   private TransferEntry findTransfer( StoredItem location ) {
      CallRecordSink item = context.getHistory().findByObject( location );
      TransferEntry entry = null;
      if ( item == null )
         logger.debug( "Location " + location + " cannot be found" );
      else {
         if ( !( item instanceof TransferEntry ) ) {
            logger.warn( "Entry is not a file transfer one!" );
         } else {
            entry = (TransferEntry) item;
         }
      }
      return entry;
   }

   @Override
   public void onProgress( QnUuid location, Recipient device, int progress, int total ) {
      // The progress counts are not used; each progress report only refreshes and stores the
      // entry's file info.
      onStart( location, device );
   }

   @Override
   public void onChunkStored( QnUuid location, Recipient device, int chunksWritten ) {
      // The chunks-written count is passed on as the new state, so it changes the entry only when
      // it equals a state that onStateChanged accepts; abortTransfer uses this to deliver 14 or
      // 15.
      onStateChanged( location, device, chunksWritten, "" );
   }

   @Override
   public void onMessage( QnUuid location, Recipient device, String originalName ) {
      // The name the transfer reports replaces the entry's file name and is stored.
      TransferEntry entry = findTransfer( new StoredItem( location, device ) );
      if ( entry != null ) {
         entry.fileInfo.filename = originalName;
         context.getHistory().storeBinding( entry );
      }
   }

   @Override
   public void onStateChanged( QnUuid location, Recipient device, int newState, String message ) {
      // Applies only some transitions and ignores the rest: 6 to 7, 7 to 12, and any of 13, 14 or
      // 15 while the entry is cancelable.
      StoredItem _location = new StoredItem( location, device );
      TransferEntry entry = findTransfer( _location );
      if ( entry == null ) {
         logger.warn( "Cannot find file entry for location " + _location );
      } else {
         boolean needsUpdate = false;
         if ( entry.getState() == 6 && newState == 7 ) {
            updateState( entry, newState );
            needsUpdate = true;
         } else if ( entry.getState() == 7 &&
                     newState == 12 ) { //might have finished receiving
            // At 7 to 12 the sender moves to state 10 instead, while the receiver checks the file
            // hash first.
            if ( entry.isFrom( context.getLocalAddress() ) ) { //this is a sender
               updateState( entry, 10 );
               needsUpdate = true;
               TokenRequest request = (TokenRequest) uploadCallbacks.get( _location );
               if ( request != null ) {
                  // The entry is stored before the request runs, and the method then returns, so
                  // the store at the end is not repeated.
                  context.getHistory().storeBinding( entry );
                  // The request is stored since the upload was asked for; its handler runs it again
                  // (state 10: the file's hash goes to the receivers).
                  context.getConversationHandler().execute( request );
                  return;
               }
            } else {
               // With an expected hash, the transfer found under the entry's payload supplies the
               // received hash, which is compared in constant time: equal gives 12 and different
               // gives 16. Without an expected hash the entry goes to 11. Example: a receiver at
               // state 7 gets 12 and the hashes match, so the entry becomes 12.
               if ( entry.fileInfo.finalHash != null ) {
                  FileTransfer trans = (FileTransfer) activeTransfers.get( entry.getPayload() );
                  byte[] datahash = trans.getTransferInfo().chunkHash;
                  logger.debug( "Expected vs. Received filehash: " + Arrays.bytesToString( entry.fileInfo.finalHash ) + "/" +
                                Arrays.bytesToString( datahash ) );
                  if ( Arrays.constantTimeEquals( entry.fileInfo.finalHash, datahash ) )
                     updateState( entry, 12 );
                  else {
                     logger.warn( "File hash validation failed" );
                     // setState is used here rather than updateState, so the file info is not
                     // refreshed from the transfer.
                     entry.setState( 16 );
                  }

                  needsUpdate = true;
               } else {
                  updateState( entry, 11 );
                  needsUpdate = true;
               }
            }
         } else if ( entry.isCancelable() &&
                     ( newState == 14 || newState == 15 ||
                       newState == 13 ) ) { //update to some final state
            entry.setState( newState );
            needsUpdate = true;
         }

         if ( needsUpdate ) {
            context.getHistory().storeBinding( entry );
         }
      }
   }

   /**
    * Does nothing when no transfer runs under the entry's payload; otherwise the entry takes the
    * transfer's file info.
    */
   private void refreshFileInfo( TransferEntry entry ) {
      FileTransfer trans = (FileTransfer) activeTransfers.get( entry.getPayload() );
      if ( trans != null ) {
         byte[] fileHash = entry.fileInfo.finalHash; //restore the expected hash after taking the transfer's info
         entry.fileInfo = trans.getTransferInfo();
         if ( fileHash != null )
            entry.fileInfo.finalHash = fileHash;
      }
   }

   /**
    * The file info is refreshed before the state is set, because the refresh replaces the object
    * that holds the state.
    */
   private void updateState( TransferEntry entry, int state ) {
      refreshFileInfo( entry );
      entry.setState( state );
   }

   @Override
   public void onStart( QnUuid location, Recipient device ) {
      StoredItem _location = new StoredItem( location, device );
      TransferEntry entry = findTransfer( _location );
      if ( entry != null ) {
         refreshFileInfo( entry );
         context.getHistory().storeBinding( entry );
      } else
         logger.warn( "Cannot find file entry for location " + _location );
   }

   @Override
   public void onException( Exception ex ) {
      // Falls back to the exception's toString when there is no message, so the queued text always
      // names the problem.
      String message = ex.getMessage();
      notifier.queueText( LocalizedStrings.formatCannotTransferFile(
         message == null ? ex.toString() :
         message ) );
   }

   @Override
   public void onCancelled( QnUuid location, Recipient device ) {
      // Only forgets the transfer; the entry's state is left to the other callbacks.
      activeTransfers.remove( new StoredItem( location, device ) );
   }

   @Override
   public void onFileInfoUpdated( QnUuid location, Recipient device, UploadItem info ) {
      // The fresh id is recorded before the request is sent so the reply can be matched, and
      // chunks are requested from lastChunk + 1; for example, lastChunk 4 resumes at chunk 5.
      QnUuid requestId = QnUuid.getInstance();
      pendingRequests.put( requestId, new StoredItem( location, device ) );
      sender.requestDownload( info.fileId, info.remoteId, info.lastChunk + 1, requestId );
   }

   @Override
   public void onFailed( QnUuid location, Recipient device ) {
      StoredItem _location = new StoredItem( location, device );
      logger.debug( "Got request to cancel transfer " + _location );
      TransferEntry entry = findTransfer( _location );

      // Only a cancelable entry is aborted, with state 14 when this device sent the file and 15
      // when it received it. A receiver whose payload index equals the local recipient's index
      // queues a SignalAction; every other case queues a DelayedAction with the file and remote
      // ids.
      if ( entry != null && entry.isCancelable() ) {
         boolean didOriginate = entry.isFrom( this.context.getLocalAddress() );
         abortTransfer( entry, didOriginate ? 14 : 15 );
         if ( !didOriginate && entry.getPayload().getLocation().getIndex() == context.getLocalRecipient().getIndex() ) {
            SignalAction action = new SignalAction( entry.getConversation(), entry.getId(), entry.fileInfo.fileId, entry.fileInfo.sessionId );
            context.getActionQueue().enqueue( action );
         } else {
            DelayedAction event = new DelayedAction( entry.fileInfo.fileId, entry.fileInfo.remoteId );
            context.getActionQueue().enqueue( event );
         }
      } else
         logger.warn( "Cannot cancel " + _location );
   }

   /**
    * The uploader and the request are registered before the upload starts, so callbacks raised
    * during startUpload already find them; a start failure is reported and the entry is aborted in
    * state 15.
    */
   public void startUpload( TransferEntry entry, TokenRequest request ) {
      if ( activeTransfers.containsKey( entry.getPayload() ) ) { //did not we already start it?
         logger.info( "File upload is already started, discard download request" );
      } else {
         try {
            ChunkedUploader uploader = new ChunkedUploader( entry.fileInfo, entry.getId(), entry.getAuthor(), this,
                                                            context.getThread(), timeoutPolicy, false );
            activeTransfers.put( entry.getPayload(), uploader );
            uploadCallbacks.put( entry.getPayload(), request );
            uploader.startUpload( context.getNetwork().getHost() );
         } catch ( Exception ex ) {
            onException( ex );
            abortTransfer( entry, 15 );
            ex.printStackTrace();
         }
      }
   }

   /**
    * Cancels any running transfer, deletes the local copy of a received file, and hands the final
    * state to onChunkStored, which forwards it to onStateChanged.
    */
   private void abortTransfer( TransferEntry entry, int state ) {
      FileTransfer transfer = (FileTransfer) activeTransfers.get( entry.getPayload() );
      if ( transfer != null ) {
         transfer.cancel();
      }

      // The local file is deleted only for transfers received by this device; a failed delete is
      // ignored.
      if ( !entry.isFrom( context.getLocalAddress() ) ) {
         try {
            RawFile.deleteAbsolute( entry.getFileName() );
         } catch ( IOException ex ) {
         }
      }
      onChunkStored( entry.getId(), entry.getAuthor(), state );
   }

   /**
    * Uses storagePath as the directory, so a null storagePath selects the directory by content
    * type.
    */
   public String resolveFilePath( String filename, String mimeType ) {
      return composeFilePath( storagePath, filename, mimeType );
   }

   /**
    * When destDir is null, the directory follows the content-type prefix (image/, audio/, video/,
    * with anything else going to downloads), so mimeType must then be non-null. Example: destDir
    * null with "audio/ogg" gives the audio directory with a trailing separator, followed by the
    * name that getFileName returns for filename.
    */
   public static String composeFilePath( String destDir, String filename, String mimeType ) {
      QnFilePath filePath = QnFilePath.getInstance();

      if ( destDir == null ) {
         if ( mimeType.startsWith( "image/" ) )
            destDir = filePath.getImagesDir();
         else if ( mimeType.startsWith( "audio/" ) )
            destDir = filePath.getAudioDir();
         else if ( mimeType.startsWith( "video/" ) ) {
            destDir = filePath.getVideoDir();
         } else {
            destDir = filePath.getDownloadsDir();
         }
      }

      return new StringBuffer().append( filePath.ensureTrailingSeparator( destDir ) ).append( filePath.getFileName( filename ) ).toString();
   }

   @Override
   public boolean isEncrypted() {
      // This manager always reports its transfers as encrypted.
      return true;
   }
}
