/*
 * Contract between the controlling engine and one ad-display engine. The controller hands over
 * data through init and updateData, starts the engine on a section with banners to skip, and
 * drives pause, resume, stop, expand and collapse. The engine answers through its AdEngineListener
 * and passes itself in each callback, so the receiver can tell which engine is speaking.
 */
package com.my.android.adman.engines;

import com.my.android.adman.AdmanParams;
import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.Section;

import java.util.List;

public interface AdEngine extends Engine {

	public void init(AdmanParams params, AdmanDB db);

	public AdEngineListener getListener();

	public void setListener(AdEngineListener listener);

	public void start(Section section, Banner[] excludeBanners);

	public void pause();

	public void resume();

	public void stop();

	public void updateData(AdmanDB db);

	public void expand(int newWidth, int newHeight);

	public void collapse();

	/**
	 * Start and click callbacks come in two forms: one with Banner objects, one with banner ids
	 * and a section name.
	 */
	public interface AdEngineListener {

		public void onInit(AdEngine engine);

		public void onInitError(AdEngine engine);

		public void onError(AdEngine engine);

		public void onAdStart(Banner banner, Section section, AdEngine engine);

		public void onAdStart(String[] bannersIds, String sectionName, AdEngine engine);

		public void onAdClick(String bannerId, String sectionName, AdEngine engine);

		public void onAdClick(Banner banner, AdEngine engine);

		public void onComplete(AdEngine engine);

		public void onNoAd(AdEngine engine);

		public void onRequestSize(int width, int height, AdEngine engine);

		public void onCloseClick(AdEngine engine);

		public void onRequestNewAds(AdEngine engine);

		public void onStat(List<String> stats, AdEngine engine);

		public void onExpand(int width, int height, AdEngine engine);

		public void onCollapse(AdEngine engine);
	}
}
