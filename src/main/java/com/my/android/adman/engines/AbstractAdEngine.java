/*
 * Base for ad engines that draw into a RelativeLayout. It keeps the parent view from construction,
 * plus the params and data given to init and the listener. Destroy runs the base engine's cleanup
 * and then drops all of these.
 */
package com.my.android.adman.engines;

import android.widget.RelativeLayout;

import com.my.android.adman.AdmanParams;
import com.my.android.adman.models.AdmanDB;

public abstract class AbstractAdEngine extends AbstractEngine implements AdEngine {

	protected AdEngineListener listener;
	protected AdmanDB db;
	protected AdmanParams params;
	protected RelativeLayout parentView;

	public AbstractAdEngine(String type, RelativeLayout parentView) {
		// The engine's context is taken from the parent view, so parentView must not be null.
		super(type, parentView.getContext());
		this.parentView = parentView;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		db = null;
		params = null;
		parentView = null;
		listener = null;
	}
	
	@Override
	public AdEngineListener getListener() {
		return listener;
	}

	@Override
	public void init(AdmanParams params, AdmanDB db) {
		this.params = params;
		this.db = db;
	}

	@Override
	public void setListener(AdEngineListener listener) {
		this.listener = listener;
	}
}
