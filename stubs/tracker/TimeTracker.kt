// Stand-in for the analytics SDK's event tracker: keeps the events it is given, each as (member, arguments...).
package tracker

object TimeTracker {
    val events = mutableListOf<List<Any?>>()

    private fun keep(vararg e: Any?) {
        events.add(e.toList())
    }

    fun init() = keep("init")
    fun reset() = events.clear()
    fun onEvent(name: String, value: String) = keep("onEvent", name, value)
    fun onEventValue(name: String, value: String) = keep("onEventValue", name, value)
    fun track(name: String) = keep("track", name)
    fun track(name: String, value: String) = keep("track", name, value)
    fun record(name: String, value: String) = keep("record", name, value)
    fun record(start: Long, end: Long, duration: Long) = keep("record", start, end, duration)
    fun mark(name: String) = keep("mark", name)
    fun event(name: String) = keep("event", name)
    fun event(name: String, value: String) = keep("event", name, value)
    fun eventWithValue(name: String, value: String) = keep("eventWithValue", name, value)
    fun setProperty(name: String, value: String) = keep("setProperty", name, value)
    fun log(tag: String, message: String) = keep("log", tag, message)
}
