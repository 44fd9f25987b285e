package ly.img.android.pesdk.backend.model;

/** The registered objects of one listener class, read under a lock while an event is delivered. */
public interface EventSetInterface {
    /** @return false when the set can't be read; nothing is to be delivered then. */
    boolean readLock();

    /** @return the object at index, or null past the end. */
    Object get(int index);

    void readUnlock();
}
