/* Stand-in for the services client's support form (MRGSSendFeedbackActivity): a plain form whose message goes to the send buffer. */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MRGSSendFeedbackActivity extends Activity {
	public static MRGSSendFeedbackActivity create() {
		return new MRGSSendFeedbackActivity();
	}

	/**
	 * Starts the form from the app's context.
	 */
	public void open() {
		Context context = MRGService.instance()._context;
		Intent intent = new Intent(context, MRGSSendFeedbackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText message = new EditText(this);
		message.setId(android.R.id.edit);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In this stub the message only joins MRGSTransferManager's in-memory buffer;
				// nothing in that buffer leaves the process.
				MRGSTransferManager.send("feedback", new MRGSMap("message", message.getText().toString()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(message);
		layout.addView(send);
		setContentView(layout);
	}
}
