package app.uievent

/**
 * Metadata class containing information about a compound button.
 *
 * @property action information about the action taken on compound button
 */
data class CompoundButtonMetadata(
        val action: CompoundButtonAction
) {
    /**
     * CompoundButtonAction contains change states for the compound button.
     *
     * @property OFF the button is unchecked
     * @property ON the button is checked
     */
    enum class CompoundButtonAction {
        /**
         * Declaration order fixes the ordinals: UNDEFINED is 0, OFF is 1 and ON is 2. Reordering
         * changes them.
         */
        UNDEFINED,
        OFF,
        ON
    }
}
