/*
 * Renders each payment option as a RadioButton and keeps the checked flags in the beans, not in
 * the views, so recycled rows redraw correctly. A tap updates the flags, redraws the list and then
 * notifies the IPayMethod.
 */
package com.welnodex.easygo.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.IPayMethod;
import com.welnodex.easygo.mine.bean.PayModeBean;
import com.welnodex.easygo.utils.BaseListAdapter;

/**
 * Single choice: a tap checks its row, unchecks the others and tells the IPayMethod.
 */
public class PayModeAdapter extends BaseListAdapter<PayModeBean> {
    private IPayMethod payMethod;

    public PayModeAdapter(Context context, IPayMethod payMethod) {
        super(context);
        this.payMethod = payMethod;
    }

    /**
     * Returns the first checked option in list order, or null when none is checked.
     */
    public PayModeBean getSelectMode() {
        for (PayModeBean bean : data) {
            if (bean.isCheck()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires item_pay_mode's root view to be a RadioButton.
        RadioButton view = (RadioButton) inflate(R.layout.item_pay_mode, convertView, parent);
        final PayModeBean bean = getItem(position);
        view.setText(bean.getPayMode());
        view.setChecked(bean.isCheck());
        // A new listener is set on every bind, so a recycled view always acts for its current
        // bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity: with three options and the second tapped, the flags become
                // false, true, false.
                for (PayModeBean b : data) {
                    b.setCheck(b == bean);
                }
                // Redraws so the previously checked RadioButton shows unchecked before the
                // callback runs.
                notifyDataSetChanged();
                payMethod.checkMethod(bean);
            }
        });
        return view;
    }
}
