/*
 * Opens the trade detail screen for a tapped row in the fragment's trade list. It passes the
 * chosen item's operation type, time, order number, amount, transfer type and charge, reading
 * fragment.datas at click time.
 */
package com.velnetor.rylib.wallet.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velnetor.rylib.wallet.http.model.TradeItemDetail;
import com.velnetor.rylib.wallet.ui.TradeDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TradeDetailItemClickListener implements AdapterView.OnItemClickListener {
    final TradeDetailFragment fragment;

    TradeDetailItemClickListener(TradeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The trace enter and exit calls bracket the handler, and the exit runs whether or not the
        // tapped position is in range.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Only positions inside the data list start the detail screen, so every
        // trade row, including the last one, opens its detail.
        if (i < fragment.datas.size()) {
            TradeItemDetail item = fragment.datas.get(i);
            TradeDetailActivity.intent(fragment.fromActivity, item.opType, item.opTime, item.orderNo,
                    item.moneyYuan, item.transferType, item.charge);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
