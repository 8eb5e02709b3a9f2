/*
 * Lists the wallet's transactions on UserPayManagmentFragment, one row each with the type, the
 * amount, the transaction number, the date and time and the status. The list is held by
 * reference; the fragment appends pages to it and notifies.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.util.Formater;
import com.ixrafen.fitasa.model.Transaction;

import java.util.ArrayList;

/**
 * Binds each Transaction to an item_transaction row and keeps nothing besides the context and the
 * list reference, so every row's text comes from the list as it is at bind time.
 */
public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Transaction> transactions;

    public TransactionListAdapter(Context context, ArrayList<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent so it gets that parent's layout params, but it is not
        // attached (false), because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        holder.txtType.setText(transaction.getTypeName());
        // The amount is first grouped in threes by Formater.getThreeDigitFormated, and that
        // grouped text fills the placeholder of the pricetoman string resource.
        holder.txtAmount.setText(context.getString(R.string.pricetoman, Formater.getThreeDigitFormated(transaction.getAmount())));
        holder.txtNumber.setText(transaction.getTransactionNumber());
        // Date and time share one TextView, joined by a single space.
        holder.txtDate.setText(transaction.getDate() + " " + transaction.getTime());
        holder.txtStatus.setText(transaction.getStatus());
    }

    @Override
    public int getItemCount() {
        // Reads the size live rather than caching a count, so pages the fragment appends show up
        // once it calls a notify method.
        return transactions.size();
    }

    /**
     * Looks up the five TextViews once per inflated row, so onBindViewHolder only sets texts on
     * rows that RecyclerView reuses.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtType, txtAmount, txtNumber, txtDate, txtStatus;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.IT_txtType);
            txtAmount = itemView.findViewById(R.id.IT_txtAmount);
            txtNumber = itemView.findViewById(R.id.IT_txtNumber);
            txtDate = itemView.findViewById(R.id.IT_txtDate);
            txtStatus = itemView.findViewById(R.id.IT_txtStatus);
        }
    }
}
