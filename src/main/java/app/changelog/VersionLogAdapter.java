/*
 * Shows each string of a changelog array as one row of a RecyclerView. onCreateViewHolder inflates
 * item_version_log, and the holder looks up its text view once; onBindViewHolder then writes the
 * string at the row's position into that text view.
 */
package app.changelog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalmera.pro.R;

public final class VersionLogAdapter extends RecyclerView.Adapter<VersionLogAdapter.VersionLogViewHolder> {
    /**
     * The array is kept as passed, not copied, so a null array simply gives an empty list.
     */
    public final String[] versionLogs;

    public VersionLogAdapter(String[] versionLogs) {
        this.versionLogs = versionLogs;
    }

    // It returns the count of the array, 0 when there is none
    @Override
    public int getItemCount() {
        String[] versionLogs = this.versionLogs;
        return versionLogs != null ? versionLogs.length : 0;
    }

    @Override
    public VersionLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params are resolved, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new VersionLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_log, parent, false));
    }

    @Override
    public void onBindViewHolder(VersionLogViewHolder holder, int position) {
        // Positions run from 0 to getItemCount() minus one, so with a null array no row is bound
        // and this index is never reached.
        holder.versionLogText.setText(versionLogs[position]);
    }

    // Holds the text view of one entry in the what's new changelog
    public final class VersionLogViewHolder extends RecyclerView.ViewHolder {
        public TextView versionLogText;

        public VersionLogViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_version_log_tv in the inflated layout to be a TextView.
            View textView = itemView.findViewById(R.id.item_version_log_tv);
            versionLogText = (TextView) textView;
        }
    }
}
