package co.zalmera.pro.model

/**
 * Name, size in bytes and path of a picked photo, as the bridge reports them to the page.
 */
class FileInfo {
    var name: String? = null
    var size: Long? = null
    var path: String? = null
}
