/*
 * Holds a file's name, path and size, all kept as strings.
 */
package co.zalmera.pro.pojo

import androidx.annotation.Keep

@Keep
data class FileX(
    val name: String,
    val path: String,
    val size: String
)
