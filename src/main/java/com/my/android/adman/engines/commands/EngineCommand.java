package com.my.android.adman.engines.commands;

/**
 * A command for the engines pool. Without target engines every engine that executes the type gets
 * it; a stopped command is not passed to further engines.
 */
public class EngineCommand {

    private String type;
    private String[] targetEngines;
    private boolean stopped;

    public EngineCommand(String type) {
        this(type, null);
    }

    public EngineCommand(String type, String[] targetEngines) {
        this.type = type;
        this.targetEngines = targetEngines;
    }

    public String getType() {
        return type;
    }

    public String[] getTargetEngines() {
        return targetEngines;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
