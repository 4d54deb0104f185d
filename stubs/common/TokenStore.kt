// Stand-in for the push service's token store (Firebase Cloud Messaging): keeps the latest token in memory.
package common

object TokenStore {
    var token: String? = null
        private set

    fun saveToken(token: String) {
        this.token = token
    }
}
