/*
 * Keys for the remote config blocks that UnifyConfig stores.
 */
package com.yy.appbase.unifyconfig

enum class BssCode {
    COMMON_CONFIG,
    RADIO_LIVE_CONFIG
}
