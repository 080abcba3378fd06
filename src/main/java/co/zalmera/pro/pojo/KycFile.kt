/*
 * Wraps the list of File upload entries read from a files array.
 */
package co.zalmera.pro.pojo

import androidx.annotation.Keep

@Keep
data class KycFile(
    val files: List<File>
)
