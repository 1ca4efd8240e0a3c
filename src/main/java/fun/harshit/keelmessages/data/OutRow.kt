package `fun`.harshit.keelmessages.data

/** One row of the outbound queue. */
data class OutRow(
    val clientId: String, val conv: String, val source: String, val title: String,
    val address: String, val text: String, val state: String, val attempts: Int,
    val nextAt: Long, val created: Long, val updated: Long, val error: String,
    val parts: Int = 1, val sentParts: Int = 0, val deliveredParts: Int = 0,   // per-part progress
)
