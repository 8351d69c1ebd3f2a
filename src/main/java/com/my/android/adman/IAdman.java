package com.my.android.adman;

import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.utils.Destroyable;

/**
 * Описание интерфейса View класса рекламной площадки
 */
public interface IAdman extends Destroyable {

    /**
     * In Adman every other method here is ignored until init has run, and calling init again
     * discards the previous state and listener.
     */
    void init(AdmanParams params);

    /**
     * Метод загрузки последних полученных рекламных данных
     */
    void load();

    /**
     * Метод поставки рекламы на паузу
     */
    void pause();

    /**
     * Метод возобновления показа рекламы, поставленной на паузу
     */
    void resume();

    /**
     * Метод запуска процесса показа рекламных объявлений
     *
     * @param triggerId ключевая фраза
     */
    void start(String triggerId);

    /**
     * Метод запуска процесса показа рекламных объявлений из массива (например, для фулскрина
     * по вызову)
     *
     * @param triggerId  ключевая фраза
     * @param showBanner массив рекламных объявлений
     */
    void start(String triggerId, Banner[] showBanner);

    /**
     * Метод останавливает процесс показа рекламных объявлений
     */
    void stop();
}
