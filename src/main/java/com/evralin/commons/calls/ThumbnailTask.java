/*
 * Background task submitted by ThumbnailLoader.getThumbnail. It loads or builds the thumbnail,
 * stores it in the shared cache under the file's uuid, removes the pending marker, then posts the
 * caller's runnable to the UI thread.
 */
package com.evralin.commons.calls;

import com.evralin.filetransfer.TransferEntry;
import com.evralin.utils.QnUuid;

import java.io.IOException;

final class ThumbnailTask implements Runnable
{

  private final TransferEntry file;
  private final int           size;
  private final QnUuid        uuid;
  private final AppComponent  controller;
  private final Runnable      runnable;

  ThumbnailTask(TransferEntry file, int size, QnUuid uuid, AppComponent controller, Runnable runnable)
  {
      this.file     = file;
      this.size     = size;
      this.uuid     = uuid;
      this.controller = controller;
      this.runnable = runnable;
  }  
  
  @Override
  public void run()
  {
    try {
      byte[] thumbnail = ThumbnailLoader.loadThumbnail(file, size);
      // The cache put and the pending removal happen under the same cache lock that getThumbnail
      // holds, so a caller never finds the uuid in neither table and submits a duplicate task.
      synchronized (ThumbnailLoader.getCache()) {
        ThumbnailLoader.getCache().put(uuid, thumbnail);
        ThumbnailLoader.getPendingRequests().remove(uuid);
      }
      controller.getUiThread().submit(runnable);
    }
    catch (IOException ex) {
    }
  }
  
}
