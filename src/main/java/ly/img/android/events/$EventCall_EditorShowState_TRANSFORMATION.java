/*
 * Delivers the EditorShowState.TRANSFORMATION event to every object of an event set. Loading the
 * class puts one instance into the dispatcher's eventInterfaces under that name, where
 * dispatchEvent finds it. Each of the three call methods takes the set's read lock and walks its
 * objects from index 0 until get returns null. It passes each object to the event set itself, cast
 * to that thread mode's interface, whose method does the listener's work, and releases the lock in
 * finally.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_EditorShowState_TRANSFORMATION  implements EventCall {
    static {
        // The key must equal the event name, because loadEventCall reads it back by that name
        // after loading the class, and getValue throws when it is missing.
        ImglyEventDispatcher.eventInterfaces.put("EditorShowState.TRANSFORMATION", new $EventCall_EditorShowState_TRANSFORMATION());
    }

    public interface Synchrony<T> {
        void $callEvent_EditorShowState_TRANSFORMATION(T asOther, boolean asRevert);
    }

    public void call(EventSetInterface eventSet, boolean async) {
        // An interrupted wait makes readLock return false, so the event is skipped for this set.
        if(eventSet.readLock()) {
            try {
                Object other;
                int index = 0;
                while ((other = eventSet.get(index++)) != null) {
                    ((Synchrony) eventSet).$callEvent_EditorShowState_TRANSFORMATION(other, async);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }

    public interface MainThread<T> {
        void $callEvent_EditorShowState_TRANSFORMATION_MAIN_TREAD(T asOther, boolean asRevert);
    }

    /**
     * No thread switch happens here; the dispatcher already runs this through
     * ThreadUtils.runOnMainThread.
     */
    public void callInMainThread(EventSetInterface eventSet, boolean async) {
        if(eventSet.readLock()) {
            try {
                Object other;
                int index = 0;
                while ((other = eventSet.get(index++)) != null) {
                    ((MainThread) eventSet).$callEvent_EditorShowState_TRANSFORMATION_MAIN_TREAD(other, async);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        void $callEvent_EditorShowState_TRANSFORMATION_WORKER_THREAD(T asOther, boolean asRevert);
    }

    public void callOnWorkerThread(EventSetInterface eventSet, boolean async) {
        if(eventSet.readLock()) {
            try {
                Object other;
                int index = 0;
                while ((other = eventSet.get(index++)) != null) {
                    ((WorkerThread) eventSet).$callEvent_EditorShowState_TRANSFORMATION_WORKER_THREAD(other, async);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }

}
