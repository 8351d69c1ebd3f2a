/*
 * Stop command with no target engines, so every engine executing its type receives it.
 */
package com.my.android.adman.engines.commands;

public class AdmanStopCommand extends EngineCommand {

    public AdmanStopCommand() {
        super("admanStopCommand");
    }
}
