/*
 * Shows a list of PaymentHistory records as RecyclerView rows built from the ip_list_item layout,
 * with the same create, bind and click flow as RechargeListAdapter. Rows reuse the recharge detail
 * and amount resources but show a payment id, and the commission line switches between a fee
 * message and a commission message by sign. Taps on main_holder go to an optional
 * OnItemClickListener with the row position. The adapter keeps the caller's list object, so
 * clearData empties that very list.
 */
package in.taltarex.agent.models.payments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.taltarex.agent.R;

import java.util.ArrayList;

public class IPListAdapter extends RecyclerView.Adapter<IPListAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list; a null argument makes getItemCount throw
     * NullPointerException.
     */
    private ArrayList<PaymentHistory> historyArrayList = new ArrayList<>();
    Context mContext;
    /**
     * Null until setOnItemClickListener runs; onClick skips the call while it is unset.
     */
    OnItemClickListener mItemClickListener;

    public IPListAdapter(Context context, ArrayList<PaymentHistory> historyArrayList) {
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
            // The ip_list_item layout must contain these ids with these view types, or the cast or
            // a later setText fails.
            placeHolder = (LinearLayout) itemView.findViewById(R.id.main_holder);
            rechDetail = (TextView) itemView.findViewById(R.id.rech_detail);
            rechDate = (TextView) itemView.findViewById(R.id.rech_date);
            rechAmount = (TextView) itemView.findViewById(R.id.rech_amount);
            rechCommission = (TextView) itemView.findViewById(R.id.rech_commission);
            rechId = (TextView) itemView.findViewById(R.id.rech_id);
            rechStatus = (TextView) itemView.findViewById(R.id.rech_status);

            placeHolder.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes the row view and the position at tap time, which callers can use to index
                // the list they passed in.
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
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ip_list_item, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentHistory payment = historyArrayList.get(position);
        holder.rechDetail.setText(String.format(mContext.getString(R.string.message_recharge_detail), payment.getServiceProvider(), payment.getNumber()));
        holder.rechDate.setText(payment.getDateTime());
        holder.rechAmount.setText(String.format(mContext.getString(R.string.message_recharge_amount), payment.getAmount()));
        // A negative commission is shown as a fee
        String commMessage;
        // Zero counts as commission. Example: -2.5 picks the fee message showing 2.5, while 2.5 or
        // 0 pick the commission message showing that value; Math.abs in the else branch leaves
        // non-negative values unchanged.
        if(payment.getCommission()<0){
            commMessage=String.format(mContext.getString(R.string.message_recharge_fee), Math.abs(payment.getCommission()));
        } else{
            commMessage=String.format(mContext.getString(R.string.message_recharge_commission), Math.abs(payment.getCommission()));
        }
        holder.rechCommission.setText(commMessage);
        // Uses the payment id resource rather than the recharge id resource, filled from
        // getPaymentId.
        holder.rechId.setText(String.format(mContext.getString(R.string.message_payment_id), payment.getPaymentId()));
        // String.valueOf turns a null status into the text "null" rather than throwing.
        holder.rechStatus.setText(String.valueOf(payment.getPaymentStatus()));
    }

    public void clearData() {
        // Clears the caller's own list; no notify call is made, so the caller must notify the
        // adapter afterwards.
        if (historyArrayList != null)
            historyArrayList.clear();

    }


}
