/*
 * Wraps outgoing request content so reading its body can report progress. Length, type and headers
 * come straight from the wrapped content. readFrom turns that content into a ByteReadChannel and
 * passes it, with the call context, the length and the ProgressListener, to je.a_2.a.
 */
package observable

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

public class ObservableContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: ProgressListener
) : OutgoingContent.ReadChannelContent() {

    override val contentLength: Long?
        get() = delegate.contentLength

    override val contentType: ContentType?
        get() = delegate.contentType

    override val headers: Headers
        get() = delegate.headers

    override fun readFrom(): ByteReadChannel {
        return je.a_2.a(resolveChannel(delegate), callContext, contentLength, listener)
    }

    /**
     * Wrappers are unwrapped recursively until a concrete kind is reached. Write-style content
     * runs writeTo in a writer coroutine in the call context with autoFlush on, so readers get
     * bytes as soon as they are written.
     */
    private fun resolveChannel(delegate: OutgoingContent): ByteReadChannel = when (delegate) {
        is OutgoingContent.ContentWrapper -> resolveChannel(delegate.delegate())
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is OutgoingContent.NoContent -> ByteReadChannel.Empty
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
        is OutgoingContent.WriteChannelContent -> GlobalScope.writer(callContext, autoFlush = true) {
            delegate.writeTo(channel)
        }.channel
    }
}
