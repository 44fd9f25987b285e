/*
 * Delivers the ImageStickerLayerSettings.STATE_REVERTED event to each object stored in an event
 * set. When the class initializes, it registers itself with ImglyEventDispatcher under that name.
 * Every dispatch method guards iteration with the set's read lock and unlocks in finally. It hands
 * each entry and the isRevert flag to the set through one of the nested Synchrony, MainThread or
 * WorkerThread interfaces.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_ImageStickerLayerSettings_STATE_REVERTED implements EventCall {

    static {
        ImglyEventDispatcher.eventInterfaces.put(
                "ImageStickerLayerSettings.STATE_REVERTED", new $EventCall_ImageStickerLayerSettings_STATE_REVERTED());
    }

    @Override
    public void call(EventSetInterface eventCall, boolean isRevert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object object;
                // The post-increment reads index i and then advances it. For three entries the
                // loop calls get(0) through get(3) and dispatches three times.
                while ((object = eventCall.get(i++)) != null) {
                    ((Synchrony) eventCall).$callEvent_ImageStickerLayerSettings_STATE_REVERTED(object, isRevert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }

    @Override
    public void callInMainThread(EventSetInterface eventCall, boolean isRevert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object object;
                while ((object = eventCall.get(i++)) != null) {
                    ((MainThread) eventCall).$callEvent_ImageStickerLayerSettings_STATE_REVERTED_MAIN_TREAD(object, isRevert);
                }
            } finally {
                eventCall.readUnlock();
            }
        }
    }

    @Override
    public void callOnWorkerThread(EventSetInterface eventCall, boolean isRevert) {
        if (eventCall.readLock()) {
            try {
                int i = 0;
                Object object;
                while ((object = eventCall.get(i++)) != null) {
                    ((WorkerThread) eventCall).$callEvent_ImageStickerLayerSettings_STATE_REVERTED_WORKER_THREAD(object, isRevert);
                }
            } finally {
                // Reached once the lock was granted, whether the loop ends normally or a handler
                // throws.
                eventCall.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_ImageStickerLayerSettings_STATE_REVERTED(T object, boolean isRevert);
    }

    public interface MainThread<T> {
        /**
         * Implemented by the set handed to callInMainThread.
         */
        void $callEvent_ImageStickerLayerSettings_STATE_REVERTED_MAIN_TREAD(T object, boolean isRevert);
    }

    public interface WorkerThread<T> {
        void $callEvent_ImageStickerLayerSettings_STATE_REVERTED_WORKER_THREAD(T object, boolean isRevert);
    }


}
