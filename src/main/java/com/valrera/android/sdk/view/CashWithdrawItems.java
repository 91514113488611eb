/*
 * Renders a list of withdrawal amounts as a vertical stack of rows, each holding three slots, and
 * tracks one selected item by id. updateItems fills the slots in list order and reuses inflated
 * rows cached by row index. It maps each item id to its slot views, then calls setSelected.
 * setSelected reconciles selectedId with what can be picked and reports the result through
 * ActionHandler.showItemTip. A click on an amount plays a short scale animation, refuses exhausted
 * type-1 items with a toast, and otherwise moves the selection and reports it again. selectedId is
 * shared by clicks, setSelected and getSelectedItem, and -1 stands for no selection.
 */
package com.valrera.android.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.module.WithdrawItemV3;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.List;

public class CashWithdrawItems extends LinearLayout {

    /**
     * Inflated rows keyed by row index (position / 3), kept across updateItems calls so a row is
     * reused instead of inflated again; entries are only added, never removed.
     */
    private SparseArray<View> withdrawItemViewCache = new SparseArray<>();

    /**
     * The running scale animation, kept so the next click can cancel it before starting its own.
     */
    AnimatorSet animatorSet;

    /**
     * The last non-empty list passed to updateItems; the fallback search in setSelected and
     * getSelectedItem both walk it in list order.
     */
    private List<WithdrawItemV3> mWithdrawItems;
    //itemId-view映射
    private SparseArray<View[]> itemIdView = new SparseArray<>();
    //当前选中的id
    private int selectedId = 0;
    /**
     * Gets the tip for the chosen item; showItemTip drops nulls, so when nothing can be selected
     * the handler is not called at all.
     */
    private ActionHandler mHandler;

    public CashWithdrawItems(Context context, ActionHandler actionHandler) {
        super(context);
        mHandler = actionHandler;
        init();
    }

    /**
     * Vertical orientation makes each added row stack below the previous one.
     */
    public void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list returns at once and keeps the previous rows, list and selection. Item n
     * goes to row n / 3, slot n % 3, so the fifth item (n = 4) lands in row 1, slot 1. The final
     * setSelected keeps the old selectedId if that id is still present and selectable.
     */
    public void updateItems(List<WithdrawItemV3> withdrawItems) {
        if (withdrawItems == null || withdrawItems.isEmpty()) {
            return;
        }
        this.mWithdrawItems = withdrawItems;
        // Old rows and the id map are cleared before the refill, so items from an earlier list can
        // no longer be selected.
        removeAllViews();
        itemIdView.clear();
        int count = 0;
        for (WithdrawItemV3 item : withdrawItems) {
            // A cached row still shows what an earlier call put in it; clearView in the count % 3
            // == 0 branch hides that content before reuse.
            View itemRootView = withdrawItemViewCache.get(count / 3);
            //三个一行，需要创建新的子view
            ViewHolder holder;
            // The row is inflated with a null parent because its layout params are given when it
            // is added. The ViewHolder is kept in the view tag so later calls skip the
            // findViewById lookups.
            if (itemRootView == null) {
                itemRootView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_withdraw_layout, null);
                holder = new ViewHolder(itemRootView);
                itemRootView.setTag(holder);
                withdrawItemViewCache.put(count / 3, itemRootView);
            } else {
                holder = (ViewHolder) itemRootView.getTag();
            }

            //第一个需要重新添加view
            if (count % 3 == 0) {
                //初始化view,都不显示
                holder.clearView();
                // Only the first item of a row adds it, so each row is attached once. All three
                // slots were just hidden with INVISIBLE, so in a short last row the empty slots
                // keep their space.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Utils.dip2px(getContext(), 4);
                addView(holder.itemView, layoutParams);
            }

            // A slot array follows ViewHolder's INDEX_ constants: the container, the amount text
            // and the corner status image.
            final View[] itemHolder = holder.item[count % 3];
            final View itemView = itemHolder[ViewHolder.INDEX_ITEMVIEW];
            final TextView tvAmount = (TextView) itemHolder[ViewHolder.INDEX_TVAMOUNT];
            ImageView tvStatus = (ImageView) itemHolder[ViewHolder.INDEX_TVSTATUS];
            //默认不选
            tvAmount.setSelected(false);
            //item点击
            tvAmount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScaleAnim(itemView);
                    // A type-1 item with residue 0 cannot be chosen. The click still animates, but
                    // it only shows a toast and leaves the selection as it was.
                    if (item.type == 1 && item.residue == 0) {
                        SafeToast.show(getContext(), "已领取该福利", Toast.LENGTH_SHORT);
                        return;
                    }
                    // setSelected runs again only when the id changes; clicking the item that is
                    // already selected just reports its tip again.
                    if (item.id != selectedId) {
                        selectedId = item.id;
                        setSelected();
                    }
                    showItemTip(getSelectedItem());
                }
            });
            //显示
            itemView.setVisibility(View.VISIBLE);
            // Adding the slot under item.id is what lets setSelected find it. If two items share
            // an id, the later slot replaces the earlier one in the map.
            itemIdView.put(item.id, itemHolder);
            //显示数据
            tvAmount.setText(item.balance + "元");
            // A corner badge appears only when the balance string is exactly "0.3". It uses one
            // image while residue > 0 and the other once residue reaches 0; every other item hides
            // the badge with GONE.
            if ("0.3".equals(item.balance)) {
                tvStatus.setVisibility(View.VISIBLE);
                if (item.residue > 0) {
                    tvStatus.setImageResource(R.mipmap.ic_coner_withdraw_item);
                } else {
                    tvStatus.setImageResource(R.mipmap.ic_coner_withdraw_item_hasdraw);
                }
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            // Exhausted type-1 items get grey text and a fixed background. All other items get
            // state-list resources, so calling setSelected on the amount text changes how they
            // look.
            if (item.type == 1) {
                if (item.residue > 0) {
                    tvAmount.setTextColor(getResources().getColorStateList(R.drawable.withdraw_text2_selector));
                    tvAmount.setBackgroundResource(R.drawable.withdraw_btn1_selector);
                } else {
                    tvAmount.setTextColor(Color.parseColor("#898989"));
                    tvAmount.setBackgroundResource(R.mipmap.ic_withdrawitem_hasdraw);
                }
            } else {
                tvAmount.setTextColor(getResources().getColorStateList(R.drawable.withdraw_text2_selector));
                tvAmount.setBackgroundResource(R.drawable.withdraw_btn1_selector);
            }
            count++;
        }
        //设置默认选中
        setSelected();

    }

    /**
     * Cancels any earlier animation first, then scales the tapped slot from 110% back to 100% on
     * both axes together over 200 ms.
     */
    private void showScaleAnim(View view) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f);
        animation1.setRepeatMode(ValueAnimator.REVERSE);
        animation2.setRepeatMode(ValueAnimator.REVERSE);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(animation1).with(animation2);
        animatorSet.start();
    }

    /**
     * Drops null, so an empty selection never reaches the handler.
     */
    private void showItemTip(WithdrawItemV3 withdrawItem) {
        if (withdrawItem == null) {
            return;
        }
        mHandler.showItemTip(withdrawItem);
    }

    /**
     * Marks only the slot whose key equals selectedId, and only if that item is not an exhausted
     * type-1 item. If nothing was marked, the first item in list order that is not exhausted
     * type-1 becomes the selection; failing that, selectedId becomes -1. Example: ids 5 (type 1,
     * residue 0) and 7 with selectedId 5 clears 5, skips it in the fallback, then selects 7 and
     * reports it.
     */
    private void setSelected() {
        // Once selectedId is -1, this returns before the fallback search, so later updateItems
        // calls leave everything unselected until a click sets an id.
        if (selectedId == -1 || itemIdView.size() == 0) {
            onNoItemSelected();
            return;
        }
        if (mWithdrawItems == null || mWithdrawItems.isEmpty()) {
            onNoItemSelected();
            return;
        }
        //设置提现状态
        boolean hasOnItemSelected = false;
        for (int i = 0; i < itemIdView.size(); i++) {
            View[] view = itemIdView.valueAt(i);
            TextView itemView = (TextView) view[ViewHolder.INDEX_TVAMOUNT];
            if (itemIdView.keyAt(i) == selectedId) {
                WithdrawItemV3 withdrawItem = getSelectedItem();
                // An exhausted type-1 item stays unselected here, and hasOnItemSelected stays
                // false so the fallback below runs.
                if (!(withdrawItem.type == 1 && withdrawItem.residue == 0)) {
                    itemView.setSelected(true);
                    onItemSelected(withdrawItem);
                    hasOnItemSelected = true;
                } else {
                    //现有的不可选，查找可选的
                    itemView.setSelected(false);
                }
            } else {
                itemView.setSelected(false);
            }
        }
        if (!hasOnItemSelected) {
            for (WithdrawItemV3 item : mWithdrawItems) {
                if (item.type == 1 && item.residue == 0) continue;
                View[] views = itemIdView.get(item.id);
                if (views != null) {
                    selectedId = item.id;
                    TextView itemView = (TextView) views[ViewHolder.INDEX_TVAMOUNT];
                    itemView.setSelected(true);
                    onItemSelected(item);
                    hasOnItemSelected = true;
                }
                // The loop ends at the first item that is not exhausted type-1, whether or not it
                // has a slot, so only that one candidate is tried.
                break;
            }
        }
        if (!hasOnItemSelected) {
            onNoItemSelected();
        }
    }

    /**
     * -1 marks no selection; the tip call that follows is dropped by the null check in
     * showItemTip.
     */
    private void onNoItemSelected() {
        selectedId = -1;
        showItemTip(null);
    }

    private void onItemSelected(WithdrawItemV3 withdrawItem) {
        showItemTip(withdrawItem);
    }

    /**
     * Linear search by selectedId in the last list. It returns the first match, or null when no
     * list is set, when selectedId is -1, or when the id matches no item.
     */
    public WithdrawItemV3 getSelectedItem() {
        if (mWithdrawItems != null && !mWithdrawItems.isEmpty()) {
            for (WithdrawItemV3 item : mWithdrawItems) {
                if (item.id == selectedId) {
                    return item;
                }
            }
        }
        return null;
    }

    public interface ActionHandler {
        void showItemTip(WithdrawItemV3 item);
    }

    /**
     * Wraps one inflated row that has three slots. item[i] holds the views of slot i in INDEX_
     * order, so updateItems can address slot count % 3 directly.
     */
    class ViewHolder {

        public static final int INDEX_ITEMVIEW = 0;
        public static final int INDEX_TVAMOUNT = 1;
        public static final int INDEX_TVSTATUS = 2;

        public View itemView;
        public View itemView1;
        public View itemView2;
        public View itemView3;
        public TextView tvAmount1;
        public TextView tvAmount2;
        public TextView tvAmount3;

        public ImageView tvStatus1;
        public ImageView tvStatus2;
        public ImageView tvStatus3;

        public View[] item1;
        public View[] item2;
        public View[] item3;

        public View[][] item;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView1 = itemView.findViewById(R.id.item1);
            itemView2 = itemView.findViewById(R.id.item2);
            itemView3 = itemView.findViewById(R.id.item3);
            tvAmount1 = itemView.findViewById(R.id.itemValue1);
            // The amount texts are set to fake-bold once, here at inflation, so reused rows keep
            // the style.
            tvAmount1.getPaint().setFakeBoldText(true);
            tvAmount2 = itemView.findViewById(R.id.itemValue2);
            tvAmount2.getPaint().setFakeBoldText(true);
            tvAmount3 = itemView.findViewById(R.id.itemValue3);
            tvAmount3.getPaint().setFakeBoldText(true);

            tvStatus1 = itemView.findViewById(R.id.itemStatus1);
            tvStatus2 = itemView.findViewById(R.id.itemStatus2);
            tvStatus3 = itemView.findViewById(R.id.itemStatus3);

            item1 = new View[]{itemView1, tvAmount1, tvStatus1};
            item2 = new View[]{itemView2, tvAmount2, tvStatus2};
            item3 = new View[]{itemView3, tvAmount3, tvStatus3};
            item = new View[][]{item1, item2, item3};
        }

        /**
         * INVISIBLE rather than GONE keeps each slot's width, so the filled slots stay in their
         * columns; updateItems makes the used slots VISIBLE again.
         */
        public void clearView() {
            itemView1.setVisibility(View.INVISIBLE);
            itemView2.setVisibility(View.INVISIBLE);
            itemView3.setVisibility(View.INVISIBLE);
        }
    }

}
