// Stand-in for androidx.appcompat.app.AlertDialog and its Builder, written from the app's calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Holder for the alert dialog builder; dialogs are framework android.app.AlertDialogs. */
public final class AlertDialog {

    private AlertDialog() {
    }

    /** Dialog parameters the app fills in directly. */
    public static class AlertParams {
        /** Title. */
        public CharSequence mTitle;
        /** Icon drawable resource id, 0 for none. */
        public int mIconId;
        /** Message. */
        public CharSequence mMessage;
        /** Cancel listener. */
        public DialogInterface.OnCancelListener mOnCancelListener;

        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;
    }

    /** Builder. */
    public static class Builder {
        public final AlertParams P = new AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Positive button. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.positiveText = text;
            P.positiveListener = listener;
            return this;
        }

        /** Negative button. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.negativeText = text;
            P.negativeListener = listener;
            return this;
        }

        /** Builds, shows and returns the dialog. */
        public android.app.AlertDialog show() {
            // Returns a framework dialog, not the androidx.appcompat.app.AlertDialog that the
            // library's show returns; only the fields below are copied.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            if (P.mTitle != null) {
                builder.setTitle(P.mTitle);
            }
            if (P.mIconId != 0) {
                builder.setIcon(P.mIconId);
            }
            if (P.mMessage != null) {
                builder.setMessage(P.mMessage);
            }
            if (P.positiveText != null) {
                builder.setPositiveButton(P.positiveText, P.positiveListener);
            }
            if (P.negativeText != null) {
                builder.setNegativeButton(P.negativeText, P.negativeListener);
            }
            if (P.mOnCancelListener != null) {
                builder.setOnCancelListener(P.mOnCancelListener);
            }
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }
}
