/*
 * Drives the attachment flow of a chat screen. It builds a menu of four attachment kinds, launches
 * the matching capture or picker activity through the host fragment, and turns the activity result
 * into an upload through the FileUploadChat it was given. A menu pick goes through
 * AttachmentTypeSelectListener, which records attachmentType and then either launches at once or
 * queues a warning whose AttachmentDialogListener launches on confirm. handleActivityResult passes
 * the returned URI to attachFile, which fills in a MIME type, copies document URIs to an upload
 * path and hands the file to the uploader. Finished transfers open with an ACTION_VIEW intent, and
 * any copy made for viewing is deleted when that viewer returns. attachmentType, captureFileName,
 * viewDirectoryName and warningDialogId go through saved state so these steps can resume after
 * recreation.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.evralin.android.telephony.DocumentInfo;
import com.evralin.android.telephony.UriFileResolver;
import com.evralin.android.ui.RequestCode;
import com.evralin.android.ui.ViewStateUtils;
import com.evralin.core.commands.CommandListener;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.FileUploadChat;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.connection.handlers.ChoiceItem;
import com.evralin.filetransfer.MimeTypes;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.UriUtils;
import com.evralin.utils.datastorage.FileCopier;
import com.evralin.utils.datastorage.MediaLibraryHelper;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.QnFilePathImpl;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.device.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class AttachmentController
{
    /**
     * Package-private so AttachmentTypeSelectListener can ask it whether the upload warning is
     * needed.
     */
    FileUploadChat         uploader;
    /**
     * Key of the kind picked in the menu, 0 to 3 as in initAttachmentTypes, or -1 before any pick.
     * AttachmentTypeSelectListener writes it; the warning listener and resolveFilePath read it.
     */
    int       attachmentType              = -1;
    /**
     * Null until showAttachmentMenu runs and again after dismissAttachmentMenu, which is the only
     * place it is dismissed.
     */
    private net.a.a.d_2                             attachmentDialog;
    /**
     * Id returned by enqueueDialog for the upload warning, or -1 when none was queued. It is kept
     * in saved state so restoreState can reattach dialogListener.
     */
    private int                                               warningDialogId             = -1;
    private LinkedHashMap<Integer, AttachmentType>            attachmentTypes;                                     // Supported
                                                                                                                   // attachment
                                                                                                                   // types
    private String                                            captureFileName;                                     // File
                                                                                                                   // name
                                                                                                                   // for
                                                                                                                   // intent
                                                                                                                   // output
    private String                                            viewDirectoryName;                                   // Directory
                                                                                                                   // holding
                                                                                                                   // the
                                                                                                                   // copy
                                                                                                                   // of
                                                                                                                   // the
                                                                                                                   // file
                                                                                                                   // being
                                                                                                                   // viewed
    private ChatSmsBaseFragment                               host;
    private TaskQueue                                         dialogManager;
    private QnApplication                                     application;
    private CommandListener                                   dialogListener;

    /**
     * Directory under the external root where copyToAppDirectory puts files for viewing. It is
     * built once from the localized application name when the class loads.
     */
    public final static String                                uploadDirName               = LocalizedStrings.getApplicationName()
                                                                                                  + " Uploads";

    /**
     * Takes the application and the messenger from the host before building the menu table and the
     * warning listener. restoreState reattaches dialogListener, so it must be called after
     * construction.
     */
    public AttachmentController( ChatSmsBaseFragment host, AppComponent app, FileUploadChat uploader )
    {
        this.host = host;
        application = (QnApplication) host.getHostActivity().getApplication();
        dialogManager = app.getMessenger();
        this.uploader = uploader;
        initAttachmentTypes();
        dialogListener = new AttachmentDialogListener( this, uploader );
    }

    /**
     * Reads back what onSaveInstanceState wrote under keys prefixed with the class name. With a
     * null bundle only the two strings are read, through ViewStateUtils.getStringOrNull.
     */
    public void restoreState( Bundle savedInstanceState )
    {
        captureFileName = ViewStateUtils.getStringOrNull( savedInstanceState, getClass().getName()
                + ".captureFileName" );

        viewDirectoryName = ViewStateUtils.getStringOrNull( savedInstanceState, getClass().getName()
                + ".viewDirectoryName" );

        if( savedInstanceState != null )
        {
            warningDialogId = savedInstanceState.getInt( getClass().getName() + ".uploadFileWarningDialogId",
                    warningDialogId );
            // A warning that was still queued before recreation gets the new listener, so
            // confirming it afterwards still launches the chosen kind.
            if( warningDialogId != -1 )
            {
                dialogManager.setCallback( warningDialogId, dialogListener );
            }
            // Restored so that a confirmed warning launches the same kind that was picked before
            // recreation.
            attachmentType = savedInstanceState.getInt( getClass().getName() + ".attachmentType", -1 );
        }
    }

    /**
     * Each value is stored only when it is set, so a missing key reads back in restoreState as the
     * -1 default or through getStringOrNull.
     */
    public void onSaveInstanceState( Bundle outState )
    {
        ViewStateUtils.putStringIfNotNull( outState, getClass().getName() + ".captureFileName", captureFileName );

        ViewStateUtils.putStringIfNotNull( outState, getClass().getName() + ".viewDirectoryName", viewDirectoryName );

        if( warningDialogId != -1 )
            outState.putInt( getClass().getName() + ".uploadFileWarningDialogId", warningDialogId );

        if( attachmentType != -1 )
            outState.putInt( getClass().getName() + ".attachmentType", attachmentType );
    }

    /**
     * A VIEW_FILE_REQUEST result, whatever its code, only removes the viewing copy. Any other
     * request counts only with RESULT_OK. In that case the data URI, an optional description extra
     * and a MIME type resolved from the URI go to attachFile. A result without a data URI shows a
     * not-found message instead.
     */
    public void handleActivityResult( RequestCode requestCode, int resultCode, Intent data )
    {
        if( requestCode != null && RequestCode.VIEW_FILE_REQUEST.matches( requestCode ) )

        {
            deleteViewDirectory();
        }
        else if( resultCode == Activity.RESULT_OK )
        {
            String fileUri = data != null ? data.getDataString() : null;
            String description = data != null ? data.getStringExtra( "FILE_TRANSFER_FILE_DESCRIPTION" ) : null;
            String mimeType = null;
            if( data != null && data.getData() != null )
            {
                mimeType = UriFileResolver.getMimeType( data.getData() );
            }

            if( fileUri == null )
            {
                dialogManager.showMessage( LocalizedStrings.getFileNotFound() );
            }
            else
            {
                attachFile( fileUri, mimeType, description );
            }
        }
    }

    /**
     * Prefers the path UriFileResolver finds for the returned URI. Only when that fails and the
     * last pick was the camera (type 0) does it fall back to captureFileName, the file passed as
     * EXTRA_OUTPUT. Returns null when neither applies.
     */
    public String resolveFilePath( Intent data )
    {
        String filePath = null;

        if( data != null && data.getData() != null )
        {
            filePath = UriFileResolver.getDataPath( data.getData() );
        }

        if( ( filePath == null ) && ( attachmentType == 0 ) )
        {
            filePath = captureFileName;
        }

        return filePath;
    }

    /**
     * fileName stays null unless the URI resolves to a document; in that case it names the local
     * copy handed to uploadAttachment.
     */
    public void attachFile( String fileUri, String mimeType, String description )
    {
        if( mimeType == null || mimeType.contains( "*" ) )
        {
            mimeType = getMimeType( fileUri );
        }

        String fileName = null;

        final Uri uri = Uri.parse( fileUri );

        DocumentInfo document = UriFileResolver.queryDocumentInfo( uri );
        if( document != null )
        {
            // The document's own type overrides whatever was passed in or derived above.
            mimeType = document.mimeType;

            // Images skip both the copy and the type check below and go straight to uploadFile
            // with the document's display name.
            if( ( mimeType != null ) && mimeType.startsWith( "image/" ) )
            {
                uploader.uploadFile( fileUri, document.mimeType,
                        document.displayName, description );
                return;
            }

            fileName = FileUploadChat.getUploadPath( document.displayName );

            // Any other document is copied to the upload path built from its display name; if the
            // copy fails, nothing is uploaded.
            if( !UriFileResolver.copyUriToFile( dialogManager, uri, fileName ) )
            {
                dialogManager.showMessage( LocalizedStrings.getFileNotFound() );
                return;
            }
        }
        else
        {
            // A URI that does not resolve to a document is handed to MediaLibraryHelper with the
            // current MIME type before the upload.
            MediaLibraryHelper.getInstance().dispatch( fileUri, mimeType );
        }

        // Forum sessions (files with a description) reject anything that classifies as a generic file (type 3).
        if( uploader.getEntry().isDescriptionEnabled() &&
                getAttachmentType( fileUri, mimeType ) == 3 )
        {
            dialogManager.showMessage( LocalizedStrings.getFileTypeNotSupported() );
            return;
        }

        uploader.uploadAttachment( fileUri, fileName, mimeType, description );
    }

    /**
     * Falls back to application/octet-stream unless the URL yields a non-empty extension that
     * MimeTypeMap knows; for example, an extension of jpg maps to image/jpeg.
     */
    static String getMimeType( String url )
    {
        String mimeType = MimeTypes.OCTET_STREAM.toString();

        String ext = MimeTypes.getFileExtension( url );
        if( ext.length() > 0 )
        {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension( ext );
            if( type != null )
            {
                mimeType = type;
            }
        }

        return mimeType;
    }

    /**
     * Returns a File a viewer can be pointed at. It returns null, after showing a message, when
     * the source is missing or the copy throws. Files under the internal directory are copied into
     * uploadDirName under the external root, and viewDirectoryName is set so deleteViewDirectory
     * can remove the copy later. Files anywhere else are returned as they are.
     */
    private File copyToAppDirectory( TransferEntry entry )
    {
        File file = null;
        String fileName = entry.getFileName();

        if( !RawFile.existsAbsolute( fileName ) )
        {
            dialogManager.showMessage( LocalizedStrings.getFileNotFound() );
        }
        else
        {
            try
            {
                QnFilePath filePath = QnFilePath.getInstance();

                if( fileName.startsWith( filePath.getInternalDir() ) )
                {
                    // Build directory named after the application.
                    viewDirectoryName = filePath.getExternalRoot() + filePath.getSeparator()
                            + uploadDirName;
                    filePath.ensureDir( viewDirectoryName );

                    // Name of the copied file
                    String copyFileName = viewDirectoryName + filePath.getSeparator() + new File( fileName ).getName();

                    RawFile srcFile = new RawFile( fileName, "r", true );
                    RawFile dstFile = new RawFile( copyFileName, "rw",
                            true );
                    new FileCopier( srcFile, dstFile ).run();
                    srcFile.close();
                    dstFile.close();

                    file = new File( copyFileName );
                }
                else
                {
                    file = new File( fileName );
                }
            }
            catch( IOException e )
            {
                dialogManager.showMessage( LocalizedStrings.getFileMissing() );
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Does nothing when no copy was made. File.delete removes only empty directories, so the
     * directory's direct entries are deleted first.
     */
    private void deleteViewDirectory()
    {
        if( viewDirectoryName != null )
        {
            File dir = new File( viewDirectoryName );
            if( dir.isDirectory() )
            {
                String[] children = dir.list();
                for( int i = 0; i < children.length; i++ )
                {
                    new File( dir, children[i] ).delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * True when at least one activity matches ACTION_VIEW for this type with MATCH_DEFAULT_ONLY.
     * That is the same filter startActivity applies to implicit intents.
     */
    static boolean canHandleMimeType( String mimeType )
    {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        Intent viewIntent = new Intent( Intent.ACTION_VIEW );
        viewIntent.setType( mimeType );

        return pm.queryIntentActivities( viewIntent, PackageManager.MATCH_DEFAULT_ONLY ).size() > 0;
    }

    /**
     * A completed entry opens in a viewer; an incomplete one starts a download if external storage
     * is present. The viewer's result comes back to handleActivityResult as VIEW_FILE_REQUEST,
     * which deletes any copy made here.
     */
    public void openAttachment( TransferEntry entry )
    {
        if( entry.isCompleted() )
        {
            String fileName = entry.getFileName();
            String mimeType = entry.getContentType();

            // When no content URI exists for the file, a file URI to a readable copy is used
            // instead.
            Uri uri = UriUtils.getContentUri( fileName );

            if( uri == null )
            {
                File file = copyToAppDirectory( entry );

                if( file != null )
                {
                    uri = Uri.fromFile( file );

                    // On the copied-file path only, the stored type is replaced when it is empty,
                    // a wildcard, application/octet-stream, or a type no installed app can view.
                    // Names ending in .webm are forced to video/webm; all others get the
                    // extension-based guess.
                    if( mimeType.length() == 0 || mimeType.contains( "*" ) ||
                            mimeType.equalsIgnoreCase( MimeTypes.OCTET_STREAM.toString() ) ||
                            !canHandleMimeType( mimeType ) )
                    {
                        if( file.getAbsolutePath().endsWith( ".webm" ) )
                            mimeType = "video/webm";
                        else
                            mimeType = getMimeType( file.getAbsolutePath() );
                    }
                }
            }

            if( uri != null )
            {
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setDataAndType( uri, mimeType );
                startActivitySafely( intent, RequestCode.VIEW_FILE_REQUEST );
            }
            else
            {
                dialogManager.showMessage( LocalizedStrings.getFileMissing() );
            }
        }
        else
        {
            if( checkStorageAvailable() )
            {
                uploader.handleDownload( entry );
            }
        }
    }

    public void cancelUpload( TransferEntry entry )
    {
        if( entry.isCancelable() )
        {
            uploader.cancelDownload( entry );
        }
    }

    /**
     * A missing handler becomes a message naming the intent's type, so ActivityNotFoundException
     * does not escape.
     */
    private void startActivitySafely( Intent intent, RequestCode requestCode )
    {
        try
        {
            host.startActivityForRequest( intent, requestCode );
        }
        catch( ActivityNotFoundException e )
        {
            dialogManager.showMessage( LocalizedStrings.formatNoApplicationCanOpenFileType( intent
                    .getType() ) );
            e.printStackTrace();
        }
    }

    /**
     * The keys double as the codes used by launchAttachmentType, getAttachmentType and
     * getPlayIconRes: 0 picture, 1 sound, 2 video, 3 file. Insertion order sets the menu order.
     * Only sound has a play icon that differs from its menu icon.
     */
    protected void initAttachmentTypes()
    {
        attachmentTypes = new LinkedHashMap<Integer, AttachmentType>();
        attachmentTypes.put( 0, new AttachmentType( this,
                LocalizedStrings.getTakePicture(), SettingsKeys.myEngimaAttachmentImage,
                SettingsKeys.myEngimaAttachmentImage ) );
        attachmentTypes.put( 1,
                new AttachmentType( this, LocalizedStrings.getRecordSound(),
                        SettingsKeys.myEngimaAttachmentRecordSound,
                        SettingsKeys.myEngimaAttachmentPlaySound ) );
        attachmentTypes.put( 2,
                new AttachmentType( this, LocalizedStrings.getRecordVideo(),
                        SettingsKeys.myEngimaAttachmentVideo, SettingsKeys.myEngimaAttachmentVideo ) );
        attachmentTypes.put( 3, new AttachmentType( this,
                LocalizedStrings.getChooseFile(), SettingsKeys.myEngimaAttachmentFile,
                SettingsKeys.myEngimaAttachmentFile ) );
    }

    public void showAttachmentMenu( View view, boolean animated )
    {
        // Does nothing when the type table is missing.
        if( attachmentTypes != null )
        {
            // Any earlier menu is dismissed first, so attachmentDialog never holds more than the
            // newest one.
            dismissAttachmentMenu();

            attachmentDialog = new net.a.a.d_2( host.getHostActivity(), true );

            Resources res = AppContextHolder.getContext().getResources();

            Iterator<?> it = attachmentTypes.entrySet().iterator();

            // types receives each key in the same order its item is added, so
            // AttachmentTypeSelectListener can turn an item position back into a key. With the
            // table above, position 2 gives key 2, video.
            Vector<Object> types = new Vector<Object>();
            while( it.hasNext() )
            {
                Map.Entry<?, ?> pair = (Map.Entry<?, ?>) it.next();
                AttachmentType at = (AttachmentType) pair.getValue();

                net.a.a.a_2 item = new net.a.a.a_2();
                item.setTitle( at.title );
                // An icon id of 0 means no icon; any other id is passed through resolveThemeAttr
                // before the drawable is loaded.
                if( at.iconRes != 0 )
                {
                    item.setIcon( res.getDrawable( application
                            .resolveThemeAttr( at.iconRes ) ) );
                }
                attachmentDialog.a( item );
                types.add( pair.getKey() );
            }

            attachmentDialog.a( new AttachmentTypeSelectListener( this, types ) );
            attachmentDialog.cq( animated );
            attachmentDialog.ac( view );
        }
    }

    public void dismissAttachmentMenu()
    {
        if( attachmentDialog != null )
        {
            attachmentDialog.dismiss();
            attachmentDialog = null;
        }
    }

    /**
     * Codes outside 0 to 3, including -1, launch nothing.
     */
    final void launchAttachmentType( int type )
    {
        switch( type )
        {
            case 0:
                launchCameraCapture();
                break;
            case 1:
                launchSoundRecorder();
                break;
            case 3:
                launchFilePicker();
                break;
            case 2:
                launchVideoCapture();
                break;
        }
    }

    /**
     * The pattern gives an eight-digit date, an underscore and a six-digit time, so names sort in
     * capture order.
     */
    private String timestampFileName()
    {
        return new SimpleDateFormat( "yyyyMMdd_HHmmss" ).format( new Date() );
    }

    /**
     * On KitKat and later, image types use ACTION_PICK and all other types use ACTION_GET_CONTENT,
     * both built with the external images URI. Older releases use a bare ACTION_GET_CONTENT. Any
     * initialIntents are added as EXTRA_INITIAL_INTENTS, which offers them as extra choices beside
     * the picker apps.
     */
    private Intent createChooser( Intent[] initialIntents, String title, String type )
    {
        String intentAction;
        Intent intent;

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            if( type.startsWith( "image" ) )

            {
                intentAction = Intent.ACTION_PICK;
            }
            else
            {
                intentAction = Intent.ACTION_GET_CONTENT;
            }

            intent = new Intent( intentAction,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        }
        else
        {
            intent = new Intent( Intent.ACTION_GET_CONTENT );
        }
        intent.setType( type );

        Intent chooser = Intent.createChooser( intent, title );
        if( initialIntents != null )
        {
            chooser.putExtra( Intent.EXTRA_INITIAL_INTENTS, initialIntents );
        }

        return chooser;
    }

    /**
     * Without the camera feature, cameraIntent stays null and the chooser offers only picker apps.
     * The capture file is set up only when external storage is present. Otherwise the message is
     * shown and the camera intent goes out without EXTRA_OUTPUT.
     */
    private void launchCameraCapture()
    {
        Intent cameraIntent = null;

        Context context = AppContextHolder.getContext();
        if( context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA ) )
        {
            cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
            if( checkStorageAvailable() )
            {
                QnFilePath filePath = QnFilePath.getInstance();
                File imageFile = new File( filePath.getImagesDir(), timestampFileName() + ".jpg" );
                // Kept so resolveFilePath can return this path when the camera result has no data
                // URI; it is also saved across recreation.
                captureFileName = imageFile.getAbsolutePath();
                cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile( imageFile ) );
            }

            cameraIntent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );
        }

        Intent chooserIntent = createChooser( buildInitialIntents( cameraIntent ),
                LocalizedStrings.getTakePicture(), "image/*" );
        startActivitySafely( chooserIntent, RequestCode.CAMERA_PICTURE_REQUEST );
    }

    /**
     * Creates one explicit intent for each activity that resolves the capture intent. Each copy
     * keeps the action, categories, flags and extras and pins the component, so each capture app
     * appears as its own choice. If no activity resolves, the array is empty.
     */
    private Intent[] buildInitialIntents( Intent cameraIntent )
    {
        // No capture intent on devices without a camera
        if( cameraIntent == null )
        {
            return null;
        }

        Context context = AppContextHolder.getContext();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvedIntentActivities = packageManager.queryIntentActivities(
                cameraIntent, PackageManager.MATCH_DEFAULT_ONLY );
        Intent[] initialIntents = new Intent[resolvedIntentActivities.size()];
        for( int i = 0; i < resolvedIntentActivities.size(); i++ )
        {
            ActivityInfo info = resolvedIntentActivities.get( i ).activityInfo;
            ComponentName name = new ComponentName( info.applicationInfo.packageName, info.name );
            initialIntents[i] = new Intent( cameraIntent.getAction() );
            Set<String> categories = cameraIntent.getCategories();

            if( categories != null )
            {
                Iterator<String> iter = categories.iterator();
                while( iter.hasNext() )
                {
                    initialIntents[i].addCategory( iter.next() );
                }
            }
            initialIntents[i].setFlags( cameraIntent.getFlags() );
            initialIntents[i].setComponent( name );
            initialIntents[i].putExtras( cameraIntent );
        }
        return initialIntents;
    }

    /**
     * Unlike picture and video, this makes no hardware check. The action string is the one
     * MediaStore defines for sound recording, and every recorder found becomes an initial intent.
     */
    private void launchSoundRecorder()
    {
        Intent intent = new Intent( "android.provider.MediaStore.RECORD_SOUND" );

        intent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );

        Intent chooserIntent = createChooser( buildInitialIntents( intent ),
                LocalizedStrings.getRecordSound(), "audio/*" );
        startActivitySafely( chooserIntent, RequestCode.RECORD_SOUND_REQUEST );
    }

    /**
     * Built like launchCameraCapture but without EXTRA_OUTPUT, so the result must carry the
     * video's URI in its data to be attached.
     */
    private void launchVideoCapture()
    {
        Intent videoCaptureIntent = null;

        Context context = AppContextHolder.getContext();
        if( context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA ) )
        {
            videoCaptureIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );

            if( !uploader.getEntry().isDescriptionEnabled() )
            {
                // Forum sessions skip the 60 second limit and low quality setting.
                videoCaptureIntent.putExtra( MediaStore.EXTRA_DURATION_LIMIT, 60 );
                videoCaptureIntent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 0 );
            }

            videoCaptureIntent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );

        }
        Intent chooserIntent = createChooser( buildInitialIntents( videoCaptureIntent ),
                LocalizedStrings.getRecordVideo(), "video/*" );

        startActivitySafely( chooserIntent, RequestCode.CAMERA_VIDEO_REQUEST );
    }

    private void launchFilePicker()
    {
        Intent contentSelectionIntent = new Intent( Intent.ACTION_GET_CONTENT );
        contentSelectionIntent.setType( "*/*" );

        contentSelectionIntent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );

        contentSelectionIntent.addCategory( Intent.CATEGORY_OPENABLE );

        Intent intent = Intent.createChooser( contentSelectionIntent,
                LocalizedStrings.getChooseFile() );
        startActivitySafely( intent, RequestCode.FILE_CHOOSE_REQUEST );
    }

    /**
     * MIME prefixes win: image gives 0, video gives 2, and audio or application/ogg gives 1.
     * Otherwise a path ending in .webm gives 2 and anything else gives 3. For example,
     * application/octet-stream with clip.webm gives 2, while a null type with notes.pdf gives 3.
     */
    public static int getAttachmentType( String filePath, String mimeType )
    {
        int attType = 3;
        if( mimeType != null )
        {
            if( mimeType.startsWith( "image" ) )
            {
                return 0;
            }
            else if( mimeType.startsWith( "video" ) )
            {
                return 2;
            }
            else if( mimeType.startsWith( "audio" ) )
            {
                return 1;
            }
            else if( mimeType.equals( "application/ogg" ) )
            {
                return 1;
            }
        }

        if( filePath != null )
        {
            if( filePath.endsWith( ".webm" ) )
            {
                attType = 2;
            }
        }
        return attType;
    }

    /**
     * Returns 0 for keys that are not in the table, such as -1.
     */
    public int getPlayIconRes( int attachmentType )
    {
        if( attachmentTypes != null && attachmentTypes.containsKey( attachmentType ) )
        {
            return attachmentTypes.get( attachmentType ).playIconRes;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Storage counts as available when QnFilePathImpl reports an external directory path. A null
     * path shows the insert-card message and returns false.
     */
    private boolean checkStorageAvailable()
    {
        boolean available = true;
        if( QnFilePathImpl.getExternalDirPath() == null )
        {
            available = false;
            dialogManager.showMessage( LocalizedStrings.getPleaseInsertSDCard() );
        }
        return available;
    }

    /**
     * Replaces warningDialogId with the new dialog's id. dialogListener receives the answer and
     * the state of the do-not-show box, which starts unchecked.
     */
    public void showUploadWarningDialog()
    {
        warningDialogId = dialogManager.enqueueDialog( LocalizedStrings.getWarning(),
                LocalizedStrings.getUploadFileWarningMessage(), LocalizedStrings.getOk(),
                LocalizedStrings.getCancel(), new ChoiceItem( LocalizedStrings.getDoNotShowThisAgain(), false ),
                dialogListener );
    }

    public FileUploadChat getUploader()
    {
        return uploader;
    }
}
