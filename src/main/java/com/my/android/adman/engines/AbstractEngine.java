/*
 * Base engine that dispatches commands by type. Executors are registered under a command-type
 * string, and execute finds the one for a command's type and runs it. Failures and missing
 * executors are logged through Tracer and reported through Sender instead of being thrown.
 * Outgoing commands go through the pool set by setPool, so an engine reaches other engines only
 * after it is registered in a pool.
 */
package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.Tracer;
import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.engines.executors.CommandExecutor;
import com.my.android.adman.net.Sender;

import java.util.HashMap;

public abstract class AbstractEngine implements Engine {

	private EnginesPool pool;
	/**
	 * One executor per command type; adding a second executor for the same type replaces the
	 * first.
	 */
	private HashMap<String, CommandExecutor<EngineCommand>> executors = new HashMap<String, CommandExecutor<EngineCommand>>();
	private boolean isDestroyed;
	private String type;
	private Context context;

	public AbstractEngine(String type, Context context) {
		this.type = type;
		this.context = context;
	}

	@Override
	public void addExecutor(String commandType, CommandExecutor<EngineCommand> executor) {
		executors.put(commandType, executor);
	}

	@Override
	public void destroy() {
		// After destroy the map is empty, so each later execute takes the no-executor branch.
		executors.clear();
		pool = null;
		context = null;
		isDestroyed = true;
	}

	@Override
	public void execute(EngineCommand command) {
		CommandExecutor<EngineCommand> executor = executors.get(command.getType());
		if (executor != null) {
			// Any Throwable from the executor, errors included, is caught, so one failing command
			// does not escape to the caller's dispatch loop.
			try {
				executor.execute(command);
			} catch (Throwable e) {
				Tracer.d("internal error: fail to execute command " + command.getType());
				Tracer.d(e.toString());
				Sender.addException("Internal error: fail to execute command " + command.getType(), this.getClass().getName(), 50, e, "", context);
			}
		} else {
			Tracer.d("internal error: no executors for command " + command.getType());
			Sender.addMessage("Internal error: no executors for command " + command.getType(), this.getClass().getName(), 50, "InternalError", "", context);
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public CommandExecutor getExecutor(String commandType) {
		return executors.get(commandType);
	}

	@Override
	public EnginesPool getPool() {
		return pool;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}

	@Override
	public boolean isExecutable(String commandType) {
		return executors.containsKey(commandType);
	}

	@Override
	public boolean removeExecutor(String commandType) {
		CommandExecutor<EngineCommand> removedExecutor = executors.remove(commandType);
		// True only if an executor was registered for that type.
		return removedExecutor != null;
	}

	@Override
	public void sendCommand(EngineCommand command) {
		// Without a pool, either before setPool or after destroy, the command is silently dropped.
		if (pool != null) {
			pool.sendCommand(command);
		}
	}

	@Override
	public void setPool(EnginesPool pool) {
		this.pool = pool;
	}
}
