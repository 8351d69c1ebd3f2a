/* Stand-in for the Facebook Android SDK 3.x (widget.WebDialog): only the members this project calls.
   A plain "apprequests" dialog: the message, the user's friends from GraphService (all checked),
   Send (android.R.id.button1) and Cancel (android.R.id.button2). */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphService;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        /**
         * The session and action are ignored, so every dialog is this local apprequests form; the
         * SDK's WebDialog loads the named action's web page for the given session.
         */
        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }

    private WebDialog(Context context, Bundle parameters, final OnCompleteListener listener) {
        super(context);
        final List<String> friendIds;
        synchronized (GraphService.class) {
            friendIds = new ArrayList<String>(GraphService.friends.keySet());
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(parameters.getString("message"));
        layout.addView(message);
        final ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, friendIds));
        for (int i = 0; i < friendIds.size(); i++) {
            list.setItemChecked(i, true);
        }
        layout.addView(list);
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                List<String> to = new ArrayList<String>();
                for (int i = 0; i < friendIds.size(); i++) {
                    if (list.isItemChecked(i)) {
                        to.add(friendIds.get(i));
                    }
                }
                Bundle values = new Bundle();
                values.putString("request", GraphService.sendAppRequest(to));
                for (int i = 0; i < to.size(); i++) {
                    values.putString("to[" + i + "]", to.get(i));
                }
                dismiss();
                listener.onComplete(values, null);
            }
        });
        layout.addView(send);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancel);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onComplete(null, new FacebookOperationCanceledException("User canceled"));
            }
        });
        setContentView(layout);
    }
}
