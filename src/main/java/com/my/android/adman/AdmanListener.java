package com.my.android.adman;

import com.my.android.adman.models.banners.Banner;

/**
 * Every callback has an empty default, so subclasses override only what they need. Adman keeps one
 * instance via setListener, and a re-init or destroy clears it.
 */
public abstract class AdmanListener {

    /**
     * Метод вызывается при клике на баннере
     *
     * @param banner экземпляр баннера
     * @param url    url из баннера
     * @return возвращаемое методом значение указывает будет ли выполнен дефолтный переход по
     * ссылке в баннере. {@code true} - дефолтный переход не будет осуществлен, иначе дефолтный
     * переход будет выполнен
     */
    public boolean onClick(Banner banner, String url) {
        // The default keeps the built-in link handling. Return true only after handling the url
        // yourself.
        return false;
    }

    /**
     * Метод вызывается при закрытии рекламы
     */
    public void onClose() {
    }

    /**
     * Метод вызывается при завершении воспроизведения видео ролика
     */
    public void onComplete() {
    }

    /**
     * Метод вызывается в случае, если при показе объявления случилась ошибка в движке
     */
    public void onError() {
    }

    /**
     * Метод вызывается в случае, если пользователю пришло push уведомление
     *
     * @param hasNotification {@code true} если у пользователя имеется уведомление иначе {@code false}
     */
    public void onHasNotification(String message, boolean hasNotification) {
    }

    /**
     * Метод вызывается в случае успешной загрузки массива объектов с которыми можно будет запуситть
     * рекламу
     *
     * @param loadCount       количество объектов для запуска
     * @param bannersToLoadId массив идентификаторов баннеров для запуска
     */
    public void onLoadComplete(int loadCount, String[] bannersToLoadId) {
    }

    /**
     * Метод вызывается в случае ошибки при загрузке массива объектов с которыми можно было бы
     * запустить рекламу
     */
    public void onLoadError() {
    }

    /**
     * Метод вызывается в случае, если при запросе с помощью метода adman.start(...) не вернулся ни
     * один активный баннер
     */
    public void onNoAd() {
    }
}
