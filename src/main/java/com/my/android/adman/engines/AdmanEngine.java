/*
 * Central controller driven by commands. Its executors take data-loading results and start, stop,
 * pause and resume requests, and a single listener takes replies from the ad engines. At start-up
 * it collects the pool's ad engines and sets that listener on each. When data arrives it
 * initialises every engine and counts their replies before telling the app listener whether the
 * load finished, failed or had no ads. A start command picks the section's engine as
 * currentAdEngine, and most callbacks from other engines are then ignored, while AdmanStatus flags
 * turn repeated or out-of-order commands into log lines.
 */
package com.my.android.adman.engines;

import com.my.android.adman.Adman;
import com.my.android.adman.AdmanParams;
import com.my.android.adman.Tracer;
import com.my.android.adman.engines.commands.AdmanStartCommand;
import com.my.android.adman.engines.commands.AdmanStopCommand;
import com.my.android.adman.engines.commands.DataActionCommand;
import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.engines.executors.EngineCommandExecutor;
import com.my.android.adman.enums.Engines;
import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.Section;
import com.my.android.adman.models.sections.ShowcaseSection;
import com.my.android.adman.net.Sender;
import com.my.android.adman.utils.AdmanStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Основной контроллер в системе. Дает рекламным движкам нужные параметры.
 * Принимает сообщения и adEngineListener от рекламных движков.
 * Обновляет данные по просмотру, показам/кликам и т.д., следит за статусом подсистемы рекламы.
 */

public class AdmanEngine extends AbstractEngine {

    /**
     * Set by the startEngineCommand executor from the pool's registered ad engines; data-ready,
     * section lookup and destroy rely on that command having run first.
     */
    private ArrayList<AdEngine> adEngines;
    private AdmanDB db;
    private AdmanStatus status = new AdmanStatus();
    private Adman adman;
    private AdmanParams admanParams;
    /**
     * Engine chosen by the last successful start; most listener callbacks act only when they come
     * from this engine.
     */
    private AdEngine currentAdEngine;
    /**
     * Number of engines yet to answer the current init round; it counts down to zero across onInit
     * and onInitError.
     */
    private int initCount;
    /**
     * Set when any engine in the current init round fails, so the round ends in a load error even
     * if the other engines succeed.
     */
    private boolean isInitError;

    public AdmanEngine(Adman adman, AdmanParams admanParams) {
        super("admanEngine", adman.getContext());
        this.adman = adman;
        this.admanParams = admanParams;
        // Field initialisers run before this constructor body, so the executor fields are already
        // non-null when registered.
        addExecutor("startEngineCommand", startEngineExecutor);
        addExecutor("dataActionReadyCommand", dataReadyExecutor);
        addExecutor("dataActionNoDataCommand", noDataExecutor);
        addExecutor("dataActionErrorCommand", loadErrorExecutor);
        addExecutor("admanStartCommand", startExecutor);
        addExecutor("admanStopCommand", stopExecutor);
        addExecutor("admanPauseCommand", pauseExecutor);
        addExecutor("admanResumeCommand", resumeExecutor);
    }

    @Override
    public void destroy() {
        // Makes destroy idempotent; a second pass would walk an adEngines list that has already
        // been set to null.
        if (isDestroyed()) {
            return;
        }
        super.destroy();
        adman = null;
        admanParams = null;
        status = null;
        db = null;
        // Listeners are detached so that engines outliving this controller no longer call back
        // into it.
        for (AdEngine e : adEngines) {
            e.setListener(null);
        }
        adEngines.clear();
        adEngines = null;
        currentAdEngine = null;        
    }

    /**
     * Maps the section's type to an ad type through Engines and returns the first registered
     * engine of that type, or null if none matches.
     */
    private AdEngine getAdEngineForSection(Section section) {
        String adType = Engines.getAdTypeForSection(section.getType(), admanParams);
        AdEngine engine = null;
        for (AdEngine e : adEngines) {
            if (e.getType().equals(adType)) {
                engine = e;
                break;
            }
        }
        return engine;
    }

    /**
     * Runs once every engine has initialised without error. It totals banners across sections and
     * collects the names of showcase sections flagged with a notification. For example, sections
     * holding 2 and 0 banners, the first a flagged showcase named s, give onLoadComplete(2, [s]),
     * while a total of 0 gives onNoAd. Ready is set even when no app listener is attached.
     */
    private void initFinish() {
        status.setReady(true);
        if (adman.getListener() != null) {
            if (db != null) {
                ArrayList<Section> sections = db.getSections();
                ArrayList<String> hasNotificationSections = new ArrayList<String>();
                int bannersCount = 0;
                for (Section section : sections) {
                    bannersCount += section.getBannersCount();
                    if (section instanceof ShowcaseSection && ((ShowcaseSection)section).isHasNotification()) {
                        hasNotificationSections.add(section.getName());
                    }
                }
                if (bannersCount == 0) {
                    adman.getListener().onNoAd();
                } else {
                    adman.getListener().onLoadComplete(bannersCount,
                            hasNotificationSections.toArray(new String[hasNotificationSections.size()]));
                }
            } else {
                adman.getListener().onNoAd();
            }
        }
    }

    /**
     * The cast assumes the pool is an AdmanEnginesPool; after this every ad engine reports to
     * adEngineListener.
     */
    private EngineCommandExecutor startEngineExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            adEngines = ((AdmanEnginesPool)getPool()).getRegisteredAdEngines();
            for (AdEngine e : adEngines) {
                e.setListener(adEngineListener);
            }
        }
    };

    private EngineCommandExecutor dataReadyExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            DataActionCommand dataActionCommand = (DataActionCommand) command;
            db = dataActionCommand.getData();
            // Data flagged for update goes only to the engine now showing ads. Any other delivery
            // starts a fresh init round on all engines, with the counter and error flag reset
            // before any init call so that replies count against this round.
            if (dataActionCommand.isDataForUpdate() && currentAdEngine != null) {
                currentAdEngine.updateData(db);
            } else {
                initCount = adEngines.size();
                isInitError = false;
                for (AdEngine e : adEngines) {
                    e.init(admanParams, db);
                }
            }
        }
    };

    /**
     * The no-data and load-error results both reset the status and report to the app listener, if
     * one is set.
     */
    private EngineCommandExecutor noDataExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            status.reset();
            if (adman.getListener() != null) {
                adman.getListener().onNoAd();
            }
        }
    };

    private EngineCommandExecutor loadErrorExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            status.reset();
            if (adman.getListener() != null) {
                adman.getListener().onLoadError();
            }
        }
    };

    /**
     * Start needs ready status and otherwise only logs. The command's format names the section to
     * show. No data, an unknown section, no banners left after exclusions or no engine for the
     * section's type each end in onNoAd.
     */
    private EngineCommandExecutor startExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            boolean noAdToShow = false;
            if (status.isReady()) {
                AdmanStartCommand admanStartCommand = (AdmanStartCommand) command;
                if (db != null) {
                    String name = admanStartCommand.getFormat();
                    Section section = db.getSection(name);
                    if (section != null) {
                        ArrayList<Banner> banners = section.getBanners();
                        Banner[] excludeBanners = admanStartCommand.getExcludeBanners();
                        // Excluded banners are removed from the list returned by
                        // section.getBanners, and the same array is also passed on to the engine.
                        if (excludeBanners != null) {
                            for (Banner excludeBanner : excludeBanners) {
                                banners.remove(excludeBanner);
                            }
                        }
                        // Started is set before the engine lookup and rolled back if no engine is
                        // found, so it is true only while currentAdEngine is set.
                        if (banners.size() > 0) {
                            status.setStarted(true);
                            currentAdEngine = getAdEngineForSection(section);
                            if (currentAdEngine != null) {
                                currentAdEngine.start(section, excludeBanners);
                            } else  {
                                status.setStarted(false);
                                noAdToShow = true;
                            }
                        } else {
                            noAdToShow = true;
                        }
                    } else {
                        noAdToShow = true;
                    }
                } else {
                    noAdToShow = true;
                }
                if (noAdToShow) {
                    Tracer.d("no ad to show");
                    if (adman.getListener() != null) {
                        adman.getListener().onNoAd();
                    }
                }
            } else {
            	Tracer.d("not ready");
            }
        }
    };

    /**
     * Pause and resume act only on a started ad, and only when the paused flag would change.
     */
    private EngineCommandExecutor pauseExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                if (!status.isPaused()) {
                    status.setPaused(true);
                    currentAdEngine.pause();
                } else {
                	Tracer.d("already paused");
                }
            } else {
            	Tracer.d("not started");
            }
        }
    };

    private EngineCommandExecutor resumeExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                if (status.isPaused()) {
                    status.setPaused(false);
                    currentAdEngine.resume();
                } else {
                    Tracer.d("already started");
                }
            } else {
            	Tracer.d("not started");
            }
        }
    };

    /**
     * Both flags are cleared before the engine is told to stop.
     */
    private EngineCommandExecutor stopExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                status.setPaused(false);
                status.setStarted(false);
                currentAdEngine.stop();
            } else {
                Tracer.d("not started");
            }
        }
    };

    /**
     * One listener shared by all ad engines; except for onStat, onInit and onInitError, each
     * callback checks the engine argument against currentAdEngine and ignores the others.
     */
    private AdEngine.AdEngineListener adEngineListener = new AdEngine.AdEngineListener() {
        @Override
        public void onAdStart(Banner banner, Section section, AdEngine engine) {
            // Shows are recorded in the data model only for the current engine.
            if (engine == currentAdEngine && db != null) {
                db.adShowsHandler(banner, getContext());
            }
        }

        @Override
        public void onAdStart(String[] bannersIds, String sectionName, AdEngine engine) {
            if (engine == currentAdEngine && db != null) {
                db.adShowsHandler(bannersIds, sectionName, getContext());
            }
        }

        // Clears the notification flag for the clicked banner in every showcase section and tells
        // the app whenever setBannerHasNotification returns true. It then looks up the banner in
        // the named section.
        @Override
        public void onAdClick(String bannerId, String sectionName, AdEngine engine) {
            if (engine == currentAdEngine && db != null) {
                ArrayList<Section> sections = db.getSections();
                Banner banner = null;
                for (Section section : sections) {
                    if (section instanceof ShowcaseSection) {
                        ShowcaseSection showcaseSection = (ShowcaseSection)section;
                        if (showcaseSection.setBannerHasNotification(bannerId, false) && adman.getListener() != null) {
                            adman.getListener().onHasNotification(section.getName(), showcaseSection.isHasNotification());
                        }
                    }
                    if (section.getName().equals(sectionName)) {
                        banner = section.getBanner(bannerId);
                    }
                }
                if (banner != null) {
                    boolean clickHandled = false;
                    if (adman.getListener() != null) {
                        clickHandled = adman.getListener().onClick(banner, banner.getClickLink());
                    }
                    // If the app's onClick returns true, only the click is recorded; otherwise
                    // db.handleClick processes it.
                    if (clickHandled) {
                        db.adClickHandler(bannerId, sectionName, getContext());
                    } else {
                        db.handleClick(banner, getContext());
                    }
                }
            }
        }

        @Override
        public void onAdClick(Banner banner, AdEngine engine) {
            if (engine == currentAdEngine && banner != null && db != null) {
                boolean clickHandled = false;
                if (adman.getListener() != null) {
                    clickHandled = adman.getListener().onClick(banner, banner.getClickLink());
                }
                if (clickHandled) {
                    db.adClickHandler(banner, getContext());
                } else {
                    db.handleClick(banner, getContext());
                }
            }
        }

        // Completion clears the started and paused flags and forwards onComplete.
        @Override
        public void onComplete(AdEngine engine) {
            if (engine == currentAdEngine) {
                status.setStarted(false);
                status.setPaused(false);
                if (adman.getListener() != null) {
                    adman.getListener().onComplete();
                }
            }
        }

        // The engine that reported no ad is stopped and the app is told onNoAd; the paused flag is
        // left as it was.
        @Override
        public void onNoAd(AdEngine engine) {
            if (engine == currentAdEngine) {
                status.setStarted(false);
                engine.stop();
                if (adman.getListener() != null) {
                    adman.getListener().onNoAd();
                }
            }
        }

        // Stats are forwarded from any engine, not only the current one.
        @Override
        public void onStat(List<String> stats, AdEngine engine) {
            Sender.addStat(stats, getContext());
        }

        // Size requests, like the expand and collapse notices below, are accepted but not acted
        // on.
        @Override
        public void onRequestSize(int width, int height, AdEngine engine) {

        }

        @Override
        public void onCloseClick(AdEngine engine) {
            if (currentAdEngine == engine) {
                if (adman.getListener() != null) {
                    adman.getListener().onClose();
                }
                // After onClose, an app-layout setup stops the engine and reports completion;
                // otherwise the engine is only collapsed. Status flags are not changed here.
                if (admanParams.isUseAppLayout()) {
                    engine.stop();
                    if (adman.getListener() != null) {
                        adman.getListener().onComplete();
                    }
                } else {
                    engine.collapse();
                }
            }
        }

        @Override
        public void onError(AdEngine engine) {
            if (engine == currentAdEngine) {
            	// The stop goes out through the pool as an AdmanStopCommand, and the app is then
            	// told onError.
            	sendCommand(new AdmanStopCommand());
                if (adman.getListener() != null) {
                    adman.getListener().onError();
                }
            }
        }

        @Override
        public void onInit(AdEngine engine) {
        	// Each reply counts down, and the round's outcome is decided at the last one. For
        	// example, with three engines, two onInit calls and one onInitError bring the count to
        	// 0 with isInitError true, so the app gets onLoadError.
        	initCount--;
        	if (initCount == 0) {
        		if (!isInitError) {
                	initFinish();
        		} else {
                    status.reset();
                    if (adman.getListener() != null) {
                        adman.getListener().onLoadError();
                    }
        		}
        	}
        }

        @Override
        public void onInitError(AdEngine engine) {
        	// Same countdown as onInit, but it also marks the round as failed.
        	initCount--;
        	isInitError = true;
        	if (initCount == 0) {
                status.reset();
                if (adman.getListener() != null) {
                    adman.getListener().onLoadError();
                }
        	}
        }

        @Override
        public void onRequestNewAds(AdEngine engine) {
        	if (engine == currentAdEngine) {
            	// Asks the pool for a new data load; only the current engine can trigger this.
            	sendCommand(new DataActionCommand("dataActionLoadCommand", true));
        	}
        }

		@Override
		public void onExpand(int width, int height, AdEngine engine) {
		}

		@Override
		public void onCollapse(AdEngine engine) {
		}
    };

}
