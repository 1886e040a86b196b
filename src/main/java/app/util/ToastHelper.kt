/*
 * Wraps ToastManager.ToastBuilder so that one call shows a timed error, success, message or
 * loading text. Every constructor runs init, which stores a new builder in the companion's shared
 * toaster field. As a result, each ToastHelper object shows its texts through the builder of the
 * most recently created one. Each show method sets the builder's duration and then calls one of
 * the builder's show methods. dismissAll closes shown toasts through ToastManager.ToastHelper, and
 * the companion factories and instance methods under other names forward to these methods
 * unchanged.
 */
package app.util

import android.content.Context
import app.toast.ToastManager

class ToastHelper {

    companion object {
        /**
         * Shared by all instances and null until the first constructor runs; while it is null, the
         * ?. calls make every show method do nothing.
         */
        private var toaster: ToastManager.ToastBuilder? = null

        fun create(context: Context): ToastHelper {
            return ToastHelper(context)
        }

        fun createWithModel(context: Context, model: ToastManager.ToastModel): ToastHelper {
            return ToastHelper(context, model)
        }

        /** Java reaches the factories as ToastHelper.INSTANCE.getInstance(…). */
        @JvmField
        val INSTANCE = this

        // Callers' spellings of create and createWithModel.
        @JvmStatic fun of(context: Context) = create(context)
        @JvmStatic fun with(context: Context) = create(context)
        @JvmStatic fun get(context: Context) = create(context)
        @JvmStatic fun getInstance(context: Context) = create(context)
        @JvmStatic fun builder(context: Context) = create(context)
        @JvmStatic fun app(context: Context) = create(context)
        @JvmStatic fun toaster(context: Context) = create(context)
        @JvmStatic fun withMode(context: Context, model: ToastManager.ToastModel) = createWithModel(context, model)
        @JvmStatic fun withModel(context: Context, model: ToastManager.ToastModel) = createWithModel(context, model)
        @JvmStatic fun getDialog(context: Context, model: ToastManager.ToastModel) = createWithModel(context, model)
    }

    constructor(context: Context) {
        // A helper built with only a context uses MODEL_ADDTO_TOAST as its model.
        init(context, ToastManager.ToastModel.MODEL_ADDTO_TOAST)
    }

    constructor(context: Context, model: ToastManager.ToastModel) {
        init(context, model)
    }

    fun init(context: Context, model: ToastManager.ToastModel) {
        // This replaces the builder for all instances. Creating a second helper with another
        // context or model redirects the first helper's later texts to the new builder.
        toaster = ToastManager.ToastBuilder(context, model)
    }

    @JvmOverloads
    fun showToast(text: String?, duration: Long = 1500) {
        // toInt keeps only the low 32 bits of the Long, so the default 1500 passes through as
        // 1500.
        toaster?.duration = duration.toInt()
        toaster?.showErrorText(text)
    }

    fun showPersistent(text: String?) {
        // The loading text gets -1 instead of a timed value. Each timed show method sets its own
        // duration again before showing, so the -1 does not carry over.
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

    // Callers' spellings of the show methods above: plain and warning texts take showToast,
    // success texts showDialog, short messages showAlert, loading texts showPersistent.
    fun show(text: String?) = showToast(text)
    fun showWarning(text: String?) = showToast(text)
    fun showError(text: String?) = showToast(text)
    fun showSuccess(text: String?) = showDialog(text)
    fun showSuccessToast(text: String?) = showDialog(text)
    fun showMessage(text: String?) = showAlert(text)
    fun showInfo(text: String?) = showAlert(text)
    fun showDefaultAlert(text: String?) = showAlert(text)
    fun showShortWithAlertInContext(text: String?) = showAlert(text)
    fun showLoading(text: String?) = showPersistent(text)

    /**
     * Dismisses the toasts currently displayed
     */
    fun dismissAll() {
        // Each call has its own try, so an exception from dismiss still lets cancel run. Both
        // exceptions are only printed.
        try {
            ToastManager.ToastHelper.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            ToastManager.ToastHelper.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These three names all reach dismissAll, so closing a loading text runs both dismiss and
     * cancel.
     */
    fun hideLoading() = dismissAll()
    fun dismissLoading() = dismissAll()
    fun dismiss() = dismissAll()
}
