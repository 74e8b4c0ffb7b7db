/*
 * Shows a list of Accounts in a RecyclerView, one inflated row per entry, and reports a tapped row
 * to the UserClickCallback. onCreateViewHolder inflates the row layout and keeps its views in a
 * ViewHolder. onBindViewHolder then fills those views from the account at that position and sets
 * the tap listener.
 */
package com.solrelor.user.upi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyralia.ultrasdk.Models.Accounts
import com.solrelor.user.R

import java.util.ArrayList

/**
 * mList is read by position on each bind and for the item count, so changes to it show only after
 * the adapter is notified.
 */
class BankAdapter(
    val mList: ArrayList<Accounts>,
    val userClickCallbacks: UserClickCallback
) :
    RecyclerView.Adapter<BankAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_bank_list_row, parent, false)
        return ViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val account = mList[position]
        // sets the text to the textview from our itemHolder class
        holder.textView.text = account.account
        holder.ifsc_tv.text = account.ifsc
        holder.acc_type.text = account.accountType
        // The listener captures this bind's account, so a recycled row always reports the account
        // it was last bound to.
        holder.main_ll.setOnClickListener {
            userClickCallbacks.onBankCLick(accounts = account)
        }

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a bank account row
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val textView: TextView = itemView.findViewById(R.id.bank_name_tv)
        val ifsc_tv: TextView = itemView.findViewById(R.id.ifsc_tv)
        val acc_type: TextView = itemView.findViewById(R.id.acc_type)
        val main_ll: LinearLayout = itemView.findViewById(R.id.main_ll)
    }
}
