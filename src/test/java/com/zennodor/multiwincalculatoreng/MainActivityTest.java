/*
 * Runs the whole MainActivity under Robolectric, clicking keys by label through Start.press and
 * reading the static display MainActivity.mEditCal. Display text builds up across calls within one
 * test. The tests cover key wiring, input rules, calculation, errors, clearing, the long-click
 * clipboard dialog and key text that follows the keypad height.
 */
package com.zennodor.multiwincalculatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // The flag is static, so building a new activity does not reset it; clearing it keeps an
        // earlier test's result from shaping this one.
        EventListener.isCalculationDone = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String typed(String keys) {
        Start.press(activity, keys);
        return MainActivity.mEditCal.getText().toString();
    }

    private Button key(int id) {
        return (Button) activity.findViewById(id);
    }

    @Test
    public void startsWithEmptyDisplayAndWiredKeys() {
        assertEquals("", MainActivity.mEditCal.getText().toString());
        assertEquals(20, EventListener.but_id.length);
        for (int id : EventListener.but_id) {
            assertTrue(key(id).isShown());
            assertNotNull(shadowOf(key(id)).getOnClickListener());
        }
        assertNotNull(shadowOf(key(R.id.bt_backspace)).getOnLongClickListener());
    }

    @Test
    public void typingGroupsNumbersWithCommas() {
        assertEquals("1,234+5", typed("1234+5"));
    }

    @Test
    public void inputRules() {
        assertEquals("5", typed("05"));
        // After 5, + gives way to ×, and − after an operator opens (− for a negative number.
        assertEquals("5×(−", typed("+×−"));
        typed("C");
        // A leading point gets a 0 before it, and a second point in the same number is ignored.
        assertEquals("0.5", typed(".5."));
        typed("C");
        assertEquals("(−", typed("−"));
        typed("C");
        // Of sixteen digits typed, only fifteen are kept, with a toast naming the limit.
        assertEquals("123,456,789,012,345", typed("1234567890123456"));
        assertEquals("Cannot enter more than 15-digit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalsCalculatesAndGoesOnFromTheResult() {
        assertEquals("14", typed("2+3×4="));
        assertEquals("14+1", typed("+1"));
        // − on an empty display opens (−, and the result shows an ASCII hyphen, not the minus
        // sign.
        assertEquals("-6", typed("C−3)×2="));
        // A digit typed after a result starts anew, while an operator continues from it, as +1
        // did.
        assertEquals("7", typed("7"));
    }

    @Test
    public void errors() {
        assertEquals("ERROR", typed("(2="));
        assertEquals("3", typed("3"));
        // Division by zero keeps the formula on the display and shows a toast in place of a
        // result.
        assertEquals("3÷0", typed("÷0="));
        assertEquals("Cannot be divided by 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearing() {
        assertEquals("1", typed("12⌫"));
        assertEquals("", typed("C"));
        typed("34");
        // A long click on backspace clears everything, as C does.
        key(R.id.bt_backspace).performLongClick();
        assertEquals("", MainActivity.mEditCal.getText().toString());
        assertEquals("5", typed("5"));
    }

    @Test
    public void clipboardCopyAndPaste() {
        typed("12");
        MainActivity.mEditCal.performLongClick();
        // Dialog item 1 pastes and item 0 copies; the copied text keeps its commas.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("12", MainActivity.mEditCal.getText().toString());

        typed("34");
        MainActivity.mEditCal.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1,234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied to clipboard", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("test", "+5"));
        MainActivity.mEditCal.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Pasted text is appended and the whole number is regrouped.
        assertEquals("1,234+5", MainActivity.mEditCal.getText().toString());
    }

    @Test
    public void keyLabelsFollowTheKeypadSize() {
        int before = key(R.id.bt_01).getHeight();
        ((LinearLayout.LayoutParams) MainActivity.ll_edit.getLayoutParams()).weight = 3;
        MainActivity.ll_edit.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, key(R.id.bt_01).getHeight());
        for (int id : EventListener.but_id) {
            // Expected text size is the key height in dp divided by 2.2, in scaled pixels: a 66 dp
            // key expects 30 sp.
            float dp = (float) (Constants.PixelToDip(key(id).getHeight()) / 2.2);
            assertEquals(dp * activity.getResources().getDisplayMetrics().scaledDensity, key(id).getTextSize(), 0.01f);
        }
    }
}
