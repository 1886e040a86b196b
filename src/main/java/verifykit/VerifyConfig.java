package verifykit;

import android.content.Context;
import android.util.TypedValue;

/**
 * 验证窗配置：答案数量与排列、动画时长，以及当前一轮是否允许作答 / 刷新（所有 VerifyView 共用）。
 */
public class VerifyConfig {

    public enum AnswerLayout {
        /** 答案之间固定 15dp */
        YBVerifyKitAnswerLayoutEqualMargin,
        /** 答案均分 238dp 宽度 */
        YBVerifyKitAnswerLayoutEquat
    }

    public static int answerCount = 4;

    public static AnswerLayout answerLayout = AnswerLayout.YBVerifyKitAnswerLayoutEqualMargin;

    public static long animDuration = 300;

    public static boolean answerEnabled = false;

    public static boolean refreshEnabled = false;

    public static class Dp {

        public static float toPx(float dp, Context context) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
