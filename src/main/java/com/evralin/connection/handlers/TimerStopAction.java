package com.evralin.connection.handlers;

/**
 * Stops the object returned by LoginFlow.enter first, then removes LoginFlow.exit from
 * LoginFlow.afterExit.
 */
class TimerStopAction implements Runnable
{
	private final LoginFlow timer;

	TimerStopAction(final LoginFlow timer)
	{
		this.timer = timer;
	}

	@Override
	public void run()
	{
		LoginFlow.enter(timer).stop();
		LoginFlow.afterExit(timer).remove(LoginFlow.exit(timer));
	}
}
