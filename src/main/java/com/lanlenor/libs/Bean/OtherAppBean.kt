package com.lanlenor.libs.Bean

/**
 * One entry of the "more apps" JSON array, filled by Gson.
 */
class OtherAppBean {
    var name: String? = null
    var imageUrl: String? = null
    var downloadLink: String? = null
}
