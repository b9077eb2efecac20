/*
 * Builds the user center screen: account rows, a head image and a grid of navigation entries, all
 * refreshed each time the screen resumes. onCreate only binds the views. onResume calls
 * refreshPage, which writes fixed titles and placeholder labels and then asks BallApi for the
 * account data. The reply fills the rows, sets userName, attaches a new BallAdapter to the grid
 * and hands the user to updateUser. updateUser then sets the bind and verify labels and their
 * click targets from flags compared with "1". Grid taps are chosen by position alone, not by the
 * nav data.
 */
package com.zenneto.gm.sdk.ui.usercenter;

import gamesdk.core.internal.data.remote.api.BallApi;
import gamesdk.core.internal.data.session.UserSession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.gm.sdk.base.PzBaseActivity;
import com.zenneto.gm.sdk.beans.BallInfo;
import com.zenneto.gm.sdk.listener.BallListener;
import com.zenneto.gm.sdk.ui.usercenter.about.PzAboutActivity;
import com.zenneto.gm.sdk.ui.usercenter.about.PzServiceActivity;
import com.zenneto.gm.sdk.ui.usercenter.coupon.PzCouponActivity;
import com.zenneto.gm.sdk.ui.usercenter.email.PzBindEmailActivity;
import com.zenneto.gm.sdk.ui.usercenter.email.PzUnbindemailActivity;
import com.zenneto.gm.sdk.ui.usercenter.gift.PzGiftActivity;
import com.zenneto.gm.sdk.ui.usercenter.news.PzNewsActivity;
import com.zenneto.gm.sdk.ui.usercenter.password.PzChangePasswordActivity;
import com.zenneto.gm.sdk.ui.usercenter.phone.PzBindphoneActivity;
import com.zenneto.gm.sdk.ui.usercenter.phone.PzUnbindphoneActivity;
import com.zenneto.gm.sdk.ui.usercenter.safe.LogoffActivity;
import com.zenneto.gm.sdk.ui.usercenter.verify.PzVerifyActivity;
import com.zenneto.gm.sdk.utils.CPResourceUtil;
import com.zenneto.gm.sdk.utils.ImageUtils;
import com.zenneto.gm.sdk.utils.ToastUtils;
import com.zenneto.gm.sdk.weight.InfoView;

import java.util.ArrayList;

/**
 * 用户中心主界面
 */
public class PzUserCenterActivity extends PzBaseActivity {

    /**
     * Rows of the account list. Their view ids are looked up by name through CPResourceUtil, so
     * each name must exist in the layout.
     */
    public InfoView versionInfo, passwordInfo, securityInfo, phoneInfo, emailInfo, verifyInfo, aboutInfo, serviceInfo;
    public GridView ballGrid;
    public ImageView headImage;
    /**
     * Account name from the last BallApi reply. It is null until the first reply and is read when
     * the account security row is tapped.
     */
    public String userName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PzUserCenterActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("zenneto_activity_user_center"));
        emailInfo = (InfoView) findViewById(CPResourceUtil.getId("infoEmail"));
        headImage = (ImageView) findViewById(CPResourceUtil.getId("ivHead"));
        versionInfo = (InfoView) findViewById(CPResourceUtil.getId("ivVersion"));
        securityInfo = (InfoView) findViewById(CPResourceUtil.getId("ifv1"));
        phoneInfo = (InfoView) findViewById(CPResourceUtil.getId("infoPhone"));
        verifyInfo = (InfoView) findViewById(CPResourceUtil.getId("infoVerify"));
        passwordInfo = (InfoView) findViewById(CPResourceUtil.getId("infoPassword"));
        aboutInfo = (InfoView) findViewById(CPResourceUtil.getId("infoAbout"));
        serviceInfo = (InfoView) findViewById(CPResourceUtil.getId("infoService"));
        ballGrid = (GridView) findViewById(CPResourceUtil.getId("gvBall"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the account data after returning from a bind, unbind
        // or verify screen, so labels and click targets follow the latest reply.
        refreshPage();
    }

    /**
     * 刷新页面
     */
    public final void refreshPage() {
        // These labels are placeholders. verifyInfo, emailInfo and phoneInfo get their real edit
        // labels in updateUser once the reply arrives.
        versionInfo.setInfo("V2.2.2.8");
        securityInfo.setTitle("账号安全");
        securityInfo.setEdit(">");
        securityInfo.setItemViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userName is read at tap time, so a tap before the first reply passes null.
                LogoffActivity.start(PzUserCenterActivity.this, userName);
            }
        });
        passwordInfo.setTitle("密码");
        passwordInfo.setEdit("修改");
        verifyInfo.setTitle("实名认证");
        verifyInfo.setEdit("已实名");
        emailInfo.setTitle("邮箱");
        emailInfo.setEdit("修改");
        phoneInfo.setTitle("手机号");
        phoneInfo.setEdit("解绑");
        versionInfo.setTitle("版本号");
        serviceInfo.setTitle("帮助与反馈");
        serviceInfo.setEdit(">");
        aboutInfo.setTitle("关于我们");
        aboutInfo.setEdit(">");

        BallApi.getBallInfo(PzUserCenterActivity.this, new BallListener() {
            @Override
            public void ball(BallInfo data) {
                // Runs on each refreshPage call, so every resume builds a fresh adapter that
                // replaces the previous one.
                userName = data.user.user_name;
                emailInfo.setInfo(data.user.email);
                securityInfo.setInfo(data.user.user_name);
                phoneInfo.setInfo(data.user.mobile);
                ImageUtils.loadImage(PzUserCenterActivity.this, data.user.head, headImage);
                BallAdapter adapter = new BallAdapter(PzUserCenterActivity.this);
                // The column width follows orientation: 3 in portrait, and 1 for landscape or an
                // undefined orientation.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ballGrid.setColumnWidth(3);
                } else {
                    ballGrid.setColumnWidth(1);
                }
                // setNavs calls notifyDataSetChanged, so the grid draws the nav list after the
                // adapter is attached.
                ballGrid.setAdapter(adapter);
                adapter.setNavs(data.nav);
                updateUser(data.user);
            }

            // This overload, which also carries a using flag, has an empty body here.
            @Override
            public void ball(BallInfo data, Boolean using) {

            }
        });
        // Position alone picks the target: 0 opens gifts, 1 opens coupons, and any later position
        // opens news, whatever that nav entry shows.
        ballGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        PzGiftActivity.start(PzUserCenterActivity.this);
                        break;
                    case 1:
                        PzCouponActivity.start(PzUserCenterActivity.this);
                        break;
                    default:
                        PzNewsActivity.start(PzUserCenterActivity.this);
                        break;
                }
            }
        });
    }


    /**
     * A flag counts as set only when it equals "1". TextUtils.equals treats null as unequal, so a
     * missing flag reads as not set. For example, mobile_verify "0" shows the bind label and the
     * tap opens the bind-phone screen. "1" shows the unbind label and passes user.mobile to the
     * unbind screen. Each listener captures this user, so taps use the reply that set them.
     */
    public final void updateUser(BallInfo.User user) {
        // The verification result goes into the static UserSession field as well as into the
        // label.
        UserSession.realNameVerified = TextUtils.equals(user.idcard_verify, "1");
        verifyInfo.setEdit(TextUtils.equals(user.idcard_verify, "1") ? "已实名" : "去认证");
        emailInfo.setEdit(TextUtils.equals(user.email_verify, "1") ? "已绑定" : "绑定");
        phoneInfo.setEdit(TextUtils.equals(user.mobile_verify, "1") ? "解绑" : "绑定");
        phoneInfo.setEditClickListener(new View.OnClickListener() {//手机操作
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(user.mobile_verify, "1")) {
                    PzBindphoneActivity.start(PzUserCenterActivity.this);
                } else {
                    PzUnbindphoneActivity.start(PzUserCenterActivity.this, user.mobile);
                }
            }
        });
        emailInfo.setEditClickListener(new View.OnClickListener() {//邮箱操作
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(user.email_verify, "1")) {
                    PzBindEmailActivity.start(PzUserCenterActivity.this);
                } else {
                    PzUnbindemailActivity.start(PzUserCenterActivity.this, user.email);
                }
            }
        });
        verifyInfo.setEditClickListener(new View.OnClickListener() {//实名操作
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(user.idcard_verify, "1")) {
                    ToastUtils.showL(PzUserCenterActivity.this, "您已实名");
                } else {
                    PzVerifyActivity.start(PzUserCenterActivity.this);
                }
            }
        });
        serviceInfo.setClickListener(new View.OnClickListener() {//客服
            @Override
            public void onClick(View v) {
                PzServiceActivity.start(PzUserCenterActivity.this);
            }
        });
        aboutInfo.setClickListener(new View.OnClickListener() {//关于
            @Override
            public void onClick(View v) {
                PzAboutActivity.start(PzUserCenterActivity.this);
            }
        });
        passwordInfo.setEditClickListener(new View.OnClickListener() {//密码修改
            @Override
            public void onClick(View v) {
                // Changing the password needs a bound number. An empty or null mobile only shows a
                // prompt, otherwise the number goes to the change-password screen.
                if (TextUtils.isEmpty(user.mobile)) {
                    ToastUtils.showL(PzUserCenterActivity.this, "请先绑定手机号");
                } else {
                    PzChangePasswordActivity.start(PzUserCenterActivity.this, user.mobile);
                }
            }
        });
    }

    /**
     * Grid adapter over the nav entries from the reply, where each cell shows an icon and a title.
     */
    public class BallAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;
        public ArrayList<BallInfo.Nav> navs;

        public BallAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public void setNavs(ArrayList<BallInfo.Nav> navs) {
            this.navs = navs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Until setNavs is called, the grid has no cells.
            if (navs == null) {
                return 0;
            }
            return navs.size();
        }

        @Override
        public Object getItem(int position) {
            return navs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the position-based click handler.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell reuses the ViewHolder stored in its tag, and a new cell is inflated
            // only when convertView is null.
            ViewHolder h;
            if (convertView == null) {
                h = new ViewHolder();
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("zenneto_activity_usercenter_item"), null, false);
                h.icon = (ImageView) convertView.findViewById(CPResourceUtil.getId("iv1"));
                h.title = (TextView) convertView.findViewById(CPResourceUtil.getId("title"));
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            BallInfo.Nav nav = navs.get(position);
            // refreshPage constructs the adapter with the activity, so this cast holds for the
            // adapter built there.
            ImageUtils.loadImage((Activity) context, nav.icon, h.icon);
            h.title.setText(nav.title);

            // The title color follows orientation: the layout's color resource in portrait, and
            // white otherwise.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                h.title.setTextColor(getResources().getColor(CPResourceUtil.getColorId("textColor_33")));
            } else {
                h.title.setTextColor(Color.WHITE);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView title;
        }
    }

}
