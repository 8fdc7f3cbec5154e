/*
 * Binds a list with one credit summary row on top and one row per refund or receipt below it.
 * getCount adds the header to the details list, getItemViewType separates position 0 from the
 * rest, and getView inflates or reuses a layout for each type. It keeps that row's views in a
 * holder tagged on the row and fills it from the credit record or from the matching entry in the
 * details list. Status backgrounds are loaded once from resources and cached in fields. When a
 * click listener is given, each bound row's download text gets it and carries its record as a view
 * tag.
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

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CreditAdapter extends BaseAdapter {
    /**
     * Payment history entries; may be null, in which case only the header row is counted.
     */
    private ArrayList<CreditsDetails> creditsDetails;

    /**
     * Source of the header row; when null the header is inflated but left unfilled.
     */
    private CreditRsp.ResultsBean credit;
    /**
     * Shared by the download text of every bound row; when null, no listener or record tag is set
     * on those texts.
     */
    private final View.OnClickListener clickListener;

    /**
     * Cached status backgrounds, filled by loadDrawables on first use and reused for every later
     * bind.
     */
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;

    public CreditAdapter(ArrayList<CreditsDetails> arrayList, CreditRsp.ResultsBean credit, View.OnClickListener onClickListener) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.creditsDetails = arrayList;
        this.credit = credit;
        this.clickListener = onClickListener;
    }

    /**
     * Loads each of the three status backgrounds only while its field is still null, so each
     * resource lookup runs once per adapter. From Lollipop on it uses the themed overload so theme
     * attributes in the drawable resolve against the context's theme; older releases use the
     * single-argument form.
     */
    private void loadDrawables(Context context) {
        if (this.dueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                this.dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }
        if (this.overDueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                this.overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }
        if (this.fullPaidDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                this.fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }
    }

    /**
     * Indexes the details list directly, so the argument is a list index and not an adapter
     * position; getView subtracts the header offset before calling it.
     */
    public CreditsDetails getItem(int i) {
        return this.creditsDetails.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }


    /**
     * Two layouts, header and payment row, so the list only hands a recycled view back to getView
     * for a position of the same type.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int i) {
        // Position 0 is the credit header (type 0); every other position is a payment row (type
        // 1).
        return i == 0 ? 0 : 1;
    }

    // one extra row for the credit header at position 0
    public int getCount() {
        // For example three details give 4 rows; a null list still gives 1, the header alone.
        return this.creditsDetails == null ? 1 : 1 + this.creditsDetails.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        Context context = viewGroup.getContext();
        BaseHolder baseHolder;
        // Only a new view is inflated and given a holder; a recycled view already carries the
        // holder for its type under tag_holder.
        if (view == null) {
            if (itemViewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_credits_first_view, viewGroup, false);
                InvoiceHolder invoiceHolder = new InvoiceHolder();
                invoiceHolder.indexText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_type);
                invoiceHolder.nameText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_name);
                invoiceHolder.downloadText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_download);
                invoiceHolder.dateText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_date);
                invoiceHolder.totalText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_total);
                invoiceHolder.offsetTagText = (TextView) UiUtils.findView(view, R.id.tv_offset_tag);
                invoiceHolder.refundTagText = (TextView) UiUtils.findView(view, R.id.tv_refund_tag);
                invoiceHolder.balanceTagText = (TextView) UiUtils.findView(view, R.id.tv_balance_tag);
                invoiceHolder.offsetValueText = (TextView) UiUtils.findView(view, R.id.tv_offset_value);
                invoiceHolder.refundValueText = (TextView) UiUtils.findView(view, R.id.tv_refund_value);
                invoiceHolder.balanceValueText = (TextView) UiUtils.findView(view, R.id.tv_balance_value);
                invoiceHolder.statusText = (TextView) UiUtils.findView(view, R.id.text_invoice_detail_status);
                view.setTag(R.id.tag_holder, invoiceHolder);


            } else {
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_invoice_payment_history, viewGroup, false);
                baseHolder = new BaseHolder();
                baseHolder.indexText = (TextView) UiUtils.findView(view, R.id.text_payment_index);
                baseHolder.nameText = (TextView) UiUtils.findView(view, R.id.text_payment_name);
                baseHolder.downloadText = (TextView) UiUtils.findView(view, R.id.text_payment_download);
                baseHolder.dateText = (TextView) UiUtils.findView(view, R.id.text_payment_date);
                baseHolder.amountText = (TextView) UiUtils.findView(view, R.id.text_payment_amount);
                view.setTag(R.id.tag_holder, baseHolder);
            }
        }
        // Called on every bind but loads nothing after the first call, since the fields are then
        // non-null.
        loadDrawables(context);
        if (itemViewType != 0) {

            // Shifts the adapter position past the header: position 3 becomes list index 2, and
            // the label then shows #3 because it prints i + 1.
            if (i > 0) {
                i--;
            }
            CreditsDetails creditsDetail = getItem(i);
            baseHolder = (BaseHolder) view.getTag(R.id.tag_holder);

            // The row's record is stored under tag_obj so the shared listener can tell which
            // entry's download was tapped.
            if (this.clickListener != null) {
                baseHolder.downloadText.setTag(R.id.tag_obj, creditsDetail);
                baseHolder.downloadText.setOnClickListener(this.clickListener);
            }
            // Type 0 marks a refund and shows the refund number; any other type is shown as a
            // receipt with its receipt number.
            if (creditsDetail.getType() == 0) {
                baseHolder.indexText.setText(context.getResources().getString(R.string.txt_refund) + "#" + (i + 1));
                baseHolder.nameText.setText(creditsDetail.getRefund_no());
            } else {
                baseHolder.indexText.setText(context.getResources().getString(R.string.txt_receipt) + "#" + (i + 1));
                baseHolder.nameText.setText(creditsDetail.getReceipt_no());
            }
            baseHolder.amountText.setText(creditsDetail.getTotal_amount());
            baseHolder.dateText.setText(creditsDetail.getDate_created());
        } else if (this.credit != null) {
            InvoiceHolder invoiceHolder = (InvoiceHolder) view.getTag(R.id.tag_holder);
            // Type 0 is labelled a deposit note; otherwise the credit number's prefix picks the
            // label, with ADV, AV or OVP meaning an advance payment. An empty or null credit
            // number leaves the label as it was inflated or last set.
            if (this.credit.getType() == 0) {
                invoiceHolder.indexText.setText(R.string.txt_despoit_note);
            } else {
                if (!TextUtils.isEmpty(this.credit.getCredit_no())) {
                    if (this.credit.getCredit_no().startsWith("ADV") || this.credit.getCredit_no().startsWith("AV") ||this.credit.getCredit_no().startsWith("OVP")) {
                        invoiceHolder.indexText.setText(R.string.txt_advance_payment);
                    } else {
                        invoiceHolder.indexText.setText(R.string.txt_credit_note);
                    }
                }
            }


            invoiceHolder.nameText.setText(this.credit.getCredit_no());
            if (this.clickListener != null) {
                invoiceHolder.downloadText.setTag(R.id.tag_obj, this.credit);
                invoiceHolder.downloadText.setOnClickListener(this.clickListener);
            }
            invoiceHolder.dateText.setText(this.credit.getDate_created());
            // The total arrives as a string and must parse as a number; a null or non-numeric
            // value makes parseDouble throw and the bind fails.
            double totalAmount = Double.parseDouble(this.credit.getTotal_amount());
            invoiceHolder.totalText.setText(MoneyUtils.formatMoney(Double.valueOf(totalAmount)));

            //设置状态
            Drawable statusDrawable = null;
            // Statuses 0 to 5 and any unknown value get the fully paid background, with unknown
            // values also shown as fully offset; only status 6, unpaid, gets the due background.
            switch (this.credit.getStatus()) {

                case 0:
                    invoiceHolder.statusText.setText(R.string.txt_credits_fully_offset);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 1:
                    invoiceHolder.statusText.setText(R.string.txt_credits_fully_refund);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 2:
                    invoiceHolder.statusText.setText(R.string.txt_credits_fully_offset_refund);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 3:
                    invoiceHolder.statusText.setText(R.string.txt_credits_partially_paid_offset);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 4:
                    invoiceHolder.statusText.setText(R.string.txt_credits_partially_offset);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 5:
                    invoiceHolder.statusText.setText(R.string.txt_credits_partially_paid);
                    statusDrawable = this.fullPaidDrawable;
                    break;
                case 6:
                    invoiceHolder.statusText.setText(R.string.txt_credits_unpaid);
                    statusDrawable = this.dueDrawable;
                    break;
                default:
                    invoiceHolder.statusText.setText(R.string.txt_credits_fully_offset);
                    statusDrawable = this.fullPaidDrawable;
                    break;
            }
            // Offset and refund are shown only when they parse to more than zero, under the same
            // parse rule as the total; otherwise only the tag label is hidden. INVISIBLE keeps the
            // label's space in the layout.
            if (Double.parseDouble(credit.getOffset()) > 0) {
                invoiceHolder.offsetValueText.setText(this.credit.getOffset());
            } else {
                invoiceHolder.offsetTagText.setVisibility(View.INVISIBLE);
            }

            if (Double.parseDouble(credit.getRefund()) > 0) {
                invoiceHolder.refundValueText.setText(this.credit.getRefund());
            } else {
                invoiceHolder.refundTagText.setVisibility(View.INVISIBLE);

            }
            // The balance is shown as received, without parsing or formatting.
            invoiceHolder.balanceValueText.setText(this.credit.getBalance());

            // No background means no status badge at all; otherwise the badge is made visible
            // again, and below Lollipop the older setBackgroundDrawable is used.
            if (statusDrawable == null) {
                invoiceHolder.statusText.setVisibility(View.GONE);
            } else {
                invoiceHolder.statusText.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    invoiceHolder.statusText.setBackgroundDrawable(statusDrawable);
                } else {
                    invoiceHolder.statusText.setBackground(statusDrawable);
                }
            }
        }
        return view;
    }

    /**
     * Views of a payment row: index, name, download, date and amount. The tag and value fields for
     * offset, refund and balance are filled only for the header, through InvoiceHolder.
     */
    static class BaseHolder {
        TextView dateText;
        TextView indexText;

        TextView nameText;
        TextView amountText;
        TextView downloadText;

        //tag
        TextView offsetTagText;
        TextView refundTagText;
        TextView balanceTagText;
        //value
        TextView offsetValueText;
        TextView refundValueText;
        TextView balanceValueText;

    }

    /**
     * Header holder; adds the status badge and total text, and the header binding never sets
     * amountText.
     */
    static class InvoiceHolder extends BaseHolder {
        TextView statusText;
        TextView totalText;
    }
}
