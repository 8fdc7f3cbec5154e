/*
 * Lists leave records as rows, one for each entry of the list passed to the constructor, which the
 * adapter keeps by reference. onCreateViewHolder inflates a row and hands it the current item
 * listener. The holder binds its views with ButterKnife and registers itself as the row's click
 * handler. On each bind it fills the avatar, leave type, dates, status and student name from a
 * DataBean, and a tap passes the row view and its layout position to the listener.
 */
package com.zenvetia.diibear.module.leave.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.leave.LeaveListData;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LeaveAnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it; later changes to it need an adapter notification.
     */
    private List<LeaveListData.DataBean> leaveList = new ArrayList<>();

    public LeaveAnnouncementAdapter(List<LeaveListData.DataBean> leaveList) {
        this.leaveList = leaveList;
    }

    /**
     * Holders copy the listener when they are created, so it must be set before rows are first
     * created; rows made earlier keep the old value.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a LeaveAnnouncementHolder.
        LeaveAnnouncementHolder leaveHolder = (LeaveAnnouncementHolder) holder;
        LeaveListData.DataBean data = leaveList.get(position);
        leaveHolder.bind(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LeaveAnnouncementHolder(inflater.inflate(R.layout.item_leave_announcement, parent, false), itemClickListener);
    }

    static class LeaveAnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.tv_leave_type)
        CustomerTextView tv_leave_type;
        @BindView(R.id.tv_from_date)
        CustomerTextView tv_from_date;
        @BindView(R.id.tv_approve)
        CustomerTextView tv_approve;
        @BindView(R.id.tv_to_date)
        CustomerTextView tv_to_date;
        @BindView(R.id.tv_date)
        CustomerTextView tv_date;
        @BindView(R.id.tv_name)
        CustomerTextView tv_name;

        private OnItemClickListener itemClickListener;

        public LeaveAnnouncementHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.itemClickListener = itemClickListener;
            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        public void bind(LeaveListData.DataBean data) {
            // Fields are set when values are present and reset otherwise (the avatar to the
            // layout's default head), so a recycled row shows nothing of the previous record.
            if (!TextUtils.isEmpty(data.getStudent_avatar())) {
                ImageLoader.getInstance().loadImage(itemView.getContext(), data.getStudent_avatar(), iv_avatar);
            } else {
                iv_avatar.setImageResource(R.drawable.child_head);
            }

            // Leave type 0 shows the sick leave text; any other value shows the compassionate
            // leave text.
            if (data.getLeave_type() == 0){
                tv_leave_type.setText(itemView.getResources().getString(R.string.sick_leave));
            }else{
                tv_leave_type.setText(itemView.getResources().getString(R.string.compassionate_leave));
            }


            if(!TextUtils.isEmpty(data.getFrom_date())){
                tv_from_date.setText(data.getFrom_date());
            } else {
                tv_from_date.setText("");
            }

            if(!TextUtils.isEmpty(data.getTo_date())){
                tv_to_date.setText(data.getTo_date());
            } else {
                tv_to_date.setText("");
            }

            if(!TextUtils.isEmpty(data.getDate_of_application())){
                tv_date.setText(data.getDate_of_application());
            } else {
                tv_date.setText("");
            }

            // Status 1 uses the approve text and colour, 2 the refuse pair, 3 the feture_revoke
            // text with color_btn_wonderlit, and any other value falls to txt_padding with
            // leave_padding. Every case sets a colour, so a recycled row never keeps the previous
            // one.
            if(data.getLeave_status() == 1){
                tv_approve.setText(itemView.getResources().getString(R.string.leave_approve));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_approve));
            }else if (data.getLeave_status() == 2){
                tv_approve.setText(itemView.getResources().getString(R.string.leave_refuse));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_refuse));
            }else if ( data.getLeave_status() == 3){
                tv_approve.setText(itemView.getResources().getString(R.string.feture_revoke));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.color_btn_wonderlit));
            }else{
                tv_approve.setText(itemView.getResources().getString(R.string.txt_padding));
                tv_approve.setTextColor(itemView.getResources().getColor(R.color.leave_padding));
            }

            if(!TextUtils.isEmpty(data.getStudent_name())){
                // The student name is put into the text_people_leave format string.
                tv_name.setText(String.format(itemView.getContext().getResources().getString(R.string.text_people_leave),data.getStudent_name()));
            } else {
                tv_name.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored; getLayoutPosition gives the row's position as
            // currently laid out, which can differ from the adapter position while updates are
            // pending.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
