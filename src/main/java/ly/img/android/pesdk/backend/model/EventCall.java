package ly.img.android.pesdk.backend.model;

/**
 * Delivers one event to every object of an event set, in one of the three thread modes. The
 * generated classes in ly.img.android.events implement it, one class an event.
 */
public interface EventCall {
    void call(EventSetInterface eventSet, boolean isRevert);

    void callInMainThread(EventSetInterface eventSet, boolean isRevert);

    void callOnWorkerThread(EventSetInterface eventSet, boolean isRevert);
}
