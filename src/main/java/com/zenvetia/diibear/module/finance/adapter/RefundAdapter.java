/*
 * Lists refunds in a RecyclerView, one row per refund, showing its number, generation date, total
 * amount and a fixed status text. onCreateViewHolder inflates each row and wraps it in an
 * InvoiceHolder, which binds its views and passes row taps with their position to the item click
 * listener. onBindViewHolder first calls loadResources to cache status drawables and colors from
 * the row's context, then fills the holder from the refund at that position.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Refunds to show; null counts as no rows. The reference is kept, so callers change rows by
     * changing this list and notifying the adapter.
     */
    private ArrayList<RefundListBean.DataBean.ResultsBean> refunds ;
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;
    /**
     * Color.WHITE is 0xFFFFFFFF, which is -1 as an int. It therefore passes the <= 0 check in
     * loadResources, so the first call loads the real colors.
     */
    private int dueColor = Color.WHITE;
    private int overDueColor = Color.WHITE;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private OnItemClickListener itemClickListener ;

    public RefundAdapter(ArrayList<RefundListBean.DataBean.ResultsBean> refunds) {
        super();
        this.refunds = refunds ;
    }
    /**
     * Each drawable is loaded only while its field is null. Platform levels before Lollipop for
     * drawables, and before M for colors, use the overloads without a theme.
     */
    private void loadResources(Context context) {
        if(dueDrawable == null) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            }else {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }
        if(overDueDrawable == null) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            }else {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }
        if(fullPaidDrawable == null) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            }else {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }
        if(dueColor <= 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            }else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due, context.getTheme());
            }
        }
        if(overDueColor <= 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            }else {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due, context.getTheme());
            }
        }
    }

    /**
     * The listener is handed to holders as they are created, so it must be set before rows are
     * created. Holders made earlier keep the listener they were given.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if(this.refunds == null) {
            return 0 ;
        }
        return this.refunds.size() ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        InvoiceHolder holder = (InvoiceHolder)viewHolder;
        Context context = holder.itemView.getContext();
        loadResources(context);
        RefundListBean.DataBean.ResultsBean refund = refunds.get(i);
        String date = refund.getDate_generated();
        String number = refund.getRefund_no() ;
        holder.textInvoiceItemName.setText(number);
        holder.textInvoiceItemDate.setText(date);
        holder.textInvoiceItemAmount.setText(refund.getTotal_amount());
        // Every row gets the same status string, whatever the refund's data.
        holder.textInvoiceItemStatus.setText(context.getResources().getString(R.string.finace_back_has_back));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new InvoiceHolder(layoutInflater.inflate(R.layout.recycler_item_refund, viewGroup, false),itemClickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_unpaid_amount)
        TextView textInvoiceItemUnpaidAmount;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        private OnItemClickListener clickListener;
        public InvoiceHolder(View view,OnItemClickListener clickListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.clickListener=clickListener;
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                // getLayoutPosition gives the row's position as currently laid out, so the
                // reported index matches what the user tapped.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }

    }
}
