/*
 * Contact list with section headers. An element with isSection set is drawn as a header with its
 * name in upper case. Any other element is drawn as a row with the display name and one phone
 * number, and tapping it opens ContactDetailActivity with the contact ID. The context is held
 * weakly, and binding is skipped once it is gone.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.ContactDetailActivity;
import com.fenrelia.pclawgo.model.Contact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView numberView;

        public ContactViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.nameTextview);
            numberView = view.findViewById(R.id.number_textview);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerTitle;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            headerTitle = headerView.findViewById(R.id.headerTitleTextview);
        }
    }

    /**
     * Held weakly so the adapter does not keep the activity alive. If the activity is collected,
     * onBindViewHolder returns and leaves the row as it was.
     */
    public final WeakReference<Context> contextRef;
    public final ArrayList<Contact> contacts;
    /**
     * Not final. A new value affects only rows bound after the change.
     */
    public String searchTerm;

    public ContactAdapter(ArrayList<Contact> list, Context context, String searchTerm) {
        contacts = list;
        contextRef = new WeakReference<>(context);
        this.searchTerm = searchTerm;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // View type 0 is a header and anything else is a contact row, matching getItemViewType().
        if (viewType == 0) {
            itemView = StringUtils.inflateView(parent, R.layout.lv_header, parent, false);
            return new ContactAdapter.HeaderViewHolder(itemView);
        } else {
            itemView = StringUtils.inflateView(parent, R.layout.lv_child, parent, false);
            return new ContactViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for headers and 1 for contacts, the values onCreateViewHolder switches on.
        if (contacts.get(position).isSection)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = contextRef.get();
        if (context == null)
            return;

        if (getItemViewType(position) == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            final Contact contact = contacts.get(position);
            // Upper-cased with the default locale, so "b" shows as "B".
            holder.headerTitle.setText(contact.getContactName().toUpperCase());
        } else {
            ContactViewHolder holder = (ContactViewHolder) viewHolder;
            final Contact contact = contacts.get(position);
            holder.nameView.setText(AppUtils.getContactDisplayName(contact));
            String numberText = "";
            String number = "";
            // The fallback number is the first non-empty of cell, business and home. For cell "",
            // business "555" and home "777", it is "555". It stays empty if all three are empty.
            if (!TextUtils.isEmpty(contact.getContactCellPhone()))
                number = contact.getContactCellPhone();
            else if (!TextUtils.isEmpty(contact.getContactBusPhone()))
                number = contact.getContactBusPhone();
            else if (!TextUtils.isEmpty(contact.getContactHomePhone()))
                number = contact.getContactHomePhone();
            if (TextUtils.isEmpty(searchTerm)) {
                numberText = number;
            } else {
                // With a search term, the first phone that contains it is shown. For term "77",
                // cell "123", business "456" and home "977", home is shown. These contains calls
                // need every phone to be non-null, unlike the isEmpty checks above.
                if (contact.getContactCellPhone().contains(searchTerm))
                    numberText = contact.getContactCellPhone();
                else if (contact.getContactBusPhone().contains(searchTerm))
                    numberText = contact.getContactBusPhone();
                else if (contact.getContactHomePhone().contains(searchTerm))
                    numberText = contact.getContactHomePhone();
                else
                    numberText = number;
            }
            holder.numberView.setText(numberText);

            // Set on every bind and capturing this row's contact, so a recycled row opens the
            // contact it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("contact_item", contact.getContactID());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();

    }
}
