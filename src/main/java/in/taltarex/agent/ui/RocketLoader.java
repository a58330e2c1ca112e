/*
 * Shows a modal, indeterminate progress dialog with the loading message; the private constructor
 * leaves show() as the only way to make one.
 */
package in.taltarex.agent.ui;

import android.app.ProgressDialog;
import android.content.Context;

import in.taltarex.agent.R;

/**
 * The progress dialog shown while a call to the server runs.
 */
public class RocketLoader extends ProgressDialog {

    private RocketLoader(Context context) {
        super(context);
    }

    public static RocketLoader show(Context context) {
        RocketLoader loader = new RocketLoader(context);
        loader.setMessage(context.getString(R.string.message_loading));
        loader.setIndeterminate(true);
        // Not cancelable, so it stays until the caller dismisses the returned loader.
        loader.setCancelable(false);
        loader.show();
        return loader;
    }
}
