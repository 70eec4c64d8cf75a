/*
 * Routes a clean request by its CleanConfig. ALL starts the full cleanup job, and CURRENT deletes
 * only the visit named in Params.
 */
package app.lifecycle2

import app.session2.SessionCleanupJob
import app.session2.VisitDeletionHandler
import app.usecase.UseCase
import java.io.Serializable
import norlavo.CleanConfig

class CleanDataHandler(
    private val cleanAllDataUseCase: SessionCleanupJob,
    private val cleanSessionUseCase: VisitDeletionHandler
) : UseCase<CleanDataHandler.Params, Unit> {

    override fun handle(params: Params) = clean(params)

    private fun clean(params: Params) {
        when (params.cleanConfig) {
            CleanConfig.ALL -> cleanAllDataUseCase.start()
            // With CURRENT and a null visit id, nothing runs.
            CleanConfig.CURRENT -> params.currentVisitId?.let { cleanSessionUseCase(it) }
        }
    }

    data class Params(val cleanConfig: CleanConfig, val currentVisitId: String?) : Serializable
}
