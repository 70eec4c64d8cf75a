/*
 * Metric kinds with integer codes; toString gives the constant name, and fromCode returns
 * FULL_SESSION_METRIC for any code.
 */
package app.monitor

enum class MetricType(val code: Int) {
    FULL_SESSION_METRIC(
        0
    );

    override fun toString(): String {
        return name
    }

    companion object {
        fun fromCode(code: Int): MetricType {
            return FULL_SESSION_METRIC
        }
    }
}
