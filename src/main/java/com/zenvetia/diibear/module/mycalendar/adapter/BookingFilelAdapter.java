/*
 * Lists attachment file names in a RecyclerView, one row per AttachmentsBean, and reports row taps
 * with the tapped layout position through an optional OnItemClickListener. Each ViewHolder
 * receives the listener when it is created. setItemClickListener must therefore be called before
 * rows are created, because holders built earlier keep whatever listener existed at that moment.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.CalendarAppointmentBean;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BookingFilelAdapter extends RecyclerView.Adapter<BookingFilelAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the list passed in and keeps that reference.
     */
    private List<CalendarAppointmentBean.ResultsBean.AttachmentsBean> attachments=new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    public BookingFilelAdapter(Context context,List<CalendarAppointmentBean.ResultsBean.AttachmentsBean> attachments){
        this.context=context;
        this.attachments=attachments;

    }

    @Override
    public void onBindViewHolder(BookingFilelAdapter.ViewHolder holder, int position) {
        holder.bind(attachments.get(position));
    }

    @Override
    public BookingFilelAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_announcement_attachment,viewGroup,false);
        // The listener current at this moment is captured for this holder; a later
        // setItemClickListener does not reach it.
        return new BookingFilelAdapter.ViewHolder(context,view,itemClickListener);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return attachments.size()!=0? attachments.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CustomerTextView nameText;
        private View itemView;
        private OnItemClickListener itemClickListener;

        public ViewHolder(Context context,View itemView, OnItemClickListener listener) {
            super(itemView);
            BookingFilelAdapter.this.context = context;
            this.itemView=itemView;
            nameText=itemView.findViewById(R.id.tv_attachment_name);
            this.itemClickListener = listener;
            this.itemView.setOnClickListener(this);
        }
        public void bind(CalendarAppointmentBean.ResultsBean.AttachmentsBean bean){

            nameText.setText(bean.getFilename());
        }


        @Override
        public void onClick(View v) {

            // Taps do nothing if no listener had been set when this holder was created.
            if (itemClickListener != null) {
                // getLayoutPosition is the row's position in the current layout.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }


        }
    }
}
