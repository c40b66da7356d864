/*
 * A dialog-styled activity for push messages that ask first. It fills its title and body from the
 * Dialog_Title and Dialog_body extras and leaves the choice to the user.
 */
package com.valvator.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.thanksgiving.R;

/**
 * Dialog of a push message (PushType 3 or 4): shows its title and body; OK opens the URL or the
 * app as NotificationClick does, Cancel closes.
 */
public class Push_Dialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_dialog);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("Dialog_Title"));
		TextView body = (TextView) findViewById(R.id.Text);
		body.setText(getIntent().getStringExtra("Dialog_body"));

		Button ok = (Button) findViewById(R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the intent that started the dialog, so its PushType, Action, Package
				// and Activity extras decide what opens. The click is recorded only at this point.
				NotificationClick.do_push_action(Push_Dialog.this, getIntent());
				finish();
			}
		});
		Button cancel = (Button) findViewById(R.id.button2);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel neither records a click nor reports to the server.
				finish();
			}
		});
	}
}
