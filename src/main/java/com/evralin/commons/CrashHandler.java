/*
 * Uncaught-exception handler that logs the full stack trace, stops the core service, then passes
 * the exception on to the handler that was the default when this one was built.
 */
package com.evralin.commons;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final QnApplication application;
	final Thread.UncaughtExceptionHandler defaultHandler;

	CrashHandler(QnApplication application) {
		this.application = application;
		// The handler is captured at construction, so installing this object as the default
		// afterwards does not make it delegate to itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		QnApplication.logger.error(writer.toString());

		// shutdown communication service
		application.stopCoreService();

		// call original handler
		defaultHandler.uncaughtException(thread, throwable);
	}
}
