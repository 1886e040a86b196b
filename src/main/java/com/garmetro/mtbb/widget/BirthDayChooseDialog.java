/*
 * Bottom-sheet date picker with year, month and day wheels. newInstance stores the starting date
 * strings in the arguments, and onViewCreated parses them, builds the wheels and positions them.
 * When a wheel stops, changeListener rebuilds the day wheel for the chosen month, keeps the day in
 * range and formats the selected strings. The confirm button passes them as year-month-day to the
 * listener, and either button dismisses the dialog.
 */
package com.garmetro.mtbb.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.Customwheelview.WheelView;

import java.util.Calendar;

import p5.NumericWheelAdapter;
import p5.OnWheelChangedListener;

public class BirthDayChooseDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Wheel indexes are offsets: the year is index + 1900, and the month and day are index + 1.
     */
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;

    /**
     * This is static and holds the listener of the most recent newInstance call until that
     * dialog is destroyed. Each dialog reports to its own listener.
     */
    public static OnDateChosenListener dateListener;

    /**
     * The listener this instance reports to. Only newInstance sets it and it is not kept in the
     * arguments, so a dialog recreated by the fragment manager has none.
     */
    private OnDateChosenListener chosenListener;


    /**
     * Defaults, replaced by the arguments in onViewCreated and by changeListener when a wheel
     * stops.
     */
    public String selectedYear = "1996";
    public String selectedMonth = "01";
    public String selectedDay = "01";

    public interface OnDateChosenListener {
        void onDateChosen(String date);
    }


    /**
     * The strings must parse as integers, such as "1996", "02" and "29", or onViewCreated throws
     * NumberFormatException.
     */
    public static BirthDayChooseDialog newInstance(String year, String month, String day, OnDateChosenListener listener) {
         dateListener = listener;

        Bundle args = new Bundle();
        args.putString("year",year);
        args.putString("month",month);
        args.putString("day",day);

        BirthDayChooseDialog fragment = new BirthDayChooseDialog();
        fragment.chosenListener = listener;
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shared by all three wheels; only the end of a scroll updates the state.
     */
    public OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The indexes are read before updateDayWheel swaps the day adapter.
            int day = dayWheel.getCurrentItem();
            int month = monthWheel.getCurrentItem();
            int year = yearWheel.getCurrentItem();
            if (wheel != dayWheel) {
                // Example: year index 96 and month index 1 give 1996-02. 1996 is a leap year, so
                // maxDay is 29, and a day index of 30 is pulled back to 28, the 29th.
                int maxDay = getDaysInMonth(year + 1900, month + 1);
                updateDayWheel(year + 1900, month + 1);
                if (day >= maxDay) {
                    day = maxDay - 1;
                }
                // Set again after the adapter swap so the index fits the new range.
                dayWheel.setCurrentItem(day);
            }
            selectedYear = String.valueOf(year+1900);
            // Pads to two digits: month index 8 gives "09" and index 11 gives "12". The ternary
            // yields either a String or an Integer, hence toString.
            selectedMonth = (month + 1 < 10 ? "0" + (month + 1) : month + 1).toString();
            selectedDay = (day + 1 < 10 ? "0" + (day + 1) : day + 1).toString();

        }
    };

    // month is 1-based
    public final int getDaysInMonth(int year, int month) {
        // Gregorian rule: 2000 and 1996 are leap years, 1900 is not.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeapYear ? 29 : 28;
            default:
                // Any month outside 1 to 12 counts as 30 days.
                return 30;
        }
    }

    public final void updateDayWheel(int year, int month) {
        // Replaces the day adapter with a range from 1 to the month's length, using two-digit
        // labels.
        dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(year, month), "%02d"));
    }

    @Override
    public void onClick(View view ) {
        // Only confirm reports a date; cancel or any other click just closes the dialog.
        if (view.getId() == R.id.confirm) {
            if(chosenListener != null) {
                chosenListener.onDateChosen(selectedYear + "-" + selectedMonth + "-" + selectedDay);
            }
        }
        // Allowing state loss avoids an exception if the state was already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_FRAME;
        setStyle(style, R.style.BottomViewTheme_Defalut);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check leaves a newer dialog's listener in place.
        if (dateListener == chosenListener) {
            dateListener = null;
        }
        chosenListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the dialog window to the bottom of the screen.
        windowParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(windowParams);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_age_choose_dialog, container, false);
        // Stretches the content to the full screen width.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is made screen-wide here, after super.onStart has shown the dialog.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // The argument strings replace the defaults exactly as given, and until a wheel stops
            // they are what confirm reports, so "1" stays unpadded.
            selectedYear = args.getString("year");
            selectedMonth = args.getString("month");
            selectedDay = args.getString("day");
        }

        Calendar calendar = Calendar.getInstance();

        int thisYear = calendar.get(Calendar.YEAR);
        // The year wheel spans 1900 to the current year.
        int startYear = 1900;
        int curDay = Integer.valueOf(selectedDay);

        int curMonth = Integer.valueOf(selectedMonth);
        int curYear = Integer.valueOf(selectedYear);


        yearWheel = (WheelView) v.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, thisYear));
        yearWheel.setLabel("年");
        yearWheel.setCyclic(false);
        yearWheel.addChangingListener(changeListener);

        monthWheel = (WheelView) v.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(changeListener);

        dayWheel = (WheelView) v.findViewById(R.id.day);
        // The day range needs the starting year and month before any day index is set.
        updateDayWheel(curYear, curMonth);
        dayWheel.setLabel("日");
        dayWheel.setCyclic(true);
        dayWheel.addChangingListener(changeListener);

        // Positions are set after all adapters exist; with "1996", "01" and "01" the indexes are
        // 96, 0 and 0.
        yearWheel.setCurrentItem(curYear - startYear);
        monthWheel.setCurrentItem(curMonth - 1);
        dayWheel.setCurrentItem(curDay - 1);

        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
    }

}
