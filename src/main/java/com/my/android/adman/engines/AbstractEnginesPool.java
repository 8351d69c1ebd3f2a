/*
 * Holds the registered engines and routes each command to those able to execute it. A command
 * either names its target engine types, which are tried in the listed order, or goes to every
 * engine in registration order. Dispatch halts as soon as the command reports itself stopped, and
 * if no engine ran it the pool logs and reports an internal error. Once destroyed, the pool has
 * destroyed its engines and drops further commands.
 */
package com.my.android.adman.engines;

import android.content.Context;

import com.my.android.adman.Tracer;
import com.my.android.adman.engines.commands.EngineCommand;
import com.my.android.adman.net.Sender;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractEnginesPool implements EnginesPool {

	/**
	 * Copy-on-write list, so a dispatch loop is not disturbed if engines are registered or cleared
	 * while it iterates.
	 */
	protected CopyOnWriteArrayList<Engine> engines = new CopyOnWriteArrayList<Engine>();
	protected boolean isDestroyed;
	protected Context context;

	public AbstractEnginesPool(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first engine whose type matches, or null; with duplicate types only the earliest
	 * can be reached by targeting.
	 */
	private Engine getEngineByType(String type) {
		Engine engine = null;
		for (Engine e : engines) {
			if (e.getType().equals(type)) {
				engine = e;
				break;
			}
		}
		return engine;
	}

	@Override
	public void destroy() {
		for (Engine engine : engines) {
			engine.destroy();
		}
		engines.clear();
		context = null;
		isDestroyed = true;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}

	@Override
	public void registerEngines(Engine[] engines) {
		// Registering replaces the whole set: the old engines are destroyed first, and each new
		// engine is given this pool so that its sendCommand reaches here.
		for (Engine e : this.engines) {
			e.destroy();
		}
		this.engines.clear();
		for (Engine engine : engines) {
			engine.setPool(this);
			this.engines.add(engine);
		}
	}

	@Override
	public void sendCommand(EngineCommand command) {
		boolean executed = false;
		if (!isDestroyed) {
			String[] targetEngines = command.getTargetEngines();
			if (targetEngines != null) {
				for (String engineType : targetEngines) {
					// isStopped is checked before each target. For example, with targets
					// {"a","b"}, if a's executor stops the command, b never runs.
					if (!command.isStopped()) {
						Engine engine = getEngineByType(engineType);
						if (engine != null && engine.isExecutable(command.getType())) {
							engine.execute(command);
							executed = true;
						}
					} else {
						break;
					}
				}
			} else {
				for (Engine engine : engines) {
					if (!command.isStopped()) {
						if (engine.isExecutable(command.getType())) {
							engine.execute(command);
							executed = true;
						}
					} else {
						break;
					}
				}
			}
			// Reached when no listed or registered engine could execute the command type.
			if (!executed) {
				Tracer.d("internal error: no engines for command " + command.getType());
				Sender.addMessage("Internal error: no engines for command " + command.getType(),
						this.getClass().getName(), 50, "InternalError", "", context);
			}
		}
	}
}
