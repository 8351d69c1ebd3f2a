/*
 * Pause command with no target engines, so every engine executing its type receives it.
 */
package com.my.android.adman.engines.commands;

public class AdmanPauseCommand extends EngineCommand {

    public AdmanPauseCommand() {
        super("admanPauseCommand");
    }
}
