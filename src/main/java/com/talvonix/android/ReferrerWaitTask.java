/*
 * Runs on its own thread and sleeps ten seconds; if no referrer has arrived by then, it marks the
 * referrer as received and requests user registration without channel data.
 */
package com.talvonix.android;

class ReferrerWaitTask implements Runnable {
    final TransactionService service;

    ReferrerWaitTask(TransactionService service) {
        this.service = service;
    }

	@Override
	public void run() {
		try
		{
			Logger.logDebug("waiting for INSTALL_REFERER");
			Thread.sleep(10000);
			if (!service.referrerReceived)
			{
				// 10秒都没有到, 认为没有渠道信息
				Logger.logDebug("INSTALL_REFERER not found");
				service.markReferrerReceived();
				service.dispatchAction(TransactionService.ACTION_REGISTER_USER);
			}
			
		}
		catch (Exception e)
		{
			
		}
	}
}
