/*
 * Builds the next recorded chunk for a FULL session and uploads it as a sequence of serialized
 * beacons. syncSession loads the session, createChunk builds the chunk and checks expiry, then
 * buildBeacons serializes it and sendBeacons sends the first beacon. sendBeaconsChunked and
 * sendDataBeacon then call each other, sending and dropping one beacon per round. When the last
 * beacon succeeds, finish(true) stores screenshot jobs, syncs them and deletes the chunk's events.
 * A failure after the first beacon stores screenshot jobs without syncing, deletes the events and
 * saves the unsent beacons as data jobs.
 */
package app.velnedor

import app.usecase.UseCase
import app.datajob.UpdateDataJobUseCase
import app.event.SaveEventsUseCase
import app.events.RecordingType
import app.events.Result2
import app.events.ScreenshotJob
import app.events.ScreenshotPayload
import app.events.Session
import app.events.TorteVex
import app.screenshot2.SaveScreenshotJobIfNew
import app.session2.GetSessionByVisitIdHandler
import app.session2.SessionTimeoutChecker
import app.session2.SetPartiallySentUseCase
import app.session2.UpdateLastEventTimeUseCase
import app.tortevex.TorteVexFactory
import app.upload.DynamicConfigRequest
import app.upload.TorteVexUploader
import logging.ReplayLogger
import norlavo.ApiErrorContract

class SessionSyncer(
    private val getSessionUseCase: GetSessionByVisitIdHandler,
    private val updateSessionLastEventTimeUseCase: UpdateLastEventTimeUseCase,
    private val checkSessionExpiredUseCase: SessionTimeoutChecker,
    private val setSessionPartiallySentUseCase: SetPartiallySentUseCase,
    private val buildBeaconsFromTorteVexUseCase: TorteVexUploader,
    private val createTorteVexUseCase: TorteVexFactory,
    private val sendBeaconUseCase: DynamicConfigRequest,
    private val deleteEventsUseCase: SaveEventsUseCase,
    private val storeScreenshotJobUseCase: SaveScreenshotJobIfNew,
    private val saveDataJobUseCase: UpdateDataJobUseCase,
    private val syncSessionScreenshotJobsUseCase: SessionScreenshotSyncer,
    private val sessionErrorHandler: ApiErrorContract,
) : UseCase<String, Unit> {

    /**
     * Screenshot jobs are stored before the events are removed; deleteEventsUseCase receives a
     * mutable copy of the chunk's events.
     */
    private fun TorteVex.finish(enqueueScreenshots: Boolean) {
        storeScreenshotJobs(enqueueScreenshots)
        val eventsToDelete = events.toMutableList()
        deleteEventsUseCase(eventsToDelete)
    }

    private fun Session.runUnlessExpired(action: () -> Unit = {}) {
        val expired = checkSessionExpiredUseCase(this)
        // Only a true result stops the session through the error handler, without cleanup;
        // anything else runs action.
        if (expired == true) {
            sessionErrorHandler.stopSessionWithoutCleanup()
        } else {
            action()
        }
    }

    private fun createChunk(session: Session) {
        val params = TorteVexFactory.Params(session)
        val chunk = createTorteVexUseCase(params)
        if (chunk != null) {
            updateSessionLastEventTimeUseCase(
                UpdateLastEventTimeUseCase.Params(
                    chunk.visitId,
                    chunk.endTime
                )
            )
            // The expiry check uses a copy carrying the chunk's end time, matching the timestamp
            // just stored for the visit.
            val sessionUpdated = session.copy(lastEventTimestamp = chunk.endTime)
            sessionUpdated.runUnlessExpired {
                chunk.processChunk()
            }
        } else {
            // With no chunk, only the expiry check runs, through the default empty action.
            session.runUnlessExpired()
        }
    }

    private fun TorteVex.processChunk() {
        buildBeacons()
    }

    private fun TorteVex.buildBeacons() {
        val beaconsSerialized =
            buildBeaconsFromTorteVexUseCase.run(TorteVexUploader.Params(this))

        when (beaconsSerialized) {
            is Result2.Success -> {
                val serializedBeacons = beaconsSerialized.data
                // An empty list is only logged; sendBeacons reads first(), which throws on an
                // empty list.
                if (serializedBeacons.isNotEmpty()) {
                    serializedBeacons.sendBeacons(this)
                } else {
                    ReplayLogger.logInfo("Serialized beacons are empty for torteVex $visitId")
                }
            }

            is Result2.Error -> ReplayLogger.logError("Error building beacon for torteVex $visitId: ${beaconsSerialized.error}")
        }
    }

    private fun TorteVex.storeScreenshotJob(screenshotInfo: TorteVex.ScreenshotInfo) {
        val screenshotJob = ScreenshotJob(
            screenshotId = screenshotInfo.md5,
            time = screenshotInfo.timestamp,
            visitId = visitId,
            visitorId = visitorId
        )
        val storeScreenshotJobRes = storeScreenshotJobUseCase.execute(screenshotJob)
        if (storeScreenshotJobRes is Result2.Error) {
            ReplayLogger.logError("Error storing screenshot job for screenshot ${screenshotInfo.md5}: ${storeScreenshotJobRes.error}")
        }
    }

    private fun TorteVex.storeScreenshotJobs(enqueueScreenshots: Boolean) {
        screenshots.forEach { screenshot ->
            this.storeScreenshotJob(screenshot)
        }
        if (enqueueScreenshots) {
            syncSessionScreenshotJobsUseCase.execute(this.visitId)
        }
    }

    private fun TorteVex.sendBeaconsChunked(serializedBeaconChunks: List<ByteArray>) {
        // This runs after every successful send, so the session is marked partially sent once per
        // beacon, not just once.
        setSessionPartiallySentUseCase(visitId)
        if (serializedBeaconChunks.size > 1) {
            // ByteArray equality is by reference, so remove drops exactly the just-sent first
            // element; with chunks [a, b, c], b is sent next.
            val beaconChunks = serializedBeaconChunks.toMutableList().apply {
                remove(serializedBeaconChunks.first())
            }
            this.sendDataBeacon(beaconChunks)
        } else {
            // Reached when the beacon just sent was the only one left, so every beacon of the
            // chunk went out.
            this.finish(true)
        }
    }

    private fun TorteVex.sendDataBeacon(serializedBeaconChunks: List<ByteArray>) {
        val sendDataResult =
            sendBeaconUseCase.run(
                DynamicConfigRequest.ConfigParams(
                    visitId,
                    serializedBeaconChunks.first()
                )
            )
        if (sendDataResult is Result2.Success) {
            this.sendBeaconsChunked(serializedBeaconChunks)
        }
        if (sendDataResult is Result2.Error) {
            // Events are deleted even though beacons remain unsent; those beacons survive only as
            // the data jobs saved below.
            this.finish(false)
            sessionErrorHandler.handleApiError(
                "Sending data beacon from session with visitId $visitId",
                sendDataResult.error
            )
            // The whole remaining list is saved, including the beacon whose send just failed; with
            // [b, c] left and b failing, both become data jobs.
            serializedBeaconChunks.saveDataJobs(visitId)
        }
    }

    private fun List<ByteArray>.saveDataJobs(visitId: String) {
        this.forEach {
            // Each beacon becomes a ScreenshotPayload, the same record type DataJobSyncer sends; a
            // save failure is only logged.
            val saveDataJobRes =
                saveDataJobUseCase.execute(UpdateDataJobUseCase.UpdateDataJobParams(ScreenshotPayload(1, it, visitId)))
            if (saveDataJobRes is Result2.Error) {
                ReplayLogger.logError("Error saving data job for beacon $visitId: ${saveDataJobRes.error}")
            }
        }
    }

    private fun List<ByteArray>.sendBeacons(torteVex: TorteVex) {
        val sendDataResult =
            sendBeaconUseCase.run(
                DynamicConfigRequest.ConfigParams(
                    torteVex.visitId,
                    this.first()
                )
            )
        if (sendDataResult is Result2.Success) {
            torteVex.sendBeaconsChunked(this)
        }
        // A failure on the very first beacon only reports the error: events are not deleted, no
        // screenshot jobs are stored and no data jobs are saved.
        if (sendDataResult is Result2.Error) {
            sessionErrorHandler.handleApiError(
                "Sending data beacon from session with visitId ${torteVex.visitId}",
                sendDataResult.error
            )
        }
    }


    fun syncSession(visitId: String) {
        val sessionRes = getSessionUseCase(visitId)
        if (sessionRes is Result2.Success) {
            val session = sessionRes.data
            // Sessions in any other recording state are skipped without building a chunk.
            if (session.sessionState != RecordingType.FULL) {
                ReplayLogger.logInfo("Current session is not full, ignoring current sync")
                return
            }
            createChunk(session)
        }
        if (sessionRes is Result2.Error){
            ReplayLogger.logError("Error getting current session $visitId: ${sessionRes.error}")
        }
    }


    override fun execute(params: String) {
        syncSession(visitId = params)
    }
}
