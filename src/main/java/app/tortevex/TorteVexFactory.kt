/*
 * Builds a TorteVex from a session: serializes the session to JSON, adds one window holding every
 * event that serializes successfully, and collects screenshot IDs without duplicates. It also
 * finds the time span of the events, adds the visit's logs under "debug" and the device info under
 * "metadata". All serialization is done by the injected mappers, and logs come from
 * LogQueryAction. execute is the only entry point, and it returns null for a session without
 * events.
 */
package app.tortevex

import app.config2.TenantConfiguration
import app.events.DateProvider
import app.events.LogEntry
import app.events.Result2
import app.events.Session
import app.events.TorteVex
import app.log.query.LogQueryAction
import app.session2.SessionDeviceInfoBuilder
import json.EventJsonMapper
import json.LogJsonMapper
import json.SessionJsonMapper
import logging.ReplayLogger
import org.json.JSONArray
import org.json.JSONObject
import app.usecase.UseCase
import kotlin.math.max
import kotlin.math.min

/**
 * A use case for creating a session chunk given a session. The session chunk holds
 * the serialized session together with its events, screenshots and logs.
 */
class TorteVexFactory(
    private val serializeSessionUseCase: SessionJsonMapper,
    private val serializeEventUseCase: EventJsonMapper,
    private val serializeLogUseCase: LogJsonMapper,
    private val getLogsByVisitIdUseCase: LogQueryAction,
    private val serializeDeviceInfoUseCase: SessionDeviceInfoBuilder,
    private val tenantConfiguration: TenantConfiguration
) : UseCase<TorteVexFactory.Params, TorteVex?> {
    private fun createTorteVex(session: Session): TorteVex? {
        val events = session.eventsView
        // An empty session yields null, so callers must handle no chunk.
        if (events.isEmpty()) {
            ReplayLogger.logError("Session chunk not created due to lack of events")
            return null
        }

        // The extreme values give way to the first event: for events starting at 1000 and 2000,
        // startTime becomes 1000.
        var startTime = Long.MAX_VALUE
        var endTime = Long.MIN_VALUE
        // The serialized session is the base object that "windows", "debug" and "metadata" are
        // added to.
        val json: JSONObject = (serializeSessionUseCase
            .execute(SessionJsonMapper.SessionParams(session)) as Result2.Success<JSONObject, Unit>)
            .data
        val windowsArray = JSONArray().also {
            json.put("windows", it)
        }

        val windowObject = JSONObject()
        val viewsArray = JSONArray()
        val screenshots = HashSet<TorteVex.ScreenshotInfo>()

        for (event in events) {
            startTime = min(startTime, event.startTime.time)
            // Events that are a DateProvider end at their current date. An event starting at 1000
            // with current date 1500 pushes endTime to 1500, not 1000.
            val date = (event as? DateProvider)?.currentDate() ?: event.startTime
            endTime = max(endTime, date.time)

            // Events that fail to serialize are left out of "views" but still set the time span
            // and screenshots.
            val result = serializeEventUseCase.execute(event)
            if (result is Result2.Success) {
                viewsArray.put(result.data)
            }
            // Each screenshot is only added once
            event.screenshotId?.also { screenshotId: String ->
                screenshots.none { it.md5 == screenshotId }.also { unique: Boolean ->
                    if (unique) screenshots.add(
                        TorteVex.ScreenshotInfo(screenshotId, event.startTime)
                    )
                }
            }
        }

        windowObject.put("views", viewsArray)
        windowsArray.put(windowObject)
        // The same log set goes into the JSON and into the TorteVex itself.
        val logs = getLogsForVisit(session.visitId)
        val debug = JSONObject().put(
            "logs", serializeLogs(logs, session.visitId)
        )

        // Nested maps in the device info become nested JSON objects through toJsonObject.
        val deviceInfo: Map<String, Any?> = serializeDeviceInfoUseCase
            .invoke(SessionDeviceInfoBuilder.DeviceInfoParams(session))

        json.put("debug", debug)
        val deviceInfoJson = toJsonObject(deviceInfo)
        json.put("metadata", deviceInfoJson)
        ReplayLogger.logInfo("Creating session chunk metadata for visitId ${session.visitId}: $json")

        // The chunk gets every session event, including any left out of the JSON views.
        return TorteVex(
            session.visitorId, session.visitId,
            session.eventsView, screenshots, logs, json, startTime, endTime, sampleRate
        )
    }

    /**
     * Recurses into map values, so {"os": {"version": 14}} becomes a JSON object inside a JSON
     * object; other values are put as they are.
     */
    private fun toJsonObject(map: Map<String, Any?>): JSONObject {
        val jsonObject = JSONObject()
        for (key in map.keys) {
            var value = map[key]
            if (value is Map<*, *>) {
                @Suppress("UNCHECKED_CAST") // We know value is a Map
                value = toJsonObject(value as Map<String, Any?>)
            }
            jsonObject.put(key, value)
        }
        return jsonObject
    }

    /**
     * Gets the logs for the given [visitId], or an empty set when they could not
     * be retrieved.
     */
    private fun getLogsForVisit(visitId: String): Set<LogEntry> {
        // A failed log query results in an empty set, so building the chunk goes on without logs.
        return when (val result = getLogsByVisitIdUseCase.execute(LogQueryAction.Params(visitId))) {
            is Result2.Success -> result.data.toSet()
            is Result2.Error -> {
                val logResult = serializeLogUseCase.execute(
                    LogJsonMapper.LogParams(
                        LogEntry(visitId, "Error retrieving logs: ${result.error}")
                    )
                )
                logResult.getOrNull()?.let { listOf(it) } ?: emptyList()
                emptySet()
            }
        }
    }

    private fun serializeLogs(logs: Set<LogEntry>, visitId: String): JSONArray {
        // Each log is serialized on its own, and an empty set gives an empty JSON array.
        return if (logs.isNotEmpty()) {
            val logsList = logs.map {
                serializeLogUseCase.execute(LogJsonMapper.LogParams(it)).getOrNull()
            }
            JSONArray(logsList)
        } else {
            LogEntry(visitId, "There are no logs for this session")
            JSONArray()
        }
    }

    /**
     * The sample rate from the tenant configuration, capped at one.
     */
    private val sampleRate: Int get() = tenantConfiguration.sampleRate.coerceAtMost(1)

    data class Params(
        val session: Session
    ) : UseCase.Params()

    /**
     * Runs synchronously and returns the chunk directly, not wrapped in a result.
     */
    override fun execute(params: Params): TorteVex? {
        return createTorteVex(params.session)
    }
}
