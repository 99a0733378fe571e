/*
 * Links the calculator screen to the evaluator. insert writes the typed expression into
 * MainActivity's input field with thousands separators. calculate turns the display operator
 * symbols into ASCII and runs CalculatorLogic's postfix, then result. The toast helpers and the
 * context are static, so every instance shares them and each constructor call replaces the stored
 * context.
 */
package com.zennodor.multiwincalculatoreng;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

//Event 처리 Handler 클래스
public class EventHandler {
    public static Context mContext;
    public static Handler mToastHandler;
    public static Toast mToast;
    public float SelectedTextSize = 0.0f;
    public boolean mSmallFontCheck = false;

    public EventHandler(Context con) {
        mContext = con;
    }

    public static void cancelToast() {
        if (mToast != null && mToast.getView() != null) {
            mToast.cancel();
        }
    }

    /**
     * Does nothing until mToast has been set with a view. Otherwise the previous toast is
     * cancelled, its text replaced, and show posted to a Handler created on first use for the
     * calling thread's looper.
     */
    public static void showToast(final String msg) {
        if (mToast != null && mToast.getView() != null) {
            if (mToastHandler == null) {
                mToastHandler = new Handler();
            }
            mToast.cancel();
            mToast.setText(msg);
            mToastHandler.post(new Runnable() {

                @Override
                public void run() {
                    mToast.show();
                }

            });
        }
    }

    //텍스트 삽입
    public static void insert(StringBuilder sb) {

        MainActivity.mEditCal.setText(converToCommaNum(sb));

        FrameLayout.LayoutParams plControl = (FrameLayout.LayoutParams) MainActivity.mEditCal.getLayoutParams();
        // A wrapped, multi-line expression drops the top margin and scrolls to the bottom after
        // layout so the latest input stays visible; a single line keeps a 20 dip margin.
        if (MainActivity.mEditCal.getLineCount() > 1) {
            plControl.topMargin = 0;
            MainActivity.scroller.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.scroller.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        } else {
            plControl.topMargin = Constants.DipToPixel(20);

        }

        MainActivity.mEditCal.setLayoutParams(plControl);
    }

    /**
     * Splits the text into runs of digits and '.' and passes each run to makeComma, copying every
     * other character unchanged; "12345+6789.5" becomes "12,345+6,789.5".
     */
    static public String converToCommaNum(StringBuilder sb) {
        String result = "";
        String temp = "";
        int count = 0;
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '0' || sb.charAt(i) == '1' || sb.charAt(i) == '2' || sb.charAt(i) == '3' || sb.charAt(i) == '4' || sb.charAt(i) == '5' || sb.charAt(i) == '6' || sb.charAt(i) == '7' || sb.charAt(i) == '8' || sb.charAt(i) == '9' || sb.charAt(i) == '0' || sb.charAt(i) == '.') {
                temp += sb.charAt(i);
                count++;
            } else {
                if (count > 0) {
                    result += makeComma(temp) + sb.charAt(i);
                    count = 0;
                    temp = "";
                } else {
                    count = 0;
                    result += sb.charAt(i);
                }
            }
        }
        if (count > 0) {
            result += makeComma(temp);
        }

        return result;
    }

    static public String makeComma(String number) {

        String result = "";
        // pointIdx stays at the length when there is no '.', so the whole string is the integer
        // part; a leading '.' gives 0 and an empty integer part, so ".5" stays ".5".
        int pointIdx = number.length();
        for (int j = 0; j < number.length(); j++) {
            if (number.charAt(j) == '.') {
                pointIdx = j;
                break;
            }
        }
        String _integer = number.substring(0, pointIdx);
        int cnt = 0;
        // Walks the integer part from the right and puts a comma before every third digit unless
        // it is at the front, so "1234567" becomes "1,234,567".
        for (int i = _integer.length() - 1; i >= 0; i--) {
            cnt++;
            result = _integer.charAt(i) + result;
            if (cnt % 3 == 0 && i != 0) {
                result = "," + result;
            }
        }
        if (pointIdx != number.length()) {
            // A trailing '.' is kept so a number still being typed, like "12.", shows its point.
            if (pointIdx == number.length() - 1) {
                result = result + ".";
            } else {
                result = result + "." + number.substring(pointIdx + 1, number.length());
            }
        }

        return result;
    }

    public void clear() {
        MainActivity.mEditCal.setText("");
    }

    public String calculate(StringBuilder sb) {
        String result = "";
        // The display uses typographic minus, times and division signs, while postfix only knows
        // '-', '*' and '/'.
        String formular = sb.toString().replace("−", "-").replace("×", "*").replace("÷", "/");
        CalculatorLogic cl = new CalculatorLogic(formular);
        result = cl.postfix(formular);

        // "ERROR" is not valid postfix, so it is returned directly instead of being evaluated.
        if ("ERROR".equals(result)) {
            return "ERROR";
        }

        return cl.result(result);
    }

    public static class DelKeyEvent extends KeyEvent {
        public DelKeyEvent(int action, int code) {
            super(action, code);
        }
    }
}
