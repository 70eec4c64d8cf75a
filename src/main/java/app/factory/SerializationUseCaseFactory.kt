package app.factory

import app.session2.SessionDeviceInfoBuilder
import json.EventJsonMapper
import json.LogJsonMapper
import json.SessionJsonMapper

/**
 * Builds the serializers a session chunk is made with; nothing is cached.
 */
class SerializationUseCaseFactory {
    fun createEventsSerializer(): SessionJsonMapper = SessionJsonMapper()

    fun createLogsSerializer(): EventJsonMapper = EventJsonMapper()

    fun createScreenshotsSerializer(): LogJsonMapper = LogJsonMapper()

    fun createMetadataSerializer(): SessionDeviceInfoBuilder = SessionDeviceInfoBuilder()
}
