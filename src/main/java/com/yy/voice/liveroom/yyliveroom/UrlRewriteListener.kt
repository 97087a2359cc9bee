package com.yy.voice.liveroom.yyliveroom

import tv.athena.live.api.wath.WatchComponentApi

/** Rewrites a stream URL from http to https. */
class UrlRewriteListener : WatchComponentApi.ATHRewriteListener {
    override fun rewrite(url: String): String =
        if (url.startsWith("http://")) "https://" + url.removePrefix("http://") else url
}
