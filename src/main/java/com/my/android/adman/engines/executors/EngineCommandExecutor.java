/*
 * Executor taking a plain EngineCommand; subclasses such as DataActionCommand are cast inside
 * execute.
 */
package com.my.android.adman.engines.executors;

import com.my.android.adman.engines.commands.EngineCommand;

public interface EngineCommandExecutor extends CommandExecutor<EngineCommand> {
}
