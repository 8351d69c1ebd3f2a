/*
 * Builds and starts the engine set of one Adman view. init registers the ad engine, the data
 * engine and the showcase engine, then sends a start command aimed only at the engine typed
 * "admanEngine". Ad-engine lookups filter the registered engines by type into a new list.
 */
package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.Adman;
import com.my.android.adman.AdmanParams;
import com.my.android.adman.engines.commands.EngineCommand;

import java.util.ArrayList;

/**
 * The pool of one Adman view: AdmanEngine, the data engine and the showcase engine.
 */
public class AdmanEnginesPool extends AbstractEnginesPool {

    public AdmanEnginesPool(Context context) {
        super(context);
    }

    public void init(Adman adman, AdmanParams params) {
        registerEngines(new Engine[]{
                new AdmanEngine(adman, params),
                new DataEngine(context, params),
                new ShowcaseAdEngine(adman)});
        // Sent after registration, so the target engine is already in the pool when the command
        // arrives.
        sendCommand(new EngineCommand("startEngineCommand", new String[]{"admanEngine"}));
    }

    public ArrayList<AdEngine> getRegisteredAdEngines() {
        ArrayList<AdEngine> adEngines = new ArrayList<AdEngine>();
        for (Engine engine : engines) {
            if (engine instanceof AdEngine) {
                adEngines.add((AdEngine) engine);
            }
        }
        return adEngines;
    }
}
