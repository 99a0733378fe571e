/*
 * Builds the calculator screen, attaches one EventListener to every key in EventListener.but_id,
 * and keeps the display, layouts and ad view in static fields so other classes can reach them.
 * Long-pressing the display offers copy and paste through the system clipboard, and pasted text is
 * appended to the listener's buffer. An ACTION_RESIZE broadcast rescales key labels to the current
 * button heights, using screen metrics stored in Constants during setup. The resize receiver is
 * registered in onCreate and unregistered in onDestroy, where the key sounds are also released.
 */
package com.zennodor.multiwincalculatoreng;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.samsung.spen.lib.multiwindow.SMultiWindowManager;

public class MainActivity extends AppCompatActivity {

    public static SMultiWindowManager nMWM;
    private EventListener mListener;

    public static String ACTION_RESIZE = "com.zennodor.calculator.intent.ACTION_RESIZE";

    /**
     * Static so EventListener can write to it directly, as its backspace case does.
     */
    public static TextView mEditCal;
    public static ClipboardManager clipboard;

    public static LinearLayout ll_edit;
    public static CustomLinearLayout ll_keys;
    public static LinearLayout full_linear;
    public static ScrollView scroller;

    private BroadcastReceiver mResizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The height comes from the "h" extra and is 0 when absent.
            if (intent.getAction().equals(ACTION_RESIZE)) {
                final int width = intent.getIntExtra("w", 0);
                final int height = intent.getIntExtra("h", 0);


                if (ll_ad_size == height && isLandScape()) {
                }
                // In portrait, the ad is shown when the layout plus the status bar fills the whole
                // display height.
                if (full_linear.getHeight() + Constants.statusBarHeight == Constants.displayHeight && !isLandScape()) {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }


                // scale key labels to the new button height
                for (int i = 0; i < EventListener.but_id.length; i++) {
                    Button btn = (Button) findViewById(EventListener.but_id[i]);
                    // Label size is the button height as converted by Constants.PixelToDip,
                    // divided by 2.2, so 88 gives 40; setTextSize(float) takes scaled pixels.
                    btn.setTextSize((float) (Constants.PixelToDip(btn.getHeight()) / 2.2));
                }
            }
        }
    };
    public static int ll_ad_size = 0;


    static void setEditText(String text) {
        mEditCal.setText(text);
    }

    @SuppressLint("NewApi")
    public void copyToClipboard(CharSequence text) {
        // Below Honeycomb only the older text-only clipboard exists; later versions take a
        // labelled ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("WordKeeper", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @SuppressLint("NewApi")
    public void pasteFromClipboard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.getText() != null) {
                // Pasted text is appended as-is, without the digit, point and operator checks that
                // key presses get.
                mListener.mHandler.insert(mListener.sb.append(clipboard.getText()));
            }
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty clipboard leaves the buffer untouched; only the first item is read.
            if (clip == null || clip.getItemCount() == 0) {
                return;
            }
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null) {
                mListener.mHandler.insert(mListener.sb.append(item.getText()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The listener must exist before initActivity, which attaches it to every key.
        if (mListener == null) {
            mListener = new EventListener(this);
        }
        // Must follow setContentView, since it looks up views in that layout.
        initActivity();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mResizeReceiver, new IntentFilter(ACTION_RESIZE));

        nMWM = new SMultiWindowManager(this);


        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);


    }

    public void initActivity() {
        mEditCal = (TextView) findViewById(R.id.txtCalc);
        mEditCal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence items[] = {"Copy to clipboard", "Paste"};
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in items: 0 copies the shown text, 1 pastes.
                        switch (which) {
                            case 0:
                                copyToClipboard(mEditCal.getText());
                                Toast.makeText(getApplicationContext(), "copied to clipboard", Toast.LENGTH_LONG).show();
                                break;

                            case 1:
                                pasteFromClipboard();
                                break;

                            default:
                                break;

                        }
                    }
                });
                builder.show();

                return true;
            }
        });

        scroller = (ScrollView) findViewById(R.id.scroller);

        ll_keys = (CustomLinearLayout) findViewById(R.id.ll_keys);

        full_linear = (LinearLayout) findViewById(R.id.full_linear);
        ll_edit = (LinearLayout) findViewById(R.id.textLinear);

        View vw = null;
        for (int i = 0; i < EventListener.but_id.length; i++) {
            vw = findViewById(EventListener.but_id[i]);

            // Keys missing from the current layout are skipped.
            if (vw != null) {
                vw.setOnClickListener(mListener);

                // long click on backspace clears the input
                if (vw == findViewById(R.id.bt_backspace)) {
                    vw.setOnLongClickListener(mListener);
                }
            }
        }

        Display display = ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Stored for the resize receiver, which compares layout height against displayHeight.
        Constants.displayWidth = display.getWidth();
        Constants.displayHeight = display.getHeight();
        Constants.scale = getResources().getDisplayMetrics().density;
        // Estimated as 25 dp rounded up to pixels: density 1.5 gives 38, 2.0 gives 50.
        Constants.statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);


        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static AdView adView;

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate; releasePanelSound skips the release when no sound
        // pool was made.
        unregisterReceiver(mResizeReceiver);
        mListener.releasePanelSound();
        super.onDestroy();
    }

    public boolean isLandScape() {
        Display display = ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A square display counts as portrait.
        if (display.getWidth() > display.getHeight()) {
            return true;
        } else {
            return false;
        }
    }
}
