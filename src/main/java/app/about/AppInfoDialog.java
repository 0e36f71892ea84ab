package app.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.Html;

/**
 * An about box: the given HTML in an AlertDialog, titled with the app's name and version unless
 * another title is set, and followed by the version and package unless tech info is turned off.
 */
public class AppInfoDialog extends AlertDialog.Builder {

    public enum LinkType { link_FOR_WEB_BROWSER }

    private final Activity activity;
    private String title2;
    private String aboutHtml = "";
    private boolean showTechInfo = true;

    public AppInfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public String getAppName() {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's store page, for a web browser. */
    public String getLink(LinkType linkType) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public AppInfoDialog setTitle2(String title) {
        title2 = title;
        return this;
    }

    public AppInfoDialog setAboutHtml(String html) {
        aboutHtml = html;
        return this;
    }

    public AppInfoDialog setShowTechInfo(boolean show) {
        showTechInfo = show;
        return this;
    }

    public AlertDialog show2() {
        String html = aboutHtml;
        if (showTechInfo) {
            html += "<p>Version " + getVersionName() + "<br>" + activity.getPackageName() + "</p>";
        }
        setTitle(title2 != null ? title2 : getAppName() + " " + getVersionName());
        setMessage(Html.fromHtml(html));
        setPositiveButton(android.R.string.ok, null);
        return show();
    }
}
