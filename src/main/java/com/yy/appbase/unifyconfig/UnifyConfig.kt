/*
 * Holds one config object per key in a plain map. A later update replaces the earlier one, and an
 * unset key reads as null.
 */
package com.yy.appbase.unifyconfig

/** The remote configs, as the config fetch last delivered them. */
object UnifyConfig {
    private val configs = HashMap<BssCode, Any>()

    fun getConfigData(code: BssCode): Any? = configs[code]

    fun updateConfig(code: BssCode, config: Any) {
        configs[code] = config
    }
}
