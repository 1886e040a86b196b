package app.util

import android.content.Context
import app.toast.ToastManager

class ToastHelper {

    companion object {
        /**
         * Lives in the companion, so every ToastHelper shares the builder made by the most
         * recently constructed instance.
         */
        private var toaster: ToastManager.ToastBuilder? = null

        fun create(context: Context): ToastHelper {
            return ToastHelper(context)
        }

        fun createWithModel(context: Context, model: ToastManager.ToastModel): ToastHelper {
            return ToastHelper(context, model)
        }
    }

    constructor(context: Context) {
        init(context, ToastManager.ToastModel.MODEL_ADDTO_TOAST)
    }

    constructor(context: Context, model: ToastManager.ToastModel) {
        init(context, ToastManager.ToastModel.MODEL_ADDTO_DIALOG)
    }

    fun init(context: Context, model: ToastManager.ToastModel) {
        toaster = ToastManager.ToastBuilder(context, model)
    }

    @JvmOverloads
    fun showToast(text: String?, duration: Long = 1500) {
        // Safe calls make this a no-op until some instance has been constructed. toInt() keeps
        // only the low 32 bits of the Long.
        toaster?.duration = duration.toInt()
        toaster?.showErrorText(text)
    }

    fun showPersistent(text: String?) {
        // Sets the shared builder's duration to -1. Every other show method overwrites the
        // duration before showing.
        toaster?.duration = -1
        toaster?.showLoadingText(text)
    }

    @JvmOverloads
    fun showDialog(text: String?, duration: Long = 1500) {
        toaster?.duration = duration.toInt()
        toaster?.showSuccessText(text)
    }

    @JvmOverloads
    fun showAlert(text: String?, duration: Long = 1500) {
        toaster?.duration = duration.toInt()
        toaster?.showMessage(text)
    }

    /**
     * Dismisses the toasts currently displayed
     */
    fun dismissAll() {
        // Separate try blocks let cancel() still run when dismiss() throws.
        try {
            ToastManager.ToastController.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            ToastManager.ToastController.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
