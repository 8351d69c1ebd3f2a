package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.utils.Destroyable;

/**
 * Holds the engines and hands every command to the engines that execute its type.
 */
public interface EnginesPool extends Destroyable {

    Context getContext();

    void registerEngines(Engine[] engines);

    void sendCommand(EngineCommand command);
}
