package app.verify;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.garmetro.ybverifykit.VerifyView;
import com.garmetro.ybverifykit.bean.YBVerifyModel;

import verifykit.VerifyConfig;

/**
 * 图片验证码弹窗：在 context 所在的 Activity 上显示 ybverifykit 的 VerifyView。
 */
public class VerifyDialog {

    private final FragmentActivity activity;
    private final VerifyView verifyView = new VerifyView();

    private VerifyDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * context must be the FragmentActivity the dialog is shown on.
     */
    public static VerifyDialog create(Context context) {
        return new VerifyDialog((FragmentActivity) context);
    }

    public void show() {
        verifyView.showDialog(activity.getSupportFragmentManager());
    }

    public void setOnVerifyListener(VerifyView.VerifyCallback callback) {
        verifyView.setCallback(callback);
    }

    public void setVerifyModel(YBVerifyModel model) {
        verifyView.setVerifyModel(model);
    }

    /**
     * Shows the right / wrong mark on the chosen answer.
     */
    public void onVerifyResult(boolean success) {
        verifyView.showAnswerResult(success);
    }

    /**
     * The answer and refresh flags are shared by every VerifyView; they start off again for the
     * next dialog.
     */
    public void reset() {
        VerifyConfig.answerEnabled = false;
        VerifyConfig.refreshEnabled = false;
    }

    public void dismiss() {
        verifyView.dismissAllowingStateLoss();
    }
}
