/*
 * Remote radio live config whose nullable data holds the dynamic beauty switch.
 */
package com.yy.appbase.unifyconfig.config

class RadioLiveConfig(val data: Data?) {
    class Data(val dynamicBeauty: Boolean)
}
