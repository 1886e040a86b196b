/*
 * On click, closes the dialog held in the reference, or does nothing while it is unset. If its
 * checkbox is ticked, it stores exam_random_tip_dialog as "true" in the exam database.
 */
package com.garmetro.mtbb.module.exam

import android.view.View
import app.exam.db.ExamDatabase
import com.garmetro.mtbb.widget.CommonDialog
import kotlin.jvm.internal.Ref

class RandomTipDismissClickListener(
    private val dialogRef: Ref.ObjectRef<CommonDialog?>
) : View.OnClickListener {

    override fun onClick(view: View) {
        val dialog = dialogRef.element ?: return
        dialog.dismiss()
        if (dialogRef.element!!.isCheckBoxChecked()) {
            ExamDatabase.getInstance().putAppKvObject(
                "exam_random_tip_dialog", "true"
            )
        }
    }
}
