package com.solrelor.user.upi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyralia.ultrasdk.Models.Providers
import com.solrelor.user.R

import java.util.ArrayList

/**
 * Lists providers. A tap on a row's text passes its id, name and the provider itself to
 * onUserClick.
 */
class CustomAdapter(
    val mList: ArrayList<Providers>,
    val userClickCallbacks: UserClickCallback
) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the provider row layout
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_providers_row, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Row text is the provider name followed by its id in brackets, e.g. a provider "Demo"
        // with id 12 shows "Demo (12)".
        val provider = mList[position]

        // sets the text to the textview from our itemHolder class
        holder.textView.text = provider.accountProvider + " (" + provider.id + ")"
        // The click is bound to the text view, not to the row root as in BankAdapter.
        holder.textView.setOnClickListener {
            userClickCallbacks.onUserClick(
                provider.id,
                provider.accountProvider,
                provider
            )
        }

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a provider row
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        /**
         * Reuses the bank_name_tv id, so the provider row layout must contain a view with that id,
         * or the non-null property fails when the holder is created.
         */
        val textView: TextView = itemView.findViewById(R.id.bank_name_tv)
    }
}
