/*
 * Shows an update prompt: the activity dims its own window, then opens a bottom-anchored dialog.
 * The dialog's text comes from the launching intent's "message" extra, and its close and update
 * views get listeners built from this activity and the dialog. openPlayStore opens this app's
 * store listing.
 */
package com.lorvarel.Snaggingapplication.updateapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.Snaggingapplication.R;

import lib.snagging.app.updateapp.CloseClickListener;
import lib.snagging.app.updateapp.UpdateClickListener;
import app.snag.core.util.AppUtils;

public class UpdateAppActivity extends AppCompatActivity {

    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);


        // The dim is set on the activity window: 0.75 darkens what lies behind by three quarters,
        // and the flag on the next line makes it take effect.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getBoolean("force_close");
            message = getIntent().getExtras().getString("message");
        }


        String message = this.message;
        Dialog dialog = new Dialog(UpdateAppActivity.this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Clears dimming on the dialog's own window, so only the activity's dim shows rather than
        // two stacked layers.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        // Not cancelable, so a back press or an outside touch won't dismiss it; only the attached
        // listeners are left to act.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_app);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvUpdateText = (TextView) dialog.findViewById(R.id.tvUpdateText);
        Button btnUpdate = (Button) dialog.findViewById(R.id.btnUpdate);

        // The message is still null here when the intent carried no extras.
        tvUpdateText.setText(message);

        ivClose.setOnClickListener(new CloseClickListener(this, dialog));

        btnUpdate.setOnClickListener(new UpdateClickListener(this, dialog));

        dialog.show();

    }


    public static void openPlayStore(UpdateAppActivity updateAppActivity) {
        final String appPackageName = updateAppActivity.getPackageName(); // getPackageName() from Context or Activity object
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            updateAppActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            AppUtils.showMessage(updateAppActivity,"Unable to find application on Play store.");
        }
    }
}
