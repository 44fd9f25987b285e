package ly.img.android.pesdk.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A listener for the tests: it records each event that reaches it, and the thread it came on. */
public class EventProbe {
    public final List<String> events = new ArrayList<>();
    private final Map<String, Thread> threads = new HashMap<>();

    synchronized void record(String event) {
        events.add(event);
        threads.put(event, Thread.currentThread());
        notifyAll();
    }

    public synchronized int count(String event) {
        return Collections.frequency(events, event);
    }

    /** Waits up to five seconds until the event has come the given number of times; returns its last thread. */
    public synchronized Thread await(String event, int times) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (count(event) < times && System.currentTimeMillis() < end) {
            wait(50);
        }
        if (count(event) < times) throw new AssertionError(event + " came " + count(event) + " times: " + events);
        return threads.get(event);
    }
}
