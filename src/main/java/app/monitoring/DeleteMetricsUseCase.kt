/*
 * Removes a given list of self-monitoring metric records by handing the whole Params list to the
 * repository's deleteByIds in one call.
 */
package app.monitoring

import app.monitor.SelfMonitoringSerializedData
import app.repository.SelfMonitoringRepository
import app.usecase.UseCase

class DeleteMetricsUseCase(
    private val selfMonitoringRepository: SelfMonitoringRepository
) : UseCase<DeleteMetricsUseCase.Params, Unit> {

    override fun execute(params: Params) {
        selfMonitoringRepository.deleteByIds(params.removeList)
    }

    data class Params(
        val removeList: List<SelfMonitoringSerializedData>
    ) : UseCase.Params()
}
