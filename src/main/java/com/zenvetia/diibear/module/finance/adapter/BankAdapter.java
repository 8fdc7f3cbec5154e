/*
 * Lists banks, one row per TextTriple: the third value is shown as the bank name, the first as the
 * issuing bank, and the second is opened as a URL and decoded into the logo. Each getView call
 * relaxes the thread policy and downloads the logo again on the calling thread.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.finance.epayment.TextTriple;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Rows come from the list passed in. The adapter keeps that reference, so changes to the list show
 * after the view refreshes.
 */
public class BankAdapter extends BaseAdapter {
    private Context context;
    private List<TextTriple> bankList;

    public BankAdapter(Context context, List<TextTriple> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    /**
     * Always returns null, and getItemId always returns 0, so callers read rows from the list
     * itself rather than through the adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // the logo is loaded synchronously below, so network access on this thread is allowed
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // A recycled row keeps its inflated layout; only the two texts and the logo are replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bank_cell, null);
        }
        TextView textViewBankName = convertView.findViewById(R.id.textViewBankName);
        TextView textViewIssuingBank = convertView.findViewById(R.id.textViewIssuingBank);
        ImageView imageViewBankLogo = convertView.findViewById(R.id.imageViewBankLogo);
        TextTriple bank = bankList.get(i);
        textViewBankName.setText(bank.getThird());
        textViewIssuingBank.setText(bank.getFirst());
        // The stream is decoded before getView returns. If the URL is malformed or the connection
        // fails, the trace is printed and the image view keeps whatever bitmap it already had.
        try {
            URL url = new URL(bank.getSecond());
            Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            imageViewBankLogo.setImageBitmap(bmp);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
