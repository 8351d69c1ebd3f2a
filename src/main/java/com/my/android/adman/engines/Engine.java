package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.engines.executors.CommandExecutor;
import com.my.android.adman.utils.Destroyable;

/**
 * A part of the ad system that runs the commands of the types it has executors for.
 */
public interface Engine extends Destroyable {

    void addExecutor(String commandType, CommandExecutor<EngineCommand> executor);

    void execute(EngineCommand command);

    Context getContext();

    CommandExecutor getExecutor(String commandType);

    EnginesPool getPool();

    String getType();

    boolean isExecutable(String commandType);

    boolean removeExecutor(String commandType);

    void sendCommand(EngineCommand command);

    void setPool(EnginesPool pool);
}
