/*
 * A single process-wide bus on which register ignores duplicates. The copy-on-write list lets a
 * listener unregister, or another thread register, while a post is iterating, without disturbing
 * that post.
 */
package invoice.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event, its data and numeric code, to the listeners registered at that time,
 * on the posting thread.
 */
public class EventBus {

	public interface Listener {
		void onEvent(String data, int code);
	}

	private static EventBus instance;
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public static synchronized EventBus getInstance(){
		if(instance == null)
			instance = new EventBus();
		return instance;
	}

	public void register(Listener listener){
		listeners.addIfAbsent(listener);
	}

	public void unregister(Listener listener){
		listeners.remove(listener);
	}

	public void post(String data, int code){
		// Iterates over a snapshot, so a listener added during a post misses that event. An
		// exception from one listener stops delivery to the rest.
		for(Listener listener : listeners)
			listener.onEvent(data, code);
	}
}
