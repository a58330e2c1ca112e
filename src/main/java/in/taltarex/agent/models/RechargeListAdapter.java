/*
 * Shows a list of RechargeHistory records as RecyclerView rows built from the recharge_list_item
 * layout. onCreateViewHolder inflates a row and its ViewHolder looks up the seven views once;
 * onBindViewHolder then fills them from the record at that position using formatted string
 * resources. Taps on a row's main_holder layout go to an optional OnItemClickListener with the row
 * position. The adapter keeps the caller's list object, so edits to it appear on the next bind.
 */
package in.taltarex.agent.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.taltarex.agent.R;

import java.util.ArrayList;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.ViewHolder> {
    /**
     * The empty default is replaced in the constructor by the caller's list; a null argument makes
     * getItemCount throw NullPointerException.
     */
    private ArrayList<RechargeHistory> historyArrayList = new ArrayList<>();
    Context mContext;
    /**
     * Null until setOnItemClickListener runs; onClick checks for that, so taps before then are
     * ignored.
     */
    OnItemClickListener mItemClickListener;

    public RechargeListAdapter(Context context, ArrayList<RechargeHistory> historyArrayList) {
        super();
        this.historyArrayList = historyArrayList;
        this.mContext = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout placeHolder;
        public TextView rechDetail;
        public TextView rechDate;
        public TextView rechAmount;
        public TextView rechCommission;
        public TextView rechId;
        public TextView rechStatus;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each lookup is cast, so the layout must contain these ids with these view types or
            // the cast or a later setText fails.
            placeHolder = (LinearLayout) itemView.findViewById(R.id.main_holder);
            rechDetail = (TextView) itemView.findViewById(R.id.rech_detail);
            rechDate = (TextView) itemView.findViewById(R.id.rech_date);
            rechAmount = (TextView) itemView.findViewById(R.id.rech_amount);
            rechCommission = (TextView) itemView.findViewById(R.id.rech_commission);
            rechId = (TextView) itemView.findViewById(R.id.rech_id);
            rechStatus = (TextView) itemView.findViewById(R.id.rech_status);

            // Only the main_holder layout gets the click handler, so the listener fires for taps
            // inside that layout.
            placeHolder.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Hands over the whole row view and the position at tap time, which callers can
                // use to index the list they passed in.
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    @Override
    public int getItemCount() {
        return historyArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_list_item, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeHistory recharge = historyArrayList.get(position);
        // The detail resource is formatted with operator name then number, so its placeholders
        // must accept those two values in that order.
        holder.rechDetail.setText(String.format(mContext.getString(R.string.message_recharge_detail), recharge.getOperatorName(), recharge.getNumber()));
        holder.rechDate.setText(recharge.getDateTime());
        holder.rechAmount.setText(String.format(mContext.getString(R.string.message_recharge_amount), recharge.getAmount()));
        holder.rechCommission.setText(String.format(mContext.getString(R.string.message_recharge_commission), recharge.getCommission()));
        holder.rechId.setText(String.format(mContext.getString(R.string.message_recharge_id), recharge.getRechargeId()));
        // String.valueOf shows the text "null" instead of throwing when the status is unset.
        holder.rechStatus.setText(String.valueOf(recharge.getRechargeStatus()));
    }

    public void clearData() {
        // Empties the caller's own list, not a copy; no notify call is made, so the caller must
        // notify the adapter afterwards.
        if (historyArrayList != null)
            historyArrayList.clear();

    }


}
