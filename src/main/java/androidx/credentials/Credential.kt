/*
 * Base credential holding a type string and a data Bundle. Its factory routes known type strings
 * to the PasswordCredential or PublicKeyCredential parsers. Unknown types, and data rejected with
 * UnsupportedCredentialException, become a FallbackCredential carrying the original type and data.
 */
package androidx.credentials

import android.os.Bundle
import credential.FallbackCredential
import credentialerror.UnsupportedCredentialException

abstract class Credential(
    private val type: String,
    private val data: Bundle
) {
    fun getType(): String {
        return type
    }

    fun getData(): Bundle {
        return data
    }

    companion object {
        fun create(type: String, data: Bundle): Credential {
            // The else branch throws so that the catch below also handles unknown types.
            return try {
                when (type) {
                    "android.credentials.TYPE_PASSWORD_CREDENTIAL" -> PasswordCredential.createFrom(data)
                    "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL" -> PublicKeyCredential.createFrom(data)
                    else -> throw UnsupportedCredentialException()
                }
            } catch (e: UnsupportedCredentialException) {
                FallbackCredential(type, data)
            }
        }
    }
}
