// Part of the app's host here (Robolectric): Robolectric's own shadows of TabActivity, ActivityGroup
// and TabHost (with its TabSpec) only record tabs and start no activity, and Android's
// LocalActivityManager needs a system process that Robolectric has not. These shadows (named in
// robolectric.properties) let TabActivity, ActivityGroup and TabHost run as Android writes them, and
// start the activity of each tab through Robolectric, so that the tab screens (HomeActivity,
// MerchantDetaileMainActivity) show their tabs' activities.
package giftnow;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealTabs {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The tabs' activities, each started once and then paused, stopped and resumed with its host. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, ActivityController<? extends Activity>> children =
				new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private final Map<String, Boolean> stopped = new LinkedHashMap<String, Boolean>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (current != null && !current.equals(id)) {
				children.get(current).pause();
			}
			ActivityController<? extends Activity> child = children.get(id);
			if (child == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
						RealTabs.class.getClassLoader()).asSubclass(Activity.class);
				child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
				children.put(id, child);
				stopped.put(id, false);
			} else if (!id.equals(current)) {
				child.resume();
			}
			current = id;
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			return child == null ? null : child.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : getActivity(current);
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) {
				if (stopped.get(current)) {
					children.get(current).restart();
					stopped.put(current, false);
				}
				children.get(current).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				children.get(current).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
			if (current != null) {
				children.get(current).stop();
				stopped.put(current, true);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> child : children.values()) {
				child.destroy();
			}
			children.clear();
		}
	}
}
