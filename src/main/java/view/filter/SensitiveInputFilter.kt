package view.filter

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import predicates.Predicate

/**
 * Detects sensitive input fields so that they can be redacted:
 *
 * 1. [TextView]s whose input type variation is [InputType.TYPE_TEXT_VARIATION_PASSWORD],
 *    [InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD], [InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD]
 *    or [InputType.TYPE_NUMBER_VARIATION_PASSWORD]
 * 2. Android Material TextInputLayout based input fields that contain such a text field
 */
class SensitiveInputFilter : Predicate<View> {

  /**
   * Looks only at the first child, which must be a FrameLayout, and scans that child's direct
   * children for a password field.
   */
  private fun isSensitiveTextInputLayout(view: View): Boolean {
    if (!isTextInputLayoutWithChildren(view)) {
      return false
    }
    var isHintPassword = false
    return try {
      val childFrameLayout = (view as ViewGroup).getChildAt(0) as? FrameLayout
      if (childFrameLayout == null) {
        false
      } else {
        for (i in 0 until childFrameLayout.childCount) {
          val childView = childFrameLayout.getChildAt(i)
          // Once any child matches, the result stays true. The loop still visits the remaining
          // children.
          if (isSensitiveText(childView) || isHintPassword) {
            isHintPassword = true
          }
        }
        isHintPassword
      }
    } catch (ignored: Throwable) {
      // An exception part-way through returns whatever was found before it.
      isHintPassword
    }
  }

  private fun isSensitiveText(view: View): Boolean {
    if (view !is TextView) {
      return false
    }
    val type = view.inputType
    val isTypePassword = (inputClass(type) == inputClass(
      InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
          || inputClass(type) == inputClass(
      InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
    val isTypeVisiblePassword = inputClass(type) == inputClass(
      InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
    val isNumberPassword = inputClass(type) == inputClass(
      InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    return (isTypePassword || isTypeVisiblePassword || isNumberPassword)
  }

  /**
   * Compared by class name, so the Material library is not needed to compile. Subclasses of the
   * layout do not match.
   */
  private fun isTextInputLayoutWithChildren(view: View): Boolean {
    return try {
      val hasNoChildren = (view as ViewGroup).childCount == 0
      val shouldFilter = (view.javaClass.name == CLASS_NAME_TEXT_INPUT_LAYOUT) && !hasNoChildren
      shouldFilter
    } catch (ignored: Throwable) {
      // A non-ViewGroup lands here and yields true. The cast in isSensitiveTextInputLayout then
      // throws, so it still returns false.
      true
    }
  }

  /**
   * Keeps the class and variation bits and drops the flag bits. For example, text class with
   * password variation and a flag, 0x4081, gives 0x81.
   */
  private fun inputClass(inputType: Int): Int {
    return inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
  }

  override fun test(subject: View): Boolean {
    // A plain password field is detected directly. The layout walk runs only when that check
    // fails.
    return isSensitiveText(subject) || isSensitiveTextInputLayout(subject)
  }

  companion object {
    private const val CLASS_NAME_TEXT_INPUT_LAYOUT =
      "com.google.android.material.textfield.TextInputLayout"

  }
}
