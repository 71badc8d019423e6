// Stand-in for afinal's FinalActivity (afinal is not served by any registry here).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

/** An Activity that fills its @ViewInject fields once setContentView has set the layout or view. */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> type = getClass(); type != FinalActivity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					try {
						field.setAccessible(true);
						field.set(this, findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
