/*
 * Supplies contact photos as bitmaps by reading the photo blob from the platform contacts
 * provider's data table by photo id. The decoded result is kept in a per-instance table, so later
 * requests for the same id skip the query. A default bitmap, decoded from a resource in the
 * constructor, stands in whenever a contact, its photo id or its image data is missing.
 * setBadgePhoto builds on getPhoto to fill a QuickContactBadge and enables the badge only when a
 * lookup URI was assigned, and clearCache drops every cached entry.
 */
package com.evralin.phonebook;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.QuickContactBadge;

import com.evralin.contacts.Contact;
import com.evralin.utils.device.AppContextHolder;

import java.util.Hashtable;

public class ContactPhotoCache {
  // Fallback contact image used when a contact has no photo
  private Bitmap defaultPhoto;
  // Decoded photos keyed by photo id
  private Hashtable contactCache = new Hashtable();

  public ContactPhotoCache(int contactImageId){
    defaultPhoto = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(),
            contactImageId);

  }

  /**
   * @param contact the contact whose photo is returned
   * @return photo for the contact, identified by input param or "unknown contact" photo if there isn't it
   */
  public Bitmap getPhoto(ContactRecord contact) {
    Bitmap photo = null;
    if (contact == null)
      return defaultPhoto;
    // A missing "photo" value returns the default without caching it; a non-numeric value makes
    // Long.valueOf throw NumberFormatException out of this method.
    if (contact.get2("photo") == null)
      return defaultPhoto;
    Long photoId = Long.valueOf(contact.get2("photo"));
    if (contactCache.containsKey(photoId)) {
      return (Bitmap) contactCache.get(photoId);
    }

    Uri photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
            photoId);
    Cursor cursor = null;
    try {
      cursor = AppContextHolder.getContext().getContentResolver().query(
              photoUri,
              new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
              null,
              null,
              null);
    } catch(IllegalStateException e) {
      // A failed query is cached as the default photo, so the provider is not asked about this id
      // again until clearCache runs.
      contactCache.put(photoId, defaultPhoto);
      return defaultPhoto;
    } catch(IllegalArgumentException e) {
      contactCache.put(photoId, defaultPhoto);
      return defaultPhoto;
    }

    byte[] photoBytes = null;

    try {
      if (cursor != null) {
        if (cursor.moveToFirst())
          photoBytes = cursor.getBlob(0);
      }
    } catch (java.lang.Exception exp) {
      exp.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }

    if (photoBytes != null) {
      photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
      // Only a successful decode is cached; bytes that BitmapFactory cannot decode yield the
      // default now and are queried again on the next call.
      if (photo != null) {
        contactCache.put(photoId,photo);
      }
      return photo == null ? defaultPhoto : photo;
    } else {
      contactCache.put(photoId, defaultPhoto);
      return defaultPhoto;
    }
  }

  public void setBadgePhoto(QuickContactBadge badge, Contact platformContact, ContactRecord contact,
                            ContentResolver contentResolver) {
    if (badge == null)
      return;
    Uri quickContactUri = null;
    Bitmap photo = defaultPhoto;
    if (contact != null) {
      String lookupKey = contact.get2("lookup_key");
      String rawContactId = contact.get2("raw_contact_id");
      boolean lookupKeyAvailable = lookupKey != null;
      boolean rawContactIdAvailable = rawContactId != null;
      // The lookup URI needs both values; if either is missing, the badge keeps the default photo
      // and stays disabled, even when the record has a photo.
      if (lookupKeyAvailable && rawContactIdAvailable) {
        long contactId = Long.parseLong(rawContactId);

        quickContactUri = ContactsContract.Contacts.getLookupUri(contactId,
                lookupKey);
        photo = getPhoto(contact);
        if (quickContactUri != null) {
          badge.assignContactUri(quickContactUri);
        }
      }
    } else if (platformContact != null && platformContact.hasAvatar()) {
      // The platform contact's avatar is used only when no ContactRecord was given.
      photo = BitmapFactory.decodeByteArray(platformContact.getAvatar(), 0, platformContact.getAvatar().length);
    }

    badge.setImageBitmap (photo == null ? defaultPhoto : photo);
    badge.setEnabled(quickContactUri != null);
  }

  public void clearCache(){
    contactCache.clear();
  }
}
