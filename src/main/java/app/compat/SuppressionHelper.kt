/*
 * Adds one throwable to another as suppressed, using the platform Throwable.addSuppressed when the
 * SDK level read by reflection is at least 19 and the inherited ThrowableHelper path otherwise.
 */
package app.compat

internal open class SuppressionHelper : ThrowableHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkVersion = SdkVersion.sdkInt
        // An unknown level, from failed reflection or a non-positive value, counts as new enough.
        return sdkVersion == null || sdkVersion >= version
    }

    private object SdkVersion {
        val sdkInt: Int? = run {
            try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (e: Throwable) {
                null
            }
        }.takeIf { it != null && it > 0 }
    }
}
