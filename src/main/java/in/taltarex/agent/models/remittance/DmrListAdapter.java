/*
 * Shows remittance history entries as RecyclerView rows. The adapter reads the list passed to its
 * constructor without copying it, inflates one row layout per holder, and fills each holder from
 * the DmrHistory at its position. Only the status button reacts to taps, and it forwards the row
 * position to the registered OnItemClickListener.
 */
package in.taltarex.agent.models.remittance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.taltarex.agent.R;

import java.util.ArrayList;

public class DmrListAdapter extends RecyclerView.Adapter<DmrListAdapter.ViewHolder> {
    private ArrayList<DmrHistory> historyArrayList = new ArrayList<>();
    Context mContext;

    OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference in place of the initial empty list, so changes made
     * through either side show in both.
     */
    public DmrListAdapter(Context context, ArrayList<DmrHistory> list) {
        this.historyArrayList = list;
        this.mContext = context;
    }

    public void setOnItemClickListener(DmrListAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return historyArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while parent
        // still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dmr_trans_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DmrHistory dmr = historyArrayList.get(position);
        holder.dmrAccount.setText(dmr.getPayee_account());
        holder.dmrBank.setText(dmr.getPayee_bank());
        holder.dmrName.setText(dmr.getPayee_name());
        holder.dmrDate.setText(String.format(mContext.getString(R.string.message_dmr_trans_date), dmr.getDatetime()));
        holder.dmrAmount.setText(String.format(mContext.getString(R.string.message_dmr_amount), dmr.getAmount()));

        // A negative commission is shown with the fee text and any other value with the commission
        // text, both as absolute values. For example, -12.5 shows as a fee of 12.5, while 8 and 0
        // show as commission.
        String commMessage;
        if (dmr.getCommission() < 0) {
            commMessage = String.format(mContext.getString(R.string.message_dmr_fee), Math.abs(dmr.getCommission()));
        } else {
            commMessage = String.format(mContext.getString(R.string.message_dmr_commission), Math.abs(dmr.getCommission()));
        }
        holder.dmrCommission.setText(commMessage);

        holder.dmrStatus.setText(String.valueOf(dmr.getStatus()));

        // Enables the button only when the status contains both refund and pending, ignoring case,
        // as in Refund Pending. Both branches are needed because a recycled holder keeps the
        // previous row's enabled state.
        if (String.valueOf(dmr.getStatus()).toLowerCase().contains("refund") && String.valueOf(dmr.getStatus()).toLowerCase().contains("pending")) {
            holder.dmrStatus.setEnabled(true);
        } else {
            holder.dmrStatus.setEnabled(false);
        }

        // The text is cleared when there is no reference; otherwise a recycled row would keep
        // showing the previous entry's reference.
        if (dmr.getBank_reference_number() != null) {
            holder.dmrBankRef.setText(String.format(mContext.getString(R.string.message_dmr_bank_ref), dmr.getBank_reference_number()));
        } else {
            holder.dmrBankRef.setText("");
        }
    }

    /**
     * Empties the shared list in place without notifying the RecyclerView, so the caller must call
     * a notify method afterwards.
     */
    public void clearData() {
        if (historyArrayList != null) {
            historyArrayList.clear();
        }
    }

    public DmrHistory getItem(int index) {
        return historyArrayList.get(index);
    }


    /**
     * Looks up each row view once at creation and makes itself the status button's click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout placeHolder;
        public TextView dmrAccount, dmrBank, dmrName, dmrAmount, dmrCommission, dmrDate;
        public Button dmrStatus;
        public TextView dmrBankRef;

        public ViewHolder(View itemView) {
            super(itemView);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.main_holder);
            dmrAccount = (TextView) itemView.findViewById(R.id.dmr_payee_account);
            dmrBank = (TextView) itemView.findViewById(R.id.dmr_payee_bank);
            dmrName = (TextView) itemView.findViewById(R.id.dmr_payee_name);
            dmrAmount = (TextView) itemView.findViewById(R.id.dmr_amount);
            dmrCommission = (TextView) itemView.findViewById(R.id.dmr_commission);
            dmrDate = (TextView) itemView.findViewById(R.id.dmr_datetime);
            dmrStatus = (Button) itemView.findViewById(R.id.dmr_status);
            dmrBankRef = (TextView) itemView.findViewById(R.id.dmr_bank_ref_number);
            dmrStatus.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until a listener is set. The type argument is always null, and the
            // position is the holder's current layout position.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getLayoutPosition(), null);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String type);
    }
}
