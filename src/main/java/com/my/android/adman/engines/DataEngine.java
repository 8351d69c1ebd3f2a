/*
 * Turns load commands into data answers. A load carrying an AdmanDB is answered at once. A load
 * without data makes the shared AdmanAdapter fetch, and the answer comes back through the
 * listener. The load's update flag waits in a field between the request and the adapter's
 * callback, so it ends up in the ready answer. Data without sections is answered as no-data
 * instead.
 */
package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.AdmanAdapter;
import com.my.android.adman.AdmanParams;
import com.my.android.adman.engines.commands.DataActionCommand;
import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.engines.executors.EngineCommandExecutor;
import com.my.android.adman.enums.Engines;
import com.my.android.adman.models.AdmanDB;

/**
 * Answers "dataActionLoadCommand" with the data given in the command or, without it, with the
 * data of AdmanAdapter: ready, no data (no sections) or error.
 */
public class DataEngine extends AbstractEngine {

    private AdmanParams params;
    /**
     * Read when the adapter calls back, not when the load arrives, so a second load before the
     * first answer overwrites it and both answers carry the newer flag.
     */
    private boolean dataForUpdate;

    /**
     * Held here because the adapter holds its listener weakly.
     */
    private AdmanAdapter.UpdateListener updateListener = new AdmanAdapter.UpdateListener() {
        @Override
        public void onUpdate() {
            sendData(AdmanAdapter.getInstance().getDB(), dataForUpdate);
        }

        @Override
        public void onError(String error) {
            sendCommand(new DataActionCommand("dataActionErrorCommand"));
        }
    };

    private EngineCommandExecutor loadExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            DataActionCommand dataCommand = (DataActionCommand) command;
            if (dataCommand.getData() != null) {
                sendData(dataCommand.getData(), dataCommand.isDataForUpdate());
            } else {
                // A forced update when the running engine asks for new ads.
                dataForUpdate = dataCommand.isDataForUpdate();
                AdmanAdapter adapter = AdmanAdapter.getInstance();
                adapter.init(getContext(), params);
                adapter.setUpdateListener(updateListener);
                // The listener is registered before update is called, and the result returns
                // through onUpdate or onError.
                adapter.update(dataForUpdate);
            }
        }
    };

    public DataEngine(Context context, AdmanParams params) {
        super(Engines.DATA.getType(), context);
        this.params = params;
        addExecutor("dataActionLoadCommand", loadExecutor);
    }

    @Override
    public void destroy() {
        super.destroy();
        params = null;
    }

    private void sendData(AdmanDB db, boolean forUpdate) {
        // Example: an answer with "sections": [] sends no-data, while an answer with one section
        // sends ready with the db and the flag.
        if (db.getSections().isEmpty()) {
            sendCommand(new DataActionCommand("dataActionNoDataCommand"));
        } else {
            sendCommand(new DataActionCommand("dataActionReadyCommand", db, forUpdate));
        }
    }
}
