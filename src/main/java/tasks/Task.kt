package tasks

import java.io.Serializable

/**
 * This class is used to store the task information.
 */
class Task(taskType: TaskType, val payload: Serializable?) : Serializable {
    /**
     * Only the enum name is stored. valueOf throws if the name no longer matches a constant.
     */
    private val taskTypeName: String = taskType.name

    val taskType: TaskType
        get() = TaskType.valueOf(taskTypeName)

    override fun toString(): String {
        return "Task(taskType='$taskTypeName', params=$payload)"
    }
}
