package norlavo

/**
 * Callbacks not set in the block stay no-ops.
 */
fun createRecorder(init: RecorderConfigurator.() -> Unit): Recorder {
    // Create a builder via the companion object.
    val builder = Recorder.newBuilder()
    // Configure it using the DSL block.
    builder.init()
    // Build and return the final Recorder instance.
    return builder.build()
}
