package af

internal open class a_2 : Ze.a_2() {

    /** SDK version read reflectively from Android's Build.VERSION, or null when unavailable. */
    private object a_3 {
        @JvmField
        val b: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null)
                .let { it as? Int }
        }.getOrNull()?.takeIf { it > 0 }
    }

    // An unknown SDK version counts as new enough.
    private fun c(api: Int) = a_3.b?.let { it >= api } ?: true

    /**
     * Uses if_.a_2 on SDK 34 or later, or when the version can't be read.
     */
    override fun b(): hf.c =
        if (c(34)) if_.a_2() else super.b()
}
