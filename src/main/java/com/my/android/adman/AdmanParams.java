package com.my.android.adman;

import com.my.android.adman.providers.CustomParamsDataProvider;

import java.util.ArrayList;

/**
 * Класс параметров рекламной площадки
 */
public final class AdmanParams {

    private CustomParamsDataProvider customParams;
    private int slotId = 0;
    private String padId;

    /**
     * getFormats returns this list itself, so changes made through it bypass the duplicate check
     * in addFormat.
     */
    private ArrayList<String> formats = new ArrayList<>();

    private boolean useAppLayout = false;
    private boolean useNativeShowcase;
    /**
     * 86400000 ms = 24 h × 60 min × 60 s × 1000 ms. setCachePeriod stores any value without a
     * range check.
     */
    private long cachePeriod = 86400000L;

    /**
     * Конструктор с параметрами
     *
     * @param slotId идентификатор рекламной площадки
     */
    public AdmanParams(int slotId) {
        this.slotId = slotId;
    }

    /**
     * Конструктор с параметрами
     *
     * @param slotId идентификатор рекламной площадки
     * @param padId  идентификатор рекламной подплощадки
     */
    public AdmanParams(int slotId, String padId) {
        this.slotId = slotId;
        this.padId = padId;
    }

    /**
     * Добавление формата рекламного объявления (AdFormat.*)
     *
     * @param format идентификатор формата рекламы (AdFormat.*)
     * @return результат операции
     */
    public boolean addFormat(String format) {
        boolean isAdded = false;

        // Comparison uses equals. Adding the same format twice keeps one entry and returns false
        // the second time, and null can likewise be added once.
        if (!formats.contains(format)) {
            formats.add(format);
            isAdded = true;
        }

        return isAdded;
    }

    /**
     * Добавление массива форматов рекламных объявлений
     *
     * @param formats массив форматов (AdFormat.*)
     */
    public void addFormats(String[] formats) {
        // A null array throws NullPointerException. Duplicates inside the array, or already
        // present in the list, are skipped one by one.
        for (String format : formats) {
            addFormat(format);
        }
    }

    /**
     * Вовзращает период кеширования рекламных данных. По умолчанию период равен 24 часам
     *
     * @return период кеширования данных в мс.
     */
    public long getCachePeriod() {
        return cachePeriod;
    }

    public CustomParamsDataProvider getCustomParams() {
        return customParams;
    }

    /**
     * Возвращает набор запрашиваемых форматов рекламных объявлений
     *
     * @return набор форматов
     */
    public ArrayList<String> getFormats() {
        return formats;
    }

    /**
     * Вовзращает значение идентификатора рекламной подплощадки.
     *
     * @return Идентификатор подплощадки.
     */
    public String getPadId() {
        return this.padId;
    }

    public int getSlotId() {
        return slotId;
    }

    public boolean isUseAppLayout() {
        return useAppLayout;
    }

    public boolean isUseNativeShowcase() {
        return useNativeShowcase;
    }

    /**
     * Установка времени хранения рекламных данных в кеше
     *
     * @param cachePeriod время хранения в милисекундах
     */
    public void setCachePeriod(long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    public void setCustomParams(CustomParamsDataProvider customParams) {
        this.customParams = customParams;
    }

    public void setUseAppLayout(boolean useAppLayout) {
        this.useAppLayout = useAppLayout;
    }

    public void setUseNativeShowcase(boolean useNativeShowcase) {
        this.useNativeShowcase = useNativeShowcase;
    }
}
