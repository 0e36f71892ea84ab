/*
 * Inflates a preference hierarchy from an XML resource and can narrow it to a nested screen named
 * by key. It installs the result as the root of manager X and then attaches handlers to two
 * preferences looked up by string resource keys. X must already exist, or the method throws. The
 * final lookups read X.g, which this method has just set.
 */
package cc.solveza.zjava.prefs;

import C0.b_2;

import R0.a_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import q0.p_2;
import q0.t_2;
import q0.u_2;

public class Settings_frag extends p_2
{
	@Override
	public final void V(String key)
	{
		u_2 manager = this.X;
		// Manager fields f and c are set before inflation starts.
		manager.f = this.n(2131951616);
		PreferenceScreen screen = null;
		manager.c = null;
		PreferenceScreen preferenceScreen;
		if (this.X != null)
		{
			Context context = this.N();
			u_2 manager2 = this.X;
			// Flag e is true only while the hierarchy is inflated and bound. Editor d, if present,
			// is applied once before the flag is cleared.
			manager2.e = true;
			t_2 inflater = new t_2(context, manager2);
			XmlResourceParser xml = context.getResources().getXml(2132148226);
			try
			{
				preferenceScreen = (PreferenceScreen) inflater.c(xml);
			}
			finally
			{
				// The parser is closed even if inflation throws.
				xml.close();
			}
			screen = preferenceScreen;
			screen.k(manager2);
			SharedPreferences.Editor editor = manager2.d;
			if (editor != null)
			{
				editor.apply();
			}
			manager2.e = false;

			// A non-null key must name a nested PreferenceScreen. If x finds nothing, the
			// instanceof test fails and the method throws too; a null key keeps the whole root.
			if (key != null)
			{
				Preference preference = screen.x(key);
				if (!(preference instanceof PreferenceScreen))
				{
					throw new IllegalArgumentException(b_2.h("Preference object with key ", key, " is not a PreferenceScreen"));
				}
				screen = (PreferenceScreen) preference;
			}
			PreferenceScreen preferenceScreen2 = screen;
			u_2 manager3 = this.X;
			PreferenceGroup g = manager3.g;
			// If the chosen screen is already the root, nothing is replaced and no message is
			// posted. Otherwise the old root gets n() before it is swapped out.
			if (preferenceScreen2 != g)
			{
				if (g != null)
				{
					g.n();
				}
				manager3.g = preferenceScreen2;
				if (preferenceScreen2 != null)
				{
					this.Z = true;
					if (this.a0)
					{
						Handler handler = this.c0;
						// Message 1 is posted only when none is queued, so repeated calls while a0
						// is set post it at most once.
						if (!handler.hasMessages(1))
						{
							handler.obtainMessage(1).sendToTarget();
						}
					}
				}
			}

		}
		else
		{
			throw new RuntimeException("This should be called after super.onCreate.");
		}

		Preference preference;
		// The listener is used only by the second handler below.
		a_2 listener = new a_2(6, this);

		String str = this.n(2131951870);

		// The lookup yields null when X or its root is missing, and the preference is then left
		// unchanged.
		if (this.X == null)
		{
			preference = null;
		}
		else
		{
			PreferenceGroup px = this.X.g;
			if (px == null)
			{
				preference = null;
			}
			else
			{
				preference = px.x(str);
			}
		}

		if (preference != null)
		{
			preference.f = new B.b_2(22, this);
		}
		String s2 = this.n(2131951874);
		Object preference2;
		if (this.X == null || (preference2 = this.X.g) == null) {
			preference2 = null;
		}
		else {
			preference2 = ((PreferenceGroup) preference2).x(s2);
		}

		// If the preference under this key is not a ListPreference, the cast throws; a missing one
		// is just skipped.
		final ListPreference listPreference = (ListPreference) preference2;
		if (listPreference != null)
		{
			listPreference.e = new Z0.b_2(this, listener, 12, false);
		}
	}
}
