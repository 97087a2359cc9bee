/*
 * Reports an outcome either as typed data or as a failure code with a message.
 */
package com.yy.appbase.callback

interface ICommonCallback<T> {
    fun onSuccess(data: T)

    fun onFail(code: Int, msg: String)
}
