/*
 * Shows a caller-supplied view full-screen in a transparent dialog with no window title,
 * optionally topped by a title bar whose text comes from ShowcaseResources.getTitle(). The
 * constructor stores the view and onCreate wraps it in a RelativeLayout. Dismissing the dialog
 * drops the view and notifies a registered OnDestroyListener once.
 */
package com.my.android.adman.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.my.android.adman.providers.FingerprintDataProvider;
import com.my.android.adman.resources.ShowcaseResources;
import com.my.android.adman.views.AdTitle;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Id given to the title view so the content view can be placed below it with
	 * RelativeLayout.BELOW.
	 */
	private static int TITLE_ID = 1;
	private View view;
	private OnDestroyListener onDestroyListener;

	public AdDialog(View view) {
		super(view.getContext());
		// Window features must be requested before content is set, so this is done in the
		// constructor instead of in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.view = view;
		this.setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		RelativeLayout container = new RelativeLayout(this.getContext());
		AdTitle titleView = null;
		String title = ShowcaseResources.getTitle();
		if (title != null) {
			titleView = new AdTitle(this.getContext());
			titleView.setId(TITLE_ID);
			titleView.setLabel(title);
			// The title height is 48 density-independent units rounded to pixels: at density 2.0,
			// 48 * 2.0 + 0.5 = 96.5, which truncates to 96.
			container.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, (int)(48 * FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getDensity() + 0.5f));
		}
		// When a title is shown, the view's layout params must already be
		// RelativeLayout.LayoutParams, or this cast fails.
		if (titleView != null) {
			((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.BELOW, TITLE_ID);
		}
		container.addView(view);
		setContentView(container);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The view and listener are cleared so the dialog keeps neither after dismissal, and a
		// later dismiss finds no listener to notify.
		this.view = null;
		if (onDestroyListener != null) {
			onDestroyListener.onDestroy(this);
		}
		onDestroyListener = null;
	}

	public void setOnDestroyListener(OnDestroyListener listener) {
		onDestroyListener = listener;
	}

	public interface OnDestroyListener {
		public void onDestroy(AdDialog dialog);
	}
}
