/*
 * Delivers events by name to registered listeners. A listener class's accessor,
 * `$<SimpleName>_EventAccessor` in the listener's package, is made the first time an object of
 * that class registers, and names the events that the class takes in each thread mode. An event is
 * delivered through the class `ly.img.android.events.$EventCall_<State>_<EVENT>`, which puts
 * itself into [eventInterfaces] when it is loaded. One dispatcher serves the process.
 */
package ly.img.android.pesdk.backend.model.state.manager

import java.util.concurrent.ConcurrentHashMap
import ly.img.android.pesdk.backend.model.EventCall
import ly.img.android.pesdk.utils.ThreadUtils

object ImglyEventDispatcher {

    @JvmField
    val eventInterfaces: MutableMap<String, EventCall> = ConcurrentHashMap()

    private val eventSets = ConcurrentHashMap<Class<*>, `$EventSet`>()
    private val stateModels = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    val dispatchedEventNames: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The one state model of the given class, made on first use. */
    @JvmStatic
    fun <T : Any> getStateModel(stateClass: Class<T>): T =
        stateClass.cast(stateModels.computeIfAbsent(stateClass) { stateClass.getDeclaredConstructor().newInstance() })

    @JvmStatic
    fun register(listener: Any) {
        eventSets.computeIfAbsent(listener.javaClass) {
            Class.forName("${it.`package`!!.name}.\$${it.simpleName}_EventAccessor")
                .getDeclaredConstructor().newInstance() as `$EventSet`
        }.add(listener)
    }

    @JvmStatic
    fun unregister(listener: Any) {
        eventSets[listener.javaClass]?.remove(listener)
    }

    @JvmStatic
    fun dispatchEvent(eventName: String) {
        dispatchedEventNames.add(eventName)
        val eventCall = eventInterfaces[eventName] ?: loadEventCall(eventName)
        for (eventSet in eventSets.values) {
            when (eventName) {
                in eventSet.synchronyEventNames -> eventCall.call(eventSet, false)
                in eventSet.mainThreadEventNames ->
                    ThreadUtils.runOnMainThread { eventCall.callInMainThread(eventSet, false) }
                in eventSet.workerThreadEventNames ->
                    ThreadUtils.runOnWorkerThread { eventCall.callOnWorkerThread(eventSet, false) }
            }
        }
    }

    /** Loading the event-call class runs its static block, which puts it into [eventInterfaces]. */
    private fun loadEventCall(eventName: String): EventCall {
        Class.forName("ly.img.android.events.\$EventCall_" + eventName.replace('.', '_'))
        return eventInterfaces.getValue(eventName)
    }
}
