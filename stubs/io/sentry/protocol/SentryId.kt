// Stand-in for the SDK's event and replay id.
package io.sentry.protocol

import java.util.UUID

data class SentryId(val uuid: UUID = UUID.randomUUID()) {
    companion object {
        val EMPTY_ID = SentryId(UUID(0, 0))
    }
}
