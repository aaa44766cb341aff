// Stand-in for Firebase Realtime Database, a server not served here: only the members the app calls.
// It keeps its tree in memory, starting from stubs/firebase.json, and tells each listener the data at its
// path at once and again after every change.
package com.google.firebase.database

import org.json.JSONObject

class FirebaseDatabase private constructor() {
    /** The whole tree under the key "", so that every path, the root's too, has a parent. */
    private val tree = hashMapOf<String, Any?>("" to toMap(JSONObject(javaClass.getResource("/firebase.json")!!.readText())))
    private val listeners = ArrayList<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, listOf("") + path.split('/').filter { it.isNotEmpty() })

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        listeners.add(path to listener)
        listener.onDataChange(DataSnapshot(get(path)))
    }

    @Suppress("UNCHECKED_CAST")
    internal fun set(path: List<String>, value: Any?) {
        val parent = path.dropLast(1).fold(tree as MutableMap<String, Any?>) { node, key -> node.getOrPut(key) { HashMap<String, Any?>() } as MutableMap<String, Any?> }
        if (value == null) parent.remove(path.last()) else parent[path.last()] = value
        listeners.forEach { (p, listener) -> listener.onDataChange(DataSnapshot(get(p))) }
    }

    private fun get(path: List<String>) = path.fold(tree as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

    private fun toMap(json: JSONObject): MutableMap<String, Any?> =
        json.keys().asSequence().associateWithTo(HashMap()) { json.get(it).let { v -> if (v is JSONObject) toMap(v) else v } }

    companion object {
        private val database by lazy { FirebaseDatabase() }
        fun getInstance() = database
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun addValueEventListener(listener: ValueEventListener) = listener.also { database.listen(path, it) }
    fun setValue(value: Any?) = database.set(path, value)
}

class DataSnapshot(val value: Any?) {
    /**
     * Takes one key only here; the real child() also follows a slash-separated path.
     */
    fun child(path: String) = DataSnapshot((value as? Map<*, *>)?.get(path))
}

class DatabaseError(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
