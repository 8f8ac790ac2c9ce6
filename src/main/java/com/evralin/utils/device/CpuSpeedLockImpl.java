/*
 * Wraps one Android partial wake lock that keeps the CPU running. isAvailable, called by
 * CpuSpeedLock.getInstance, builds the lock from the held context, so it must run before acquire
 * or release can use wakeLock.
 */
package com.evralin.utils.device;

import android.content.Context;
import android.os.PowerManager;

import com.evralin.utils.logger.Logger;

public class CpuSpeedLockImpl extends CpuSpeedLock {

	private static final Logger logger = Logger.getClassLogger(CpuSpeedLockImpl.class);

	private PowerManager.WakeLock wakeLock;

	@Override
	protected boolean isAvailable() {
		Context context = AppContextHolder.getContext();
		PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evralin.CpuSpeedLock");
		// Not reference counted, so one release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);
		return true;
	}

  @Override
  public void acquire(long timeoutMs) {
    wakeLock.acquire(timeoutMs);
    logger.debug("acquire wakelock " + this + " for " + timeoutMs + "ms");
  }

  @Override
  public void release() {
    if (wakeLock.isHeld()) {
      wakeLock.release();
      logger.debug("release wakelock " + this);
    }
  }
}
