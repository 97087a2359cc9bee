// Stand-in for the live SDK's result callback.
package tv.athena.live.api

fun interface IDataCallback<T> {
    fun onDataLoaded(result: T)
}
