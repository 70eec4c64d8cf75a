/*
 * Runs queued Task objects in the background: each work intent carries a serialized Task that is
 * read back and handed to the TaskExecutor from AppComponent. A process-wide stopped flag gates
 * execution, so that while it is set only the types in stopTaskTypes still run. stop() sets the
 * flag, and only a reset task clears it. The session stop handler is started in onCreate with this
 * service as its Stoppable, after the dependencies are set, and is stopped in onDestroy.
 */
package com.dynatrace.android.norlavo.core.executor.services

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.JobIntentService
import app.config2.ReplayConfigStore
import app.factory.AppComponent
import app.messenger.SessionController
import app.messenger.Stoppable
import logging.ReplayLogger
import tasks.Task
import tasks.TaskExecutor
import tasks.TaskType
import visit.IntentChecks

class UseCaseQueueJobIntentService : JobIntentService(), Stoppable {
    private lateinit var sessionController: ReplayConfigStore
    private lateinit var taskExecutor: TaskExecutor
    private lateinit var sessionStopHandler: SessionController
    /**
     * Task types that still run after stop(): the stop flow and the saves of server config, agent
     * config and transmission mode.
     */
    private val stopTaskTypes: HashSet<TaskType> = hashSetOf(
        TaskType.FLOW_STOP,
        TaskType.SAVE_SERVER_CONFIG,
        TaskType.SAVE_AGENT_CONFIG,
        TaskType.SAVE_TRANSMISSION_MODE
    )

    private fun initDependencies() {
        AppComponent.initialize(applicationContext)
        sessionController = ReplayConfigStore(this)
        taskExecutor = AppComponent.instance.dataRepository
        sessionStopHandler = AppComponent.instance.sessionStopHandler
    }

    override fun onHandleWork(intent: Intent) {
        try {
            val task = getTask(intent)
            // A reset task only clears the flag and is not passed on to the executor. A null task
            // while stopped takes the next branch, since a null type is not in stopTaskTypes, and
            // is dropped with a warning.
            if (task?.taskType == TaskType.RESET_EMERGENCY_STOP_STATUS){
                stopped = false
            }
            else if (stopped && task?.taskType !in stopTaskTypes){
                ReplayLogger.logWarning("Service was previously stopped")
            } else {
                if (task != null) {
                    taskExecutor.execute(task)
                    val taskType = task.taskType
                    IntentChecks.requireFlag(taskType == TaskType.TRACK_EVENT)
                } else {
                    ReplayLogger.logWarning("Task is null.")
                    IntentChecks.requireIntent(intent)
                }
            }
        } catch (e: Exception) {
            // Any exception from reading or running the task is logged here and the task is
            // dropped, so the service goes on with later work.
            ReplayLogger.logError("Task intent processing failed with error: $e, ignoring task")
        }
    }

    override fun onCreate() {
        initDependencies()
        super.onCreate()
        sessionStopHandler.start(this, this.applicationContext)
    }

    override fun onDestroy() {
        sessionStopHandler.stop(this.applicationContext)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Before Android O, JobIntentService works as a started service, so WAKE_LOCK is checked
        // first. If the permission is missing, super is skipped and the intent is not queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val pm = applicationContext.packageManager
            return if (pm.checkPermission(
                    Manifest.permission.WAKE_LOCK,
                    applicationContext.packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                super.onStartCommand(intent, flags, startId)
            } else {
                ReplayLogger.logError("The permission Manifest.permission.WAKE_LOCK is not granted, Mobile Session Replay will not work")
                START_NOT_STICKY
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun getTask(intent: Intent): Task? {
        val extras = intent.extras
        val taskSerializable = extras?.getSerializable("task")
        return if (taskSerializable is Task) {
            taskSerializable
        } else {
            null
        }
    }

    companion object {
        // Once set, only stop and configuration tasks are still executed
        private var stopped = false
    }

    override fun stop() {
        stopped = true
    }
}
