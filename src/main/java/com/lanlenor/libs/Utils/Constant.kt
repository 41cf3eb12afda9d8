package com.lanlenor.libs.Utils

class Constant {
    /**
     * The HTTP method Api sends a request with.
     */
    enum class POST_TYPE {
        GET, POST, POST_WITH_IMAGE, DELETE
    }
}
