/*
 * Walks upward from the subject's parent for as long as each parent is a View. The subject itself
 * is never checked, and a view with no View parent passes.
 */
package app.visibility

import android.view.View
import app.masking.MaskingValidator
import screenshot.OcclusionHandler

/**
 * Returns true only if every ancestor view is recordable.
 */
class ParentChainValidator(
    maskingValidator: MaskingValidator,
    occlusionHandler: OcclusionHandler
) : ViewValidator(maskingValidator, occlusionHandler) {

    override fun isValid(subject: View): Boolean {
        var parent = subject.parent
        while (parent != null && parent is View) {
            // Stops at the first failing ancestor, so higher ancestors are neither checked nor
            // logged.
            if (!isRecordable(parent)) {
                return false
            }
            parent = parent.parent
        }

        return true
    }
}
