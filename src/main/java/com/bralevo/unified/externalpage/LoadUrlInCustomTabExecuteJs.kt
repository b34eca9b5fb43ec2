package com.bralevo.unified.externalpage

/**
 * Reference to [ExternalPageFragment.executeJs] used by loadUrlInCustomTab.
 */
private class LoadUrlInCustomTabExecuteJs(
    private val fragment: ExternalPageFragment
) : (String) -> Unit {
    /**
     * Passes each script unchanged to the fragment given at construction.
     */
    override fun invoke(script: String) {
        fragment.executeJs(script)
    }
}
