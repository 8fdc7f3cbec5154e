/*
 * Shows a list of offline centres, one row each with an image, name, short address and a sign-up
 * label, and reacts to taps on two parts of the row. Tapping the address records that centre in
 * selectedCenter and opens a bottom dialog. The dialog is built once and lists only the map apps
 * found installed. Each map option starts an intent whose URI, in that app's own scheme, carries
 * the centre's coordinates, name and address. Tapping the label on a centre not yet signed up
 * starts SignUpActivity with the child's and centre's details in the extras.
 */
package com.zenvetia.diibear.module.offline.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.model.OffLine;
import com.zenvetia.diibear.module.offline.SignUpActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HtOnLineClassListViewAdapter extends BaseAdapter {

    private Context context;
    private List<OffLine.CenterlistBean> centers;
    private Dialog mapDialog;
    // Center whose address was tapped last; the reused map dialog acts on it
    private OffLine.CenterlistBean selectedCenter;
    public HtOnLineClassListViewAdapter(Context context, List<OffLine.CenterlistBean> centers) {
        this.context = context;
        this.centers = centers;
    }

    /**
     * Copies the name of every installed package into a list and checks whether the given name is
     * in it. If the package manager returns null, the list stays empty and the result is false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * Builds an intent with data but no action, using latitude,longitude plus the raw name and
     * full address. Any exception from parsing or starting it, such as no activity handling the
     * scheme, is caught and printed, so the tap then has no visible effect.
     */
    private void openBaiduMap(OffLine.CenterlistBean bean) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/marker?location=" + bean.getLatitude() + "," + bean.getLongitude() + "&title=" + bean.getName() + "&content=" + bean.getAddress() + "&traffic=on"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the first map option, but the marker fields are separated by semicolons
     * inside a single marker parameter.
     */
    private void openTencentMap(OffLine.CenterlistBean bean) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + bean.getLatitude() + "," + bean.getLongitude() + ";title:" + bean.getName() + ";addr:" + bean.getAddress() + "&referer=YOUR_TENCENT_MAP_KEY"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent.getIntent parses the whole string into an Intent and can throw URISyntaxException.
     * That and a failed start are both caught here.
     */
    private void openGaodeMap(OffLine.CenterlistBean bean) {
        try {
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=diibear&poiname=" + bean.getName() + "&lat=" + bean.getLatitude() + "&lon=" + bean.getLongitude() + "&dev=0");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the centre before anything else because the dialog and its listener are reused: the
     * listener reads selectedCenter at click time, not the bean captured when the dialog was first
     * built.
     */
    private void showMapChooser(OffLine.CenterlistBean bean) {
        selectedCenter = bean;
        if (mapDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_offline_map, null);
            mapDialog = new Dialog(context, R.style.Theme_Light_Dialog);
            Window window = mapDialog.getWindow();
            // Anchors the dialog to the bottom edge. Zero decor padding together with MATCH_PARENT
            // width makes it span the full screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);     //添加动画
            WindowManager.LayoutParams params = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            mapDialog.setContentView(view);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every branch falls through to cancel() below, so choosing a map app also
                    // closes the dialog.
                    switch (v.getId()) {
                        case R.id.tv_baidu_map:
                            openBaiduMap(selectedCenter);
                            break;
                        case R.id.tv_cancel:
                            mapDialog.dismiss();
                            break;
                        case R.id.tv_gaode_map:
                            openGaodeMap(selectedCenter);
                            break;
                        case R.id.tv_tencent_map:
                            openTencentMap(selectedCenter);
                            break;
                        default:
                            break;
                    }
                    mapDialog.cancel();
                }
            };
            CustomerTextView tvBaiduMap = view.findViewById(R.id.tv_baidu_map);
            CustomerTextView tvTencentMap = view.findViewById(R.id.tv_tencent_map);
            CustomerTextView tvGaodeMap = view.findViewById(R.id.tv_gaode_map);
            CustomerTextView tvCancel = view.findViewById(R.id.tv_cancel);
            tvBaiduMap.setOnClickListener(onClickListener);
            tvTencentMap.setOnClickListener(onClickListener);
            tvGaodeMap.setOnClickListener(onClickListener);
            tvCancel.setOnClickListener(onClickListener);
            // Option visibility is decided once, at build time. If none of the three packages is
            // installed, only the cancel entry shows.
            if (isAppInstalled(context, "com.baidu.BaiduMap")) {
                tvBaiduMap.setVisibility(View.VISIBLE);
            } else {
                tvBaiduMap.setVisibility(View.GONE);
            }
            if (isAppInstalled(context, "com.tencent.map")) {
                tvTencentMap.setVisibility(View.VISIBLE);
            } else {
                tvTencentMap.setVisibility(View.GONE);
            }
            if (isAppInstalled(context, "com.autonavi.minimap")) {
                tvGaodeMap.setVisibility(View.VISIBLE);
            } else {
                tvGaodeMap.setVisibility(View.GONE);
            }

        }
        // Guards against a second show() when the address is tapped while the dialog is already
        // open.
        if (!mapDialog.isShowing()) {
            mapDialog.show();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows before data arrives.
        return centers == null ? 0 : centers.size();
    }


    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check. It relies on the list view asking only for
        // positions below getCount.
        return centers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the ViewHolder pattern: a recycled row keeps its holder in the tag. Because rows
        // are reused, every view and listener is set again on each call, including both label
        // styles.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_ht_sug_online, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_offline);
            holder.freeLabel = (TextView) convertView.findViewById(R.id.tv_offline_free);
            holder.centerName = (TextView) convertView.findViewById(R.id.tv_offline_center_name);
            holder.centerAddress = (TextView) convertView.findViewById(R.id.tv_offline_center_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OffLine.CenterlistBean bean = centers.get(position);
        ImageLoader.getInstance().loadImage(context, bean.getImage_url(), holder.icon);
        holder.centerName.setText(bean.getName());
        holder.centerAddress.setText(bean.getShort_address());
        // The listener looks up centers.get(position) when tapped. After setCenters it therefore
        // acts on the new list's item at that position.
        holder.centerAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapChooser(centers.get(position));
            }
        });
        // A centre the child has already joined gets the gray "already joined" look. Any other
        // centre gets the green free-experience look.
        if (bean.isIs_singup()) {
            holder.freeLabel.setBackgroundResource(R.drawable.bg_ht_offline_btn_gray);
            holder.freeLabel.setText(context.getString(R.string.already_join));
            holder.freeLabel.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.freeLabel.setBackgroundResource(R.drawable.bg_ht_offline_btn_green);
            holder.freeLabel.setText(context.getString(R.string.free_experience));
            holder.freeLabel.setTextColor(context.getResources().getColor(R.color.main_green_color));
        }
        holder.freeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signed-up flag is checked again at tap time, so a joined centre's label does
                // nothing.
                if (centers.get(position).isIs_singup()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // GlobalState.currentChild must be set. Its long id is narrowed with intValue, so
                // an id above Integer.MAX_VALUE would wrap to a negative number.
                bundle.putInt("stuId", Long.valueOf(GlobalState.currentChild.getId()).intValue());
                bundle.putInt("centerId", centers.get(position).getId());
                bundle.putString("dateDetail", centers.get(position).getLesson_time());
                bundle.putInt("price", centers.get(position).getPrice());
                bundle.putString("courseDetail", centers.get(position).getLesson_name());
                Intent intent = new Intent();
                intent.setClass(context, SignUpActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Replaces the list reference rather than copying it, then notifies so visible rows are
     * rebuilt.
     */
    public void setCenters(List<OffLine.CenterlistBean> centers) {
        this.centers = centers;
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        private TextView centerAddress;
        private TextView centerName;
        private ImageView icon;
        private TextView freeLabel;
    }
}
