/*
 * Shows a shop's name and picture taken from the launching Intent and lets the user type text that
 * is checked by length before the screen closes. onCreate sets the layout and then calls init,
 * which sets the title and back button and fills the views.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ComplaintActivity extends FinalActivity implements IBaseActivity {

    @ViewInject(id = R.id.tv_bar_title)
    TextView title;
    @ViewInject(id = R.id.img_left_menu)
    ImageView leftMenu;
    @ViewInject(id = R.id.img_right_more)
    ImageView rightMune;

    @ViewInject(id = R.id.tv_shopName)
    TextView shopName;
    @ViewInject(id = R.id.edt_content)
    TextView edtContent;
    @ViewInject(id = R.id.ivPhoto)
    ImageView ivPhoto;


    private Activity mContext;
    private FinalBitmap fBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields are filled when the content view is set, so init has to run after
        // this call or every view field is still null.
        setContentView(R.layout.activity_complaint);
        init();
    }

    @Override
    public void init() {
        mContext=this;
        fBitmap=FinalBitmap.create(mContext);
        initBar();
        shopName.setText(getIntent().getStringExtra("name"));
        // FinalBitmap loads the picture named by the "image" extra into ivPhoto.
        fBitmap.display(ivPhoto,getIntent().getStringExtra("image"));
    }

    @Override
    public void refresh(Object... params) {

    }

    private void initBar(){
        title.setText("订单评论");
        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A typed text under 5 characters, including an empty box, only shows a hint toast and leaves
     * the screen open. At 5 or more characters it shows a confirmation toast and finishes the
     * screen.
     */
    public void Confirm(View view){
        String str_conte=edtContent.getText().toString();
        if (str_conte.equals("")||str_conte.length()<5){
            ShowToast.NormalShort(mContext,"评论内容不得少于5个字哦");
        }else{
            ShowToast.NormalShort(mContext,"我们的客服会尽快与您联系");
            finish();
        }

    }
}
