/*
 * Builds the adapter for a given Spinner. Its labels are the input strings trimmed by catStrs, and
 * its dropdown rows are drawn from item_spinner with the selected row highlighted. The spinner is
 * kept so that each dropdown row, when drawn, can compare its own position with the spinner's
 * current selection.
 */
package com.lorvato.ss.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvato.ss.view.R;

public class AdapterUtil {

    public static final String indexStr = "000";

    private String[] mstrs;
    private Spinner mspinner;
    private Context mcontext;

    public AdapterUtil(Context context, Spinner spinner, String[] strings) {

        // 截取需要显示的数据
        this.mcontext = context;
        mstrs = catStrs(strings);
        mspinner = spinner;
    }

    // 下拉框列表内容
    private String[] catStrs(String[] strings) {
        String[] strs = new String[strings.length];
        for (int i = 0; i < strs.length; i++) {
            // Keeps only the text after the first "000"; e.g. "12000abc" has it at index 2 and
            // becomes "abc", while "abc" stays as is. The output keeps the input's length and
            // order.
            if (strings[i].indexOf(indexStr) != -1) {
                strs[i] = strings[i].substring(strings[i].indexOf(indexStr)
                        + (indexStr.length()));
            } else {
                strs[i] = strings[i];
            }
        }
        return strs;
    }

    public ArrayAdapter<String> getAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mcontext,
                R.layout.spinner_checked_text, mstrs) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                // A fresh row is inflated on every call, so the highlight follows the spinner's
                // selection at the moment the dropdown is drawn.
                View view = LayoutInflater.from(mcontext).inflate(
                        R.layout.item_spinner, null);
                TextView textViewCity = (TextView) view
                        .findViewById(R.id.tv_title_spinner);
                ImageView imgView = (ImageView) view
                        .findViewById(R.id.spinner_item_checked_image);

                textViewCity.setText(mstrs[position]);
                textViewCity.setTextColor(Color.BLACK);
                // Selected row: gray background, white text and the ck1 image; other rows keep the
                // black text set above, with a white background and the ck2 image.
                if (mspinner.getSelectedItemPosition() == position) {
                    view.setBackgroundColor(Color.GRAY);
                    imgView.setImageResource(R.drawable.ck1);
                    textViewCity.setTextColor(Color.WHITE);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    imgView.setImageResource(R.drawable.ck2);
                }

                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.item_spinner);
        return adapter;
    }

}
