package view.filter

import android.view.View
import predicates.Predicate

class TagMaskFilter : Predicate<View> {
    private companion object {
        private const val TAG_NAME = "data-dtrum-mask"
    }

    override fun test(subject: View): Boolean {
        // Only an equal String tag matches. A null tag or any other object never does.
        return TAG_NAME == subject.tag
    }
}
