/*
 * Shows a list of invoices in a RecyclerView, one row per invoice with its number, due date,
 * amount, an unpaid line and a colored status badge. onCreateViewHolder inflates a row and wraps
 * it in InvoiceHolder, which binds the text views and passes row taps, with the row's layout
 * position, to the listener. onBindViewHolder first caches drawables and colors through
 * loadResources, then reads the invoice at the position. From the balance and the due date it
 * picks fully paid, due today, due in N days or overdue by N days, and sets the texts, visibility,
 * color and badge. The list reference is stored as given.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CourseInvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so no bind asks for an item.
     */
    private ArrayList<Invoice> invoices;

    /**
     * Badge backgrounds loaded on the first bind by loadResources and reused for every later row,
     * so all rows share these drawable instances.
     */
    private Drawable dueDrawable;
    private Drawable overdueDrawable;
    private Drawable fullPaidDrawable;

    /**
     * -1 marks a color not yet read; loadResources reads a color again whenever its stored value
     * is zero or negative.
     */
    private int dueColor = -1;
    private int overdueColor = -1;

    /**
     * Handed to each holder when the holder is created, so setting it after rows exist leaves
     * those holders with the listener they already had.
     */
    private OnItemClickListener listener;

    /**
     * Parses due dates in the device's default time zone, and also cuts the current time down to
     * local midnight.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CourseInvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * Loads each badge drawable and color only while its field is unset, using the overloads that
     * take a theme on newer API levels and the older ones below. The context of the first bind
     * therefore decides the drawables.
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

        if (overdueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overdueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overdueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }

        if (fullPaidDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }

        if (dueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            } else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due, context.getTheme());
            }
        }

        if (overdueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                overdueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            } else {
                overdueColor = context.getResources().getColor(R.color.color_invoice_over_due, context.getTheme());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (invoices == null) {
            return 0;
        }
        return invoices.size();
    }

    /**
     * The id is the position itself, so it follows the slot and not the invoice when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
        final Context context = invoiceHolder.itemView.getContext();

        // Must run before the badge and color fields are read below, since on the first bind they
        // are still null or -1.
        loadResources(context);

        Invoice invoice = invoices.get(position);

        String status = null;
        Drawable statusBackground = null;

        String invoiceExpireDate = invoice.getDateDue();
        String invoiceName = invoice.getInvoiceNo();
        double invoiceAmount = invoice.getTotalAmount();
        double invoicePaidAmount = invoice.getPaidAmount();
        // The balance string is parsed here; a null or non-numeric balance makes parseDouble
        // throw, and the bind fails.
        double invoiceUnpaidAmount = Double.parseDouble(invoice.getBalance());

        // set value
        invoiceHolder.textInvoiceItemName.setText(invoiceName);
        invoiceHolder.textInvoiceItemDate.setText(invoiceExpireDate);
        invoiceHolder.textInvoiceItemAmount.setText(MoneyUtils.formatMoney(invoiceAmount));

        // A zero or negative balance counts as fully paid: the badge shows the paid text, the
        // unpaid line is hidden, and the amount line is overwritten with the paid amount.
        if (invoiceUnpaidAmount <= 0.0) {
            invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_invoice_full_paid);
            statusBackground = fullPaidDrawable;
            invoiceHolder.textInvoiceItemUnpaidAmount.setVisibility(View.GONE);
            invoiceHolder.textInvoiceItemAmount.setText(MoneyUtils.formatMoney(invoicePaidAmount));
        } else {

            String expireDate = invoice.getDateDue();
            String unpaidString = context.getResources()
                    .getString(R.string.txt_invoice_item_unpaid);
            invoiceHolder.textInvoiceItemUnpaidAmount.setText(unpaidString
                    + " " + MoneyUtils.formatMoney(invoiceUnpaidAmount));
            invoiceHolder.textInvoiceItemUnpaidAmount.setVisibility(View.VISIBLE);

            // When the due date is empty, nothing below sets the status text or the unpaid line
            // color, and statusBackground stays null, so the badge is hidden at the end.
            int textColor = 0;
            // calculate days

            if (!TextUtils.isEmpty(expireDate)) {
                // If the due date does not match the pattern, the exception is ignored and this
                // stays 0, which makes days a large negative count, so the row shows as overdue.
                long expireTimeStamp = 0;
                try {
                    expireTimeStamp = dateFormat.parse(expireDate).getTime();
                } catch (ParseException ex) {
                }

                long currentTimeStamp = 0;
                try {
                    // Formatting now and parsing it back gives local midnight today, so a due date
                    // of today gives a difference of zero rather than minus some hours.
                    String currentDateString = dateFormat.format(new Date());
                    currentTimeStamp = dateFormat.parse(currentDateString).getTime();
                } catch (ParseException ex) {
                }

                // Rounds to the nearest whole day, so a DST day of 23 or 25 hours still counts as
                // one day. Example: due 3 days ago gives -259200000
                // / 86400000 = -3.
                long days = Math.round((expireTimeStamp - currentTimeStamp) / (24d * 3600 * 1000));

                // days < 0: overdue by -days days
                // days == 0: due today
                // days > 0: due in days days
                if (days <= 0) {
                    // After negating, days counts the days past due, with 0 meaning due today.
                    days *= -1;

                    if (days < 1) {
                        status = context.getResources()
                                .getString(R.string.txt_invoice_due_today);
                        textColor = dueColor;
                        statusBackground = dueDrawable;
                    } else {
                        // Exactly one day late uses the singular overdue string and two or more
                        // use the plural one; for example, 3 days late formats
                        // txt_invoice_overdues with 3.
                        if (days >= 1 && days < 2) {
                            status = context.getResources()
                                    .getString(R.string.txt_invoice_overdue, (int) days);
                        } else {
                            status = context.getResources()
                                    .getString(R.string.txt_invoice_overdues, (int) days);
                        }
                        textColor = overdueColor;
                        statusBackground = overdueDrawable;
                    }
                } else {
                    // Due tomorrow gives 1 and the singular string; due in 5 days passes 5 to the
                    // plural string.
                    days = Math.max(1, days);
                    if (days == 1) {
                        status = context.getResources()
                                .getString(R.string.txt_invoice_due, (int) days);
                    } else {
                        status = context.getResources()
                                .getString(R.string.txt_invoice_dues, (int) days);
                    }
                    textColor = dueColor;
                    statusBackground = dueDrawable;
                }

                // set color for invoice unpaid amount
                invoiceHolder.textInvoiceItemUnpaidAmount.setTextColor(textColor);

                // set value
                invoiceHolder.textInvoiceItemStatus.setText(status);
            }
        }

        // This is null only for a row that still owes money and has an empty due date, so only
        // such rows hide the badge.
        if (statusBackground == null) {
            invoiceHolder.textInvoiceItemStatus.setVisibility(View.GONE);
        } else {
            invoiceHolder.textInvoiceItemStatus.setVisibility(View.VISIBLE);
            // set background
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop the older setBackgroundDrawable call is used, and setBackground
                // from Lollipop on.
                invoiceHolder.textInvoiceItemStatus.setBackgroundDrawable(statusBackground);
            } else {
                invoiceHolder.textInvoiceItemStatus.setBackground(statusBackground);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_item_invoice, parent, false);
        InvoiceHolder holder = new InvoiceHolder(view, listener);
        return holder;
    }

    /**
     * Binds the row's text views through ButterKnife and turns a tap anywhere on the row into a
     * listener call.
     */
    public final class InvoiceHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_unpaid_amount)
        TextView textInvoiceItemUnpaidAmount;

        private OnItemClickListener listener;

        public InvoiceHolder(View view, OnItemClickListener listener) {
            super(view);

            ButterKnife.bind(this, view);
            this.listener = listener;

            // The whole row view takes the click, not one child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the position as currently laid out, which can differ from
                // the adapter position while updates are pending.
                listener.onItemClick(v, this.getLayoutPosition());
            }
        }
    }
}
