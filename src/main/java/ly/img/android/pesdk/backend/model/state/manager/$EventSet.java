package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * The base of the generated event accessors: it holds the registered objects of one listener class
 * and tells the dispatcher which events they take, in which thread mode.
 */
public abstract class $EventSet implements EventSetInterface {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ArrayList<Object> objects = new ArrayList<>();

    /** The names of the events already dispatched, so that a late listener can be brought up to date. */
    protected final Set<String> initStates = ImglyEventDispatcher.getDispatchedEventNames();

    public synchronized void add(Object object) {
        lock.writeLock().lock();
        try {
            objects.add(object);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public synchronized void remove(Object object) {
        lock.writeLock().lock();
        try {
            objects.remove(object);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public boolean readLock() {
        try {
            lock.readLock().lockInterruptibly();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public Object get(int index) {
        return index < objects.size() ? objects.get(index) : null;
    }

    @Override
    public void readUnlock() {
        lock.readLock().unlock();
    }

    public Object getStateModel(Class<?> stateClass) {
        return ImglyEventDispatcher.getStateModel(stateClass);
    }

    public abstract String[] getSynchronyEventNames();

    public abstract String[] getMainThreadEventNames();

    public abstract String[] getWorkerThreadEventNames();
}
