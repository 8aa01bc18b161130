/*
 * Dialog builder that inflates dialog_layout once and writes the custom title and message into
 * that view. Both setters return this, so they can be chained before show.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ir.lorlevia.tdmmo.R;

/**
 * Confirmation dialog builder whose title and message sit in dialog_layout, like Tools.ShowAlert.
 */
public class CustomAlert extends AlertDialog.Builder {

    private View layout;

    public CustomAlert(Context context) {
        super(context);
        layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        // The inflated view becomes the dialog body, and both setters write into it.
        setView(layout);
    }

    public CustomAlert setCustomTitle(int resId) {
        ((TextView) layout.findViewById(R.id.confirm_title)).setText(resId);
        return this;
    }

    public CustomAlert setCustomMessage(String message) {
        ((TextView) layout.findViewById(R.id.confirm_msessage)).setText(message);
        return this;
    }
}
