/*
 * Resume command with no target engines, so every engine executing its type receives it.
 */
package com.my.android.adman.engines.commands;

public class AdmanResumeCommand extends EngineCommand {

    public AdmanResumeCommand() {
        super("admanResumeCommand");
    }
}
