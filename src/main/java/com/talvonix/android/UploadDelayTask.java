/*
 * When an immediate upload was held back because the referrer had not arrived, waits ten seconds
 * on its own thread and then dispatches that upload again.
 */
package com.talvonix.android;

class UploadDelayTask implements  Runnable {
    final TransactionService service;

    UploadDelayTask(TransactionService service) {
        this.service = service;
    }

	@Override
	public void run() {
		try
		{
			if (service.uploadImmediatePending)
			{
				Thread.sleep(10000);
				service.dispatchAction(TransactionService.ACTION_UPLOAD_LOG_IMMEDIATE);
			}
		}
		catch (Exception e)
		{
			
		}
	}
}
