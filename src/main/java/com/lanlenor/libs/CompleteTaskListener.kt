package com.lanlenor.libs

/**
 * Receives the body of a finished Api request, or "" when it failed, with the caller's
 * response_code to tell requests apart.
 */
interface CompleteTaskListener {
    fun completeTask(result: String, response_code: Int)
}
