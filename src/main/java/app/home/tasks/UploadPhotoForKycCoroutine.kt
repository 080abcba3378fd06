package app.home.tasks

import app.repository.ZalmeraRepository
import com.google.gson.JsonObject

/**
 * UploadPhotoForKycCoroutine uploads the photo at [filePath] for KYC and posts the
 * result code (204 on success, 500 otherwise) back to the view model.
 */
class UploadPhotoForKycCoroutine(
    private val viewModel: MainActivityViewModel,
    private val filePath: String,
    private val requestId: String
) {

    /**
     * runs the upload and reports its result
     */
    suspend operator fun invoke() {
        val success = ZalmeraRepository.prepareFileAndUpload(filePath)
        val data = JsonObject()
        data.addProperty("code", if (success) 204 else 500)
        viewModel.postResponse(requestId, data, success)
    }
}
