/*
 * Shows invoices in an AdapterView list and reuses row views through a holder stored in each row's
 * tag. getView inflates a row only when no convertView is given and caches drawables and colors
 * through loadResources. It then takes the unpaid amount as total minus paid, floored at zero.
 * From that and the due date it picks a fully paid, due today, due in N days or overdue by N days
 * badge. Texts, visibility and the badge are set again on each call, because a reused row still
 * shows the previous invoice.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.util.MoneyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private ArrayList<Invoice> invoices;

    private Drawable dueDrawable;
    private Drawable overdueDrawable;
    private Drawable fullPaidDrawable;

    /**
     * -1 means not read yet; loadResources reads a color again whenever its value is zero or
     * negative.
     */
    private int dueColor = -1;
    private int overdueColor = -1;

    /**
     * Parses due dates in the default time zone, and also cuts the current time down to local
     * midnight.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * Loads each badge drawable and color only while its field is unset, using the overloads that
     * take a theme on newer API levels. The first context passed decides the drawables.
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

    @Override
    public Invoice getItem(int position) {
        // Indexes the list directly, so a position outside it throws IndexOutOfBoundsException.
        return invoices.get(position);
    }

    @Override
    public int getCount() {
        if (invoices == null) {
            return 0;
        }
        return invoices.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceHolder holder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored as the tag. A reused row gives back the holder it got when it was
        // created.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_invoice, parent, false);
            holder = new InvoiceHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (InvoiceHolder) convertView.getTag();
        }

        // Resources come from the parent's context, which is the same for every row.
        final Context context = parent.getContext();

        loadResources(context);

        Invoice invoice = invoices.get(position);

        String status = null;
        Drawable statusBackground = null;

        String invoiceExpireDate = invoice.getDateDue();
        String invoiceName = invoice.getInvoiceNo();
        double invoiceAmount = invoice.getTotalAmount();
        // The unpaid amount is computed, not read: total 100 and paid 30 give 70, while paid 120
        // gives max(0, -20) = 0, so the row shows as fully paid.
        double invoiceUnpaidAmount = Math.max(0, invoiceAmount - invoice.getPaidAmount());

        // set value
        holder.textInvoiceItemName.setText(invoiceName);
        holder.textInvoiceItemDate.setText(invoiceExpireDate);
        holder.textInvoiceItemAmount.setText(MoneyUtils.formatMoney(invoiceAmount));

        // Fully paid rows hide the unpaid line and keep the total on the amount line.
        if (invoiceUnpaidAmount <= 0.0) {
            holder.textInvoiceItemStatus.setText(R.string.txt_invoice_full_paid);
            statusBackground = fullPaidDrawable;
            holder.textInvoiceItemUnpaidAmount.setVisibility(View.GONE);
        } else {

            String expireDate = invoice.getDateDue();
            String unpaidString = context.getResources()
                    .getString(R.string.txt_invoice_item_unpaid);
            holder.textInvoiceItemUnpaidAmount.setText(unpaidString
                    + " " + MoneyUtils.formatMoney(invoiceUnpaidAmount));
            holder.textInvoiceItemUnpaidAmount.setVisibility(View.VISIBLE);

            // With an empty due date, nothing below sets the status text or the unpaid line color,
            // and statusBackground stays null, so the badge is hidden.
            int textColor = 0;
            // calculate days

            if (!TextUtils.isEmpty(expireDate)) {
                // An unparsable due date leaves this at 0 because the exception is ignored, and
                // the row then counts as many days overdue.
                long expireTimeStamp = 0;
                try {
                    expireTimeStamp = dateFormat
                            .parse(expireDate).getTime();
                } catch (ParseException ex) {
                }

                long currentTimeStamp = 0;
                try {
                    // Passing now through the pattern and back keeps only today's date at local
                    // midnight, so a due date of today gives a difference of zero.
                    currentTimeStamp = dateFormat.parse(dateFormat.format(new Date())).getTime();
                } catch (ParseException ex) {
                }

                // Rounds to the nearest whole day; due 2 days ahead gives 172800000 / 86400000 = 2,
                // and a 23- or 25-hour DST day still counts as one day.
                long days = Math.round((expireTimeStamp - currentTimeStamp) / (24d * 3600 * 1000));

                // days < 0: overdue by -days days
                // days == 0: due today
                // days > 0: due in days days
                if (days <= 0) {
                    // days now counts the days past due, with 0 meaning today.
                    days *= -1;

                    if (days < 1) {
                        status = context.getResources()
                                .getString(R.string.txt_invoice_due_today);
                        textColor = dueColor;
                        statusBackground = dueDrawable;
                    } else {
                        // One day late picks the singular overdue string and more picks the
                        // plural; 4 days late passes 4 to txt_invoice_overdues.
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
                    // Due in 1 day picks the singular string; due in 6 passes 6 to the plural one.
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
                holder.textInvoiceItemUnpaidAmount.setTextColor(textColor);

                // set value
                holder.textInvoiceItemStatus.setText(status);
            }
        }

        // Null only for an unpaid row with no due date.
        if (statusBackground == null) {
            holder.textInvoiceItemStatus.setVisibility(View.GONE);
        } else {
            holder.textInvoiceItemStatus.setVisibility(View.VISIBLE);
            // set background
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop the older setBackgroundDrawable call is used, and setBackground
                // from Lollipop on.
                holder.textInvoiceItemStatus.setBackgroundDrawable(statusBackground);
            } else {
                holder.textInvoiceItemStatus.setBackground(statusBackground);
            }
        }

        return convertView;
    }

    /**
     * Plain holder kept in the row's tag, so binding happens once per inflated row and not on each
     * getView call.
     */
    public final class InvoiceHolder {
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

        public InvoiceHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
