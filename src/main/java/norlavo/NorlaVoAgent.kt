/*
 * A singleton that wires the session replay agent's collaborators and drives them through a start,
 * record and stop cycle built by createRecorder. Start saves the application context, initializes
 * AppComponent, queues the agent config and hooks up activity lifecycle, the events observer and
 * TrackingManager. Record attaches the observer and the crash listener. Stop flushes tracking,
 * removes the crash listener and queues a flow-stop task. Every task goes through dispatchEvent,
 * which needs appContext, so start must run before anything is dispatched. The object also acts as
 * the ContextRunner and CoroutineScope for the helpers it builds.
 */
package norlavo

import activitytracking.ActivityTrackerConfig
import android.app.Application
import android.content.Context
import app.config2.ConfigHolder
import app.config2.ConfigurationWrapper
import app.config2.ReplayConfigStore
import app.event.CountRageTapTouchesUseCase
import app.factory.AppComponent
import app.hash.Md5Hasher
import app.screenshot.ScreenshotInfoFactory
import app.support.DiceSimulatorImpl
import app.tracking2.TrackingManager
import app.viewconfig.ConfigurationHolder
import config.commands.ConfigureAppCommand
import crash.CrashListener
import crash.CrashListenerRegistry
import crashhandler.CrashListenerImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import lifecycle.ActivityLifecycleTracker
import norlavo.LifecycleCallbacks
import logging.ReplayLogger
import observer.EventsObserver
import observer.TrackingObserverHolder
import norlavo.config.SessionStateConfiguration
import sync.scheduler.SyncSchedulerCoroutines
import tasks.Task
import tasks.TaskEnqueuer
import tasks.TaskEnqueuerContract
import tasks.TaskFactory
import visit.SessionIdProvider

object NorlaVoAgent : ContextRunner, CoroutineScope {

    /**
     * The scheduler, crash reporter, session manager, events observer and dispatchEvent all share
     * this one queue.
     */
    private val eventDispatcher: TaskEnqueuerContract = TaskEnqueuer()
    /**
     * Shared the same way; stopAgent reads its current visitId.
     */
    private val sessionIdProvider = SessionIdProvider()
    private val sessionRecorder = SyncSchedulerCoroutines(this, eventDispatcher, sessionIdProvider)
    private val errorHandler = ConfigurationHolder()
    private val contextTracker = ConfigHolder()
    /**
     * Its observer is assigned in startAgent and read in enableCrashReporting, so record must
     * follow start.
     */
    private val sessionStoreManager = TrackingObserverHolder()
    private val sessionStateTracker: CrashHandler = CrashReporter(this, sessionIdProvider, eventDispatcher)
    private val sessionEventListener: DeviceResolutionProvider = DeviceResolver()
    private val sessionStateHandler: SessionStateHandler = SessionStateHandlerImpl()
    private val notificationFormatter: NotificationFormatter = SessionStateNotifier()
    private val activityLifecycleTracker = ActivityLifecycleTracker(ActivityTrackerConfig())

    val stateMachine: SessionController = SessionManager2(this,
            sessionIdProvider,
            eventDispatcher,
            sessionStoreManager,
            sessionEventListener,
            SessionStateConfiguration.Builder(DiceSimulatorImpl()),
            sessionStateHandler,
            notificationFormatter
    )

    /**
     * Each callback forwards to a private method. onStart must fire before onRecord or onStop,
     * because both of those read lateinit fields that only startAgent sets.
     */
    val lifecycleStateMachine: Recorder = createRecorder {
        setOnStart { application, config -> startAgent(application, config) }
        setOnRecord { enableCrashReporting() }
        setOnStop { stopCleanConfig -> stopAgent(stopCleanConfig) }
    }

    /**
     * Read by runInContext, so any dispatch before startAgent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private lateinit var crashListener: CrashListener

    // A fresh context with a new Job is built on every access
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + Job()

    /**
     * Depends on startAgent having already set sessionStoreManager.observer and crashListener.
     */
    private fun enableCrashReporting() {
        TrackingManager.addObserver(sessionStoreManager.observer)
        CrashListenerRegistry.register(crashListener)
        ReplayLogger.logInfo("Session replay agent working.")
    }

    private fun startAgent(application: Application, config: ConfigurationWrapper) {
        appContext = application.applicationContext
        AppComponent.initialize(appContext)

        // Safe to dispatch here only because appContext was assigned two lines above.
        reportSessionConfig(config)
        contextTracker.config = ReplayConfigStore(application)
        activityLifecycleTracker.addListener(createLifecycleListener())
        application.registerActivityLifecycleCallbacks(activityLifecycleTracker)

        // Built after AppComponent.initialize, since it pulls the screenshot use case from
        // AppComponent.instance.operationsFactory.
        sessionStoreManager.observer = EventsObserver(
            this,
            sessionIdProvider,
            eventDispatcher,
            ScreenshotInfoFactory(Md5Hasher()),
            AppComponent.instance.operationsFactory.newSaveTmpScreenshotUseCase()
        )

        crashListener = CrashListenerImpl(sessionStateTracker)
        TrackingManager.initialize(application, null, errorHandler)

        ReplayLogger.logInfo("Session replay agent started.")
    }

    private fun stopAgent(stopCleanConfig: CleanConfig) {
        // Flushing runs before the listener is removed and the stop task is queued.
        TrackingManager.flush()
        CrashListenerRegistry.unregister(crashListener)
        // The visitId is read at stop time, so the stop task carries whichever visit is current.
        dispatchEvent(TaskFactory.flowStop(stopCleanConfig, sessionIdProvider.visitId))
        ReplayLogger.logInfo("Session replay agent stopped.")
    }

    private fun reportSessionConfig(config: ConfigurationWrapper) {
        // Logging is switched right away; the other values reach ConfigureAppCommand only through
        // the queued task.
        ReplayLogger.setEnabled(config.loggingEnabled)
        dispatchEvent(
                TaskFactory.saveAgentConfig(
                        ConfigureAppCommand.Params(
                                config.appId,
                                config.beaconUrl,
                                config.loggingEnabled,
                                config.certificateValidation)
                ))
    }

    private fun dispatchEvent(event: Task) {
        // runInContext supplies appContext as the first enqueue argument.
        runInContext { eventDispatcher.enqueue(it, event) }
    }

    private fun createLifecycleListener(): LifecycleCallbacks {
        return object : LifecycleCallbacks {
            /**
             * The backgrounded task is queued before sessionRecorder stops; onForeground only
             * restarts the recorder.
             */
            override fun onBackground() {
                dispatchEvent(TaskFactory.flowAppBackgrounded())
                sessionRecorder.stop()
            }

            override fun onForeground() {
                sessionRecorder.start()
            }
        }
    }

    override fun runInContext(block: (Context) -> Unit) {
        block.invoke(appContext)
    }

    override fun runInContextWithScope(block: (Context, CoroutineScope) -> Unit) {
        // Passes this object as the scope. Its coroutineContext gives Dispatchers.Default with a
        // new Job on each access, so coroutines launched from separate accesses share no parent
        // Job.
        block.invoke(appContext, this)
    }

    /**
     * Both times and the touch count are passed unchanged into a rage-tap tracking task.
     */
    fun reportSessionStats(systemStartTime: Long, systemEndTime: Long, numOfTouches: Int) {
        dispatchEvent(
            TaskFactory.trackRageTap(
                CountRageTapTouchesUseCase.Params(
                    systemStartTime,
                    systemEndTime,
                    numOfTouches
                )
            )
        )
    }
}
