/*
 * Builds a plain-text send intent carrying the subject and body, wraps it in a chooser with the
 * given title, and starts it.
 */
package util;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {

    /** Offers the text to other apps in a chooser. */
    public static void shareText(Context context, String subject, String body, String chooserTitle) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, chooserTitle));
    }
}
