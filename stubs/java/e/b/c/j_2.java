// Stand-in for the AppCompat AlertDialog (e.b.c.j_2) and its Builder (j_2.a), written from the app's calls.
package e.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Holder for the alert dialog builder; dialogs are framework android.app.AlertDialogs. */
public final class j_2 {

    private j_2() {
    }

    /** Dialog parameters the app fills in directly. */
    public static class Params {
        /** Title. */
        public CharSequence e;
        /** Icon drawable resource id, 0 for none. */
        public int c;
        /** Message. */
        public CharSequence g;
        /** Cancel listener. */
        public DialogInterface.OnCancelListener l;

        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;
    }

    /** Builder. */
    public static class a {
        public final Params a = new Params();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Positive button. */
        public a c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        /** Negative button. */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        /** Builds, shows and returns the dialog. */
        public AlertDialog d() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (a.e != null) {
                builder.setTitle(a.e);
            }
            if (a.c != 0) {
                builder.setIcon(a.c);
            }
            if (a.g != null) {
                builder.setMessage(a.g);
            }
            if (a.positiveText != null) {
                builder.setPositiveButton(a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                builder.setNegativeButton(a.negativeText, a.negativeListener);
            }
            if (a.l != null) {
                builder.setOnCancelListener(a.l);
            }
            AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }
}
