package com.garmetro.mtbb.bean;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.Keep;

import com.garmetro.mtbb.GarmetroApplication;

import util.DensityUtils;

/**
 * Holds the text, sizes, colours and click listeners for one dialog. It only stores values and
 * checks none of them.
 */
@Keep
public class CommonDialogBean {

    //标题
    private String title;
    //内容
    private String content;

    /**
     * Boxed so it can be set to null. It starts at the value set in the constructor.
     */
    private Integer contentMaxHeight;
    //左按钮文字
    private String leftButton;
    //右按钮文字
    private String rightButton;

    /**
     * Separate from rightButtonTextSize; each has its own accessor.
     */
    private int rightButtonSize;

    private String result;

    private String resultTips;

    private String checkBox;

    private String middleButton;
    //图片
    private int coverId;
    //左按钮颜色
    private int leftButtonColor;
    //右按钮颜色
    private int rightButtonColor;
    //左按钮监听
    private View.OnClickListener leftClickListener;
    //右按钮监听
    private View.OnClickListener rightClickListener;

    /**
     * Listeners are held by reference for as long as the bean lives, along with whatever they
     * capture.
     */
    private View.OnClickListener middleClickListener;

    /**
     * Stored apart from content, so both may be set at once.
     */
    private SpannableStringBuilder spannableContent;

    /**
     * These numbers default to 0, and leftButtonWeight to 0f, until set.
     */
    private int maxValue;
    private int showValue;
    private int highLightNum;
    private int leftButtonSize;
    private int rightButtonTextColor;
    private int rightButtonTextSize;
    private float leftButtonWeight;

    /**
     * The default content cap is 96dp converted to pixels. It is computed from the application
     * instance each time a bean is built.
     */
    public CommonDialogBean() {
        contentMaxHeight = DensityUtils.dp2px(GarmetroApplication.Companion.getInstance(),96);
    }

    public String getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(String checkBox) {
        this.checkBox = checkBox;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultTips() {
        return resultTips;
    }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }

    public String getMiddleButton() {
        return middleButton;
    }

    public void setMiddleButton(String middleButton) {
        this.middleButton = middleButton;
    }

    public View.OnClickListener getMiddleClickListener() {
        return middleClickListener;
    }

    public void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentMaxHeight() {
        return contentMaxHeight;
    }

    /**
     * Only this setter, setSpannableContent and setLeftButtonWeight return this for chaining. The
     * other setters return void.
     */
    public CommonDialogBean setContentMaxHeight(Integer contentMaxHeight) {
        this.contentMaxHeight = contentMaxHeight;
        return this;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getLeftButtonColor() {
        return leftButtonColor;
    }

    public void setLeftButtonColor(int leftButtonColor) {
        this.leftButtonColor = leftButtonColor;
    }

    public int getRightButtonColor() {
        return rightButtonColor;
    }

    public void setRightButtonColor(int rightButtonColor) {
        this.rightButtonColor = rightButtonColor;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public SpannableStringBuilder getSpannableContent() {
        return spannableContent;
    }

    public CommonDialogBean setSpannableContent(SpannableStringBuilder spannableContent) {
        this.spannableContent = spannableContent;
        return this;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public int getHighLightNum() {
        return highLightNum;
    }

    public void setHighLightNum(int highLightNum) {
        this.highLightNum = highLightNum;
    }

    public int getLeftButtonSize() {
        return leftButtonSize;
    }

    public void setLeftButtonSize(int leftButtonSize) {
        this.leftButtonSize = leftButtonSize;
    }

    public int getRightButtonSize() {
        return rightButtonSize;
    }

    public void setRightButtonSize(int rightButtonSize) {
        this.rightButtonSize = rightButtonSize;
    }

    public int getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    public int getRightButtonTextSize() {
        return rightButtonTextSize;
    }

    public void setRightButtonTextSize(int rightButtonTextSize) {
        this.rightButtonTextSize = rightButtonTextSize;
    }

    public float getLeftButtonWeight() {
        return leftButtonWeight;
    }

    public CommonDialogBean setLeftButtonWeight(float leftButtonWeight) {
        this.leftButtonWeight = leftButtonWeight;
        return this;
    }
}
