/*
 * Delivers posts by topic, as a process-wide singleton. Subscriptions live in a lock-guarded map,
 * and each post copies its topic's list before handing delivery to the main looper.
 */
package com.Utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/** Topics that views subscribe to; a post reaches each observer of its topic on the main thread. */
public class EventBus {
    private static final EventBus shared = new EventBus();
    private final Map<String, List<Observer>> observers = new HashMap<>();

    public static EventBus getShared() { return shared; }

    public synchronized void register(String topic, Observer observer) {
        // Registering the same observer twice adds it twice, and it is then called twice per post.
        observers.computeIfAbsent(topic, t -> new ArrayList<>()).add(observer);
    }

    public synchronized void unregister(Observer observer) {
        // List.remove drops only the first occurrence in each topic's list.
        for (List<Observer> list : observers.values()) list.remove(observer);
    }

    public void post(String topic, Object data) {
        List<Observer> list;
        synchronized (this) {
            // The copy is taken under the lock, so delivery iterates a snapshot: observers
            // registered after the post are not reached.
            list = new ArrayList<>(observers.getOrDefault(topic, new ArrayList<>()));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Runs later on the main thread. The Observable argument is always null; only the data
            // is passed.
            for (Observer observer : list) observer.update(null, data);
        });
    }
}
