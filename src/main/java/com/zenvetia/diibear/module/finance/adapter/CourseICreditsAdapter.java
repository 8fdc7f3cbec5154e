/*
 * Lists credit records in a RecyclerView with sticky section headers. Each row shows a credit
 * number, due date, balance and a status label whose background depends on the status. Rows with
 * the same header id share one header. The header id comes from the item type, or from the head
 * type once setTotals has supplied a nonzero total. Each header shows the deposit total for type 0
 * and the payment total otherwise, to two decimals. Drawables and colors are loaded from the first
 * bound row's context and cached in fields, and a row click reports the row's layout position to
 * the OnItemClickListener.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseICreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<CourseICreditsAdapter.CreditsListHeaderHolder> {
    /**
     * The constructor replaces this with the caller's list itself, so the caller's later changes
     * to it appear at the next bind or notify.
     */
    private List<CreditRsp.ResultsBean> credits = new ArrayList<>();
    private Drawable overDueDrawable;
    private Drawable dueDrawable;
    private Drawable paidDrawable;
    /**
     * -1 means not yet loaded; loadResources fetches a color while its value is zero or below.
     */
    private int dueColor = -1;
    private int overDueColor = -1;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private OnItemClickListener itemClickListener;
    /**
     * Both totals start at zero, which getHeaderId reads as no totals supplied.
     */
    private double paymentTotal = 0.0;//真实金额
    private double depositTotal = 0.0;//真实金额


    public CourseICreditsAdapter(List<CreditRsp.ResultsBean> credits) {
        this.credits = credits;
    }

    /**
     * Each drawable is fetched only while its field is null, so after the first bind these steps
     * do nothing. Devices below Lollipop for drawables, and below Marshmallow for colors, use the
     * overloads without a theme, since the theme overloads start at those levels.
     */
    private void loadResources(Context context) {
        if (dueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }

        if (overDueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }

        if (paidDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                paidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                paidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }

        if (dueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            } else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due, context.getTheme());
            }
        }

        if (overDueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            } else {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due, context.getTheme());
            }
        }
    }

    public void setTotals(double depositTotals,double paymentTotals) {
        depositTotal = depositTotals;
        paymentTotal = paymentTotals;

        // Rebinds every row and header so that the new totals and the switch to head-type grouping
        // take effect.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every row uses one layout whatever the viewType. The listener is captured when a holder
        // is created, so a listener set later reaches only holders created after that.
        return new InvoiceHolder(inflater.inflate(R.layout.recycler_item_credits, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates InvoiceHolder.
        InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
        Context context = invoiceHolder.itemView.getContext();
        loadResources(context);
        Drawable bg = null;
        CreditRsp.ResultsBean invoice = credits.get(position);
        String due = invoice.getDate_due();
        String invoiceName = invoice.getCredit_no();
        invoiceHolder.textInvoiceItemName.setText(invoiceName);
        invoiceHolder.textInvoiceItemDate.setText(due);
        invoiceHolder.textInvoiceItemAmount.setText(invoice.getBalance());
        // Example: status 6 shows the unpaid label on the due background. Statuses 0 to 5 use the
        // paid background with their own labels, and any other value falls back to the
        // fully-offset label on the paid background.
        switch (invoice.getStatus()) {
            case 0:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset);
                bg = paidDrawable;
                break;
            case 1:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_refund);
                bg = paidDrawable;
                break;
            case 2:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset_refund);
                bg = paidDrawable;
                break;
            case 3:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_paid_offset);
                bg = paidDrawable;
                break;
            case 4:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_offset);
                bg = paidDrawable;
                break;
            case 5:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_paid);
                bg = paidDrawable;
                break;
            case 6:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_unpaid);
                bg = dueDrawable;
                break;

            default:
                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset);
                bg = paidDrawable;
                break;
        }
        // setBackground only exists from API 16, so devices below the Lollipop cutoff used here
        // take the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            invoiceHolder.textInvoiceItemStatus.setBackgroundDrawable(bg);
        } else {
            invoiceHolder.textInvoiceItemStatus.setBackground(bg);
        }
    }

    // Without totals the items are grouped by type, otherwise by head type.
    @Override
    public long getHeaderId(int position) {
        // Example: with both totals 0, an item of type 1 gets header id 1. After setTotals(10.0,
        // 0) the same item's head type is used instead. An empty list gives 0.
        if(depositTotal == 0 && paymentTotal == 0) {
            if (credits.size() > 0) {
                return credits.get(position).getType();
            }
        }else{
            if (credits.size() > 0) {
                return credits.get(position).getHeadType();
            }
        }
        return 0;
    }

    @Override
    public CreditsListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new CreditsListHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_credits_finance, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(CreditsListHeaderHolder holder, int position) {
        // The label follows the item's type even while head types set the grouping. Example: type
        // 0 with depositTotal 12.5 puts 12.50 into the finance_all_desposit string; any other type
        // uses the payment total.
        if (credits.size() > 0) {
            Context context = holder.itemView.getContext();
            int type = credits.get(position).getType();
            try {
                if (type == 0) {
                    holder.text_head.setText(String.format(context.getResources().getString(R.string.finance_all_desposit), String.valueOf(new DecimalFormat("0.00").format(depositTotal))));
                } else {
                    holder.text_head.setText(String.format(context.getResources().getString(R.string.finance_all_payment), String.valueOf(new DecimalFormat("0.00").format(paymentTotal))));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return credits == null ? 0 : credits.size();
    }

    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener clickListener;
        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;

        public InvoiceHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            // The whole row is the click target, and the holder itself is its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Passes the clicked view and the position as currently laid out.
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Created by onCreateHeaderViewHolder; ButterKnife fills text_head from the header layout.
     */
    static class CreditsListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_head)
        CustomerTextView text_head;

        public CreditsListHeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
