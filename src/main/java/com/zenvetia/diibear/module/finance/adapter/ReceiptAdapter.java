/*
 * Shows an invoice and its payments as one list: position 0 is an invoice summary and each later
 * position is one receipt. getView takes the row type from getItemViewType, builds or reuses a
 * holder kept in the row's tag, then fills it. The summary works out a due or overdue status from
 * the due date, lists the item breakdown in a nested RecyclerView and, when enabled, offers
 * uploading or viewing a payment proof. Setters only store values, which rows read on their next
 * getView.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.finance.ProofActivity;
import com.zenvetia.diibear.module.finance.ProofModifyActivity;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptAdapter extends BaseAdapter {

    /**
     * Receipts shown after the summary row. When this is null, only the summary row is listed.
     */
    private ArrayList<Receipt> receipts ;
    /**
     * Invoice for the summary row. When it is null, the summary row is inflated but none of its
     * views are filled.
     */
    private Invoice invoice ;

    /**
     * Item breakdown for the summary row's nested list. A null or empty list leaves that list's
     * visibility as it was.
     */
    private List<Finance.ItemListBean> itemList= new ArrayList<>();
    /**
     * Status backgrounds, loaded lazily by loadDrawables. getView only checks whether one was
     * chosen, which decides if the status view is shown.
     */
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;
    /**
     * Parses due dates and cuts today down to midnight. Neither call sets a time zone, so both use
     * the device default and their difference comes out in whole calendar days.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Prepended to every amount. It is empty by default, so amounts show without a symbol until
     * setCurrencySymbol is called.
     */
    private String currencySymbol = "";
    private final View.OnClickListener itemClickListener;
    /**
     * Zero means no proof has been uploaded for the invoice. Any other value is the id of an
     * existing proof and switches the summary row to viewing it.
     */
    private int proofId = 0 ;

    public ReceiptAdapter(ArrayList<Receipt> receipts, Invoice invoice, View.OnClickListener listener, Context context) {
        this.receipts = receipts;
        this.invoice = invoice ;
        this.itemClickListener = listener ;

    }
    /**
     * While false, the proof section of the summary row stays hidden whatever the proof id.
     */
    private boolean showProof = false ;

    /**
     * Each drawable is fetched only while its field is null, so each is read once per adapter.
     * Before Lollipop the overload without a theme is used, because the themed one does not exist
     * there.
     */
    private void loadDrawables(Context context) {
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
    }

    /**
     * Two types, so the list recycles summary rows only into summary rows and payment rows only
     * into payment rows. This keeps the holder casts in getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Takes a receipt index, not a list position. getView subtracts one for the summary row before
     * calling it.
     */
    @Override
    public Receipt getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One row for the summary plus one per receipt; for example, three receipts give four rows.
     */
    @Override
    public int getCount() {
        if(this.receipts == null) {
            return 1;
        }else {
            return this.receipts.size() + 1 ;
        }
    }

    public void setItemList(List<Finance.ItemListBean> itemList) {
        this.itemList = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final Context context = parent.getContext();
        // Holders are built only when a new row is inflated and are stored under R.id.tag_holder,
        // so recycled rows skip the findView lookups.
        if(convertView == null) {
            int layout = R.layout.layout_item_invoice_payment_first_view ;

            if(type == 0) {
                layout = R.layout.layout_item_invoice_payment_first_view;
            } else{
                layout = R.layout.layout_item_invoice_payment_history;
            }

            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            if(type == 0) {
                ReceiptInvoiceHolder holder = new ReceiptInvoiceHolder();
                holder.labelView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_type);
                holder.nameView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_name);
                holder.downloadView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_download);
                holder.dateView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_date);

                holder.dueView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_due);
                holder.totalView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_total);
                holder.paidView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_paid);
                holder.balanceView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_balance);
                holder.statusView = (TextView)UiUtils.findView(convertView, R.id.text_invoice_detail_status);
                holder.payListView = (RecyclerView)UiUtils.findView(convertView, R.id.rv_pay_list);
                holder.payListTitle= (CustomerTextView)UiUtils.findView(convertView,R.id.pay_list_ctv);
                holder.titleView = (CustomerTextView)UiUtils.findView(convertView, R.id.tv_title);


                holder.proofInfoView = (CustomerTextView)UiUtils.findView(convertView, R.id.text_proof_info) ;

                holder.proofView2 = (TextView)UiUtils.findView(convertView, R.id.text_proof) ;

                holder.proofInfoLayout = (RelativeLayout) UiUtils.findView(convertView, R.id.rl_proof_info) ;


                convertView.setTag(R.id.tag_holder, holder);


            }else {
                ReceiptPaymentHolder holder = new ReceiptPaymentHolder();
                holder.labelView = (TextView) UiUtils.findView(convertView, R.id.text_payment_index);
                holder.nameView = (TextView) UiUtils.findView(convertView, R.id.text_payment_name);
                holder.downloadView = (TextView) UiUtils.findView(convertView, R.id.text_payment_download);
                holder.dateView = (TextView) UiUtils.findView(convertView, R.id.text_payment_date);
                holder.amountView = (TextView) UiUtils.findView(convertView, R.id.text_payment_amount);
                holder.proofView = (TextView) UiUtils.findView(convertView, R.id.text_proof);
                convertView.setTag(R.id.tag_holder, holder);
            }
        }
        // Runs on every getView, but the null checks in loadDrawables load each drawable only
        // once.
        loadDrawables(context);
        if(type == 0) {
            final ReceiptInvoiceHolder invoiceHolder = (ReceiptInvoiceHolder)convertView.getTag(R.id.tag_holder);
            if(this.invoice != null) {
                // The payment history title is shown only when at least one receipt follows it.
                if(this.receipts != null && this.receipts.size() > 0) {
                    invoiceHolder.titleView.setVisibility(View.VISIBLE);
                }else{
                    invoiceHolder.titleView.setVisibility(View.GONE);
                }
                invoiceHolder.labelView.setText(R.string.account_num);
                invoiceHolder.nameView.setText(invoice.getInvoiceNo());
                // The invoice travels as the download view's tag, so the shared listener can tell
                // which document was tapped.
                if(this.itemClickListener != null) {
                    invoiceHolder.downloadView.setTag(R.id.tag_obj, this.invoice);
                    invoiceHolder.downloadView.setOnClickListener(this.itemClickListener);
                }
                invoiceHolder.dateView.setText(invoice.getDateCreated());
                double amount = invoice.getTotalAmount();
                double paidAmount = invoice.getPaidAmount();
                // The balance arrives as text, and Double.parseDouble throws if it is not a
                // number. A zero or negative result marks the invoice fully paid.
                double balance = Double.parseDouble(invoice.getBalance());
                invoiceHolder.dueView.setText(invoice.getDateDue());
                invoiceHolder.totalView.setText(currencySymbol+ MoneyUtils.format(amount));

                invoiceHolder.paidView.setText(currencySymbol + MoneyUtils.format(paidAmount));

                invoiceHolder.balanceView.setText(currencySymbol+ MoneyUtils.format(balance));

                Drawable drawable = null;
                if(balance <= 0) {
                    invoiceHolder.statusView.setText(R.string.txt_invoice_full_paid);
                    drawable = fullPaidDrawable;

                }else {
                    String dueDate = invoice.getDateDue();

                    invoiceHolder.balanceView.setText(currencySymbol+ MoneyUtils.format(balance));
                    invoiceHolder.balanceView.setVisibility(View.VISIBLE);

                    // With a balance but no due date, no status text or drawable is set, and the
                    // status view is hidden below.
                    if(!TextUtils.isEmpty(dueDate)) {
                        long due = 0, today = 0;
                        try {
                            // A failed parse leaves the value at 0.
                            due = dateFormat.parse(dueDate).getTime();
                        }catch (ParseException ex) {

                        }
                        try {
                            // Formatting now and parsing it back drops the time of day, so today
                            // is midnight and lines up with the due date's midnight.
                            today = dateFormat.parse(dateFormat.format(new Date())).getTime();
                        }catch (ParseException ex) {

                        }
                        // whole days from today until the due date; zero or less means due or overdue
                        long overDued = (due - today)/(24*3600*1000) ;
                        String txtStatus;
                        // For example, a due date two days ahead gives 172,800,000 / 86,400,000 =
                        // 2, which leads to the plural due text. Due today gives 0 and the
                        // due-today text. Due yesterday gives -1, which is flipped to 1 and shows
                        // the singular overdue text with the overdue drawable.
                        if( overDued <= 0) {
                            overDued = overDued * -1 ;
                            if(overDued < 1) {
                                txtStatus = context.getResources().getString(R.string.txt_invoice_due_today);
                                drawable = dueDrawable;
                            }else{
                                if( overDued >= 1 && overDued < 2) {
                                    txtStatus = context.getResources().getString(R.string.txt_invoice_overdue, (int)overDued);
                                }else {
                                    txtStatus = context.getResources().getString(R.string.txt_invoice_overdues, (int)overDued);
                                }
                                drawable = overDueDrawable;
                            }
                        }else {
                            // The difference here is already positive, so it is at least 1. One
                            // day uses the singular due string; more days use the plural one.
                            overDued = Math.max(1, overDued);
                            if(overDued == 1) {
                                txtStatus = context.getResources().getString(R.string.txt_invoice_due, (int)overDued);
                            }else {
                                txtStatus = context.getResources().getString(R.string.txt_invoice_dues, (int)overDued);
                            }
                            drawable = dueDrawable;
                        }
                        invoiceHolder.statusView.setText(txtStatus);
                    }
                }
                // The drawable serves only as a flag: the status view is shown when the fully
                // paid, due or overdue branch ran.
                if(drawable == null) {
                    invoiceHolder.statusView.setVisibility(View.GONE);
                }else {
                    invoiceHolder.statusView.setVisibility(View.VISIBLE);
                }

                // A new adapter and layout manager are set on every bind, so the nested list
                // always reflects the current itemList and currency symbol.
                if(itemList!=null && !itemList.isEmpty()){
                    invoiceHolder.payListTitle.setVisibility(View.VISIBLE);
                    invoiceHolder.payListView.setVisibility(View.VISIBLE);
                    FinanceItemAdapter adapter=new FinanceItemAdapter(R.layout.item_receipt_list,itemList,context);
                    adapter.setCurrencySymbol(currencySymbol);
                    LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
                    invoiceHolder.payListView.setLayoutManager(layoutManager);
                    invoiceHolder.payListView.setAdapter(adapter);
                }



                // The tip text and button label depend on whether a proof exists. The section
                // itself is hidden once the balance is zero or below.
                if(showProof){
                    if(proofId == 0) {
                        invoiceHolder.proofInfoView.setText(R.string.upload_proof_of_payment_look_tips_one) ;
                        invoiceHolder.proofView2.setText(R.string.upload_proof_of_payment);
                    }else {
                        invoiceHolder.proofInfoView.setText(R.string.upload_proof_of_payment_look_tips_two) ;
                        invoiceHolder.proofView2.setText(R.string.upload_proof_of_payment_look);
                    }


                    if(balance <= 0) {
                        invoiceHolder.proofInfoLayout.setVisibility(View.GONE);
                    }else {
                        invoiceHolder.proofInfoLayout.setVisibility(View.VISIBLE);
                    }

                    // The listener reads proofId when tapped, not when bound, so a later
                    // setProofId call changes which screen opens even before the row is redrawn.
                    invoiceHolder.proofView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(proofId == 0) {
                                // With no proof, the upload screen gets the invoice id, the
                                // student, the button label and the balance text, currency symbol
                                // included.
                                Intent proofIntent = new Intent(context, ProofActivity.class)  ;
                                proofIntent.putExtra("id", invoice.getId());
                                proofIntent.putExtra("student_id", invoice.getStudent());
                                proofIntent.putExtra("name", invoiceHolder.proofView2.getText().toString());
                                proofIntent.putExtra("amount", invoiceHolder.balanceView.getText().toString());
                                context.startActivity(proofIntent);
                            }else {
                                // With a proof, that proof's screen opens with the proof id in
                                // place of the invoice id.
                                Intent proofIntent = new Intent(context, ProofModifyActivity.class)  ;
                                proofIntent.putExtra("id", proofId);
                                proofIntent.putExtra("name", invoiceHolder.proofView2.getText().toString());
                                proofIntent.putExtra("student_id", invoice.getStudent());
                                context.startActivity(proofIntent);
                            }
                        }
                    });
                }else {
                    invoiceHolder.proofInfoLayout.setVisibility(View.GONE);
                }

            }
        }else {
            // Payment rows start at position 1, so subtracting one turns the list position into a
            // receipt index; position 1 becomes receipt 0.
            if(position > 0) {
                position = position  - 1;
            }
            final Receipt receipt = getItem(position);
            final ReceiptPaymentHolder holder = (ReceiptPaymentHolder)convertView.getTag(R.id.tag_holder);
            if(this.itemClickListener != null) {
                holder.downloadView.setTag(R.id.tag_obj, receipt);
                holder.downloadView.setOnClickListener(this.itemClickListener);
            }
            // The label is 1-based again, so receipt index 0 shows as Payment#1.
            holder.labelView.setText("Payment#"+(position + 1));
            holder.nameView.setText(receipt.getReceiptNo());
            holder.amountView.setText(receipt.getPayment());
            holder.dateView.setText(receipt.getDateCreated());

            // A proof id of 0 means the payment has no proof, so the view is hidden. Otherwise
            // tapping opens that proof with hide_action set.
            if(receipt.getProof_id() == 0){
                holder.proofView.setVisibility(View.GONE);
            }else {
                holder.proofView.setVisibility(View.VISIBLE);
                holder.proofView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent proofIntent = new Intent(context, ProofModifyActivity.class)  ;

                        proofIntent.putExtra("id", receipt.getProof_id());
                        proofIntent.putExtra("hide_action", true);
                        proofIntent.putExtra("name", holder.proofView.getText().toString());
                        proofIntent.putExtra("student_id", receipt.getStudent());
                        context.startActivity(proofIntent);
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * Only stores the id; the summary row shows the change on its next getView.
     */
    public void setProofId(int proofId) {
        this.proofId = proofId;
    }

    /**
     * Views of one payment row. The summary holder reuses the first four for the invoice label,
     * number, download link and date.
     */
    static class ReceiptPaymentHolder {
        TextView labelView;
        TextView nameView;
        TextView downloadView;
        TextView dateView;
        TextView amountView;
        TextView proofView;
    }

    /**
     * Adds the views that only the summary row has: amounts, status, the nested item list and the
     * proof section.
     */
    static class ReceiptInvoiceHolder extends ReceiptPaymentHolder {
        TextView dueView;
        TextView totalView;
        TextView balanceView;
        TextView statusView;
        TextView paidView;
        RecyclerView payListView;
        CustomerTextView titleView;
        CustomerTextView proofInfoView ;
        RelativeLayout proofInfoLayout ;
        TextView proofView2 ;
        CustomerTextView payListTitle;
    }

    /**
     * Read by every later bind of the summary and payment amounts and passed on to the nested item
     * adapter.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Read on the next bind of the summary row.
     */
    public void setShowProof(boolean showProof) {
        this.showProof = showProof;
    }
}
