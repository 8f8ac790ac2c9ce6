package com.evralin.connection.handlers;

/**
 * Stops the flow's state machine first, then removes the flow's connection listener from the
 * controller's dialog answers.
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
		LoginFlow.getStateMachine(timer).stop();
		LoginFlow.getController(timer).idleState.removeListener(LoginFlow.getOnConnect(timer));
	}
}
