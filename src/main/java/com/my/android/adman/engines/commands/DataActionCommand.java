package com.my.android.adman.engines.commands;

import com.my.android.adman.models.AdmanDB;

/**
 * A data command: a load (with the data given, or without to ask the adapter) or its answer.
 * Data flagged for update goes to the running ad engine only.
 */
public class DataActionCommand extends EngineCommand {

    private AdmanDB data;
    private boolean dataForUpdate;

    public DataActionCommand(String type) {
        this(type, null, false);
    }

    public DataActionCommand(String type, AdmanDB data) {
        this(type, data, false);
    }

    public DataActionCommand(String type, boolean dataForUpdate) {
        this(type, null, dataForUpdate);
    }

    public DataActionCommand(String type, AdmanDB data, boolean dataForUpdate) {
        super(type);
        this.data = data;
        this.dataForUpdate = dataForUpdate;
    }

    public AdmanDB getData() {
        return data;
    }

    public boolean isDataForUpdate() {
        return dataForUpdate;
    }
}
