package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher

/** What the editor shows: its world transformation, which layers draw with. */
class EditorShowState {

    /** Setting it dispatches "EditorShowState.TRANSFORMATION". */
    var worldTransformation = Matrix()
        set(value) {
            field = value
            ImglyEventDispatcher.dispatchEvent("EditorShowState.TRANSFORMATION")
        }
}
