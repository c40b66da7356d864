/*
 * Handles the Play Store install-referrer broadcast: it URL-decodes the referrer, saves a
 * non-empty utm_source as the channel, stores the whole decoded referrer, marks the referrer as
 * received on the TransactionService singleton, and then asks that service to register the user.
 * The registration request comes after the catch block, so it is sent even when decoding or
 * parsing fails.
 */
package com.talvonix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;
import java.util.Map;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            try
            {
            	String rawReferal = intent.getStringExtra("referrer");
            	if (rawReferal != null)
            	{
            		String referal = URLDecoder.decode(rawReferal, "UTF-8");
            		Logger.logDebug("INSTALL_REFERER=" + referal);
            		Map<String, String> params = AnalyticsClient.parseQueryString(referal);
            		if (params.get("utm_source") != null && params.get("utm_source").length() > 0)
            		{
            			AgentPreferences.setChannel(context, params.get("utm_source"));
            		}
            		
            		AgentPreferences.setReferrer(context, referal);
            		
            		TransactionService.getInstance().markReferrerReceived();
            	}
            }
            catch (Exception e)
            {
            	Logger.logException("failed to process INSTALL_REFERRER", e);
            }
            
            // If the referrer extra was missing, referrerReceived may still be false, and
            // TransactionService then drops this request until ReferrerWaitTask sends its own.
            TransactionService.getInstance().dispatchAction(TransactionService.ACTION_REGISTER_USER);
        }

	}
}
