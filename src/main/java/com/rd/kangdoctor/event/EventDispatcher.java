package com.rd.kangdoctor.event;

/**
 * A second event bus, separate from EventBus (its own listeners), with the same API.
 */
public class EventDispatcher extends EventBus {

	private static EventDispatcher instance;

	private EventDispatcher() {
	}

	public static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}
}
