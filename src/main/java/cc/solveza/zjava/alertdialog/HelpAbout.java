/*
 * Shows a dialog whose message is a list of HTML lines rendered one per line. The title is text
 * from viewModel.d followed by the app's version name. y must run first: it resolves a string
 * resource ID from the arguments and uses it to build the factory. It then obtains viewModel from
 * a provider made from the hosting activity's objects.
 */
package cc.solveza.zjava.alertdialog;

import L.h;

import Q0.s_2;

import S0.f_2;

import W1.g_2;
import W1.m_2;

import Y0.a_2;

import Z0.b_2;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.lifecycle.c0_2;

import g.d_2;
import g.j_2;

import g0.n_2;

import java.util.ArrayList;

public class HelpAbout extends n_2
{
	public a_2 viewModel;

	@Override
	public final Dialog W()
	{
		final a_2 viewModel = this.viewModel;
		viewModel.getClass();
		final SpannableStringBuilder ssb = new SpannableStringBuilder();
		int n = 0;
		while (true) {
			final ArrayList lines = viewModel.c;
			// Each line is parsed as HTML and followed by a newline. For example, lines "a" and
			// "b" give "a\nb\n", and an empty list gives an empty message.
			if (n >= lines.size()) {
				break;
			}
			ssb.append(Html.fromHtml((String) lines.get(n), 0));
			ssb.append((CharSequence) "\n");
			++n;
		}
		final h dialogBuilder = new h(this.N());
		final Object params = dialogBuilder.b;
		((d_2) params).c = 2131755009;
		final StringBuilder title = new StringBuilder().append(this.viewModel.d.t()).append(" ");
		final Context context = (Application) this.viewModel.d.b;
		final PackageManager packageManager = context.getPackageManager();
		// If the package lookup fails, the version stays "-", so the title becomes the text plus "
		// -".
		String version = "-";
		try {
			version = packageManager.getPackageInfo(context.getPackageName(), 128).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// version stays "-"
		}
		((d_2) params).e = title.append(version).toString();
		((d_2) params).g = (CharSequence) ssb;
		// The button uses the platform's OK string.
		dialogBuilder.h((CharSequence) this.n(android.R.string.ok), new f_2(2));
		return dialogBuilder.b();
	}

	@Override
	public final void y(final Bundle bundle)
	{
		super.y(bundle);
		final BaseBundle f = this.f;
		String text;
		// Without arguments the text passed to the factory is empty.
		if (f != null) {
			text = this.n(f.getInt("arg_str_ref_1"));
		}
		else {
			text = "";
		}
		final b_2 factory = new b_2(this.L().getApplication(), text, 9, false);
		final j_2 activity = this.L();
		final c0_2 store = activity.c();
		final j0.d_2 extras = activity.a();
		g_2.e(store, "store");
		// The provider is built from the activity returned by L() rather than from this dialog.
		final s_2 s = new s_2(store, factory, extras);
		final W1.d_2 modelClass = m_2.a(a_2.class);
		final String className = modelClass.b();
		if (className == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		this.viewModel = (a_2) s.h(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
	}
}
