package com.evralin.filetransfer2;

/**
 * Container item to be submitted to the worker thread.
 */
class ResumeTask implements Runnable {
	private final FileDownloader downloader;
	
	ResumeTask(FileDownloader downloader) {
		this.downloader=downloader;
	}

	/**
	 * Runs on the scheduler after the 250 ms retry delay.
	 */
	public void run() {
		FileDownloader.resumeChunkRequests(downloader);
	}
}
