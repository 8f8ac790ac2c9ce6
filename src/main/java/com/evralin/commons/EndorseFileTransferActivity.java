/*
 * Confirmation dialog for sending one file. onCreate reads the file path, description limit and
 * description switch from the launching intent, binds the preview, cancel, send and description
 * views with listeners holding this activity, and shows a preview when the file exists. The
 * preview depends on the attachment type: a scaled thumbnail shown under a waiting message, a
 * video frame, or a themed icon. openFile, findMediaUri and getMimeType are package-visible
 * helpers that open the file in a viewer, map it to a MediaStore Uri and type it.
 */
package com.evralin.commons;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evralin.android.ui.SafeActivityLauncher;
import com.evralin.commons.calls.FileUploadChat;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.PhotoThumbnailCreatorImpl;
import com.evralin.utils.datastorage.RawFile;

import java.io.File;
import java.io.IOException;

public class EndorseFileTransferActivity extends BaseActivity {

    /**
     * Visible only when ENABLE_FILE_DESCRIPTION was true.
     */
    EditText descriptionField;

    /**
     * Value of FILE_TRANSFER_FILE_NAME, used both as a plain path and parsed as a Uri.
     */
    String filePath;

    /**
     * The launching intent itself, with its data set to the parsed file path.
     */
    Intent fileIntent;

    private ImageView previewImage;

    private Button cancelButton;

    private Button sendButton;

    private boolean descriptionEnabled;

    private Uri fileUri;

    /**
     * Id of the waiting message for an image thumbnail; -1 until one is queued.
     */
    private int resultId = -1;

    int maxDescriptionLength = Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(LayoutResources.endorse_file_transfer_dialog);
        filePath = getIntent().getStringExtra("FILE_TRANSFER_FILE_NAME");
        maxDescriptionLength = getIntent().getIntExtra(
                "FILE_TRANSFER_MAX_DESCRIPTION_LENGTH", Integer.MAX_VALUE);
        descriptionEnabled = getIntent().getBooleanExtra(
                "ENABLE_FILE_DESCRIPTION", false);
        fileIntent = getIntent();
        fileIntent.setData(Uri.parse(filePath));
        bindViews();
        // Without an existing file no preview is chosen and the layout's image stays.
        if (RawFile.checkExists(filePath, true)) {
            updatePreview();
        }
    }

    private void updatePreview() {
        File file = new File(filePath);
        String mimeType = getMimeType(file);
        int type = AttachmentController.getAttachmentType(filePath, mimeType);
        // Code 0 gets a thumbnail, 1 the record-sound icon, 2 a video frame and 3 the file icon;
        // other codes change nothing.
        switch (type) {
        case 0:
            if (fileUri != null) {
                // The waiting message is queued before the thumbnail work and dismissed in
                // loadThumbnail, also after an out-of-memory error.
                resultId = contactManager.enqueueMessage(LocalizedStrings.getWaiting(), null);
                loadThumbnail();
            }
            break;
        case 1:
            previewImage.setImageResource(themeResolver.resolveThemeAttr(SettingsKeys.myEngimaAttachmentRecordSound));
            break;
        case 2:
            loadVideoFrame();
            break;
        case 3:
            previewImage.setImageResource(themeResolver.resolveThemeAttr(SettingsKeys.myEngimaAttachmentFile));
            break;
        }
    }

    private void loadThumbnail() {
        try {
            String imageFile = fileUri.getPath();
            String tmpFileName = FileUploadChat.getUploadPath(imageFile);
            // Result 0 shows the written thumbnail file, 1 the file icon and 2 the original image;
            // other results leave the preview as is.
            switch (PhotoThumbnailCreatorImpl.createThumbnailFile(imageFile, tmpFileName, 1280)) {
            case 0:
                previewImage.setImageBitmap(BitmapFactory.decodeFile(tmpFileName));
                break;
            case 1:
                previewImage.setImageResource(themeResolver.resolveThemeAttr(SettingsKeys.myEngimaAttachmentFile));
                break;
            case 2:
                previewImage.setImageBitmap(BitmapFactory.decodeFile(imageFile));
                break;
            }
            contactManager.dismiss(resultId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            contactManager.dismiss(resultId);
            contactManager.showMessage(LocalizedStrings.getImageProcessingFailedOutOfMemory());
        }
    }

    private void loadVideoFrame() {
        // MediaMetadataRetriever became public API in GINGERBREAD_MR1, so older devices get the
        // themed video icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            previewImage.setImageResource(themeResolver.resolveThemeAttr(SettingsKeys.myEngimaAttachmentVideo));
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(themeResolver, fileUri);
                previewImage.setImageBitmap(retriever.getFrameAtTime());
            } catch (RuntimeException e) {
                e.printStackTrace();
                previewImage.setImageResource(themeResolver.resolveThemeAttr(SettingsKeys.myEngimaAttachmentVideo));
            } finally {
                // On current platforms release() declares IOException.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindViews() {
        previewImage = (ImageView) findViewById(ViewIds.previewImage);
        cancelButton = (Button) findViewById(ViewIds.cancelButton);
        sendButton = (Button) findViewById(ViewIds.sendButton);
        descriptionField = (EditText) findViewById(ViewIds.descriptionText);

        // Parsed from the same path as the intent data; the image and video previews read it.
        fileUri = Uri.parse(filePath);

        // GONE, not INVISIBLE, so the hidden field takes no space.
        descriptionField.setVisibility(descriptionEnabled ? View.VISIBLE : View.GONE);

        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new EndorseCancelListener(this));
        sendButton.setOnClickListener(new EndorseSendListener(this));
        previewImage.setOnClickListener(new EndorseViewFileListener(this));
    }

    final void openFile(File file, String typePrefix) {
        String filename = file.getName();
        // Try to find the MIME Type from the file name
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // For unknown types, just use a wildcard
        if (mime == null)
            mime = typePrefix + "/*";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri path = Uri.fromFile(file);
        intent.setDataAndType(path, mime);
        SafeActivityLauncher.startActivitySafely(this, app, intent,
                LocalizedStrings.getYouDoNotHaveApplicationForViewingFile());
    }

    /**
     * Picks the MediaStore images table for an image MIME type and the video table for any other
     * type, then looks the file up by absolute path and returns the first match's content Uri.
     * With no match it inserts a row for an existing file, and returns null for a missing one. For
     * example, id 42 in the images table yields the images content Uri plus /42.
     */
    final Uri findMediaUri(File file, String mimeType) {
        Uri baseUri;
        if (mimeType.startsWith("image")) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String filePath = file.getAbsolutePath();
        Cursor c = getContentResolver().query(baseUri, new String[] { BaseColumns._ID },
                MediaColumns.DATA + "=? ", new String[] { filePath }, null);
        Uri fileUri = null;
        if (c != null && c.moveToFirst()) {
            fileUri = Uri.withAppendedPath(baseUri, "" + c.getInt(c.getColumnIndex(BaseColumns._ID)));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaColumns.DATA, filePath);
                fileUri = getContentResolver().insert(baseUri, values);
            }
        }
        return fileUri;
    }

    final String getMimeType(File file) {
        String filePath = file.getAbsolutePath();
        // Checked first, so .webm files are typed video/webm whatever AttachmentController
        // answers; the match is case-sensitive.
        if (filePath.endsWith(".webm")) {
            return "video/webm";
        }
        return AttachmentController.getMimeType(filePath);
    }
}
