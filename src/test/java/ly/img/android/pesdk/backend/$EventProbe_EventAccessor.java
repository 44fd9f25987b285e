/*
 * Routes events to EventProbe listeners. register makes one instance of this class per listener
 * class, found by name, and dispatchEvent checks the three name arrays to pick a thread mode. For
 * each registered probe, the event-call class casts this accessor to its Synchrony, MainThread or
 * WorkerThread interface and calls the matching method, which records the event name on the probe.
 * So synchrony events reach the probe on the dispatching thread, POSITION reaches it through
 * runOnMainThread, and FLIP_HORIZONTAL reaches it on a worker.
 */
package ly.img.android.pesdk.backend;

import ly.img.android.events.$EventCall_ImageStickerLayerSettings_BG_REMOVAL_SUPPORTED;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_BG_REMOVAL_UNSUPPORTED;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_CONFIG;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_POSITION;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_REMOVE_BACKGROUND;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/** EventProbe's accessor, written as the generated ones are: three events synchrony, one in each other mode. */
public class $EventProbe_EventAccessor extends $EventSet implements
        $EventCall_ImageStickerLayerSettings_CONFIG.Synchrony<EventProbe>,
        $EventCall_ImageStickerLayerSettings_REMOVE_BACKGROUND.Synchrony<EventProbe>,
        $EventCall_ImageStickerLayerSettings_BG_REMOVAL_SUPPORTED.Synchrony<EventProbe>,
        $EventCall_ImageStickerLayerSettings_BG_REMOVAL_UNSUPPORTED.Synchrony<EventProbe>,
        $EventCall_ImageStickerLayerSettings_POSITION.MainThread<EventProbe>,
        $EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL.WorkerThread<EventProbe> {

    /**
     * dispatchEvent checks synchrony names first, then main thread, then worker thread. A name
     * listed in several arrays is delivered only in the first mode that holds it.
     */
    public String[] getSynchronyEventNames() {
        return new String[]{"ImageStickerLayerSettings.CONFIG", "ImageStickerLayerSettings.REMOVE_BACKGROUND",
                "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED"};
    }

    public String[] getMainThreadEventNames() {
        return new String[]{"ImageStickerLayerSettings.POSITION"};
    }

    public String[] getWorkerThreadEventNames() {
        return new String[]{"ImageStickerLayerSettings.FLIP_HORIZONTAL"};
    }

    /**
     * The recorded string must equal the dispatched name, since tests await and count it by that
     * name.
     */
    public void $callEvent_ImageStickerLayerSettings_CONFIG(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.CONFIG");
    }

    public void $callEvent_ImageStickerLayerSettings_REMOVE_BACKGROUND(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.REMOVE_BACKGROUND");
    }

    public void $callEvent_ImageStickerLayerSettings_BG_REMOVAL_SUPPORTED(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED");
    }

    public void $callEvent_ImageStickerLayerSettings_BG_REMOVAL_UNSUPPORTED(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED");
    }

    /**
     * The method name, suffix included, must match the MainThread interface's method, or this
     * class does not implement it.
     */
    public void $callEvent_ImageStickerLayerSettings_POSITION_MAIN_TREAD(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.POSITION");
    }

    public void $callEvent_ImageStickerLayerSettings_FLIP_HORIZONTAL_WORKER_THREAD(EventProbe probe, boolean isRevert) {
        probe.record("ImageStickerLayerSettings.FLIP_HORIZONTAL");
    }
}
