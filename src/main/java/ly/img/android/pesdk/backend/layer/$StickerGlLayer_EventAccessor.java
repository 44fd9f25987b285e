/*
 * Connects StickerGlLayer objects to the EditorShowState.TRANSFORMATION event as a main-thread
 * subscription. It keeps three name lists, and only the main-thread list is non-empty. It
 * implements the matching MainThread handler by calling onWorldTransformationChanged with the
 * EditorShowState returned by getStateModel. Adding a layer also replays that handler at once when
 * the event name is among initStates.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class $StickerGlLayer_EventAccessor extends $EventSet implements $EventCall_EditorShowState_TRANSFORMATION.MainThread<StickerGlLayer> {
    private static final String[] synchronyEventNames = new String[0];
    private static final String[] mainThreadEventNames = new String[]{"EditorShowState.TRANSFORMATION"};
    private static final String[] workerThreadEventNames = new String[0];

    public $StickerGlLayer_EventAccessor() {
    }

    public synchronized void add(Object rawObject) {
        final StickerGlLayer object = (StickerGlLayer)rawObject;
        super.add(object);
        // The replay goes through runOnMainThread, like the subscription listed in
        // mainThreadEventNames. object is final so the anonymous runnable can capture it.
        if (this.initStates.contains("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                public void run() {
                    object.onWorldTransformationChanged((EditorShowState)$StickerGlLayer_EventAccessor.this.getStateModel(EditorShowState.class));
                }
            });
        }

    }

    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    public void $callEvent_EditorShowState_TRANSFORMATION_MAIN_TREAD(StickerGlLayer object, boolean fromRevert) {
        object.onWorldTransformationChanged((EditorShowState)this.getStateModel(EditorShowState.class));
    }
}
