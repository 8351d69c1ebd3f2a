/*
 * Runs one command of type T on behalf of the engine that registered it.
 */
package com.my.android.adman.engines.executors;

import com.my.android.adman.engines.commands.EngineCommand;

public interface CommandExecutor<T extends EngineCommand> {

    void execute(T command);
}
