package app.usecase

import java.io.Serializable

/**
 * One step of the library's work, run with its params. A use case writes its body under one of
 * the four names below; the others reach it.
 */
interface UseCase<in P, out R> {
    operator fun invoke(params: P): R = execute(params)

    fun execute(params: P): R = run(params)

    fun run(params: P): R = handle(params)

    fun handle(params: P): R = invoke(params)

    /**
     * Base of the params a use case takes; they travel in a task's intent, so they are
     * Serializable.
     */
    abstract class Params : Serializable

    /**
     * The payload of a task whose use case takes none.
     */
    object NoPayload : Serializable {
        private fun readResolve(): Any = NoPayload
    }
}

/**
 * A use case that takes no params; it is started.
 */
interface NoParamsUseCase<out R> : UseCase<UseCase.NoPayload, R> {
    fun start(): R

    override fun invoke(params: UseCase.NoPayload): R = start()
}
