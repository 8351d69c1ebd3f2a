package com.my.android.adman;

import android.content.Context;

import com.my.android.adman.factories.RequestsFactory;
import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.FullscreenSection;
import com.my.android.adman.models.sections.Section;
import com.my.android.adman.models.sections.ShowcaseSection;
import com.my.android.adman.net.AdRequest;
import com.my.android.adman.net.HttpRequest;
import com.my.android.adman.net.Sender;
import com.my.android.adman.providers.FingerprintDataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Singleton класс для работы с площадкой и получениям рекламных объявлений
 */
public final class AdmanAdapter implements IAdmanAdapter {

    /**
     * Created lazily by getInstance. The constructor is public, so other instances with their own
     * fields can exist beside it.
     */
    private static AdmanAdapter instance;
    private AdRequest adRequest;
    private Context context;
    private AdmanDB db;
    private HttpRequest.ExecuteListener executeListener = new HttpRequest.ExecuteListener() {
        @Override
        public void onExecute(HttpRequest request) {
            // Only the currently pending request is handled. A request detached by destroy, or one
            // no longer stored in adRequest, is ignored by this identity check.
            if (request == adRequest) {
                // db takes the request's result on every outcome, and adRequest is cleared before
                // branching, so update() may start a new request from inside the listener
                // callbacks.
                db = adRequest.getDb();
                String error = adRequest.getError();
                adRequest = null;
                // Success without parsed data is reported through onError, not onUpdate.
                if (request.isSuccess()) {
                    // Detached so a later callback from the same request object cannot overwrite
                    // db again.
                    request.setExecuteListener(null);

                    // The listener is held weakly. If it has been collected the result is dropped
                    // silently, but db still keeps the data for the next update() call.
                    if (updateListenerWeakReference != null) {
                        final UpdateListener listener = updateListenerWeakReference.get();

                        if (listener != null) {
                            if (db != null) {
                                listener.onUpdate();
                            } else {
                                listener.onError(error);
                            }
                        }
                    }
                } else if (request.getFailExecutions() < 3) {
                    adRequest = (AdRequest) request;
                    Sender.addRequest(request, context);
                } else {
                    request.setExecuteListener(null);

                    if (updateListenerWeakReference != null) {
                        final UpdateListener listener = updateListenerWeakReference.get();

                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }
            }
        }
    };
    private boolean isDestroyed;
    private AdmanParams params;
    private WeakReference<UpdateListener> updateListenerWeakReference;

    /**
     * Logs the version on every construction, including each call through getInstance that creates
     * the instance.
     */
    public AdmanAdapter() {
        Tracer.i("AdmanAdapter created. Version: " + AdmanVersion.VERSION);
    }

    /**
     * Инициализация (при необходимости) и получение экземпляра AdmanAdapter
     *
     * @return экземпляр AdmanAdapter
     */
    public static AdmanAdapter getInstance() {
        if (instance == null) {
            instance = new AdmanAdapter();
        }

        return instance;
    }

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param bannerId идентификатор рекламного объявления (баннера)
     */
    @Override
    public void adClickHandler(String bannerId) {
        if (db != null) {
            // All tracking handlers do nothing until data has arrived, and again after destroy.
            db.adClickHandler(bannerId, null, context);
        }
    }

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param bannerId идентификатор рекламного объявления (баннера)
     * @param clientId идентификатор клиента со стороны медиа площадки
     */
    @Override
    public void adClickHandler(String bannerId, String clientId) {
        if (db != null) {
            db.adClickHandler(bannerId, clientId, context);
        }
    }

    /**
     * Метод обработки показов рекламного объявления
     *
     * @param bannerId идентификатор рекламного объявления (баннера))
     */
    @Override
    public void adShowsHandler(String bannerId) {
        if (db != null) {
            db.adShowsHandler(bannerId, null, context);
        }
    }

    /**
     * Метод обработки показов рекламного объявления
     *
     * @param bannerId идентификатор рекламного объявления (баннера))
     * @param clientId идентификатор клиента со стороны медиа площадки
     */
    @Override
    public void adShowsHandler(String bannerId, String clientId) {
        if (db != null) {
            db.adShowsHandler(bannerId, clientId, context);
        }
    }

    /**
     * Метод обработки показов рекламных объявлений
     *
     * @param bannerIds массив идентификаторов баннеров
     */
    @Override
    public void adShowsHandler(String[] bannerIds) {
        if (db != null) {
            db.adShowsHandler(bannerIds, null, context);
        }
    }

    /**
     * Метод обработки показов рекламных объявлений
     *
     * @param bannerIds массив идентификаторов баннеров
     * @param clientId  идентификатор клиента со стороны медиа площадки
     */
    @Override
    public void adShowsHandler(String[] bannerIds, String clientId) {
        if (db != null) {
            db.adShowsHandler(bannerIds, clientId, context);
        }
    }

    /**
     * Метод освобождения ресурсов занимаемых AdmanAdapter
     */
    @Override
    public void destroy() {
        // Only detaches the listener from the pending request; the request is not withdrawn from
        // Sender here. isDestroyed stays true even after a later init, and getInstance keeps
        // returning this object.
        context = null;
        params = null;

        if (adRequest != null) {
            adRequest.setExecuteListener(null);
            adRequest = null;
        }

        updateListenerWeakReference = null;
        db = null;
        isDestroyed = true;
    }

    /**
     * Метод обработки событий внутри приложения
     *
     * @param eventName  название события
     * @param eventParam параметры события. Например. при событии "Совершение покупки" может быть
     *                   передана сумма покупки и id товара
     */
    @Override
    public void eventHandler(String eventName, String[] eventParam) {
        if (db != null) {
            db.eventHandler(eventName, eventParam, context);
        }
    }

    public AdmanDB getDB() {
        return db;
    }

    /**
     * Метод получения рекламных данных.
     * Данный метод возвращает данные в виде строки, поэтому может быть использован для ручной
     * обработки структуры. Обычно в нативных приложения метод не используется, так как имеется
     * готовая структура рекламных объявлений.
     *
     * @return рекламные данные в виде строки
     */
    @Override
    public String getData() {
        // Returns null both when nothing is loaded and when the loaded data has no raw form.
        return db != null && db.getRawData() != null ? db.getRawData().toString() : null;
    }

    /**
     * Метод получения параметров устройства.
     * Данные полученные из устройства для использования в рекламных кампаниях.
     *
     * @return Set <Ключ, Значение>
     */
    public Map<String, String> getDeviceParams() {
        return FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getDeviceParams();
    }

    /**
     * Метод получения полноэкранной секции по идентификатору
     *
     * @param sectionId Идентификатор секции
     * @return полноэкранная секция
     */
    public FullscreenSection getFullscreenSection(String sectionId) {
        // Returns null when nothing is loaded or when the section found is not a
        // FullscreenSection; instanceof is also false for null.
        FullscreenSection fullscreenSection = null;

        if (db != null) {
            final Section section = db.getSection(sectionId);
            if (section instanceof FullscreenSection) {
                fullscreenSection = (FullscreenSection) section;
            }
        }

        return fullscreenSection;
    }

    /**
     * Метод получения списка полноэкранных секций.
     * Данный метод возвращает список полноэкранных секций.
     *
     * @return список полноэкранных секций
     */
    public ArrayList<FullscreenSection> getFullscreenSections() {
        // Returns null, not an empty list, when nothing is loaded. An empty list means data exists
        // but holds no fullscreen sections.
        ArrayList<FullscreenSection> fullscreenSections = null;

        if (db != null) {
            fullscreenSections = new ArrayList<>();

            for (Section section : db.getSections()) {
                if (section instanceof FullscreenSection) {
                    fullscreenSections.add((FullscreenSection) section);
                }
            }
        }

        return fullscreenSections;
    }

    /**
     * Метод получения контентной секции по идентификатору
     *
     * @param sectionId идентификатор контентной секции
     * @return контентная секция
     */
    @Override
    public ShowcaseSection getShowcaseSection(String sectionId) {
        ShowcaseSection showcaseSection = null;

        if (db != null) {
            final Section section = db.getSection(sectionId);

            if (section instanceof ShowcaseSection) {
                showcaseSection = (ShowcaseSection) section;
            }
        }

        return showcaseSection;
    }

    /**
     * Метод получения списка контентных секций.
     * Данный метод возвращает список контентных секций.
     *
     * @return список контентных секций
     */
    @Override
    public ArrayList<ShowcaseSection> getShowcaseSections() {
        // Returns null, not an empty list, when nothing is loaded, matching getFullscreenSections.
        ArrayList<ShowcaseSection> showcaseSections = null;

        if (db != null) {
            showcaseSections = new ArrayList<>();

            for (Section section : db.getSections()) {
                if (section instanceof ShowcaseSection) {
                    showcaseSections.add((ShowcaseSection) section);
                }
            }
        }

        return showcaseSections;
    }

    public UpdateListener getUpdateListener() {
        return updateListenerWeakReference != null ? updateListenerWeakReference.get() : null;
    }

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param banner баннер
     */
    @Override
    public void handleClick(Banner banner) {
        if (db != null) {
            db.handleClick(banner, context);
        }
    }

    /**
     * Метод проверки наличия рекламных данных
     *
     * @return {@code true} если имеются рекламные данные и {@code false} если рекламные данные
     * отсутствуют
     */
    @Override
    public boolean hasData() {
        return db != null;
    }

    /**
     * Инициализация AdmanAdapter
     *
     * @param context контекст
     * @param params  параметры рекламной площадки
     */
    @Override
    public void init(Context context, AdmanParams params) {
        Tracer.d("adapter initialize...");

        // The application context is kept so the long-lived adapter does not hold an Activity. A
        // null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.params = params;

        // сбор параметров устройства
        FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().collectData(context);

        Tracer.d("adapter initialized");
    }

    /**
     * Метод проверяет уничтожен ли AdmanAdapter
     *
     * @return {@code true} если уничтожен
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Stored as a weak reference, so the caller must keep its own strong reference or callbacks
     * stop without notice. Passing null removes the listener.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        updateListenerWeakReference = null;
        if (updateListener != null) {
            updateListenerWeakReference = new WeakReference<UpdateListener>(updateListener);
        }
    }

    /**
     * Метод обновления рекламных данных с использованием кеша
     */
    @Override
    public void update() {
        update(false);
    }

    /**
     * Метод обновления рекламных данных.
     *
     * @param softCache если true, то метод сразу же сбросит кеш и запросит данные заново.
     *                  При {@code softCache == false} и актуальном кеше результат сразу
     *                  возвращается через UpdateListener, иначе данные запрашиваются заново
     */
    @Override
    public void update(boolean softCache) {
        // The cached data is dropped before the new response arrives. Until then hasData() is
        // false and the handlers are no-ops, and a request that finally fails leaves no data at
        // all.
        if (softCache || db == null || db.isExpired()) {

            db = null;

            // At most one request is in flight. A repeated update while one is pending only clears
            // db and waits for that request. Before init, params and context are still null here.
            if (adRequest == null) {
                adRequest = RequestsFactory.getAdRequest(params);
                adRequest.setExecuteListener(executeListener);
                Sender.addRequest(adRequest, context);
            }
        } else if (updateListenerWeakReference != null) {
            final UpdateListener listener = updateListenerWeakReference.get();

            if (listener != null) {
                listener.onUpdate();
            }
        }
    }

    /**
     * Интерфейс коллбеков обновления данных
     */
    public interface UpdateListener {
        /**
         * Метод вызывается в аслучае удачного обновления данных
         */
        void onUpdate();

        /**
         * Метод вызывается в случае ошибки обновления данных
         * в параметр передается идентификатор ошибки
         *
         * @param error идентификатор ошибки
         */
        void onError(String error);
    }
}
