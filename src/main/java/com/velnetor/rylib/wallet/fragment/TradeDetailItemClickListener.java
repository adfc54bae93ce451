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
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The last row is never opened: only positions below size - 1 start the detail screen, so
        // with 3 rows only 0 and 1 respond, and a list of 0 or 1 rows opens nothing.
        if (i < fragment.datas.size() - 1) {
            TradeItemDetail item = fragment.datas.get(i);
            TradeDetailActivity.intent(fragment.fromActivity, item.opType, item.opTime, item.orderNo,
                    item.moneyYuan, item.transferType, item.charge);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
