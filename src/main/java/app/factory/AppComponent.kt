/*
 * Builds the app's object graph once and hands it out through a process-wide accessor. initialize
 * creates the storage-backed repositories, the network and retry pieces, the two use-case
 * factories and the task executor, then stores the result. Several objects are shared rather than
 * copied: the config store goes to the API client and both factories, and the retry policy goes to
 * both factories. The network status provider and session controller passed into UseCaseFactory
 * are the same instances exposed on the component. initialize must run before instance is read.
 */
package app.factory

import android.content.Context
import app.config2.ReplayConfigStore
import app.network.ApiClient
import app.network.info.NetworkInfoProvider
import app.network.NetworkStatusProvider
import app.network.NetworkStatusProviderImpl
import app.messenger.SessionController
import app.repository.DataJobRepository
import app.repository.EventRepository
import app.repository.ImageRepository
import app.repository.LogRepository
import app.repository.ScreenshotJobRepository
import app.repository.SelfMonitoringRepository
import app.repository.SessionImageRepository
import app.repository.SessionRepository
import app.support.TimeProviderImpl
import norlavo.RetryPolicy
import norlavo.storage.FileStorage
import storage.core.StorageCore
import tasks.TaskExecutor
import tasks.TaskExecutorImpl

/**
 * The constructor is private, so instances come only from buildComponent through initialize.
 */
class AppComponent private constructor(
    val networkStatusProvider: NetworkStatusProvider,
    val dataRepository: TaskExecutor,
    val operationsFactory: UseCaseFactory2,
    val sessionStopHandler: SessionController
) {
    companion object {
        /**
         * Stays null until the first initialize call, and is never cleared afterwards.
         */
        private var component: AppComponent? = null

        /**
         * Throws IllegalStateException when initialize has not run yet.
         */
        val instance: AppComponent
            get() = component ?: throw IllegalStateException("You should initialize injection before using it!")

        fun initialize(appContext: Context) {
            // Builds only when nothing is stored yet, so repeated calls keep the first component
            // and ignore their context.
            component ?: setInstance(buildComponent(appContext))
        }

        private fun setInstance(component: AppComponent) { this.component = component }

        private fun buildComponent(context: Context): AppComponent {
            val configStore = ReplayConfigStore(context)

            val storage = StorageCore.getInstance(context)

            val dataJobRepository = DataJobRepository(storage.dataJobRepository)
            val screenshotJobRepository = ScreenshotJobRepository(storage.screenshotJobRepository)
            val sessionImageRepository = SessionImageRepository(storage.sessionImageRepository)
            val sessionRepository = SessionRepository(storage.sessionRepository)
            val eventRepository = EventRepository(storage.eventRepository)
            val logRepository = LogRepository(storage.logRepository)
            // Two ImageRepository instances wrap different file storages: one for screenshots and
            // one for temporary images.
            val imageRepository = ImageRepository(FileStorage.ScreenshotStorage(context))
            val tmpImageRepository = ImageRepository(FileStorage.TmpStorage(context))
            val selfMonitoringRepository = SelfMonitoringRepository(storage.selfMonitoringRepository)

            val networkInfoProvider = NetworkInfoProvider()
            val apiClient = ApiClient(networkInfoProvider, configStore)
            val retryPolicy = RetryPolicy()
            val networkStatusProvider = NetworkStatusProviderImpl()
            val sessionStopHandler = SessionController()

            val opFactory = UseCaseFactory2(dataJobRepository, screenshotJobRepository, sessionImageRepository, sessionRepository, eventRepository, logRepository, imageRepository, tmpImageRepository, selfMonitoringRepository, apiClient, configStore, retryPolicy)

            // Receives opFactory, so the use cases it builds can reach the same repositories and
            // API client.
            val useCaseFactory = UseCaseFactory(opFactory, SerializationUseCaseFactory(), configStore, networkStatusProvider, sessionStopHandler, retryPolicy, TimeProviderImpl())

            val taskExecutor = TaskExecutorImpl(opFactory, useCaseFactory)

            return AppComponent(networkStatusProvider, taskExecutor, opFactory, sessionStopHandler)
        }
    }
}
