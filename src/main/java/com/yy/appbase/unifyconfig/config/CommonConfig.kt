/*
 * Remote common config whose nullable data holds the screen-share CDN switch.
 */
package com.yy.appbase.unifyconfig.config

class CommonConfig(val data: Data?) {
    class Data(val screenShareCdnEnable: Boolean)
}
