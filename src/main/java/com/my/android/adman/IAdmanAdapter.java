package com.my.android.adman;

import android.content.Context;

import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.ShowcaseSection;
import com.my.android.adman.utils.Destroyable;

import java.util.ArrayList;

/**
 * Описание интерфейса работы с площадкой и получениям рекламных объявлений
 */
public interface IAdmanAdapter extends Destroyable {

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param bannerId идентификатор рекламного объявления (баннера)
     */
    void adClickHandler(String bannerId);

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param bannerId идентификатор рекламного объявления (баннера)
     * @param clientId идентификатор клиента со стороны медиа площадки
     */
    void adClickHandler(String bannerId, String clientId);

    /**
     * Метод обработки показов рекламного объявления
     *
     * @param bannerId идентификатор рекламного объявления (баннера))
     */
    void adShowsHandler(String bannerId);

    /**
     * Метод обработки показов рекламного объявления
     *
     * @param bannerId идентификатор рекламного объявления (баннера))
     * @param clientId идентификатор клиента со стороны медиа площадки
     */
    void adShowsHandler(String bannerId, String clientId);

    /**
     * Метод обработки показов рекламных объявлений
     *
     * @param bannerIds массив идентификаторов баннеров
     */
    void adShowsHandler(String[] bannerIds);

    /**
     * Метод обработки показов рекламных объявлений
     *
     * @param bannerIds массив идентификаторов баннеров
     * @param clientId  идентификатор клиента со стороны медиа площадки
     */
    void adShowsHandler(String[] bannerIds, String clientId);

    /**
     * Метод обработки событий внутри приложения
     *
     * @param eventName  название события
     * @param eventParam параметры события. Например. при событии "Совершение покупки" может быть
     *                   передана сумма покупки и id товара
     */
    void eventHandler(String eventName, String[] eventParam);

    /**
     * Метод получения рекламных данных.
     * Данный метод возвращает данные в виде строки, поэтому может быть использован для ручной
     * обработки структуры. Обычно в нативных приложения метод не используется, так как имеется
     * готовая структура рекламных объявлений.
     *
     * @return рекламные данные в виде строки
     */
    String getData();

    /**
     * Метод получения секции по идентификатору
     *
     * @param sectionId идентификатор секции
     * @return секция
     */
    ShowcaseSection getShowcaseSection(String sectionId);

    /**
     * Метод получения списка секций.
     * Данный метод возвращает список всех секций.
     *
     * @return список всех секций
     */
    ArrayList<ShowcaseSection> getShowcaseSections();

    /**
     * Метод обработки клика по рекламному объявлению
     *
     * @param banner баннер
     */
    void handleClick(Banner banner);

    /**
     * Метод проверки наличия рекламных данных
     *
     * @return {@code true} если имеются рекламные данные и {@code false} если рекламные данные
     * отсутствуют
     */
    boolean hasData();

    /**
     * Инициализация AdmanAdapter
     *
     * @param context контекст
     * @param params  параметры рекламной площадки
     */
    void init(Context context, AdmanParams params);

    /**
     * Метод обновления рекламных данных с использованием кеша
     */
    void update();

    /**
     * Метод обновления рекламных данных.
     *
     * @param softUpdate если true, то метод сразу же сбросит кеш и запросит данные заново.
     *                   При {@code softUpdate == false} и актуальном кеше данные заново не
     *                   запрашиваются
     */
    void update(boolean softUpdate);
}
