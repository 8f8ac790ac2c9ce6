package com.evralin.utils.device;

/**
 * Class enable or disable device sleep reciver.
 * Default implementation.
 */
public class DefaultCpuSpeedLockImpl extends CpuSpeedLock {
	
	/**
	 * No-op lock for platforms without power control; acquire and release do nothing.
	 */
	@Override
	protected boolean isAvailable() {
		return true;
	}

  @Override
  public void acquire(long millis) {
    // nothing
  }

  @Override
  public void release() {
    // nothing
  }
}
