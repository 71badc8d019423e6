/*
 * Shows the coupons screen with its title and a back button that closes it. onCreate sets the
 * layout and then calls init, which only sets up the bar.
 */
package com.mirinor.myshoptm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CouponsActivity extends FinalActivity implements IBaseActivity {

    @ViewInject(id = R.id.tv_bar_title)
    TextView title;
    @ViewInject(id = R.id.img_left_menu)
    ImageView leftMenu;
    @ViewInject(id = R.id.img_right_more)
    ImageView rightMune;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields are filled when the content view is set, so init must come after
        // this call.
        setContentView(R.layout.activity_coupons);
        init();
    }

    @Override
    public void init() {
        initBar();
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Sets the bar title and makes the left menu icon finish the activity.
     */
    private void initBar(){
        title.setText("优惠券");
        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
